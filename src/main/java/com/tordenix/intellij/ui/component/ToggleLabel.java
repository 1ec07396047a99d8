package com.tordenix.intellij.ui.component;

import com.tordenix.intellij.util.ExecutionUtils;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * A clickable label that shows ▼ when open and ▶ when closed before its text. Each click flips the
 * state and sets the visibility of the target components to match. All updates go through set,
 * which hands the work to ExecutionUtils.invokeLaterIfNeeded.
 */
public class ToggleLabel extends JLabel {
    private boolean open;
    /**
     * Holds the text without the arrow prefix, so that set can re-apply the prefix when the state
     * flips.
     */
    private String text;
    private List<JComponent> targets;

    /**
     * Replaces any earlier targets and immediately applies the current open state to the new
     * target.
     */
    public void setTarget(JComponent target) {
        this.targets = Collections.singletonList(target);
        set();
    }

    public void setTargets(List<JComponent> targets) {
        this.targets = targets;
        set();
    }

    public ToggleLabel(String text, boolean defaultOpen) {
        this.open = defaultOpen;
        this.text = text;
        set();

        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                toggle();
            }
        });

    }

    /**
     * Stores the raw text and renders it with the arrow for the current state. For example,
     * "Details" becomes "▶ Details" while closed.
     */
    @Override
    public void setText(String text) {
        this.text = text;
        if (open) {
            super.setText("▼ " + text);
        } else {
            super.setText("▶ " + text);

        }
    }

    /**
     * Brings the prefix and the visibility of the targets in line with open; when targets is null,
     * only the text changes.
     */
    private void set() {
        ExecutionUtils.invokeLaterIfNeeded(() -> {
            setText(text);
            if (open) {
                if (targets != null) {
                    targets.forEach(c -> c.setVisible(true));
                }
            } else {
                if (targets != null) {
                    targets.forEach(c -> c.setVisible(false));
                }
            }
        });
    }

    private void toggle() {
        open = !open;
        set();
    }
}
