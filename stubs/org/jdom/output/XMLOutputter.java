// Stand-in for the IDE's generic JDOM XMLOutputter: writes an Element as text through the JDK's XML transformer.
package org.jdom.output;

import org.jdom.DomBridge;
import org.jdom.Element;

import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

public class XMLOutputter {
    private Format format;

    public void setFormat(Format format) {
        this.format = format;
    }

    /** The element and its content, without an XML declaration. */
    public String outputString(Element element) {
        try {
            org.w3c.dom.Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            document.appendChild(DomBridge.toDom(element, document));
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            // Without setFormat this fails with IllegalStateException, where JDOM's outputter
            // falls back to a raw format; output is always indented.
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", String.valueOf(format.indent.length()));
            StringWriter out = new StringWriter();
            transformer.transform(new DOMSource(document), new StreamResult(out));
            return out.toString().trim();
        } catch (Exception e) {
            throw new IllegalStateException("cannot write element " + element.getName(), e);
        }
    }
}
