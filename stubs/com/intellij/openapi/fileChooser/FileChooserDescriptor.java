// Stand-in for the IDE's FileChooserDescriptor: whether a file or a folder is to be chosen.
package com.intellij.openapi.fileChooser;

public class FileChooserDescriptor {
    final boolean chooseFolders;

    FileChooserDescriptor(boolean chooseFolders) {
        this.chooseFolders = chooseFolders;
    }
}
