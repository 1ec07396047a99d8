// Stand-in for the IDE's FileTemplateManager: internal templates are read from the resources
// /fileTemplates/internal/NAME.ft.
package com.intellij.ide.fileTemplates;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class FileTemplateManager {
    private static final FileTemplateManager INSTANCE = new FileTemplateManager();

    public static FileTemplateManager getDefaultInstance() {
        return INSTANCE;
    }

    public FileTemplate getInternalTemplate(String templateName) {
        // The resource is read anew on each call, and no user edits are applied as the IDE's
        // template settings allow.
        try (InputStream in = FileTemplateManager.class.getResourceAsStream("/fileTemplates/internal/" + templateName + ".ft")) {
            if (in == null) {
                throw new IllegalStateException("Template not found: " + templateName);
            }
            return new FileTemplate(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
