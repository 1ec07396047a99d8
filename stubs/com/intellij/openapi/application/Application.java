// Stand-in for the IDE's Application: runs work on the Swing event thread or on pooled threads.
package com.intellij.openapi.application;

import com.intellij.openapi.util.Condition;

import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class Application {
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "ApplicationImpl pooled thread");
        thread.setDaemon(true);
        return thread;
    });

    public boolean isDispatchThread() {
        return EventQueue.isDispatchThread();
    }

    public void invokeLater(Runnable runnable) {
        EventQueue.invokeLater(runnable);
    }

    /**
     * The modality state is ignored, while the IDE would wait until a modal dialog closes.
     */
    public void invokeLater(Runnable runnable, ModalityState state) {
        EventQueue.invokeLater(runnable);
    }

    /** The runnable is dropped when expired holds by the time its turn comes. */
    public void invokeLater(Runnable runnable, ModalityState state, Condition<?> expired) {
        EventQueue.invokeLater(() -> {
            if (!expired.value(null)) {
                runnable.run();
            }
        });
    }

    public void invokeAndWait(Runnable runnable) {
        if (isDispatchThread()) {
            runnable.run();
            return;
        }
        try {
            EventQueue.invokeAndWait(runnable);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void invokeAndWait(Runnable runnable, ModalityState state) {
        invokeAndWait(runnable);
    }

    public Future<?> executeOnPooledThread(Runnable runnable) {
        return pool.submit(runnable);
    }

    /**
     * This runs at once without the write lock that the IDE takes on the event thread.
     */
    public void runWriteAction(Runnable runnable) {
        runnable.run();
    }
}
