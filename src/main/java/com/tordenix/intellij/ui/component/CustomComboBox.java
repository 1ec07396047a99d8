/*
 * A combo box that renders items through a to-string function, with an optional default element
 * that acts as "no choice". The default is kept at index 0 by a custom model that refuses to
 * remove it. getSelectedItem and selection listeners report null while the default is selected. An
 * optional editor turns typed text back into an item with a caller-supplied function.
 */
package com.tordenix.intellij.ui.component;

import com.intellij.openapi.ui.ComboBox;
import com.intellij.ui.ListCellRendererWrapper;

import java.awt.FontMetrics;
import java.util.Objects;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.IntStream;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxEditor;

import org.jetbrains.annotations.Nullable;

public class CustomComboBox<E> extends ComboBox<E> {
    /**
     * Used by the list renderer, the editor and the popup width calculation, so all three show the
     * same text for an item.
     */
    private final Function<E, String> objectToString;
    private E defaultElement;

    public CustomComboBox() {
        // Both the one-argument and no-argument forms pass -1 to the main constructor.
        this(Objects::toString, -1);

    }

    public CustomComboBox(int width) {
        this(Objects::toString, width);
    }

    public CustomComboBox(Function<E, String> objectToString) {
        this(objectToString, -1);
    }

    public CustomComboBox(Function<E, String> objectToString, int width) {
        super();

        setMinimumAndPreferredWidth(width);
        this.objectToString = objectToString;

        setRenderer(new ListCellRendererWrapper<E>() {
            @Override
            public void customize(JList list, E value, int index, boolean selected, boolean hasFocus) {
                // A null item is shown as an empty string.
                if (value != null) {
                    setText(objectToString.apply(value));
                } else {
                    setText("");
                }
            }
        });
    }

    /**
     * Replaces the whole model, so earlier items are dropped. The default then becomes the first
     * item, and adding it to an empty DefaultComboBoxModel also selects it. Call this before
     * adding other items.
     */
    public void setDefaultElement(E e) {
        setModel(new CustomComboModel(e));

        addItem(e);

        defaultElement = e;
    }

    @Override
    @Nullable
    public Object getSelectedItem() {
        // When the default element is selected, this returns null, which masks the default from
        // all callers.
        final Object o = super.getSelectedItem();
        if (defaultElement != null) {
            if (defaultElement.equals(o)) {
                return null;
            }
        }
        return o;
    }

    /**
     * The element is read through the overridden getSelectedItem, which already maps the default
     * to null; the check below does the same for the listener.
     */
    public void addSelectionListener(Consumer<E> consumer) {
        addActionListener(e -> {
            E selected = (E) getSelectedItem();
            if (defaultElement != null) {
                if (defaultElement.equals(selected)) {
                    consumer.accept(null);
                } else {
                    consumer.accept(selected);

                }
            } else {
                consumer.accept(selected);
            }
        });
    }

    /**
     * Keeps the default element at index 0 through every removal path.
     */
    private class CustomComboModel extends DefaultComboBoxModel<E> {
        private final E defaultElement;

        private CustomComboModel(E defaultElement) {
            super();
            this.defaultElement = defaultElement;
        }

        @Override
        public void removeAllElements() {
            super.removeAllElements();

            // After clearing, the default is added back, so the model is never left empty.
            addItem(defaultElement);
        }

        @Override
        public void removeElementAt(int index) {
            // Index 0 holds the default element, so removing it is silently ignored.
            if (index == 0) { return; }

            super.removeElementAt(index);
        }

        @Override
        public void removeElement(Object anObject) {
            // Removal by value is refused for the default element and allowed for any other.
            if (!defaultElement.equals(anObject)) {
                super.removeElement(anObject);
            }
        }
    }

    /**
     * <E> old
     * String input
     * <E> return value
     */
    public void setEditable(BiFunction<E, String, E> biFunction) {
        // The function receives the item that was last placed in the editor and the current text,
        // and it returns the item to commit.
        setEditable(true);

        setEditor(new MyComboBoxEditor(biFunction));
    }

    private class MyComboBoxEditor extends BasicComboBoxEditor {

        private final BiFunction<E, String, E> biFunction;
        private E old;

        private MyComboBoxEditor(BiFunction<E, String, E> biFunction) {
            super();
            this.biFunction = biFunction;
        }

        @Override
        public Object getItem() {
            // Builds the committed item from the previous item and the typed text. When the editor
            // was given null, the previous item is null.
            return biFunction.apply(old, editor.getText());
        }

        @Override
        public void setItem(Object anObject) {
            // Remembers the item so that getItem can pass it back as the old value, and shows it
            // through objectToString.
            E e = (E) anObject;
            this.old = e;
            if (e == null) {
                editor.setText("");
            } else {
                editor.setText(objectToString.apply(e));
            }
        }
    }

    /**
     * Returns the widest rendered item text in the current font plus 25 pixels. Null items count
     * as 0. For example, text widths 40 and 72 give 97, and an empty model gives 25.
     */
    public int getMinimumPopupWidth() {
        FontMetrics fontMetrics = getFontMetrics(getFont());
        int width = IntStream.iterate(0, t -> t + 1).limit(getModel().getSize())
                .map(i -> {
                    E e = getModel().getElementAt(i);

                    if (e == null) {
                        return 0;
                    }

                    return fontMetrics.stringWidth(objectToString.apply(e));
                }).max().orElse(0);

        return width + 25;
    }
}
