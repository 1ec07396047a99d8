// Stand-in for the cloud services behind the SDK (SAE, EDAS, MSE, SLS, STS, CRM): answers each request from
// the state file named by the system property tordenix.cloud.state, after checking the endpoint and the keys.
package com.aliyuncs.cloud;

import com.aliyun.openservices.log.common.LogItem;
import com.aliyuncs.auth.BasicCredentials;
import com.aliyuncs.exceptions.ClientException;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class Cloud {
    public static final String STATE_PROPERTY = "tordenix.cloud.state";

    /** Change order and pipeline status codes. */
    private static final Map<String, Integer> STATUS = Map.of("READY", 0, "RUNNING", 1, "SUCCESS", 2,
        "FAIL", 3, "ABORT", 6, "EXCEPTION", 10);

    private static final Gson GSON = new Gson();

    private static CloudState state;
    private static String loaded;

    /** Answers a request as JSON; endpoint is the resolved host, product the request's when the host names none. */
    public static synchronized String call(String endpoint, String product, String action,
        Map<String, String> params, BasicCredentials credentials) throws ClientException {
        CloudState s = load();
        String[] route = route(s, endpoint, product);
        CloudState.Account account = account(s, credentials);
        String region = route[1];
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", "200");
        answer.put("success", true);
        answer.put("requestId", UUID.randomUUID().toString());
        switch (route[0].toLowerCase() + "/" + action) {
            case "sae/DescribeRegions":
                answer.put("regions", s.regions);
                break;
            case "sae/DescribeNamespaces":
                answer.put("data", Map.of("namespaces", page(inRegion(s.saeNamespaces, n -> n.regionId, region),
                    params, "CurrentPage")));
                break;
            case "sae/DescribeNamespaceList":
                answer.put("data", inRegion(s.saeNamespaces, n -> n.regionId, region));
                break;
            case "sae/ListApplications": {
                List<CloudState.Application> apps = inRegion(s.saeApplications, a -> a.regionId, region);
                answer.put("data", Map.of("applications", page(apps, params, "CurrentPage"), "totalSize", apps.size()));
                break;
            }
            case "sae/DescribeApplicationConfig":
                answer.put("data", app(s, region, params));
                break;
            case "sae/DeployApplication": {
                // The deploy only records the application's pipeline names and final status under
                // a random UUID; unlike the real SAE, no package is fetched and no instance
                // changes.
                String id = UUID.randomUUID().toString();
                s.changeOrders.put(id, new CloudState.ChangeOrder(app(s, region, params)));
                answer.put("data", Map.of("changeOrderId", id));
                break;
            }
            case "sae/DescribeChangeOrder":
                answer.put("data", poll(s, params.get("ChangeOrderId")));
                break;
            case "sae//pop/v1/sam/oss/assignUploadSignature": {
                JsonObject signature = app(s, region, params).uploadSignature.deepCopy();
                signature.addProperty("key", params.get("AppId") + "/" + params.get("PackageVersion") + "/"
                    + params.get("FileName"));
                answer.put("data", signature);
                break;
            }
            case "edas/GetSecureToken":
                answer.put("secureToken", find(inRegion(s.edasNamespaces, n -> n.regionId, region),
                    n -> Objects.equals(n.namespaceId, params.get("NamespaceId")), "InvalidNamespaceId.NotFound"));
                break;
            case "mse/ListClusters":
                answer.put("data", page(inRegion(s.mseClusters, c -> c.regionId, region), params, "PageNum"));
                break;
            case "mse/QueryClusterDetail":
                answer.put("data", find(inRegion(s.mseClusters, c -> c.regionId, region),
                    c -> Objects.equals(c.instanceId, params.get("InstanceId")), "InvalidInstanceId.NotFound"));
                break;
            case "mse/ListEngineNamespaces":
                answer.put("data", page(find(inRegion(s.mseClusters, c -> c.regionId, region),
                    c -> Objects.equals(c.clusterId, params.get("ClusterId")), "InvalidClusterId.NotFound").namespaces,
                    params, "PageNum"));
                break;
            case "sts/GetCallerIdentity":
                // Answers with only AccountId, without the code, success and requestId wrapper the
                // other actions get, and without the other identity fields the real STS returns.
                return GSON.toJson(Map.of("AccountId", account.accountId));
            case "crm/AddLabel": {
                String pk = params.get("PK");
                if (s.accounts.stream().noneMatch(a -> Objects.equals(a.accountId, pk))) {
                    return GSON.toJson(Map.of("success", false, "msg", "No account with PK " + pk));
                }
                s.labels.computeIfAbsent(pk, k -> new ArrayList<>()).add(params.get("Label"));
                return GSON.toJson(Map.of("success", true));
            }
            default:
                throw new ClientException("InvalidAction.NotFound", "No action " + action + " at " + endpoint);
        }
        return GSON.toJson(answer);
    }

    /** Keeps the log items sent to a project and log store of the SLS endpoint's region. */
    public static synchronized void putLogs(String endpoint, BasicCredentials credentials, String project,
        String logStore, List<LogItem> items) throws ClientException {
        CloudState s = load();
        String region = route(s, endpoint, "log")[1];
        account(s, credentials);
        CloudState.Project p = find(inRegion(s.slsProjects, x -> x.regionId, region),
            x -> Objects.equals(x.name, project), "ProjectNotExist");
        if (!p.logStores.contains(logStore)) {
            throw new ClientException("LogStoreNotExist", "No log store " + logStore + " in " + project);
        }
        s.logs.computeIfAbsent(project + "/" + logStore, k -> new ArrayList<>()).addAll(items);
    }

    /** The log items the stand-in SLS received for a project and log store. */
    public static synchronized List<LogItem> logs(String project, String logStore) throws ClientException {
        return new ArrayList<>(load().logs.getOrDefault(project + "/" + logStore, List.of()));
    }

    /** The labels the stand-in CRM added for an account id. */
    public static synchronized List<String> labels(String accountId) throws ClientException {
        return new ArrayList<>(load().labels.getOrDefault(accountId, List.of()));
    }

    /** Reads the state file again when its name or modification time changed; what requests added is dropped then. */
    private static CloudState load() throws ClientException {
        String path = System.getProperty(STATE_PROPERTY);
        File file = new File(String.valueOf(path));
        if (path == null || !file.isFile()) {
            throw new ClientException("SDK.ServerUnreachable", "No cloud state file: " + path);
        }
        String key = path + "@" + file.lastModified();
        if (!key.equals(loaded)) {
            try (Reader reader = new FileReader(file, StandardCharsets.UTF_8)) {
                state = GSON.fromJson(reader, CloudState.class);
            } catch (IOException e) {
                throw new ClientException("SDK.ServerUnreachable", e.getMessage());
            }
            loaded = key;
        }
        return state;
    }

    /**
     * Product and region an endpoint serves: a custom endpoint from the state, product.region.aliyuncs.com,
     * region.log.aliyuncs.com, or the global sts.aliyuncs.com and crm.aliyuncs.com.
     */
    private static String[] route(CloudState s, String endpoint, String product) throws ClientException {
        String host = String.valueOf(endpoint).replaceFirst("^https?://", "");
        if (s.endpoints.containsKey(host)) {
            return new String[] {String.valueOf(product), s.endpoints.get(host)};
        }
        String[] p = host.endsWith(".aliyuncs.com") ? host.substring(0, host.length() - 13).split("\\.") : new String[0];
        if (p.length == 2 && "log".equals(p[1]) && region(s, p[0])) {
            return new String[] {"log", p[0]};
        }
        if (p.length == 2 && region(s, p[1])) {
            return new String[] {p[0], p[1]};
        }
        if (p.length == 1 && (p[0].equals("sts") || p[0].equals("crm"))) {
            return new String[] {p[0], ""};
        }
        throw new ClientException("SDK.ServerUnreachable", "Server unreachable: " + endpoint);
    }

    private static boolean region(CloudState s, String regionId) {
        return s.regions.stream().anyMatch(r -> r.regionId.equals(regionId));
    }

    private static CloudState.Account account(CloudState s, BasicCredentials credentials) throws ClientException {
        String id = credentials == null ? null : credentials.getAccessKeyId();
        CloudState.Account account = find(s.accounts, a -> Objects.equals(a.accessKeyId, id), "InvalidAccessKeyId.NotFound");
        if (!account.accessKeySecret.equals(credentials.getAccessKeySecret())) {
            throw new ClientException("SignatureDoesNotMatch", "The signature does not match the AccessKey secret.");
        }
        return account;
    }

    private static CloudState.Application app(CloudState s, String region, Map<String, String> params)
        throws ClientException {
        return find(inRegion(s.saeApplications, a -> a.regionId, region),
            a -> Objects.equals(a.appId, params.get("AppId")), "InvalidAppId.NotFound");
    }

    /** Counts a poll: one more pipeline ends; after the last the order takes the status the state named. */
    private static Map<String, Object> poll(CloudState s, String id) throws ClientException {
        CloudState.ChangeOrder order = s.changeOrders.get(id);
        if (order == null) {
            throw new ClientException("InvalidChangeOrderId.NotFound", "No change order " + id);
        }
        // Progress counts polls, not elapsed time as on the real service: with pipelines [build,
        // deploy] and deployStatus FAIL, poll 1 gives RUNNING (1) with build SUCCESS (2) and
        // deploy READY (0), and poll 2 gives FAIL (3) with deploy FAIL.
        order.polls++;
        int n = order.pipelines.size();
        boolean end = order.polls >= n;
        List<Map<String, Object>> pipelines = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            String status = i >= order.polls ? "READY" : end && i == n - 1 ? order.finalStatus : "SUCCESS";
            pipelines.add(Map.of("pipelineId", id + "-" + (i + 1), "pipelineName", order.pipelines.get(i),
                "status", STATUS.get(status)));
        }
        return Map.of("changeOrderId", id, "status", STATUS.get(end ? order.finalStatus : "RUNNING"),
            "pipelines", pipelines);
    }

    private static <T> List<T> inRegion(List<T> list, Function<T, String> regionOf, String region) {
        return list.stream().filter(x -> region.equals(regionOf.apply(x)))
            .collect(Collectors.toList());
    }

    private static <T> T find(List<T> list, Predicate<T> match, String errorCode) throws ClientException {
        return list.stream().filter(match).findFirst()
            .orElseThrow(() -> new ClientException(errorCode, "The specified id does not exist."));
    }

    /** One page of the list; a request without paging parameters gets the first page of 10. */
    private static <T> List<T> page(List<T> list, Map<String, String> params, String pageKey) {
        int size = Integer.parseInt(params.getOrDefault("PageSize", "10"));
        int from = Math.min((Integer.parseInt(params.getOrDefault(pageKey, "1")) - 1) * size, list.size());
        return list.subList(from, Math.min(from + size, list.size()));
    }
}
