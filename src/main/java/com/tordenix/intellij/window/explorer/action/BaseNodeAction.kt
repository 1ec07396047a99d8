package com.tordenix.intellij.window.explorer.action

/**
 * Base class of Actions performed on [com.tordenix.intellij.window.explorer.node.RefreshableNode]
 *
 */
abstract class BaseNodeAction{

    /**
     * Implement this function to perform the Action.
     * */
    abstract  fun performAction():Unit

    /**
     * Shared do-nothing action, so node click handlers never need a null check.
     */
    companion object{
        /**
         * No Action
         *
         */
        val NO_ACTION = object : BaseNodeAction() {
            // Intentionally empty.
            override fun performAction() {
            }
        }
    }
}
