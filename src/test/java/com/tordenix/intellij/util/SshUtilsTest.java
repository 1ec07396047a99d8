/*
 * Stores hosts in the plugin's host service under a temp config folder and checks how SshUtils
 * turns a stored host into SSH settings, including the jump host, and how it finds the stored host
 * for an ECS machine. setUp sets idea.config.path before fetching the service. Every test shares
 * the one profile, and hosts stored by one test stay in the service for the others.
 */
package com.tordenix.intellij.util;

import com.tordenix.commons.ecs.EcsInstance;
import com.tordenix.commons.host.model.Host;
import com.tordenix.commons.host.model.Profile;
import com.tordenix.commons.host.service.HostService;
import com.tordenix.commons.ssh.HostSettings;
import com.tordenix.commons.util.CommonUtils;
import com.tordenix.intellij.SshTestServer;
import com.tordenix.intellij.model.Machine;
import com.tordenix.intellij.model.MachineType;
import com.tordenix.intellij.service.PersistService;
import com.intellij.openapi.components.ServiceManager;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class SshUtilsTest {
    @TempDir
    static Path config;
    static HostService hosts;
    static Profile profile;

    @BeforeAll
    static void setUp() throws Exception {
        System.setProperty("idea.config.path", config.toString());
        hosts = ServiceManager.getService(PersistService.class).getHostService();
        profile = new Profile();
        profile.setName("p");
        profile.setUser(SshTestServer.USER);
        profile.setPassword(SshTestServer.PASSWORD);
        hosts.addProfile(profile);
    }

    /**
     * Stores a host with the shared profile; proxyId 0 means no jump host, otherwise it is the id
     * of a host stored earlier.
     */
    static Host store(String address, int port, MachineType type, int proxyId) throws Exception {
        Host host = new Host();
        host.setAddress(address);
        host.setPort(port);
        host.setHostType(type.id);
        host.setProfile(profile);
        host.setProxyId(proxyId);
        hosts.add(host);
        return host;
    }

    @Test
    void settingsOfAStoredHostGoThroughItsJumpHost() throws Exception {
        Host jump = store("127.0.0.1", SshTestServer.port(), MachineType.HOST, 0);
        Host target = store("localhost", SshTestServer.port(), MachineType.HOST, jump.getId());

        // The host is reloaded by id; its settings take its own address and the profile's user,
        // and their proxy is the jump host at 127.0.0.1.
        HostSettings settings = SshUtils.getHostSettingsFromHost(hosts.getHost(target.getId()));
        assertEquals("localhost " + SshTestServer.USER, settings.getHost() + " " + settings.getUser());
        assertEquals("127.0.0.1", settings.getProxy().getHost());
        // testConnection is expected to return null for this two-hop chain through the test
        // server.
        assertNull(CommonUtils.testConnection(settings));
        assertNull(SshUtils.getHostSettingsFromHost(jump).getProxy());
        // A host with nothing set is expected to be rejected.
        assertThrows(IllegalArgumentException.class, () -> SshUtils.getHostSettingsFromHost(new Host()));
    }

    @Test
    void anEcsMachineIsFoundByItsPublicOrElsePrivateAddress() throws Exception {
        EcsInstance instance = new EcsInstance();
        instance.setPrivateIps("10.0.0.9");
        Machine machine = new Machine();
        machine.type = MachineType.ECS;
        machine.ecsInstance = instance;
        Host stored = store("10.0.0.9", 22, MachineType.ECS, 0);
        assertEquals(stored.getId(), SshUtils.getHostByMachineFromDatabse(machine).getId());
        instance.setPublicIps("203.0.113.5");
        assertNull(SshUtils.getHostByMachineFromDatabse(machine));
        assertNull(SshUtils.getHostByMachineFromDatabse(null));
    }
}
