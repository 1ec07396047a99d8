// Stand-in for the IDE's AbstractTerminalRunner: creates the process a terminal tab runs; the terminal plug-in's tool window is there for its project.
package org.jetbrains.plugins.terminal;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindowManager;

import java.nio.charset.Charset;
import java.util.concurrent.ExecutionException;

public abstract class AbstractTerminalRunner<T extends Process> {
    private final Charset charset;

    protected AbstractTerminalRunner(Project project, Charset charset) {
        this.charset = charset;
        ToolWindowManager.getInstance(project).registerToolWindow(TerminalView.TOOL_WINDOW_ID);
    }

    /**
     * Charset of what the process prints.
     */
    public Charset getCharset() {
        return charset;
    }

    protected abstract T createProcess(String directory) throws ExecutionException;
}
