/*
 * Carries the settings of one SAE deploy: the target region and application, plus options for
 * probes, update strategy, start command and arguments, environment, JDK, web container and jar
 * start. Every option is a String, so any parsing or checking happens where the value is used.
 * Only region, app and minReadyInstances have setters here; the other options have getters alone
 * and return null on a new instance.
 */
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
    /**
     * Kept as text like the other options, so setting it does no number or range check; a value
     * such as "abc" passes through unchanged.
     */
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

    public String getLiveness() {
        return liveness;
    }

    public String getReadiness() {
        return readiness;
    }

    public String getUpdateStrategy() {
        return updateStrategy;
    }

    public String getCommand() {
        return command;
    }

    public String getCommandArgs() {
        return commandArgs;
    }

    public String getEnvs() {
        return envs;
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

    public String getWebContainer() {
        return webContainer;
    }

    public String getJarStartOptions() {
        return jarStartOptions;
    }

    public String getJarStartArgs() {
        return jarStartArgs;
    }
}
