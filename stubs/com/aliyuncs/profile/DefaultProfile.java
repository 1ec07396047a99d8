// Stand-in for the cloud SDK's client profile: region, AccessKey and the endpoints registered per region and product.
package com.aliyuncs.profile;

import com.aliyuncs.auth.BasicCredentials;
import com.aliyuncs.http.HttpClientConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DefaultProfile {
    private static final Map<String, String> ENDPOINTS = new ConcurrentHashMap<>();

    private final String regionId;
    private final BasicCredentials credentials;

    private DefaultProfile(String regionId, BasicCredentials credentials) {
        this.regionId = regionId;
        this.credentials = credentials;
    }

    public static DefaultProfile getProfile() {
        return new DefaultProfile(null, null);
    }

    public static DefaultProfile getProfile(String regionId, String accessKeyId, String secret) {
        return new DefaultProfile(regionId, new BasicCredentials(accessKeyId, secret));
    }

    public static void addEndpoint(String endpointName, String regionId, String product, String domain) {
        ENDPOINTS.put(regionId + "/" + product.toLowerCase(), domain);
    }

    /** The domain registered for the region and product, or null. */
    public static String getEndpoint(String regionId, String product) {
        return ENDPOINTS.get(regionId + "/" + product.toLowerCase());
    }

    public String getRegionId() {
        return regionId;
    }

    public BasicCredentials getCredentials() {
        return credentials;
    }

    /** Ignored: requests stay in process. */
    public void setHttpClientConfig(HttpClientConfig httpClientConfig) {
    }
}
