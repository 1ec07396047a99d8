package com.tordenix.intellij.model.edas.config;

import com.tordenix.intellij.util.StorageUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * The proxy list of the EDAS Proxy page, stored as JSON in the IDE properties.
 */
public class EdasProxyProfile {
    private static final String EDAS_PROXY_PROFILE_KEY = "EDAS_PROXY_PROFILE_KEY";

    private static final Gson GSON = new GsonBuilder().create();

    private List<EdasProxyModel> proxyList = new ArrayList<>();

    public List<EdasProxyModel> getProxyList() {
        return proxyList;
    }

    /**
     * True when the first proxy, the one the connect uses, is a Kubernetes proxy.
     */
    public boolean isKubernetesProxy() {
        return !proxyList.isEmpty() && proxyList.get(0).getType() == EdasProxyType.KUBERNETES.getType();
    }

    /**
     * The stored profile; an empty one when nothing is stored or the stored JSON cannot be parsed.
     */
    public static EdasProxyProfile load() {
        try {
            EdasProxyProfile profile = StorageUtils.getValue(EDAS_PROXY_PROFILE_KEY)
                    .map(s -> GSON.fromJson(s, EdasProxyProfile.class)).orElse(null);
            if (profile != null && profile.proxyList != null) {
                return profile;
            }
        } catch (Exception ignored) {
        }
        return new EdasProxyProfile();
    }

    public static void save(EdasProxyProfile profile) {
        StorageUtils.setValue(EDAS_PROXY_PROFILE_KEY, GSON.toJson(profile));
    }
}
