// Stand-in for the IDE's @Storage: the file a persistent component would be saved to.
package com.intellij.openapi.components;

public @interface Storage {
    String value();
}
