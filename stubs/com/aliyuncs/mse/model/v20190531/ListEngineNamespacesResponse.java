// Stand-in for the cloud SDK's MSE ListEngineNamespaces response (filled from the stand-in cloud's JSON answer).
package com.aliyuncs.mse.model.v20190531;

import java.util.List;

public class ListEngineNamespacesResponse {
    private Boolean success;
    private List<Namespace> data;

    public Boolean getSuccess() {
        return success;
    }

    public List<Namespace> getData() {
        return data;
    }

    public static class Namespace {
        private String namespace;
        private String namespaceShowName;

        public String getNamespace() {
            return namespace;
        }

        public String getNamespaceShowName() {
            return namespaceShowName;
        }
    }
}
