package pte_18.com.volvoasiadevlop;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import backend.Backend;
import sharedpref.SavePref;
import util.Constants;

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
        backend = Backend.start(0);
        System.setProperty("backend.url", backend.url());
        Constants.URL = Constants.server("") + "/app/site/hosting/restlet.nl?";
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Saves what Login saves after a good answer for advisor 101. */
    protected void loggedIn() {
        SavePref savePref = new SavePref(RuntimeEnvironment.getApplication());
        savePref.saveCustomerName("Ravi Kumar");
        savePref.saveCustomerId("101");
        savePref.saveCustomerEmail(EMAIL);
        savePref.saveCustomerPass(PASS);
        savePref.saveLoginToken(true);
    }

    /**
     * What a pull on a SwipeRefreshLayout does: the spinner shows and its refresh listener runs.
     * The widget calls the listener once its settle animation ends, a frame this host does not draw.
     */
    protected static void pullToRefresh(View swipe) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout) swipe).setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** Runs the main looper until the condition holds, as replies arrive from other threads. */
    protected static void waitFor(Callable<Boolean> condition) {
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
