/*
 * Shows seven text fields for the default organization, repository, project member and merge type,
 * each pair backed by one of four application services. storedValues and apply both rely on the
 * field order set by LABELS: indexes 0 and 1 are the organization, 2 and 3 the repository, 4 and 5
 * the member, and 6 the merge type. isModified and reset read the stores on every call, so the
 * page keeps no copy of the stored values.
 */
package com.tordenix.intellij.config;

import com.tordenix.intellij.model.config.OrganizationModel;
import com.tordenix.intellij.model.config.ProjectMemberModel;
import com.tordenix.intellij.model.config.RepositoryModel;
import com.alibaba.tala.codeup.model.entity.MergeTypeModel;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.Arrays;
import java.util.Objects;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.Nls;

/**
 * Code settings: the default organization, repository, project member and merge type.
 */
public class CodeConfigurable extends AbstractConfigurable {
    /**
     * Its order fixes the index of each field; changing it means changing storedValues and apply
     * too.
     */
    private static final String[] LABELS = {"Organization ID", "Organization name", "Repository ID", "Repository name",
            "Project member ID", "Project member name", "Merge type"};

    private JPanel panel;
    /**
     * Package access; setupUi fills one field per label.
     */
    final JTextField[] fields = new JTextField[LABELS.length];

    public CodeConfigurable() {
        setupUi();
    }

    /**
     * The stored values, in the order of the fields.
     */
    private String[] storedValues() {
        // The services are looked up again on every call, so each read sees the latest stored
        // models.
        OrganizationModel organization = ServiceManager.getService(OrganizationStore.class).getModel();
        RepositoryModel repository = ServiceManager.getService(RepositoryStore.class).getModel();
        ProjectMemberModel member = ServiceManager.getService(ProjectMemberStore.class).getModel();
        MergeTypeModel mergeType = ServiceManager.getService(MergeTypeStore.class).getModel();
        return new String[]{organization.getOrganizationId(), organization.getOrganizationName(), repository.getRepositoryId(),
                repository.getRepositoryName(), member.getMemberId(), member.getMemberName(), mergeType.getMergeType()};
    }

    @Override
    public JComponent createComponent() {
        return panel;
    }

    @Override
    public boolean isModified() {
        String[] stored = storedValues();
        for (int i = 0; i < fields.length; i++) {
            // A null stored value counts as empty and field text is trimmed, so a stored null
            // against a field of two spaces is not a change.
            if (!Objects.equals(Objects.toString(stored[i], ""), fields[i].getText().trim())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void apply() {
        // Values are stored trimmed, and an empty field is stored as an empty string, not null.
        String[] values = Arrays.stream(fields).map(f -> f.getText().trim()).toArray(String[]::new);
        // Each store is given a new model object rather than an edit of the one it holds.
        OrganizationModel organization = new OrganizationModel();
        organization.setOrganizationId(values[0]);
        organization.setOrganizationName(values[1]);
        ServiceManager.getService(OrganizationStore.class).setModel(organization);
        RepositoryModel repository = new RepositoryModel();
        repository.setRepositoryId(values[2]);
        repository.setRepositoryName(values[3]);
        ServiceManager.getService(RepositoryStore.class).setModel(repository);
        ProjectMemberModel member = new ProjectMemberModel();
        member.setMemberId(values[4]);
        member.setMemberName(values[5]);
        ServiceManager.getService(ProjectMemberStore.class).setModel(member);
        MergeTypeModel mergeType = new MergeTypeModel();
        mergeType.setMergeType(values[6]);
        ServiceManager.getService(MergeTypeStore.class).setModel(mergeType);
    }

    @Override
    public void reset() {
        String[] stored = storedValues();
        for (int i = 0; i < fields.length; i++) {
            // A null stored value leaves the field empty.
            fields[i].setText(stored[i]);
        }
    }

    @Nls(capitalization = Nls.Capitalization.Title)
    @Override
    public String getDisplayName() {
        return "Code";
    }

    // A label and a field a row
    private void setupUi() {
        panel = new JPanel();
        // One row per label with its field, plus a last row for a spacer that takes the spare
        // height and keeps the fields at the top.
        panel.setLayout(new GridLayoutManager(LABELS.length + 1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        for (int i = 0; i < LABELS.length; i++) {
            final JLabel label = new JLabel();
            label.setText(LABELS[i]);
            panel.add(label, new GridConstraints(i, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
            fields[i] = new JTextField();
            // Preferred width of 150 pixels; the -1 keeps the default height.
            panel.add(fields[i], new GridConstraints(i, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        }
        panel.add(new Spacer(), new GridConstraints(LABELS.length, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    }
}
