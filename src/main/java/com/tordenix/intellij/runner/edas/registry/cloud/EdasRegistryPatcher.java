/*
 * Prepares a run configuration to connect a local process to a cloud service registry. `patch`
 * runs a fixed chain of steps, and all of them share one `EdasRegistryContext` that earlier steps
 * fill and later steps read. The steps pick free local ports, then get either credentials
 * (EDAS/SAE) or a registry domain (MSE). They download local tools, deploy a proxy pod and
 * port-forward to it when the proxy is Kubernetes-based, start etrans, and finally write agent
 * properties and JVM parameters. Any `Throwable` stops the chain, shows and logs an error, and
 * cleans the context. The logger is closed in every case.
 */
package com.tordenix.intellij.runner.edas.registry.cloud;

import com.tordenix.intellij.model.edas.EdasFlowControlType;
import com.tordenix.intellij.model.edas.config.EdasPreferenceModel;
import com.tordenix.intellij.model.edas.config.EdasProxyModel;
import com.tordenix.intellij.model.edas.config.EdasProxyProfile;
import com.tordenix.intellij.model.edas.exception.EdasEtransStartException;
import com.tordenix.intellij.model.edas.registry.cloud.EdasRegistryContext;
import com.tordenix.intellij.runner.edas.EdasComponentUtils;
import com.tordenix.intellij.runner.edas.EdasLocalEnvUtils;
import com.tordenix.intellij.runner.edas.container.EdasContainerHelper;
import com.tordenix.intellij.runner.edas.registry.PatchResult;
import com.tordenix.intellij.service.edas.registry.EdasServiceConnectLogger;
import com.tordenix.intellij.service.edas.registry.EdasServiceConnectUtils;
import com.tordenix.intellij.service.edas.registry.PortManager;
import com.tordenix.intellij.service.edas.registry.cloud.ArmsAgentManager;
import com.tordenix.intellij.service.edas.registry.cloud.ConnectAgentManager;
import com.tordenix.intellij.service.edas.registry.cloud.EdasRegistryJvmParamManager;
import com.tordenix.intellij.service.edas.registry.cloud.EtransManager;
import com.tordenix.intellij.service.edas.registry.cloud.KubeCtlManager;
import com.tordenix.intellij.service.edas.registry.cloud.SocksPandoraManager;
import com.tordenix.intellij.service.edas.registry.cloud.SpasKeyManager;
import com.tordenix.intellij.util.ExceptionUtils;
import com.intellij.execution.Executor;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Condition;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Holds only static helpers and no fields, so nothing is kept between calls to patch.
 */
public class EdasRegistryPatcher {

