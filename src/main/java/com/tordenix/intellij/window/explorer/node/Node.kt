package com.tordenix.intellij.window.explorer.node

import com.tordenix.intellij.window.explorer.action.BaseNodeAction
import com.tordenix.intellij.window.explorer.action.BaseNodeMenuAction

import javax.swing.Icon
import javax.swing.ImageIcon
import javax.swing.JTree
import javax.swing.tree.DefaultMutableTreeNode

/**
 * Base Node
 *
 * @param iconStr Path of icon file in `resource` folder.
 */
open class Node<T>(userObject: T, iconStr: String?=null,val tree: JTree)
    : DefaultMutableTreeNode(userObject) {

    /**
     * Resolved through Class.getResource, so a path without a leading "/" is looked up relative to
     * this class's package.
     */
    val icon: Icon? = if (iconStr != null) ImageIcon(Node::class.java.getResource(iconStr)) else null

    /**
     * Action that would be performed when clicking the Node.
     * */
    var leftClickAction:BaseNodeAction = BaseNodeAction.NO_ACTION

    /**
     * Action that would be performed when double-clicking the Node.
     * */
    var doubleClickAction:BaseNodeAction = BaseNodeAction.NO_ACTION

    /**
     * Menu Actions will popup when Right Clicking the Node.
     * */
    val menuActions = mutableListOf<BaseNodeMenuAction>()

    /**
     * The tree shows the user object's text; a null user object makes this throw.
     */
    override fun toString(): String {
        return this.userObject.toString()
    }

    /**
     * Tool tip text of the node; none by default.
     * */
    open fun getToolTipText(): String? {
        // Subclasses override this; null means the node shows no tool tip.
        return null
    }

}
