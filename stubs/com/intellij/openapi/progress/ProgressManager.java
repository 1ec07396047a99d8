// Stand-in for the IDE's ProgressManager: runs tasks on pooled threads with a ProgressIndicator.
package com.intellij.openapi.progress;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

public class ProgressManager {
    private static final ProgressManager INSTANCE = new ProgressManager();
    private static final ThreadLocal<ProgressIndicator> CURRENT = new ThreadLocal<>();

    public static ProgressManager getInstance() {
        return INSTANCE;
    }

    /** The indicator of the task running on this thread, else null. */
    public ProgressIndicator getProgressIndicator() {
        return CURRENT.get();
    }

    /** Runs the task on a pooled thread; what it throws is printed. */
    public void run(Task task) {
        // The task's indicator is not set as this thread's current one, so getProgressIndicator
        // gives null inside the task, while the IDE returns the task's indicator there.
        ApplicationManager.getApplication().executeOnPooledThread(() -> {
            try {
                task.run(new ProgressIndicator());
            } catch (Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Runs the process on a pooled thread and returns when it ends; a modal window shows its
     * progress while a screen is there.
     */
    public void runProcessWithProgressSynchronously(Runnable process, String title, boolean canBeCanceled, Project project) {
        JDialog[] window = new JDialog[1];
        JLabel text = new JLabel(" ");
        JProgressBar bar = new JProgressBar(0, 100);
        ProgressIndicator indicator = new ProgressIndicator() {
            @Override
            protected void changed() {
                EventQueue.invokeLater(() -> {
                    text.setText(getText() == null ? " " : getText());
                    bar.setIndeterminate(isIndeterminate());
                    bar.setValue((int) (getFraction() * 100));
                });
            }
        };
        // The title window has no cancel button, since canBeCanceled is ignored, and it opens only
        // when the caller is on the event thread with a screen; otherwise the call just blocks
        // until the process ends.
        boolean showWindow = EventQueue.isDispatchThread() && !GraphicsEnvironment.isHeadless();
        Future<?> future = ApplicationManager.getApplication().executeOnPooledThread(() -> {
            CURRENT.set(indicator);
            try {
                process.run();
            } finally {
                CURRENT.remove();
                EventQueue.invokeLater(() -> {
                    if (window[0] != null) {
                        window[0].dispose();
                    }
                });
            }
        });
        if (showWindow) {
            window[0] = new JDialog((java.awt.Frame) null, title, true);
            text.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
            window[0].add(text, BorderLayout.NORTH);
            window[0].add(bar, BorderLayout.CENTER);
            window[0].setSize(400, 100);
            window[0].setLocationRelativeTo(null);
            if (!future.isDone()) {
                window[0].setVisible(true);
            }
        }
        try {
            future.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        }
    }
}
