// Stand-in for AMap's track service SDK (com.amap.api.track, not served): status of an answer of the
// in-memory track store (code 10000 is success).
package com.amap.api.track.query.model;

public class BaseResponse {
    public static final int SUCCESS = 10000;

    private final int errorCode;
    private final String errorMsg;

    protected BaseResponse(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public boolean isSuccess() {
        return errorCode == SUCCESS;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
