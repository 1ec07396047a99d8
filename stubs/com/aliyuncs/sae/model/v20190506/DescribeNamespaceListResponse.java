// Stand-in for the cloud SDK's SAE DescribeNamespaceList response (filled from the stand-in cloud's JSON answer).
package com.aliyuncs.sae.model.v20190506;

import java.util.List;

/**
 * Unlike the SDK class, this stub neither extends AcsResponse nor offers setters.
 */
public class DescribeNamespaceListResponse {
    private String code;
    private String message;
    private String requestId;
    private List<RegionList> data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getRequestId() {
        return requestId;
    }

    public List<RegionList> getData() {
        return data;
    }

    public static class RegionList {
        private String namespaceId;
        private String namespaceName;

        public String getNamespaceId() {
            return namespaceId;
        }

        public String getNamespaceName() {
            return namespaceName;
        }
    }
}
