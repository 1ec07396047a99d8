/*
 * Decides whether a connected run should load the ARMS agent, downloads and unpacks that agent
 * into a local directory, and rewrites the agent's config file for the chosen region. Two region
 * maps are filled once in the static block: one gives the collector host and the other gives the
 * endpoint host for each region ID. useArmsAgent accepts only regions in the first map, and
 * updateAgentProperties reads both maps. Both downloadAgent variants take one shared lock and
 * re-check isAgentDownloaded inside it, so a second caller finds the work done. downloadAndExtract
 * keeps a marker file in place during the unzip, so a half-extracted agent reports as not
 * downloaded. getAgentJarPath throws until a download has finished.
 */
package com.tordenix.intellij.service.edas.registry.cloud;

import com.tordenix.intellij.model.edas.EdasAppModel;
import com.tordenix.intellij.model.edas.EdasServiceConnectAdvanceModel;
import com.tordenix.intellij.model.edas.agent.AgentConstants;
import com.tordenix.intellij.model.edas.config.EdasPreferenceModel;
import com.tordenix.intellij.model.edas.registry.cloud.EdasRegistryConstants;
import com.tordenix.intellij.model.edas.registry.cloud.EdasRegistryContext;
import com.tordenix.intellij.runner.edas.EdasComponentUtils;
import com.tordenix.intellij.service.edas.registry.EdasServiceConnectLogger;
import com.tordenix.intellij.service.edas.registry.EdasServiceConnectUtils;
import com.tordenix.intellij.util.ExceptionUtils;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import org.apache.commons.lang.StringUtils;

public class ArmsAgentManager {

    public static final String ARMS_AGENT_REMOTE_ZIP = "https://edas-bj.oss-cn-beijing.aliyuncs.com/etrans/3.0.0/ArmsAgent.zip";
    public static final String ARMS_AGENT_LOCAL_ZIP = AgentConstants.AGENT_DIR_3_0_0 + File.separator + "ArmsAgent.zip";
    public static final String ARMS_AGENT_DIR = AgentConstants.AGENT_DIR_3_0_0 + File.separator + "ArmsAgent";
    /**
     * Marker file that exists only while the zip is being unpacked.
     */
    public static final String ARMS_AGENT_EXTRACTING = AgentConstants.AGENT_DIR_3_0_0 + File.separator + "extracting_agent";
    private static final String ARMS_AGENT_JAR = ARMS_AGENT_DIR + File.separator + "arms-bootstrap-1.7.0-SNAPSHOT.jar";
    /**
     * Guards downloadAndExtract for both the blocking and the background download paths.
     */
    private static final Object downloadLockObj = new Object();
    private static final Map<String, String> regionToIp = new ConcurrentHashMap<>();
    private static final Map<String, String> regionToEndpoint = new ConcurrentHashMap<>();
    static {
        regionToIp.put("cn-beijing", "arms-dc-bj.aliyuncs.com");
        regionToIp.put("cn-hangzhou", "arms-dc-hz.aliyuncs.com");
        regionToIp.put("cn-shanghai", "arms-dc-sh.aliyuncs.com");
        regionToIp.put("cn-qingdao", "arms-dc-qd.aliyuncs.com");
        regionToIp.put("cn-shenzhen", "arms-dc-sz.aliyuncs.com");
        regionToIp.put("cn-zhangjiakou", "arms-dc-zb.aliyuncs.com");
        regionToIp.put("cn-hongkong", "arms-dc-hk.aliyuncs.com");
        regionToIp.put("ap-southeast-1", "arms-dc-sg.aliyuncs.com");

        regionToEndpoint.put("cn-beijing", "addr-bj-internal.edas.aliyun.com");
        regionToEndpoint.put("cn-hangzhou", "addr-hz-internal.edas.aliyun.com");
        regionToEndpoint.put("cn-shanghai", "addr-sh-internal.edas.aliyun.com");
        regionToEndpoint.put("cn-qingdao", "addr-qd-internal.edas.aliyun.com");
        regionToEndpoint.put("cn-shenzhen", "addr-sz-internal.edas.aliyun.com");
        regionToEndpoint.put("cn-zhangjiakou", "addr-cn-zhangjiakou-internal.edas.aliyun.com");
        regionToEndpoint.put("cn-hongkong", "addr-hk-internal.edas.aliyuncs.com");
        regionToEndpoint.put("ap-southeast-1", "addr-singapore-internal.edas.aliyun.com");
    }

