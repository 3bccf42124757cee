// Stand-in for the vendor SDK's mvp.bean.Result: what a model posts to its presenter in a
// Message's obj; either a success with an object, or an error code and message.
package com.tuya.smart.android.mvp.bean;

public class Result {
    private boolean success;
    private String errorCode;
    private String error;
    private Object obj;

    public Result() {
        this.success = true;
    }

    public Result(Object obj) {
        this.success = true;
        this.obj = obj;
    }

    public Result(String errorCode, String error) {
        this.success = false;
        this.errorCode = errorCode;
        this.error = error;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getError() {
        return error;
    }

    public Object getObj() {
        return obj;
    }
}
