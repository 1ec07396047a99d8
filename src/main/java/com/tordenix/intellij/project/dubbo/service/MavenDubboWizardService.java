package com.tordenix.intellij.project.dubbo.service;

import com.tordenix.intellij.project.dubbo.model.ProjectInfo;
import com.tordenix.intellij.util.FileChooseUtils;
import com.intellij.openapi.project.Project;

import java.io.File;
import java.io.FileReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.maven.model.Model;
import org.apache.maven.model.io.xpp3.MavenXpp3Reader;
import org.jetbrains.idea.maven.project.MavenProjectsManager;

public class MavenDubboWizardService implements DubboWizardService {
    private static Logger logger = LogManager.getLogger(MavenDubboWizardService.class);
    private static final String POM_FILE = "pom.xml";
    private static MavenDubboWizardService INSTANCE = null;

    public static MavenDubboWizardService getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new MavenDubboWizardService();
        }
        return INSTANCE;
    }

    private MavenDubboWizardService() {

    }

    /**
     * Read from the pom.xml in the project's base folder; null when there is none or it can't be
     * read.
     */
    @Override
    public ProjectInfo getProjectInfo(Project project) {
        return readProjectInfo(new File(project.getBasePath()));
    }

    /**
     * The user picks the module's folder; a cancel returns current, a folder without a readable
     * pom.xml returns null.
     */
    @Override
    public ProjectInfo selectModule(Project parent, ProjectInfo current) {
        Optional<String> folder = FileChooseUtils.chooseFolder(parent);
        return folder.isPresent() ? readProjectInfo(new File(folder.get())) : current;
    }

    /**
     * Reads the Maven projects again, so that a module just added is imported.
     */
    @Override
    public void importProject(Project parent) {
        MavenProjectsManager.getInstance(parent).forceUpdateAllProjectsOrFindAllAvailablePomFiles();
    }

    /**
     * Adds the module's folder, relative to the parent's, to the modules of the parent pom.xml;
     * a module already listed is not added again.
     */
    @Override
    public void changeParentSettings(Project parent, ProjectInfo projectInfo) {
        File pom = new File(parent.getBasePath(), POM_FILE);
        String module = Paths.get(parent.getBasePath()).relativize(Paths.get(projectInfo.getRootPath()))
                .toString().replace(File.separatorChar, '/');
        try {
            if (readModel(pom).getModules().contains(module)) {
                return;
            }
            String text = new String(Files.readAllBytes(pom.toPath()), StandardCharsets.UTF_8);
            String entry = "<module>" + module + "</module>";
            // the project's own modules: those of its profiles, and comments, are masked
            String outer = Pattern.compile("(?s)<!--.*?-->|<profiles>.*</profiles>").matcher(text)
                    .replaceAll(match -> " ".repeat(match.group().length()));
            Matcher empty = Pattern.compile("<modules\\s*/>").matcher(outer);
            int end = outer.lastIndexOf("</modules>");
            if (empty.find()) {
                text = text.substring(0, empty.start()) + "<modules>\n        " + entry + "\n    </modules>" + text.substring(empty.end());
            } else if (end >= 0) {
                text = text.substring(0, end) + "    " + entry + "\n    " + text.substring(end);
            } else {
                end = text.lastIndexOf("</project>");
                text = text.substring(0, end) + "    <modules>\n        " + entry + "\n    </modules>\n" + text.substring(end);
            }
            Files.write(pom.toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            logger.debug("change parent project settings failed", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * groupId and version fall back to the parent's, as Maven inherits them.
     */
    private static ProjectInfo readProjectInfo(File folder) {
        Model model;
        try {
            model = readModel(new File(folder, POM_FILE));
        } catch (Exception e) {
            logger.debug("read pom failed", e);
            return null;
        }
        ProjectInfo projectInfo = new ProjectInfo();
        projectInfo.setRootPath(folder.getPath());
        projectInfo.setArtifactId(model.getArtifactId());
        projectInfo.setGroupId(model.getGroupId() != null || model.getParent() == null ? model.getGroupId() : model.getParent().getGroupId());
        projectInfo.setVersion(model.getVersion() != null || model.getParent() == null ? model.getVersion() : model.getParent().getVersion());
        return projectInfo;
    }

    private static Model readModel(File pom) throws Exception {
        try (FileReader reader = new FileReader(pom)) {
            return new MavenXpp3Reader().read(reader);
        }
    }
}