    /**
     * The checks run in this order: a non-EDAS product is false; flow control is true whatever the
     * disable switch or JDK says; the advanced disable switch is false. Otherwise a mapped region,
     * a real app and JDK 8 or lower are all required. For example, cn-beijing with an app picked
     * gives true on JDK 8 and false on JDK 11.
     */
    public static boolean useArmsAgent(EdasPreferenceModel.EdasServiceConnectModel connectModel, Project project) {
        if (!connectModel.isEdasProduct()) {
            return false;
        }

        if (connectModel.isEnableFlowControl()) {
            return true;
        }

        if (connectModel.getAdvanceModel() != null && connectModel.getAdvanceModel().isDisableArmsAgent()) {
            return false;
        }

        // A null project counts as not newer than JDK 8.
        boolean isGreaterThanJdk8 = project != null && EdasComponentUtils.isGreaterThanJdk8(project);

        if (connectModel.getRegion() != null &&
                connectModel.getApp() != null && StringUtils.isNotBlank(connectModel.getApp().getAppId()) &&
                !EdasAppModel.SELECT_TIPS.getAppId().equals(connectModel.getApp().getAppId()) &&
                regionToIp.containsKey(connectModel.getRegion().getRegionId()) &&
                !isGreaterThanJdk8) {
            return true;
        }

        return false;
    }

    public static void updateAgentProperties(EdasRegistryContext connectContext, EdasPreferenceModel.EdasServiceConnectModel connectModel) throws Exception {
        // read content

        String armsConfigFile = ARMS_AGENT_DIR + File.separator + "arms-agent.config";
        // Throws if the agent has not been extracted yet, so this needs a finished download first.
        byte[] bytes = Files.readAllBytes(Paths.get(armsConfigFile));
        String s = new String(bytes, StandardCharsets.UTF_8);
        String regionId = connectModel.getRegion().getRegionId();
        // Each pattern replaces the value up to the next whitespace; a key missing from the file
        // is left missing.
        s = s.replaceAll("profiler.acm.region.id=[^\\s]+", "profiler.acm.region.id=" + regionId);
        s = s.replaceAll("profiler.collector.ip=[^\\s]+", "profiler.collector.ip=" + regionToIp.get(regionId));
        s = s.replaceAll("profiler.acm.endpoint=[^\\s]+", "profiler.acm.endpoint=" + regionToEndpoint.get(regionId));
        // Sampling is forced to 100 whatever value the file held.
        s = s.replaceAll("profiler.sampling.rate=\\d+", "profiler.sampling.rate=100");
        EdasServiceConnectAdvanceModel advanceModel = connectModel.getAdvanceModel();
        // Strips any trace block written by an earlier run, from "profiler.local.enable" to the
        // last "stringCacheTime=N" line, across line breaks. Without this, repeated runs would
        // stack duplicate blocks; the block is added again below only when trace is on.
        s = s.replaceAll("(?s)\nprofiler.local.enable.*profiler.local.stringCacheTime=[0-9]+\n", "");
        if (advanceModel != null && advanceModel.isEnableTrace()) {
            String projectName = connectContext.getProject().getName();
            String configName = connectContext.getConfigName();
            // One log per project and run configuration, for example <trace dir>/demo/Server.log.
            String logPath = EdasRegistryConstants.EDAS_LOGS_TRACE + File.separator + projectName + File.separator + configName + ".log";
            File logFile = new File(logPath);
            // Deleting and then touching leaves an empty log at the start of each run.
            if (logFile.exists()) {
                logFile.delete();
            }
            EdasServiceConnectUtils.touch(logFile);

            s += "\nprofiler.local.enable=true\n";
            s += "profiler.local.outputToStdout=true\n";
            s += "profiler.local.outputToLog=true\n";
            s += "profiler.local.logPath=" + EdasComponentUtils.escapeWindowsPath(logPath) + "\n";
            s += "profiler.local.regionId=" + regionId + "\n";
            s += "profiler.local.consoleDomain=arms.console.aliyun.com\n";
            s += "profiler.local.apiCacheCount=100000\n";
            s += "profiler.local.sqlCacheCount=1000\n";
            s += "profiler.local.stringCacheCount=1000\n";
            s += "profiler.local.apiCacheTime=10\n";
            s += "profiler.local.sqlCacheTime=5\n";
            s += "profiler.local.stringCacheTime=5\n";
        }
        // Overwrites the config in place, so the agent reads the edited values at its next start.
        Files.write(Paths.get(armsConfigFile),
                s.getBytes(StandardCharsets.UTF_8));
    }

