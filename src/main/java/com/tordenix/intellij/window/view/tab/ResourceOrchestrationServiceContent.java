package com.tordenix.intellij.window.view.tab;

/**
 * The ROS tab: its region choice, loaded when the tab is selected.
 */
public class ResourceOrchestrationServiceContent extends RegionContent {
    public ResourceOrchestrationServiceContent() {
        super("Alibaba Cloud ROS", false);
    }
}
