package com.tordenix.intellij.model.edas;

/**
 * An MSE cluster type, such as "Nacos-Ans" or "ZooKeeper".
 */
public class MseClusterTypeModel {
    private final String id;
    private final String name;

    public MseClusterTypeModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return name;
    }
}
