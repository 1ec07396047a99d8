/*
 * Groups three child settings pages under one parent page titled Microservice. The page has no
 * panel of its own and only returns its children, id and title. RootConfigurable adds it only when
 * a given plugin is installed and enabled.
 */
package com.tordenix.intellij.config;

import com.tordenix.intellij.config.microservice.EdasApsaraStackConfigurable;
import com.tordenix.intellij.config.microservice.EdasConfigurable;
import com.tordenix.intellij.config.microservice.EdasProxyConfigurable;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.SearchableConfigurable;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class MicroserviceConfigurable extends SearchableConfigurable.Parent.Abstract {

    @Override
    protected Configurable[] buildConfigurables() {
        // New child instances are created in a new array on each call, and the array order is the
        // order handed to the base class.
        return new Configurable[]{
            new EdasConfigurable(),
            new EdasProxyConfigurable(),
            new EdasApsaraStackConfigurable()
        };
    }

    @NotNull
    @Override
    public String getId() {
        // The id is the root page's id plus a suffix, so it reads as a child of that id.
        return "com.tordenix.intellij.toolkit-intellij.microservice";
    }

    @Nls(capitalization = Nls.Capitalization.Title)
    @Override
    public String getDisplayName() {
        return "Microservice";
    }
}
