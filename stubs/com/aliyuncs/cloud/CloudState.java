// Stand-in cloud's state, read with gson from the JSON file named by -Dtordenix.cloud.state, plus what
// requests add during the run (change orders, received logs, labels).
package com.aliyuncs.cloud;

import com.aliyun.openservices.log.common.LogItem;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class CloudState {
    List<Account> accounts = new ArrayList<>();
    /** Custom endpoints (host) and the region each serves. */
    Map<String, String> endpoints = new HashMap<>();
    List<Region> regions = new ArrayList<>();
    List<Namespace> saeNamespaces = new ArrayList<>();
    List<Application> saeApplications = new ArrayList<>();
    List<Namespace> edasNamespaces = new ArrayList<>();
    List<Cluster> mseClusters = new ArrayList<>();
    List<Project> slsProjects = new ArrayList<>();

    final transient Map<String, ChangeOrder> changeOrders = new HashMap<>();
    final transient Map<String, List<LogItem>> logs = new HashMap<>();
    final transient Map<String, List<String>> labels = new HashMap<>();

    static class Account {
        String accessKeyId;
        String accessKeySecret;
        String accountId;
    }

    static class Region {
        String regionId;
        String localName;
    }

    /** A SAE or EDAS namespace with its secure token. */
    static class Namespace {
        String regionId;
        String namespaceId;
        String namespaceName;
        String accessKey;
        String secretKey;
        String addressServerHost;
        String tenantId;
    }

    static class Application {
        String appId;
        String appName;
        String regionId;
        String namespaceId;
        String packageType;
        /** Names of the pipelines a deploy runs, and the status the deploy ends in. */
        List<String> pipelines = new ArrayList<>();
        String deployStatus = "SUCCESS";
        JsonObject uploadSignature;
    }

    static class Cluster {
        String regionId;
        String clusterId;
        String instanceId;
        String clusterAliasName;
        String clusterType;
        String intranetDomain;
        String intranetPort;
        List<EngineNamespace> namespaces = new ArrayList<>();
    }

    static class EngineNamespace {
        String namespace;
        String namespaceShowName;
    }

    static class Project {
        String name;
        String regionId;
        List<String> logStores = new ArrayList<>();
    }

    static class ChangeOrder {
        final List<String> pipelines;
        final String finalStatus;
        int polls;

        ChangeOrder(Application app) {
            this.pipelines = new ArrayList<>(app.pipelines);
            this.finalStatus = app.deployStatus;
        }
    }
}
