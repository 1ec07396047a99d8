// Stand-in for etrans, the tunnel program the cloud-local connect starts ("etrans -c FILE"). It reaches the
// proxy named in FILE, holds the local socks and DNS ports, opens the "remote" HSF (and HTTP) port on this
// machine forwarding to the local ones, prints "READY gateway=IP hsfPort=P [httpPort=P]" and runs until stopped.
// Served as a script by DownloadServer, downloaded to the plug-in's local etrans path, that runs this main.
package com.tordenix.standin;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Properties;

public class Etrans {
    private static DatagramSocket dns;

    public static void main(String[] args) throws Exception {
        Properties conf = new Properties();
        try (InputStream in = new FileInputStream(args[1])) {
            conf.load(in);
        }
        String proxy = conf.getProperty("proxy.host") + ":" + conf.getProperty("proxy.port");
        Socket proxySocket = new Socket();
        try {
            proxySocket.connect(new InetSocketAddress(conf.getProperty("proxy.host"), Integer.parseInt(conf.getProperty("proxy.port"))), 3000);
        } catch (Exception e) {
            System.out.println("cannot reach " + conf.getProperty("proxy.type") + " proxy " + proxy + ": " + e.getMessage());
            System.exit(1);
        }
        InetAddress loopback = InetAddress.getLoopbackAddress();
        ServerSocket socks = new ServerSocket(Integer.parseInt(conf.getProperty("local.socks.port")), 50, loopback);
        dns = new DatagramSocket(Integer.parseInt(conf.getProperty("local.dns.port")), loopback);
        StringBuilder ready = new StringBuilder("READY gateway=" + proxySocket.getLocalAddress().getHostAddress());
        ready.append(" hsfPort=").append(forward(Integer.parseInt(conf.getProperty("local.hsf.port"))));
        if (conf.getProperty("local.http.port") != null) {
            ready.append(" httpPort=").append(forward(Integer.parseInt(conf.getProperty("local.http.port"))));
        }
        System.out.println(ready);
        System.out.flush();
        while (true) {
            socks.accept().close();
        }
    }

    /** Opens a free port that forwards each connection to the local port; returns the opened port. */
    private static int forward(int localPort) throws Exception {
        ServerSocket remote = new ServerSocket(0);
        Thread acceptor = new Thread(() -> {
            while (true) {
                try {
                    Socket in = remote.accept();
                    Socket out = new Socket("127.0.0.1", localPort);
                    pump(in, out);
                    pump(out, in);
                } catch (Exception e) {
                    System.out.println("forward to " + localPort + ": " + e.getMessage());
                }
            }
        });
        acceptor.setDaemon(true);
        acceptor.start();
        return remote.getLocalPort();
    }

    private static void pump(Socket from, Socket to) {
        Thread thread = new Thread(() -> {
            try (InputStream in = from.getInputStream(); OutputStream out = to.getOutputStream()) {
                in.transferTo(out);
            } catch (Exception ignored) {
            }
        });
        thread.setDaemon(true);
        thread.start();
    }
}
