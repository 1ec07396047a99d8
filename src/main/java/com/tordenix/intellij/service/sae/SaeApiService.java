/*
 * Wraps calls to the serverless application service. Each public method builds a fresh client,
 * sends one request and maps the reply into the plugin's models. The client is built for a region
 * unless a custom endpoint is set in EndpointStore, and it signs with the current account's key
 * pair from AccountStore. Read-only lookups cover regions, namespaces, applications, package
 * settings and namespace tokens; the write path asks for an upload signature and deploys, and
 * deployServerlessPackage returns a change order id that getChangeOrder can then be polled with.
 * The only instance state is the optional RunProcessHandler, used to print request ids of failed
 * calls.
 */
package com.tordenix.intellij.service.sae;

import com.tordenix.commons.exception.DeployException;
import com.tordenix.commons.util.RegionModel;
import com.tordenix.intellij.config.AccountStore;
import com.tordenix.intellij.config.EndpointStore;
import com.tordenix.intellij.model.config.AccountModel;
import com.tordenix.intellij.model.config.AccountWrapper;
import com.tordenix.intellij.model.edas.DeployServerlessModel;
import com.tordenix.intellij.model.edas.EdasAppModel;
import com.tordenix.intellij.model.edas.EdasNamespaceModel;
import com.tordenix.intellij.model.sae.SaeUploadSignatureModel;
import com.tordenix.intellij.runner.RunProcessHandler;
import com.tordenix.intellij.util.StringUtils;
import com.aliyuncs.CommonRequest;
import com.aliyuncs.CommonResponse;
import com.aliyuncs.DefaultAcsClient;
import com.aliyuncs.auth.BasicCredentials;
import com.aliyuncs.edas.model.v20170801.GetSecureTokenResponse;
import com.aliyuncs.endpoint.EndpointResolver;
import com.aliyuncs.endpoint.ResolveEndpointRequest;
import com.aliyuncs.exceptions.ClientException;
import com.aliyuncs.http.FormatType;
import com.aliyuncs.http.HttpClientConfig;
import com.aliyuncs.http.HttpClientType;
import com.aliyuncs.http.MethodType;
import com.aliyuncs.profile.DefaultProfile;
import com.aliyuncs.sae.model.v20190506.DeployApplicationRequest;
import com.aliyuncs.sae.model.v20190506.DeployApplicationResponse;
import com.aliyuncs.sae.model.v20190506.DescribeApplicationConfigRequest;
import com.aliyuncs.sae.model.v20190506.DescribeApplicationConfigResponse;
import com.aliyuncs.sae.model.v20190506.DescribeChangeOrderRequest;
import com.aliyuncs.sae.model.v20190506.DescribeChangeOrderResponse;
import com.aliyuncs.sae.model.v20190506.DescribeNamespaceListRequest;
import com.aliyuncs.sae.model.v20190506.DescribeNamespaceListResponse;
import com.aliyuncs.sae.model.v20190506.DescribeNamespacesRequest;
import com.aliyuncs.sae.model.v20190506.DescribeNamespacesResponse;
import com.aliyuncs.sae.model.v20190506.DescribeRegionsRequest;
import com.aliyuncs.sae.model.v20190506.DescribeRegionsResponse;
import com.aliyuncs.sae.model.v20190506.ListApplicationsRequest;
import com.aliyuncs.sae.model.v20190506.ListApplicationsResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.components.ServiceManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class SaeApiService {
    /**
     * Read and write timeout in milliseconds for clients built by region; getRegionByEndpoint
     * passes a shorter 3000 ms instead.
     */
    private static final int DEFAULT_TIMEOUT = 15000;
    /**
     * Page size for getAllApps; a region reporting 250 applications takes three requests returning
     * 100, 100 and 50.
     */
    private static final int APPS_PAGE_SIZE = 100;
    /**
     * Shared parser for the JSON body returned by the upload-signature call.
     */
    private static final Gson GSON = new GsonBuilder().create();

    /**
     * Null when built with the no-argument constructor, so every use below is guarded by a null
     * check and errors then surface only as return values, stdout or exceptions.
     */
    private RunProcessHandler runProcessHandler;

    public SaeApiService(RunProcessHandler runProcessHandler) {
        this.runProcessHandler = runProcessHandler;
    }

    /**
     * Used where no console is at hand, such as by the change order tracer; failed-request lines
     * are then not printed.
     */
    public SaeApiService() {
    }

    /**
     * 获取地域列表
     */
    public List<RegionModel> getRegionByRegionId(String regionId) throws ClientException {
        // Goes through getAcsClientByRegionId, so a configured custom endpoint still takes
        // precedence over regionId.
        DefaultAcsClient defaultAcsClient = getAcsClientByRegionId(regionId, DEFAULT_TIMEOUT);
        return getRegion(defaultAcsClient);
    }

    /**
     * 获取地域列表
     */
    public List<RegionModel> getRegionByEndpoint(String endpoint) throws ClientException {
        // Uses a client pinned to the given endpoint whatever the region, with a 3000 ms timeout
        // instead of DEFAULT_TIMEOUT.
        DefaultAcsClient defaultAcsClient = getAcsClientByEndpoint(endpoint, 3000);
        return getRegion(defaultAcsClient);
    }

    /**
     * Maps each returned region to a RegionModel, taking the localized name as the display name.
     * Any code other than 200 yields an empty list rather than an error, while exceptions from the
     * call propagate to the caller.
     */
    private List<RegionModel> getRegion(DefaultAcsClient defaultAcsClient) throws ClientException {
        DescribeRegionsRequest request = new DescribeRegionsRequest();
        DescribeRegionsResponse response = defaultAcsClient.getAcsResponse(request);
        if (response.getCode().intValue() == 200) {
            List<DescribeRegionsResponse.Region> regionEntities = response.getRegions();
            List<RegionModel> regionModels = new ArrayList<>();
            for (DescribeRegionsResponse.Region regionEntity : regionEntities) {
                RegionModel regionModel = new RegionModel();
                regionModel.setRegionId(regionEntity.getRegionId());
                regionModel.setRegionName(regionEntity.getLocalName());
                regionModels.add(regionModel);
            }
            return regionModels;
        }
        return Collections.emptyList();
    }

    /**
     * Returns the application's config response only on code 200; any other code prints the
     * request id when a handler is set and falls through to null. Any thrown error, including a
     * NullPointerException from a null appId, is rethrown as IllegalStateException.
     */
    public DescribeApplicationConfigResponse getServerlessPackageType(String regionId, String appId) {
        try {
            // "-1" is treated as "no application" and returns null without calling the service.
            // A failed call ends in an exception, so it is not taken for that answer.
            if (appId.equals("-1")) {
                return null;
            }

            DefaultAcsClient client = getAcsClientByRegionId(regionId, DEFAULT_TIMEOUT);
            DescribeApplicationConfigRequest request = new DescribeApplicationConfigRequest();
            request.setAppId(appId);
            DescribeApplicationConfigResponse response = client.getAcsResponse(request);
            if ("200".equals(response.getCode())) {
                return response;
            } else {
                if (runProcessHandler != null) {
                    runProcessHandler
                        .printError("request failed, requestId:" + response.getRequestId() + "\n");
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            throw new IllegalStateException(t.getMessage(), t);
        }
        return null;
    }

    /**
     * Reads the first page of up to 100 namespaces and copies the access key, secret key, address
     * server host and tenant id of one of them into a SecureToken. Null comes back on a non-200
     * code, when nothing matches, or on any exception, which is only printed and not rethrown.
     */
    public GetSecureTokenResponse.SecureToken getSecureToken(String regionId, String namespaceId) {
        try {
            DefaultAcsClient client = getAcsClientByRegionId(regionId, DEFAULT_TIMEOUT);
            DescribeNamespacesRequest request = new DescribeNamespacesRequest();
            request.setCurrentPage(1);
            request.setPageSize(100);
            DescribeNamespacesResponse response = client.getAcsResponse(request);
            if ("200".equals(response.getCode())) {

                // use namespaceName to get accessId
                if (namespaceId.lastIndexOf(':') == -1) {
                    for (DescribeNamespacesResponse.Data.Namespace namespace : response.getData()
                        .getNamespaces()) {
                        // skip custom namespaces, except the default namespace
                        if (!(namespace.getNamespaceName().equals("Default") &&
                            StringUtils.isEmpty(namespace.getNamespaceId()))
                            && namespace.getNamespaceId().contains(":")) { //custom
                            continue;
                        }
                        GetSecureTokenResponse.SecureToken secureToken = new GetSecureTokenResponse.SecureToken();
                        secureToken.setAccessKey(namespace.getAccessKey());
                        secureToken.setSecretKey(namespace.getSecretKey());
                        secureToken.setAddressServerHost(namespace.getAddressServerHost());
                        secureToken.setTenantId(namespace.getTenantId());
                        return secureToken;
                    }
                    return null;
                }

                // use namespaceId to get accessId
                for (DescribeNamespacesResponse.Data.Namespace namespace : response.getData()
                    .getNamespaces()) {
                    // Exact id match; entries with a null id are skipped, and if none matches the
                    // loop ends and the method returns null at its end.
                    if (namespace.getNamespaceId() != null && namespace.getNamespaceId()
                        .equals(namespaceId)) {
                        GetSecureTokenResponse.SecureToken secureToken = new GetSecureTokenResponse.SecureToken();
                        secureToken.setAccessKey(namespace.getAccessKey());
                        secureToken.setSecretKey(namespace.getSecretKey());
                        secureToken.setAddressServerHost(namespace.getAddressServerHost());
                        secureToken.setTenantId(namespace.getTenantId());
                        return secureToken;
                    }
                }

            } else {
                return null;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    /**
     * 获取命名空间
     */
    public List<EdasNamespaceModel> getNamespaceByRegionId(String regionId) {
        // Created before the try so that a non-200 reply still returns an empty, sorted list.
        List<EdasNamespaceModel> namespaces = new ArrayList<>();
        try {
            DefaultAcsClient defaultAcsClient = getAcsClientByRegionId(regionId, DEFAULT_TIMEOUT);
            DescribeNamespaceListRequest request = new DescribeNamespaceListRequest();
            // Asks for custom namespaces as well as the default ones.
            request.setContainCustom(true);
            DescribeNamespaceListResponse response = defaultAcsClient.getAcsResponse(request);
            if ("200".equals(response.getCode())) {

                for (DescribeNamespaceListResponse.RegionList namespaceEntity : response
                    .getData()) {
                    EdasNamespaceModel namespace = new EdasNamespaceModel();
                    namespace.setNamespaceId(namespaceEntity.getNamespaceId());
                    namespace.setNamespaceName(namespaceEntity.getNamespaceName());
                    namespaces.add(namespace);
                }
            } else {
                if (runProcessHandler != null) {
                    runProcessHandler
                        .printError("request failed, requestId:" + response.getRequestId() + "\n");
                }
                // The message also goes to standard output, whether or not a handler is set.
                System.out.println(response.getMessage());
            }
        } catch (Throwable t) {
            t.printStackTrace();
            throw new IllegalStateException(t.getMessage(), t);
        }
        // A call that throws reaches the caller; callers get a list, never null.
        Collections.sort(namespaces, new EdasNamespaceModel.NamespaceSortComparator());
        return namespaces;
    }



    /**
     * 获取所有应用
     */
    public List<EdasAppModel> getAllApps(String regionId) {
        List<EdasAppModel> apps = new ArrayList<>();
        try {
            DefaultAcsClient defaultAcsClient = getAcsClientByRegionId(regionId, DEFAULT_TIMEOUT);
            ListApplicationsRequest request = new ListApplicationsRequest();
            // The same request object is reused for every page; only the page number changes.
            request.setPageSize(APPS_PAGE_SIZE);
            // Pages are read one after another until all of the region's applications are listed.
            for (int page = 1; ; page++) {
                request.setCurrentPage(page);
                ListApplicationsResponse response = defaultAcsClient.getAcsResponse(request);
                if ("200".equals(response.getCode())) {
                    for (ListApplicationsResponse.Data.Application application : response
                        .getData().getApplications()) {
                        EdasAppModel app = new EdasAppModel();
                        app.setAppId(application.getAppId());
                        app.setAppName(application.getAppName());
                        // An application with no namespace id falls back to its region id, so the
                        // model's regionId field carries either a namespace id or a region id.
                        if (StringUtils.isEmpty(application.getNamespaceId())) {
                            app.setRegionId(application.getRegionId());
                        } else {
                            app.setRegionId(application.getNamespaceId());
                        }
                        apps.add(app);
                    }
                    // Stops on an empty page or once the collected count reaches the reported
                    // total. For a total of 150 with page size 100, page 1 adds 100 and page 2
                    // adds 50, then 150 >= 150 breaks.
                    if (response.getData().getApplications().isEmpty() || apps.size() >= response.getData().getTotalSize()) {
                        break;
                    }
                } else {
                    if (runProcessHandler != null) {
                        runProcessHandler
                            .printError("request failed, requestId:" + response.getRequestId() + "\n");
                    }
                    System.out.println(response.getMessage());
                    // A non-200 page ends paging but keeps and returns the applications already
                    // gathered.
                    break;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            // Wraps any failure, client or mapping, as IllegalStateException, so partial results
            // are discarded when a later page throws.
            throw new IllegalStateException(t.getMessage(), t);
        }
        Collections.sort(apps, new EdasAppModel.AppComparator());
        return apps;
    }

    /**
     * Calls the upload-signature operation through a generic POST request built by hand from
     * domain, API version and path. The reply's JSON data is parsed straight into
     * SaeUploadSignatureModel, and errors from the call propagate as ClientException.
     */
    public SaeUploadSignatureModel getUploadSignature(String appId, String regionId,
        String fileName, String packageVersion) throws ClientException {

        CommonRequest request = new CommonRequest();
        request.setMethod(MethodType.POST);
        request.setDomain("sae." + regionId + ".aliyuncs.com");
        request.setVersion("2019-05-06");
        request.setUriPattern("/pop/v1/sam/oss/assignUploadSignature");

        request.putQueryParameter("AppId", appId);
        request.putQueryParameter("RegionId", regionId);
        // A blank version becomes the current epoch milliseconds, unlike deployServerlessPackage's
        // ddHHmmss fallback, so the two only line up when the caller passes the same non-blank
        // version to both.
        String pv = StringUtils.isBlank(packageVersion) ? Long.toString(System.currentTimeMillis()) : packageVersion;
        request.putQueryParameter("PackageVersion", pv);
        request.putQueryParameter("FileName", fileName);

        request.putHeadParameter("Content-Type", "application/json");
        // The body is empty; every input travels as a query parameter.
        String requestBody = "";
        request.setHttpContent(requestBody.getBytes(), "utf-8", FormatType.JSON);

        CommonResponse response = null;
        DefaultAcsClient client = getAcsClientByRegionId(regionId, DEFAULT_TIMEOUT);
        response = client.getCommonResponse(request);

        // Gson returns null when the response data is null or empty.
        return GSON.fromJson(response.getData(), SaeUploadSignatureModel.class);
    }

    /**
     * Returns the raw response without checking its code; the caller decides what a non-200 code
     * means.
     */
    public DescribeChangeOrderResponse getChangeOrder(String regionId, String changeOrderId)
                                                                                            throws ClientException {
        DefaultAcsClient client = getAcsClientByRegionId(regionId, DEFAULT_TIMEOUT);
        DescribeChangeOrderRequest request = new DescribeChangeOrderRequest();
        request.setChangeOrderId(changeOrderId);
        return client.getAcsResponse(request);
    }

    /**
     * 部署SAE应用
     */
    public String deployServerlessPackage(DeployServerlessModel serverlessModel, boolean deployImage,
                                          String url, String packageVersion) throws Exception {
        // Builds one deploy request: shared settings first, then either image-only or package-only
        // fields chosen by deployImage, with url going to ImageUrl or PackageUrl accordingly.
        DefaultAcsClient client = getAcsClientByRegionId(serverlessModel.getRegion().getRegionId(), DEFAULT_TIMEOUT);
        DeployApplicationRequest request = new DeployApplicationRequest();
        // Tags the request with the IDE's full version in a custom header.
        request.putHeaderParameter("X-EDAS-DEPLOY-SOURCE",
            ApplicationInfo.getInstance().getFullVersion());

        request.setAppId(serverlessModel.getApp().getAppId());
        if (!StringUtils.isBlank(packageVersion)) {
            request.setPackageVersion(packageVersion);
        } else {
            // A blank version falls back to day, hour, minute and second on the local clock, e.g.
            // the 5th at 14:03:09 gives "05140309".
            request.setPackageVersion(new SimpleDateFormat("ddHHmmss").format(new Date()));
        }
        // Each optional field below is set only when non-blank; blank ones are left out of the
        // request.
        if (!StringUtils.isBlank(serverlessModel.getHostAlias())) {
            request.setCustomHostAlias(serverlessModel.getHostAlias());
        }
        if (!StringUtils.isBlank(serverlessModel.getLiveness())) {
            request.setLiveness(serverlessModel.getLiveness());
        }
        if (!StringUtils.isBlank(serverlessModel.getReadiness())) {
            request.setReadiness(serverlessModel.getReadiness());
        }
        if (!StringUtils.isBlank(serverlessModel.getUpdateStrategy())) {
            request.setUpdateStrategy(serverlessModel.getUpdateStrategy());
        }

        // image
        if (deployImage) {
            request.setImageUrl(url);
            if (!StringUtils.isBlank(serverlessModel.getCommand())) {
                request.setCommand(serverlessModel.getCommand());
            }
            if (!StringUtils.isBlank(serverlessModel.getCommandArgs())) {
                request.setCommandArgs(serverlessModel.getCommandArgs());
            }
            if (!StringUtils.isBlank(serverlessModel.getEnvs())) {
                request.setEnvs(serverlessModel.getEnvs());
            }
            if (!StringUtils.isBlank(serverlessModel.getMinReadyInstances())) {
                // Integer.valueOf throws NumberFormatException for non-numeric text, leaving the
                // method before any request is sent.
                request.setMinReadyInstances(Integer.valueOf(serverlessModel.getMinReadyInstances()));
            }
        } else {
            request.setPackageUrl(url);
            if (!StringUtils.isBlank(serverlessModel.getJdk())) {
                request.setJdk(serverlessModel.getJdk());
            }
            if (!StringUtils.isBlank(serverlessModel.getWebContainer())) {
                request.setWebContainer(serverlessModel.getWebContainer());
            }
            if (!StringUtils.isBlank(serverlessModel.getJarStartOptions())) {
                request.setJarStartOptions(serverlessModel.getJarStartOptions());
            }
            if (!StringUtils.isBlank(serverlessModel.getJarStartArgs())) {
                request.setJarStartArgs(serverlessModel.getJarStartArgs());
            }
        }

        DeployApplicationResponse response = client.getAcsResponse(request);
        // A missing data block or change order id counts as failure: the request id is printed if
        // a handler is set, and DeployException carries the service message.
        if (response.getData() == null || response.getData().getChangeOrderId() == null) {
            //请求出现异常等
            if (runProcessHandler != null) {
                runProcessHandler
                        .printError("request failed, requestId:" + response.getRequestId() + "\n");
            }
            throw new DeployException(response.getMessage());
        }
        return response.getData().getChangeOrderId();
    }

    /**
     * A non-blank custom endpoint in EndpointStore wins over regionId, so every region-based call
     * then goes to that one endpoint. Otherwise it builds a profile for the region with the
     * current account's key pair, the Apache HTTP client, the given read and write timeout, and
     * auto retry off, so a failed call surfaces at once.
     */
    private DefaultAcsClient getAcsClientByRegionId(String regionId, int timeout) throws ClientException {
        EndpointStore endpointStore = ServiceManager.getService(EndpointStore.class);

        // 支持走自定义的SAE Endpoint
        if (!StringUtils.isBlank(endpointStore.getModel().getEdasEndpoint())) {
            return getAcsClientByEndpoint(endpointStore.getModel().getEdasEndpoint(), timeout);
        }

        String domain = "sae." + regionId + ".aliyuncs.com";

        AccountStore accountStore = ServiceManager.getService(AccountStore.class);
        AccountWrapper accountWrapper = accountStore.getModel();
        AccountModel accountModel = accountWrapper.getCurrentAccount();
        // Maps this region and product "Sae" to the per-region domain so requests resolve to it.
        DefaultProfile.addEndpoint(regionId, regionId, "Sae", domain);
        DefaultProfile defaultProfile = DefaultProfile
                .getProfile(regionId, accountModel.getAk(), accountModel.getSecret());
        HttpClientConfig config = new HttpClientConfig();
        config.setClientType(HttpClientType.ApacheHttpClient);
        config.setReadTimeoutMillis(timeout);
        config.setWriteTimeoutMillis(timeout);
        defaultProfile.setHttpClientConfig(config);
        DefaultAcsClient client = new DefaultAcsClient(defaultProfile);
        client.setAutoRetry(false);
        return client;
    }

    /**
     * Builds a client with the current account's key pair whose endpoint resolver returns the
     * given endpoint for every request, with auto retry off.
     */
    private DefaultAcsClient getAcsClientByEndpoint(String endpoint, int timeout)
                                                                                 throws ClientException {
        AccountStore accountStore = ServiceManager.getService(AccountStore.class);
        AccountWrapper accountWrapper = accountStore.getModel();
        AccountModel accountModel = accountWrapper.getCurrentAccount();

        DefaultProfile defaultProfile = DefaultProfile.getProfile();
        HttpClientConfig config = new HttpClientConfig();
        config.setClientType(HttpClientType.ApacheHttpClient);
        config.setReadTimeoutMillis(timeout);
        config.setWriteTimeoutMillis(timeout);
        defaultProfile.setHttpClientConfig(config);
        DefaultAcsClient client = new DefaultAcsClient(DefaultProfile.getProfile(),
                new BasicCredentials(accountModel.getAk(), accountModel.getSecret()));
        client.setAutoRetry(false);
        // The resolver ignores the request, so product and region never change the host.
        client.setEndpointResolver(new EndpointResolver() {
            @Override
            public String resolve(ResolveEndpointRequest request) throws ClientException {
                return endpoint;
            }
        });
        return client;
    }
}
