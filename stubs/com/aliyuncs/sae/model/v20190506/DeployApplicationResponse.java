// Stand-in for the cloud SDK's SAE DeployApplication response (filled from the stand-in cloud's JSON answer).
package com.aliyuncs.sae.model.v20190506;

public class DeployApplicationResponse {
    private String message;
    private String requestId;
    private Data data;

    public String getMessage() {
        return message;
    }

    public String getRequestId() {
        return requestId;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String changeOrderId;

        public String getChangeOrderId() {
            return changeOrderId;
        }
    }
}
