package com.tordenix.intellij.ui.component;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model with one row for each model object.
 */
public abstract class BaseTableModel<T> extends AbstractTableModel {
    private final List<T> models = new ArrayList<>();

    public List<T> getModels() {
        return models;
    }

    @Override
    public int getRowCount() {
        return models.size();
    }
}
