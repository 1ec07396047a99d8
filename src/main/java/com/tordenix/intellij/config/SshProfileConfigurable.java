/*
 * Settings page that edits SSH profiles as a five-column table, with the password and passphrase
 * columns masked and edited in password fields. toValues and fromValues map a profile to and from
 * the column strings, in the same order as the column names. load lists the profiles through the
 * host service. save passes the edited and removed lists to saveById, which picks delete, update
 * or add by each profile's id.
 */
package com.tordenix.intellij.config;

import com.tordenix.commons.host.model.Profile;
import com.tordenix.commons.host.service.HostService;
import com.tordenix.intellij.service.PersistService;
import com.intellij.openapi.components.ServiceManager;

import java.util.List;

import org.jetbrains.annotations.Nls;

/**
 * Settings page of the SSH profiles in the plug-in's database.
 */
public class SshProfileConfigurable extends TableConfigurable<Profile> {
    public SshProfileConfigurable() {
        // The flags match the column names by position, so index 2 (Password) and index 4
        // (Passphrase) are the secret columns.
        super(new String[]{"Profile Name", "User", "Password", "Private Key File", "Passphrase"}, new boolean[]{false, false, true, false, true});
    }

    @Override
    String[] toValues(Profile row) {
        // This order must match the column names, because the shared save code reads index 0 as
        // the name that must be unique.
        return new String[]{row.getName(), row.getUser(), row.getPassword(), row.getPrivateKey(), row.getKeyphrase()};
    }

    @Override
    Profile fromValues(String[] values, Profile old) {
        // An edit sets the values on the existing profile and never calls setId, so the profile
        // keeps its id and is updated on apply instead of added.
        Profile profile = old == null ? new Profile() : old;
        profile.setName(values[0]);
        profile.setUser(values[1]);
        profile.setPassword(values[2]);
        profile.setPrivateKey(values[3]);
        profile.setKeyphrase(values[4]);
        return profile;
    }

    @Override
    List<Profile> load() throws Exception {
        return ServiceManager.getService(PersistService.class).getHostService().listProfiles();
    }

    @Override
    void save(List<Profile> rows, List<Profile> removed) throws Exception {
        HostService hostService = ServiceManager.getService(PersistService.class).getHostService();
        saveById(rows, removed, Profile::getId, hostService::deleteProfile, hostService::updateProfile, hostService::addProfile);
    }

    @Nls(capitalization = Nls.Capitalization.Title)
    @Override
    public String getDisplayName() {
        return "SSH Profile";
    }
}
