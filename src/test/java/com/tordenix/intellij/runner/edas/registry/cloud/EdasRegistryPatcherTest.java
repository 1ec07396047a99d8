/*
 * Tests EdasRegistryPatcher.patch from start to finish, using cloud state loaded through
 * TestCloud, a local DownloadServer for tool downloads, and an open server socket whose port every
 * proxy profile names. setUp writes the shared state once. Most tests then save a proxy profile
 * with useProxy, build a connect model with model or mseModel, and run patch. They check the
 * files, JVM params, environment variables, alert and log that the run leaves behind. The last
 * test instead drives the ARMS agent download and the Dubbo library download directly. Because the
 * static fields are shared by all tests, each patch run either releases its resources through
 * cleanResource or is expected to have released them itself.
 */
package com.tordenix.intellij.runner.edas.registry.cloud;

import com.tordenix.commons.util.RegionModel;
import com.tordenix.intellij.TestCloud;
import com.tordenix.intellij.model.edas.EdasAppModel;
import com.tordenix.intellij.model.edas.EdasNamespaceModel;
import com.tordenix.intellij.model.edas.EdasTestHome;
import com.tordenix.intellij.model.edas.MicroserivceProductModel;
import com.tordenix.intellij.model.edas.MseClusterModel;
import com.tordenix.intellij.model.edas.MseClusterTypeModel;
import com.tordenix.intellij.model.edas.config.EdasPreferenceModel;
import com.tordenix.intellij.model.edas.config.EdasProxyModel;
import com.tordenix.intellij.model.edas.config.EdasProxyProfile;
import com.tordenix.intellij.model.edas.config.EdasProxyType;
import com.tordenix.intellij.runner.edas.EdasComponentUtils;
import com.tordenix.intellij.runner.edas.EdasLocalEnvUtils;
import com.tordenix.intellij.runner.edas.registry.PatchResult;
import com.tordenix.intellij.service.edas.registry.cloud.ArmsAgentManager;
import com.tordenix.intellij.service.edas.registry.cloud.ConnectAgentManager;
import com.tordenix.intellij.service.edas.registry.EdasServiceConnectLogger;
import com.tordenix.intellij.service.edas.registry.cloud.EdasNioSocksJarManager;
import com.tordenix.intellij.service.edas.registry.cloud.ServiceExamLibsDownloadManager;
import com.tordenix.intellij.service.edas.registry.cloud.SpasKeyManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.tordenix.standin.DownloadServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class EdasRegistryPatcherTest {
    static {
        // Runs when the class is loaded, so it happens before setUp and before any test.
        EdasTestHome.init();
    }

    /**
     * Holds the demo project, the kubeconfig, the kubeconfig.state/dev deployment directory and
     * agent.log for the whole class.
     */
    private static Path dir;
    private static Project project;
    private static DownloadServer downloads;
    /**
     * Accepts no connections in these tests; only its port is used, as the proxy port in each
     * saved profile.
     */
    private static ServerSocket sshProxy;

    @BeforeAll
    static void setUp() throws Exception {
        dir = Files.createTempDirectory("patch");
        project = new Project(dir.resolve("demo").toFile());
        // One account, one region, one SAE namespace (cn-hangzhou:dev with nak/nsk/t1), one EDAS
        // namespace (cn-hangzhou:test with eak/esk/t2) and one Nacos MSE cluster mse-1; these
        // credentials reappear in the SPAS key files asserted below.
        TestCloud.state(dir, "{\"accounts\": [{\"accessKeyId\": \"AK1\", \"accessKeySecret\": \"SK1\"}],"
                + "\"regions\": [{\"regionId\": \"cn-hangzhou\", \"localName\": \"Hangzhou\"}],"
                + "\"saeNamespaces\": [{\"regionId\": \"cn-hangzhou\", \"namespaceId\": \"cn-hangzhou:dev\", \"namespaceName\": \"dev\","
                + " \"accessKey\": \"nak\", \"secretKey\": \"nsk\", \"addressServerHost\": \"addr.sae\", \"tenantId\": \"t1\"}],"
                + "\"edasNamespaces\": [{\"regionId\": \"cn-hangzhou\", \"namespaceId\": \"cn-hangzhou:test\","
                + " \"accessKey\": \"eak\", \"secretKey\": \"esk\", \"addressServerHost\": \"addr.edas\", \"tenantId\": \"t2\"}],"
                + "\"mseClusters\": [{\"regionId\": \"cn-hangzhou\", \"clusterId\": \"c1\", \"instanceId\": \"mse-1\","
                + " \"clusterType\": \"Nacos-Ans\", \"intranetDomain\": \"mse-1.nacos.example\", \"intranetPort\": \"8848,9848\"}]}");
        // Signs later calls with the secret stored for the account, so the cloud accepts them.
        TestCloud.useAccount("SK1");

        // useProxy points the Kubernetes proxy at this file, and deployments() lists the
        // kubeconfig.state/dev directory next to it.
        Files.writeString(dir.resolve("kubeconfig"), "apiVersion: v1\nkind: Config\n");
        // the tools are downloaded from the stand-in on this machine
        downloads = DownloadServer.start();
        // Port 0 lets the operating system pick a free port, so runs do not clash over a fixed
        // port.
        sshProxy = new ServerSocket(0);
    }

    @AfterAll
    static void tearDown() throws Exception {
        downloads.stop();
        sshProxy.close();
    }

    @Test
    void patchEdasWithFlowControl() throws Exception {
        useProxy(EdasProxyType.SSH);
        EdasPreferenceModel.EdasServiceConnectModel model = model(MicroserivceProductModel.EDAS, "cn-hangzhou:test");
        EdasAppModel app = new EdasAppModel("app-1", "demo");
        // Flow control with the swim lane tag gray should yield flow.control.type=SWIM_LANE in the
        // agent properties and -Dalicloud.service.tag=gray in the JVM params.
        app.setNewClusterType(1);
        model.setApp(app);
        model.setEnableFlowControl(true);
        model.setSwimLane(new EdasPreferenceModel.SwimLane());
        model.getSwimLane().setTag("gray");
        List<String> vmParams = new ArrayList<>();
        Map<String, String> env = new HashMap<>();

        PatchResult result = patch(model, vmParams, env);
        // Cleanup sits in finally so the context's resources are released even when an assertion
        // fails.
        try {
            assertTrue(result.isSuccess());
            // The key file takes its values from the EDAS namespace cn-hangzhou:test named in the
            // model.
            assertEquals("accessKey=eak\nsecretKey=esk\ntenantId=t2\n", read(SpasKeyManager.EDAS_SPAS_KEY));
            // The downloaded jar holds exactly the body the DownloadServer returns.
            assertEquals("placeholder\n", read(EdasNioSocksJarManager.getPath()));
            String arms = read(ArmsAgentManager.ARMS_AGENT_DIR + "/arms-agent.config");
            assertTrue(arms.contains("profiler.collector.ip=arms-dc-hz.aliyuncs.com") && arms.contains("profiler.sampling.rate=100"), arms);
            Properties agent = new Properties();
            try (FileReader reader = new FileReader(ConnectAgentManager.getAgentPropertiesPath())) {
                agent.load(reader);
            }
            // The agent's socks.port must match the local SOCKS port stored in the context,
            // because both the agent and the result describe the same tunnel.
            assertEquals(result.getContext().getLocalSocksPort(), agent.getProperty("socks.port"));
            assertEquals("SWIM_LANE", agent.getProperty("flow.control.type"));
            // The gateway IP equals the proxy host that useProxy saved.
            assertEquals("127.0.0.1", result.getContext().getRemoteGatewayIp());
            assertTrue(vmParams.contains("-Dalicloud.service.tag=gray"), vmParams.toString());
            assertTrue(vmParams.contains("-javaagent:" + ArmsAgentManager.getAgentJarPath()), vmParams.toString());
            assertTrue(vmParams.contains("-Daddress.server.domain=addr.edas"), vmParams.toString());
            // The namespace variable carries the tenantId t2 of the EDAS namespace.
            assertEquals("t2", env.get("ALIBABA_ALIWARE_NAMESPACE"));
            assertEquals(result.getContext().getRemoteHsfPort(), env.get("DUBBO_PORT_TO_REGISTRY"));
            // The log path is built from the workspace name "demo" and the name "run" that the
            // patch helper passes.
            assertTrue(read(EdasComponentUtils.getLogPath("demo", "run")).contains("Report: ok, product=EDAS, flowControl=SWIM_LANE"));
        } finally {
            result.getContext().cleanResource();
        }
    }

    @Test
    void patchSaeWithKubernetesProxyAndMse() throws Exception {
        useProxy(EdasProxyType.KUBERNETES);
        List<String> vmParams = new ArrayList<>();
        PatchResult result = patch(model(MicroserivceProductModel.SAE, "cn-hangzhou:dev"), vmParams, new HashMap<>());
        assertTrue(result.isSuccess());
        // The Kubernetes proxy leaves exactly one deployment under the dev namespace set by
        // useProxy, and cleanResource must remove it.
        assertEquals(1, deployments().length);
        assertTrue(vmParams.contains("-Dspas.identity=" + SpasKeyManager.EDAS_SPAS_KEY), vmParams.toString());
        // The SAE credentials overwrite the same key file that the EDAS test writes.
        assertEquals("accessKey=nak\nsecretKey=nsk\ntenantId=t1\n", read(SpasKeyManager.EDAS_SPAS_KEY));
        result.getContext().cleanResource();
        assertEquals(0, deployments().length);

        useProxy(EdasProxyType.SSH);
        vmParams.clear();
        result = patch(mseModel("Nacos-Ans"), vmParams, new HashMap<>());
        // Cleanup runs before the assertions here, so a failing assertion cannot leave the SSH
        // proxy context open.
        result.getContext().cleanResource();
        assertTrue(result.isSuccess());
        // The address joins intranetDomain with only the first port of "8848,9848", and appends
        // the model's namespace id ns1.
        assertTrue(vmParams.contains("-Ddubbo.registry.address=nacos://mse-1.nacos.example:8848?namespace=ns1"), vmParams.toString());
    }

    @Test
    void failedStepAlertsAndCleansUp() throws Exception {
        useProxy(EdasProxyType.KUBERNETES);
        // the JVM params, the last step, fail on a cluster type they do not know
        PatchResult result = patch(mseModel("Consul"), new ArrayList<>(), new HashMap<>());
        assertFalse(result.isSuccess());
        String logPath = EdasComponentUtils.getLogPath("demo", "run");
        // The alert must carry the exception message followed by the log path.
        assertEquals("端云互联启用失败: Unknown cluster type: Consul\n日志详情：" + logPath, Messages.getLastMessage());
        assertTrue(read(logPath).contains("Unknown cluster type: Consul"));
        // The test never calls cleanResource, so this proves the patcher removes the Kubernetes
        // deployment itself when a step fails.
        assertEquals(0, deployments().length);
    }

    @Test
    void anAgentLeftExtractingIsDownloadedAgainAndMissingLibrariesFail() throws Exception {
        // Simulates an interrupted extraction: a partial jar plus the ARMS_AGENT_EXTRACTING marker
        // file.
        File jar = new File(ArmsAgentManager.getAgentDirPath(), "arms-bootstrap-1.7.0-SNAPSHOT.jar");
        jar.getParentFile().mkdirs();
        Files.writeString(jar.toPath(), "partial");
        new File(ArmsAgentManager.ARMS_AGENT_EXTRACTING).createNewFile();
        EdasServiceConnectLogger logger = new EdasServiceConnectLogger(dir + "/agent.log", false);
        // The marker must make the jar count as unfinished, so its content changes from "partial"
        // to the downloaded body.
        EdasLocalEnvUtils.downloadArmsAgent(logger, project);
        assertEquals("placeholder\n", read(jar.getPath()));
        // the stand-in serves no Dubbo libraries, and the caller learns of it
        assertThrows(IOException.class, () -> ServiceExamLibsDownloadManager.downloadDubboLibs(logger));
    }

    /**
     * The workspace is named "demo" with type PROJECT, which is what makes getLogPath("demo",
     * "run") match the log this run writes.
     */
    private static PatchResult patch(EdasPreferenceModel.EdasServiceConnectModel model, List<String> vmParams, Map<String, String> env) {
        EdasPreferenceModel.WorkSpace workSpace = new EdasPreferenceModel.WorkSpace();
        workSpace.setName("demo");
        workSpace.setType(EdasPreferenceModel.Type.PROJECT);
        return EdasRegistryPatcher.patch(null, project, "run", vmParams, env, false, workSpace, model);
    }

    /**
     * The namespace id decides which cloud namespace, SAE or EDAS, supplies the credentials.
     */
    private static EdasPreferenceModel.EdasServiceConnectModel model(MicroserivceProductModel product, String namespaceId) {
        EdasPreferenceModel.EdasServiceConnectModel model = new EdasPreferenceModel.EdasServiceConnectModel();
        model.setProduct(product);
        RegionModel region = new RegionModel();
        region.setRegionId("cn-hangzhou");
        model.setRegion(region);
        EdasNamespaceModel namespace = new EdasNamespaceModel();
        namespace.setNamespaceId(namespaceId);
        model.setNamespace(namespace);
        return model;
    }

    /**
     * The cluster type id and name are both the given string; instance mse-1 matches the cluster
     * in the cloud state, and ns1 becomes the registry namespace.
     */
    private static EdasPreferenceModel.EdasServiceConnectModel mseModel(String clusterType) {
        EdasPreferenceModel.EdasServiceConnectModel model = model(MicroserivceProductModel.MSE, "ns1");
        model.setMseClusterType(new MseClusterTypeModel(clusterType, clusterType));
        MseClusterModel cluster = new MseClusterModel();
        cluster.setInstanceId("mse-1");
        model.setMseCluster(cluster);
        return model;
    }

    /**
     * Sets the host, port, kubeconfig and Kubernetes namespace for both proxy types, so one helper
     * serves SSH and Kubernetes alike. Saving the profile replaces the previous one, and the next
     * patch reads it.
     */
    private static void useProxy(EdasProxyType type) {
        EdasProxyModel proxy = new EdasProxyModel();
        proxy.setType(type.getType());
        proxy.setHost("127.0.0.1");
        proxy.setPort(sshProxy.getLocalPort());
        proxy.setConfigFile(dir + "/kubeconfig");
        proxy.setK8sNamespace("dev");
        EdasProxyProfile profile = new EdasProxyProfile();
        profile.getProxyList().add(proxy);
        EdasProxyProfile.save(profile);
    }

    /**
     * listFiles returns null when the directory does not exist yet, so a count of 0 holds before
     * any deployment as well as after cleanup.
     */
    private static File[] deployments() {
        File[] files = new File(dir + "/kubeconfig.state/dev").listFiles();
        return files == null ? new File[0] : files;
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }
}
