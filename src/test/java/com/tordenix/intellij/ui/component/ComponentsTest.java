/*
 * Drives the Swing widgets of this package directly, without showing a window, and checks their
 * selection, text, visibility and painted pixels. Cell records which Selectable callback a table
 * last called on it, and state() renders a row through the table so a test can read that record.
 * paint and differing draw a component into an image and count the pixels that change, so the
 * placeholder checks compare images instead of reading painting code. Empty invokeAndWait calls
 * make any work already queued on the event thread finish before the assertions that follow.
 */
package com.tordenix.intellij.ui.component;

import com.tordenix.intellij.ui.component.selectable.Selectable;

import org.junit.jupiter.api.Test;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ComponentsTest {
    /**
     * Label whose state holds the name of the last Selectable callback called on it; it stays null
     * until one is called.
     */
    static class Cell extends JLabel implements Selectable {
        String state;

        Cell(String text) {
            super(text);
        }

        public void setSelected() {
            state = "selected";
        }

        public void setUnSelected() {
            state = "unselected";
        }

        public void setUnSelectable() {
            state = "unselectable";
        }
    }

    /**
     * One-column model in which each row shows the string at that index of the model list; the
     * column argument is ignored.
     */
    static class Rows extends BaseTableModel<String> {
        public int getColumnCount() {
            return 1;
        }

        public Object getValueAt(int row, int column) {
            return getModels().get(row);
        }
    }

    /**
     * prepareRenderer makes the table configure the renderer for the given row; the cast expects
     * the renderer component to be a Cell, whose recorded state is then returned.
     */
    private static String state(JTable table, int row) {
        return ((Cell) table.prepareRenderer(table.getCellRenderer(row, 0), row, 0)).state;
    }

    @Test
    void tablesKeepSelectionWithinTheirRows() {
        Rows rows = new Rows();
        rows.getModels().addAll(Arrays.asList("a", "b", "c"));
        RowSelectableTable table = new RowSelectableTable(rows);
        ListSelectionModel selection = table.getSelectionModel();
        // The table has rows 0 to 2, so index 3 is out of range and the selection is expected to
        // stay empty.
        selection.setSelectionInterval(3, 3);
        assertTrue(selection.isSelectionEmpty());
        selection.setSelectionInterval(1, 1);
        assertTrue(selection.isSelectedIndex(1));

        // The expected {2} means that in multi-select mode row 0, chosen twice, ends up deselected
        // while row 2 stays selected, and the row 1 chosen earlier is no longer selected.
        table.setMultiSelectEnabled();
        table.getSelectionModel().setSelectionInterval(0, 0);
        table.getSelectionModel().setSelectionInterval(2, 2);
        table.getSelectionModel().setSelectionInterval(0, 0);
        assertArrayEquals(new int[]{2}, table.getSelectedRows());

        AutoHeightScrollPane pane = new AutoHeightScrollPane(table, 4);
        assertEquals(table, pane.getViewport().getView());
        // For a row count of 4 the pane is expected to be five row heights tall; with row height
        // 16 and margin 0 that is 80.
        assertEquals((table.getRowHeight() + table.getRowMargin()) * 5, pane.getPreferredSize().height);
    }

    @Test
    void customCellTableMarksCellsBySelectionAndTester() {
        // One model with two column names is expected to be rejected.
        assertThrows(IllegalArgumentException.class,
                () -> new CustomCellTable<>(Collections.singletonList("a"), Arrays.asList("x", "y"), Cell::new));
        CustomCellTable<String> table = new CustomCellTable<>(Arrays.asList("a", "b", "c"),
                Collections.singletonList("name"), Cell::new);
        // Row selection is switched off on the table, yet the selection model still decides which
        // cells are marked.
        assertFalse(table.getRowSelectionAllowed());
        // The tester refuses "c", so row 2 is expected to be marked unselectable whatever is
        // selected; row 0 is selected and row 1 is only unselected.
        table.setSelectTester(s -> !s.equals("c"));
        table.getSelectionModel().setSelectionInterval(0, 0);
        assertEquals(Optional.of("a"), table.getSelectedModel());
        assertEquals("selected", state(table, 0));
        assertEquals("unselected", state(table, 1));
        assertEquals("unselectable", state(table, 2));
        // The editor component receives the same marking as the renderer.
        assertEquals("unselectable", ((Cell) table.prepareEditor(table.getCellEditor(2, 0), 2, 0)).state);

        // a row the tester refuses is unselected again
        table.getSelectionModel().setValueIsAdjusting(true);
        table.getSelectionModel().setSelectionInterval(2, 2);
        assertEquals(Optional.empty(), table.getSelectedModel());

        table.setLastColumnWidth(80);
        // A last-column width of 80 is expected to give the only column a maximum width of 180,
        // that is 100 more than the value passed.
        assertEquals(180, table.getColumnModel().getColumn(0).getMaxWidth());
    }

    @Test
    void comboBoxReportsDefaultElementAsNull() {
        // Items are displayed through this function, so "x" is shown as "<x>".
        CustomComboBox<String> combo = new CustomComboBox<>(s -> "<" + s + ">");
        combo.setDefaultElement("none");
        combo.addItem("x");
        List<String> chosen = new ArrayList<>();
        combo.addSelectionListener(chosen::add);
        // The default element is reported as null, both by getSelectedItem and to selection
        // listeners, so choosing "x" and then "none" gives the list [x, null].
        assertNull(combo.getSelectedItem());
        combo.setSelectedItem("x");
        combo.setSelectedItem("none");
        assertEquals(Arrays.asList("x", null), chosen);

        // Removing by index, by value and removing everything still leaves the default element as
        // the only item.
        combo.removeItemAt(0);
        combo.removeItem("none");
        combo.removeAllItems();
        assertEquals(1, combo.getItemCount());
        assertEquals("none", combo.getItemAt(0));
        assertTrue(combo.getMinimumPopupWidth() > 25);

        // The merge function gets the previous item and the editor's text; setItem("x") shows
        // "<x>", so the result is "x" + "+" + "<x>" = "x+<x>".
        combo.setEditable((old, text) -> old + "+" + text);
        combo.getEditor().setItem("x");
        assertEquals("x+<x>", combo.getEditor().getItem());
    }

    @Test
    void textFieldsAndTogglesFollowTheirRules() throws Exception {
        PlaceHolderTextArea area = new PlaceHolderTextArea("type here");
        // While only the hint is showing, getText is expected to return null rather than the hint.
        assertNull(area.getText());
        area.setText("cmd");
        assertEquals("cmd", area.getText());

        CustomPasswordField password = new CustomPasswordField();
        char echo = password.getEchoChar();
        // An echo character of 0 makes a password field show its text as typed; toggle(false) is
        // expected to restore the original character.
        password.toggle(true);
        assertEquals(0, password.getEchoChar());
        password.toggle(false);
        assertEquals(echo, password.getEchoChar());

        JPanel target = new JPanel();
        // Created expanded, the label is expected to show the "▼ " prefix and keep its target
        // visible; one click delivered to each listener flips it to "▶ " and hides the target.
        ToggleLabel label = new ToggleLabel("More", true);
        label.setTarget(target);
        SwingUtilities.invokeAndWait(() -> {
        });
        assertEquals("▼ More", label.getText());
        assertTrue(target.isVisible());
        for (MouseListener l : label.getMouseListeners()) {
            l.mouseClicked(new MouseEvent(label, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
        }
        SwingUtilities.invokeAndWait(() -> {
        });
        assertEquals("▶ More", label.getText());
        assertFalse(target.isVisible());

        SmallCloseButton close = new SmallCloseButton();
        JPanel first = new JPanel();
        JPanel second = new JPanel();
        close.setTarget(first);
        close.setTarget(second);
        // Only the last target set is hidden by a click; the first one stays visible.
        close.doClick();
        assertTrue(first.isVisible());
        assertFalse(second.isVisible());
    }

    @Test
    void placeholdersArePaintedOnlyOverEmptyText() {
        PlaceholderTextField field = new PlaceholderTextField();
        // The field needs a positive size, because paint creates an image of the component's size.
        field.setSize(200, 30);
        BufferedImage blank = paint(field);
        field.setPlaceholder("hint");
        assertNotEquals(0, differing(blank, paint(field)));
        // A single space counts as text, so the hint is not drawn and the image matches the one
        // painted before the placeholder was set.
        field.setText(" ");
        assertEquals(0, differing(blank, paint(field)));

        // The hint lines are drawn while the area is empty; a space removes them and setting ""
        // brings them back, matching the first image.
        PlaceHolderTextArea2 area = new PlaceHolderTextArea2(Arrays.asList("line 1", "line 2"));
        area.setSize(200, 60);
        BufferedImage hinted = paint(area);
        area.setText(" ");
        assertNotEquals(0, differing(hinted, paint(area)));
        area.setText("");
        assertEquals(0, differing(hinted, paint(area)));
    }

    private static BufferedImage paint(Component c) {
        BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        c.paint(g);
        g.dispose();
        return image;
    }

    /**
     * Counts the pixels whose ARGB values differ; both images are read over a's bounds, so they
     * must be at least that size.
     */
    private static int differing(BufferedImage a, BufferedImage b) {
        int n = 0;
        for (int x = 0; x < a.getWidth(); x++) {
            for (int y = 0; y < a.getHeight(); y++) {
                n += a.getRGB(x, y) != b.getRGB(x, y) ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    void fileChoosersHandOnApprovedFiles() throws Exception {
        File existing = Files.createTempFile("chooser", ".txt").toFile();
        // A sibling of the temp file that is never created, used as a file that does not exist.
        File missing = new File(existing.getParentFile(), "missing-" + existing.getName());
        List<Object> got = new ArrayList<>();

        // On the event thread, so the choosers' folder loading cannot change the selection midway.
        SwingUtilities.invokeAndWait(() -> {
            SingleFileChooser single = new SingleFileChooser();
            single.addChooseListener(got::add);
            // Approving a missing file is expected to pass nothing on, approving an existing one
            // passes the File object, and cancelling passes nothing.
            single.setSelectedFile(missing);
            single.approveSelection();
            single.setSelectedFile(existing);
            single.approveSelection();
            single.cancelSelection();

            // This chooser is expected to pass on one comma-joined string of all selected paths,
            // including the one that does not exist.
            MultiFileChooser multi = new MultiFileChooser(true);
            multi.addChooseListener(got::add);
            multi.setSelectedFiles(new File[]{existing, missing});
            multi.approveSelection();

            // Built with the no-argument constructor, the chooser is expected to pass on the
            // single selected path as a string.
            MultiFileChooser one = new MultiFileChooser();
            one.addChooseListener(got::add);
            one.setSelectedFile(existing);
            one.approveSelection();
        });
        // The expected list mixes a File with two Strings, which pins down what type each chooser
        // hands to its listeners.
        assertEquals(Arrays.asList(existing, existing + "," + missing, existing.toString()), got);
    }
}
