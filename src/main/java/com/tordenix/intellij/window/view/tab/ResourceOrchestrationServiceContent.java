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
 * The ROS tab: its region choice, loaded when the tab is selected.
 */
public class ResourceOrchestrationServiceContent extends ContentImpl {
    private JPanel root;
    private JComboBox<String> regionComboBox;

    public ResourceOrchestrationServiceContent() {
        super(null, "Alibaba Cloud ROS", false);
        setupUi();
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
        RegionModel region = RegionWrapper.getRegion(ServiceManager.getService(RegionStore.class).getModel().getRegionId(),
                RegionWrapper.RegionType.All);
        if (region != null) {
            regionComboBox.setSelectedItem(region.getRegionName());
        }
    }

    private void setupUi() {
        root = new JPanel(new BorderLayout());
        JPanel panel = new JPanel();
        panel.setLayout(new GridLayoutManager(2, 2, new Insets(10, 10, 10, 10), -1, -1, false, false));
        panel.add(new JLabel("Region"), new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        regionComboBox = new JComboBox<>();
        panel.add(regionComboBox, new GridConstraints(0, 1, 1, 1, 8, 0, 2, 0, null, null, null));
        panel.add(new Spacer(), new GridConstraints(1, 0, 1, 2, 0, 3, 6, 6, null, null, null));
        // The sale banner goes above the panel.
        root.add(panel, BorderLayout.CENTER);
    }
}
