package com.tordenix.commons.ecs;

/**
 * An ECS instance; the IPs are comma separated as the ECS console lists them.
 */
public class EcsInstance {
    private String publicIps;
    private String privateIps;

    public String getPublicIps() {
        return publicIps;
    }

    public void setPublicIps(String publicIps) {
        this.publicIps = publicIps;
    }

    public String getPrivateIps() {
        return privateIps;
    }

    public void setPrivateIps(String privateIps) {
        this.privateIps = privateIps;
    }
}
