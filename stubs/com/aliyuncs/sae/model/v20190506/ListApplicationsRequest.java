// Stand-in for the cloud SDK's SAE ListApplications request.
package com.aliyuncs.sae.model.v20190506;

import com.aliyuncs.AcsRequest;

public class ListApplicationsRequest extends AcsRequest<ListApplicationsResponse> {
    public ListApplicationsRequest() {
        super("sae", "ListApplications", ListApplicationsResponse.class);
    }

    /**
     * Unlike the SDK's setter, this stores no field for a getter.
     */
    public void setCurrentPage(Integer currentPage) {
        putQueryParameter("CurrentPage", currentPage);
    }

    public void setPageSize(Integer pageSize) {
        putQueryParameter("PageSize", pageSize);
    }
}
