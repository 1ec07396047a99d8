package com.tordenix.intellij.model;

/**
 * Settings of an upload to a host: how the file is built and its path or URL.
 */
public class UploadDeployModel {
    private BuildType uploadType;
    private String pathOrUrl;

    public BuildType getUploadType() {
        return uploadType;
    }

    public void setUploadType(BuildType uploadType) {
        this.uploadType = uploadType;
    }

    public String getPathOrUrl() {
        return pathOrUrl;
    }

    public void setPathOrUrl(String pathOrUrl) {
        this.pathOrUrl = pathOrUrl;
    }
}