    public static String getIpByRegion(String region) {
        return regionToIp.get(region);
    }

    public static String getEndpointByRegion(String region) {
        return regionToEndpoint.get(region);
    }

    public static String getAgentDirPath() {
        return ARMS_AGENT_DIR;
    }

    public static String getAgentJarPath() {
        if (isAgentDownloaded()) {
            return ARMS_AGENT_JAR;
        } else {
            throw new RuntimeException("Agent is not downloaded");
        }
    }

    public static boolean isAgentDownloaded() {
        // An agent whose extraction never finished still has its marker and is downloaded again.
        return new File(ARMS_AGENT_JAR).exists() && !new File(ARMS_AGENT_EXTRACTING).exists();
    }

    /**
     * Blocking variant: it checks once without the lock as a fast path and again under it. A
     * failure is swallowed after only its message is logged.
     */
    public static void downloadAgent(final EdasServiceConnectLogger logger) {
        if (isAgentDownloaded()) {
            return;
        }
        synchronized (downloadLockObj) {
            if (isAgentDownloaded()) {
                return;
            }
            try {
                downloadAndExtract(logger);
            } catch (Exception e) {
                logger.info(e.getMessage());
            }
        }
    }

    /**
     * Runs the download on a background thread and polls every 100 ms to update the progress bar,
     * leaving when the thread ends or the user cancels. Cancelling interrupts the thread.
     */
    public static void downloadAgent(final EdasServiceConnectLogger logger, ProgressIndicator indicator) throws Exception {
        if (!isAgentDownloaded()) {
            final Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        synchronized (downloadLockObj) {
                            if (isAgentDownloaded()) {
                                return;
                            }
                            downloadAndExtract(logger);
                        }
                    } catch (Exception e) {
                        logger.info("Exception occurs in downloading arms agent:" + e.getMessage());
                        logger.info(ExceptionUtils.getExceptionStack(e));
                    }
                }
            });
            t.start();

            // Expected zip size in bytes, so 16811995 bytes on disk shows about 0.5 progress.
            long totalSize = 33623991L;
            while (!indicator.isCanceled()) {
                File file = new File(ARMS_AGENT_LOCAL_ZIP);
                if (file.exists()) {
                    long fileSize = file.length();
                    double fraction = (double) fileSize / totalSize;
                    indicator.setFraction(fraction);
                }
                if (!t.isAlive()) {
                    break;
                }
                Thread.sleep(100L);
            }
            if (t.isAlive()) {
                t.interrupt();
            }
        }
    }

    /**
     * Both callers hold downloadLockObj, so only one thread deletes and rewrites the agent
     * directory at a time.
     */
    private static void downloadAndExtract(final EdasServiceConnectLogger logger) throws Exception {
        // remove dir
        File dir = new File(ARMS_AGENT_DIR);
        if (dir.exists()) {
            // Files first, folders last: a folder is deleted only once it is empty.
            try (Stream<Path> files = Files.walk(dir.toPath())) {
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }

        // Clears a leftover marker before the new download starts.
        File extractingAgent = new File(ARMS_AGENT_EXTRACTING);
        if (extractingAgent.exists()) {
            extractingAgent.delete();
        }

        // download zip
        EdasServiceConnectUtils.download(ARMS_AGENT_REMOTE_ZIP, ARMS_AGENT_LOCAL_ZIP, logger);
        // The marker is created only once the zip is complete. If unzip throws, the marker stays,
        // isAgentDownloaded stays false, and the next call downloads again.
        EdasServiceConnectUtils.touch(extractingAgent);
        EdasServiceConnectUtils.unzip(ARMS_AGENT_LOCAL_ZIP, AgentConstants.AGENT_DIR_3_0_0);
        // Removing the marker is what makes isAgentDownloaded return true.
        extractingAgent.delete();
    }
}
