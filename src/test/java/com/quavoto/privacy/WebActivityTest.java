/*
 * Opens WebActivity for a Tag and checks which page it shows. Offline, it shows the page already
 * saved at the tag's local path. Online, it shows a page fetched from PolicyServer into that path
 * with its ETag saved. That page is kept as it is on a 304 and reused once the server is gone.
 * Every https connection is sent to that server through a URL handler installed once per JVM.
 * shownUrl polls the main looper until the WebView reports a loaded address.
 */
package com.quavoto.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import policyserver.PolicyServer;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    /**
     * This is static because the handler factory, installed once, reads it at every connection. A
     * test must set it after starting its server and before opening the activity.
     */
    private static int serverPort;
    /**
     * URL.setURLStreamHandlerFactory may be called only once per JVM and throws an Error on a
     * second call. This flag keeps later tests from installing it again.
     */
    private static boolean hostPointed;

    @Rule
    public TemporaryFolder serverRoot = new TemporaryFolder();
    private PolicyServer server;
    private Context app;

    /** Points the https host of Tag's URLs at the policy server stand-in on this machine. */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        if (!hostPointed) {
            hostPointed = true;
            URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
                @Override
                public URLStreamHandler createURLStreamHandler(String protocol) {
                    // Returning null keeps the default handler for every other protocol. That
                    // includes the http URL built below, so the redirect cannot loop.
                    return !"https".equals(protocol) ? null : new URLStreamHandler() {
                        @Override
                        protected URLConnection openConnection(URL url) throws IOException {
                            return new URL("http", InetAddress.getLoopbackAddress().getHostAddress(), serverPort, url.getFile()).openConnection();
                        }
                    };
                }
            });
        }
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    private WebActivity open(Tag tag) {
        // The tag travels as its ordinal under the extra "tag".
        Intent intent = new Intent(app, WebActivity.class).putExtra("tag", tag.ordinal());
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    /** Waits for the page fetch to end and gives the address the WebView loaded. */
    private String shownUrl(WebActivity activity) throws InterruptedException {
        WebView webView = activity.findViewById(R.id.webview);
        // This tries up to 250 times with 20 ms pauses, about five seconds in all, and gives null
        // if nothing was loaded by then. Each round idles the main looper so tasks posted to it
        // run.
        for (int i = 0; i < 250 && shadowOf(webView).getLastLoadedUrl() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(webView).getLastLoadedUrl();
    }

    private static String read(String path) throws IOException {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    private static void write(File file, String content) throws IOException {
        // The parent folders of the local or server path may not exist yet.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void offlineShowsSavedPageAndBackCloses() throws Exception {
        String local = Tag.PRIVACY_POLICY.getLocalPath(app);
        write(new File(local), "<p>saved</p>");
        // A null active network makes the device look offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        WebActivity activity = open(Tag.PRIVACY_POLICY);
        assertEquals("file://" + local, shownUrl(activity));
        assertEquals("隐私政策", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        activity.findViewById(R.id.nav_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onlineFetchesThenRevalidatesAndFallsBackToCache() throws Exception {
        write(new File(serverRoot.getRoot(), "privacy-policy/com.quavoto.plugins/user_agreement.html"), "<p>v1</p>");
        server = new PolicyServer(serverRoot.getRoot());
        // The port must be stored before the first open, since the handler reads it when the
        // activity connects.
        serverPort = server.getPort();
        String local = Tag.USER_AGREEMENT.getLocalPath(app);

        assertEquals("file://" + local, shownUrl(open(Tag.USER_AGREEMENT)));
        assertEquals("<p>v1</p>", read(local));
        // The server's ETag is a hex hash in quotes, so it has at least three characters. A length
        // over 2 means more than an empty pair of quotes was saved.
        assertTrue(read(Tag.USER_AGREEMENT.getETagPath(app)).length() > 2);

        // A 304 keeps the cache as it is, so a marked cache survives the second open.
        write(new File(local), "<p>cached</p>");
        assertEquals("file://" + local, shownUrl(open(Tag.USER_AGREEMENT)));
        assertEquals("<p>cached</p>", read(local));

        // With the server stopped, the connection fails. The marked cache must then still be shown
        // and left unchanged.
        server.stop();
        server = null;
        assertEquals("file://" + local, shownUrl(open(Tag.USER_AGREEMENT)));
        assertEquals("<p>cached</p>", read(local));
    }
}
