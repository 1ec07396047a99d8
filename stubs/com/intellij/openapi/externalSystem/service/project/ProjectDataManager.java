// Stand-in for the IDE's ProjectDataManager: the Gradle project of a project is read from the
// settings.gradle and build.gradle in its base folder (rootProject.name, group, version).
package com.intellij.openapi.externalSystem.service.project;

import com.intellij.openapi.externalSystem.model.DataNode;
import com.intellij.openapi.externalSystem.model.ExternalProjectInfo;
import com.intellij.openapi.externalSystem.model.ProjectSystemId;
import com.intellij.openapi.externalSystem.model.project.ProjectData;
import com.intellij.openapi.project.Project;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collection;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.plugins.gradle.util.GradleConstants;

public class ProjectDataManager {
    private static final ProjectDataManager INSTANCE = new ProjectDataManager();

    public static ProjectDataManager getInstance() {
        return INSTANCE;
    }

    /**
     * Unlike the IDE, which returns the projects a Gradle import has stored, this stub reads
     * settings.gradle and build.gradle on each call, so a folder that has either file gives one
     * project even if it was never imported.
     */
    public Collection<ExternalProjectInfo> getExternalProjectsData(Project project, ProjectSystemId systemId) {
        File dir = new File(project.getBasePath());
        File settings = new File(dir, "settings.gradle");
        File build = new File(dir, "build.gradle");
        if (!GradleConstants.SYSTEM_ID.getId().equals(systemId.getId()) || !settings.isFile() && !build.isFile()) {
            return Collections.emptyList();
        }
        String name = find(settings, "rootProject\\.name");
        ProjectData data = new ProjectData(name != null ? name : dir.getName(), find(build, "group"),
                find(build, "version"), dir.getPath());
        return Collections.singletonList(new ExternalProjectInfo(new DataNode<>(data)));
    }

    /**
     * The quoted value of a line "key = 'value'" in the file, null when there is none.
     */
    private static String find(File file, String key) {
        try {
            String text = file.isFile() ? new String(Files.readAllBytes(file.toPath())) : "";
            Matcher m = Pattern.compile("(?m)^\\s*" + key + "\\s*=?\\s*['\"]([^'\"]*)['\"]").matcher(text);
            return m.find() ? m.group(1) : null;
        } catch (IOException e) {
            return null;
        }
    }
}
