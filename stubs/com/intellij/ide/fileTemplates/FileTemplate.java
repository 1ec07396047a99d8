// Stand-in for the IDE's FileTemplate: a plain text where each ${NAME} is replaced by its attribute; a line
// naming an attribute that is not given is left out.
package com.intellij.ide.fileTemplates;

import java.util.Map;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileTemplate {
    private static final Pattern VARIABLE = Pattern.compile("\\$\\{(\\w+)}");

    private final String text;

    FileTemplate(String text) {
        this.text = text;
    }

    public String getText(Map<String, String> attributes) {
        StringJoiner result = new StringJoiner("\n");
        lines:
        for (String line : text.split("\n", -1)) {
            Matcher matcher = VARIABLE.matcher(line);
            StringBuffer filled = new StringBuffer();
            while (matcher.find()) {
                String value = attributes.get(matcher.group(1));
                if (value == null) {
                    continue lines;
                }
                matcher.appendReplacement(filled, Matcher.quoteReplacement(value));
            }
            matcher.appendTail(filled);
            result.add(filled);
        }
        return result.toString();
    }
}
