// Stand-in for the IDE's generic JDOMException: XML that can't be parsed.
package org.jdom;

public class JDOMException extends Exception {
    public JDOMException(String message, Throwable cause) {
        super(message, cause);
    }
}
