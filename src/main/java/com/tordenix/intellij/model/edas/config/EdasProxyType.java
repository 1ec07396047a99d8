package com.tordenix.intellij.model.edas.config;

/**
 * Kind of proxy the cloud-local connect goes through; the int type is what EdasProxyModel keeps.
 */
public enum EdasProxyType {
    SSH(0),
    SOCKS(1),
    KUBERNETES(2);

    private final int type;

    EdasProxyType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
