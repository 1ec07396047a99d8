package com.tordenix.intellij.model;

/**
 * What was last entered to upload files to a machine.
 */
public class UploadFileUIModel {
    private String remoteDirectory;

    public String getRemoteDirectory() {
        return remoteDirectory;
    }

    public void setRemoteDirectory(String remoteDirectory) {
        this.remoteDirectory = remoteDirectory;
    }
}
