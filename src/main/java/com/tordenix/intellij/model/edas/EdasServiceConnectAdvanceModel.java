package com.tordenix.intellij.model.edas;

/**
 * Advanced settings of a cloud-local connect.
 */
public class EdasServiceConnectAdvanceModel {
    private boolean autoCloseTips;
    private long autoCloseMillis;
    private boolean disableArmsAgent;
    private boolean enableTrace;

    public boolean isAutoCloseTips() {
        return autoCloseTips;
    }

    public void setAutoCloseTips(boolean autoCloseTips) {
        this.autoCloseTips = autoCloseTips;
    }

    public long getAutoCloseMillis() {
        return autoCloseMillis;
    }

    public void setAutoCloseMillis(long autoCloseMillis) {
        this.autoCloseMillis = autoCloseMillis;
    }

    public boolean isDisableArmsAgent() {
        return disableArmsAgent;
    }

    public void setDisableArmsAgent(boolean disableArmsAgent) {
        this.disableArmsAgent = disableArmsAgent;
    }

    public boolean isEnableTrace() {
        return enableTrace;
    }

    public void setEnableTrace(boolean enableTrace) {
        this.enableTrace = enableTrace;
    }
}
