package com.tordenix.intellij.window.view.tab;

/**
 * The RDS tab: its region choice, loaded when the tab is selected.
 */
public class RelationalDatabaseServiceContent extends RegionContent {
    public RelationalDatabaseServiceContent() {
        super("Alibaba Cloud RDS", false);
    }
}
