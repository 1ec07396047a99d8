/*
 * Checks the Maven and Gradle variants of DubboWizardService against build files written to a temp
 * folder, and the mapper that fills a DubboModel from its parent module and SDK. getProjectInfo
 * reads group, artifact, version and root path from a project folder and returns null when that
 * folder has no build file. changeParentSettings registers a module with its parent, in the pom's
 * modules list or in settings.gradle. The write helper creates each file together with its parent
 * folders under the per-test folder.
 */
package com.tordenix.intellij.project.dubbo.service;

import com.tordenix.commons.dubbo.ProjectType;
import com.tordenix.intellij.project.dubbo.model.DubboModel;
import com.tordenix.intellij.project.dubbo.model.DubboModelMapper;
import com.tordenix.intellij.project.dubbo.model.ProjectInfo;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.project.Project;

import java.io.FileReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.apache.maven.model.Model;
import org.apache.maven.model.io.xpp3.MavenXpp3Reader;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class DubboWizardServiceTest {
    /**
     * Non-static, so each test gets its own folder.
     */
    @TempDir
    Path dir;

    @Test
    void mavenProjectInfoAndModules() throws Exception {
        DubboWizardService service = DubboWizardService.getInstance(ProjectType.MAVEN);
        // The parent has an empty modules list and one profile module, extra, so the test can tell
        // the project's list from the profile's.
        Path parent = write("parent/pom.xml", "<project>\n    <modelVersion>4.0.0</modelVersion>\n    <groupId>g</groupId>\n"
                + "    <artifactId>parent</artifactId>\n    <version>1.0</version>\n    <packaging>pom</packaging>\n    <modules/>\n"
                + "    <profiles><profile><id>all</id><modules><module>extra</module></modules></profile></profiles>\n</project>\n").getParent();
        // api declares neither groupId nor version; both are taken from its parent element, as
        // checked below.
        write("parent/api/pom.xml", "<project><parent><groupId>g</groupId><artifactId>parent</artifactId><version>1.0</version></parent>"
                + "<artifactId>api</artifactId></project>");
        write("web/pom.xml", "<project><groupId>w</groupId><artifactId>web</artifactId><version>2</version></project>");
        Project project = new Project(parent.toFile());

        ProjectInfo info = service.getProjectInfo(project);
        assertEquals(List.of("g", "parent", "1.0", parent.toString()),
                List.of(info.getGroupId(), info.getArtifactId(), info.getVersion(), info.getRootPath()));
        ProjectInfo api = service.getProjectInfo(new Project(parent.resolve("api").toFile()));
        assertEquals(List.of("g", "api", "1.0"), List.of(api.getGroupId(), api.getArtifactId(), api.getVersion()));
        // The temp folder itself has no pom, so there is no info.
        assertNull(service.getProjectInfo(new Project(dir.toFile())));
        // a folder without a pom is no module; a cancel keeps the current one
        FileChooser.setHeadlessChoice(dir.toString());
        // The headless chooser returns dir, which has no pom, so selectModule returns null.
        assertNull(service.selectModule(project, info));
        FileChooser.setHeadlessChoice(null);
        // A null choice acts as a cancel, and the info passed in comes back unchanged.
        assertSame(info, service.selectModule(project, info));

        // the module goes to the project's own list, once, not to a profile's
        service.changeParentSettings(project, api);
        // web lies outside the parent folder, so it is listed by the relative path ../web.
        service.changeParentSettings(project, service.getProjectInfo(new Project(dir.resolve("web").toFile())));
        // Adding api a second time still leaves one entry.
        service.changeParentSettings(project, api);
        try (FileReader reader = new FileReader(parent.resolve("pom.xml").toFile())) {
            Model model = new MavenXpp3Reader().read(reader);
            // Read back with the Maven reader: the top-level list holds api and ../web in that
            // order, and the profile keeps only extra.
            assertEquals(List.of("api", "../web"), model.getModules());
            assertEquals(List.of("extra"), model.getProfiles().get(0).getModules());
        }
    }

    @Test
    void gradleProjectInfoAndSettings() throws Exception {
        DubboWizardService service = DubboWizardService.getInstance(ProjectType.GRADLE);
        // Group and version come from the group and version lines; the artifact is the folder
        // name, shop.
        Path root = write("shop/build.gradle", "plugins { id 'java' }\ngroup = 'com.shop'\nversion '0.1'\n").getParent();
        Files.createDirectories(root.resolve("api"));
        Files.createDirectories(root.resolve("sub/core"));
        Files.createDirectories(dir.resolve("web"));
        Project project = new Project(root.toFile());

        ProjectInfo info = service.getProjectInfo(project);
        assertEquals(List.of("com.shop", "shop", "0.1", root.toString()),
                List.of(info.getGroupId(), info.getArtifactId(), info.getVersion(), info.getRootPath()));
        // There is no build.gradle in the temp folder itself, so no info.
        assertNull(service.getProjectInfo(new Project(dir.toFile())));

        service.changeParentSettings(project, module(root.resolve("api"), "api"));
        service.changeParentSettings(project, module(dir.resolve("web"), "web"));
        service.changeParentSettings(project, module(root.resolve("sub/core"), "core"));
        // settings.gradle starts with rootProject.name. api gets include plus a projectDir line,
        // web outside the root gets one with ../web under if (true), and sub/core is included as
        // sub:core with no projectDir line.
        assertEquals("rootProject.name = 'shop'\ninclude 'api'\nproject(':api').projectDir = file('api')\n"
                + "include 'web'\nif (true) project(':web').projectDir = file('../web')\ninclude 'sub:core'",
                Files.readString(root.resolve("settings.gradle")).trim());
        // The artifact stays shop once settings.gradle exists.
        assertEquals("shop", service.getProjectInfo(project).getArtifactId());
    }

    @Test
    void mapperTakesJavaVersionAndParent() {
        DubboModel model = new DubboModel();
        ProjectInfo parent = new ProjectInfo();
        parent.setRootPath("/p");
        parent.setGroupId("g");
        parent.setArtifactId("a");
        parent.setVersion("1");
        model.setParentModule(parent);
        DubboModelMapper.ideaModelToCommonsModel(model);
        assertEquals(List.of("/p", "g", "a", "1"), List.of(model.getParentPath(), model.getParentGroupId(),
                model.getParentArtifactId(), model.getParentVersion()));
        // With no SDK set, the Java version is 8.
        assertEquals(8, model.getJavaVersion());
        // The SDK supplies a version string; 17.0.2 gives 17 from its first number.
        model.setSdk(() -> "17.0.2");
        DubboModelMapper.ideaModelToCommonsModel(model);
        assertEquals(17, model.getJavaVersion());
        // A version starting with 1 takes the second number: 1.7.0_80 gives 7.
        model.setSdk(() -> "1.7.0_80");
        DubboModelMapper.ideaModelToCommonsModel(model);
        assertEquals(7, model.getJavaVersion());
    }

    /**
     * The Gradle test passes modules that carry only a root path and an artifact id.
     */
    private static ProjectInfo module(Path root, String name) {
        ProjectInfo info = new ProjectInfo();
        info.setRootPath(root.toString());
        info.setArtifactId(name);
        return info;
    }

    private Path write(String path, String text) throws Exception {
        Path file = dir.resolve(path);
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
        return file;
    }
}