    /**
     * The returned result gets its context and the success flag only after every step has
     * finished. On any failure the same result object is returned without either being set.
     */
    public static PatchResult patch(Executor executor, Project project, String configName, List<String> vmParams, Map<String, String> environments, boolean isTomcatProfile,
            EdasPreferenceModel.WorkSpace workSpace, EdasPreferenceModel.EdasServiceConnectModel connectModel) {
        // Starts as null so the catch and finally blocks can tell whether getLogger succeeded
        // before they use it.
        EdasServiceConnectLogger logger = null;
        PatchResult result = new PatchResult();
        // Created outside the try so the catch block can clean up whatever a partly finished chain
        // of steps already put into it.
        EdasRegistryContext connectContext = new EdasRegistryContext();
        try {
            String projectName = project.getName();
            logger = EdasComponentUtils.getLogger(projectName, configName);
            // Runs before any setup and can block the caller: up to about 8 seconds for the
            // confirm dialog, or a whole modal progress run when called on the dispatch thread.
            showTips(project, workSpace, connectModel);

            connectContext.setProject(project);
            connectContext.setConfigName(configName);
            connectContext.setExecutor(executor);

            EdasComponentUtils.setProxyProfile(connectModel, connectContext, logger);
            preCheck();
            // Must run before initFlowControl, which branches on the flow control type that
            // preInit stores.
            preInit(connectModel, connectContext);
            // All three ports are chosen up front and stored as context values, so later steps
            // such as startEtrans and setupJVMParams can read them.
            setHsfPort(connectModel, connectContext, logger);
            setLocalSocksPort(connectModel, connectContext, logger);
            setLocalDnsPort(connectModel, connectContext, logger);
            // EDAS/SAE products fetch credentials and flow-control setup, MSE products only
            // resolve a registry domain, and any other product does neither before the shared
            // downloads.
            if (connectModel.isEdasOrSaeProduct()) {
                getSecureToken(connectModel, connectContext, logger);
                initFlowControl(project, connectModel, connectContext, logger);
                storeSpasKey(connectContext, logger);
                downloadSocksPandora(logger, project);
                if (ArmsAgentManager.useArmsAgent(connectModel, project)) {
                    downloadArmsAgent(logger, project);
                    updateArmsAgentProperties(connectModel, connectContext, logger);
                }
            } else if (connectModel.isMseProduct()) {
                getRegistryDomain(connectModel, connectContext, logger);
            }
            downloadEtrans(logger, project);
            downloadEdasNioSocksJar(logger, project);
            downloadConnectAgent(logger, project);

            // Order matters in this block: kubectl must exist before the deployment is applied,
            // and portForward needs the pod name that applyProxyDeployment writes into the
            // context.
            if (connectContext.getProxyProfile().isKubernetesProxy()) {
                downloadKubectl(logger, project);
                applyProxyDeployment(executor, connectModel, connectContext, project, logger);
                portForward(executor, connectModel, connectContext, project, logger);
            }
            // Runs after the optional port-forward, so the context already holds the local SSH
            // port and forwarding process when etrans starts.
            startEtrans(executor, connectModel, connectContext, project, logger);
            updateConnectAgentProperties(connectModel, connectContext, logger);
            setupJVMParams(vmParams, environments, isTomcatProfile, connectModel, connectContext, logger);
            EdasComponentUtils.report(false, connectModel, connectContext);

            result.setContext(connectContext);
            result.setSuccess(true);
        } catch (Throwable ex) {
            ex.printStackTrace();
            String msg;
            // An etrans start failure points the user to the one-click diagnosis in the settings
            // panel. Every other failure points to the log file path for this project and
            // configuration.
            if (ex instanceof EdasEtransStartException) {
                msg = "端云互联启用失败: "+ ex.getMessage();
                msg = msg + "\n您也可以使用 端云互联 配置面板上的\"一键诊断\"来协助排查问题。";
            } else {
                msg = "端云互联启用失败: "+ ex.getMessage();
                msg = msg + "\n日志详情：" + EdasComponentUtils.getLogPath(project.getName(), configName);
            }

            EdasServiceConnectUtils.alertError(msg);
            if (logger != null) {
                logger.info(msg);
                logger.info(ExceptionUtils.getExceptionStack(ex));
            }
            // Releases resources made by the steps that did finish. The finally block still closes
            // the logger after this return.
            cleanResource(connectContext);
            return result;
        } finally {
            if (logger != null) {
                logger.close();
            }
        }
        return result;
    }

    /**
     * Builds the message line by line. Each optional hint is added with the platform line
     * separator, and subscribeOnly only appends a mode marker to the first line.
     */
    private static String getTipsMsg(Project project, EdasPreferenceModel.WorkSpace workSpace, EdasPreferenceModel.EdasServiceConnectModel connectModel,
                                     boolean subscribeOnly) {
        String subscribeOnlyMode = "";
        if (subscribeOnly) {
            subscribeOnlyMode = "(只订阅模式)";
        }
        // Only the PROJECT type is labelled as a project. Any other workspace type is labelled as
        // a module.
        String workspacePrefix = workSpace.getType() == EdasPreferenceModel.Type.PROJECT ? "项目 " + workSpace.getName() : "模块 " + workSpace.getName();
        String msg = workspacePrefix + ":" + "端云互联" + "已启用" + subscribeOnlyMode;
        if (connectModel.isEdasOrSaeProduct() && !SocksPandoraManager.isSocksPandoraDownloaded()) {
            msg += EdasServiceConnectUtils.getLineSeperator() + "* 本地环境即将初始化，请稍候；";
        }
        if (ArmsAgentManager.useArmsAgent(connectModel, project)) {
            msg += EdasServiceConnectUtils.getLineSeperator() + "* ArmsAgent已启用（可通过高级配置关闭）；";
        }

        // The hint about auto-closing is added whenever there is no advanced model or auto-close
        // is off, which is exactly the case where showTips uses the confirm dialog.
        if (connectModel.getAdvanceModel() == null || !connectModel.getAdvanceModel().isAutoCloseTips()) {
            msg += EdasServiceConnectUtils.getLineSeperator() + "* 此提示可通过高级配置自动关闭；";
        }
        return msg;
    }

