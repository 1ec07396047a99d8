// Stand-in for the cloud SDK's generic response: the JSON body.
package com.aliyuncs;

public class CommonResponse {
    private final String data;

    public CommonResponse(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
