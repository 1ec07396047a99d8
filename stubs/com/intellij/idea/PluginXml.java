// Stand-in for the IDE's plug-in descriptor loading: the extensions that META-INF/plugin.xml registers.
package com.intellij.idea;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PluginXml {
    private static List<Node> extensions;

    /** The attributes of each extension with the given tag, e.g. "toolWindow", in file order. */
    public static synchronized List<Map<String, String>> extensions(String tag) {
        if (extensions == null) {
            extensions = new ArrayList<>();
            // Only this one resource is read, and the xi:include and optional-dependency config
            // files that the IDE's loader merges in are not followed.
            try (InputStream in = PluginXml.class.getClassLoader().getResourceAsStream("META-INF/plugin.xml")) {
                if (in != null) {
                    NodeList groups = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                            .getDocumentElement().getElementsByTagName("extensions");
                    for (int i = 0; i < groups.getLength(); i++) {
                        NodeList children = groups.item(i).getChildNodes();
                        for (int j = 0; j < children.getLength(); j++) {
                            if (children.item(j).getNodeType() == Node.ELEMENT_NODE) {
                                extensions.add(children.item(j));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                throw new RuntimeException("cannot read META-INF/plugin.xml", e);
            }
        }
        List<Map<String, String>> found = new ArrayList<>();
        for (Node extension : extensions) {
            // The bare tag name is matched, and the group's defaultExtensionNs, which the IDE uses
            // to qualify each extension point, is ignored.
            if (extension.getNodeName().equals(tag)) {
                Map<String, String> attributes = new LinkedHashMap<>();
                NamedNodeMap map = extension.getAttributes();
                for (int i = 0; i < map.getLength(); i++) {
                    attributes.put(map.item(i).getNodeName(), map.item(i).getNodeValue());
                }
                found.add(attributes);
            }
        }
        return found;
    }
}
