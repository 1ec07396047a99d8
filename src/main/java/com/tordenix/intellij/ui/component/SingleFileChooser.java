/*
 * A file chooser that passes the approved file to a consumer only when it exists. Directories can
 * also be chosen when dirEnabled is true.
 */
package com.tordenix.intellij.ui.component;

import java.io.File;
import java.util.function.Consumer;

import javax.swing.JFileChooser;

@Deprecated
public class SingleFileChooser extends JFileChooser {
    public SingleFileChooser() {
        this(false);
    }

    public SingleFileChooser(boolean dirEnabled) {
        super();

        if (dirEnabled) {
            setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        }
    }

    public void addChooseListener(Consumer<File> fileConsumer) {
        addActionListener(e -> {

            if (JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand())) {
                SingleFileChooser fileChooser = (SingleFileChooser) e.getSource();
                File selectedFile = fileChooser.getSelectedFile();

                // A null selection, or a path that does not exist, is dropped without notifying
                // the consumer.
                if (selectedFile != null && selectedFile.exists()) {
                    fileConsumer.accept(selectedFile);
                }

            }

        });
    }

}
