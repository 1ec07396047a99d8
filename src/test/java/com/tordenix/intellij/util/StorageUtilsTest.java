package com.tordenix.intellij.util;

import com.tordenix.commons.util.settings.GlobalConfig;
import com.tordenix.intellij.service.StorageService;

import org.junit.jupiter.api.Test;

import java.util.Map;
import java.util.Optional;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class StorageUtilsTest {
    @Test
    void globalConfigReadsDefaultUntilWritten() {
        GlobalConfig<Integer> config = new GlobalConfig<>("test.retries", 3, Integer::valueOf, String::valueOf);
        assertEquals(Optional.empty(), StorageUtils.getValue("test.retries"));
        assertEquals(3, StorageUtils.getValue(config));

        StorageUtils.setValue(config, 7);
        assertEquals(Optional.of("7"), StorageUtils.getValue("test.retries"));
        assertEquals(7, StorageUtils.getValue(config));
    }

    public static class Item {
        String name;
    }

    @Test
    void storageServiceKeepsTypedObjectsById() {
        StorageService<Item> service = new StorageService<>(Item.class);
        assertTrue(service.getAll().isEmpty());
        Item a = new Item();
        a.name = "a";
        Item b = new Item();
        b.name = "b";
        service.saveObject(a, "1");
        service.saveObject(b, "2");
        service.saveObject(b, "1");

        Map<String, Item> all = new StorageService<>(Item.class).getAll();
        assertEquals(2, all.size());
        assertEquals("b", all.get("1").name);
        assertEquals("b", all.get("2").name);
    }
}
