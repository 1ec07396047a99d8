// Stand-in for the IDE's SshConsoleOptionsProvider: a project's charset of SSH terminals, kept for the run.
package com.jetbrains.plugins.remotesdk.console;

import com.intellij.openapi.project.Project;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.WeakHashMap;

public class SshConsoleOptionsProvider {
    private static final Map<Project, SshConsoleOptionsProvider> PROVIDERS = new WeakHashMap<>();
    private Charset charset = StandardCharsets.UTF_8;

    public static synchronized SshConsoleOptionsProvider getInstance(Project project) {
        return PROVIDERS.computeIfAbsent(project, p -> new SshConsoleOptionsProvider());
    }

    public Charset getCharset() {
        return charset;
    }

    public void setCharset(Charset charset) {
        this.charset = charset;
    }
}
