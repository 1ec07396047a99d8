/*
 * Builds the main view tool window with five tabs. A selection listener loads region data, plus
 * account data for ECS, only when one of three named tabs becomes selected. After the tabs are in
 * place, a background task is started that updates the sale banner for the project. The window is
 * not activated at startup.
 */
package com.tordenix.intellij.window.view;

import com.tordenix.intellij.util.ExecutionUtils;
import com.tordenix.intellij.util.UiUtils;
import com.tordenix.intellij.window.view.tab.CloudAppContent;
import com.tordenix.intellij.window.view.tab.ElasticComputeServiceContent;
import com.tordenix.intellij.window.view.tab.HostContent;
import com.tordenix.intellij.window.view.tab.RelationalDatabaseServiceContent;
import com.tordenix.intellij.window.view.tab.ResourceOrchestrationServiceContent;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowFactory;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;
import com.intellij.ui.content.ContentManagerAdapter;
import com.intellij.ui.content.ContentManagerEvent;

import org.jetbrains.annotations.NotNull;

public class ViewWindowFactory implements ToolWindowFactory {

    @Override
    public void createToolWindowContent(@NotNull Project project, @NotNull ToolWindow toolWindow) {
        // Tabs are added in this order: host, ECS, ROS, cloud app, RDS; RDS is created before ROS
        // but added last.
        ContentManager contentManager = toolWindow.getContentManager();
        Content hostTabContent = new HostContent();
        Content ecsTabContent = new ElasticComputeServiceContent();
        Content rdsTabContent = new RelationalDatabaseServiceContent();
        Content rosTabContent = new ResourceOrchestrationServiceContent();
        Content cloudAppContent = new CloudAppContent();
        contentManager.addContent(hostTabContent);
        contentManager.addContent(ecsTabContent);
        contentManager.addContent(rosTabContent);
        contentManager.addContent(cloudAppContent);
        contentManager.addContent(rdsTabContent);

        // Lazily load region/account data when a tab is selected
        contentManager.addContentManagerListener(new ContentManagerAdapter() {
            @Override
            public void selectionChanged(@NotNull final ContentManagerEvent event) {
                // Only content that is selected after the change triggers loading, and the init
                // calls run again on every such selection because nothing here records that they
                // already ran.
                Content content = event.getContent();
                if (content.isSelected()) {
                    String tabName = content.getTabName();
                    // Tab names are matched as exact strings, so a tab whose name differs in any
                    // character triggers no loading.
                    if (tabName.equals("Alibaba Cloud ECS")) {
                        ((ElasticComputeServiceContent) ecsTabContent).initRegion();
                        ((ElasticComputeServiceContent) ecsTabContent).initAccount();
                    } else if (tabName.equals("Alibaba Cloud RDS")) {
                        ((RelationalDatabaseServiceContent) rdsTabContent).initRegion();
                    } else if (tabName.equals("Alibaba Cloud ROS")) {
                        ((ResourceOrchestrationServiceContent) rosTabContent).initRegion();
                    }
                }
                // The superclass handler runs after any loading calls have returned.
                super.selectionChanged(event);
            }

        });

        // The same string is passed twice to runInBackground.
        String name = "init Alibaba Cloud View ...";
        // The banner update is queued only after all tabs and the listener exist.
        ExecutionUtils.runInBackground(null, name, false, false, name, () -> UiUtils.updateAllSaleBanner(project));
    }

    /**
     * Keeps the window inactive at IDE startup.
     */
    @Override
    public boolean isDoNotActivateOnStart() {
        return true;
    }

}
