package com.tordenix.intellij.model.edas;

import java.util.Objects;

/**
 * How far the trace of a change order has got: the pipeline being shown and whether its header
 * was printed.
 */
public class ChangeOrderTraceStateModel implements Cloneable {
    private int pipelineCounter;
    private boolean hadPrintPipelineInfo;

    public int getPipelineCounter() {
        return pipelineCounter;
    }

    public void setPipelineCounter(int pipelineCounter) {
        this.pipelineCounter = pipelineCounter;
    }

    public boolean isHadPrintPipelineInfo() {
        return hadPrintPipelineInfo;
    }

    public void setHadPrintPipelineInfo(boolean hadPrintPipelineInfo) {
        this.hadPrintPipelineInfo = hadPrintPipelineInfo;
    }

    /**
     * Starts the state of the next pipeline: its header is not printed yet.
     */
    public void resetPipelineState() {
        hadPrintPipelineInfo = false;
    }

    @Override
    public ChangeOrderTraceStateModel clone() {
        try {
            return (ChangeOrderTraceStateModel) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ChangeOrderTraceStateModel)) {
            return false;
        }
        ChangeOrderTraceStateModel that = (ChangeOrderTraceStateModel) o;
        return pipelineCounter == that.pipelineCounter && hadPrintPipelineInfo == that.hadPrintPipelineInfo;
    }

    @Override
    public int hashCode() {
        return Objects.hash(pipelineCounter, hadPrintPipelineInfo);
    }
}
