/*
 * Plain mutable bean that the wizard fills through setters and reads back through getters. No
 * method validates, trims or derives a value, so each getter returns exactly what the last setter
 * call stored, or null (0 for javaVersion) when none was made.
 */
package com.tordenix.commons.dubbo;

import com.tordenix.commons.util.Platform;

/**
 * What the Dubbo wizard generates: the project's coordinates and folder, its parent and the
 * project it is added to.
 */
public class DubboWizardModel {
    private Platform platform;
    private String groupId;
    private String artifactId;
    private String version;
    /**
     * Stored as given; no method here resolves, normalises or checks this path.
     */
    private String rootPath;
    private String addAsToPath;
    /**
     * Kept apart from the parent's coordinates below; nothing here checks that this folder and
     * those coordinates describe the same project.
     */
    private String parentPath;
    private String parentGroupId;
    private String parentArtifactId;
    private String parentVersion;
    /**
     * Defaults to 0 until setJavaVersion is called; no range is checked.
     */
    private int javaVersion;

    public void setPlatform(Platform platform) {
        this.platform = platform;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getArtifactId() {
        return artifactId;
    }

    public void setArtifactId(String artifactId) {
        this.artifactId = artifactId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getRootPath() {
        return rootPath;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public void setAddAsToPath(String addAsToPath) {
        this.addAsToPath = addAsToPath;
    }

    public String getParentPath() {
        return parentPath;
    }

    public void setParentPath(String parentPath) {
        this.parentPath = parentPath;
    }

    public String getParentGroupId() {
        return parentGroupId;
    }

    public void setParentGroupId(String parentGroupId) {
        this.parentGroupId = parentGroupId;
    }

    public String getParentArtifactId() {
        return parentArtifactId;
    }

    public void setParentArtifactId(String parentArtifactId) {
        this.parentArtifactId = parentArtifactId;
    }

    public String getParentVersion() {
        return parentVersion;
    }

    public void setParentVersion(String parentVersion) {
        this.parentVersion = parentVersion;
    }

    public int getJavaVersion() {
        return javaVersion;
    }

    public void setJavaVersion(int javaVersion) {
        this.javaVersion = javaVersion;
    }
}
