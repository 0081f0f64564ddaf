/*
 * Checks how Api treats answers it cannot use. The static parsers are fed JSON objects missing
 * fields they need. getTimeline is fed hand-made bodies. getTeam is called against a local server
 * that answers every path with an HTML error page, then against a port where nothing listens.
 */
package com.obvodor.footballtracker.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.obvodor.footballtracker.FootballtrackerPreferences;
import com.obvodor.footballtracker.model.Element;
import com.obvodor.footballtracker.model.Match;
import com.obvodor.footballtracker.model.News;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

/**
 * What Api's parsers and calls give on a malformed or failed answer; the callers count a thrown
 * exception as a failed request.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {

    /**
     * Base URL is not fixed here: each call reads the footballtracker.server system property,
     * which the tests set just before calling.
     */
    private final Api api = new Api(new FootballtrackerPreferences(RuntimeEnvironment.getApplication()));
    private HttpServer server;

    /**
     * Stops the local server and clears the property so a later test does not reach a port that is
     * gone.
     */
    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
        System.clearProperty("footballtracker.server");
    }

    @Test
    public void parsersRejectAnswersWithoutTheExpectedShape() {
        // A missing status field throws, but a missing id gives 0 instead; a profile with a string
        // id only, and statistics whose matches array holds a bare number, both throw.
        assertThrows(JSONException.class, () -> Api.getStatusJson(new JSONObject()));
        assertEquals(0, Api.getIdFromJson(new JSONObject()));
        assertThrows(JSONException.class, () -> Api.getFriendProfileFromJson(new JSONObject("{\"_id\": \"abc\"}")));
        assertThrows(JSONException.class, () -> Api.getStatisticsFromJson(new JSONObject("{\"matches\": [1]}")));
    }

    @Test
    public void timelineSkipsUnknownKindsAndKeepsWhatWasReadBeforeABadItem() {
        // Trace: match 3 is kept, the unknown poll kind is skipped, news 5 is kept, then match id
        // "x" fails and reading stops, so news 6 is lost and two items remain.
        List<Element> timeline = api.getTimeline(null, body("[{\"match\": {\"_id\": 3}}, {\"poll\": {\"_id\": 4}},"
                + " {\"news\": {\"_id\": 5}}, {\"match\": {\"_id\": \"x\"}}, {\"news\": {\"_id\": 6}}]"));
        assertEquals(2, timeline.size());
        assertTrue(timeline.get(0) instanceof Match);
        assertEquals(5, timeline.get(1).get_id());
        assertTrue(timeline.get(1) instanceof News);

        // An HTML page, or an object where a list is expected, gives an empty list rather than an
        // exception.
        assertTrue(api.getTimeline(null, body("<html>Bad gateway</html>")).isEmpty());
        assertTrue(api.getTimeline(null, body("{\"status\": 500}")).isEmpty());
    }

    @Test
    public void callsThrowOnAnErrorPageOrAnUnreachableServer() throws Exception {
        // Port 0 lets the system choose a free port; the handler answers every request with status
        // 500 and an HTML body.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] page = "<html>Internal Server Error</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        });
        server.start();
        System.setProperty("footballtracker.server", "http://127.0.0.1:" + server.getAddress().getPort());
        // The error page is not JSON, so getTeam throws JSONException instead of returning a team.
        assertThrows(JSONException.class, () -> api.getTeam(5));

        int closedPort;
        // The socket only reserves a free port number and is closed at once, so nothing listens
        // there and the call fails to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("footballtracker.server", "http://127.0.0.1:" + closedPort + "/");
        assertThrows(UncheckedIOException.class, () -> api.getTeam(5));
    }

    /**
     * Wraps the text as an application/json body, the form getTimeline reads.
     */
    private static ResponseBody body(String text) {
        return ResponseBody.create(MediaType.parse("application/json"), text);
    }
}
