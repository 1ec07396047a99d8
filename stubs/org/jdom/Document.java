// Stand-in for the IDE's generic JDOM Document: holds the root element.
package org.jdom;

public class Document {
    private final Element rootElement;

    public Document(Element rootElement) {
        this.rootElement = rootElement;
    }

    public Element getRootElement() {
        return rootElement;
    }
}
