// Stand-in for the cloud SDK's SAE DescribeRegions request.
package com.aliyuncs.sae.model.v20190506;

import com.aliyuncs.AcsRequest;

public class DescribeRegionsRequest extends AcsRequest<DescribeRegionsResponse> {
    public DescribeRegionsRequest() {
        super("sae", "DescribeRegions", DescribeRegionsResponse.class);
    }
}
