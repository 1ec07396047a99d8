// Stand-in for the IDE's generic JDOM (its link to the JDK XML): copies Elements from and to the JDK's DOM.
package org.jdom;

import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DomBridge {
    /** Copies a DOM element into an Element, keeping text that is not only white space. */
    public static Element fromDom(org.w3c.dom.Element dom) {
        Element element = new Element(dom.getTagName());
        for (int i = 0; i < dom.getAttributes().getLength(); i++) {
            Node attribute = dom.getAttributes().item(i);
            element.setAttribute(attribute.getNodeName(), attribute.getNodeValue());
        }
        NodeList children = dom.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child instanceof org.w3c.dom.Element) {
                element.addContent(fromDom((org.w3c.dom.Element) child));
            } else if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
                if (!child.getNodeValue().isBlank()) {
                    element.content.add(child.getNodeValue());
                }
            }
        }
        return element;
    }

    /** Copies an Element into a new DOM element of the given document. */
    public static org.w3c.dom.Element toDom(Element element, org.w3c.dom.Document document) {
        org.w3c.dom.Element dom = document.createElement(element.getName());
        for (Map.Entry<String, String> attribute : element.attributes.entrySet()) {
            dom.setAttribute(attribute.getKey(), attribute.getValue());
        }
        for (Object child : element.content) {
            dom.appendChild(child instanceof Element ? toDom((Element) child, document) : document.createTextNode(((String) child).trim()));
        }
        return dom;
    }
}
