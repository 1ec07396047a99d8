// Stand-in for the IDE's TerminalView: each session is a tab of the Terminal tool window showing what its process prints, with a line to type into it.
package org.jetbrains.plugins.terminal;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.ui.content.ContentManager;
import com.intellij.ui.content.impl.ContentImpl;

import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutionException;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class TerminalView {
    public static final String TOOL_WINDOW_ID = "Terminal";
    private static final Map<Project, TerminalView> VIEWS = new WeakHashMap<>();
    private final Project project;

    private TerminalView(Project project) {
        this.project = project;
    }

    public static synchronized TerminalView getInstance(Project project) {
        return VIEWS.computeIfAbsent(project, TerminalView::new);
    }

    /**
     * Starts the runner's process and opens a tab for it; call on the event thread.
     */
    public void createNewSession(AbstractTerminalRunner runner) throws ExecutionException {
        Process process = runner.createProcess(null);
        JTextArea output = new JTextArea(24, 80);
        output.setEditable(false);
        JTextField input = new JTextField();
        OutputStream stdin = process.getOutputStream();
        // Typed text reaches the process only on Enter, as a whole line ending in \n, while the
        // IDE's terminal sends each keystroke as it is typed.
        input.addActionListener(e -> {
            try {
                stdin.write((input.getText() + "\n").getBytes(runner.getCharset()));
                stdin.flush();
                input.setText("");
            } catch (IOException ex) {
                output.append("\n" + ex.getMessage() + "\n");
            }
        });
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new JScrollPane(output), BorderLayout.CENTER);
        panel.add(input, BorderLayout.SOUTH);

        ToolWindow window = ToolWindowManager.getInstance(project).registerToolWindow(TOOL_WINDOW_ID);
        ContentManager contentManager = window.getContentManager();
        ContentImpl content = new ContentImpl(panel, "Session " + (contentManager.getContentCount() + 1), true);
        contentManager.addContent(content);
        contentManager.setSelectedContent(content);
        // The IDE window holds only the plug-in's own tool windows: the Terminal gets a window of its own.
        if (window.getComponent().getParent() == null && !GraphicsEnvironment.isHeadless()) {
            JFrame frame = new JFrame(TOOL_WINDOW_ID);
            frame.add(window.getComponent());
            frame.setSize(800, 500);
            frame.setVisible(true);
        }

        pump(process.getInputStream(), runner, output);
        pump(process.getErrorStream(), runner, output);
    }

    private static void pump(InputStream stream, AbstractTerminalRunner runner, JTextArea output) {
        Thread thread = new Thread(() -> {
            char[] buffer = new char[4096];
            try (Reader reader = new InputStreamReader(stream, runner.getCharset())) {
                int n;
                while ((n = reader.read(buffer)) >= 0) {
                    String text = new String(buffer, 0, n);
                    // Output is appended as plain text, so colour and cursor escape sequences show
                    // raw instead of being interpreted as by the IDE's terminal emulator.
                    SwingUtilities.invokeLater(() -> output.append(text));
                }
            } catch (IOException ignore) {
                // the session ended
            }
        }, "terminal output");
        thread.setDaemon(true);
        thread.start();
    }
}
