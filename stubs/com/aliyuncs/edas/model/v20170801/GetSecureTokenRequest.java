// Stand-in for the cloud SDK's EDAS GetSecureToken request.
package com.aliyuncs.edas.model.v20170801;

import com.aliyuncs.AcsRequest;

/**
 * Unlike the SDK's class, the setter keeps no field and has no getter.
 */
public class GetSecureTokenRequest extends AcsRequest<GetSecureTokenResponse> {
    public GetSecureTokenRequest() {
        super("Edas", "GetSecureToken", GetSecureTokenResponse.class);
    }

    public void setNamespaceId(String namespaceId) {
        putQueryParameter("NamespaceId", namespaceId);
    }
}
