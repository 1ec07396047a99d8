// Stand-in for the cloud SDK's client: resolves each request's endpoint and hands it, with the credentials,
// to the in-process stand-in cloud (com.aliyuncs.cloud.Cloud).
package com.aliyuncs;

import com.aliyuncs.auth.BasicCredentials;
import com.aliyuncs.cloud.Cloud;
import com.aliyuncs.endpoint.EndpointResolver;
import com.aliyuncs.endpoint.ResolveEndpointRequest;
import com.aliyuncs.exceptions.ClientException;
import com.aliyuncs.profile.DefaultProfile;
import com.google.gson.Gson;

public class DefaultAcsClient {
    private static final Gson GSON = new Gson();

    private final DefaultProfile profile;
    private final BasicCredentials credentials;
    private EndpointResolver endpointResolver;

    public DefaultAcsClient(DefaultProfile profile) {
        this(profile, profile.getCredentials());
    }

    public DefaultAcsClient(DefaultProfile profile, BasicCredentials credentials) {
        this.profile = profile;
        this.credentials = credentials;
    }

    /** Ignored: requests stay in process. */
    public void setAutoRetry(boolean autoRetry) {
    }

    public void setEndpointResolver(EndpointResolver endpointResolver) {
        this.endpointResolver = endpointResolver;
    }

    /**
     * A set resolver is asked with an empty request instead of the real product and region, unlike
     * the SDK. The call goes to the in-process Cloud and its JSON is read with Gson.
     */
    public <T> T getAcsResponse(AcsRequest<T> request) throws ClientException {
        String endpoint = endpointResolver != null ? endpointResolver.resolve(new ResolveEndpointRequest())
            : DefaultProfile.getEndpoint(profile.getRegionId(), request.getProduct());
        String json = Cloud.call(endpoint, request.getProduct(), request.getActionName(),
            request.getQueryParameters(), credentials);
        return GSON.fromJson(json, request.getResponseClass());
    }

    public CommonResponse getCommonResponse(CommonRequest request) throws ClientException {
        // The domain is passed as the endpoint and the product is null.
        String json = Cloud.call(request.getDomain(), null, request.getAction(),
            request.getQueryParameters(), credentials);
        return new CommonResponse(json);
    }
}
