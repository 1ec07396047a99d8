package com.tordenix.intellij;

import java.io.IOException;
import java.net.ServerSocket;

import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.forward.AcceptAllForwardingFilter;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.shell.ProcessShellFactory;

/**
 * An SSH server on this machine for tests: user "user", password "secret", a /bin/sh shell and
 * port forwarding (so it serves as a jump host too); one server for the whole run.
 */
public class SshTestServer {
    public static final String USER = "user";
    public static final String PASSWORD = "secret";
    private static SshServer sshd;

    /**
     * The server's port; the server starts on the first call.
     */
    public static synchronized int port() throws IOException {
        if (sshd != null) {
            return sshd.getPort();
        }
        sshd = SshServer.setUpDefaultServer();
        sshd.setHost("127.0.0.1");
        sshd.setPort(0);
        sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        sshd.setPasswordAuthenticator((user, password, session) -> USER.equals(user) && PASSWORD.equals(password));
        sshd.setShellFactory(new ProcessShellFactory("/bin/sh", "/bin/sh"));
        sshd.setForwardingFilter(AcceptAllForwardingFilter.INSTANCE);
        sshd.start();
        return sshd.getPort();
    }

    /**
     * A port on this machine where nothing listens.
     */
    public static int closedPort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
