/*
 * Checks that the log tool window shows the logger wrapper's shared panel, colours each level's
 * line, and empties when its "X" button is clicked. The test clears the panel, appends one line
 * per level through the singleton, waits on the event thread, then reads the styled text and
 * colours from the panel's text pane.
 */
package com.tordenix.intellij.util.logging;

import com.tordenix.intellij.SwingTree;
import com.tordenix.intellij.util.enums.LogLevel;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.awt.Color;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

class LogViewWindowFactoryTest {
    /**
     * Foreground colour of the character run that holds the given offset, read from its
     * attributes.
     */
    private static Color colourAt(StyledDocument document, int offset) {
        return StyleConstants.getForeground(document.getCharacterElement(offset).getAttributes());
    }

    @Test
    void logTabShowsEachLevelInItsColourAndClears(@TempDir File folder) throws Exception {
        Project project = new Project(folder);
        ToolWindow window = ToolWindowManager.getInstance(project).registerToolWindow("tordenix Log");
        new LogViewWindowFactory().createToolWindowContent(project, window);

        ContentManager contents = window.getContentManager();
        assertEquals(1, contents.getContentCount());
        Content tab = contents.getContents()[0];
        // The tab holds the singleton's own panel, so text appended through
        // IdeaLoggerWrapper.getInstance() is what this text pane shows.
        assertSame(IdeaLoggerWrapper.getInstance().getPanel(), tab.getComponent());
        JTextPane text = SwingTree.all(tab.getComponent(), JTextPane.class).get(0);
        JButton clear = SwingTree.all(tab.getComponent(), JButton.class).stream()
                .filter(b -> "X".equals(b.getText())).findFirst().get();

        // Clearing first makes the document start empty, since the shared panel can already hold
        // text from earlier appends.
        SwingUtilities.invokeAndWait(clear::doClick);
        for (LogLevel level : LogLevel.values()) {
            IdeaLoggerWrapper.getInstance().append(level, level.name().charAt(0) + "\n");
        }
        // An empty task that has finished on the event thread means every task queued there before
        // it has run, so appends posted there are in the document.
        SwingUtilities.invokeAndWait(() -> {
        });
        StyledDocument document = text.getStyledDocument();
        assertEquals("E\nW\nI\nD\nT\n", document.getText(0, document.getLength()));
        // Levels come in the order E, W, I, D, T and each line is one letter plus a newline, so
        // line i starts at offset 2*i; for example, offset 4 is "I" and must be black.
        Color[] colours = {Color.RED, Color.ORANGE, Color.BLACK, Color.BLUE, Color.BLUE};
        for (int i = 0; i < colours.length; i++) {
            assertEquals(colours[i].getRGB(), colourAt(document, 2 * i).getRGB());
        }

        clear.doClick();
        assertEquals(0, document.getLength());
    }
}
