/*
 * Finds the Maven build artifact for a run configuration and manages the Maven before-run task
 * that builds it. Deploy helpers read the configuration's MavenBeforeRunTask and pass its pom path
 * and goal to getArtifact. getArtifact parses the pom, picks the profiles named after -P in the
 * goal, and predicts the output directory and file name from profile settings, then build
 * settings, then Maven defaults. If that file is missing, it takes the newest matching file in the
 * output directory. When that also fails, callers fall back to the build directory and final name
 * that the IDE reports for the first root Maven project.
 */
package com.tordenix.intellij.util;

import com.tordenix.intellij.model.BuildType;
import com.tordenix.intellij.model.UploadDeployModel;
import com.tordenix.intellij.model.ecs.DeployEcsModel;
import com.tordenix.intellij.runner.AlibabaCloudRunConfigurationBase;
import com.intellij.execution.BeforeRunTask;
import com.intellij.execution.RunManagerEx;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.maven.model.Build;
import org.apache.maven.model.BuildBase;
import org.apache.maven.model.Model;
import org.apache.maven.model.Plugin;
import org.apache.maven.model.Profile;
import org.apache.maven.model.io.xpp3.MavenXpp3Reader;
import org.codehaus.plexus.util.xml.Xpp3Dom;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.idea.maven.project.MavenProject;
import org.jetbrains.idea.maven.project.MavenProjectsManager;
import org.jetbrains.idea.maven.tasks.MavenBeforeRunTask;
import org.jetbrains.idea.maven.tasks.MavenBeforeRunTasksProvider;

public class MavenProjectUtils {
    private static Logger logger  = LogManager.getLogger(MavenProjectUtils.class);

    private static final String POM_FILE = "pom.xml";
    /**
     * Goal used only by addMavenPackageBeforeRunTask; createMavenTask takes its goal from the
     * caller.
     */
    private static final String DEFAULT_MAVEN_GOAL = "clean install";
    /**
     * Captures the first run of non-whitespace after "-P", so "clean package -Pdev,prod" yields
     * "dev,prod"; a space after the flag is allowed, as in "-P dev".
     */
    private static final Pattern PROFILE_PATTERN = Pattern.compile("-P\\s*([^\\s]+)\\s*");

    public static boolean isMavenProject(Project project) {
        return MavenProjectsManager.getInstance(project).isMavenizedProject();
    }

    /**
     * Works on a copy of the configuration's current before-run list and writes it back only when
     * it appends a task, so a configuration that already has an enabled Maven task is left
     * unchanged.
     */
    public static void addMavenPackageBeforeRunTask(RunConfiguration configuration) {
        Project project = configuration.getProject();
        RunManagerEx manager = RunManagerEx.getInstanceEx(project);
        List<BeforeRunTask> tasks = new ArrayList<>(manager.getBeforeRunTasks(configuration));
        Optional<BeforeRunTask> oldMavenTask = tasks.stream().filter(t -> isDuplicateMavenTask(project, t)).findAny();
        if (!oldMavenTask.isPresent()) {
            MavenBeforeRunTask task = new MavenBeforeRunTask();
            task.setEnabled(true);
            // The pom path is base path plus separator plus pom.xml; getArtifact later uses the
            // parent of this path as the project directory.
            task.setProjectPath(project.getBasePath() + File.separator + POM_FILE);
            task.setGoal(DEFAULT_MAVEN_GOAL);

            tasks.add(task);
            manager.setBeforeRunTasks(configuration, tasks, false);
        }
    }

    /**
     * Any enabled task from the Maven provider counts, whatever its pom path or goal; disabled
     * Maven tasks do not stop a new one being added.
     */
    private static boolean isDuplicateMavenTask(Project project, BeforeRunTask beforeRunTask) {
        if (beforeRunTask.getProviderId().equals(MavenBeforeRunTasksProvider.ID)) {
            MavenBeforeRunTask mavenTask = (MavenBeforeRunTask)beforeRunTask;
            return mavenTask.isEnabled();
        }
        return false;
    }

