/*
 * Four independent mutable fields that are null on a new instance and are never validated. Nothing
 * here reads a build file to fill them, so rootPath, groupId, artifactId and version, e.g.
 * "com.example", "demo", "1.0", come only from setter calls.
 */
package com.tordenix.intellij.project.dubbo.model;

/**
 * Coordinates and root folder of a Maven or Gradle project.
 */
public class ProjectInfo {
    private String rootPath;
    private String groupId;
    private String artifactId;
    private String version;

    public String getRootPath() {
        return rootPath;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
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
}
