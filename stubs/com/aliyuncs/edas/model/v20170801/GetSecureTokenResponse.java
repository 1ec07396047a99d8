// Stand-in for the cloud SDK's EDAS GetSecureToken response (filled from the stand-in cloud's JSON answer).
package com.aliyuncs.edas.model.v20170801;

/**
 * Unlike the SDK class, this stub does not extend AcsResponse, and its outer fields have no
 * setters or getInstance.
 */
public class GetSecureTokenResponse {
    private Integer code;
    private String message;
    private SecureToken secureToken;

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public SecureToken getSecureToken() {
        return secureToken;
    }

    public static class SecureToken {
        private String accessKey;
        private String secretKey;
        private String addressServerHost;
        private String tenantId;

        public String getAccessKey() {
            return accessKey;
        }

        public void setAccessKey(String accessKey) {
            this.accessKey = accessKey;
        }

        public String getSecretKey() {
            return secretKey;
        }

        public void setSecretKey(String secretKey) {
            this.secretKey = secretKey;
        }

        public String getAddressServerHost() {
            return addressServerHost;
        }

        public void setAddressServerHost(String addressServerHost) {
            this.addressServerHost = addressServerHost;
        }

        public String getTenantId() {
            return tenantId;
        }

        public void setTenantId(String tenantId) {
            this.tenantId = tenantId;
        }
    }
}
