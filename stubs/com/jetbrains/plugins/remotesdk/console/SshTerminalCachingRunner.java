// Stand-in for the IDE's SshTerminalCachingRunner: keeps one SSH connection (sshj) to the host and opens a shell on it for each terminal session.
package com.jetbrains.plugins.remotesdk.console;

import com.intellij.openapi.project.Project;
import com.intellij.remote.AuthType;
import com.intellij.remote.RemoteCredentialsHolder;
import com.intellij.remote.RemoteSdkException;
import com.intellij.ssh.process.SshShellProcess;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.concurrent.ExecutionException;

import net.schmizz.sshj.SSHClient;
import net.schmizz.sshj.connection.channel.direct.Session;
import net.schmizz.sshj.transport.verification.PromiscuousVerifier;
import org.jetbrains.plugins.terminal.AbstractTerminalRunner;

public class SshTerminalCachingRunner extends AbstractTerminalRunner<SshShellProcess> {
    private final RemoteCredentialsHolder credentials;
    private SSHClient client;

    public SshTerminalCachingRunner(Project project, RemoteCredentialsHolder credentials, Charset charset) {
        super(project, charset);
        this.credentials = credentials;
    }

    /**
     * Connects and logs in, once.
     */
    public synchronized void connect() throws RemoteSdkException {
        if (client != null && client.isAuthenticated()) {
            return;
        }
        SSHClient ssh = new SSHClient();
        ssh.addHostKeyVerifier(new PromiscuousVerifier());
        try {
            ssh.connect(credentials.getHost(), credentials.getPort());
            if (credentials.getAuthType() == AuthType.KEY_PAIR) {
                ssh.authPublickey(credentials.getUserName(), credentials.getPassphrase() == null
                        ? ssh.loadKeys(credentials.getPrivateKeyFile())
                        : ssh.loadKeys(credentials.getPrivateKeyFile(), credentials.getPassphrase()));
            } else {
                ssh.authPassword(credentials.getUserName(), credentials.getPassword());
            }
        } catch (IOException e) {
            try {
                ssh.disconnect();
            } catch (IOException ignore) {
            }
            throw new RemoteSdkException(e.getMessage(), e);
        }
        client = ssh;
    }

    @Override
    protected SshShellProcess createProcess(String directory) throws ExecutionException {
        try {
            connect();
            Session session = client.startSession();
            session.allocatePTY("dumb", 80, 24, 0, 0, Collections.emptyMap());
            return new SshShellProcess(session, session.startShell());
        } catch (RemoteSdkException | IOException e) {
            throw new ExecutionException(e.getMessage(), e);
        }
    }
}
