// Stand-in for kubectl as the cloud-local connect runs it ("--kubeconfig FILE -n NS" then apply -f, get pods
// -l run=ID, port-forward pod/NAME L:R, delete deployment NAME). The cluster's deployments are kept as files in
// FILE.state/NS/; a deployment's pod is "NAME-pod" and is running once applied; port-forward listens on L.
// Served as a script by DownloadServer, downloaded to the plug-in's local kubectl path, that runs this main.
package com.tordenix.standin;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Kubectl {
    private static final Pattern NAME = Pattern.compile("(?m)^\\s*name:\\s*(\\S+)");
    private static final Pattern RUN = Pattern.compile("(?m)^\\s*run:\\s*(\\S+)");

    public static void main(String[] args) throws Exception {
        String config = null;
        String namespace = "default";
        List<String> rest = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            if ("--kubeconfig".equals(args[i])) {
                config = args[++i];
            } else if ("-n".equals(args[i])) {
                namespace = args[++i];
            } else {
                rest.add(args[i]);
            }
        }
        if (config == null || !new File(config).isFile()) {
            fail("error: stat " + config + ": no such file or directory");
        }
        // The cluster is only this folder beside the kubeconfig, one manifest per deployment; no
        // API server named in the kubeconfig is contacted.
        File dir = new File(config + ".state", namespace);
        String verb = rest.get(0);
        if ("apply".equals(verb)) {
            String manifest = new String(Files.readAllBytes(new File(rest.get(rest.indexOf("-f") + 1)).toPath()), StandardCharsets.UTF_8);
            String name = find(NAME, manifest);
            dir.mkdirs();
            Files.write(new File(dir, name + ".yaml").toPath(), manifest.getBytes(StandardCharsets.UTF_8));
            // Always reports created, even when an existing file is replaced, where real kubectl
            // apply says configured or unchanged.
            System.out.println("deployment.apps/" + name + " created");
        } else if ("get".equals(verb)) {
            String run = rest.get(rest.indexOf("-l") + 1).substring("run=".length());
            List<String> pods = new ArrayList<>();
            for (File f : deployments(dir)) {
                if (run.equals(find(RUN, new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)))) {
                    pods.add(f.getName().replace(".yaml", "") + "-pod");
                }
            }
            // Prints only pod names joined by spaces, ignoring other options such as -o, which
            // real kubectl honours.
            System.out.print(String.join(" ", pods));
        } else if ("port-forward".equals(verb)) {
            String pod = rest.get(1).substring("pod/".length());
            if (!new File(dir, pod.replaceAll("-pod$", "") + ".yaml").isFile()) {
                fail("Error from server (NotFound): pods \"" + pod + "\" not found");
            }
            String[] ports = rest.get(2).split(":");
            ServerSocket server = new ServerSocket(Integer.parseInt(ports[0]), 50, InetAddress.getLoopbackAddress());
            System.out.println("Forwarding from 127.0.0.1:" + ports[0] + " -> " + ports[1]);
            System.out.flush();
            while (true) {
                Socket socket = server.accept();
                // Incoming bytes are discarded; nothing reaches a pod port, unlike a real
                // port-forward.
                new Thread(() -> {
                    try (InputStream in = socket.getInputStream()) {
                        in.transferTo(OutputStream.nullOutputStream());
                    } catch (Exception ignored) {
                    }
                }).start();
            }
        } else if ("delete".equals(verb)) {
            if (!new File(dir, rest.get(2) + ".yaml").delete()) {
                fail("Error from server (NotFound): deployments.apps \"" + rest.get(2) + "\" not found");
            }
            System.out.println("deployment.apps \"" + rest.get(2) + "\" deleted");
        } else {
            fail("error: unknown command \"" + verb + "\"");
        }
    }

    private static File[] deployments(File dir) {
        File[] files = dir.listFiles((d, n) -> n.endsWith(".yaml"));
        return files == null ? new File[0] : files;
    }

    private static String find(Pattern pattern, String text) {
        Matcher m = pattern.matcher(text);
        return m.find() ? m.group(1) : null;
    }

    private static void fail(String message) {
        System.err.println(message);
        System.exit(1);
    }
}
