// Stand-in for the IDE Maven plug-in's MavenProject: the build settings read from one pom.xml.
package org.jetbrains.idea.maven.project;

import java.io.File;
import java.io.FileReader;

import org.apache.maven.model.Build;
import org.apache.maven.model.Model;
import org.apache.maven.model.io.xpp3.MavenXpp3Reader;

public class MavenProject {
    private final String buildDirectory;
    private final String finalName;
    private final String packaging;

    public MavenProject(File pom) throws Exception {
        Model model;
        try (FileReader reader = new FileReader(pom)) {
            model = new MavenXpp3Reader().read(reader);
        }
        String version = model.getVersion() != null || model.getParent() == null ? model.getVersion() : model.getParent().getVersion();
        Build build = model.getBuild();
        String directory = build != null && build.getDirectory() != null ? build.getDirectory() : "target";
        File dir = new File(directory);
        buildDirectory = (dir.isAbsolute() ? dir : new File(pom.getParentFile(), directory)).getPath();
        // Values are read raw, so a version or finalName written with ${...} properties stays
        // unresolved, while the IDE's MavenProject resolves them.
        finalName = build != null && build.getFinalName() != null ? build.getFinalName() : model.getArtifactId() + "-" + version;
        packaging = model.getPackaging();
    }

    public String getBuildDirectory() {
        return buildDirectory;
    }

    public String getFinalName() {
        return finalName;
    }

    public String getPackaging() {
        return packaging;
    }
}
