/*
 * A tree node listing the SAE applications of the region held in RegionStore, each one as a
 * childless leaf. It reloads when expanded and through its own Refresh menu entry.
 */
package com.tordenix.intellij.window.explorer.node;

import com.tordenix.intellij.config.RegionStore;
import com.tordenix.intellij.model.edas.EdasAppModel;
import com.tordenix.intellij.service.sae.SaeApiService;
import com.tordenix.intellij.window.explorer.action.BaseNodeMenuAction;
import com.intellij.openapi.components.ServiceManager;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;

import org.jetbrains.annotations.NotNull;

/**
 * The SAE applications of the default account in the default region, one leaf each.
 */
public class SaeApplicationsNode extends RefreshableNode<String> {

    public SaeApplicationsNode(JTree tree) {
        super("SAE Applications", "/icons/sae.png", tree);
        getMenuActions().add(new BaseNodeMenuAction("Refresh", null) {
            @Override
            public void performAction() {
                refresh();
            }
        });
    }

    @NotNull
    @Override
    public List<Node<?>> getNewChildren() {
        // The region id is read again on every reload, so a changed region shows on the next
        // refresh.
        String regionId = ServiceManager.getService(RegionStore.class).getModel().getRegionId();
        List<Node<?>> children = new ArrayList<>();
        for (EdasAppModel app : new SaeApiService().getAllApps(regionId)) {
            Node<String> node = new Node<>(app.getAppName(), "/icons/application.png", getTree());
            // Leaves disallow children, so the tree draws them without an expand handle.
            node.setAllowsChildren(false);
            children.add(node);
        }
        return children;
    }
}
