package com.tordenix.intellij.model.config;

/**
 * The EDAS endpoint; blank means the public cloud's default endpoints.
 */
public class EndpointModel {
    private String edasEndpoint;

    public String getEdasEndpoint() {
        return edasEndpoint;
    }

    public void setEdasEndpoint(String edasEndpoint) {
        this.edasEndpoint = edasEndpoint;
    }
}
