// Stand-in for the IDE's generic JDOM Element: an XML element with attributes, child elements and text.
package org.jdom;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Element {
    private final String name;
    final Map<String, String> attributes = new LinkedHashMap<>();
    /** Child Elements and text Strings in document order. */
    final List<Object> content = new ArrayList<>();
    private Element parent;

    public Element(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The child elements, in order (a copy: later changes go through addContent and detach). */
    public List<Element> getChildren() {
        List<Element> children = new ArrayList<>();
        for (Object o : content) {
            if (o instanceof Element) {
                children.add((Element) o);
            }
        }
        return children;
    }

    public String getAttributeValue(String attributeName) {
        return attributes.get(attributeName);
    }

    public Element setAttribute(String attributeName, String value) {
        attributes.put(attributeName, value);
        return this;
    }

    public Element addContent(Element child) {
        if (child.parent != null) {
            throw new IllegalStateException("element " + child.name + " already has a parent");
        }
        child.parent = this;
        content.add(child);
        return this;
    }

    public Element detach() {
        if (parent != null) {
            parent.content.remove(this);
            parent = null;
        }
        return this;
    }
}
