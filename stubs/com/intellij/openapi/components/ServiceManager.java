// Stand-in for the IDE's ServiceManager: one instance of each applicationService registered in plugin.xml.
package com.intellij.openapi.components;

import com.intellij.idea.PluginXml;

import java.util.HashMap;
import java.util.Map;

public class ServiceManager {
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    /** The registered service for the class (by serviceInterface or serviceImplementation), else null. */
    public static synchronized <T> T getService(Class<T> serviceClass) {
        Object service = SERVICES.get(serviceClass);
        if (service == null) {
            for (Map<String, String> registration : PluginXml.extensions("applicationService")) {
                String key = registration.getOrDefault("serviceInterface", registration.get("serviceImplementation"));
                if (serviceClass.getName().equals(key)) {
                    try {
                        service = Class.forName(registration.get("serviceImplementation")).getDeclaredConstructor().newInstance();
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException("cannot create service " + key, e);
                    }
                    SERVICES.put(serviceClass, service);
                }
            }
        }
        return serviceClass.cast(service);
    }
}
