// Stand-in for the cloud SDK's AccessKey credentials.
package com.aliyuncs.auth;

public class BasicCredentials {
    private final String accessKeyId;
    private final String accessKeySecret;

    /**
     * Null keys are kept as given, whereas the SDK's constructor throws IllegalArgumentException
     * for them.
     */
    public BasicCredentials(String accessKeyId, String accessKeySecret) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }
}
