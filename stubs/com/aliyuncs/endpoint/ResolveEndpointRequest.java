// Stand-in for the cloud SDK's endpoint question: the region and product of a request.
package com.aliyuncs.endpoint;

public class ResolveEndpointRequest {
    private final String regionId;
    private final String productCode;

    public ResolveEndpointRequest(String regionId, String productCode) {
        this.regionId = regionId;
        this.productCode = productCode;
    }
}
