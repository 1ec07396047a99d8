// Stand-in for the IDE's Settings dialog: the tree of configurables from the registered provider, one page at a time.
package com.intellij.idea;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurableProvider;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SearchableConfigurable;
import com.intellij.openapi.ui.Messages;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class SettingsDialog extends JDialog {
    /** The pages shown so far, with their components. */
    private final Map<Configurable, JComponent> shown = new LinkedHashMap<>();
    private final JPanel page = new JPanel(new BorderLayout());

    public SettingsDialog(Frame owner) {
        super(owner, "Settings", true);
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Settings");
        // Only applicationConfigurable entries with a provider attribute are used, and
        // canCreateConfigurable is never asked; the IDE also takes instance entries and
        // projectConfigurable, and skips a provider that declines.
        for (Map<String, String> registration : PluginXml.extensions("applicationConfigurable")) {
            try {
                ConfigurableProvider provider = (ConfigurableProvider) Class.forName(registration.get("provider"))
                        .getDeclaredConstructor().newInstance();
                root.add(node(provider.createConfigurable()));
            } catch (Throwable t) {
                t.printStackTrace();
                root.add(new DefaultMutableTreeNode("Cannot create " + registration.get("provider") + ": " + t));
            }
        }
        JTree tree = new JTree(root);
        tree.setRootVisible(false);
        tree.setCellRenderer(new DefaultTreeCellRenderer() {
            @Override
            public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
                Object o = ((DefaultMutableTreeNode) value).getUserObject();
                return super.getTreeCellRendererComponent(tree, o instanceof Configurable ? ((Configurable) o).getDisplayName() : o,
                        selected, expanded, leaf, row, hasFocus);
            }
        });
        tree.addTreeSelectionListener(e -> {
            Object o = ((DefaultMutableTreeNode) e.getPath().getLastPathComponent()).getUserObject();
            if (o instanceof Configurable) {
                show((Configurable) o);
            }
        });
        for (int i = 0; i < tree.getRowCount(); i++) {
            tree.expandRow(i);
        }
        tree.setSelectionRow(0);

        JButton ok = new JButton("OK");
        ok.addActionListener(e -> {
            if (apply()) {
                dispose();
            }
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> dispose());
        JButton apply = new JButton("Apply");
        apply.addActionListener(e -> apply());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        buttons.add(apply);

        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), page);
        split.setDividerLocation(240);
        add(split, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        setSize(1000, 700);
        setLocationRelativeTo(owner);
    }

    /** A tree node for the page, with a node for each child of a Parent page. */
    private static DefaultMutableTreeNode node(Configurable configurable) {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(configurable);
        // Children are taken only from SearchableConfigurable.Parent, while the IDE also reads
        // Configurable.Composite; a parent's hasOwnContent is ignored here, so its own page is
        // always shown.
        if (configurable instanceof SearchableConfigurable.Parent) {
            for (Configurable child : ((SearchableConfigurable.Parent) configurable).getConfigurables()) {
                node.add(node(child));
            }
        }
        return node;
    }

    /** Shows the page's component; the first time, creates it and resets it from the settings. */
    private void show(Configurable configurable) {
        JComponent component = shown.get(configurable);
        if (!shown.containsKey(configurable)) {
            component = configurable.createComponent();
            configurable.reset();
            shown.put(configurable, component);
        }
        page.removeAll();
        page.add(new JLabel(configurable.getDisplayName()), BorderLayout.NORTH);
        if (component != null) {
            page.add(new JScrollPane(component), BorderLayout.CENTER);
        }
        page.revalidate();
        page.repaint();
    }

    /** Applies each shown page that is modified; false when one refuses. */
    private boolean apply() {
        for (Configurable configurable : shown.keySet()) {
            try {
                if (configurable.isModified()) {
                    configurable.apply();
                }
            } catch (ConfigurationException e) {
                Messages.showErrorDialog(e.getMessage(), "Cannot Save Settings");
                return false;
            }
        }
        return true;
    }

    @Override
    public void dispose() {
        shown.keySet().forEach(Configurable::disposeUIResources);
        super.dispose();
    }
}
