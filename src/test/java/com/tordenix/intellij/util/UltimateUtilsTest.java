package com.tordenix.intellij.util;

import com.tordenix.commons.ssh.HostSettings;
import com.tordenix.intellij.SshTestServer;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectUtil;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;

import java.awt.Component;
import java.awt.Container;
import java.nio.charset.StandardCharsets;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class UltimateUtilsTest {

    static JTextArea output(Container root) {
        for (Component c : root.getComponents()) {
            if (c instanceof JTextArea) {
                return (JTextArea) c;
            }
            if (c instanceof Container && output((Container) c) != null) {
                return output((Container) c);
            }
        }
        return null;
    }

    @Test
    void terminalRunsTheInitCommandAndAFailedConnectionShowsTheError() throws Exception {
        Project project = ProjectUtil.guessCurrentProject(null);
        UltimateUtils.setCharsetToUTF8(project);
        assertEquals(StandardCharsets.UTF_8, UltimateUtils.getCharset(project));

        int refused = SshTestServer.closedPort();
        UltimateUtils.openBuiltInTerminal(project, new HostSettings(SshTestServer.USER, SshTestServer.PASSWORD,
                "127.0.0.1", refused, null, null), "echo never");
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(Messages.getLastMessage().contains("Connection refused"), Messages.getLastMessage());
        ToolWindow terminal = ToolWindowManager.getInstance(project).getToolWindow("Terminal");
        assertEquals(0, terminal.getContentManager().getContentCount());

        UltimateUtils.openBuiltInTerminal(project, new HostSettings(SshTestServer.USER, SshTestServer.PASSWORD,
                "127.0.0.1", SshTestServer.port(), null, null), "echo init-$((40+2))");
        long end = System.currentTimeMillis() + 20000;
        while (terminal.getContentManager().getContentCount() == 0
                || !output(terminal.getContentManager().getContents()[0].getComponent()).getText().contains("init-42")) {
            assertTrue(System.currentTimeMillis() < end, "the init command's output never came");
            Thread.sleep(100);
        }
    }
}
