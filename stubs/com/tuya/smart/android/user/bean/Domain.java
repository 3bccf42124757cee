// Stand-in for the vendor SDK's user.bean.Domain: the cloud region a user belongs to.
package com.tuya.smart.android.user.bean;

public class Domain {
    private String regionCode;
    private String mobileApiUrl;

    public String getRegionCode() { return regionCode; }
    public void setRegionCode(String regionCode) { this.regionCode = regionCode; }
    public String getMobileApiUrl() { return mobileApiUrl; }
    public void setMobileApiUrl(String mobileApiUrl) { this.mobileApiUrl = mobileApiUrl; }
}
