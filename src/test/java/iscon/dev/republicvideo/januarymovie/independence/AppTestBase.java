/*
 * Base class for the Robolectric tests. Before each test it points the app's storage root at the
 * test environment, resets the static fields in Globals and starts a local HTTP server that
 * answers each path from the answers map. After each test it stops that server. Helpers return the
 * next started intent, simulate going online or offline, and poll a condition while draining the
 * main looper, so work posted from worker threads gets delivered.
 */
package iscon.dev.republicvideo.januarymovie.independence;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import iscon.dev.republicvideo.januarymovie.independence.Utility.Utils;
import iscon.dev.republicvideo.januarymovie.independence.splash.global.Globals;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Serves the test's answers on server_url's port and resets the app's process-wide state. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Answers for the current test, keyed by exact request path. The map is concurrent because the
     * server's handler reads it on the server's own thread.
     */
    protected final Map<String, String> answers = new ConcurrentHashMap<>();
    /**
     * Every path the server received, in arrival order, so tests can wait for image requests. A
     * copy-on-write list lets the test thread read while the server adds.
     */
    protected final List<String> requested = new CopyOnWriteArrayList<>();
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Reassigns the root so app paths land under the test environment's external storage.
        Utils.RootPath = Environment.getExternalStorageDirectory().getPath();
        // Static fields outlive each test within the process, so they are reset here. accountLink
        // gets a marker value that a served ac_link visibly replaces.
        Globals.isRate = false;
        Globals.accountLink = "store";
        Globals.bannerAppList.clear();
        Globals.exitAppList.clear();
        // Binds localhost:8080. A backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("localhost", 8080), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requested.add(path);
            byte[] body = answers.getOrDefault(path, "").getBytes("UTF-8");
            // A path with no answer, or an empty answer, gets a 404 with no body, since length -1
            // means none. Any other answer gets a 200 with the exact byte length.
            exchange.sendResponseHeaders(body.length == 0 ? 404 : 200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Pops the next intent the activity started, or null if there is none.
     */
    protected static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static void setOnline(boolean online) {
        Context app = RuntimeEnvironment.getApplication();
        // Going offline removes the active network. Going online changes nothing, so it relies on
        // the default network still being active.
        if (!online) {
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
        // The connectivity broadcast reaches registered receivers, such as NetworkChangeReceiver,
        // once the main looper is idled.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times, 20 ms apart, so about 10 seconds in all. It idles the main looper
        // on each pass so posted results arrive, and fails with "timed out" if the condition never
        // holds.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i == 500) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
