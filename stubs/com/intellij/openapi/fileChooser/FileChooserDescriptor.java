// Stand-in for the IDE's FileChooserDescriptor: whether files, folders, or several may be chosen.
package com.intellij.openapi.fileChooser;

public class FileChooserDescriptor {
    final boolean chooseFiles;
    final boolean chooseFolders;

    public FileChooserDescriptor(boolean chooseFiles, boolean chooseFolders, boolean chooseJars,
                                 boolean chooseJarsAsFiles, boolean chooseJarContents, boolean chooseMultiple) {
        this.chooseFiles = chooseFiles;
        this.chooseFolders = chooseFolders;
    }
}
