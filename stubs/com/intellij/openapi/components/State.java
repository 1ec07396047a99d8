// Stand-in for the IDE's @State: names a persistent component and its storage files.
package com.intellij.openapi.components;

public @interface State {
    String name();

    Storage[] storages();
}
