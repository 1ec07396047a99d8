package com.tordenix.intellij.model.sae;

/**
 * Status of a SAE change order or of one of its pipelines, by the number the service answers.
 */
public enum SaeDeployStatus {
    UNKNOWN(-1),
    SUCCESS(2),
    FAIL(3),
    ABORT(6),
    EXCEPTION(10);

    private final int val;

    SaeDeployStatus(int val) {
        this.val = val;
    }

    public int getVal() {
        return val;
    }

    /**
     * UNKNOWN for null or a number not listed here.
     */
    public static SaeDeployStatus getByVal(Integer val) {
        for (SaeDeployStatus status : values()) {
            if (val != null && status.val == val) {
                return status;
            }
        }
        return UNKNOWN;
    }
}
