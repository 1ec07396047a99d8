// Stand-in for the cloud SDK's SAE DescribeNamespaceList request.
package com.aliyuncs.sae.model.v20190506;

import com.aliyuncs.AcsRequest;

/**
 * Unlike the SDK's class, the setter keeps no field and has no getter.
 */
public class DescribeNamespaceListRequest extends AcsRequest<DescribeNamespaceListResponse> {
    public DescribeNamespaceListRequest() {
        super("sae", "DescribeNamespaceList", DescribeNamespaceListResponse.class);
    }

    public void setContainCustom(Boolean containCustom) {
        putQueryParameter("ContainCustom", containCustom);
    }
}
