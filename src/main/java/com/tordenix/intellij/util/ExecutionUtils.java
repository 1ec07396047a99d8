package com.tordenix.intellij.util;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.util.ui.UIUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Runs work on the event thread or as a background task of the IDE.
 */
public class ExecutionUtils {
    public static void invokeLater(Runnable runnable) {
        ApplicationManager.getApplication().invokeLater(runnable);
    }

    /**
     * On the event thread the runnable runs at once; elsewhere the caller waits for it.
     */
    public static void invokeAndWait(Runnable runnable) {
        ApplicationManager.getApplication().invokeAndWait(runnable);
    }

    public static void invokeLaterIfNeeded(Runnable runnable) {
        UIUtil.invokeLaterIfNeeded(runnable);
    }

    /**
     * Runs the runnable as a background task titled title; its progress shows text and is
     * indeterminate when asked.
     */
    public static void runInBackground(@Nullable Project project, String title, boolean canBeCancelled,
                                       boolean indeterminate, String text, Runnable runnable) {
        ProgressManager.getInstance().run(new Task.Backgroundable(project, title, canBeCancelled) {
            @Override
            public void run(@NotNull ProgressIndicator indicator) {
                indicator.setIndeterminate(indeterminate);
                indicator.setText(text);
                runnable.run();
            }
        });
    }
}
