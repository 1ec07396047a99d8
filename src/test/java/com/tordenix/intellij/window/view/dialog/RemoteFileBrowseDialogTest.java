/*
 * Browses a local folder through Commons VFS in the remote file dialog, expands a directory,
 * selects two files and checks that OK returns their paths under the root.
 */
package com.tordenix.intellij.window.view.dialog;

import com.tordenix.intellij.SwingTree;
import com.tordenix.intellij.ui.RemoteFileTree;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JTree;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.VFS;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class RemoteFileBrowseDialogTest {
    @TempDir
    Path dir;

    @Test
    void okHandsOnTheSelectedFiles() throws Exception {
        Files.createDirectories(dir.resolve("app/lib"));
        Files.writeString(dir.resolve("app/lib/a.jar"), "a");
        Files.writeString(dir.resolve("app/run.sh"), "b");
        // Resolving a file URI through Commons VFS lets the dialog browse the local temp folder.
        FileObject root = VFS.getManager().resolveFile(dir.resolve("app").toUri());
        RemoteFileBrowseDialog dialog = new RemoteFileBrowseDialog(null, root);

        JTree tree = SwingTree.all(dialog.createCenterPanel(), RemoteFileTree.class).get(0);
        // Rows are the root "app" and its children "lib" and "run.sh", with "lib" still collapsed.
        assertEquals(3, tree.getRowCount(), "app, lib, run.sh");
        tree.expandRow(row(tree, "lib"));
        assertEquals(4, tree.getRowCount(), "lib holds a.jar");
        tree.setSelectionRows(new int[]{row(tree, "a.jar"), row(tree, "run.sh")});
        dialog.doOKAction();

        String base = root.getName().getPath();
        // Each selected file is returned as the root's VFS path plus its relative path, in this
        // order.
        assertEquals(List.of(base + "/lib/a.jar", base + "/run.sh"), dialog.getSelectedFiles());
        assertTrue(dialog.isOK());
    }

    /**
     * Finds a row by the label of its last path component and fails the test when no row matches.
     */
    static int row(JTree tree, String name) {
        for (int i = 0; i < tree.getRowCount(); i++) {
            if (tree.getPathForRow(i).getLastPathComponent().toString().equals(name)) {
                return i;
            }
        }
        throw new AssertionError("no row " + name);
    }
}
