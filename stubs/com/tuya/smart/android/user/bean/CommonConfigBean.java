// Stand-in for the vendor SDK's user.bean.CommonConfigBean: the app's common page addresses.
package com.tuya.smart.android.user.bean;

public class CommonConfigBean {
    private String privacy;
    private String service_url;

    public String getPrivacy() { return privacy; }
    public void setPrivacy(String privacy) { this.privacy = privacy; }
    public String getService_url() { return service_url; }
    public void setService_url(String service_url) { this.service_url = service_url; }
}
