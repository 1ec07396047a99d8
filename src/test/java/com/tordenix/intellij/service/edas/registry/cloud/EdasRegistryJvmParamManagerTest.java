/*
 * Tests EdasRegistryJvmParamManager.setupJVMParams directly on a hand-built EdasRegistryContext,
 * without a patch run. The params helper collects the generated JVM params into a fresh list,
 * while the given env map receives values such as _JAVA_OPTIONS. The project name chooses the SDK:
 * context("jdk11") is given SDK 11.0.2, and every other context uses a project named jdk8 with no
 * SDK set here. Global settings, namely the EDAS endpoint and the test environment flag, are
 * changed inside try and restored in finally, so later tests see the defaults.
 */
package com.tordenix.intellij.service.edas.registry.cloud;

import com.tordenix.commons.util.RegionModel;
import com.tordenix.intellij.config.EndpointStore;
import com.tordenix.intellij.model.edas.EdasAppModel;
import com.tordenix.intellij.model.edas.EdasFlowControlType;
import com.tordenix.intellij.model.edas.EdasNamespaceModel;
import com.tordenix.intellij.model.edas.EdasTestHome;
import com.tordenix.intellij.model.edas.MicroserivceProductModel;
import com.tordenix.intellij.model.edas.MseClusterTypeModel;
import com.tordenix.intellij.model.edas.config.EdasPreferenceModel;
import com.tordenix.intellij.model.edas.registry.cloud.EdasRegistryContext;
import com.tordenix.intellij.service.edas.TestEnvService;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class EdasRegistryJvmParamManagerTest {
    static {
        EdasTestHome.init();
    }

    @Test
    void edasAndSaeBranches() throws Exception {
        EdasRegistryContext context = context("jdk11");
        // An SDK version above 8 is what adds --patch-module.
        ProjectRootManager.getInstance(context.getProject()).setProjectSdk(() -> "11.0.2");
        EdasPreferenceModel.EdasServiceConnectModel model = model(MicroserivceProductModel.SAE, "cn-hangzhou:dev");
        // Subscribe-only should turn off registration with -Ddubbo.registry.register=false.
        model.setSubscribeOnly(true);
        model.setEnableFlowControl(true);
        // The spaces must be trimmed away to give -Dserver.port=8080.
        model.setServerPort(" 8080 ");
        // With the placeholder app selected, no -Dproject.name=-1 may appear.
        model.setApp(EdasAppModel.SELECT_TIPS);
        model.setSwimLane(new EdasPreferenceModel.SwimLane());
        model.getSwimLane().setTag("gray");
        // DPATH flow control passes the ECC id on as -Ddpath.id=ecc-1.
        context.setFlowControlType(EdasFlowControlType.DPATH);
        context.setEccId("ecc-1");
        Map<String, String> env = new HashMap<>();
        List<String> params = params(model, context, env, true);
        assertTrue(params.contains("--patch-module"));
        assertTrue(params.contains("-Ddubbo.registry.register=false"));
        assertTrue(params.contains("-Ddpath.id=ecc-1"));
        assertTrue(params.contains("-Dserver.port=8080") && params.contains("-Dspring.cloud.nacos.discovery.port=8081"));
        // With the default endpoint and the test environment off, the config server port is 8000.
        assertTrue(params.contains("-Dconfigserver.client.port=8000"));
        assertFalse(params.contains("-Dproject.name=-1"));
        // The SPAS identity goes into _JAVA_OPTIONS in the env map.
        assertTrue(env.get("_JAVA_OPTIONS").contains("-Dspas.identity=" + SpasKeyManager.EDAS_SPAS_KEY));

        // a private endpoint or the test environment use the other config server port
        EndpointStore endpoints = ServiceManager.getService(EndpointStore.class);
        endpoints.getModel().setEdasEndpoint("edas.private.example");
        try {
            assertTrue(params(model, context(null), new HashMap<>(), false).contains("-Dconfigserver.client.port=9600"));
            endpoints.getModel().setEdasEndpoint("edas.cn-hangzhou.aliyuncs.com");
            TestEnvService.setTestEnv(true);
            assertTrue(params(model, context(null), new HashMap<>(), false).contains("-Dconfigserver.client.port=9600"));
        } finally {
            endpoints.getModel().setEdasEndpoint(null);
            TestEnvService.setTestEnv(false);
        }

        // without a JDK above 8 and a server port, and with swim lanes
        model.setServerPort(null);
        // The jdk8 project with SWIM_LANE flow control should drop --patch-module and the server
        // port, and add the swim lane tag instead.
        EdasRegistryContext jdk8 = context(null);
        jdk8.setFlowControlType(EdasFlowControlType.SWIM_LANE);
        params = params(model, jdk8, new HashMap<>(), false);
        assertFalse(params.contains("--patch-module") || params.contains("-Dserver.port=8080"));
        assertTrue(params.contains("-Dalicloud.service.tag=gray"));
    }

    @Test
    void mseRegistryAddress() throws Exception {
        EdasPreferenceModel.EdasServiceConnectModel model = model(MicroserivceProductModel.MSE, "public");
        model.setMseClusterType(new MseClusterTypeModel("Nacos-Ans", "Nacos-Ans"));
        // The Nacos address is built from the context's addressServerHost "mse:8848".
        assertTrue(params(model, context(null), new HashMap<>(), false).contains("-Ddubbo.registry.address=nacos://mse:8848"));
        model.setMseClusterType(new MseClusterTypeModel("ZooKeeper", "ZooKeeper"));
        // A ZooKeeper cluster sets a config-center address with the zookeeper scheme, not a
        // registry address.
        assertTrue(params(model, context(null), new HashMap<>(), false).contains("-Ddubbo.config-center.address=zookeeper://mse:8848"));
        model.setMseClusterType(null);
        // A null cluster type fails with this exact message instead of producing params.
        assertEquals("MSE cluster type is empty",
                assertThrows(RuntimeException.class, () -> params(model, context(null), new HashMap<>(), false)).getMessage());
    }

    private static List<String> params(EdasPreferenceModel.EdasServiceConnectModel model, EdasRegistryContext context,
            Map<String, String> env, boolean tomcat) throws Exception {
        List<String> params = new ArrayList<>();
        EdasRegistryJvmParamManager.setupJVMParams(params, env, tomcat, model, context);
        return params;
    }

    /**
     * Every context gets the same gateway IP and ports; only the project, and through it the SDK,
     * differs.
     */
    private static EdasRegistryContext context(String projectName) {
        EdasRegistryContext context = new EdasRegistryContext();
        context.setProject(new Project(new File(projectName == null ? "jdk8" : projectName)));
        context.setAddressServerHost("mse:8848");
        context.setRemoteGatewayIp("10.0.0.1");
        context.setRemoteHsfPort("12201");
        context.setRemoteHttpPort("8081");
        context.setHsfPort("12200");
        context.setLocalSocksPort("1080");
        return context;
    }

    /**
     * The region is left empty because none of these branches reads a region id.
     */
    private static EdasPreferenceModel.EdasServiceConnectModel model(MicroserivceProductModel product, String namespaceId) {
        EdasPreferenceModel.EdasServiceConnectModel model = new EdasPreferenceModel.EdasServiceConnectModel();
        model.setProduct(product);
        model.setRegion(new RegionModel());
        model.setNamespace(new EdasNamespaceModel());
        model.getNamespace().setNamespaceId(namespaceId);
        return model;
    }
}
