// Stand-in for the IDE's ProjectSystemId: names an external build system such as Gradle.
package com.intellij.openapi.externalSystem.model;

public class ProjectSystemId {
    private final String id;

    public ProjectSystemId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