    /**
     * Get maven package project information
     * @return maven project
     */
    public static MavenProject getMavenProject(Project project) {
        // With several root projects only the first is used; with none the result is null, which
        // getTargetPath and getTargetName pass on as null.
        List<MavenProject> mavenProjects = MavenProjectsManager.getInstance(project).getRootProjects();
        if (mavenProjects.size() > 0) {
            logger.debug(String.format("Maven projects count:[ %s ]", mavenProjects.size()));
            return mavenProjects.get(0);
        }
        return null;
    }

    /**
     * Joins build directory, separator, final name, a dot and packaging, e.g. "/p/target" with
     * "app-1.0" and "jar" gives "/p/target/app-1.0.jar"; a null project gives null.
     */
    public static String getTargetPath(MavenProject mavenProject) {
        if(mavenProject != null) {
            String path = new File(mavenProject.getBuildDirectory()).getPath() + File.separator;
            String fileName = mavenProject.getFinalName() + "." + mavenProject.getPackaging();
            logger.debug(String.format("after artifact is null [ %s ]", path + fileName));
            return path + fileName;
        }
        return null;
    }

    public static String getTargetName(MavenProject mavenProject) {
        return mavenProject == null ? null : mavenProject.getFinalName() + "." + mavenProject.getPackaging();
    }

    /**
     * Resolves the artifact from a pom path and goal string by predicting its path first and
     * scanning the output directory second; it throws when the pom cannot be read or no candidate
     * file exists.
     */
    public static String getArtifact(String pom,String goal) throws Exception {
        logger.debug(String.format("pom file path :[ %s ]",pom));
        String projectDir = new File(pom).getParent();
        Model pomModel = parsePom(pom);
        String[] activeProfiles = getActiveProfiles(goal);
        String targetDir = getTargetDir(projectDir,pomModel,activeProfiles);
        String artifactName = getArtifactName(pomModel,activeProfiles);
        String artifactDetectByPom = targetDir+File.separator+artifactName;
        logger.debug(String.format("target file path by pom file :[ %s ]",artifactDetectByPom));
        File artifactFile = new File(artifactDetectByPom);
        // A prediction is returned only if the file is already on disk, so before the first build
        // the scan below decides.
        if(artifactFile.exists()) {
           return artifactDetectByPom;
        }
        // The scan keeps the most recently modified regular file whose name ends with the
        // packaging text, with no dot required. With "jar", both "app.jar" and "app-sources.jar"
        // qualify and the later-modified one wins.
        String packaging = pomModel.getPackaging();
        String artifactLastModify = null;
        long time = 0L;
        File parent = new File(targetDir);
        // listFiles gives null for a missing or non-directory path; the result then stays null and
        // the exception below is thrown.
        if(parent.listFiles() != null) {
            for(File file : parent.listFiles()) {
                if(file.isFile()&&file.getName().endsWith(packaging)) {
                    long lastModify = file.lastModified();
                    if(lastModify > time) {
                        artifactLastModify = file.getAbsolutePath();
                        time = lastModify;
                    }
                }
            }
        }
        if(artifactLastModify == null) {
            throw new Exception("No artifact is found");
        }else {
            return artifactLastModify;
        }
    }

