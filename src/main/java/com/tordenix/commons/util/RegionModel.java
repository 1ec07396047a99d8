/*
 * Mutable bean of a region id, its display name and a debug flag, with getters and setters only;
 * it defines no equals, so two models with the same id are still different objects.
 */
package com.tordenix.commons.util;

/**
 * A region by id and name; RegionStore also keeps the debug mode in it.
 */
public class RegionModel {
    private String regionId;
    private String regionName;
    /**
     * Written by the General page's apply from its debug checkbox.
     */
    private boolean debug;

    public RegionModel() {
    }

    public RegionModel(String regionId, String regionName) {
        this.regionId = regionId;
        this.regionName = regionName;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }
}
