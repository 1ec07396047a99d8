/*
 * Queries the microservice engine API in one region for clusters, for a cluster's registry address
 * and for its namespaces, and maps the results into the plugin's own models. Each query builds a
 * fresh client from the current account's key pair. The paged queries request 50 results per page
 * for at most 10 pages. Every error is swallowed: list methods return whatever was gathered so
 * far, and the address lookup returns null. The cluster type list is built locally with no
 * request.
 */
package com.tordenix.intellij.service.mse;

import com.tordenix.intellij.config.AccountStore;
import com.tordenix.intellij.model.config.AccountModel;
import com.tordenix.intellij.model.config.AccountWrapper;
import com.tordenix.intellij.model.edas.EdasNamespaceModel;
import com.tordenix.intellij.model.edas.MseClusterModel;
import com.tordenix.intellij.model.edas.MseClusterTypeModel;
import com.aliyuncs.DefaultAcsClient;
import com.aliyuncs.exceptions.ClientException;
import com.aliyuncs.http.HttpClientConfig;
import com.aliyuncs.http.HttpClientType;
import com.aliyuncs.http.ProtocolType;
import com.aliyuncs.mse.model.v20190531.ListClustersRequest;
import com.aliyuncs.mse.model.v20190531.ListClustersResponse;
import com.aliyuncs.mse.model.v20190531.ListEngineNamespacesRequest;
import com.aliyuncs.mse.model.v20190531.ListEngineNamespacesResponse;
import com.aliyuncs.mse.model.v20190531.QueryClusterDetailRequest;
import com.aliyuncs.mse.model.v20190531.QueryClusterDetailResponse;
import com.aliyuncs.profile.DefaultProfile;
import com.intellij.openapi.components.ServiceManager;

import java.util.ArrayList;
import java.util.List;

public class MseApiService {
    /**
     * Read and write timeout in milliseconds, 15 seconds, applied to every client.
     */
    private static final int DEFAULT_TIMEOUT = 15000;

    public List<MseClusterTypeModel> getMseClusterTypes() {
        List<MseClusterTypeModel> clusterTypes = new ArrayList<>();
        // Each type string serves as both the id and the display name of its model.
        String[] types = {"Nacos-Ans", "ZooKeeper"};
        for (String type : types) {
            clusterTypes.add(new MseClusterTypeModel(type, type));
        }

        return clusterTypes;
    }

    public List<MseClusterModel> getMseClusters(String regionId, String clusterType) {
        List<MseClusterModel> clusters = new ArrayList<>();
        try {
            DefaultAcsClient client = getAcsClientByRegionId(regionId);

            int size = 50;
            // Scans at most 10 pages of 50, so no more than 500 clusters are examined. A page ends
            // the scan only when it fails or comes back empty.
            for (int i = 1; i <= 10; ++i) {
                ListClustersRequest request = new ListClustersRequest();
                request.setSysProtocol(ProtocolType.HTTPS);
                request.setPageNum(i);
                request.setPageSize(size);

                ListClustersResponse response = client.getAcsResponse(request);
                if (response.getSuccess() == null || !response.getSuccess()) {
                    break;
                }

                List<ListClustersResponse.ClusterForListModel> models = response.getData();
                if (models == null || models.isEmpty()) {
                    break;
                }

                for (ListClustersResponse.ClusterForListModel model : models) {
                    // Type matching is exact and case sensitive. Clusters of other types are
                    // skipped but still count toward the 500 scanned.
                    if (!clusterType.equals(model.getClusterType())) {
                        continue;
                    }

                    MseClusterModel clusterModel = new MseClusterModel();
                    clusterModel.setId(model.getClusterId());
                    clusterModel.setInstanceId(model.getInstanceId());
                    clusterModel.setName(model.getClusterAliasName());

                    clusters.add(clusterModel);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return clusters;
    }

    /**
     * Returns the intranet domain and port joined by a colon, or null when the request or the
     * response handling throws.
     */
    public String getClusterRegistry(String regionId, String instanceId) {
        try {
            DefaultAcsClient client = getAcsClientByRegionId(regionId);

            QueryClusterDetailRequest request = new QueryClusterDetailRequest();
            request.setInstanceId(instanceId);
            QueryClusterDetailResponse response = client.getAcsResponse(request);

            String intranetPort = response.getData().getIntranetPort();
            // When several ports are listed, only the first is kept. For example, "8848,9848"
            // yields port 8848 and a result such as domain:8848.
            if (intranetPort != null && intranetPort.contains(",")) {
                intranetPort = intranetPort.split(",")[0];
            }

            return response.getData().getIntranetDomain() + ":" + intranetPort;
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return null;
    }

    /**
     * Namespace ids come from the engine's namespace field and names from its show name. A short
     * page ends the scan, so 50 results followed by 12 take two requests and give 62 namespaces.
     */
    public List<EdasNamespaceModel> getNamespaces(String regionId, String clusterId) {
        List<EdasNamespaceModel> namespaces = new ArrayList<>();
        try {
            DefaultAcsClient client = getAcsClientByRegionId(regionId);

            int size = 50;
            for (int i = 1; i <= 10; ++i) {
                ListEngineNamespacesRequest request = new ListEngineNamespacesRequest();
                request.setClusterId(clusterId);
                request.setPageNum(i);
                request.setPageSize(size);
                ListEngineNamespacesResponse response = client.getAcsResponse(request);
                if (response.getSuccess() == null || !response.getSuccess()) {
                    break;
                }

                List<ListEngineNamespacesResponse.Namespace> models = response.getData();
                if (models == null || models.isEmpty()) {
                    break;
                }

                for (ListEngineNamespacesResponse.Namespace model : models) {
                    EdasNamespaceModel namespace = new EdasNamespaceModel();
                    namespace.setNamespaceId(model.getNamespace());
                    namespace.setNamespaceName(model.getNamespaceShowName());
                    namespaces.add(namespace);
                }

                // a short page is the last one
                if (models.size() < size) {
                    break;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return namespaces;
    }

    /**
     * Builds a new client on every call and reads the current account from the store each time, so
     * an account change takes effect on the next query.
     */
    private DefaultAcsClient getAcsClientByRegionId(String regionId) throws ClientException {
        AccountStore accountStore = ServiceManager.getService(AccountStore.class);
        AccountWrapper accountWrapper = accountStore.getModel();
        AccountModel accountModel = accountWrapper.getCurrentAccount();

        String domain = "mse." + regionId + ".aliyuncs.com";
        // Registers the region's endpoint before the profile is built, so requests for this region
        // resolve to the regional domain.
        DefaultProfile.addEndpoint(regionId, regionId, "mse", domain);
        DefaultProfile defaultProfile = DefaultProfile
                .getProfile(regionId, accountModel.getAk(), accountModel.getSecret());

        HttpClientConfig config = new HttpClientConfig();
        config.setClientType(HttpClientType.Compatible);
        config.setReadTimeoutMillis(DEFAULT_TIMEOUT);
        config.setWriteTimeoutMillis(DEFAULT_TIMEOUT);
        config.setProtocolType(ProtocolType.HTTPS);

        defaultProfile.setHttpClientConfig(config);

        DefaultAcsClient client = new DefaultAcsClient(defaultProfile);
        // Retries are off, so a failed call surfaces at once and is caught by the calling method.
        client.setAutoRetry(false);

        return client;
    }
}
