/*
 * Holds a cluster's id, instance id and name as three independent mutable fields; there is no
 * equals or toString override, so instances compare by identity.
 */
package com.tordenix.intellij.model.edas;

/**
 * An MSE registry cluster.
 */
public class MseClusterModel {
    private String id;
    private String instanceId;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
