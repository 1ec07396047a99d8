package com.tordenix.intellij.project.dubbo.service;

import com.tordenix.commons.dubbo.ProjectType;
import com.tordenix.intellij.project.dubbo.model.ProjectInfo;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public interface DubboWizardService {

    /**
     * Only MAVEN and GRADLE have implementations. Any other type throws IllegalArgumentException,
     * and a null type fails in the switch itself.
     */
    static DubboWizardService getInstance(@NotNull ProjectType projectType) {
        switch (projectType) {
            case MAVEN:
                return MavenDubboWizardService.getInstance();
            case GRADLE:
                return GradleDubboWizardService.getInstance();
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * let the user select a module and return the selected module's project info
     */
    ProjectInfo selectModule(Project parent, ProjectInfo current);

    /**
     * May return null when no build data is available for the project.
     */
    ProjectInfo getProjectInfo(Project project);

    void importProject(Project parent);

    /**
     * change parent config such as settings.gradle/modules
     * @param parent parent project
     * @param projectInfo user select project
     */
    void changeParentSettings(Project parent, ProjectInfo projectInfo);
}
