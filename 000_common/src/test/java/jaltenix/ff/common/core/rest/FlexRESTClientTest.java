/*
 * Starts an HTTP server on the loopback address once for the whole class and calls it with
 * FlexRESTClient. One path echoes the query string and the X-Test header as JSON, and the other
 * always answers 404 with a text body. The tests check that headers and query parameters are sent,
 * and that a failure status raises unless response validation is turned off.
 */
package jaltenix.ff.common.core.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import jaltenix.ff.common.core.exceptions.FlexCheckedException;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class FlexRESTClientTest
{
  private static HttpServer sServer;
  private static String sBaseUrl;

  @BeforeClass
  public static void startServer()
    throws Exception
  {
    // Port 0 lets the system pick a free port, which is read back below into the base URL; a
    // backlog of 0 uses the system default.
    sServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    sServer.createContext("/ok", exchange -> {
      String query = exchange.getRequestURI().getQuery();
      String header = exchange.getRequestHeaders().getFirst("X-Test");
      // A missing query or header would appear as the text null in the JSON.
      byte[] body = ("{\"q\":\"" + query + "\",\"h\":\"" + header + "\"}").getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(200, body.length);
      try (OutputStream out = exchange.getResponseBody())
      {
        out.write(body);
      }
    });
    sServer.createContext("/missing", exchange -> {
      byte[] body = "not here".getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(404, body.length);
      try (OutputStream out = exchange.getResponseBody())
      {
        out.write(body);
      }
    });
    sServer.start();
    sBaseUrl = "http://localhost:" + sServer.getAddress().getPort();
  }

  @AfterClass
  public static void stopServer()
  {
    // Stops at once, without waiting for exchanges in progress.
    sServer.stop(0);
  }

  @Test
  public void getSendsHeadersAndQueryParameters()
    throws Exception
  {
    FlexRESTClient client = new FlexRESTClient().url(sBaseUrl + "/ok");
    client.addHeader("X-Test", "hv");
    client.addQueryParameter("api-version", "7.4");
    FlexRESTClientResponse response = client.get();
    assertEquals(200, response.getResponseCode());
    // The query must reach the server as api-version=7.4 and the header as hv.
    assertEquals("{\"q\":\"api-version=7.4\",\"h\":\"hv\"}", response.getResponseString());
  }

  @Test
  public void nonSuccessStatusIsRaisedWhileValidating()
    throws Exception
  {
    try
    {
      new FlexRESTClient().url(sBaseUrl + "/missing").get();
      fail("a 404 must raise while response validation is on");
    }
    catch (FlexCheckedException e)
    {
      assertTrue(e.getMessage().contains("404"));
    }

    // With validation off, the 404 comes back as an ordinary response with its body.
    FlexRESTClientResponse response = new FlexRESTClient().url(sBaseUrl + "/missing").setValidateResponse(false).get();
    assertEquals(404, response.getResponseCode());
    assertEquals("not here", response.getResponseString());
  }
}
