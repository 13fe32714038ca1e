// Stands in for the cleaning SDK's cloud host (handshake GET sdk/info/<version>, upload POST v<api>/clean) on 127.0.0.1.
package com.cloud.cleanjunksdk.server;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A tiny HTTP/1.0 server: GET .../sdk/info/<version> answers the SDK info (api_version 3, no extra
 * stat fields, max-age 60), POST .../v3/clean accepts a JSON body holding sv, hpn, pks and info (400
 * otherwise); anything else is 404. The host setting is the preference "host_url" in
 * "trustlook_clean_cache_sdk_shared_pref" (CloudCleanClient): set it to {@link #url()}.
 */
public final class CleanSdkServer implements Runnable {
    private final ServerSocket socket;
    /** Bodies of the accepted uploads, in order. */
    public final List<JSONObject> uploads = new ArrayList<>();

    public CleanSdkServer(int port) throws IOException {
        socket = new ServerSocket(port, 16, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(this, "clean-sdk-server");
        thread.setDaemon(true);
        thread.start();
    }

    public String url() {
        return "http://127.0.0.1:" + socket.getLocalPort() + "/";
    }

    public void close() throws IOException {
        socket.close();
    }

    @Override
    public void run() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                answer(client);
            } catch (IOException e) {
                // closed, or a client went away: serve the next one
            }
        }
    }

    private void answer(Socket client) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
        String[] request = String.valueOf(in.readLine()).split(" ");
        int length = 0;
        for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
            if (line.toLowerCase().startsWith("content-length:")) length = Integer.parseInt(line.substring(15).trim());
        }
        char[] body = new char[length];
        for (int read = 0; read < length; ) read += Math.max(0, in.read(body, read, length - read));
        String method = request[0], path = request.length > 1 ? request[1] : "";
        int status = 404;
        String reply = "";
        if (method.equals("GET") && path.matches(".*/sdk/info/[^/]+")) {
            status = 200;
            reply = "{\"api_version\":\"3\",\"stat\":[]}";
        } else if (method.equals("POST") && path.endsWith("/v3/clean")) {
            status = 400;
            try {
                JSONObject upload = new JSONObject(new String(body));
                if (upload.has("sv") && upload.has("hpn") && upload.has("pks") && upload.has("info")) {
                    synchronized (uploads) {
                        uploads.add(upload);
                    }
                    status = 200;
                    reply = "{}";
                }
            } catch (Exception e) {
                // not JSON: 400
            }
        }
        OutputStream out = client.getOutputStream();
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        out.write(("HTTP/1.0 " + status + (status == 200 ? " OK" : " Error") + "\r\nContent-Type: application/json\r\n"
                + (status == 200 && method.equals("GET") ? "Cache-Control: max-age=60\r\n" : "")
                + "Content-Length: " + bytes.length + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(bytes);
        out.flush();
    }

    /** Runs the server on the given port (default 8765) until killed. */
    public static void main(String[] args) throws Exception {
        CleanSdkServer server = new CleanSdkServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("clean SDK server at " + server.url());
        Thread.currentThread().join();
    }
}
