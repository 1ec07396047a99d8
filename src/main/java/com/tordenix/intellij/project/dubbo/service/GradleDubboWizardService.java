/*
 * Implements the Gradle side of the Dubbo wizard service. It reads coordinates of the linked
 * Gradle project from the IDE's external-system data, lets the user pick a Gradle project through
 * a dialog, and registers a generated module in the parent's settings.gradle. changeParentSettings
 * either fills a new settings file from the internal "Gradle Settings.gradle" template or appends
 * an entry from the "Gradle Settings merge.gradle" template, writing through the virtual file
 * system with the file's own line separator. One lazily created instance is shared through
 * getInstance.
 */
package com.tordenix.intellij.project.dubbo.service;

import com.tordenix.intellij.project.dubbo.model.ProjectInfo;
import com.intellij.application.options.CodeStyle;
import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.openapi.externalSystem.model.DataNode;
import com.intellij.openapi.externalSystem.model.ExternalProjectInfo;
import com.intellij.openapi.externalSystem.model.project.ProjectData;
import com.intellij.openapi.externalSystem.service.project.ProjectDataManager;
import com.intellij.openapi.externalSystem.service.ui.SelectExternalProjectDialog;
import com.intellij.openapi.fileEditor.impl.LoadTextUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.gradle.util.GradleConstants;

public class GradleDubboWizardService implements DubboWizardService {

    private static Logger logger = LogManager.getLogger(GradleDubboWizardService.class);
    /**
     * Created on the first getInstance call and reused afterwards; the private constructor keeps
     * other code from making more.
     */
    private static GradleDubboWizardService INSTANCE = null;

