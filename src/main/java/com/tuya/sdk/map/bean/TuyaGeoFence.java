/*
 * Parcelable bean holding a geofence's id, expression and extra info; GeoBusiness uses it as the
 * element type of the fence list. The Parcel constructor reads the three strings back in the same
 * order writeToParcel writes them: extraInfo, then fenceId, then expr.
 */
package com.tuya.sdk.map.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class TuyaGeoFence implements Parcelable {

    public String getExpr() {
        return expr;
    }

    public void setExpr(String expr) {
        this.expr = expr;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    private  String expr;

    private String fenceId;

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

    private String  extraInfo;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        AppMethodBeat.i(17292);
        // The write order must match the Parcel constructor's read order, or each string would
        // land in the wrong field after unparcelling.
        dest.writeString(this.extraInfo);
        dest.writeString(this.fenceId);
        dest.writeString(this.expr);
        AppMethodBeat.o(17292);
    }

    public TuyaGeoFence() {
    }

    protected TuyaGeoFence(Parcel in) {
        AppMethodBeat.i(17293);
        this.extraInfo = in.readString();
        this.fenceId = in.readString();
        this.expr = in.readString();
        AppMethodBeat.o(17293);
    }

    /**
     * Android uses this creator to rebuild single instances and typed arrays from a Parcel;
     * createFromParcel delegates to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<TuyaGeoFence> CREATOR = new Parcelable.Creator<TuyaGeoFence>() {
        @Override
        public TuyaGeoFence createFromParcel(Parcel source) {
            AppMethodBeat.i(17289);
            TuyaGeoFence tuyaGeoFence = new TuyaGeoFence(source);
            AppMethodBeat.o(17289);
            return tuyaGeoFence;
        }

        @Override
        public TuyaGeoFence[] newArray(int size) {
            return new TuyaGeoFence[size];
        }
    };
}
