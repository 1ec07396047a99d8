/*
 * Lists the host tags from the host service as a one-column table of names and saves the edits
 * back through it, matched by id.
 */
package com.tordenix.intellij.config;

import com.tordenix.commons.host.model.Tag;
import com.tordenix.commons.host.service.HostService;
import com.tordenix.intellij.service.PersistService;
import com.intellij.openapi.components.ServiceManager;

import java.util.List;

import org.jetbrains.annotations.Nls;

/**
 * Settings page of the host tags in the plug-in's database.
 */
public class HostTagConfigurable extends TableConfigurable<Tag> {
    public HostTagConfigurable() {
        // A single column, and it is not flagged.
        super(new String[]{"Tag Name"}, new boolean[]{false});
    }

    @Override
    String[] toValues(Tag row) {
        return new String[]{row.getName()};
    }

    @Override
    Tag fromValues(String[] values, Tag old) {
        // An edited tag is renamed in place, so it keeps the id that saveById matches on.
        Tag tag = old == null ? new Tag() : old;
        tag.setName(values[0]);
        return tag;
    }

    @Override
    List<Tag> load() throws Exception {
        return ServiceManager.getService(PersistService.class).getHostService().listTags();
    }

    @Override
    void save(List<Tag> rows, List<Tag> removed) throws Exception {
        HostService hostService = ServiceManager.getService(PersistService.class).getHostService();
        // Hands the rows, the removed rows, the id getter and the service's delete, update and add
        // methods to saveById.
        saveById(rows, removed, Tag::getId, hostService::deleteTag, hostService::updateTag, hostService::addTag);
    }

    @Nls(capitalization = Nls.Capitalization.Title)
    @Override
    public String getDisplayName() {
        return "Host Tag";
    }
}
