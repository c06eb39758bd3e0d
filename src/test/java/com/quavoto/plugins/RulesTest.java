/*
 * Robolectric tests of the plug-in's rule handling and helpers. Ad config JSON is parsed into
 * items by ad type, and items are then looked up by position, position list or range.
 * Position-control entries take their type from the sign of the site or from ext_type. NetConnect
 * is checked against a loopback HTTP server for status handling, form encoding and signing.
 * DataFileUtil and the user identifier are checked for persistence. State is cleared both before
 * and after each test, so only the config a test loads is present.
 */
package com.quavoto.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.quavoto.plugins.item.PosControlItem;
import com.quavoto.plugins.item.SType;
import com.quavoto.plugins.utils.AppConfig;
import com.quavoto.plugins.utils.DataFileUtil;
import com.quavoto.plugins.utils.NetConnect;
import com.quavoto.plugins.utils.Tools;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Before
    public void setUp() throws Exception {
        // Clearing first removes settings loaded when the application started, so only this test's
        // config is present.
        AppDriver.reset();
    }

    @After
    public void tearDown() throws Exception {
        AppDriver.reset();
    }

    /**
     * Builds one ad_detail entry as JSON text; ad_key is the app name plus _key, and the rate,
     * count and position are strings so unreadable values can be tested.
     */
    private static String item(int type, String app, String unit, String probable, String num, String pos) {
        return "{\"ad_type\":" + type + ",\"ad_app\":\"" + app + "\",\"ad_key\":\"" + app + "_key\",\"ad_unit\":\"" + unit
                + "\",\"ad_probable\":\"" + probable + "\",\"ad_num\":\"" + num + "\",\"ad_pos\":\"" + pos + "\"}";
    }

    /**
     * Returns the unit of the item picked for this position and type; it throws when nothing is
     * found, so it is used only where a match is expected.
     */
    private static String unit(int position, SType type) {
        return PluginControlDataCenter.findNextPushItem(position, type).mUnitParam;
    }

    @Test
    public void configKeepsItemsByTypeAndFiltersPositions() throws Exception {
        // Type 9 is dropped, and the first video entry supplies the app id and key even though its
        // rate x is unusable.
        PluginControlDataCenter.onGotConfig(new JSONObject("{\"ad_detail\":[{\"list\":["
                + item(9, "unknown", "u_skip", "1", "1", "") + ","
                + item(1, "first", "v_bad_rate", "x", "1", "") + ","
                + item(1, "second", "v_bad_num", "1", "x", "") + ","
                + item(1, "third", "v_one", "1", "1", "5") + ","
                + item(1, "fourth", "v_list", "1", "1", "7, 8") + ","
                + item(1, "fifth", "v_range", "1", "1", "10-12") + ","
                + item(1, "negative", "v_negative", "1", "1", "-4") + ","
                + item(1, "sixth", "v_any", "1", "1", "") + ","
                + item(0, "seventh", "s_twenty", "1", "1", "20") + "]}]}"));
        assertEquals("first", PluginControlDataCenter.TopOnAppID);
        assertEquals("first_key", PluginControlDataCenter.TopOnAppKey);
        // Worked cases: -5 finds the item listed at 5, 8 finds the item listed at 7, 8, -11 falls
        // in the range 10-12, -4 finds the item listed as -4, and 13, listed nowhere, goes to the
        // item with an empty position.
        assertEquals("v_one", unit(-5, SType.Video));
        assertEquals("v_list", unit(8, SType.Video));
        assertEquals("v_range", unit(-11, SType.Video));
        assertEquals("v_negative", unit(-4, SType.Video));
        assertEquals("v_any", unit(13, SType.Video));
        assertEquals("v_one", unit(Integer.MAX_VALUE, SType.Video));
        // Interstitial lookup only matches its listed 20, and no screen item has an empty
        // position, so 21 finds nothing, as do banner and fault lookups with no items.
        assertEquals("s_twenty", unit(20, SType.ScreenAd));
        assertNull(PluginControlDataCenter.findNextPushItem(21, SType.ScreenAd));
        assertNull(PluginControlDataCenter.findNextPushItem(20, SType.Banner));
        assertNull(PluginControlDataCenter.findNextPushItem(5, SType.Fault));
    }

    @Test
    public void positionControlTakesTypeFromSignAndScalesRate() throws Exception {
        // Each ext_site entry becomes one item; with ext_type -1, -1 gives a video and 2 an
        // interstitial, and ext_prop 250 gives rate 25.
        List<PosControlItem> items = PosControlItem.convertFromJson(new JSONObject("{\"ext_site\":\"-1,2\",\"ext_type\":-1,\"ext_prop\":250}"));
        assertEquals(2, items.size());
        assertEquals(-1, items.get(0).mPosition);
        assertEquals(SType.Video, items.get(0).mType);
        assertEquals(SType.ScreenAd, items.get(1).mType);
        assertEquals(25, items.get(1).mRate);
        // With ext_type 2 the item is a banner even though its site is negative, and ext_prop 80
        // stays 80.
        PosControlItem banner = PosControlItem.convertFromJson(new JSONObject("{\"ext_site\":\"-3\",\"ext_type\":2,\"ext_prop\":80}")).get(0);
        assertEquals(SType.Banner, banner.mType);
        assertEquals(80, banner.mRate);
    }

    @Test
    public void netConnectAnswersBodyOnlyOn200AndSignsPosts() throws Exception {
        final StringBuilder received = new StringBuilder();
        // Port 0 lets the system pick a free loopback port; the handler records each request body
        // and answers hello, with status 200 only for /ok and 404 elsewhere.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                received.append(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                byte[] body = "hello".getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/ok") ? 200 : 404, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        String base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
        try {
            assertEquals("hello", NetConnect.get(base + "/ok"));
            // Any non-200 reply yields an empty string from both get and post, even when a body is
            // sent.
            assertEquals("", NetConnect.get(base + "/missing"));
            assertEquals("", NetConnect.post(base + "/missing", new JSONObject("{\"a\":\"1\"}")));
            received.setLength(0);
            // post sends form fields in insertion order and URL-encodes them: & becomes %26, =
            // becomes %3D, a space becomes + and é becomes its UTF-8 bytes %C3%A9.
            assertEquals("hello", NetConnect.post(base + "/ok", new JSONObject().put("x", "1").put("y", "2").put("z", "a&b=c é")));
            assertEquals("x=1&y=2&z=a%26b%3Dc+%C3%A9", received.toString());
            received.setLength(0);
            // postJson keeps the fields in insertion order, not sorted, and appends a sign field
            // derived with AppConfig.secret; the expected value is fixed for this secret and these
            // fields.
            AppConfig.secret = "s3cret";
            NetConnect.postJson(base + "/ok", new JSONObject().put("c", "3").put("a", "1").put("B", "2"));
            assertEquals("c=3&a=1&B=2&sign=3b77673a66621f86395029d5c3a1890c", received.toString());
        } finally {
            server.stop(0);
        }
        // Once the server is stopped the connection fails, and get still returns an empty string
        // rather than throwing.
        assertEquals("", NetConnect.get(base + "/ok"));
    }

    @Test
    public void dataFileKeepsValuesAndUserIdStays() {
        // A saved value reads back, and a missing key returns the given default.
        DataFileUtil.saveToFile("level", "12");
        assertEquals("12", DataFileUtil.readFromFile("level", "0"));
        assertEquals("none", DataFileUtil.readFromFile("missing", "none"));
        // The identifier is non-empty and stays the same on a second call.
        String id = Tools.createUserIdentifier();
        assertNotEquals("", id);
        assertEquals(id, Tools.createUserIdentifier());
    }
}
