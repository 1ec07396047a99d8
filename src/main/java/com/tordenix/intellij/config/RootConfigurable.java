/*
 * Provides the root settings page, which shows a short description panel and lists the child pages
 * below it. The panel is laid out once in the constructor and reused. The list of children is
 * rebuilt on each buildConfigurables call, with the microservice group included only when a plugin
 * check passes.
 */
package com.tordenix.intellij.config;

import com.tordenix.intellij.util.PluginUtils;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.SearchableConfigurable;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class RootConfigurable extends SearchableConfigurable.Parent.Abstract {
    private JPanel panel;

    /**
     * Building the panel here means createComponent returns the same instance every time it is
     * called.
     */
    public RootConfigurable() {
        setupUi();
    }

    @Override
    protected Configurable[] buildConfigurables() {
        // Children keep a fixed order, and the microservice group goes between DockerConfigurable
        // and ImportExportConfigurable only when the plugin with this id is installed and enabled.
        // The check runs again on each call.
        List<Configurable> configurables = new ArrayList<>();
        configurables.add(new GeneralConfigurable());
        configurables.add(new AccountConfigurable());
        configurables.add(new SshProfileConfigurable());
        configurables.add(new HostTagConfigurable());
        configurables.add(new DockerConfigurable());

        if (PluginUtils.pluginIsInstalledAndEnabledById("org.jetbrains.idea.maven")) {
            configurables.add(new MicroserviceConfigurable());
        }

        configurables.add(new ImportExportConfigurable());
        configurables.add(new CodeConfigurable());
        // Passing a zero-length array lets toArray allocate a Configurable array of the right
        // size.
        return configurables.toArray(new Configurable[0]);
    }

    @Override
    public JComponent createComponent() {
        return panel;
    }

    @NotNull
    @Override
    public String getId() {
        return "com.tordenix.intellij.toolkit-intellij";
    }

    @Nls(capitalization = Nls.Capitalization.Title)
    @Override
    public String getDisplayName() {
        return "Alibaba Cloud Toolkit";
    }

    // Description label centered between spacers
    private void setupUi() {
        panel = new JPanel();
        // Two rows by three columns with zero insets.
        panel.setLayout(new GridLayoutManager(2, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        JLabel label = new JLabel();
        label.setText("Assist developers to efficiently develop cloud-friendly applications within the local IDE and deploy them to the cloud");
        // The label sits at row 0, column 1. Spacers spanning both rows fill columns 0 and 2, and
        // another spacer sits below the label in row 1.
        panel.add(label, new GridConstraints(0, 1, 1, 1, 0, 0, 0, 0, null, null, null));
        panel.add(new Spacer(), new GridConstraints(0, 0, 2, 1, 0, 1, 6, 1, null, null, null));
        panel.add(new Spacer(), new GridConstraints(0, 2, 2, 1, 0, 1, 6, 1, null, null, null));
        panel.add(new Spacer(), new GridConstraints(1, 1, 1, 1, 0, 2, 1, 6, null, null, null));
    }
}
