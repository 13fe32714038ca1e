// Replacement of the virus-scan SDK's cloud on 127.0.0.1: "verify" (the API-key licence check) always refuses with 403;
// "v<N>/virus/scan" answers each submitted MD5 from the verdict list below. Point the "host_url" setting at baseUrl().
package com.trustlook.sdk.cloud;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalCloudServer {
    /** Known files: upper-case MD5 -> family code (vid) of the app's family table (0 benign, 6xx PUA, 8xx malware). */
    static final Map<String, Integer> VERDICTS = new HashMap<>();
    static {
        VERDICTS.put("999371F893B05E99691679D7CE3ED192", 800); // the text "antivirus test sample: malware\n"
        VERDICTS.put("9B54710D0DBC374B2B45A047DADB298D", 606); // the text "antivirus test sample: pua\n"
        VERDICTS.put("F8467E32AEEFB1878EA868EBC0CDDD6C", 0);   // the text "antivirus test sample: benign\n"
    }

    private final ServerSocket socket;
    private final AtomicInteger verifyRequests = new AtomicInteger();
    private final AtomicInteger scanRequests = new AtomicInteger();

    /** Listens on 127.0.0.1 (port 0: any free port) until close(). */
    public LocalCloudServer(int port) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "local-cloud");
        thread.setDaemon(true);
        thread.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + socket.getLocalPort() + "/";
    }

    /** Number of key verify requests refused so far. */
    public int verifyRequests() {
        return verifyRequests.get();
    }

    /** Number of cloud scan requests answered so far. */
    public int scanRequests() {
        return scanRequests.get();
    }

    public void close() throws IOException {
        socket.close();
    }

    private void serve() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                handle(client);
            } catch (IOException | RuntimeException e) {
                // a broken connection ends that request only
            }
        }
    }

    private void handle(Socket client) throws IOException {
        InputStream in = client.getInputStream();
        String head = readHead(in);
        String[] requestLine = head.split("\r\n", 2)[0].split(" ");
        String path = requestLine.length > 1 ? requestLine[1] : "";
        int length = 0;
        for (String line : head.split("\r\n")) {
            if (line.toLowerCase(Locale.US).startsWith("content-length:")) {
                length = Integer.parseInt(line.substring(15).trim());
            }
        }
        byte[] body = in.readNBytes(length);
        int status;
        String reply;
        if (path.endsWith("/verify")) {
            status = 403;
            verifyRequests.incrementAndGet();
            reply = "{\"message\":\"API key refused\"}";
        } else if (path.matches("/v\\d+/virus/scan")) {
            try {
                reply = scan(new JSONObject(new String(body, StandardCharsets.UTF_8))).toString();
                status = 200;
                scanRequests.incrementAndGet();
            } catch (JSONException e) {
                status = 400;
                reply = "{\"message\":\"bad request\"}";
            }
        } else {
            status = 404;
            reply = "{\"message\":\"not found\"}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        OutputStream out = client.getOutputStream();
        out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\nContent-Type: application/json\r\n"
                + "Content-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(bytes);
        out.flush();
    }

    /** One answer per submitted item, keyed by MD5 characters 0-2, 15-16 and 29-31; unknown files get vid -1. */
    static JSONObject scan(JSONObject request) throws JSONException {
        JSONArray answers = new JSONArray();
        JSONArray items = request.getJSONArray("pks");
        for (int i = 0; i < items.length(); i++) {
            String md5 = items.getJSONObject(i).optString("md5", "").toUpperCase(Locale.US);
            if (md5.length() < 32) {
                continue;
            }
            Integer vid = VERDICTS.get(md5);
            JSONObject answer = new JSONObject();
            answer.put("md5", md5.substring(0, 3) + md5.substring(15, 17) + md5.substring(29, 32));
            answer.put("vid", vid == null ? -1 : vid);
            answer.put("paymentrisk", new JSONArray());
            answer.put("up", vid == null);
            answer.put("dp", false);
            if (vid == null) {
                answer.put("mi", 1); // more information wanted: the client does not cache this answer
            }
            answers.put(answer);
        }
        return new JSONObject().put("cc", 0).put("pks", answers);
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int matched = 0;
        int b;
        while (matched < 4 && (b = in.read()) != -1) {
            head.write(b);
            matched = (b == (matched % 2 == 0 ? '\r' : '\n')) ? matched + 1 : (b == '\r' ? 1 : 0);
        }
        return head.toString(StandardCharsets.US_ASCII);
    }
}
