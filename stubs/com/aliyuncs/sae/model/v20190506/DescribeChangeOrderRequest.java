// Stand-in for the cloud SDK's SAE DescribeChangeOrder request.
package com.aliyuncs.sae.model.v20190506;

import com.aliyuncs.AcsRequest;

/**
 * Unlike the SDK's class, the setter keeps no field and has no getter.
 */
public class DescribeChangeOrderRequest extends AcsRequest<DescribeChangeOrderResponse> {
    public DescribeChangeOrderRequest() {
        super("sae", "DescribeChangeOrder", DescribeChangeOrderResponse.class);
    }

    public void setChangeOrderId(String changeOrderId) {
        putQueryParameter("ChangeOrderId", changeOrderId);
    }
}
