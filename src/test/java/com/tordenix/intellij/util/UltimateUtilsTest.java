/*
 * Opens the built-in terminal over SSH twice. Against a closed port the error is expected as a
 * message and the terminal gets no content. Against the test server the test polls the first text
 * area of the terminal, for up to 20 seconds, until the init command's output appears.
 */
package com.tordenix.intellij.util;

import com.tordenix.commons.ssh.HostSettings;
import com.tordenix.intellij.SshTestServer;
import com.tordenix.intellij.SwingTree;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectUtil;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class UltimateUtilsTest {

    @Test
    void terminalRunsTheInitCommandAndAFailedConnectionShowsTheError() throws Exception {
        Project project = ProjectUtil.guessCurrentProject(null);
        int refused = SshTestServer.closedPort();
        UltimateUtils.openBuiltInTerminal(project, new HostSettings(SshTestServer.USER, SshTestServer.PASSWORD,
                "127.0.0.1", refused, null, null), "echo never");
        // Flushes the event queue so any message the failed connection queued there has been shown
        // before it is read.
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(Messages.getLastMessage().contains("Connection refused"), Messages.getLastMessage());
        ToolWindow terminal = ToolWindowManager.getInstance(project).getToolWindow("Terminal");
        assertEquals(0, terminal.getContentManager().getContentCount());

        UltimateUtils.openBuiltInTerminal(project, new HostSettings(SshTestServer.USER, SshTestServer.PASSWORD,
                "127.0.0.1", SshTestServer.port(), null, null), "echo init-$((40+2))");
        long end = System.currentTimeMillis() + 20000;
        // Waits until the terminal has content and its first text area contains the output,
        // failing once 20 seconds have passed.
        while (terminal.getContentManager().getContentCount() == 0
                || !SwingTree.all(terminal.getContentManager().getContents()[0].getComponent(), JTextArea.class).get(0).getText().contains("init-42")) {
            assertTrue(System.currentTimeMillis() < end, "the init command's output never came");
            Thread.sleep(100);
        }
    }
}
