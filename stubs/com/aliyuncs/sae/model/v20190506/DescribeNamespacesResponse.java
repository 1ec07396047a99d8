// Stand-in for the cloud SDK's SAE DescribeNamespaces response (filled from the stand-in cloud's JSON answer).
package com.aliyuncs.sae.model.v20190506;

import java.util.List;

/**
 * Unlike the SDK's response class, this one extends no AcsResponse and has only getters, no
 * setters.
 */
public class DescribeNamespacesResponse {
    private String code;
    private Data data;

    public String getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Namespace> namespaces;

        public List<Namespace> getNamespaces() {
            return namespaces;
        }

        public static class Namespace {
            private String namespaceId;
            private String namespaceName;
            private String accessKey;
            private String secretKey;
            private String addressServerHost;
            private String tenantId;

            public String getNamespaceId() {
                return namespaceId;
            }

            public String getNamespaceName() {
                return namespaceName;
            }

            public String getAccessKey() {
                return accessKey;
            }

            public String getSecretKey() {
                return secretKey;
            }

            public String getAddressServerHost() {
                return addressServerHost;
            }

            public String getTenantId() {
                return tenantId;
            }
        }
    }
}
