package com.tordenix.commons.util;

import java.util.Arrays;
import java.util.List;

/**
 * The regions the plug-in offers.
 */
public class RegionWrapper {
    public enum RegionType {
        All
    }

    private static final List<RegionModel> REGIONS = Arrays.asList(
            new RegionModel("cn-hangzhou", "China (Hangzhou)"),
            new RegionModel("cn-shanghai", "China (Shanghai)"),
            new RegionModel("cn-qingdao", "China (Qingdao)"),
            new RegionModel("cn-beijing", "China (Beijing)"),
            new RegionModel("cn-zhangjiakou", "China (Zhangjiakou)"),
            new RegionModel("cn-shenzhen", "China (Shenzhen)"),
            new RegionModel("cn-hongkong", "China (Hong Kong)"),
            new RegionModel("ap-southeast-1", "Singapore"));

    /**
     * Null when the id names no region of the type.
     */
    public static RegionModel getRegion(String regionId, RegionType type) {
        return REGIONS.stream().filter(r -> r.getRegionId().equals(regionId)).findFirst().orElse(null);
    }

    /**
     * The regions of the type, as the Region settings page lists them.
     */
    public static List<RegionModel> getRegions(RegionType type) {
        return REGIONS;
    }
}
