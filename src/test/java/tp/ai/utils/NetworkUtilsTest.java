/*
 * Robolectric tests of NetworkUtils.downloadText against a JDK HttpServer bound to a free local
 * port. The server echoes the raw request path as the body and answers 404 only for /missing. The
 * download helper turns the callback into a CompletableFuture that always completes normally, with
 * a failure given as "failed: " plus the exception message, so both outcomes compare as strings.
 */
package tp.ai.utils;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The text download that the country lookup runs, against a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {
  HttpServer server;
  String base;

  @Before
  public void start() throws Exception {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      // getRawPath keeps the percent-encoding, so the body shows exactly what the client put on
      // the wire.
      String path = exchange.getRequestURI().getRawPath();
      byte[] body = path.getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    });
    server.start();
    base = "http://127.0.0.1:" + server.getAddress().getPort();
    // httpClient is static, so idle connections to earlier servers are evicted here, and the idle
    // count checked later sees only this server.
    NetworkUtils.httpClient.connectionPool().evictAll();
  }

  @After
  public void stop() {
    server.stop(0);
  }

  static CompletableFuture<String> download(String url) {
    CompletableFuture<String> done = new CompletableFuture<>();
    NetworkUtils.downloadText(url, new NetworkUtils.TextDownloadCallback() {
      @Override public void onSuccess(String data) { done.complete(data); }
      @Override public void onFailure(Exception e) { done.complete("failed: " + e.getMessage()); }
    });
    return done;
  }

  @Test
  public void aPathWithLettersBeyondAsciiReachesTheServerEncoded() throws Exception {
    // ö and ß are two UTF-8 bytes each, C3 B6 and C3 9F, and both must arrive percent-encoded.
    assertEquals("/gr%C3%B6%C3%9Fe", download(base + "/größe").get(10, TimeUnit.SECONDS));
  }

  @Test
  public void anErrorStatusFailsAndHandsTheConnectionBack() throws Exception {
    assertEquals("failed: Not Found", download(base + "/missing").get(10, TimeUnit.SECONDS));
    // The connection may go back to the pool after the callback has already run, so this polls for
    // up to about two seconds.
    for (int i = 0; i < 100 && NetworkUtils.httpClient.connectionPool().idleConnectionCount() == 0; i++) {
      Thread.sleep(20);
    }
    assertEquals(1, NetworkUtils.httpClient.connectionPool().idleConnectionCount());
  }
}
