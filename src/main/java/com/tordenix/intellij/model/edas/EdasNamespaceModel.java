package com.tordenix.intellij.model.edas;

import java.util.Comparator;

/**
 * A namespace of EDAS, SAE or an MSE engine.
 */
public class EdasNamespaceModel {
    private String namespaceId;
    private String namespaceName;

    public String getNamespaceId() {
        return namespaceId;
    }

    public void setNamespaceId(String namespaceId) {
        this.namespaceId = namespaceId;
    }

    public String getNamespaceName() {
        return namespaceName;
    }

    public void setNamespaceName(String namespaceName) {
        this.namespaceName = namespaceName;
    }

    /**
     * Orders namespaces by id, so a region's default namespace (the region id itself) comes before
     * its custom ones ("region:name").
     */
    public static class NamespaceSortComparator implements Comparator<EdasNamespaceModel> {
        @Override
        public int compare(EdasNamespaceModel o1, EdasNamespaceModel o2) {
            return String.valueOf(o1.getNamespaceId()).compareTo(String.valueOf(o2.getNamespaceId()));
        }
    }
}
