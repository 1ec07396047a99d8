package com.tordenix.intellij.model;

import com.tordenix.commons.ecs.EcsInstance;
import com.tordenix.commons.host.model.Host;

/**
 * A deploy target: a stored host, or an ECS instance.
 */
public class Machine {
    public MachineType type;
    public Host host;
    public EcsInstance ecsInstance;
}
