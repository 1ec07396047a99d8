// Stand-in for the IDE's UIUtil: Swing event-thread helpers.
package com.intellij.util.ui;

import javax.swing.SwingUtilities;

public class UIUtil {
    /** Runs at once on the event thread, else queues it there. */
    public static void invokeLaterIfNeeded(Runnable runnable) {
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }
    }
}
