// Stand-in for the IDE's ProcessOutputTypes: the keys of a process's standard output and error.
package com.intellij.execution.process;

import com.intellij.openapi.util.Key;

public interface ProcessOutputTypes {
    Key STDOUT = Key.create("stdout");
    Key STDERR = Key.create("stderr");
}
