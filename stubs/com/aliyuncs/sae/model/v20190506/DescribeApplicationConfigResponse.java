// Stand-in for the cloud SDK's SAE DescribeApplicationConfig response (filled from the stand-in cloud's JSON answer).
package com.aliyuncs.sae.model.v20190506;

public class DescribeApplicationConfigResponse {
    private String code;
    private String requestId;
    private Data data;

    public String getCode() {
        return code;
    }

    public String getRequestId() {
        return requestId;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String packageType;

        public String getPackageType() {
            return packageType;
        }
    }
}
