package com.tordenix.commons.host.model;

/**
 * A host tag stored in the plug-in's database.
 */
public class Tag {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Shown as is in combo boxes and tables.
     */
    @Override
    public String toString() {
        return name;
    }
}
