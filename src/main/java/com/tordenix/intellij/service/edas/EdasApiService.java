/*
 * Builds an ACS client from the current account's key pair and asks EDAS for a namespace's secure
 * token. The endpoint is either the configured private EDAS endpoint or one derived from the
 * region.
 */
package com.tordenix.intellij.service.edas;

import com.tordenix.intellij.config.AccountStore;
import com.tordenix.intellij.config.EndpointStore;
import com.tordenix.intellij.model.config.AccountModel;
import com.tordenix.intellij.util.StringUtils;
import com.aliyuncs.DefaultAcsClient;
import com.aliyuncs.auth.BasicCredentials;
import com.aliyuncs.edas.model.v20170801.GetSecureTokenRequest;
import com.aliyuncs.edas.model.v20170801.GetSecureTokenResponse;
import com.aliyuncs.exceptions.ClientException;
import com.aliyuncs.profile.DefaultProfile;
import com.intellij.openapi.components.ServiceManager;

/**
 * Calls to EDAS with the current account.
 */
public class EdasApiService {

    /**
     * The namespace's secure token, or null when the call fails.
     */
    public GetSecureTokenResponse.SecureToken getSecureToken(String regionId, String namespaceId) {
        try {
            GetSecureTokenRequest request = new GetSecureTokenRequest();
            request.setNamespaceId(namespaceId);
            GetSecureTokenResponse response = getAcsClient(regionId).getAcsResponse(request);
            // Only a code of 200 counts as success; a null code or any other code prints the
            // message and falls through to null.
            if (response.getCode() != null && response.getCode() == 200) {
                return response.getSecureToken();
            }
            System.out.println(response.getMessage());
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    private DefaultAcsClient getAcsClient(String regionId) throws ClientException {
        AccountModel account = ServiceManager.getService(AccountStore.class).getModel().getCurrentAccount();
        // a private EDAS endpoint, when set, serves every region
        String endpoint = ServiceManager.getService(EndpointStore.class).getModel().getEdasEndpoint();
        if (!StringUtils.isBlank(endpoint)) {
            // The profile has no region here, and the resolver returns the fixed endpoint for
            // every request.
            DefaultAcsClient client = new DefaultAcsClient(DefaultProfile.getProfile(), new BasicCredentials(account.getAk(), account.getSecret()));
            client.setEndpointResolver(request -> endpoint);
            // Auto-retry is off, so each request makes a single attempt.
            client.setAutoRetry(false);
            return client;
        }
        // The region's endpoint, edas.<regionId>.aliyuncs.com, is registered on the shared
        // DefaultProfile before the client is created.
        DefaultProfile.addEndpoint(regionId, regionId, "Edas", "edas." + regionId + ".aliyuncs.com");
        DefaultAcsClient client = new DefaultAcsClient(DefaultProfile.getProfile(regionId, account.getAk(), account.getSecret()));
        client.setAutoRetry(false);
        return client;
    }
}
