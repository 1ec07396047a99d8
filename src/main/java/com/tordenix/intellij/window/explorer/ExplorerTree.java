/*
 * A JTree of explorer nodes rooted at the SAE applications node. It loads children lazily and
 * sends mouse clicks to the nodes' actions. The will-expand listener makes a RefreshableNode
 * refresh just before it opens, so children are fetched on demand and not when the tree is built.
 * A click on empty space or on an object that is not a Node is ignored; a click on a Node selects
 * it before its action runs.
 */
package com.tordenix.intellij.window.explorer;

import com.tordenix.intellij.window.explorer.action.BaseNodeMenuAction;
import com.tordenix.intellij.window.explorer.node.Node;
import com.tordenix.intellij.window.explorer.node.RefreshableNode;
import com.tordenix.intellij.window.explorer.node.SaeApplicationsNode;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The Explorer's tree: a click runs the node's action, a double-click its double-click action, a
 * right click shows its menu; expanding a refreshable node reloads its children.
 */
public class ExplorerTree extends JTree {
    private JScrollPane pane;

    public ExplorerTree() {
        // With asksAllowsChildren true, a node shows as expandable according to its allowsChildren
        // flag, even before it has children. This is what lets the still-empty root be expanded
        // and then loaded.
        super(new DefaultTreeModel(null, true));
        ((DefaultTreeModel) getModel()).setRoot(new SaeApplicationsNode(this));
        setCellRenderer(new TreeNodeRenderer());
        setShowsRootHandles(true);
        // A new root is shown expanded; it starts collapsed so that expanding it loads it.
        collapseRow(0);
        addTreeWillExpandListener(new TreeWillExpandListener() {
            @Override
            public void treeWillExpand(TreeExpansionEvent event) {
                Object node = event.getPath().getLastPathComponent();
                if (node instanceof RefreshableNode) {
                    ((RefreshableNode<?>) node).refresh();
                }
            }

            @Override
            public void treeWillCollapse(TreeExpansionEvent event) {
            }
        });
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                TreePath path = getPathForLocation(e.getX(), e.getY());
                if (path == null || !(path.getLastPathComponent() instanceof Node)) {
                    return;
                }
                Node<?> node = (Node<?>) path.getLastPathComponent();
                setSelectionPath(path);
                // The right button is checked first, so a right double-click opens the menu. A
                // click count of 3 or more runs no action.
                if (SwingUtilities.isRightMouseButton(e)) {
                    showMenu(node, e);
                } else if (e.getClickCount() == 2) {
                    node.getDoubleClickAction().performAction();
                } else if (e.getClickCount() == 1) {
                    node.getLeftClickAction().performAction();
                }
            }
        });
    }

    public void setPane(JScrollPane pane) {
        this.pane = pane;
    }

    private void showMenu(Node<?> node, MouseEvent e) {
        if (node.getMenuActions().isEmpty()) {
            return;
        }
        JPopupMenu menu = new JPopupMenu();
        for (BaseNodeMenuAction action : node.getMenuActions()) {
            JMenuItem item = new JMenuItem(action.getName(), action.getIcon());
            // Disabled actions are still listed, greyed out, so the menu shows every action of the
            // node.
            item.setEnabled(action.isEnabled());
            item.addActionListener(a -> action.performAction());
            menu.add(item);
        }
        menu.show(this, e.getX(), e.getY());
    }
}