    /**
     * Name precedence is: a non-blank finalName from an active profile, where a later profile in
     * the -P list overrides an earlier one; then the build's finalName; then artifactId-version.
     * The build and default forms get "-jar-with-dependencies" when the assembly plugin uses that
     * descriptor. For example, artifactId "app", version "1.0" and packaging "jar" with that
     * descriptor give "app-1.0-jar-with-dependencies.jar".
     */
    private static String getArtifactName(Model pomModel,String[] activeProfiles) {
        String packaging = pomModel.getPackaging();
        String artifactId = pomModel.getArtifactId();
        String version = pomModel.getVersion();
        String finalName = null;
        for(String activeProfile : activeProfiles) {
            List<Profile> pomProfiles = pomModel.getProfiles();
            for(Profile pomProfile : pomProfiles) {
                if(!activeProfile.equals(pomProfile.getId())) {
                    continue;
                }
                BuildBase buildBase = pomProfile.getBuild();
                if(buildBase!=null&&!StringUtils.isBlank(buildBase.getFinalName())) {
                    finalName = buildBase.getFinalName();
                }
            }
        }
        if(finalName!=null) {
            return finalName +"." + packaging;
        }
        Build build = pomModel.getBuild();
        boolean hasDependencyJar = false;
        if(build != null) {
            List<Plugin> plugins = build.getPlugins();
            // Only the first maven-assembly-plugin entry from the org.apache.maven.plugins group
            // is examined; the break at the loop's end stops after it whether or not the
            // descriptor was found.
            for(Plugin plugin : plugins) {
                if(!"org.apache.maven.plugins".equals(plugin.getGroupId())) {
                    continue;
                }
                if(!"maven-assembly-plugin".equals(plugin.getArtifactId())) {
                    continue;
                }
                Object cfg = plugin.getConfiguration();
                // Only an Xpp3Dom configuration is inspected, looking for a descriptorRefs child
                // that lists jar-with-dependencies.
                if(cfg instanceof Xpp3Dom) {
                    Xpp3Dom cfgDom = (Xpp3Dom)cfg;
                    Xpp3Dom descriptorRefs = cfgDom.getChild("descriptorRefs");
                    if(descriptorRefs != null) {
                        Xpp3Dom[] refs = descriptorRefs.getChildren();
                        for(Xpp3Dom ref : refs) {
                            if("jar-with-dependencies".equals(ref.getValue())) {
                                hasDependencyJar = true;
                                break;
                            }
                        }
                    }
                }
                break;
            }
        }
        // Reached only when no active profile set a final name; the profile name never gets the
        // jar-with-dependencies suffix.
        if(build != null &&!StringUtils.isBlank(build.getFinalName())) {
            if(hasDependencyJar) {
                finalName = build.getFinalName()+ "-jar-with-dependencies";
            }else {
                finalName = build.getFinalName();
            }
            return finalName + "." + packaging;
        }
        if(hasDependencyJar){
            return artifactId + "-" + version + "-jar-with-dependencies."+ packaging;
        }else {
            return artifactId + "-" + version + "." + packaging;
        }
    }

    /**
     * Reads just this file's raw model, so values inherited from a parent and ${...} properties
     * are not resolved; read or parse errors propagate to getArtifact's caller.
     */
    private static Model parsePom(String pom)throws Exception {
        MavenXpp3Reader reader = new MavenXpp3Reader();
        try (FileReader fileReader = new FileReader(pom)) {
            return reader.read(fileReader);
        }
    }

    /**
     * Directory precedence is the last matching active profile's directory, then the build
     * directory, then "target". Relative values are joined to the project directory, so "out"
     * under "/p" becomes "/p/out".
     */
    private static String getTargetDir(String projectDir, Model pomModel,String[] activeProfiles) {
        String path = null;
        for(String activeProfile : activeProfiles) {
            List<Profile> pomProfiles = pomModel.getProfiles();
            for(Profile pomProfile : pomProfiles) {
                if(!activeProfile.equals(pomProfile.getId())) {
                    continue;
                }
                BuildBase buildBase = pomProfile.getBuild();
                if(buildBase != null ) {
                    if(!StringUtils.isBlank(buildBase.getDirectory())) {
                       path = buildBase.getDirectory();
                    }
                }
            }
        }
        if(path !=null) {
            if(isAbsolutePath(path)) {
                return path;
            }else {
                return projectDir+File.separator+path;
            }
        }
        Build build = pomModel.getBuild();
        if(build!=null) {
            if(!StringUtils.isBlank(build.getDirectory())) {
                path = build.getDirectory();
                if(isAbsolutePath(path)) {
                    return path;
                }else {
                    return projectDir+File.separator+path;
                }
            }
        }
        return projectDir+File.separator+"target";
    }

    /**
     * A path counts as absolute only when it begins with File.separator.
     */
    private static boolean isAbsolutePath(String path) {
        return path!=null&&path.startsWith(File.separator);
    }

    /**
     * No -P flag gives an empty array, which makes the profile loops in getTargetDir and
     * getArtifactName do nothing. Only the first -P in the goal is read, and it is split on
     * commas, e.g. "dev,prod" becomes ["dev", "prod"].
     */
    private static String[] getActiveProfiles(String goal) {
        Matcher matcher = PROFILE_PATTERN.matcher(goal);
        if(!matcher.find()) {
            return new String[0];
        }
        String profiles = matcher.group(1);
        return profiles.split(",");
    }

