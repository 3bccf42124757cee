// Stand-in for the vendor SDK's user.bean.Domain: the cloud region a user belongs to.
package com.tuya.smart.android.user.bean;

public class Domain {
    private String regionCode;

    public String getRegionCode() { return regionCode; }
    public void setRegionCode(String regionCode) { this.regionCode = regionCode; }
}
