// Stand-in for the IDE's remote-SSH AuthType: how a remote host is logged in to.
package com.intellij.remote;

public enum AuthType {
    PASSWORD,
    KEY_PAIR
}
