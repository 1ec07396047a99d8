// Stand-in for the IDE's ProcessEvent: the text a ProcessHandler reported.
package com.intellij.execution.process;

public class ProcessEvent {
    private final String text;

    public ProcessEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
