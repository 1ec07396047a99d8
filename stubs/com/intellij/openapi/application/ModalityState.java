// Stand-in for the IDE's ModalityState: names when queued work may run (all run in turn here).
package com.intellij.openapi.application;

public class ModalityState {
    public static final ModalityState NON_MODAL = new ModalityState();
    private static final ModalityState ANY = new ModalityState();

    public static ModalityState any() {
        return ANY;
    }
}
