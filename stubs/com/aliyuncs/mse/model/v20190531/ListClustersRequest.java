// Stand-in for the cloud SDK's MSE ListClusters request.
package com.aliyuncs.mse.model.v20190531;

import com.aliyuncs.AcsRequest;

/**
 * Unlike the SDK's class, values live only in the query parameters, with no getters.
 */
public class ListClustersRequest extends AcsRequest<ListClustersResponse> {
    public ListClustersRequest() {
        super("mse", "ListClusters", ListClustersResponse.class);
    }

    public void setPageNum(Integer pageNum) {
        putQueryParameter("PageNum", pageNum);
    }

    public void setPageSize(Integer pageSize) {
        putQueryParameter("PageSize", pageSize);
    }
}
