// Stand-in for the IDE's DialogWrapper: a dialog whose window is built only when shown.
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public abstract class DialogWrapper {
    public static final int OK_EXIT_CODE = 0;
    public static final int CANCEL_EXIT_CODE = 1;

    private final Action okAction = new AbstractAction("OK") {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (validateAndShow()) {
                doOKAction();
            }
        }
    };
    private final Action cancelAction = new AbstractAction("Cancel") {
        @Override
        public void actionPerformed(ActionEvent e) {
            doCancelAction();
        }
    };
    private final JLabel errorLabel = new JLabel();
    private String title = "";
    private JComponent centerPanel;
    private JDialog window;
    private int exitCode = CANCEL_EXIT_CODE;

    /**
     * The constructor arguments are ignored, so the window has no owner; the IDE uses the project
     * or the parent flag to pick the window the dialog belongs to.
     */
    protected DialogWrapper(boolean canBeParent) {
    }

    protected DialogWrapper(Project project) {
    }

    /** Builds the content: calls createCenterPanel. */
    protected void init() {
        centerPanel = createCenterPanel();
    }

    protected abstract JComponent createCenterPanel();

    public void setTitle(String title) {
        this.title = title;
    }

    protected void setOKButtonText(String text) {
        okAction.putValue(Action.NAME, text);
    }

    protected Action getOKAction() {
        return okAction;
    }

    /** The buttons, left to right. */
    protected Action[] createActions() {
        return new Action[]{getOKAction(), cancelAction};
    }

    protected ValidationInfo doValidate() {
        return null;
    }

    protected List<ValidationInfo> doValidateAll() {
        List<ValidationInfo> validations = new ArrayList<>();
        ValidationInfo info = doValidate();
        if (info != null) {
            validations.add(info);
        }
        return validations;
    }

    /** Closes with OK (the OK button validates first). */
    protected void doOKAction() {
        close(OK_EXIT_CODE);
    }

    public void doCancelAction() {
        close(CANCEL_EXIT_CODE);
    }

    private boolean validateAndShow() {
        List<ValidationInfo> validations = doValidateAll();
        // All distinct messages are joined into one red label above the buttons; the component
        // that a ValidationInfo may name is ignored, while the IDE marks that component and shows
        // its message next to it.
        String text = validations.stream().map(v -> v.message).distinct().collect(Collectors.joining(" "));
        errorLabel.setText(text);
        return validations.isEmpty();
    }

    public void close(int exitCode) {
        this.exitCode = exitCode;
        dispose();
    }

    protected void dispose() {
        if (window != null) {
            window.dispose();
        }
    }

    public boolean isOK() {
        return exitCode == OK_EXIT_CODE;
    }

    /** Opens the modal window and returns when it closes; without a screen nothing opens. */
    public void show() {
        exitCode = CANCEL_EXIT_CODE;
        if (GraphicsEnvironment.isHeadless()) {
            return;
        }
        window = new JDialog((java.awt.Frame) null, title, true);
        window.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        window.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                doCancelAction();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        for (Action action : createActions()) {
            buttons.add(new JButton(action));
        }
        errorLabel.setForeground(Color.RED);
        JPanel south = new JPanel(new BorderLayout());
        south.add(errorLabel, BorderLayout.CENTER);
        south.add(buttons, BorderLayout.SOUTH);
        JPanel content = new JPanel(new BorderLayout());
        content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        if (centerPanel != null) {
            content.add(centerPanel, BorderLayout.CENTER);
        }
        content.add(south, BorderLayout.SOUTH);
        window.setContentPane(content);
        window.pack();
        window.setLocationRelativeTo(null);
        window.setVisible(true);
    }

    public boolean showAndGet() {
        show();
        return isOK();
    }
}
