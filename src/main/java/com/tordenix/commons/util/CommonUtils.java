package com.tordenix.commons.util;

import com.tordenix.commons.exception.ConnectTimeoutException;
import com.tordenix.commons.host.model.Host;
import com.tordenix.commons.host.model.Profile;
import com.tordenix.commons.host.service.HostService;
import com.tordenix.commons.ssh.HostSettings;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.IOException;
import java.net.SocketTimeoutException;

import net.schmizz.sshj.SSHClient;
import net.schmizz.sshj.connection.channel.direct.DirectConnection;
import net.schmizz.sshj.transport.verification.PromiscuousVerifier;
import org.apache.commons.lang3.StringUtils;

public class CommonUtils {
    /**
     * Connect and read timeout of a test connection, in milliseconds.
     */
    private static final int CONNECT_TIMEOUT = 10000;

    /**
     * Connects and logs in over SSH (through the jump host when one is set). Null on success,
     * otherwise the SSH library's message.
     *
     * @throws ConnectTimeoutException when the host or the jump host does not answer in time
     */
    public static String testConnection(HostSettings hostSettings) throws ConnectTimeoutException {
        SSHClient proxyClient = null;
        SSHClient client = null;
        try {
            if (hostSettings.getProxy() != null) {
                proxyClient = connect(hostSettings.getProxy(), null);
            }
            client = connect(hostSettings, proxyClient);
            return null;
        } catch (Exception e) {
            for (Throwable t = e; t != null; t = t.getCause()) {
                if (t instanceof SocketTimeoutException) {
                    throw new ConnectTimeoutException(t.getMessage(), e);
                }
            }
            return e.getMessage();
        } finally {
            close(client);
            close(proxyClient);
        }
    }

    /**
     * A connected and authenticated client; through the proxy client when it is not null.
     */
    private static SSHClient connect(HostSettings settings, SSHClient proxyClient) throws IOException {
        SSHClient client = new SSHClient();
        client.addHostKeyVerifier(new PromiscuousVerifier());
        client.setConnectTimeout(CONNECT_TIMEOUT);
        client.setTimeout(CONNECT_TIMEOUT);
        try {
            if (proxyClient != null) {
                DirectConnection tunnel = proxyClient.newDirectConnection(settings.getHost(), settings.getPort());
                client.connectVia(tunnel);
            } else {
                client.connect(settings.getHost(), settings.getPort());
            }
            if (StringUtils.isNotBlank(settings.getPrivateKey())) {
                client.authPublickey(settings.getUser(), StringUtils.isBlank(settings.getKeyphrase())
                        ? client.loadKeys(settings.getPrivateKey())
                        : client.loadKeys(settings.getPrivateKey(), settings.getKeyphrase()));
            } else {
                client.authPassword(settings.getUser(), settings.getPassword() == null ? "" : settings.getPassword());
            }
            return client;
        } catch (IOException | RuntimeException e) {
            close(client);
            throw e;
        }
    }

    private static void close(SSHClient client) {
        if (client != null) {
            try {
                client.disconnect();
            } catch (IOException ignore) {
            }
        }
    }

    /**
     * Settings of a stored host with its profile, and of its jump host (proxy id above zero) as
     * read from the database.
     */
    public static HostSettings createHostSettingsFromProfileAndHostProxy(HostService hostService, Host host) throws Exception {
        HostSettings settings = createHostSettings(host);
        if (host.getProxyId() > 0) {
            Host proxy = hostService.getHost(host.getProxyId());
            if (proxy != null) {
                settings.setProxy(createHostSettings(proxy));
            }
        }
        return settings;
    }

    private static HostSettings createHostSettings(Host host) {
        Profile profile = host.getProfile() == null ? new Profile() : host.getProfile();
        return new HostSettings(profile.getUser(), profile.getPassword(), host.getAddress(), host.getPort(),
                profile.getPrivateKey(), profile.getKeyphrase());
    }

    public static void copyStringToClipboard(String text) {
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), null);
    }
}
