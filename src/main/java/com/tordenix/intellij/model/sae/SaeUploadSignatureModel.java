package com.tordenix.intellij.model.sae;

/**
 * Answer of SAE's upload-signature call: where and with which signed policy a package is uploaded.
 */
public class SaeUploadSignatureModel {
    private String code;
    private String message;
    private String requestId;
    private Data data;

    public String getCode() {
        return code;
    }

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
        private String accessKeyId;
        private String policy;
        private String signature;
        private String host;
        private String key;

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public String getPolicy() {
            return policy;
        }

        public String getSignature() {
            return signature;
        }

        public String getHost() {
            return host;
        }

        public String getKey() {
            return key;
        }
    }
}
