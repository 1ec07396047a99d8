// Stand-in for the IDE's generic JDOM SAXBuilder: parses through the JDK's XML parser into Elements.
package org.jdom.input;

import org.jdom.Document;
import org.jdom.DomBridge;
import org.jdom.JDOMException;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

public class SAXBuilder {
    private final Map<String, Boolean> features = new LinkedHashMap<>();

    public void setFeature(String name, boolean value) {
        features.put(name, value);
    }

    public Document build(File file) throws JDOMException, IOException {
        return build(new InputSource(file.toURI().toString()));
    }

    public Document build(Reader reader) throws JDOMException, IOException {
        return build(new InputSource(reader));
    }

    private Document build(InputSource source) throws JDOMException, IOException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            for (Map.Entry<String, Boolean> feature : features.entrySet()) {
                factory.setFeature(feature.getKey(), feature.getValue());
            }
            DocumentBuilder builder = factory.newDocumentBuilder();
            builder.setErrorHandler(new DefaultHandler());
            // Only the root element is kept; the doctype and any comments or processing
            // instructions outside it, which a JDOM Document also holds, are dropped.
            return new Document(DomBridge.fromDom(builder.parse(source).getDocumentElement()));
        } catch (ParserConfigurationException | SAXException e) {
            throw new JDOMException(e.getMessage(), e);
        }
    }
}
