// Stand-in for the IDE Gradle plug-in's GradleConstants: the id of the Gradle external system.
package org.jetbrains.plugins.gradle.util;

import com.intellij.openapi.externalSystem.model.ProjectSystemId;

public class GradleConstants {
    public static final ProjectSystemId SYSTEM_ID = new ProjectSystemId("GRADLE");
}
