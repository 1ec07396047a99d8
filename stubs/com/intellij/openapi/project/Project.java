// Stand-in for the IDE's Project: one opened folder (name = folder name, workspace in .idea/workspace.xml).
package com.intellij.openapi.project;

import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;

public class Project {
    private final File folder;

    public Project(File folder) {
        this.folder = folder.getAbsoluteFile();
    }

    public String getName() {
        return folder.getName();
    }

    public String getBasePath() {
        return folder.getPath();
    }

    /** .idea/workspace.xml, or null while the project has none. */
    public VirtualFile getWorkspaceFile() {
        return LocalFileSystem.getInstance().findFileByIoFile(new File(folder, ".idea/workspace.xml"));
    }

    @Override
    public String toString() {
        return "Project '" + getBasePath() + "'";
    }
}
