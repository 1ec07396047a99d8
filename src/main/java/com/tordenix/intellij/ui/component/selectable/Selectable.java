package com.tordenix.intellij.ui.component.selectable;

/**
 * A cell component that shows whether its row is selected, or cannot be selected.
 */
public interface Selectable {
    void setSelected();

    void setUnSelected();

    void setUnSelectable();
}
