// Stand-in for the vendor SDK's network.http.BusinessResponse: the outcome of one cloud request
// (success flag, error code and message, the reply's result as JSON text, the API name).
package com.tuya.smart.android.network.http;

public class BusinessResponse {
    private boolean success;
    private String errorCode;
    private String errorMsg;
    private String result;
    private String apiName;

    public BusinessResponse(boolean success, String errorCode, String errorMsg, String result, String apiName) {
        this.success = success;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.result = result;
        this.apiName = apiName;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getResult() {
        return result;
    }

    public String getApiName() {
        return apiName;
    }
}
