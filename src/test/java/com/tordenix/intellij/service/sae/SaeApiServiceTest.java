/*
 * Tests SaeApiService and SaeChangeOrderTracerService against SAE state loaded once through
 * TestCloud into a static temporary directory. One group of calls reads regions, namespaces, apps,
 * secure tokens, package types and upload signatures, including with a private EDAS endpoint set.
 * Another checks paging over 150 apps and how each call reports a wrong secret. The deploy test
 * starts change orders through a service built on a RunProcessHandler, traces each one to its end
 * status, and reads the console lines the listener copies. The @AfterEach method restores the
 * account and endpoint, and the paging test restores STATE, so later tests keep their assumptions.
 */
package com.tordenix.intellij.service.sae;

import com.tordenix.commons.exception.DeployException;
import com.tordenix.commons.util.RegionModel;
import com.tordenix.intellij.TestCloud;
import com.tordenix.intellij.config.EndpointStore;
import com.tordenix.intellij.model.edas.DeployServerlessModel;
import com.tordenix.intellij.model.edas.EdasAppModel;
import com.tordenix.intellij.model.edas.EdasNamespaceModel;
import com.tordenix.intellij.model.sae.SaeUploadSignatureModel;
import com.tordenix.intellij.runner.RunProcessHandler;
import com.aliyuncs.exceptions.ClientException;
import com.aliyuncs.edas.model.v20170801.GetSecureTokenResponse;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessListener;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.util.Key;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class SaeApiServiceTest {
    /**
     * Two regions; the endpoint edas.private.example maps to cn-beijing; two SAE namespaces, of
     * which only cn-hangzhou has an address server and tenant. Five apps: ok, three that end in
     * FAIL, ABORT and EXCEPTION, and bj in cn-beijing.
     */
    private static final String STATE = """
        {"accounts": [{"accessKeyId": "AK1", "accessKeySecret": "SK1", "accountId": "1001"}],
         "regions": [{"regionId": "cn-hangzhou", "localName": "Hangzhou"}, {"regionId": "cn-beijing", "localName": "Beijing"}],
         "endpoints": {"edas.private.example": "cn-beijing"},
         "saeNamespaces": [
           {"regionId": "cn-hangzhou", "namespaceId": "cn-hangzhou:dev", "namespaceName": "dev", "accessKey": "dak", "secretKey": "dsk"},
           {"regionId": "cn-hangzhou", "namespaceId": "cn-hangzhou", "namespaceName": "Default", "accessKey": "nak",
            "secretKey": "nsk", "addressServerHost": "addr.example", "tenantId": "t1"}],
         "saeApplications": [
           {"appId": "ok", "appName": "web", "regionId": "cn-hangzhou", "namespaceId": "cn-hangzhou:dev", "packageType": "FatJar",
            "pipelines": ["Batch 1", "Batch 2"], "uploadSignature": {"host": "https://bucket.oss.example", "policy": "p"}},
           {"appId": "fail", "appName": "Api", "regionId": "cn-hangzhou", "pipelines": ["Batch 1"], "deployStatus": "FAIL"},
           {"appId": "abort", "appName": "z", "regionId": "cn-hangzhou", "pipelines": ["Batch 1"], "deployStatus": "ABORT"},
           {"appId": "exception", "appName": "y", "regionId": "cn-hangzhou", "pipelines": ["Batch 1"], "deployStatus": "EXCEPTION"},
           {"appId": "bj", "appName": "bj", "regionId": "cn-beijing"}]}
        """;

    @TempDir
    static Path dir;

    private final SaeApiService service = new SaeApiService();

    @BeforeAll
    static void cloud() throws Exception {
        TestCloud.state(dir, STATE);
        TestCloud.useAccount("SK1");
    }

    /**
     * Puts back the account and the public endpoints for the next test, of this class or another.
     */
    @AfterEach
    void defaults() {
        TestCloud.useAccount("SK1");
        ServiceManager.getService(EndpointStore.class).getModel().setEdasEndpoint(null);
    }

    @Test
    void callsAnswerWhatTheCloudHolds() throws Exception {
        // Although one region id is passed, both regions come back.
        List<RegionModel> regions = service.getRegionByRegionId("cn-hangzhou");
        assertEquals("cn-hangzhou Hangzhou cn-beijing Beijing", regions.stream()
                .map(r -> r.getRegionId() + " " + r.getRegionName()).collect(Collectors.joining(" ")));

        List<EdasNamespaceModel> namespaces = service.getNamespaceByRegionId("cn-hangzhou");
        // The default namespace comes first, although STATE lists it second.
        assertEquals(List.of("cn-hangzhou", "cn-hangzhou:dev"),
                namespaces.stream().map(EdasNamespaceModel::getNamespaceId).collect(Collectors.toList()));

        // sorted by name; an app's regionId is its namespace when it has one
        List<EdasAppModel> apps = service.getAllApps("cn-hangzhou");
        assertEquals("Api/cn-hangzhou web/cn-hangzhou:dev y/cn-hangzhou z/cn-hangzhou", apps.stream()
                .map(a -> a.getAppName() + "/" + a.getRegionId()).collect(Collectors.joining(" ")));

        // a plain region id picks the default namespace, an id with ':' that namespace
        GetSecureTokenResponse.SecureToken token = service.getSecureToken("cn-hangzhou", "cn-hangzhou");
        // The token's four fields come from the default namespace entry.
        assertEquals("nak nsk addr.example t1", token.getAccessKey() + " " + token.getSecretKey() + " "
                + token.getAddressServerHost() + " " + token.getTenantId());
        assertEquals("dak", service.getSecureToken("cn-hangzhou", "cn-hangzhou:dev").getAccessKey());

        assertEquals("FatJar", service.getServerlessPackageType("cn-hangzhou", "ok").getData().getPackageType());
        // An unknown app id returns null instead of throwing.
        assertNull(service.getServerlessPackageType("cn-hangzhou", "-1"));

        SaeUploadSignatureModel signature = service.getUploadSignature("ok", "cn-hangzhou", "app.jar", "1");
        assertEquals("https://bucket.oss.example", signature.getData().getHost());
        // The object key starts with the app id and ends with the file name; the middle part is
        // not checked.
        assertTrue(signature.getData().getKey().startsWith("ok/") && signature.getData().getKey().endsWith("/app.jar"));

        // the EDAS endpoint of the settings takes every call, whatever region is named
        ServiceManager.getService(EndpointStore.class).getModel().setEdasEndpoint("edas.private.example");
        assertEquals(List.of("bj"), service.getAllApps("cn-hangzhou").stream()
                .map(EdasAppModel::getAppId).collect(Collectors.toList()));
        // Both regions come back for the private endpoint.
        assertEquals(2, service.getRegionByEndpoint("edas.private.example").size());
    }

    @Test
    void applicationsPastOnePageAreListed(@TempDir Path other) throws Exception {
        // A second state of 150 apps replaces STATE, so getAllApps must follow the result past its
        // first page to return them all.
        TestCloud.state(other, "{\"accounts\": [{\"accessKeyId\": \"AK1\", \"accessKeySecret\": \"SK1\"}],"
                + " \"regions\": [{\"regionId\": \"cn-hangzhou\"}], \"saeApplications\": [" + IntStream.range(0, 150)
                .mapToObj(i -> "{\"appId\": \"" + i + "\", \"appName\": \"a" + i + "\", \"regionId\": \"cn-hangzhou\"}")
                .collect(Collectors.joining(",")) + "]}");
        try {
            assertEquals(150, service.getAllApps("cn-hangzhou").size());
        } finally {
            // STATE is written back in finally so the other tests see the five original apps.
            TestCloud.state(dir, STATE);
        }
    }

    @Test
    void wrongKeysAnswerErrors() {
        TestCloud.useAccount("wrong");
        // Each call reports the rejected signature differently: a ClientException with
        // SignatureDoesNotMatch, an IllegalStateException from getAllApps, null from
        // getSecureToken, and a ClientException from getUploadSignature.
        ClientException e = assertThrows(ClientException.class, () -> service.getRegionByRegionId("cn-hangzhou"));
        assertEquals("SignatureDoesNotMatch", e.getErrCode());
        assertThrows(IllegalStateException.class, () -> service.getAllApps("cn-hangzhou"));
        assertNull(service.getSecureToken("cn-hangzhou", "cn-hangzhou"));
        assertThrows(ClientException.class, () -> service.getUploadSignature("ok", "cn-hangzhou", "app.jar", "1"));
    }

    @Test
    void deployIsTracedToItsEndStatus() throws Exception {
        StringBuilder console = new StringBuilder();
        RunProcessHandler handler = new RunProcessHandler();
        // Each output line is recorded with its output type in front, for example "stdout: ...",
        // which the assertions below match.
        handler.addProcessListener(new ProcessListener() {
            @Override
            public void onTextAvailable(ProcessEvent event, Key outputType) {
                console.append(outputType).append(": ").append(event.getText());
            }
        });
        SaeApiService deployer = new SaeApiService(handler);

        // The deploy returns the change order id, and trace returns true once that order succeeds.
        String id = deployer.deployServerlessPackage(model("ok"), false, "https://pkg.example/app.jar", "v2");
        assertTrue(new SaeChangeOrderTracerService(handler).trace("cn-hangzhou", id));
        // Each batch is printed with its pipeline id, the order id plus "-1" for Batch 1.
        assertTrue(console.toString().contains("stdout: PipelineName:Batch 1, PipelineId:" + id + "-1\n")
                && console.toString().contains("PipelineName:Batch 2"), console::toString);

        // an image deploy takes its own branch
        String image = deployer.deployServerlessPackage(model("ok"), true, "registry.example/app:1", null);
        assertTrue(new SaeChangeOrderTracerService(handler).trace("cn-hangzhou", image));

        // Each failed end status has its own DeployException message.
        String[][] failures = {{"fail", "Deploy failed"}, {"abort", "Deploy failed due to abort"},
                {"exception", "Deploy failed due to exception"}};
        for (String[] failure : failures) {
            String order = deployer.deployServerlessPackage(model(failure[0]), false, "https://pkg.example/a.jar", "1");
            DeployException e = assertThrows(DeployException.class,
                    () -> new SaeChangeOrderTracerService(handler).trace("cn-hangzhou", order));
            assertEquals(failure[1], e.getMessage());
        }

        // an order that cannot be read is polled until the trace is stopped, which ends it without a result
        SaeChangeOrderTracerService stopped = new SaeChangeOrderTracerService(handler);
        // Starts as true, so only an actual false return from trace can pass assertFalse; if trace
        // throws DeployException instead, the value stays true and the test fails.
        boolean[] result = {true};
        Thread trace = new Thread(() -> {
            try {
                result[0] = stopped.trace("cn-hangzhou", "none");
            } catch (DeployException ignored) {
            }
        });
        trace.start();
        // Gives the trace time to poll before stop, so the error line and the Waiting line
        // asserted below have been printed.
        Thread.sleep(1500);
        stopped.stop();
        // The join is bounded so the test cannot hang if stop does not end the trace.
        trace.join(5000);
        assertFalse(result[0]);
        assertTrue(console.toString().contains("stderr: Failed to get change order info: InvalidChangeOrderId.NotFound"), console::toString);
        assertTrue(console.toString().contains("stdout: Waiting...\n"), console::toString);
    }

    /**
     * Every model uses region cn-hangzhou and a minimum of one ready instance; the app id and name
     * are the same string.
     */
    private static DeployServerlessModel model(String appId) {
        DeployServerlessModel model = new DeployServerlessModel();
        RegionModel region = new RegionModel();
        region.setRegionId("cn-hangzhou");
        model.setRegion(region);
        model.setApp(new EdasAppModel(appId, appId));
        model.setMinReadyInstances("1");
        return model;
    }
}
