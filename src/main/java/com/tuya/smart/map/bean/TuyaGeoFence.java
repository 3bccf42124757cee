/*
 * Holds a geofence's expression, id and extra info as strings and makes it Parcelable so Android
 * can copy it through a Parcel. writeToParcel writes the fields in the order extraInfo, fenceId,
 * expr, and the Parcel constructor reads them back in that same order; CREATOR calls that
 * constructor to rebuild instances.
 */
package com.tuya.smart.map.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class TuyaGeoFence implements Parcelable {
    private String expr;
    private String fenceId;
    private String extraInfo;

    public String getExpr() {
        return expr;
    }

    public void setExpr(String expr) {
        this.expr = expr;
    }

    public String getFenceId() {
        return fenceId;
    }

    public void setFenceId(String fenceId) {
        this.fenceId = fenceId;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        AppMethodBeat.i(25727);
        // This order must match the Parcel constructor exactly: Parcel strings carry no names, so
        // swapping two writes here would silently put, for example, the fence id into extraInfo.
        dest.writeString(this.extraInfo);
        dest.writeString(this.fenceId);
        dest.writeString(this.expr);
        AppMethodBeat.o(25727);
    }

    public TuyaGeoFence() {
    }

    protected TuyaGeoFence(Parcel in) {
        AppMethodBeat.i(25728);
        this.extraInfo = in.readString();
        this.fenceId = in.readString();
        this.expr = in.readString();
        AppMethodBeat.o(25728);
    }

    public static final Parcelable.Creator<TuyaGeoFence> CREATOR = new Parcelable.Creator<TuyaGeoFence>() {
        @Override
        public TuyaGeoFence createFromParcel(Parcel source) {
            AppMethodBeat.i(25724);
            TuyaGeoFence fence = new TuyaGeoFence(source);
            AppMethodBeat.o(25724);
            return fence;
        }

        @Override
        public TuyaGeoFence[] newArray(int size) {
            AppMethodBeat.i(25725);
            TuyaGeoFence[] fences = new TuyaGeoFence[size];
            AppMethodBeat.o(25725);
            return fences;
        }
    };
}
