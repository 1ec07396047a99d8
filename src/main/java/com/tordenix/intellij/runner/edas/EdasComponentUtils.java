/*
 * Static helpers of the cloud-local connect run: they open the run's log, copy the stored proxy
 * choice and the chosen application into an EdasRegistryContext, look up the MSE registry address
 * and check the project SDK. getLogger and report build the same path with getLogPath, so report
 * appends its line to the file that getLogger emptied when the run started. Most helpers report a
 * failure by throwing a plain Exception with a readable message, while prepareDpath returns false
 * instead.
 */
package com.tordenix.intellij.runner.edas;

import com.tordenix.intellij.model.edas.EdasAppModel;
import com.tordenix.intellij.model.edas.config.EdasPreferenceModel;
import com.tordenix.intellij.model.edas.config.EdasProxyModel;
import com.tordenix.intellij.model.edas.config.EdasProxyProfile;
import com.tordenix.intellij.model.edas.registry.cloud.EdasRegistryConstants;
import com.tordenix.intellij.model.edas.registry.cloud.EdasRegistryContext;
import com.tordenix.intellij.service.edas.registry.EdasServiceConnectLogger;
import com.tordenix.intellij.service.edas.registry.cloud.MseRegistryManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.JavaSdkVersion;
import com.intellij.openapi.projectRoots.JavaSdkVersionUtil;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.roots.ProjectRootManager;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;

/**
 * Helpers of the cloud-local connect run.
 */
public class EdasComponentUtils {
    /**
     * A new log of the run; an older one of the same run configuration is replaced.
     */
    public static EdasServiceConnectLogger getLogger(String projectName, String configName) throws IOException {
        // With append set to false the file is truncated, so the previous log of the same project
        // and configuration is emptied here.
        return new EdasServiceConnectLogger(getLogPath(projectName, configName), false);
    }

    public static String getLogPath(String projectName, String configName) {
        // For example, project "shop" with configuration "local" gives EDAS_LOGS/shop/local.log,
        // using the platform's separator.
        return EdasRegistryConstants.EDAS_LOGS + File.separator + projectName + File.separator + configName + ".log";
    }

    /**
     * Puts the stored proxy list in the context; the first proxy is the one used.
     */
    public static void setProxyProfile(EdasPreferenceModel.EdasServiceConnectModel connectModel, EdasRegistryContext connectContext,
            EdasServiceConnectLogger logger) throws Exception {
        EdasProxyProfile profile = EdasProxyProfile.load();
        // An empty list throws before the context is touched, so on this error the context keeps
        // its earlier proxy settings.
        if (profile.getProxyList().isEmpty()) {
            throw new Exception("No proxy found, please add one in Settings > Microservice > EDAS Proxy");
        }
        // The whole profile is stored, so report can later read isKubernetesProxy from the
        // context.
        connectContext.setProxyProfile(profile);
        if (profile.isKubernetesProxy()) {
            // Only the entry at index 0 is used; any further proxies in the list are ignored here.
            EdasProxyModel proxy = profile.getProxyList().get(0);
            connectContext.setKubernetesConfig(proxy.getConfigFile());
            connectContext.setKubernetesNamespace(proxy.getK8sNamespace());
            logger.info("Use kubernetes proxy, namespace: " + proxy.getK8sNamespace());
        } else {
            logger.info("Use proxy " + profile.getProxyList().get(0).getHost());
        }
    }

    public static String getMseRegistry(EdasPreferenceModel.EdasServiceConnectModel model) throws Exception {
        // Only the cluster is checked here, and the region is read directly from the model.
        if (model.getMseCluster() == null) {
            throw new Exception("MSE cluster is empty");
        }
        String registry = MseRegistryManager.getIntranetRegistry(model.getRegion().getRegionId(), model.getMseCluster().getInstanceId());
        // A null address is turned into an exception that names the cluster's instance id.
        if (registry == null) {
            throw new Exception("Failed to get registry address of MSE cluster " + model.getMseCluster().getInstanceId());
        }
        return registry;
    }

    /**
     * Registers the local instance for DPATH flow control; false when no application is chosen.
     */
    public static boolean prepareDpath(EdasPreferenceModel.EdasServiceConnectModel model, EdasRegistryContext connectContext,
            EdasServiceConnectLogger logger) {
        EdasAppModel app = model.getApp();
        // This rejects three cases: no application, a blank id, and the id of the SELECT_TIPS
        // placeholder.
        if (app == null || StringUtils.isBlank(app.getAppId()) || EdasAppModel.SELECT_TIPS.getAppId().equals(app.getAppId())) {
            logger.info("DPATH needs an application.");
            return false;
        }
        connectContext.setAppId(app.getAppId());
        // Each call makes a new random id with a "local-" prefix, so repeated preparations get
        // different ids.
        connectContext.setEccId("local-" + UUID.randomUUID());
        logger.info("DPATH id: " + connectContext.getEccId());
        return true;
    }

    /**
     * Writes the run's statistics to its log.
     */
    public static void report(boolean failed, EdasPreferenceModel.EdasServiceConnectModel model, EdasRegistryContext connectContext) {
        // This rebuilds the getLogger path from the context's project and configuration name, so
        // the line lands in the same run's log.
        String path = getLogPath(connectContext.getProject().getName(), connectContext.getConfigName());
        // The log is opened in append mode and closed by try-with-resources once the single line
        // is written.
        try (EdasServiceConnectLogger logger = new EdasServiceConnectLogger(path, true)) {
            logger.info("Report: " + (failed ? "failed" : "ok")
                    + ", product=" + model.getProduct()
                    + ", flowControl=" + connectContext.getFlowControlType()
                    + ", kubernetesProxy=" + connectContext.getProxyProfile().isKubernetesProxy()
                    + ", subscribeOnly=" + model.isSubscribeOnly());
        } catch (IOException e) {
            // The IOException is only printed, so report itself never throws it.
            e.printStackTrace();
        }
    }

    /**
     * True when the project SDK is Java 9 or later.
     */
    public static boolean isGreaterThanJdk8(Project project) {
        Sdk sdk = ProjectRootManager.getInstance(project).getProjectSdk();
        // With no project SDK, or a version that can't be resolved, the result is false.
        JavaSdkVersion version = sdk == null ? null : JavaSdkVersionUtil.getJavaSdkVersion(sdk);
        // For example, JDK 1.8 gives false and JDK 11 gives true.
        return version != null && version.isAtLeast(JavaSdkVersion.JDK_1_9);
    }

    /**
     * Doubles backslashes so a Windows path survives a properties file.
     */
    public static String escapeWindowsPath(String path) {
        // For example, C:\a\b becomes C:\\a\\b, because loading a properties file treats a single
        // backslash as an escape.
        return path.replace("\\", "\\\\");
    }
}
