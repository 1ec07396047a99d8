// Stand-in for the cloud SDK's generic response: the HTTP status and the JSON body.
package com.aliyuncs;

public class CommonResponse {
    private final int httpStatus;
    private final String data;

    public CommonResponse(int httpStatus, String data) {
        this.httpStatus = httpStatus;
        this.data = data;
    }

    public int getHttpStatus() {
        return httpStatus;
    }

    public String getData() {
        return data;
    }
}
