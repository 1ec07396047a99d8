/*
 * Renders explorer tree cells. For Node values the default rendering is replaced with the node's
 * own icon, tooltip and label, and values of any other type keep the default look.
 */
package com.tordenix.intellij.window.explorer;

import com.tordenix.intellij.window.explorer.node.Node;
import com.tordenix.intellij.window.explorer.node.RefreshableNode;
import com.intellij.ide.util.treeView.NodeRenderer;

import javax.swing.JTree;

import org.jetbrains.annotations.NotNull;

public class TreeNodeRenderer extends NodeRenderer {

    @Override
    public void customizeCellRenderer(@NotNull JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        super.customizeCellRenderer(tree, value, selected, expanded, leaf, row, hasFocus);
        if (value == null) {
            return;
        }
        if (value instanceof Node) {
            // clear discards the text the superclass just rendered, so the label does not show up
            // twice.
            this.clear();
            this.setIcon(((Node) value).getIcon());
            this.setToolTipText(((Node) value).getToolTipText());

            // While a RefreshableNode reports loading, a node whose toString is "Hosts" is shown
            // as "Refreshing Hosts".
            if (value instanceof RefreshableNode && ((RefreshableNode) value).getLoading()) {
                this.append("Refreshing " + value.toString());
            } else {
                this.append(value.toString());
            }
        }
    }
}
