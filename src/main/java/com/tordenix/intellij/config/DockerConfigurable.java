/*
 * Lists the docker registries from the host service as a four-column table and saves the edits
 * back through it, matched by id.
 */
package com.tordenix.intellij.config;

import com.tordenix.commons.host.model.DockerRegistry;
import com.tordenix.commons.host.service.HostService;
import com.tordenix.intellij.service.PersistService;
import com.intellij.openapi.components.ServiceManager;

import java.util.List;

import org.jetbrains.annotations.Nls;

/**
 * Settings page of the docker registries in the plug-in's database.
 */
public class DockerConfigurable extends TableConfigurable<DockerRegistry> {
    public DockerConfigurable() {
        // One flag per column; only Password is flagged, as AccessKey Secret is on the Account
        // page.
        super(new String[]{"Registry Name", "Registry Address", "User", "Password"}, new boolean[]{false, false, false, true});
    }

    @Override
    String[] toValues(DockerRegistry row) {
        return new String[]{row.getName(), row.getUrl(), row.getUser(), row.getPassword()};
    }

    @Override
    DockerRegistry fromValues(String[] values, DockerRegistry old) {
        // An edited row updates its old registry in place, so it keeps the id that saveById
        // matches on.
        DockerRegistry registry = old == null ? new DockerRegistry() : old;
        registry.setName(values[0]);
        registry.setUrl(values[1]);
        registry.setUser(values[2]);
        registry.setPassword(values[3]);
        return registry;
    }

    @Override
    List<DockerRegistry> load() throws Exception {
        return ServiceManager.getService(PersistService.class).getHostService().listDockerRegistries();
    }

    @Override
    void save(List<DockerRegistry> rows, List<DockerRegistry> removed) throws Exception {
        HostService hostService = ServiceManager.getService(PersistService.class).getHostService();
        // Passes the rows, the removed rows, the id getter and the host service's delete, update
        // and add methods to saveById.
        saveById(rows, removed, DockerRegistry::getId, hostService::deleteDockerRegistry, hostService::updateDockerRegistry, hostService::addDockerRegistry);
    }

    @Nls(capitalization = Nls.Capitalization.Title)
    @Override
    public String getDisplayName() {
        return "Docker";
    }
}
