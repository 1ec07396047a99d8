// Stand-in for the IDE's FileEditorManager: keeps the files opened in a project's editors.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class FileEditorManager {
    private static final Map<Project, FileEditorManager> INSTANCES = new WeakHashMap<>();

    private final Set<VirtualFile> openFiles = new LinkedHashSet<>();

    public static synchronized FileEditorManager getInstance(Project project) {
        return INSTANCES.computeIfAbsent(project, p -> new FileEditorManager());
    }

    /**
     * Only records the file, so no editor opens and focusEditor is ignored; the IDE opens the file
     * in an editor and focuses it when asked.
     */
    public synchronized void openFile(VirtualFile file, boolean focusEditor) {
        openFiles.add(file);
    }

    public synchronized VirtualFile[] getOpenFiles() {
        return openFiles.toArray(new VirtualFile[0]);
    }
}
