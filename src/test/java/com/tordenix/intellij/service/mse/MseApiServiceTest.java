/*
 * Tests MseApiService and MseRegistryManager.getIntranetRegistry against two MSE clusters loaded
 * through TestCloud into a JUnit temporary directory. With the right secret, the calls return
 * cluster types, clusters filtered by type, registry addresses and namespaces. After switching to
 * a wrong secret, the listing calls return empty lists instead of throwing.
 */
package com.tordenix.intellij.service.mse;

import com.tordenix.intellij.TestCloud;
import com.tordenix.intellij.model.edas.MseClusterModel;
import com.tordenix.intellij.model.edas.MseClusterTypeModel;
import com.tordenix.intellij.service.edas.registry.cloud.MseRegistryManager;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class MseApiServiceTest {
    /**
     * c1 is a Nacos cluster with two namespaces and two intranet ports; c2 is a ZooKeeper cluster
     * with one port and no namespaces.
     */
    private static final String STATE = """
        {"accounts": [{"accessKeyId": "AK1", "accessKeySecret": "SK1", "accountId": "1001"}],
         "regions": [{"regionId": "cn-hangzhou", "localName": "Hangzhou"}],
         "mseClusters": [
           {"regionId": "cn-hangzhou", "clusterId": "c1", "instanceId": "mse-1", "clusterAliasName": "registry",
            "clusterType": "Nacos-Ans", "intranetDomain": "mse-1.nacos.example", "intranetPort": "8848,9848",
            "namespaces": [{"namespace": "public", "namespaceShowName": "public"}, {"namespace": "ns1", "namespaceShowName": "dev"}]},
           {"regionId": "cn-hangzhou", "clusterId": "c2", "instanceId": "mse-2", "clusterAliasName": "zk",
            "clusterType": "ZooKeeper", "intranetDomain": "mse-2.zk.example", "intranetPort": "2181"}]}
        """;

    @TempDir
    Path dir;

    private final MseApiService service = new MseApiService();

    @Test
    void callsAnswerWhatTheCloudHoldsAndNothingForWrongKeys() throws Exception {
        TestCloud.state(dir, STATE);
        TestCloud.useAccount("SK1");

        assertEquals(List.of("Nacos-Ans", "ZooKeeper"), service.getMseClusterTypes().stream()
                .map(MseClusterTypeModel::getId).collect(Collectors.toList()));

        // Filtering by type keeps only c1, and its name comes from clusterAliasName.
        List<MseClusterModel> clusters = service.getMseClusters("cn-hangzhou", "Nacos-Ans");
        assertEquals("c1 mse-1 registry", clusters.stream()
                .map(c -> c.getId() + " " + c.getInstanceId() + " " + c.getName()).collect(Collectors.joining(",")));
        // only the first of several ports is used
        assertEquals("mse-1.nacos.example:8848", MseRegistryManager.getIntranetRegistry("cn-hangzhou", "mse-1"));
        // A single port is used whole.
        assertEquals("mse-2.zk.example:2181", service.getClusterRegistry("cn-hangzhou", "mse-2"));
        // An instance id with no matching cluster returns null, not an exception.
        assertNull(service.getClusterRegistry("cn-hangzhou", "mse-none"));
        // Each namespace name comes from namespaceShowName, so ns1 is shown as dev.
        assertEquals("public/public ns1/dev", service.getNamespaces("cn-hangzhou", "c1").stream()
                .map(n -> n.getNamespaceId() + "/" + n.getNamespaceName()).collect(Collectors.joining(" ")));

        // The wrong secret is swallowed by these two calls, which answer with empty lists.
        TestCloud.useAccount("wrong");
        assertTrue(service.getMseClusters("cn-hangzhou", "Nacos-Ans").isEmpty());
        assertTrue(service.getNamespaces("cn-hangzhou", "c1").isEmpty());
    }
}
