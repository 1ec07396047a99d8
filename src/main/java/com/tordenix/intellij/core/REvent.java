package com.tordenix.intellij.core;

/**
 * One reported operation: its kind and the trace id joining its start and end.
 */
public class REvent {
    private final EventTypeEnum type;
    private final String traceId;

    public REvent(EventTypeEnum type, String traceId) {
        this.type = type;
        this.traceId = traceId;
    }

    public EventTypeEnum getType() {
        return type;
    }

    public String getTraceId() {
        return traceId;
    }
}
