// Stand-in for the cloud SDK's client exception: an error code and message from the client or the service.
package com.aliyuncs.exceptions;

public class ClientException extends Exception {
    private final String errCode;
    private final String errMsg;

    public ClientException(String errCode, String errMsg) {
        super(errCode + " : " + errMsg);
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
