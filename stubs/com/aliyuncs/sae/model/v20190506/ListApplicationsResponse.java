// Stand-in for the cloud SDK's SAE ListApplications response (filled from the stand-in cloud's JSON answer).
package com.aliyuncs.sae.model.v20190506;

import java.util.List;

/**
 * Unlike the SDK's response class, this one extends no AcsResponse and has only getters, no
 * setters.
 */
public class ListApplicationsResponse {
    private String code;
    private String message;
    private String requestId;
    private Data data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getRequestId() {
        return requestId;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Application> applications;
        private Integer totalSize;

        public List<Application> getApplications() {
            return applications;
        }

        public Integer getTotalSize() {
            return totalSize;
        }

        public static class Application {
            private String appId;
            private String appName;
            private String regionId;
            private String namespaceId;

            public String getAppId() {
                return appId;
            }

            public String getAppName() {
                return appName;
            }

            public String getRegionId() {
                return regionId;
            }

            public String getNamespaceId() {
                return namespaceId;
            }
        }
    }
}
