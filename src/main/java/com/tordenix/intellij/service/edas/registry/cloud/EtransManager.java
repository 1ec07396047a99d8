/*
 * Starts the etrans tunnel process and the kubectl port-forward processes, and waits until each is
 * usable. startEtrans writes a properties file from the proxy profile and the connect model, then
 * launches the etrans binary with that file. It polls the binary's log until a READY line appears,
 * and readRemote copies that line's remote gateway and ports into the shared EdasRegistryContext.
 * portForward and checkPortForwardIfSuccess are meant to be called in that order. They start
 * kubectl with its output going to a per-port log, then probe the local port until it accepts a
 * connection. Both waits share the same 30-second limit.
 */
package com.tordenix.intellij.service.edas.registry.cloud;

import com.tordenix.intellij.model.edas.config.EdasPreferenceModel;
import com.tordenix.intellij.model.edas.config.EdasProxyModel;
import com.tordenix.intellij.model.edas.config.EdasProxyType;
import com.tordenix.intellij.model.edas.exception.EdasEtransStartException;
import com.tordenix.intellij.model.edas.registry.cloud.EdasRegistryConstants;
import com.tordenix.intellij.model.edas.registry.cloud.EdasRegistryContext;
import com.tordenix.intellij.service.edas.registry.EdasServiceConnectLogger;
import com.tordenix.intellij.service.edas.registry.EdasServiceConnectUtils;
import com.intellij.execution.Executor;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;

/**
 * Starts etrans, the tunnel between the local application and the cloud, and the kubectl
 * port-forward a Kubernetes proxy needs.
 * etrans reads its settings from the file given with "-c" and prints
 * "READY gateway=IP hsfPort=PORT [httpPort=PORT]" once the remote side is up.
 */
public class EtransManager {
    /**
     * Base of the download location; getRemoteEtrans appends the platform folder and the binary
     * name.
     */
    private static final String ETRANS_REMOTE = "https://downloads.example/etrans/";

    /**
     * Holds both the etrans binary and the per-run properties files written by startEtrans.
     */
    private static final String ETRANS_DIR = EdasRegistryConstants.EDAS_SERVICE_CONNECT_DIR + File.separator + "etrans";

    /**
     * 30 seconds, the limit for both the etrans READY wait and the port-forward probe.
     */
    private static final long START_TIMEOUT_MILLIS = 30000L;

    /**
     * Local path where the binary is expected, with ".exe" on Windows.
     */
    public static String getEtransPath() {
        return ETRANS_DIR + File.separator + getEtransName();
    }

    public static String getRemoteEtrans() {
        return ETRANS_REMOTE + EdasServiceConnectUtils.getPlatform() + "/" + getEtransName();
    }

    private static String getEtransName() {
        return EdasServiceConnectUtils.isWindows() ? "etrans.exe" : "etrans";
    }

    /**
     * Requires the etrans binary at getEtransPath. Returns only after READY has been read into
     * connectContext, and throws EdasEtransStartException if etrans exits first or the limit
     * passes.
     */
    public static void startEtrans(Executor executor, EdasPreferenceModel.EdasServiceConnectModel model, EdasRegistryContext connectContext,
            Project project, EdasServiceConnectLogger logger) throws Exception {
        Properties conf = new Properties();
        // Only the first proxy of the profile is used, so the list must hold at least one entry.
        EdasProxyModel proxy = connectContext.getProxyProfile().getProxyList().get(0);
        if (connectContext.getProxyProfile().isKubernetesProxy()) {
            // the proxy pod's SSH port, forwarded to this machine
            conf.setProperty("proxy.type", "ssh");
            conf.setProperty("proxy.host", "127.0.0.1");
            conf.setProperty("proxy.port", String.valueOf(connectContext.getLocalSshPort()));
        } else {
            // Any proxy type other than SOCKS is written as "ssh".
            conf.setProperty("proxy.type", proxy.getType() == EdasProxyType.SOCKS.getType() ? "socks" : "ssh");
            conf.setProperty("proxy.host", proxy.getHost());
            conf.setProperty("proxy.port", String.valueOf(proxy.getPort()));
            // Null user or password becomes "", because Properties, being a Hashtable, rejects
            // null values.
            conf.setProperty("proxy.user", StringUtils.defaultString(proxy.getUser()));
            conf.setProperty("proxy.password", StringUtils.defaultString(proxy.getPswd()));
        }
        conf.setProperty("local.socks.port", connectContext.getLocalSocksPort());
        conf.setProperty("local.dns.port", connectContext.getLocalDnsPort());
        conf.setProperty("local.hsf.port", connectContext.getHsfPort());
        // The local HTTP port is written only when the model's server port is not blank, and it is
        // trimmed first.
        if (StringUtils.isNotBlank(model.getServerPort())) {
            conf.setProperty("local.http.port", model.getServerPort().trim());
        }
        conf.setProperty("region.id", model.getRegion().getRegionId());

        // For example, project "demo" with config "dev" gives demo_dev.properties in the etrans
        // folder and demo_dev_etrans.log in the logs folder. A rerun of the same config overwrites
        // both files.
        String runName = project.getName() + "_" + connectContext.getConfigName();
        File confFile = new File(ETRANS_DIR, runName + ".properties");
        File logFile = new File(EdasRegistryConstants.EDAS_LOGS, runName + "_etrans.log");
        // Both folders are created before the properties file is written and before the log
        // becomes the redirect target.
        confFile.getParentFile().mkdirs();
        logFile.getParentFile().mkdirs();
        // store writes ISO-8859-1 with escapes and a date header line, the standard properties
        // format.
        try (OutputStream out = new FileOutputStream(confFile)) {
            conf.store(out, null);
        }

        logger.info("Start " + getEtransPath() + ", output in " + logFile);
        // stderr is merged into the log so the scan below sees error text too.
        // redirectOutput(File) truncates the log at start, so a READY line from an earlier run is
        // never picked up.
        Process process = new ProcessBuilder(getEtransPath(), "-c", confFile.getPath())
                .redirectErrorStream(true).redirectOutput(logFile).start();
        // Stored before the wait, so the context holds the process even when the wait below
        // throws.
        connectContext.setEtransProcess(process);

        // Polls every 200 ms, rereading the whole log each time; the first line starting with
        // "READY " wins.
        long deadline = System.currentTimeMillis() + START_TIMEOUT_MILLIS;
        while (System.currentTimeMillis() < deadline) {
            List<String> lines = Files.readAllLines(logFile.toPath(), StandardCharsets.UTF_8);
            for (String line : lines) {
                if (line.startsWith("READY ")) {
                    readRemote(line, connectContext);
                    logger.info("etrans: " + line);
                    return;
                }
            }
            // Liveness is checked only after the scan, so a READY line written just before exit
            // still counts as success.
            if (!process.isAlive()) {
                // The last log line goes into the message; an empty log gives an empty tail.
                String last = lines.isEmpty() ? "" : lines.get(lines.size() - 1);
                throw new EdasEtransStartException("etrans exited with code " + process.exitValue() + ": " + last);
            }
            Thread.sleep(200L);
        }
        // 30000 / 1000 gives "30 seconds" in the message.
        throw new EdasEtransStartException("etrans did not start in " + START_TIMEOUT_MILLIS / 1000 + " seconds, see " + logFile);
    }

