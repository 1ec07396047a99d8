// Stand-in for the IDE's ProcessHandler: a run's process; text it reports goes to its listeners (the run console).
package com.intellij.execution.process;

import com.intellij.openapi.util.Key;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ProcessHandler {
    private final List<ProcessListener> listeners = new CopyOnWriteArrayList<>();

    public void addProcessListener(ProcessListener listener) {
        listeners.add(listener);
    }

    public void notifyTextAvailable(String text, Key outputType) {
        ProcessEvent event = new ProcessEvent(text);
        for (ProcessListener listener : listeners) {
            listener.onTextAvailable(event, outputType);
        }
    }
}