    /**
     * Acts only for deploy type "maven" and only when the IDE knows at least one root Maven
     * project. For each Maven before-run task it copies the goal into the model and sets the
     * target path, so with several such tasks the last one's values remain.
     */
    public static void setEcsMavenTarget(DeployEcsModel deployEcsModel, AlibabaCloudRunConfigurationBase configuration) {
        if(!"maven".equals(deployEcsModel.getDeployType())) {
            return;
        }
        List<MavenProject> rootProjects = MavenProjectsManager.getInstance(configuration.getProject()).getRootProjects();
        if(rootProjects.size() > 0) {
            RunManagerEx manager = RunManagerEx.getInstanceEx(configuration.getProject());
            List<BeforeRunTask> tasks = new ArrayList<>(manager.getBeforeRunTasks(configuration));
            for(BeforeRunTask task : tasks) {
                if(!(task instanceof MavenBeforeRunTask)) {
                    continue;
                }
                MavenBeforeRunTask mavenTask = (MavenBeforeRunTask)task;
                deployEcsModel.setGoals( mavenTask.getGoal());
                String artifact = null;
                try {
                    artifact = getArtifact(mavenTask.getProjectPath(),mavenTask.getGoal());
                } catch (Exception e) {
                        logger.debug("get artifact failed",e);
                }
                // A failed lookup leaves artifact null, so the IDE-reported path is used instead;
                // that path is itself null when no root project exists.
                if(artifact == null || StringUtils.isBlank(artifact)) {
                    MavenProject mavenProject = getMavenProject(configuration.getProject());
                    deployEcsModel.setTargetPath(getTargetPath(mavenProject));
                }else {
                    deployEcsModel.setTargetPath(artifact);
                }
            }
        }
    }

    /**
     * Uses the same resolution as setEcsMavenTarget but returns the path instead of storing it.
     * The result is null when there are no root projects or no Maven before-run task, and the last
     * Maven task wins.
     */
    public static String getMavenTargetStr(Project project,AlibabaCloudRunConfigurationBase configuration) {
        String target = null;
        List<MavenProject> rootProjects = MavenProjectsManager.getInstance(project).getRootProjects();
        if(rootProjects.size() > 0) {
            RunManagerEx manager = RunManagerEx.getInstanceEx(project);
            List<BeforeRunTask> tasks = new ArrayList<>(manager.getBeforeRunTasks(configuration));
            for(BeforeRunTask task : tasks) {
                if(!(task instanceof MavenBeforeRunTask)) {
                    continue;
                }
                MavenBeforeRunTask mavenTask = (MavenBeforeRunTask)task;
                String artifact = null;
                try {
                    artifact = getArtifact(mavenTask.getProjectPath(),mavenTask.getGoal());
                } catch (Exception e) {
                    logger.debug("get artifact failed",e);
                }

                if(artifact == null || StringUtils.isBlank(artifact)) {
                    MavenProject mavenProject = getMavenProject(configuration.getProject());
                    target = getTargetPath(mavenProject);
                }else {
                    target = artifact;
                }
            }
        }
        return target;
    }

    /**
     * For non-Maven upload types this does nothing, and it keeps the model's existing path when no
     * target could be resolved.
     */
    public static void fixHostMavenTargetPath(UploadDeployModel model, Project project,AlibabaCloudRunConfigurationBase configuration) {
        if(model.getUploadType()!=BuildType.MAVEN) {
            return;
        }
        String target = getMavenTargetStr(project,configuration);
        if(target != null) {
            model.setPathOrUrl(target);
        }
    }

    /**
     * Takes the path straight from the IDE's first root Maven project, which may be null, without
     * consulting before-run tasks or the pom.
     */
    public static void whenMavenRadioButtonSelected(@NotNull RunConfiguration configuration,UploadDeployModel model) {
        MavenProject mavenProject = getMavenProject(configuration.getProject());
        model.setPathOrUrl(getTargetPath(mavenProject));
        model.setUploadType(BuildType.MAVEN);
    }

    /**
     * Only builds the task; the caller must add it to a configuration's before-run list for it to
     * run.
     */
    public static BeforeRunTask createMavenTask(Project project,String goal) {
        MavenBeforeRunTask task = new MavenBeforeRunTask();
        task.setEnabled(true);
        task.setProjectPath(project.getBasePath() + File.separator + POM_FILE);
        task.setGoal(goal);
        return task;
    }

}
