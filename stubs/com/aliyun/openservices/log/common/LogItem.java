// Stand-in for the log service SDK's log entry: keys and values in the order pushed.
package com.aliyun.openservices.log.common;

import java.util.ArrayList;
import java.util.List;

public class LogItem {
    private final List<String[]> contents = new ArrayList<>();

    public void PushBack(String key, String value) {
        contents.add(new String[] {key, value});
    }

    /** The value last pushed under the key, or null. */
    public String get(String key) {
        String value = null;
        for (String[] content : contents) {
            if (content[0].equals(key)) {
                value = content[1];
            }
        }
        return value;
    }
}
