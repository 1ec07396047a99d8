// Stand-in for the IDE's FileChooserDescriptorFactory: descriptors for one file or one folder.
package com.intellij.openapi.fileChooser;

public class FileChooserDescriptorFactory {
    public static FileChooserDescriptor createSingleFileDescriptor() {
        return new FileChooserDescriptor(false);
    }

    public static FileChooserDescriptor createSingleFolderDescriptor() {
        return new FileChooserDescriptor(true);
    }
}