    public static GradleDubboWizardService getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new GradleDubboWizardService();
        }
        return INSTANCE;
    }

    private GradleDubboWizardService() {

    }

    @Override
    public ProjectInfo getProjectInfo(Project project) {
        // Only the first Gradle project registered for this IDE project is read. Null is returned
        // if none is linked or its structure has not been loaded.
        ProjectDataManager projectDataManager = ProjectDataManager.getInstance();
        Collection<ExternalProjectInfo> projects = projectDataManager.getExternalProjectsData(project, GradleConstants.SYSTEM_ID);
        if (projects.isEmpty()) {
            return null;
        }
        ExternalProjectInfo externalProjectInfo = projects.iterator().next();
        DataNode<ProjectData> projectDataDataNode = externalProjectInfo.getExternalProjectStructure();
        if (projectDataDataNode == null){
            return null;
        }
        ProjectData projectData = projectDataDataNode.getData();
        ProjectInfo projectInfo = new ProjectInfo();
        // The root path comes from the IDE project file directory and the artifactId from the
        // external name, the same mapping that selectModule uses.
        projectInfo.setRootPath(projectData.getIdeProjectFileDirectoryPath());
        projectInfo.setGroupId(projectData.getGroup());
        projectInfo.setVersion(projectData.getVersion());
        projectInfo.setArtifactId(projectData.getExternalName());
        return projectInfo;
    }

    /**
     * select a module. if the dialog is confirmed, return the selected module's project info (null if none),
     * otherwise return current
     */
    @Override
    public ProjectInfo selectModule(Project parent, ProjectInfo current) {
        SelectExternalProjectDialog dialog = new SelectExternalProjectDialog(GradleConstants.SYSTEM_ID, parent, null);
        if (dialog.showAndGet()) {
            if (dialog.getResult() == null) {
                return null;
            }
            ProjectData projectData = dialog.getResult();
            ProjectInfo projectInfo = new ProjectInfo();
            projectInfo.setArtifactId(projectData.getExternalName());
            projectInfo.setGroupId(projectData.getGroup());
            projectInfo.setVersion(projectData.getVersion());
            projectInfo.setRootPath(projectData.getIdeProjectFileDirectoryPath());
            return projectInfo;
        } else {
            return current;
        }
    }

    @Override
    public void importProject(Project parent) {

    }

    /**
     * change parent config such as settings.gradle/modules
     *
     * @param parent      parent project
     * @param projectInfo user select project
     */
    @Override
    public void changeParentSettings(Project parent, ProjectInfo projectInfo) {
        // isNew must be captured before createIfNotExists, because afterwards the file always
        // exists and a fresh, empty settings file would take the merge branch.
        File settings = new File(parent.getBasePath(), "settings.gradle");
        boolean isNew = !settings.exists();
        FileUtilRt.createIfNotExists(settings);
        // The refreshing lookup lets the virtual file system see a file just created on disk; if
        // it still cannot be found, nothing is written.
        VirtualFile vFile = LocalFileSystem.getInstance()
                .refreshAndFindFileByIoFile(new File(settings.getPath()));
        if (vFile == null) {
            return;
        }
        try {
            VirtualFile modelContentRootDir = VfsUtil.findFileByIoFile(new File(projectInfo.getRootPath()), true);
            if (modelContentRootDir == null) {
                return;
            }
            if (isNew) {
                // For a new settings file the module path is taken relative to the settings
                // directory, e.g. settings in /p and the module at /p/api give "api".
                String moduleDirName = VfsUtilCore.getRelativePath(modelContentRootDir, vFile.getParent(), '/');
                Map<String, String> attributes = ContainerUtil.newHashMap();
                attributes.put("PROJECT_NAME", parent.getName());
                attributes.put("MODULE_PATH", moduleDirName);
                attributes.put("MODULE_NAME", projectInfo.getArtifactId());
                FileTemplateManager manager = FileTemplateManager.getDefaultInstance();
                FileTemplate template = manager.getInternalTemplate("Gradle Settings.gradle");
                String text = template.getText(attributes);
                appendToFile(vFile, text);
            } else {
                // ':' for modules nested under the settings directory, '/' otherwise
                char separatorChar = settings.getParent() != null && VfsUtilCore.isAncestor(vFile.getParent(), modelContentRootDir, true) ? ':' : '/';
                // The path runs from the settings file's directory to the module directory, e.g.
                // settings in /work/root and a module at /work/api give "../api".
                String modulePath = VfsUtilCore.findRelativePath(vFile, modelContentRootDir, separatorChar);
                Map<String, String> attributes = ContainerUtil.newHashMap();
                attributes.put("MODULE_NAME", projectInfo.getArtifactId());
                // A path that leaves the settings directory by one "../" and then names the module
                // directory directly, as "../api" becoming "api", is treated as a flat sibling
                // layout and flagged with MODULE_FLAT_DIR. Any other path, or a null one, is
                // passed through unchanged.
                String flatStructureModulePath = modulePath != null && StringUtil.startsWith(modulePath, "../") ? StringUtil.trimStart(modulePath, "../") : null;
                if (StringUtil.equals(flatStructureModulePath, modelContentRootDir.getName())) {
                    attributes.put("MODULE_FLAT_DIR", "true");
                    attributes.put("MODULE_PATH", flatStructureModulePath);
                } else {
                    attributes.put("MODULE_PATH", modulePath);
                }
                FileTemplateManager manager = FileTemplateManager.getDefaultInstance();
                FileTemplate template = manager.getInternalTemplate("Gradle Settings merge.gradle");
                String text = template.getText(attributes);
                appendToFile(vFile, text);
            }
        } catch (IOException e) {
            // I/O failures while reading or writing settings.gradle are logged at debug level and
            // rethrown unchecked, so the caller still sees them.
            logger.debug("change parent project settings failed", e);
            throw new RuntimeException(e);
        }

    }

    /**
     * Trailing whitespace of the existing text is replaced by exactly one line separator before
     * the template text, e.g. "include 'a'\n\n" plus "include 'b'" gives "include 'a'\ninclude
     * 'b'". An empty file receives only the template text, converted to the file's separator.
     */
    private static void appendToFile(@NotNull VirtualFile file, @NotNull String text) throws IOException {
        String lineSeparator = lineSeparator(file);
        String existingText = StringUtil.trimTrailing(VfsUtilCore.loadText(file));
        String content = (StringUtil.isNotEmpty(existingText) ? existingText + lineSeparator : "") + StringUtil.convertLineSeparators(text, lineSeparator);
        VfsUtil.saveText(file, content);
    }

    private static String lineSeparator(@NotNull VirtualFile file) {
        // Uses the separator already in the file; a new or empty file has none to detect, so the
        // default code style separator applies.
        String lineSeparator = LoadTextUtil.detectLineSeparator(file, true);
        if (lineSeparator == null) {
            lineSeparator = CodeStyle.getDefaultSettings().getLineSeparator();
        }

        return lineSeparator;
    }

}
