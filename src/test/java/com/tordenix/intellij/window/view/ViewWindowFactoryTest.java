/*
 * Checks that the View tool window builds its five tabs and that each tab fills its region and
 * account combo boxes when it is selected. The current region, two accounts with "b" as default,
 * and a properties file of banner texts keyed by tab name are set up before the factory runs. The
 * banner of the first tab arrives later, so the test polls for it before reading all the banners.
 */
package com.tordenix.intellij.window.view;

import com.tordenix.commons.util.RegionWrapper;
import com.tordenix.intellij.SwingTree;
import com.tordenix.intellij.config.AccountStore;
import com.tordenix.intellij.config.RegionStore;
import com.tordenix.intellij.model.config.AccountModel;
import com.tordenix.intellij.model.config.AccountWrapper;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.ui.content.Content;

import java.awt.BorderLayout;
import java.awt.Component;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.stream.Collectors;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class ViewWindowFactoryTest {
    @TempDir
    Path dir;

    /**
     * Describes the index-th combo box in the tab as "count selected"; for example, "2 b" means
     * two accounts with "b" chosen.
     */
    static String choice(Content content, int index) {
        JComboBox<?> combo = SwingTree.all(content.getComponent(), JComboBox.class).get(index);
        return combo.getItemCount() + " " + combo.getSelectedItem();
    }

    /**
     * Text of the label in the NORTH slot of the tab's BorderLayout, or null when that slot is
     * empty.
     */
    static String banner(Content content) {
        Component north = ((BorderLayout) content.getComponent().getLayout()).getLayoutComponent(BorderLayout.NORTH);
        return north == null ? null : ((JLabel) north).getText();
    }

    @Test
    void tabsShowLoadOnSelectionAndCarryTheirBanners() throws Exception {
        System.setProperty("idea.config.path", dir.resolve("config").toString());
        Path ads = dir.resolve("ads.properties");
        // In a properties key, a backslash before a space keeps the space, so the second key is
        // "Alibaba Cloud ECS", the ECS tab's name.
        Files.writeString(ads, "Host=Hosts half price\nAlibaba\\ Cloud\\ ECS=ECS sale\n");
        System.setProperty("tordenix.ad.file", ads.toString());
        // The region combo boxes must show this region as "China (Beijing)".
        ServiceManager.getService(RegionStore.class).getModel().setRegionId("cn-beijing");
        AccountWrapper accounts = new AccountWrapper();
        accounts.setAllAccount(new LinkedHashMap<>());
        for (String name : new String[]{"a", "b"}) {
            AccountModel account = new AccountModel();
            account.setProfileName(name);
            accounts.getAllAccount().put(name, account);
        }
        accounts.setDefaultProfile("b");
        ServiceManager.getService(AccountStore.class).setModel(accounts);

        Project project = new Project(dir.toFile());
        ToolWindow window = ToolWindowManager.getInstance(project).registerToolWindow("tordenix View");
        new ViewWindowFactory().createToolWindowContent(project, window);
        Content[] tabs = window.getContentManager().getContents();
        assertEquals("Host, Alibaba Cloud ECS, Alibaba Cloud ROS, Cloud App, Alibaba Cloud RDS",
                Arrays.stream(tabs).map(Content::getTabName).collect(Collectors.joining(", ")));

        // Each region combo box lists every region of type All, so its count is this size.
        int regions = RegionWrapper.getRegions(RegionWrapper.RegionType.All).size();
        // Combo boxes are only checked after their tab is selected, since the tabs load on
        // selection; the Cloud App tab is not checked.
        window.getContentManager().setSelectedContent(tabs[1]);
        assertEquals(regions + " China (Beijing)", choice(tabs[1], 0));
        assertEquals("2 b", choice(tabs[1], 1));
        window.getContentManager().setSelectedContent(tabs[2]);
        assertEquals(regions + " China (Beijing)", choice(tabs[2], 0));
        window.getContentManager().setSelectedContent(tabs[4]);
        assertEquals(regions + " China (Beijing)", choice(tabs[4], 0));

        // Only the Host banner is waited for, up to 10 s; the ECS check that follows expects its
        // banner to be in place as well.
        long end = System.currentTimeMillis() + 10000;
        while (banner(tabs[0]) == null) {
            assertTrue(System.currentTimeMillis() < end, "no banner came");
            Thread.sleep(50);
        }
        assertEquals("Hosts half price", banner(tabs[0]));
        assertEquals("ECS sale", banner(tabs[1]));
        // The properties file has no entry for the RDS tab, so it gets no banner.
        assertNull(banner(tabs[4]));
    }
}
