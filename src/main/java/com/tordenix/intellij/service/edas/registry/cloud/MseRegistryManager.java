/*
 * Looks up an MSE instance's registry address in a region through one shared MseApiService created
 * when the class loads.
 */
package com.tordenix.intellij.service.edas.registry.cloud;

import com.tordenix.intellij.service.mse.MseApiService;

public class MseRegistryManager {
    private static final MseApiService mseApiService = new MseApiService();
    
    public static String getIntranetRegistry(String regionId, String instanceId) {
        return mseApiService.getClusterRegistry(regionId, instanceId);
    }
}
