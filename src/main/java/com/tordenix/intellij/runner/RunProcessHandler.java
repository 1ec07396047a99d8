package com.tordenix.intellij.runner;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutputTypes;

import java.io.OutputStream;

/**
 * Process handler of a deploy run: it has no local process of its own and prints the deploy
 * progress into the run console.
 */
public class RunProcessHandler extends ProcessHandler {

    @Override
    protected void destroyProcessImpl() {
        // no local process to stop
    }

    @Override
    protected void detachProcessImpl() {
        // no local process to detach from
    }

    @Override
    public boolean detachIsDefault() {
        return false;
    }

    @Override
    public OutputStream getProcessInput() {
        return null;
    }

    public void printInfo(String message) {
        notifyTextAvailable(message + "\n", ProcessOutputTypes.STDOUT);
    }

    public void printError(String message) {
        notifyTextAvailable(message + "\n", ProcessOutputTypes.STDERR);
    }
}
