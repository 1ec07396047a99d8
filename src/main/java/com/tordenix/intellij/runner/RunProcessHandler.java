package com.tordenix.intellij.runner;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutputTypes;

/**
 * Process handler of a deploy run: it has no local process of its own and prints the deploy
 * progress into the run console.
 */
public class RunProcessHandler extends ProcessHandler {
    public void printInfo(String message) {
        notifyTextAvailable(message + "\n", ProcessOutputTypes.STDOUT);
    }

    public void printError(String message) {
        notifyTextAvailable(message + "\n", ProcessOutputTypes.STDERR);
    }
}
