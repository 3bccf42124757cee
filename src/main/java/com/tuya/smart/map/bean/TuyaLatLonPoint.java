/*
 * A bare latitude/longitude pair in public fields, made Parcelable so it can be passed between
 * Android components. writeToParcel writes latitude then longitude, and the Parcel constructor,
 * reached through CREATOR, reads them back in that order.
 */
package com.tuya.smart.map.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class TuyaLatLonPoint implements Parcelable {
    public double latitude;
    public double longitude;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        AppMethodBeat.i(25739);
        // Both values are untagged doubles, so swapping these writes without swapping the reads
        // would transpose the coordinates.
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        AppMethodBeat.o(25739);
    }

    /**
     * Both coordinates stay at 0.0 until assigned.
     */
    public TuyaLatLonPoint() {
    }

    protected TuyaLatLonPoint(Parcel in) {
        AppMethodBeat.i(25740);
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        AppMethodBeat.o(25740);
    }

    public static final Creator<TuyaLatLonPoint> CREATOR = new Creator<TuyaLatLonPoint>() {
        @Override
        public TuyaLatLonPoint createFromParcel(Parcel source) {
            AppMethodBeat.i(25736);
            TuyaLatLonPoint point = new TuyaLatLonPoint(source);
            AppMethodBeat.o(25736);
            return point;
        }

        @Override
        public TuyaLatLonPoint[] newArray(int size) {
            AppMethodBeat.i(25737);
            TuyaLatLonPoint[] points = new TuyaLatLonPoint[size];
            AppMethodBeat.o(25737);
            return points;
        }
    };
}
