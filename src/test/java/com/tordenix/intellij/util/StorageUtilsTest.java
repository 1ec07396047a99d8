/*
 * A GlobalConfig joins a key, a default and two converters; StorageUtils returns the default until
 * a value is written, then stores the value under the raw key as the string "7" and reads it back
 * as 7.
 */
package com.tordenix.intellij.util;

import com.tordenix.commons.util.settings.GlobalConfig;

import org.junit.jupiter.api.Test;

import java.util.Optional;

import static org.junit.jupiter.api.Assertions.assertEquals;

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
}
