// Stand-in for the vendor SDK's com.tuya.sdk.user.bean.TokenBean: the sign-in token with the
// public half of its RSA key (modulus in publicKey, exponent in exponent).
package com.tuya.sdk.user.bean;

public class TokenBean {
    private String token;
    private String publicKey;
    private String exponent;

    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getPublicKey() { return publicKey; }
    public void setPublicKey(String publicKey) { this.publicKey = publicKey; }
    public String getExponent() { return exponent; }
    public void setExponent(String exponent) { this.exponent = exponent; }
}
