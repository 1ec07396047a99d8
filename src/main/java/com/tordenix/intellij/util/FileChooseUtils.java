/*
 * Opens the IDE's chooser for a single file or a single folder and returns the chosen path. Both
 * public methods go through choose, which turns a cancelled chooser, a null file, into an empty
 * Optional.
 */
package com.tordenix.intellij.util;

import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Optional;

/**
 * The IDE's file chooser; empty when the user cancels.
 */
public class FileChooseUtils {
    public static Optional<String> chooseFile(Project project) {
        return choose(FileChooserDescriptorFactory.createSingleFileDescriptor(), project);
    }

    public static Optional<String> chooseFolder(Project project) {
        return choose(FileChooserDescriptorFactory.createSingleFolderDescriptor(), project);
    }

    private static Optional<String> choose(FileChooserDescriptor descriptor, Project project) {
        // The null third argument means no file is preselected when the chooser opens.
        VirtualFile file = FileChooser.chooseFile(descriptor, project, null);
        return Optional.ofNullable(file).map(VirtualFile::getPath);
    }
}
