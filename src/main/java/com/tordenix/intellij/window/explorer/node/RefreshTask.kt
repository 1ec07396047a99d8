package com.tordenix.intellij.window.explorer.node

import com.tordenix.intellij.util.ExecutionUtils
import com.intellij.openapi.ui.Messages

import javax.swing.tree.DefaultTreeModel

/**
 * Task to refresh the node and get the new children;
 *
 */
internal class RefreshTask(val node: RefreshableNode<*>, val model: DefaultTreeModel): Runnable {
    override fun run() {
        // Runs on a background thread.
        val list = try {
            node.getNewChildren()
        } catch (ex: Exception) {
            // Cleared on failure so a later refresh can retry; existing children stay untouched.
            // The node is reloaded and the error shown on the event thread.
            ExecutionUtils.invokeLater {
                node.loading = false
                model.reload(node)
                Messages.showErrorDialog(ex.message, "Error")
            }
            return
        }
        // Tree changes are handed back to the event thread.
        ExecutionUtils.invokeLater(PopulateTask(this, list))
    }
}
