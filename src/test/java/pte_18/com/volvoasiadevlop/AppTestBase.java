package pte_18.com.volvoasiadevlop;

import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import backend.Backend;
import service.IntentServiceSync;
import sharedpref.SavePref;
import util.Constants;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the back-end replacement on a loopback port for each test and points the app's one
 * setting at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final String EMAIL = "mech1@workshop.test";
    protected static final String PASS = "Pass@101";
    protected Backend backend;

    @Before
    public void startBackend() {
        // Port 0 is passed, so the address is always read back through backend.url() rather than
        // assumed.
        backend = Backend.start(0);
        // The property must be set before URL is rebuilt. URL was computed once at class load, and
        // server("") now returns this property.
        System.setProperty("backend.url", backend.url());
        Constants.URL = Constants.server("") + "/app/site/hosting/restlet.nl?";
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Saves what Login saves after a good answer for advisor 101. */
    protected void loggedIn() {
        loggedIn("Ravi Kumar", "101", EMAIL, PASS);
    }

    /** Logs advisor 102 in as Login would, after a logout cleared the last advisor's prefs. */
    protected void loggedInAsMeiTan() {
        // Cleared first, so nothing saved for the previous advisor remains under the new one.
        new SavePref(RuntimeEnvironment.getApplication()).clearall();
        loggedIn("Mei Tan", "102", "mech2@workshop.test", "Pass@102");
    }

    private static void loggedIn(String name, String id, String email, String pass) {
        SavePref savePref = new SavePref(RuntimeEnvironment.getApplication());
        savePref.saveCustomerName(name);
        savePref.saveCustomerId(id);
        savePref.saveCustomerEmail(email);
        savePref.saveCustomerPass(pass);
        savePref.saveLoginToken(true);
    }

    /** The entry of the back end's list whose key holds value, or null. */
    protected JSONObject find(String list, String key, String value) throws Exception {
        JSONArray a = backend.state().getJSONArray(list);
        for (int i = 0; i < a.length(); i++) {
            // A missing key reads as "", so it never matches a non-empty value. The value itself
            // must not be null. Only the first match is returned.
            if (value.equals(a.getJSONObject(i).optString(key))) {
                return a.getJSONObject(i);
            }
        }
        return null;
    }

    /** Posts to a script as the given advisor, as another screen or device would, and checks it passed. */
    protected void post(String email, String pass, String script, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Constants.URL + "script=" + script + "&deploy=1").openConnection();
        c.setDoOutput(true);
        // The advisor is named by the email and the signature field. The other fields are fixed.
        c.setRequestProperty("Authorization", "NLAuth nlauth_account=a,nlauth_email=" + email + ",nlauth_signature=" + pass + ",nlauth_role=1071");
        try (OutputStream o = c.getOutputStream()) {
            o.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // An error status makes getInputStream throw, so the post fails before the Pass check.
        try (InputStream in = c.getInputStream()) {
            // The "\\A" delimiter reads the whole body as one token. An empty body throws
            // NoSuchElementException.
            String answer = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertTrue(answer, answer.contains("\"Status\":\"Pass\""));
        }
    }

    /** The sync service the app asked to start, or null when it asked for none. */
    protected static Intent startedSync() {
        Application app = RuntimeEnvironment.getApplication();
        // Each call takes started services off the queue. Services ahead of the sync are dropped,
        // and a second call sees only starts made later.
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            if (IntentServiceSync.class.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    /** Runs the sync service the app asked to start, as the system would. */
    protected static void runSync() {
        Intent started = startedSync();
        assertNotNull("the sync is started", started);
        // handleIntent runs the service's work on this thread, so it is done when this returns.
        Robolectric.buildIntentService(IntentServiceSync.class, started).create().handleIntent();
    }

    /**
     * What a pull on a SwipeRefreshLayout does: the spinner shows and its refresh listener runs.
     * The widget calls the listener once its settle animation ends, a frame this host does not draw.
     */
    protected static void pullToRefresh(View swipe) throws Exception {
        // Reads the private listener field by its name, which belongs to the support library's
        // SwipeRefreshLayout.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout) swipe).setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** Waits until every call already queued has handed its answer to the screen. */
    protected static void afterQueuedCalls() {
        AtomicBoolean done = new AtomicBoolean();
        // The serial executor runs tasks one at a time in order. This marker therefore runs only
        // after every task queued before it has done its background work.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        waitFor(done::get);
        // Then the main looper hands their results to the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, as replies arrive from other threads. */
    protected static void waitFor(Callable<Boolean> condition) {
        // Waits up to 15 s, checking every 20 ms. An exception from the condition fails at once
        // instead of retrying.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not reached");
    }
}
