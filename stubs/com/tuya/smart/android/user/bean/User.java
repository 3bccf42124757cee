// Stand-in for the vendor SDK's user.bean.User: the signed-in user and its session (sid, uid).
package com.tuya.smart.android.user.bean;

import java.util.Map;

public class User {
    private String username;
    private String sid;
    private String uid;
    private String ecode;
    private String nickName;
    private String phoneCode;
    private String mobile;
    private String email;
    private String headPic;
    private String timezoneId;
    private String snsNickname;
    private String partnerIdentity;
    private String service;
    private int regFrom;
    private int userType;
    private int productCount;
    private int dataVersion;
    private int tempUnit;
    private Domain domain;
    private Map<String, Object> extras;

    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getSid() { return sid; }
    public void setSid(String sid) { this.sid = sid; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getEcode() { return ecode; }
    public void setEcode(String ecode) { this.ecode = ecode; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getPhoneCode() { return phoneCode; }
    public void setPhoneCode(String phoneCode) { this.phoneCode = phoneCode; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getHeadPic() { return headPic; }
    public void setHeadPic(String headPic) { this.headPic = headPic; }
    public String getTimezoneId() { return timezoneId; }
    public void setTimezoneId(String timezoneId) { this.timezoneId = timezoneId; }
    public String getSnsNickname() { return snsNickname; }
    public void setSnsNickname(String snsNickname) { this.snsNickname = snsNickname; }
    public String getPartnerIdentity() { return partnerIdentity; }
    public void setPartnerIdentity(String partnerIdentity) { this.partnerIdentity = partnerIdentity; }
    public String getService() { return service; }
    public void setService(String service) { this.service = service; }
    public int getRegFrom() { return regFrom; }
    public void setRegFrom(int regFrom) { this.regFrom = regFrom; }
    public int getUserType() { return userType; }
    public void setUserType(int userType) { this.userType = userType; }
    public int getProductCount() { return productCount; }
    public void setProductCount(int productCount) { this.productCount = productCount; }
    public int getDataVersion() { return dataVersion; }
    public void setDataVersion(int dataVersion) { this.dataVersion = dataVersion; }
    public int getTempUnit() { return tempUnit; }
    public void setTempUnit(int tempUnit) { this.tempUnit = tempUnit; }
    public Domain getDomain() { return domain; }
    public void setDomain(Domain domain) { this.domain = domain; }
    public Map<String, Object> getExtras() { return extras; }
    public void setExtras(Map<String, Object> extras) { this.extras = extras; }
}
