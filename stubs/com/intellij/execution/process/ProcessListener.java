// Stand-in for the IDE's ProcessListener: told of each text a ProcessHandler reports.
package com.intellij.execution.process;

import com.intellij.openapi.util.Key;

public interface ProcessListener {
    void onTextAvailable(ProcessEvent event, Key outputType);
}
