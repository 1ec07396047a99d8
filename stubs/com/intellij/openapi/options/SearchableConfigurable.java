// Stand-in for the IDE's SearchableConfigurable: a Settings page with an id, and a Parent page with children.
package com.intellij.openapi.options;

import javax.swing.JComponent;

public interface SearchableConfigurable extends Configurable {
    String getId();

    interface Parent extends SearchableConfigurable {
        Configurable[] getConfigurables();

        /** A group page: no own settings; its children come from buildConfigurables, built once. */
        abstract class Abstract implements Parent {
            private Configurable[] configurables;

            protected abstract Configurable[] buildConfigurables();

            @Override
            public Configurable[] getConfigurables() {
                if (configurables == null) {
                    configurables = buildConfigurables();
                }
                return configurables;
            }

            @Override
            public JComponent createComponent() {
                return null;
            }

            @Override
            public boolean isModified() {
                return false;
            }

            @Override
            public void apply() throws ConfigurationException {
            }
        }
    }
}
