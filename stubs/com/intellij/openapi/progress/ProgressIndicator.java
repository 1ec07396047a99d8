// Stand-in for the IDE's ProgressIndicator: text and fraction of running work (never canceled here).
package com.intellij.openapi.progress;

public class ProgressIndicator {
    private volatile String text;
    private volatile double fraction;
    private volatile boolean indeterminate = true;

    /** Called after each change, e.g. to update a progress window. */
    protected void changed() {
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        changed();
    }

    public double getFraction() {
        return fraction;
    }

    public void setFraction(double fraction) {
        this.fraction = fraction;
        this.indeterminate = false;
        changed();
    }

    public boolean isIndeterminate() {
        return indeterminate;
    }

    public void setIndeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;
        changed();
    }

    public boolean isCanceled() {
        return false;
    }
}
