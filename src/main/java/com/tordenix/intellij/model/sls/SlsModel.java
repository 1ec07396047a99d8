/*
 * Stores the plugin's log-service settings as plain mutable state: an overall enabled flag,
 * separate compile and deploy flags, free custom content text, and the selected profile, project,
 * log store and region. No field is validated or tied to another here. Booleans start false and
 * strings start null until their setters run, so callers must check for null selections
 * themselves.
 */
package com.tordenix.intellij.model.sls;

public class SlsModel {
    /**
     * Stored independently of compileEnabled and deployEnabled; this class does not switch those
     * off when this is false.
     */
    private boolean enabled;
    private boolean compileEnabled;
    private boolean deployEnabled;
    private String customContent;
    private String selectedProfileName;
    private String selectedProject;
    private String selectedLogStore;
    private String selectedRegionId;

    public String getSelectedRegionId() {
        return selectedRegionId;
    }

    public void setSelectedRegionId(String selectedRegionId) {
        this.selectedRegionId = selectedRegionId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isCompileEnabled() {
        return compileEnabled;
    }

    public void setCompileEnabled(boolean compileEnabled) {
        this.compileEnabled = compileEnabled;
    }

    public boolean isDeployEnabled() {
        return deployEnabled;
    }

    public void setDeployEnabled(boolean deployEnabled) {
        this.deployEnabled = deployEnabled;
    }

    public String getCustomContent() {
        return customContent;
    }

    public void setCustomContent(String customContent) {
        this.customContent = customContent;
    }

    public String getSelectedProfileName() {
        return selectedProfileName;
    }

    public void setSelectedProfileName(String selectedProfileName) {
        this.selectedProfileName = selectedProfileName;
    }

    public String getSelectedProject() {
        return selectedProject;
    }

    public void setSelectedProject(String selectedProject) {
        this.selectedProject = selectedProject;
    }

    public String getSelectedLogStore() {
        return selectedLogStore;
    }

    public void setSelectedLogStore(String selectedLogStore) {
        this.selectedLogStore = selectedLogStore;
    }

}
