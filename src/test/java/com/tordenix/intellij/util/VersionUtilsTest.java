/*
 * Checks that the version predicates compare segment by segment as numbers. 2020.10 counts as at
 * least 2020.3 because 10 > 3, and 2020.3.1 is above 2020.3. oneOf with no versions matches
 * nothing. inBetweenInclude accepts both of its ends, rejects versions outside them and refuses
 * equal bounds.
 */
package com.tordenix.intellij.util;

import com.intellij.openapi.util.Version;

import org.junit.jupiter.api.Test;

import java.util.function.Predicate;

import static com.tordenix.intellij.util.VersionUtils.of;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class VersionUtilsTest {
    @Test
    void predicatesCompareVersionsNumerically() {
        assertTrue(VersionUtils.biggerOrEquals(of("2020.3")).test(of("2020.10")));
        assertFalse(VersionUtils.smallerOrEquals(of("2020.3")).test(of("2020.3.1")));
        assertTrue(VersionUtils.oneOf(of("2019.1"), of("2020.2")).test(of("2020.2")));
        assertFalse(VersionUtils.oneOf().test(of("2020.2")));

        Predicate<Version> between = VersionUtils.inBetweenInclude(of("2020.1"), of("2021.1"));
        assertTrue(between.test(of("2020.1")) && between.test(of("2021.1")) && between.test(of("2020.3.2")));
        assertFalse(between.test(of("2019.3")) || between.test(of("2021.1.1")));
        assertThrows(IllegalArgumentException.class, () -> VersionUtils.inBetweenInclude(of("2021.1"), of("2021.1")));
    }
}
