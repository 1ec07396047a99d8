/*
 * Implements ILog by printing into an IntelliJ console view that sits in a new tab of a tool
 * window. The constructor creates the console at once and adds and selects its tab on the UI
 * thread. info and error then print to the same console with normal or error styling.
 */
package com.tordenix.intellij.task;

import com.tordenix.commons.log.ILog;
import com.tordenix.intellij.util.ExceptionUtils;
import com.tordenix.intellij.util.ExecutionUtils;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.ui.content.ContentManager;
import com.intellij.ui.content.impl.ContentImpl;

/**
 * Prints the messages to a console opened as a new tab, named by the title, in the log tool window.
 */
public class ILogImpl implements ILog {
    /**
     * The tool window must be registered under this id, or the tab setup below fails.
     */
    private static final String TOOL_WINDOW_ID = "tordenix Log";

    private final ConsoleViewImpl consoleView;

    public ILogImpl(Project project, String title) {
        // The true argument makes the console a viewer.
        consoleView = new ConsoleViewImpl(project, true);
        // Tab creation runs on the UI thread, so the log can be built from a background task.
        ExecutionUtils.invokeLaterIfNeeded(() -> {
            ToolWindow window = ToolWindowManager.getInstance(project).getToolWindow(TOOL_WINDOW_ID);
            ContentManager contentManager = window.getContentManager();
            ContentImpl content = new ContentImpl(consoleView.getComponent(), title, true);
            contentManager.addContent(content);
            contentManager.setSelectedContent(content);
            // Brings the tool window forward so the new tab is visible.
            window.activate(null);
        });
    }

    public ConsoleViewImpl getConsoleView() {
        return consoleView;
    }

    @Override
    public void info(String message) {
        consoleView.print(message + "\n", ConsoleViewContentType.NORMAL_OUTPUT);
    }

    @Override
    public void error(String message) {
        consoleView.print(message + "\n", ConsoleViewContentType.ERROR_OUTPUT);
    }

    @Override
    public void error(Throwable throwable) {
        // No newline is added, because the stack text is printed as returned.
        consoleView.print(ExceptionUtils.getExceptionStack(throwable), ConsoleViewContentType.ERROR_OUTPUT);
    }
}
