// Stand-in for the IDE's FileChooser: a Swing file chooser over the local disk.
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.awt.GraphicsEnvironment;
import java.io.File;

import javax.swing.JFileChooser;

public class FileChooser {
    private static volatile String headlessChoice;

    /** What the chooser answers while no screen is there: this path, or null (cancelled). */
    public static void setHeadlessChoice(String path) {
        headlessChoice = path;
    }

    /** The chosen file, or null when cancelled (without a screen: the headless choice). */
    public static VirtualFile chooseFile(FileChooserDescriptor descriptor, Project project, VirtualFile toSelect) {
        if (GraphicsEnvironment.isHeadless()) {
            return headlessChoice == null ? null : LocalFileSystem.getInstance().findFileByIoFile(new File(headlessChoice));
        }
        JFileChooser chooser = new JFileChooser(project != null ? new File(project.getBasePath()) : null);
        chooser.setFileSelectionMode(descriptor.chooseFolders ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_ONLY);
        if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        return LocalFileSystem.getInstance().findFileByIoFile(chooser.getSelectedFile());
    }
}
