// Stand-in for the IDE's start: opens a project folder in a window with the plug-in's tool windows and a Settings button.
package com.intellij.idea;

import com.tordenix.commons.invitation.InvitationService;
import com.tordenix.intellij.service.edas.registry.EdasServiceConnectUtils;
import com.tordenix.standin.DownloadServer;
import com.tordenix.standin.InvitationServer;
import com.tordenix.standin.KubeApiServer;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectUtil;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowFactory;
import com.intellij.openapi.wm.ToolWindowManager;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;

public class Main {
    /** args[0]: the project folder (default: the working folder). */
    public static void main(String[] args) throws IOException {
        // The invitation service is answered by its stand-in on this machine unless a setting names one.
        if (System.getProperty(InvitationService.URL_PROPERTY) == null) {
            InvitationServer.start(0);
        }
        // So are the tools' downloads, and the Kubernetes API that the proxy dialog reads through the kubeconfig printed here.
        if (System.getProperty(EdasServiceConnectUtils.DOWNLOAD_HOST_PROPERTY) == null) {
            DownloadServer.start();
        }
        Path kubeconfig = Files.createDirectories(Paths.get(PathManager.getConfigPath())).resolve("kubeconfig");
        KubeApiServer.start(System.getProperty("tordenix.kube.namespaces", "default").split("\\s*,\\s*")).writeKubeconfig(kubeconfig);
        System.out.println("Kubernetes API stand-in: " + kubeconfig);
        Project project = ProjectUtil.openOrImport(args.length > 0 ? args[0] : System.getProperty("user.dir"));
        EventQueue.invokeLater(() -> open(project));
    }

    private static void open(Project project) {
        JFrame frame = new JFrame(project.getName() + " - tordenix");
        JTabbedPane toolWindows = new JTabbedPane();
        int activate = -1;
        // Each tool window's content is created here at start, in plugin.xml order, while the IDE
        // creates it lazily when the window is first shown.
        for (Map<String, String> registration : PluginXml.extensions("toolWindow")) {
            String id = registration.get("id");
            ToolWindow toolWindow = ToolWindowManager.getInstance(project).registerToolWindow(id);
            toolWindows.addTab(id, toolWindow.getComponent());
            try {
                ToolWindowFactory factory = (ToolWindowFactory) Class.forName(registration.get("factoryClass"))
                        .getDeclaredConstructor().newInstance();
                factory.init(toolWindow);
                factory.createToolWindowContent(project, toolWindow);
                if (activate < 0 && !factory.isDoNotActivateOnStart()) {
                    activate = toolWindows.getTabCount() - 1;
                }
            } catch (Throwable t) {
                t.printStackTrace();
                toolWindow.getComponent().add(new JLabel("Cannot create tool window " + id + ": " + t));
            }
        }
        if (activate >= 0) {
            toolWindows.setSelectedIndex(activate);
        }
        JButton settings = new JButton("Settings");
        settings.addActionListener(e -> new SettingsDialog(frame).setVisible(true));
        JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.LEFT));
        toolbar.add(settings);
        frame.add(toolbar, BorderLayout.NORTH);
        frame.add(toolWindows, BorderLayout.CENTER);
        frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        frame.setSize(1100, 750);
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }
}
