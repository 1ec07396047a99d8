package com.tordenix.intellij.service.edas.registry;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.ServerSocket;

/**
 * Finds a free local port.
 */
public class PortManager {

    /**
     * First TCP port in [from, to] that can be bound, or -1.
     */
    public static int getAvailablePortForTcp(int from, int to) {
        for (int port = from; port <= to; port++) {
            try (ServerSocket ignored = new ServerSocket(port)) {
                return port;
            } catch (IOException ignored) {
            }
        }
        return -1;
    }

    /**
     * First UDP port in [from, to] that can be bound, or -1.
     */
    public static int getAvailablePortForUdp(int from, int to) {
        for (int port = from; port <= to; port++) {
            try (DatagramSocket ignored = new DatagramSocket(port)) {
                return port;
            } catch (IOException ignored) {
            }
        }
        return -1;
    }
}
