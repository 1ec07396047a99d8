/*
 * A file chooser that passes the approved selection to a consumer as one comma-separated path
 * string. Only the constructor with dirEnabled true accepts directories and enables
 * multi-selection.
 */
package com.tordenix.intellij.ui.component;

import java.io.File;
import java.util.function.Consumer;

import javax.swing.JFileChooser;

@Deprecated
public class MultiFileChooser extends JFileChooser {
    public MultiFileChooser() {
        this(false);
    }

    public MultiFileChooser(boolean dirEnabled) {
        super();

        if (dirEnabled) {
            setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
            setMultiSelectionEnabled(true);
        }
    }

    public void addChooseListener(Consumer<String> fileConsumer) {
        addActionListener(e -> {

            if (JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand())) {
                // The event source is cast back to this class to read its selection state.
                MultiFileChooser fileChooser = (MultiFileChooser) e.getSource();
                StringBuilder selectedFileSB = new StringBuilder();
                // A single-selection chooser keeps its choice in getSelectedFile alone.
                File[] selectedFiles = fileChooser.isMultiSelectionEnabled() ? fileChooser.getSelectedFiles()
                        : new File[]{fileChooser.getSelectedFile()};

                // Nothing is reported when the selection is null or empty.
                if (selectedFiles != null && selectedFiles.length > 0) {
                    for (int i = 0; i < selectedFiles.length; i++) {
                        // A comma is added after every path except the last. For example, /a and
                        // /b become "/a,/b".
                        if (i != selectedFiles.length - 1) {
                            selectedFileSB.append(selectedFiles[i].toString() + ",");
                        } else {
                            selectedFileSB.append(selectedFiles[i].toString());
                        }
                    }
                    fileConsumer.accept(selectedFileSB.toString());
                }
            }

        });
    }
}
