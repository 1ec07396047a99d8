// Stand-in for the IDE's SshShellProcess: a remote shell (an sshj session) seen as a local Process.
package com.intellij.ssh.process;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.schmizz.sshj.connection.channel.direct.Session;

public class SshShellProcess extends Process {
    private final Session session;
    private final Session.Shell shell;

    public SshShellProcess(Session session, Session.Shell shell) {
        this.session = session;
        this.shell = shell;
    }

    @Override
    public OutputStream getOutputStream() {
        return shell.getOutputStream();
    }

    @Override
    public InputStream getInputStream() {
        return shell.getInputStream();
    }

    @Override
    public InputStream getErrorStream() {
        return shell.getErrorStream();
    }

    @Override
    public int waitFor() throws InterruptedException {
        try {
            shell.join();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return exitValue();
    }

    @Override
    public int exitValue() {
        // A shell channel reports no exit status: 0 once it is closed.
        if (shell.isOpen()) {
            throw new IllegalThreadStateException("shell is running");
        }
        return 0;
    }

    @Override
    public void destroy() {
        try {
            shell.close();
            session.close();
        } catch (IOException ignore) {
        }
    }
}
