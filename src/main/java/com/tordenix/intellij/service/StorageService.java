/*
 * A generic store on top of StorageUtils: each class has one entry, keyed by its fully qualified
 * name, holding a JSON object from id to value. Each save reads, changes and rewrites the whole
 * map.
 */
package com.tordenix.intellij.service;

import com.tordenix.intellij.util.StorageUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps objects of one class by id, as one JSON map stored under the class name.
 */
public class StorageService<T> {
    private static final Gson GSON = new Gson();

    private final String key;
    private final Type mapType;

    public StorageService(Class<T> clazz) {
        this.key = clazz.getName();
        // The parameterized Map<String, T> type makes Gson rebuild the values as T rather than as
        // generic maps.
        this.mapType = TypeToken.getParameterized(Map.class, String.class, clazz).getType();
    }

    public Map<String, T> getAll() {
        // When nothing is stored yet, a new empty HashMap is returned.
        return StorageUtils.getValue(key).<Map<String, T>>map(s -> GSON.fromJson(s, mapType)).orElseGet(HashMap::new);
    }

    public void saveObject(T object, String id) {
        Map<String, T> all = getAll();
        // A duplicate id replaces the earlier object.
        all.put(id, object);
        StorageUtils.setValue(key, GSON.toJson(all, mapType));
    }
}
