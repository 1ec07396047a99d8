// Stand-in for the IDE's ProjectData: name, coordinates and folder of an external (Gradle) project.
package com.intellij.openapi.externalSystem.model.project;

/**
 * Group and version are fixed here by the constructor; the IDE's ProjectData takes its owning
 * system id and gets group and version through setters.
 */
public class ProjectData {
    private final String externalName;
    private final String group;
    private final String version;
    private final String ideProjectFileDirectoryPath;

    public ProjectData(String externalName, String group, String version, String ideProjectFileDirectoryPath) {
        this.externalName = externalName;
        this.group = group;
        this.version = version;
        this.ideProjectFileDirectoryPath = ideProjectFileDirectoryPath;
    }

    public String getExternalName() {
        return externalName;
    }

    public String getGroup() {
        return group;
    }

    public String getVersion() {
        return version;
    }

    public String getIdeProjectFileDirectoryPath() {
        return ideProjectFileDirectoryPath;
    }

    @Override
    public String toString() {
        return externalName;
    }
}