    private static void readRemote(String readyLine, EdasRegistryContext connectContext) {
        for (String pair : readyLine.substring("READY ".length()).trim().split("\\s+")) {
            String[] kv = pair.split("=", 2);
            if (kv.length != 2) {
                continue;
            }
            if ("gateway".equals(kv[0])) {
                connectContext.setRemoteGatewayIp(kv[1]);
            } else if ("hsfPort".equals(kv[0])) {
                connectContext.setRemoteHsfPort(kv[1]);
            } else if ("httpPort".equals(kv[0])) {
                connectContext.setRemoteHttpPort(kv[1]);
            }
        }
    }

    /**
     * Starts "kubectl port-forward" of a local port to a port of the pod.
     */
    public static Process portForward(String kubeCtl, String configFile, String podName, int localPort, int remotePort, String namespace)
            throws IOException {
        // Output goes to port-forward-<localPort>.log, which is truncated on each start, so
        // checkPortForwardIfSuccess reads only this run's text.
        return new ProcessBuilder(kubeCtl, "--kubeconfig", configFile, "-n", namespace, "port-forward",
                "pod/" + podName, localPort + ":" + remotePort)
                .redirectErrorStream(true).redirectOutput(getPortForwardLog(localPort)).start();
    }

    /**
     * Waits up to 30 seconds for the forwarded port to accept a connection; false when the
     * port-forward ends first or the indicator is canceled.
     */
    public static boolean checkPortForwardIfSuccess(Process process, int localPort, ProgressIndicator indicator,
            EdasServiceConnectLogger logger) throws Exception {
        // A null indicator means the wait cannot be canceled.
        long deadline = System.currentTimeMillis() + START_TIMEOUT_MILLIS;
        while (System.currentTimeMillis() < deadline && (indicator == null || !indicator.isCanceled())) {
            // If kubectl has already exited, its whole log is written to the logger to show why.
            if (!process.isAlive()) {
                logger.info("kubectl port-forward exited: "
                        + new String(Files.readAllBytes(getPortForwardLog(localPort).toPath()), StandardCharsets.UTF_8));
                return false;
            }
            // Each attempt opens a fresh socket with a 1-second connect timeout and closes it
            // right away, so one round takes at most about 1.2 seconds.
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress("127.0.0.1", localPort), 1000);
                logger.info("kubectl port-forward listens on " + localPort);
                return true;
            } catch (IOException e) {
                Thread.sleep(200L);
            }
        }
        // Reached on timeout or cancel; the port-forward process is left as it is.
        return false;
    }

    /**
     * Creates the logs folder as a side effect, so the file can serve directly as a redirect
     * target.
     */
    private static File getPortForwardLog(int localPort) {
        File log = new File(EdasRegistryConstants.EDAS_LOGS, "port-forward-" + localPort + ".log");
        log.getParentFile().mkdirs();
        return log;
    }
}
