/*
 * Checks MavenProjectUtils against a real pom.xml in a temp folder: adding a Maven before-run task
 * to a run configuration, filling deploy models with the goals and the artifact path, and working
 * out the artifact path from finalName, the assembly descriptor, profiles and the build directory.
 * pom() rewrites the same pom.xml on every call, and touch() creates files with a shifted
 * modification time. Later steps in a test rely on the files and pom left by earlier steps.
 */
package com.tordenix.intellij.util;

import com.tordenix.intellij.model.BuildType;
import com.tordenix.intellij.model.UploadDeployModel;
import com.tordenix.intellij.model.ecs.DeployEcsModel;
import com.tordenix.intellij.runner.AlibabaCloudRunConfigurationBase;
import com.intellij.execution.BeforeRunTask;
import com.intellij.execution.RunManagerEx;
import com.intellij.openapi.project.Project;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.jetbrains.idea.maven.tasks.MavenBeforeRunTask;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class MavenProjectUtilsTest {
    /**
     * Assembly plugin configured with the jar-with-dependencies descriptor; the tests expect it to
     * add "-jar-with-dependencies" to the artifact name.
     */
    private static final String ASSEMBLY = "<plugins><plugin><groupId>org.apache.maven.plugins</groupId>"
            + "<artifactId>maven-assembly-plugin</artifactId><configuration><descriptorRefs>"
            + "<descriptorRef>jar-with-dependencies</descriptorRef></descriptorRefs></configuration></plugin></plugins>";

    @TempDir
    Path dir;

    @Test
    void beforeRunTaskAndTargetPaths() throws Exception {
        String pom = pom("", "");
        Project project = new Project(dir.toFile());
        AlibabaCloudRunConfigurationBase configuration = new AlibabaCloudRunConfigurationBase(project) { };
        RunManagerEx manager = RunManagerEx.getInstanceEx(project);
        assertTrue(MavenProjectUtils.isMavenProject(project));

        // a disabled Maven task does not count; the added one does
        MavenBeforeRunTask disabled = new MavenBeforeRunTask();
        // The disabled task stays in place, and two add calls give only one new task, so the size
        // is 2 and the second call adds nothing.
        manager.setBeforeRunTasks(configuration, List.of(disabled), false);
        MavenProjectUtils.addMavenPackageBeforeRunTask(configuration);
        MavenProjectUtils.addMavenPackageBeforeRunTask(configuration);
        List<BeforeRunTask> tasks = manager.getBeforeRunTasks(configuration);
        assertEquals(2, tasks.size());
        MavenBeforeRunTask task = (MavenBeforeRunTask) tasks.get(1);
        assertTrue(task.isEnabled());
        // The added task is expected to run "clean install" on the pom written above.
        assertEquals("clean install", task.getGoal());
        assertEquals(pom, task.getProjectPath());
        // The task list is replaced so that setEcsMavenTarget reads the goal "clean package" from
        // it.
        manager.setBeforeRunTasks(configuration, List.of(MavenProjectUtils.createMavenTask(project, "clean package")), false);

        // no artifact built yet: the path the root project predicts
        String predicted = dir.resolve("target").resolve("app-1.0.jar").toString();
        // For deploy type "maven" the goals are copied from the task and the target path is
        // target/<artifactId>-<version>.jar, here app-1.0.jar.
        DeployEcsModel ecs = new DeployEcsModel();
        ecs.setDeployType("maven");
        MavenProjectUtils.setEcsMavenTarget(ecs, configuration);
        assertEquals("clean package", ecs.getGoals());
        assertEquals(predicted, ecs.getTargetPath());

        // a built artifact is found by the pom
        String built = touch("target/app-1.0.jar", 0);
        UploadDeployModel upload = new UploadDeployModel();
        upload.setPathOrUrl("kept");
        // While the upload type is not MAVEN the path is left as "kept"; once it is MAVEN, the
        // path is replaced by the built file's path.
        MavenProjectUtils.fixHostMavenTargetPath(upload, project, configuration);
        assertEquals("kept", upload.getPathOrUrl());
        upload.setUploadType(BuildType.MAVEN);
        MavenProjectUtils.fixHostMavenTargetPath(upload, project, configuration);
        assertEquals(built, upload.getPathOrUrl());

        ecs.setDeployType("upload");
        ecs.setTargetPath(null);
        // For another deploy type the target path is not touched, so null stays null.
        MavenProjectUtils.setEcsMavenTarget(ecs, configuration);
        assertNull(ecs.getTargetPath());
    }

    @Test
    void artifactNameRules() throws Exception {
        // finalName "web" plus the assembly plugin gives web-jar-with-dependencies.jar under
        // target.
        String pom = pom("<finalName>web</finalName>" + ASSEMBLY, "");
        String jar = touch("target/web-jar-with-dependencies.jar", 0);
        assertEquals(jar, MavenProjectUtils.getArtifact(pom, "package"));

        // Without finalName the name is artifactId-version plus the suffix,
        // app-1.0-jar-with-dependencies.jar; pom is still the same path, so it is reused.
        pom(ASSEMBLY, "");
        jar = touch("target/app-1.0-jar-with-dependencies.jar", 0);
        assertEquals(jar, MavenProjectUtils.getArtifact(pom, "package"));

        // the last listed profile wins, its finalName takes no assembly suffix, its folder is used
        File out = dir.resolve("abs").toFile();
        String profiles = "<profiles><profile><id>dev</id><build><finalName>dev</finalName><directory>out</directory></build></profile>"
                + "<profile><id>prod</id><build><finalName>prod</finalName><directory>" + out + "</directory></build></profile></profiles>";
        pom("<finalName>web</finalName>" + ASSEMBLY, profiles);
        jar = touch("out/dev.jar", 0);
        // "-P dev" selects dev: its relative directory "out" is resolved against the project
        // folder and its name "dev" gets no suffix.
        assertEquals(jar, MavenProjectUtils.getArtifact(pom, "clean package -P dev"));
        jar = touch("abs/prod.jar", 0);
        // With "-Pdev,prod" prod wins, and its absolute directory is used as it stands.
        assertEquals(jar, MavenProjectUtils.getArtifact(pom, "clean package -Pdev,prod -DskipTests"));

        // the predicted file missing: the newest file with the packaging's extension
        Files.delete(Path.of(jar));
        // Ages are offsets from now in milliseconds: older.jar is a minute old and newest.jar is a
        // minute ahead; newest.txt is newer still but has the wrong extension.
        touch("abs/older.jar", -60_000);
        String newest = touch("abs/newest.jar", 60_000);
        touch("abs/newest.txt", 120_000);
        assertEquals(newest, MavenProjectUtils.getArtifact(pom, "package -P prod"));
        pom("<directory>none</directory>", "");
        // With a build directory that does not exist, any exception is accepted.
        assertThrows(Exception.class, () -> MavenProjectUtils.getArtifact(pom, "package"));
    }

    private String pom(String build, String profiles) throws Exception {
        Path pom = dir.resolve("pom.xml");
        Files.writeString(pom, "<project><modelVersion>4.0.0</modelVersion><groupId>g</groupId><artifactId>app</artifactId>"
                + "<version>1.0</version><build>" + build + "</build>" + profiles + "</project>");
        return pom.toString();
    }

    /**
     * Creates an empty file and moves its modification time by age milliseconds from now, so a
     * negative age makes it older.
     */
    private String touch(String path, long age) throws Exception {
        Path file = dir.resolve(path);
        Files.createDirectories(file.getParent());
        Files.writeString(file, "");
        file.toFile().setLastModified(System.currentTimeMillis() + age);
        return file.toString();
    }
}
