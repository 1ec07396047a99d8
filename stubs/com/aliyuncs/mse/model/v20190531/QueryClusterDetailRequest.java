// Stand-in for the cloud SDK's MSE QueryClusterDetail request.
package com.aliyuncs.mse.model.v20190531;

import com.aliyuncs.AcsRequest;

/**
 * Unlike the SDK's class, the setter keeps no field and has no getter.
 */
public class QueryClusterDetailRequest extends AcsRequest<QueryClusterDetailResponse> {
    public QueryClusterDetailRequest() {
        super("mse", "QueryClusterDetail", QueryClusterDetailResponse.class);
    }

    public void setInstanceId(String instanceId) {
        putQueryParameter("InstanceId", instanceId);
    }
}
