// Stand-in for the IDE's DataNode: one node of an external project's structure, holding its data.
package com.intellij.openapi.externalSystem.model;

public class DataNode<T> {
    private final T data;

    public DataNode(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
