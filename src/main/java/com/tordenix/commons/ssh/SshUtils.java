package com.tordenix.commons.ssh;

/**
 * Holds the SSH library chosen in the settings for this run.
 */
public class SshUtils {
    private static volatile SshLibrary currentSshLibrary = SshLibrary.SSHJ;

    public static SshLibrary currentSshLibrary() {
        return currentSshLibrary;
    }

    public static void setCurrentSshLibrary(SshLibrary sshLibrary) {
        currentSshLibrary = sshLibrary;
    }
}
