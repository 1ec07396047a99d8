// Stand-in for the cloud SDK's SAE DescribeApplicationConfig request.
package com.aliyuncs.sae.model.v20190506;

import com.aliyuncs.AcsRequest;

/**
 * Unlike the SDK's class, the setter keeps no field and has no getter.
 */
public class DescribeApplicationConfigRequest extends AcsRequest<DescribeApplicationConfigResponse> {
    public DescribeApplicationConfigRequest() {
        super("sae", "DescribeApplicationConfig", DescribeApplicationConfigResponse.class);
    }

    public void setAppId(String appId) {
        putQueryParameter("AppId", appId);
    }
}
