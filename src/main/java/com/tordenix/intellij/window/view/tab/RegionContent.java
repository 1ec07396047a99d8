/*
 * Base for View tabs that offer a region choice and, when asked, an account choice. Subclasses
 * pass the tab name and whether the account row is shown. The grid has one row per choice plus a
 * last spacer row that takes the remaining height, and it sits in the centre of a BorderLayout
 * root. initRegion lists all regions from RegionWrapper and preselects the one whose id
 * RegionStore holds.
 */
package com.tordenix.intellij.window.view.tab;

import com.tordenix.commons.util.RegionModel;
import com.tordenix.commons.util.RegionWrapper;
import com.tordenix.intellij.config.RegionStore;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.ui.content.impl.ContentImpl;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.BorderLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A View tab with a region choice (and an account choice when asked), loaded when the tab is
 * selected.
 */
public class RegionContent extends ContentImpl {
    private final JPanel root = new JPanel(new BorderLayout());
    private final JComboBox<String> regionComboBox = new JComboBox<>();
    /**
     * Package-private so subclasses in this package can fill it. It is created even when the
     * account row is not shown.
     */
    final JComboBox<String> accountComboBox = new JComboBox<>();

    RegionContent(String tabName, boolean withAccount) {
        super(null, tabName, false);
        setupUi(withAccount);
    }

    @Override
    public JComponent getComponent() {
        return root;
    }

    /**
     * Lists the regions by name and selects the default region.
     */
    public void initRegion() {
        regionComboBox.removeAllItems();
        RegionWrapper.getRegions(RegionWrapper.RegionType.All).forEach(r -> regionComboBox.addItem(r.getRegionName()));
        // The combo items are region names, not ids, so the stored id is looked up first. When the
        // lookup returns null, no region is selected explicitly.
        RegionModel region = RegionWrapper.getRegion(ServiceManager.getService(RegionStore.class).getModel().getRegionId(),
                RegionWrapper.RegionType.All);
        if (region != null) {
            regionComboBox.setSelectedItem(region.getRegionName());
        }
    }

    private void setupUi(boolean withAccount) {
        // For example, withAccount true gives rows 2, so a 3x2 grid with the spacer in row 2.
        // False gives a 2x2 grid with the spacer in row 1.
        int rows = withAccount ? 2 : 1;
        JPanel panel = new JPanel();
        panel.setLayout(new GridLayoutManager(rows + 1, 2, new Insets(10, 10, 10, 10), -1, -1, false, false));
        panel.add(new JLabel("Region"), new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        panel.add(regionComboBox, new GridConstraints(0, 1, 1, 1, 8, 0, 2, 0, null, null, null));
        if (withAccount) {
            panel.add(new JLabel("Account"), new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null));
            panel.add(accountComboBox, new GridConstraints(1, 1, 1, 1, 8, 0, 2, 0, null, null, null));
        }
        panel.add(new Spacer(), new GridConstraints(rows, 0, 1, 2, 0, 3, 6, 6, null, null, null));
        // The sale banner goes above the panel.
        root.add(panel, BorderLayout.CENTER);
    }
}
