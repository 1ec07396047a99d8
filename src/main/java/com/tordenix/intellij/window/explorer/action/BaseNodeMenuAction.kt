package com.tordenix.intellij.window.explorer.action

import javax.swing.Icon

/**
 * Base class of Menu Actions on [com.tordenix.intellij.window.explorer.node.RefreshableNode]
 *
 */
abstract class BaseNodeMenuAction(val name:String,val icon:Icon?=null) :BaseNodeAction() {

    /**
     * Each menu action carries its own flag; starts enabled.
     */
    var isEnabled = true

}
