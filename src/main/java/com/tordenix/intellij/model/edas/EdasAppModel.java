package com.tordenix.intellij.model.edas;

import java.util.Comparator;

/**
 * An EDAS or SAE application; regionId holds the namespace id when the application has one.
 */
public class EdasAppModel {
    /**
     * The "pick an application" entry; its id "-1" means no application.
     */
    public static final EdasAppModel SELECT_TIPS = new EdasAppModel("-1", "--请选择应用--");

    private String appId;
    private String appName;
    private String regionId;
    private Integer newClusterType;

    public EdasAppModel() {
    }

    public EdasAppModel(String appId, String appName) {
        this.appId = appId;
        this.appName = appName;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public Integer getNewClusterType() {
        return newClusterType;
    }

    public void setNewClusterType(Integer newClusterType) {
        this.newClusterType = newClusterType;
    }

    /**
     * Orders applications by name, ignoring case.
     */
    public static class AppComparator implements Comparator<EdasAppModel> {
        @Override
        public int compare(EdasAppModel o1, EdasAppModel o2) {
            return String.CASE_INSENSITIVE_ORDER.compare(String.valueOf(o1.getAppName()), String.valueOf(o2.getAppName()));
        }
    }
}
