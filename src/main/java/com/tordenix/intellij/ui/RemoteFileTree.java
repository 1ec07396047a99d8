/*
 * Shows a file tree rooted at a Commons VFS FileObject and lists each folder only when it is first
 * expanded. setRootFileObject builds the root node and reads its first level. The will-expand
 * listener loads a folder's children before it opens, and vetoes the expansion when listing fails.
 * getSelectedFiles maps the selected nodes back to their VFS paths.
 */
package com.tordenix.intellij.ui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Tree of the files under a root FileObject; a folder's children are read when it is first
 * expanded.
 */
public class RemoteFileTree extends JTree {
    private static Logger logger = LogManager.getLogger(RemoteFileTree.class);

    public RemoteFileTree() {
        // The tree starts with no root until setRootFileObject is called.
        super(new DefaultTreeModel(null));
        addTreeWillExpandListener(new TreeWillExpandListener() {
            @Override
            public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
                // Every node in this tree is a FileNode, so the cast holds.
                FileNode node = (FileNode) event.getPath().getLastPathComponent();
                try {
                    node.loadChildren();
                } catch (FileSystemException e) {
                    logger.debug("can't list " + node.file.getName().getPath(), e);
                    // The veto keeps the folder collapsed. Its loaded flag stays false, so a later
                    // expand tries the listing again.
                    throw new ExpandVetoException(event, e.getMessage());
                }
                ((DefaultTreeModel) getModel()).nodeStructureChanged(node);
            }

            @Override
            public void treeWillCollapse(TreeExpansionEvent event) {
            }
        });
    }

    public void setRootFileObject(FileObject root) throws FileSystemException {
        FileNode node = new FileNode(root);
        // The first level is read before the root is set, so it shows at once.
        node.loadChildren();
        ((DefaultTreeModel) getModel()).setRoot(node);
    }

    /**
     * Absolute paths of the selected files and folders, in the order selected.
     */
    public List<String> getSelectedFiles() {
        List<String> files = new ArrayList<>();
        TreePath[] paths = getSelectionPaths();
        if (paths != null) {
            for (TreePath path : paths) {
                // Uses the VFS path within the file system, not the displayed base name.
                files.add(((FileNode) path.getLastPathComponent()).file.getName().getPath());
            }
        }
        return files;
    }

    private static class FileNode extends DefaultMutableTreeNode {
        private final FileObject file;
        /**
         * Read once when the node is built, so isLeaf never touches the file system.
         */
        private final boolean folder;
        private boolean loaded;

        FileNode(FileObject file) throws FileSystemException {
            this.file = file;
            this.folder = file.isFolder();
        }

        void loadChildren() throws FileSystemException {
            // Each folder is listed at most once, and files never are.
            if (loaded || !folder) {
                return;
            }
            for (FileObject child : file.getChildren()) {
                add(new FileNode(child));
            }
            loaded = true;
        }

        @Override
        public boolean isLeaf() {
            return !folder;
        }

        @Override
        public String toString() {
            String name = file.getName().getBaseName();
            // A root such as "/" has an empty base name, so its full path is shown instead.
            return name.isEmpty() ? file.getName().getPath() : name;
        }
    }
}
