/*
 * Checks the explorer tree against a cloud state with two applications in cn-hangzhou and one in
 * cn-beijing, with cn-hangzhou chosen as the region. Expanding the root lists only the cn-hangzhou
 * applications, and clicks on a row run its left-click and double-click actions. After the account
 * is switched to a wrong key, the root's Refresh action fails with SignatureDoesNotMatch but keeps
 * the children. A model listener records how each reload of the tree arrives.
 */
package com.tordenix.intellij.window.explorer;

import com.tordenix.intellij.SwingTree;
import com.tordenix.intellij.TestCloud;
import com.tordenix.intellij.config.EndpointStore;
import com.tordenix.intellij.config.RegionStore;
import com.tordenix.intellij.window.explorer.action.BaseNodeAction;
import com.tordenix.intellij.window.explorer.node.Node;
import com.tordenix.intellij.window.explorer.node.RefreshableNode;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.ProjectUtil;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.wm.ToolWindow;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class ExplorerTreeTest {
    @TempDir
    Path dir;

    /**
     * Polls every 50 ms for up to 10 s, flushing the event queue on each turn, until the node
     * stops loading, then returns its children's labels. The do-while flushes at least once even
     * when loading has already ended.
     */
    static List<String> childrenAfterLoading(RefreshableNode<?> root) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        do {
            assertTrue(System.currentTimeMillis() < end, "still refreshing");
            Thread.sleep(50);
            SwingUtilities.invokeAndWait(() -> { });
        } while (root.getLoading());
        List<String> names = new ArrayList<>();
        for (Object child : Collections.list(root.children())) {
            names.add(child.toString());
        }
        return names;
    }

    @Test
    void expandingListsTheApplicationsAndWrongKeysClearRefreshing() throws Exception {
        // Three applications exist, but only "web" and "api" share the selected region
        // cn-hangzhou.
        TestCloud.state(dir, """
            {"accounts": [{"accessKeyId": "AK1", "accessKeySecret": "SK1"}],
             "regions": [{"regionId": "cn-hangzhou", "localName": "Hangzhou"}],
             "saeApplications": [{"appId": "1", "appName": "web", "regionId": "cn-hangzhou"},
               {"appId": "2", "appName": "api", "regionId": "cn-hangzhou"}, {"appId": "3", "appName": "bj", "regionId": "cn-beijing"}]}
            """);
        TestCloud.useAccount("SK1");
        ServiceManager.getService(RegionStore.class).getModel().setRegionId("cn-hangzhou");
        ServiceManager.getService(EndpointStore.class).getModel().setEdasEndpoint(null);

        ToolWindow window = new ToolWindow("tordenix Explorer");
        new ExplorerWindowFactory().createToolWindowContent(ProjectUtil.guessCurrentProject(null), window);
        ExplorerTree tree = SwingTree.all(window.getComponent(), ExplorerTree.class).get(0);
        RefreshableNode<?> root = (RefreshableNode<?>) tree.getModel().getRoot();
        assertFalse(tree.isExpanded(0));
        tree.expandRow(0);
        // The state lists "web" before "api", but the tree must show them as api, web; the three
        // rows are the root and these two.
        assertEquals(List.of("api", "web"), childrenAfterLoading(root));
        assertEquals(3, tree.getRowCount());

        // Index 1 is "web" in that order, and its row is 2, because row 0 is the root and row 1 is
        // "api".
        Node<?> web = (Node<?>) root.getChildAt(1);
        int[] clicks = new int[2];
        web.setLeftClickAction(new BaseNodeAction() {
            @Override
            public void performAction() {
                clicks[0]++;
            }
        });
        web.setDoubleClickAction(new BaseNodeAction() {
            @Override
            public void performAction() {
                clicks[1]++;
            }
        });
        Rectangle row = tree.getRowBounds(2);
        // Sends a click with count 1, then one with count 2, at the same point in the row. The
        // expected {1, 1} means the single click ran the left-click action once, and the second
        // click ran only the double-click action.
        for (int count = 1; count <= 2; count++) {
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, InputEvent.BUTTON1_DOWN_MASK,
                    row.x + 2, row.y + 2, count, false, MouseEvent.BUTTON1));
        }
        assertArrayEquals(new int[]{1, 1}, clicks);

        // With this key the refresh below fails with SignatureDoesNotMatch.
        TestCloud.useAccount("wrong");
        assertEquals("Refresh", root.getMenuActions().get(0).getName());
        // each reload of the node: whether it came on the event thread once loading was over
        List<Boolean> reloads = new ArrayList<>();
        tree.getModel().addTreeModelListener(new TreeModelListener() {
            public void treeNodesChanged(TreeModelEvent e) { }
            public void treeNodesInserted(TreeModelEvent e) { }
            public void treeNodesRemoved(TreeModelEvent e) { }
            public void treeStructureChanged(TreeModelEvent e) {
                reloads.add(SwingUtilities.isEventDispatchThread() && !root.getLoading());
            }
        });
        root.getMenuActions().get(0).performAction();
        assertEquals(List.of("api", "web"), childrenAfterLoading(root));
        assertTrue(Messages.getLastMessage().startsWith("SignatureDoesNotMatch"), Messages.getLastMessage());
        // Exactly two reloads: the first, when loading starts, is not on the event thread with
        // loading over; the second is.
        assertEquals(List.of(false, true), reloads);
    }
}
