/*
 * Holds advanced connect options: auto-closing tips with its delay in milliseconds, turning off
 * the ARMS agent, and tracing. Only getters exist, so a new instance reports false and 0.
 */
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

    public long getAutoCloseMillis() {
        return autoCloseMillis;
    }

    public boolean isDisableArmsAgent() {
        return disableArmsAgent;
    }

    public boolean isEnableTrace() {
        return enableTrace;
    }
}
