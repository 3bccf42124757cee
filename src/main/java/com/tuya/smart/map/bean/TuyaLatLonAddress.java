/*
 * Carries an address string, a sub-address and a latitude/longitude pair, exposed both as public
 * fields and through getters and setters, and makes them Parcelable. Fields are written as
 * subAddress, address, latitude, longitude, and the Parcel constructor reads them in the same
 * order; CREATOR wraps that constructor for the platform.
 */
package com.tuya.smart.map.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class TuyaLatLonAddress implements Parcelable {
    /**
     * Public and mutable, so any holder can change these fields directly, bypassing the setters.
     */
    public String subAddress;

    public String address;

    public double latitude;

    public double longitude;

    public String getSubAddress() {
        return subAddress;
    }

    public void setSubAddress(String subAddress) {
        this.subAddress = subAddress;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        AppMethodBeat.i(25733);
        dest.writeString(this.subAddress);
        dest.writeString(this.address);
        // The doubles follow the two strings; a reader must consume both strings first or the
        // coordinates are read from the wrong bytes.
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        AppMethodBeat.o(25733);
    }

    /**
     * Leaves both strings null and both coordinates at 0.0 until they are set.
     */
    public TuyaLatLonAddress() {
    }

    protected TuyaLatLonAddress(Parcel in) {
        AppMethodBeat.i(25734);
        this.subAddress = in.readString();
        this.address = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        AppMethodBeat.o(25734);
    }

    public static final Parcelable.Creator<TuyaLatLonAddress> CREATOR = new Parcelable.Creator<TuyaLatLonAddress>() {
        @Override
        public TuyaLatLonAddress createFromParcel(Parcel source) {
            AppMethodBeat.i(25730);
            TuyaLatLonAddress address = new TuyaLatLonAddress(source);
            AppMethodBeat.o(25730);
            return address;
        }

        @Override
        public TuyaLatLonAddress[] newArray(int size) {
            AppMethodBeat.i(25731);
            // Every slot in the returned array starts null.
            TuyaLatLonAddress[] addresses = new TuyaLatLonAddress[size];
            AppMethodBeat.o(25731);
            return addresses;
        }
    };
}