    private static void showTips(Project project, EdasPreferenceModel.WorkSpace workSpace, EdasPreferenceModel.EdasServiceConnectModel connectModel) throws Exception {
        boolean subscribeOnly = connectModel.isSubscribeOnly();

        String msg = getTipsMsg(project, workSpace, connectModel, subscribeOnly);

        // Auto-close needs a non-null advanced model with the flag set and a positive delay. For
        // example, the flag on with 0 millis still falls through to the confirm dialog.
        boolean autoClose = connectModel.getAdvanceModel() != null && connectModel.getAdvanceModel().isAutoCloseTips();
        long timeout = 0;
        if (autoClose) {
            timeout = connectModel.getAdvanceModel().getAutoCloseMillis();
        }

        if (autoClose && timeout > 0) {
            showTipsAutoClose(project, msg, timeout);
        } else {
            showTipsWithConfirm(msg);
        }
    }

    /**
     * Shows the message in a non-cancellable progress dialog held open for timeout milliseconds.
     * On the dispatch thread this blocks the caller; on any other thread it only schedules the
     * dialog and returns at once.
     */
    private static void showTipsAutoClose(Project project, String msg, long timeout) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Inside runProcessWithProgressSynchronously this returns the indicator of the
                    // dialog that is running, so the text and full bar appear there.
                    ProgressIndicator indicator = ProgressManager.getInstance().getProgressIndicator();
                    indicator.setText(msg);
                    indicator.setFraction(1.0);
                    // The sleep is what keeps the dialog visible. An interruption is only printed
                    // and ends the wait early.
                    Thread.sleep(timeout);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        if (ApplicationManager.getApplication().isDispatchThread()) {
            ProgressManager.getInstance().runProcessWithProgressSynchronously(runnable, "端云互联", false, project);
        } else {
            ApplicationManager.getApplication().invokeLater(new Runnable() {
                @Override
                public void run() {
                    ProgressManager.getInstance().runProcessWithProgressSynchronously(runnable, "端云互联", false, project);
                }
            }, ModalityState.any());
        }
    }

    /**
     * Two semaphores report progress from the UI thread: shown is released just before the modal
     * dialog opens, and known after the user closes it.
     */
    private static void showTipsWithConfirm(String msg) throws Exception {
        // wait at most 3 seconds for the dialog to appear, then up to 5 seconds for it to be confirmed
        long showTipsTime = System.currentTimeMillis() + 3000;
        // Passed to invokeLater as the expiry condition, so the dialog is dropped if the UI thread
        // has not reached it within the 3-second window.
        Condition expired = new Condition() {
            @Override
            public boolean value(Object o) {
                return System.currentTimeMillis() > showTipsTime;
            }
        };

        Semaphore shown = new Semaphore(0);
        Semaphore known = new Semaphore(0);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                shown.release(1);
                Messages.showInfoMessage(msg, "Info");
                known.release(1);
            }
        };

        // invokeAndWait returns only after the runnable finishes, so on the dispatch thread both
        // permits are already released and the loop below ends on its first check.
        if (ApplicationManager.getApplication().isDispatchThread()) {
            ApplicationManager.getApplication().invokeAndWait(runnable, ModalityState.any());
        } else {
            ApplicationManager.getApplication().invokeLater(runnable, ModalityState.any(), expired);
        }
        boolean isShown = false;
        // Polls without blocking once a second until the dialog has opened or the deadline passes.
        // For example, if the dialog opens at 1.5 s, the check after the second sleep (t≈2 s) sees
        // it.
        while (true) {
            isShown = shown.tryAcquire(1);
            if (isShown) {
                break;
            } else if (System.currentTimeMillis() > showTipsTime) {
                break;
            }
            Thread.sleep(1000L);
        }

        // If the dialog opened, waits at most 5 seconds for it to be closed and then continues
        // either way. The tryAcquire result is ignored, so setup goes on even while the dialog is
        // still open.
        if (isShown) {
            known.tryAcquire(5, TimeUnit.SECONDS);
        }
    }

    /**
     * Times a single getLocalHost call. More than 1000 ms fails the whole patch with a hint to run
     * diagnosis, and an unresolvable host is rethrown as a plain Exception with its message.
     */
    private static void preCheck() throws Exception {
        // get local host will be slow
        try {
            long start = System.currentTimeMillis();
            InetAddress.getLocalHost();
            long end = System.currentTimeMillis();
            if (end - start > 1000) {
                throw new Exception("获取本地地址过慢，请使用一键诊断进行排查");
            }
        } catch (UnknownHostException e) {
            throw new Exception("Get localhost failed: " + e.getMessage());
        }
    }

    /**
     * Sets a flow control type only when flow control is enabled. DPATH is chosen when there is no
     * app, no cluster type, or cluster type 2; for example, type 1 gives SWIM_LANE.
     */
    private static void preInit(EdasPreferenceModel.EdasServiceConnectModel model, EdasRegistryContext connectContext) {
        if (model.isEnableFlowControl()) {
            boolean isEcsClusterFlowControl = model.getApp() == null || model.getApp().getNewClusterType() == null || model.getApp().getNewClusterType() == 2;
            connectContext.setFlowControlType(isEcsClusterFlowControl ? EdasFlowControlType.DPATH : EdasFlowControlType.SWIM_LANE);
        }
    }

    /**
     * 设置HSF可用端口
     */
    private static void setHsfPort(EdasPreferenceModel.EdasServiceConnectModel model, EdasRegistryContext connectContext, EdasServiceConnectLogger logger) throws Exception {
        logger.info("Generate hsf port...");
        // -1 means no free TCP port was found in the range. The port is stored in the context as a
        // string.
        int hsfPort = PortManager.getAvailablePortForTcp(12200, 12300);
        if (hsfPort == -1) {
            throw new Exception("No available port(12200 - 12300) found for HSF");
        }
        connectContext.setHsfPort(String.valueOf(hsfPort));
        logger.info("Generate hsf port successfully.");
    }

    private static void setLocalSocksPort(EdasPreferenceModel.EdasServiceConnectModel model, EdasRegistryContext connectContext, EdasServiceConnectLogger logger) throws Exception {
        logger.info("Generate local connect port...");
        // Same pattern as the HSF port, over a separate range, so the two ports do not come from
        // the same range.
        int socksPort = PortManager.getAvailablePortForTcp(1080, 1180);
        if (socksPort == -1) {
            throw new Exception("No available port(1080 - 1180) found for local connect port.");
        }
        connectContext.setLocalSocksPort(String.valueOf(socksPort));
        logger.info("Generate local connect port successfully.");
    }

    private static void setLocalDnsPort(EdasPreferenceModel.EdasServiceConnectModel model, EdasRegistryContext connectContext,
            EdasServiceConnectLogger logger) throws Exception {
        logger.info("Generate local dns port...");
        // Checked for UDP rather than TCP, unlike the other two ports.
        int port = PortManager.getAvailablePortForUdp(7000, 7100);
        if (port == -1) {
            throw new Exception("No available port(7000 - 7100) found for local dns port.");
        }
        connectContext.setLocalDnsPort(String.valueOf(port));
        logger.info("Generate local dns port successfully.");
    }

    private static void getSecureToken(EdasPreferenceModel.EdasServiceConnectModel model, EdasRegistryContext connectContext, EdasServiceConnectLogger logger) throws Exception {
        logger.info("Get secure token...");
        // Fills the access and secret key into the context, and a missing one of either is treated
        // as bad credentials.
        SpasKeyManager.setSecureToken(model, connectContext);
        if (connectContext.getAccessKey() == null || connectContext.getSecretKey() == null) {
            throw new Exception("Failed to get secure token, please confirm your ak/sk is correct");
        }
        logger.info("Get secure token successfully.");
    }

    private static void getRegistryDomain(EdasPreferenceModel.EdasServiceConnectModel model, EdasRegistryContext connectContext,
            EdasServiceConnectLogger logger) throws Exception {
        logger.info("Get registry domain...");
        // For MSE this replaces the credential steps and stores the address server host that later
        // steps read from the context.
        connectContext.setAddressServerHost(EdasComponentUtils.getMseRegistry(model));
        logger.info("Get registry domain.");
    }

    private static void storeSpasKey(EdasRegistryContext connectContext, EdasServiceConnectLogger logger) {
        logger.info("Store spas key...");
        // Relies on getSecureToken having already put the keys into the context.
        SpasKeyManager.storeSpasKey(connectContext);
        logger.info("Store spas key successfully, you can check it in " + SpasKeyManager.EDAS_SPAS_KEY);
    }

    private static void downloadSocksPandora(EdasServiceConnectLogger logger, Project project) throws Exception {
        EdasLocalEnvUtils.downloadSocksPandora(project, logger);
    }

    private static void downloadEdasNioSocksJar(EdasServiceConnectLogger logger, Project project) throws Exception {
        EdasLocalEnvUtils.downloadEdasNioSocksJar(logger, project);
    }

    private static void downloadConnectAgent(EdasServiceConnectLogger logger, Project project) throws Exception {
        EdasLocalEnvUtils.downloadConnectAgent(logger, project);
    }

    /**
     * download etrans
     */
    private static void downloadEtrans(EdasServiceConnectLogger logger, Project project) throws Exception {
        EdasLocalEnvUtils.downloadEtrans(logger, project);
    }

    /**
     * After the context's own cleanup, also clears the port-forward process and deployment name
     * references.
     */
    private static void cleanResource(EdasRegistryContext connectContext) {
        connectContext.cleanResource();
        connectContext.setPortForwardProcess(null);
        connectContext.setProxyDeploymentName(null);
    }

    private static void applyProxyDeployment(
            Executor executor,
            EdasPreferenceModel.EdasServiceConnectModel model,
            EdasRegistryContext connectContext,
            Project project,
            EdasServiceConnectLogger logger) throws Exception {
        String regionId = model.getRegion().getRegionId();
        EdasProxyProfile proxyProfile = connectContext.getProxyProfile();
        // Only the first proxy entry is used. An empty list throws here, and patch catches that
        // like any other step failure.
        EdasProxyModel proxyModel = proxyProfile.getProxyList().get(0);
        String configFile = proxyModel.getConfigFile();
        String k8sNamespace = proxyModel.getK8sNamespace();
        String deploymentName = EdasContainerHelper.generateProxyDeployName();
        String runId = EdasContainerHelper.generateRunId();
        String kubeCtl = KubeCtlManager.getTargetKubectl();
        // The name is recorded before the deployment is applied, so cleanup can find it even if
        // applying fails.
        connectContext.setProxyDeploymentName(deploymentName);
        String podName = EdasLocalEnvUtils.applyNewProxyDeployment(logger, project, kubeCtl, configFile, deploymentName, runId, k8sNamespace, regionId);
        // A null pod name aborts the chain, because portForward needs it to reach the pod.
        if (podName == null) {
            throw new Exception("PodName in proxy deployment is null");
        }
        connectContext.setProxyPodName(podName);
    }

    private static void portForward(
            Executor executor,
            EdasPreferenceModel.EdasServiceConnectModel model,
            EdasRegistryContext connectContext,
            Project project,
            EdasServiceConnectLogger logger) throws Exception {
        // Config file and namespace come from the context here, while the pod name is the one
        // applyProxyDeployment stored.
        String configFile = connectContext.getKubernetesConfig();
        String k8sNamespace = connectContext.getKubernetesNamespace();
        String podName = connectContext.getProxyPodName();
        String kubeCtl = KubeCtlManager.getTargetKubectl();
        int localSshPort = PortManager.getAvailablePortForTcp(6571, 7571);
        connectContext.setLocalSshPort(localSshPort);
        // Forwards the chosen local port to port 22 in the pod. The process is stored before the
        // success check so cleanup can reach it if the check fails.
        Process p = EtransManager.portForward(kubeCtl, configFile, podName, localSshPort, 22, k8sNamespace);
        connectContext.setPortForwardProcess(p);
        boolean success = EtransManager.checkPortForwardIfSuccess(p, localSshPort, null, logger);
        if (!success) {
            throw new Exception("Failed to execute kubectl port-forward");
        }
    }

    /**
     * start etrans
     */
    private static void startEtrans(Executor executor, EdasPreferenceModel.EdasServiceConnectModel model, EdasRegistryContext connectContext, Project project,
            EdasServiceConnectLogger logger) throws Exception {
        logger.info("Start etrans...");
        EtransManager.startEtrans(executor, model, connectContext, project, logger);
        logger.info("Start etrans successfully.");
    }

    private static void updateConnectAgentProperties(EdasPreferenceModel.EdasServiceConnectModel model, EdasRegistryContext connectContext,
            EdasServiceConnectLogger logger) {
        ConnectAgentManager.updatePropertiesFile(model, connectContext, logger);
    }

    private static void setupJVMParams(List<String> vmParams, Map<String, String> environments, boolean isRunTomcatProfile, EdasPreferenceModel.EdasServiceConnectModel model,
            EdasRegistryContext connectContext, EdasServiceConnectLogger logger) throws Exception {
        logger.info("Setup jvm params...");
        // The returned string is used only for the log line. The actual changes go into the
        // vmParams and environments passed in.
        String params = EdasRegistryJvmParamManager.setupJVMParams(vmParams, environments, isRunTomcatProfile, model, connectContext);
        logger.info("Setup jvm params successfully, params: " + params);
    }

    private static String getCachedProjectConfigurationKey(String projectName, String configurationName) {
        return projectName + ":" + configurationName;
    }

    /**
     * With flow control on, the ARMS agent is always downloaded, and DPATH additionally requires
     * prepareDpath to succeed. With it off, the app id is a fresh random UUID on each run.
     */
    private static void initFlowControl(Project project, EdasPreferenceModel.EdasServiceConnectModel model,
            EdasRegistryContext connectContext, EdasServiceConnectLogger logger) throws Exception {
        if(model.isEnableFlowControl()){
            downloadArmsAgent(logger, project);
            if(EdasFlowControlType.DPATH.equals(connectContext.getFlowControlType())){
                if(!EdasComponentUtils.prepareDpath(model, connectContext, logger)) {
                    throw new Exception("准备全链路环境失败，请确认当前应用及分组已加入全链路流控。");
                }
            }
        } else {
            connectContext.setAppId(UUID.randomUUID().toString());
        }
    }

    private static void updateArmsAgentProperties(EdasPreferenceModel.EdasServiceConnectModel model, EdasRegistryContext connectContext,
            EdasServiceConnectLogger logger) throws Exception {
        // Runs only when useArmsAgent is true, after downloadArmsAgent in the same branch.
        ArmsAgentManager.updateAgentProperties(connectContext, model);
    }

    private static void downloadKubectl(EdasServiceConnectLogger logger, Project project) throws Exception {
        EdasLocalEnvUtils.downloadKubectl(logger, project);
    }

    private static void downloadArmsAgent(EdasServiceConnectLogger logger, Project project) throws Exception {
        EdasLocalEnvUtils.downloadArmsAgent(logger, project);
    }
}
