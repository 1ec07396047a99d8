// Stand-in for the cloud SDK's MSE QueryClusterDetail response (filled from the stand-in cloud's JSON answer).
package com.aliyuncs.mse.model.v20190531;

public class QueryClusterDetailResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String intranetDomain;
        private String intranetPort;

        public String getIntranetDomain() {
            return intranetDomain;
        }

        public String getIntranetPort() {
            return intranetPort;
        }
    }
}
