// Stand-in for the cloud SDK's MSE ListEngineNamespaces request.
package com.aliyuncs.mse.model.v20190531;

import com.aliyuncs.AcsRequest;

/**
 * Unlike the SDK's class, setters keep no fields, so there are no getters to read values back.
 */
public class ListEngineNamespacesRequest extends AcsRequest<ListEngineNamespacesResponse> {
    public ListEngineNamespacesRequest() {
        super("mse", "ListEngineNamespaces", ListEngineNamespacesResponse.class);
    }

    public void setClusterId(String clusterId) {
        putQueryParameter("ClusterId", clusterId);
    }

    public void setPageNum(Integer pageNum) {
        putQueryParameter("PageNum", pageNum);
    }

    public void setPageSize(Integer pageSize) {
        putQueryParameter("PageSize", pageSize);
    }
}
