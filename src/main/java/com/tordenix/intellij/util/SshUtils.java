/*
 * Connects in-memory machine and host models with the persisted host records held by
 * PersistService's HostService. It builds connection settings for a stored host, chooses an
 * address for an instance, and looks up the stored host that matches a machine.
 */
package com.tordenix.intellij.util;

import com.tordenix.commons.ecs.EcsInstance;
import com.tordenix.commons.host.model.Host;
import com.tordenix.commons.host.service.HostService;
import com.tordenix.commons.ssh.HostSettings;
import com.tordenix.commons.util.CommonUtils;
import com.tordenix.intellij.model.Machine;
import com.tordenix.intellij.model.MachineType;
import com.tordenix.intellij.service.PersistService;
import com.intellij.openapi.components.ServiceManager;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SshUtils {
    private static Logger logger  = LogManager.getLogger(SshUtils.class);

    /**
     * Accepts only hosts with a positive id, rejecting others with IllegalArgumentException; any
     * exception from building the settings is rethrown wrapped in a RuntimeException.
     */
    public static HostSettings getHostSettingsFromHost(Host host) {
        if (host.getId() <= 0) {
            logger.debug("host {} doesn't have an id", host.getAddress());
            throw new IllegalArgumentException("host doesn't have an id: " + host.getAddress());
        }
        HostService hostService = ServiceManager.getService(PersistService.class).getHostService();
        try {
            return CommonUtils.createHostSettingsFromProfileAndHostProxy(hostService, host);
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }

    /**
     * Public addresses win whenever the field is not blank; otherwise the private value is
     * returned unchecked.
     */
    public static String getPublicOrPrivateIp(EcsInstance ecsInstance) {
        if (!StringUtils.isBlank(ecsInstance.getPublicIps())) {
            return ecsInstance.getPublicIps();
        }
        return ecsInstance.getPrivateIps();
    }

    /**
     * Queries by type id, address and tag id, returning the first match or null. ECS machines use
     * the public-or-private address with tag id 0, and hosts without a tag also use 0; database
     * failures are rethrown as RuntimeException.
     */
    public static Host getHostByMachineFromDatabse(Machine machine) {
        if (machine == null) {
            return null;
        }

        int typeId = (machine.type == MachineType.ECS ? MachineType.ECS.id : MachineType.HOST.id);
        String address = machine.type == MachineType.ECS ? getPublicOrPrivateIp(machine.ecsInstance) : machine.host.getAddress();
        int tagId = 0;
        if (machine.type == MachineType.HOST && machine.host.getTag() != null) {
            tagId = machine.host.getTag().getId();
        }
        List<Host> hosts;
        try {
            HostService hostService = ServiceManager.getService(PersistService.class).getHostService();
            hosts = hostService.list(typeId, 1, 1, tagId, address);
        } catch (Exception e) {
            logger.debug("db error", e);
            throw new RuntimeException(e);
        }
        if (hosts.isEmpty()) {
            return null;
        }
        return hosts.get(0);
    }
}
