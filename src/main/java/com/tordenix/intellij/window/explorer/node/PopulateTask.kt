/*
 * Applies the children fetched by RefreshTask: it replaces the node's children with the list and
 * expands the node, and any exception is shown in a dialog.
 */
package com.tordenix.intellij.window.explorer.node

import com.intellij.openapi.ui.Messages

import javax.swing.tree.MutableTreeNode

/**
 * Task to reload the tree and populate children;
 *
 */
internal class PopulateTask(private val task: RefreshTask, private val list: List<MutableTreeNode>): Runnable {
    override fun run() {
        try {
            task.node.removeAllChildren()
            list.forEach { task.node.add(it) }
            task.node.tree.expandPath(task.node.getPath(task.node))
        } catch (ex: Exception) {
            Messages.showErrorDialog(ex.message, "Error")
        } finally {
            // This runs even on failure, so later refresh() calls are not blocked.
            task.node.loading = false
            task.model.reload(task.node)
        }
    }
}
