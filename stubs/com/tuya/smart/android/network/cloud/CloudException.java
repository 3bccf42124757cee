// Part of the in-process stand-in of the vendor's hotel cloud: a failed request, with the error
// code and message that reach the caller's listener through onFailure.
package com.tuya.smart.android.network.cloud;

public class CloudException extends Exception {
    private final String code;

    public CloudException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
