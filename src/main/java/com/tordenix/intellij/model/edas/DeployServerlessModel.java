package com.tordenix.intellij.model.edas;

import com.tordenix.commons.util.RegionModel;

/**
 * What a SAE deploy sends: the target application and its deploy options.
 */
public class DeployServerlessModel {
    private RegionModel region;
    private EdasAppModel app;
    private String hostAlias;
    private String liveness;
    private String readiness;
    private String updateStrategy;
    private String command;
    private String commandArgs;
    private String envs;
    private String minReadyInstances;
    private String jdk;
    private String webContainer;
    private String jarStartOptions;
    private String jarStartArgs;

    public RegionModel getRegion() {
        return region;
    }

    public void setRegion(RegionModel region) {
        this.region = region;
    }

    public EdasAppModel getApp() {
        return app;
    }

    public void setApp(EdasAppModel app) {
        this.app = app;
    }

    public String getHostAlias() {
        return hostAlias;
    }

    public void setHostAlias(String hostAlias) {
        this.hostAlias = hostAlias;
    }

    public String getLiveness() {
        return liveness;
    }

    public void setLiveness(String liveness) {
        this.liveness = liveness;
    }

    public String getReadiness() {
        return readiness;
    }

    public void setReadiness(String readiness) {
        this.readiness = readiness;
    }

    public String getUpdateStrategy() {
        return updateStrategy;
    }

    public void setUpdateStrategy(String updateStrategy) {
        this.updateStrategy = updateStrategy;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getCommandArgs() {
        return commandArgs;
    }

    public void setCommandArgs(String commandArgs) {
        this.commandArgs = commandArgs;
    }

    public String getEnvs() {
        return envs;
    }

    public void setEnvs(String envs) {
        this.envs = envs;
    }

    public String getMinReadyInstances() {
        return minReadyInstances;
    }

    public void setMinReadyInstances(String minReadyInstances) {
        this.minReadyInstances = minReadyInstances;
    }

    public String getJdk() {
        return jdk;
    }

    public void setJdk(String jdk) {
        this.jdk = jdk;
    }

    public String getWebContainer() {
        return webContainer;
    }

    public void setWebContainer(String webContainer) {
        this.webContainer = webContainer;
    }

    public String getJarStartOptions() {
        return jarStartOptions;
    }

    public void setJarStartOptions(String jarStartOptions) {
        this.jarStartOptions = jarStartOptions;
    }

    public String getJarStartArgs() {
        return jarStartArgs;
    }

    public void setJarStartArgs(String jarStartArgs) {
        this.jarStartArgs = jarStartArgs;
    }
}
