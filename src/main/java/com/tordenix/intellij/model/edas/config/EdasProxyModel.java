/*
 * Holds one proxy entry as plain mutable fields, which EdasProxyProfile turns into JSON with Gson.
 * Which fields matter depends on type, an int matched against EdasProxyType values: 0 SSH, 1
 * SOCKS, 2 Kubernetes.
 */
package com.tordenix.intellij.model.edas.config;

/**
 * One proxy of the EDAS proxy list: host, port and account for SSH or SOCKS, kubeconfig file and
 * namespace for Kubernetes.
 */
public class EdasProxyModel {
    /**
     * Compared with EdasProxyType.getType(); EdasProxyProfile.isKubernetesProxy checks the first
     * entry against 2. A new instance holds 0, which is the SSH value.
     */
    private int type;
    private String host;
    /**
     * 0 until set, and nothing here checks that it is a valid port.
     */
    private int port;
    private String user;
    private String pswd;
    private String k8sNamespace;
    private String configFile;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPswd() {
        return pswd;
    }

    public void setPswd(String pswd) {
        this.pswd = pswd;
    }

    public String getK8sNamespace() {
        return k8sNamespace;
    }

    public void setK8sNamespace(String k8sNamespace) {
        this.k8sNamespace = k8sNamespace;
    }

    public String getConfigFile() {
        return configFile;
    }

    public void setConfigFile(String configFile) {
        this.configFile = configFile;
    }
}
