/*
 * Holds the repository's id and display name as two separate mutable fields; setters store values
 * as given and check nothing.
 */
package com.tordenix.intellij.model.config;

/**
 * The default Codeup repository.
 */
public class RepositoryModel {
    private String repositoryId;
    private String repositoryName;

    public String getRepositoryId() {
        return repositoryId;
    }

    public void setRepositoryId(String repositoryId) {
        this.repositoryId = repositoryId;
    }

    public String getRepositoryName() {
        return repositoryName;
    }

    public void setRepositoryName(String repositoryName) {
        this.repositoryName = repositoryName;
    }
}
