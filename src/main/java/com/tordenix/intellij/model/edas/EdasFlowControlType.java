package com.tordenix.intellij.model.edas;

/**
 * How flow control routes calls to the local instance: DPATH for ECS clusters, SWIM_LANE otherwise.
 */
public enum EdasFlowControlType {
    DPATH,
    SWIM_LANE
}
