// Stand-in for the code hosting SDK's merge type entity, kept by MergeTypeStore.
package com.alibaba.tala.codeup.model.entity;

public class MergeTypeModel {
    private String mergeType;

    public String getMergeType() {
        return mergeType;
    }

    public void setMergeType(String mergeType) {
        this.mergeType = mergeType;
    }
}
