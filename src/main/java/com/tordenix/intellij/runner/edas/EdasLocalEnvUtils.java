/*
 * Fetches the binaries the cloud-local connect needs and, for a Kubernetes proxy, starts the proxy
 * pod. Four of the tools go through downloadIfMissing, which only checks whether a file exists at
 * the local path. The socks-pandora zip and the ARMS agent are fetched by their own managers and
 * checked afterwards, with an exception if they are still missing. etrans and kubectl are marked
 * executable after fetching. applyNewProxyDeployment fills a bundled manifest template, applies it
 * with kubectl, then polls until a pod with the run label is running.
 */
package com.tordenix.intellij.runner.edas;

import com.tordenix.intellij.service.edas.registry.EdasServiceConnectLogger;
import com.tordenix.intellij.service.edas.registry.EdasServiceConnectUtils;
import com.tordenix.intellij.service.edas.registry.cloud.ArmsAgentManager;
import com.tordenix.intellij.service.edas.registry.cloud.ConnectAgentManager;
import com.tordenix.intellij.service.edas.registry.cloud.EdasNioSocksJarManager;
import com.tordenix.intellij.service.edas.registry.cloud.EtransManager;
import com.tordenix.intellij.service.edas.registry.cloud.KubeCtlManager;
import com.tordenix.intellij.service.edas.registry.cloud.SocksPandoraManager;
import com.intellij.openapi.project.Project;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
/**
 * Prepares the local tools of the cloud-local connect; a tool already on disk is not downloaded again.
 */
public class EdasLocalEnvUtils {
    /**
     * A classpath template with the placeholders ${NAME}, ${RUN_ID} and ${REGION_ID}.
     */
    private static final String PROXY_DEPLOYMENT = "/edas/connect-proxy-deployment.yaml";

    /**
     * 120000 ms is two minutes, the limit of the pod poll.
     */
    private static final long POD_TIMEOUT_MILLIS = 120000L;

    public static void downloadSocksPandora(Project project, EdasServiceConnectLogger logger) throws Exception {
        SocksPandoraManager.downloadSocksPandora(logger);
        // The manager does the fetching; this check turns a failed fetch into an exception that
        // names the zip.
        if (!SocksPandoraManager.isSocksPandoraDownloaded()) {
            throw new Exception("Failed to download " + SocksPandoraManager.SOCKS_PANDORA_ZIP);
        }
    }

    public static void downloadArmsAgent(EdasServiceConnectLogger logger, Project project) throws Exception {
        ArmsAgentManager.downloadAgent(logger);
        // As with socks-pandora, the agent's presence is checked after the call rather than
        // relying on the manager to throw.
        if (!ArmsAgentManager.isAgentDownloaded()) {
            throw new Exception("Failed to download " + ArmsAgentManager.ARMS_AGENT_REMOTE_ZIP);
        }
    }

    public static void downloadEdasNioSocksJar(EdasServiceConnectLogger logger, Project project) throws Exception {
        downloadIfMissing(EdasNioSocksJarManager.EDAS_NIO_SOCKS_JAR_REMOTE, EdasNioSocksJarManager.getPath(), logger);
    }

    public static void downloadConnectAgent(EdasServiceConnectLogger logger, Project project) throws Exception {
        downloadIfMissing(ConnectAgentManager.CONNECT_AGENT_REMOTE, ConnectAgentManager.getAgentPath(), logger);
    }

    public static void downloadEtrans(EdasServiceConnectLogger logger, Project project) throws Exception {
        downloadIfMissing(EtransManager.getRemoteEtrans(), EtransManager.getEtransPath(), logger);
        // This also runs when the file already existed, so a copy without the execute bit gets it.
        new File(EtransManager.getEtransPath()).setExecutable(true);
    }

    public static void downloadKubectl(EdasServiceConnectLogger logger, Project project) throws Exception {
        downloadIfMissing(KubeCtlManager.getRemoteKubectl(), KubeCtlManager.getTargetKubectl(), logger);
        new File(KubeCtlManager.getTargetKubectl()).setExecutable(true);
    }

    private static void downloadIfMissing(String url, String localPath, EdasServiceConnectLogger logger) throws Exception {
        // Any existing file counts as done, whatever its content. Because download writes to a
        // .part file and only then moves it, an interrupted fetch leaves nothing at localPath.
        if (new File(localPath).exists()) {
            return;
        }
        EdasServiceConnectUtils.download(url, localPath, logger);
    }

    /**
     * Applies the proxy deployment and waits for its running pod.
     *
     * @return the pod name, or null when no pod runs within two minutes
     */
    public static String applyNewProxyDeployment(EdasServiceConnectLogger logger, Project project, String kubeCtl, String configFile,
            String deploymentName, String runId, String k8sNamespace, String regionId) throws Exception {
        String manifest;
        try (InputStream in = EdasLocalEnvUtils.class.getResourceAsStream(PROXY_DEPLOYMENT)) {
            // The whole template is read into memory.
            manifest = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Placeholders are replaced literally; for example, ${RUN_ID} becomes runId, the label
        // value the poll below selects on.
        manifest = manifest.replace("${NAME}", deploymentName).replace("${RUN_ID}", runId).replace("${REGION_ID}", regionId);
        File file = File.createTempFile(deploymentName, ".yaml");
        // The filled manifest goes into a temporary file, named after the deployment, which is
        // removed when the JVM exits.
        file.deleteOnExit();
        Files.write(file.toPath(), manifest.getBytes(StandardCharsets.UTF_8));

        logger.info("Apply proxy deployment " + deploymentName + " in namespace " + k8sNamespace);
        // The apply output is trimmed and logged.
        logger.info(KubeCtlManager.exec(kubeCtl, configFile, k8sNamespace, "apply", "-f", file.getPath()).trim());
        long deadline = System.currentTimeMillis() + POD_TIMEOUT_MILLIS;
        while (System.currentTimeMillis() < deadline) {
            // The jsonpath prints the space-separated names of the Running pods labelled
            // run=runId; empty output means none is running yet.
            String pods = KubeCtlManager.exec(kubeCtl, configFile, k8sNamespace, "get", "pods", "-l", "run=" + runId,
                    "--field-selector=status.phase=Running", "-o", "jsonpath={.items[*].metadata.name}").trim();
            if (!pods.isEmpty()) {
                logger.info("Proxy pod: " + pods);
                // When several pods match, the first name is used; for example, "p1 p2" gives
                // "p1".
                return pods.split("\\s+")[0];
            }
            // The wait is 2 seconds between polls, which allows at most about 60 polls before the
            // deadline.
            Thread.sleep(2000L);
        }
        // On timeout the deployment stays applied; only the missing pod name is reported, as null.
        return null;
    }
}
