/*
 * Base for tree nodes whose children load in the background: refresh() sets loading, reloads the
 * node, then starts a RefreshTask that calls getNewChildren() and passes the result to
 * PopulateTask, which clears loading.
 */
package com.tordenix.intellij.window.explorer.node

import com.tordenix.intellij.util.ExecutionUtils

import javax.swing.JTree
import javax.swing.tree.DefaultTreeModel
import javax.swing.tree.TreeNode
import javax.swing.tree.TreePath

/**
 * Base Class of Refreshable Node
 *
 */
abstract class RefreshableNode<T>(userObject: T, iconStr: String?, tree: JTree)
    : Node<T>(userObject, iconStr, tree) {

    private var initialized = false
    var loading = false
        get
        set

    /**
     * Implement this function to populate new Children.
     *
     * */
    abstract fun getNewChildren():List<Node<*>>

    /**
     * Refresh the node and populate children.
     *
     * */
    open fun refresh() {
        initialized = true
        // A refresh requested while loading is true is dropped, not queued.
        if (!loading) {
            loading = true
            val model = this.tree.model as DefaultTreeModel
            ExecutionUtils.invokeAndWait { model.reload(this) }
            ExecutionUtils.runInBackground(null, "${this}is running", true, true, "", RefreshTask(this, model))
        }
    }

    /**
     * Get Tree Path to this node
     * */
    internal fun getPath(treeNode: TreeNode): TreePath? {
        // Builds the path root-first by inserting each parent at the front; for example, it yields
        // root, folder, this node.
        val nodes = mutableListOf<TreeNode>()
        nodes.add(treeNode)
        var node: TreeNode? = treeNode.parent
        while (node != null) {
            nodes.add(0, node)
            node = node.parent
        }

        return if (nodes.isEmpty()) null else TreePath(nodes.toTypedArray())
    }

}
