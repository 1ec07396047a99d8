package com.tordenix.commons.rds;

/**
 * An RDS instance as listed for a region.
 */
public class RdsInstance {
    private String instanceId;

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }
}
