/*
 * Collects the state of one cloud-local connect in mutable fields that the connect code fills step
 * by step: IDE project and run config, proxy profile and flow-control type, local ports, account
 * keys and registry address, the Kubernetes target and proxy pod, the etrans and port-forward
 * processes, and the remote gateway ip and ports. The two processes and the deployment name have
 * setters but no getters, so cleanResource is the only place here that uses them. cleanResource
 * tears down what was started, so it belongs after those fields have been set.
 */
package com.tordenix.intellij.model.edas.registry.cloud;

import com.tordenix.intellij.model.edas.EdasFlowControlType;
import com.tordenix.intellij.model.edas.config.EdasProxyProfile;
import com.tordenix.intellij.service.edas.registry.cloud.KubeCtlManager;
import com.intellij.execution.Executor;
import com.intellij.openapi.project.Project;

/**
 * What one cloud-local connect set up: ports, keys, the remote side etrans reports, and the
 * processes and proxy deployment to clean up.
 */
public class EdasRegistryContext {
    private Project project;
    private String configName;
    private Executor executor;
    private EdasProxyProfile proxyProfile;
    private EdasFlowControlType flowControlType;

    /**
     * Ports are kept as text, except localSshPort, which is an int and 0 until set.
     */
    private String hsfPort;
    private String localSocksPort;
    private String localDnsPort;
    private int localSshPort;

    private String accessKey;
    private String secretKey;
    private String addressServerHost;
    private String tenantId;
    private String appId;
    private String eccId;

    /**
     * cleanResource passes this and kubernetesNamespace to KubeCtlManager.deleteDeployment
     * together with proxyDeploymentName.
     */
    private String kubernetesConfig;
    private String kubernetesNamespace;
    /**
     * A non-null value is what makes cleanResource delete a deployment; while it is null, that
     * step is skipped.
     */
    private String proxyDeploymentName;
    private String proxyPodName;
    private Process portForwardProcess;
    private Process etransProcess;

    private String remoteGatewayIp;
    private String remoteHsfPort;
    private String remoteHttpPort;

    /**
     * Stops etrans and the port-forward and deletes the proxy deployment.
     */
    public void cleanResource() {
        // Each step checks only its own field, so a connect that stopped partway can still be
        // cleaned and only what was set is touched. The fields are not reset afterwards, so a
        // second call destroys the same processes again and repeats the delete.
        if (etransProcess != null) {
            // Process.destroy asks the process to end and returns without waiting for it to exit.
            etransProcess.destroy();
        }
        if (portForwardProcess != null) {
            portForwardProcess.destroy();
        }
        // Any exception from the delete is printed and swallowed, so this step never makes
        // cleanResource throw; by then both processes have already been told to stop.
        if (proxyDeploymentName != null) {
            try {
                KubeCtlManager.deleteDeployment(kubernetesConfig, kubernetesNamespace, proxyDeploymentName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public Project getProject() {
        return project;
    }

    public void setProject(Project project) {
        this.project = project;
    }

    public String getConfigName() {
        return configName;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }

    /**
     * The executor has no getter; this class only stores it.
     */
    public void setExecutor(Executor executor) {
        this.executor = executor;
    }

    public EdasProxyProfile getProxyProfile() {
        return proxyProfile;
    }

    public void setProxyProfile(EdasProxyProfile proxyProfile) {
        this.proxyProfile = proxyProfile;
    }

    public EdasFlowControlType getFlowControlType() {
        return flowControlType;
    }

    public void setFlowControlType(EdasFlowControlType flowControlType) {
        this.flowControlType = flowControlType;
    }

    public String getHsfPort() {
        return hsfPort;
    }

    public void setHsfPort(String hsfPort) {
        this.hsfPort = hsfPort;
    }

    public String getLocalSocksPort() {
        return localSocksPort;
    }

    public void setLocalSocksPort(String localSocksPort) {
        this.localSocksPort = localSocksPort;
    }

    public String getLocalDnsPort() {
        return localDnsPort;
    }

    public void setLocalDnsPort(String localDnsPort) {
        this.localDnsPort = localDnsPort;
    }

    public int getLocalSshPort() {
        return localSshPort;
    }

    public void setLocalSshPort(int localSshPort) {
        this.localSshPort = localSshPort;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getAddressServerHost() {
        return addressServerHost;
    }

    public void setAddressServerHost(String addressServerHost) {
        this.addressServerHost = addressServerHost;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getEccId() {
        return eccId;
    }

    public void setEccId(String eccId) {
        this.eccId = eccId;
    }

    public String getKubernetesConfig() {
        return kubernetesConfig;
    }

    public void setKubernetesConfig(String kubernetesConfig) {
        this.kubernetesConfig = kubernetesConfig;
    }

    public String getKubernetesNamespace() {
        return kubernetesNamespace;
    }

    public void setKubernetesNamespace(String kubernetesNamespace) {
        this.kubernetesNamespace = kubernetesNamespace;
    }

    /**
     * Setting a name arms the deployment delete in cleanResource; there is no getter.
     */
    public void setProxyDeploymentName(String proxyDeploymentName) {
        this.proxyDeploymentName = proxyDeploymentName;
    }

    public String getProxyPodName() {
        return proxyPodName;
    }

    public void setProxyPodName(String proxyPodName) {
        this.proxyPodName = proxyPodName;
    }

    /**
     * cleanResource destroys whatever process is set here; there is no getter.
     */
    public void setPortForwardProcess(Process portForwardProcess) {
        this.portForwardProcess = portForwardProcess;
    }

    /**
     * cleanResource destroys this process first, before the port-forward; there is no getter.
     */
    public void setEtransProcess(Process etransProcess) {
        this.etransProcess = etransProcess;
    }

    public String getRemoteGatewayIp() {
        return remoteGatewayIp;
    }

    public void setRemoteGatewayIp(String remoteGatewayIp) {
        this.remoteGatewayIp = remoteGatewayIp;
    }

    public String getRemoteHsfPort() {
        return remoteHsfPort;
    }

    public void setRemoteHsfPort(String remoteHsfPort) {
        this.remoteHsfPort = remoteHsfPort;
    }

    public String getRemoteHttpPort() {
        return remoteHttpPort;
    }

    public void setRemoteHttpPort(String remoteHttpPort) {
        this.remoteHttpPort = remoteHttpPort;
    }
}
