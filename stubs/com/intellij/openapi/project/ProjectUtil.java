// Stand-in for the IDE's ProjectUtil: opens a project folder and guesses the current project.
package com.intellij.openapi.project;

import java.awt.Component;
import java.io.File;

public class ProjectUtil {
    private static Project openProject;

    /** Opens the folder as the current project. */
    public static synchronized Project openOrImport(String path) {
        openProject = new Project(new File(path));
        return openProject;
    }

    /** The opened project, else a project for the working folder. */
    public static synchronized Project guessCurrentProject(Component component) {
        if (openProject == null) {
            openProject = new Project(new File(System.getProperty("user.dir")));
        }
        return openProject;
    }
}
