// Stand-in for the cloud SDK's MSE ListClusters response (filled from the stand-in cloud's JSON answer).
package com.aliyuncs.mse.model.v20190531;

import java.util.List;

/**
 * Unlike the SDK class, this stub neither extends AcsResponse nor offers setters.
 */
public class ListClustersResponse {
    private Boolean success;
    private List<ClusterForListModel> data;

    public Boolean getSuccess() {
        return success;
    }

    public List<ClusterForListModel> getData() {
        return data;
    }

    public static class ClusterForListModel {
        private String clusterId;
        private String instanceId;
        private String clusterAliasName;
        private String clusterType;

        public String getClusterId() {
            return clusterId;
        }

        public String getInstanceId() {
            return instanceId;
        }

        public String getClusterAliasName() {
            return clusterAliasName;
        }

        public String getClusterType() {
            return clusterType;
        }
    }
}
