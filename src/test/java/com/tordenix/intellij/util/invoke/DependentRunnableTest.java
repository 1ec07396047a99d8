/*
 * A VersionPluginDependentRunnable may run only when the version in idea.version satisfies its
 * predicate and each plugin it needs is listed in tordenix.enabledPlugins. task() builds one that
 * appends its name to ran when it runs. Both properties are cleared after each test so none of
 * them carry over.
 */
package com.tordenix.intellij.util.invoke;

import com.tordenix.intellij.util.VersionUtils;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import com.intellij.openapi.util.Version;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DependentRunnableTest {
    private final List<String> ran = new ArrayList<>();

    private VersionPluginDependentRunnable task(String name, Predicate<Version> version, String... plugins) {
        return new VersionPluginDependentRunnable(version, Arrays.asList(plugins)) {
            @Override
            public void run() {
                ran.add(name);
            }
        };
    }

    @AfterEach
    void clear() {
        System.clearProperty("tordenix.enabledPlugins");
        System.clearProperty("idea.version");
    }

    @Test
    void pluginsAndVersionBothDecide() {
        System.setProperty("idea.version", "2020.3.1");
        System.setProperty("tordenix.enabledPlugins", "org.jetbrains.idea.maven,org.jetbrains.plugins.terminal");
        // A task that needs no plugins can run.
        assertTrue(task("a", VersionUtils.ALL_MATCH).canRun());
        assertTrue(task("a", VersionUtils.ALL_MATCH, "org.jetbrains.idea.maven", "org.jetbrains.plugins.terminal").canRun());
        // terminal is enabled but ultimate is not, so the whole task is refused.
        assertFalse(task("a", VersionUtils.ALL_MATCH, "org.jetbrains.idea.maven", "com.intellij.modules.ultimate").canRun());
        // 2020.3.1 is below 2021.1, so the version alone refuses the task.
        assertFalse(task("a", VersionUtils.biggerOrEquals(VersionUtils.of("2021.1")), "org.jetbrains.idea.maven").canRun());

        System.setProperty("tordenix.enabledPlugins", "org.jetbrains.plugins.terminal");
        VersionPluginDependentRunnable maven = task("maven", VersionUtils.ALL_MATCH, "org.jetbrains.idea.maven");
        // With maven not enabled the first tryRun runs nothing; after the property is cleared the
        // second one runs the task, so ran holds "maven" once.
        maven.tryRun();
        System.clearProperty("tordenix.enabledPlugins");
        maven.tryRun();
        assertEquals(Collections.singletonList("maven"), ran);
    }

    @Test
    void listRunsOnlyTheFirstThatCanRun() {
        System.setProperty("idea.version", "2020.3.1");
        Predicate<Version> old = VersionUtils.smallerOrEquals(VersionUtils.of("2020.2"));
        // A list of a single task is expected to be rejected.
        assertThrows(IllegalArgumentException.class, () -> new DependentRunnableList(task("old", old)));

        DependentRunnableList list = new DependentRunnableList(task("old", old),
                task("new", VersionUtils.ALL_MATCH), task("any", VersionUtils.ALL_MATCH));
        // At 2020.3.1 "old" cannot run, so "new" runs and "any" is skipped; after the switch to
        // 2020.1 "old" comes first and runs.
        list.runFirstCanRun();
        System.setProperty("idea.version", "2020.1");
        list.runFirstCanRun();
        assertEquals(Arrays.asList("new", "old"), ran);
    }
}
