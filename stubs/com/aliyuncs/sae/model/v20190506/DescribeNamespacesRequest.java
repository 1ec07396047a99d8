// Stand-in for the cloud SDK's SAE DescribeNamespaces request.
package com.aliyuncs.sae.model.v20190506;

import com.aliyuncs.AcsRequest;

/**
 * Unlike the SDK's class, paging values live only in the query parameters, with no getters.
 */
public class DescribeNamespacesRequest extends AcsRequest<DescribeNamespacesResponse> {
    public DescribeNamespacesRequest() {
        super("sae", "DescribeNamespaces", DescribeNamespacesResponse.class);
    }

    public void setCurrentPage(Integer currentPage) {
        putQueryParameter("CurrentPage", currentPage);
    }

    public void setPageSize(Integer pageSize) {
        putQueryParameter("PageSize", pageSize);
    }
}
