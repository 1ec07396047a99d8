package com.tordenix.intellij.model;

/**
 * The kind of a machine; the id is the host type stored in the database.
 */
public enum MachineType {
    HOST(1),
    ECS(2);

    public final int id;

    MachineType(int id) {
        this.id = id;
    }
}
