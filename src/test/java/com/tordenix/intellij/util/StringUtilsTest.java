/*
 * Checks joining and splitting of comma lists, including null and empty input, and the shifting of
 * UTC timestamps to +8:00.
 */
package com.tordenix.intellij.util;

import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class StringUtilsTest {
    @Test
    void listsJoinAndSplitOnCommas() {
        assertEquals("a,b", StringUtils.listToString(Arrays.asList("a", "b")));
        assertEquals("", StringUtils.listToString(Collections.emptyList()));
        assertNull(StringUtils.listToString(null));

        // The trailing comma gives no empty element, and the returned list is expected to accept
        // add.
        List<String> list = StringUtils.stringToList("a,b,");
        assertEquals(Arrays.asList("a", "b"), list);
        list.add("c");
        assertTrue(StringUtils.stringToList(null).isEmpty());
    }

    @Test
    void utcDatesAreShownAtPlusEight() {
        // Times are shifted by eight hours: 05:06Z becomes 13:06:00 and 12:06:07Z becomes
        // 20:06:07. Seconds are written as :00 when the input has none, and the offset is written
        // as "+8:00".
        assertEquals("2021-03-04T13:06:00+8:00", StringUtils.formatDateStr("2021-03-04T05:06Z"));
        assertEquals("2021-12-31T20:06:07+8:00", StringUtils.formatDateStr("2021-12-31T12:06:07Z"));
        assertNull(StringUtils.formatDateStr(""));
        // an unreadable date falls back to the current time
        assertTrue(StringUtils.formatDateStr("yesterday").endsWith("+8:00"));
    }
}
