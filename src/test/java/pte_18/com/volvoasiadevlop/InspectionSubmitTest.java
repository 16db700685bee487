/*
 * Drives the order screens through Robolectric the way a user would: it opens an order from the
 * open-order list, switches ViewPager tabs, touches checklist items, draws on signature pads and
 * presses the submit buttons of the dialogs that appear. Each test then checks the outcome in up
 * to three places: toasts and dialogs on screen, the order's row read through
 * MyDatabase.getSubmitdata, and the order held by the test backend once the sync has run.
 * Connectivity is switched by swapping the active NetworkInfo in the shadow ConnectivityManager,
 * so the same flows run offline and online. A submit finishes the order screen, so
 * closeAfterFinish must run before the same order is reopened.
 */
package pte_18.com.volvoasiadevlop;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import bean.ServiceJobListBean;
import database.MyDatabase;
import fragment.ClockinHistoryFragment;
import fragment.InspectionFragment;
import sharedpref.SavePref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InspectionSubmitTest extends AppTestBase {

    /**
     * Compared whole against the latest toast after a submit made while the active network is
     * null, so any change to the app's wording fails these tests.
     */
    private static final String NOT_CONNECTED = "You are not connect with internet, it will sync auto once device will be connect with internet";
    /**
     * The toast expected after a submit made while a network is active, whether that is the
     * default one or the one restored by connected(true).
     */
    private static final String SUBMIT_DONE = "Submit done. it will take few minutes for sync";
    /**
     * The default active network, captured on the first call to connected so that connected(true)
     * can put it back after connected(false) replaced it with null; JUnit builds a new test
     * instance for each test, so each test captures it afresh.
     */
    private NetworkInfo network;

    // ------------------------------------------------------------------ the screens as the app joins them

    /** Taps the order's row on the open-order list and opens the order screen it starts. */
    private ActivityController<VehicleDetailFragmentActivity> openOrder(String orderId) {
        // The rows arrive after setup returns, so the row is looked up only once waitFor sees the
        // order in the adapter.
        OrderJoblist list = Robolectric.buildActivity(OrderJoblist.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.list_view);
        waitFor(() -> position(rows, orderId) >= 0);
        // The item click starts the order screen, which Robolectric records instead of launching;
        // the recorded intent is read back and the screen is built from it by hand.
        rows.performItemClick(null, position(rows, orderId), 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        ActivityController<VehicleDetailFragmentActivity> order = Robolectric.buildActivity(VehicleDetailFragmentActivity.class, next).setup().visible();
        // the Job List tab's answer (555) has come
        waitFor(() -> order.get().findViewById(R.id.progressBar3).getVisibility() == View.GONE);
        return order;
    }

    /**
     * Linear scan of the adapter; returns -1 while the adapter is still null or when no row has
     * that order id, which lets openOrder wait for the row and lets a test assert that an order
     * has left the list. Each item is cast to ServiceJobListBean, so an adapter holding any other
     * type throws ClassCastException.
     */
    private static int position(ListView rows, String orderId) {
        for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
            if (((ServiceJobListBean) rows.getAdapter().getItem(i)).getOrderId().equals(orderId)) return i;
        }
        return -1;
    }

    private static <T extends Fragment> T tab(VehicleDetailFragmentActivity order, int position, Class<T> type) {
        ((ViewPager) order.findViewById(R.id.viewpager)).setCurrentItem(position);
        // Running the main looper lets the pager's pending fragment transactions finish before the
        // fragment manager is searched.
        ShadowLooper.idleMainLooper();
        // Returns the first attached fragment of the given class; passing Fragment.class matches
        // any fragment and so only moves the pager. A fragment on a page far from the current one
        // can still be found while its view is null, as the first test checks.
        for (Fragment f : order.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void touch(View v) {
        // Sends raw down and up events at (5,5), 40 ms apart, instead of calling performClick, so
        // a touch listener on the view sees a complete press; idling afterwards runs anything that
        // press posted.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 5, 5, 0));
        ShadowLooper.idleMainLooper();
    }

    /** A finger stroke across a signature pad; y sets it apart from another signer's. */
    private static void draw(View pad, float y) {
        // For y = 10 the stroke goes through (10,10), (80,50) and (150,10); the looper is not
        // idled here because the click that follows each stroke idles it.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 80, y + 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 150, y, 0));
    }

    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Robolectric tracks only the most recently shown dialog, so this must be read straight after
     * the action that opens the dialog wanted.
     */
    private static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    private void connected(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is saved only once, so a second connected(false) cannot overwrite the saved
        // network with null.
        if (network == null) network = cm.getActiveNetworkInfo();
        // A null active network is what the app sees as having no connection.
        shadowOf(cm).setActiveNetworkInfo(on ? network : null);
    }

    /** Ticks Tire/Alignment and Brakes/Brake Pad, types a comment, then the customer signs and submits. */
    private InspectionFragment customerSubmits(ActivityController<VehicleDetailFragmentActivity> order) {
        InspectionFragment inspection = tab(order.get(), 1, InspectionFragment.class);
        View v = inspection.getView();
        // The tire alignment box is touched directly, while the brake pad box is touched only
        // after the Brakes header; the underhood test shows a section header making its list
        // visible.
        touch(v.findViewById(R.id.chk_tire_alignment));
        touch(v.findViewById(R.id.txt_brakes));
        touch(v.findViewById(R.id.chk_brake_pad));
        ((EditText) v.findViewById(R.id.inspec_comments)).setText("Pads worn");
        // The Inspection fab opens the customer signature dialog; idling first lets it show before
        // latestDialog reads it.
        v.findViewById(R.id.fab_inspection).performClick();
        ShadowLooper.idleMainLooper();
        draw(latestDialog().findViewById(R.id.signature), 10);
        click(latestDialog(), R.id.fab_signdone);
        return inspection;
    }

    /** The mechanic's sign-off dialog of the Clock In tab. */
    private Dialog signOffDialog(ActivityController<VehicleDetailFragmentActivity> order) {
        // Moves the pager onto Inspection before Clock In, so the Inspection page has been shown
        // before the sign-off dialog is opened.
        tab(order.get(), 1, InspectionFragment.class);
        ClockinHistoryFragment clockIn = tab(order.get(), 2, ClockinHistoryFragment.class);
        // The Clock In tab reuses the id fab_inspection; the dialog it opens is the sign-off, or
        // the clocked-in refusal when a job elsewhere is clocked in.
        clockIn.getView().findViewById(R.id.fab_inspection).performClick();
        ShadowLooper.idleMainLooper();
        return latestDialog();
    }

    private static void closeAfterFinish(ActivityController<VehicleDetailFragmentActivity> order) {
        // The submit is expected to have finished the activity; the controller then drives it
        // through pause, stop and destroy so its lifecycle callbacks have run before the row is
        // read or the order is reopened.
        assertTrue(order.get().isFinishing());
        order.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
    }

    /** Runs the sync the app started and waits until order 2001's submit has been sent. */
    private static void runSyncUntilSent() {
        runSync();
        // The sync is taken as done once order 2001's finalsubmit column holds anything other than
        // "Submit", the value a submit stores.
        waitFor(() -> !"Submit".equals(row("2001", "finalsubmit")));
    }

    private static String row(String orderId, String column) {
        // Returns null when the order has no row and "" when the row exists with an empty column;
        // the tests use "" to show an unsubmitted draft row.
        Cursor c = new MyDatabase(RuntimeEnvironment.getApplication()).getSubmitdata(orderId);
        try {
            return c.moveToFirst() ? c.getString(c.getColumnIndex(column)) : null;
        } finally {
            c.close();
        }
    }

    private static byte[] blob(String orderId, String column) {
        Cursor c = new MyDatabase(RuntimeEnvironment.getApplication()).getSubmitdata(orderId);
        try {
            // Only the first row of the cursor is read; the cursor is closed in finally even when
            // the column lookup throws.
            return c.moveToFirst() ? c.getBlob(c.getColumnIndex(column)) : null;
        } finally {
            c.close();
        }
    }

    private static boolean green(View dot) {
        // Compares the resource id the ImageView's drawable was built from, so this holds only
        // when the app set the dot from R.drawable.green_dot.
        return shadowOf(((ImageView) dot).getDrawable()).getCreatedFromResId() == R.drawable.green_dot;
    }

    // ------------------------------------------------------------------ the jobs

    @Test
    public void checklistDraftIsSavedOnLeavingTheTabAndRestoredOnComingBack() {
        // Ticks Belt tensions under Underhood and types a comment, moves the pager to Images so
        // the Inspection view is destroyed, then checks that the draft reached the order's row and
        // comes back on a freshly opened order screen.
        loggedIn();
        ActivityController<VehicleDetailFragmentActivity> order = openOrder("2001");
        View v = tab(order.get(), 1, InspectionFragment.class).getView();
        touch(v.findViewById(R.id.txt_underhood));
        // The header opens its own section only; the tires list stays hidden.
        assertEquals(View.VISIBLE, v.findViewById(R.id.lin_underhood).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.lin_tires).getVisibility());
        touch(v.findViewById(R.id.chk_under_belt));
        // The dot beside the belt item turns green while the next dot stays unchanged.
        assertTrue(green(v.findViewById(R.id.img_UnderFour)));
        assertFalse(green(v.findViewById(R.id.img_UnderFive)));
        ((EditText) v.findViewById(R.id.inspec_comments)).setText("Belt cracked");

        // on to Images, two tabs away: the Inspection view goes
        tab(order.get(), 2, ClockinHistoryFragment.class);
        tab(order.get(), 3, Fragment.class);
        // Page 3 keeps the Inspection fragment attached but without a view; with the view gone,
        // the draft is expected in the row.
        assertNull(tab(order.get(), 3, InspectionFragment.class).getView());
        // "Belt tensions" is the value stored for chk_under_belt; the comment is stored in
        // inspeccomnts.
        assertEquals("Belt tensions", row("2001", "underhoodcheck"));
        assertEquals("Belt cracked", row("2001", "inspeccomnts"));
        // Destroyed directly rather than through closeAfterFinish because nothing finished this
        // screen.
        order.pause().stop().destroy();

        // A new list and a new order screen for the same id must read the draft back into the
        // boxes, the dots and the comment.
        View back = tab(openOrder("2001").get(), 1, InspectionFragment.class).getView();
        assertTrue(((CheckBox) back.findViewById(R.id.chk_under_belt)).isChecked());
        assertTrue(green(back.findViewById(R.id.img_UnderFour)));
        assertEquals("Belt cracked", ((EditText) back.findViewById(R.id.inspec_comments)).getText().toString());
    }

    @Test
    public void untickingASectionsOnlyItemSticksOnceTheViewIsRecreated() {
        loggedIn();
        ActivityController<VehicleDetailFragmentActivity> order = openOrder("2001");
        // ticked, then unticked on the recreated view: each time the tab's view goes
        for (int pass = 0; pass < 2; pass++) {
            // The view is fetched again on each pass because moving two tabs away destroyed the
            // previous one.
            View v = tab(order.get(), 1, InspectionFragment.class).getView();
            touch(v.findViewById(R.id.txt_underhood));
            touch(v.findViewById(R.id.chk_under_belt));
            tab(order.get(), 2, ClockinHistoryFragment.class);
            tab(order.get(), 3, Fragment.class);
        }
        // The row still exists, so the stored value is "" rather than null, and the "Belt
        // tensions" from the first pass is gone.
        assertEquals("", row("2001", "underhoodcheck"));
    }

    @Test
    public void customerSignsAndTheSyncPostsTheInspection() throws Exception {
        // No network change is made here, so the default network stays active and the submit
        // reports SUBMIT_DONE.
        loggedIn();
        ActivityController<VehicleDetailFragmentActivity> order = openOrder("2001");
        customerSubmits(order);
        assertEquals(SUBMIT_DONE, ShadowToast.getTextOfLatestToast());
        closeAfterFinish(order);
        assertEquals("Submit", row("2001", "finalsubmit"));
        // The row carries job 7001 although no job was picked in this flow.
        assertEquals("7001", row("2001", "jobid"));
        assertNotNull(blob("2001", "sign"));

        runSyncUntilSent();
        // find reads order 2001 as the backend holds it after the sync; each list's first entry is
        // the label of the ticked item.
        JSONObject inspection = find("orders", "orderId", "2001").getJSONObject("inspection");
        assertEquals("Alignment", inspection.getJSONArray("TireList").getString(0));
        assertEquals("Brake Pad", inspection.getJSONArray("BrakeList").getString(0));
        assertEquals("Pads worn", inspection.getString("Remarks"));
        assertEquals("7001", inspection.getString("jobId"));
        assertFalse(inspection.getString("CustomerSign").isEmpty());
    }

    @Test
    public void mechanicSignsOffWithTheOutHmrBesideTheCustomersSignature() {
        // The customer submits offline; back online, the mechanic reopens the order and signs off
        // for the job at spinner position 2.
        loggedIn();
        connected(false);
        ActivityController<VehicleDetailFragmentActivity> order = openOrder("2001");
        customerSubmits(order);
        closeAfterFinish(order);

        connected(true);
        order = openOrder("2001");
        Dialog d = signOffDialog(order);
        // The customer's signature from the first visit is shown beside the mechanic's pad.
        assertNotNull(((ImageView) d.findViewById(R.id.img_cust_signature)).getDrawable());
        ((Spinner) d.findViewById(R.id.spinner_job)).setSelection(2);
        ShadowLooper.idleMainLooper();
        assertEquals("1482", ((TextView) d.findViewById(R.id.txt_inhrm)).getText().toString());
        ((EditText) d.findViewById(R.id.edit_hour)).setText("1510");
        draw(d.findViewById(R.id.signature_mach), 60);
        click(d, R.id.fab_signdone);

        assertEquals(SUBMIT_DONE, ShadowToast.getTextOfLatestToast());
        closeAfterFinish(order);
        // Online, the sign-off submit starts the sync.
        assertNotNull(startedSync());
        assertEquals("Submit", row("2001", "finalsubmit"));
        assertEquals("7002", row("2001", "jobid"));
        assertEquals("1510", row("2001", "hour"));
        // The checklist from the customer's submit is still in the row after the mechanic's
        // sign-off.
        assertEquals("Alignment", row("2001", "tirescheck"));
        assertNotNull(blob("2001", "machsignimg"));
        assertNotNull(blob("2001", "sign"));
    }

    @Test
    public void theSubmittedOrderIsCompletedOnTheServerAndLeavesTheOpenList() throws Exception {
        // With no job picked the sign-off covers the whole order; after the sync the backend marks
        // it completed and the open list no longer shows it.
        loggedIn();
        connected(false);
        ActivityController<VehicleDetailFragmentActivity> order = openOrder("2001");
        customerSubmits(order);
        closeAfterFinish(order);
        connected(true);
        order = openOrder("2001");
        Dialog d = signOffDialog(order);
        ((EditText) d.findViewById(R.id.edit_hour)).setText("1500");
        draw(d.findViewById(R.id.signature_mach), 60);
        click(d, R.id.fab_signdone);
        // "All" is picked: the whole order is submitted after the without-job question
        click(latestDialog(), R.id.txt_yes);
        closeAfterFinish(order);
        runSyncUntilSent();

        JSONObject o = find("orders", "orderId", "2001");
        assertEquals("completed", o.getString("status"));
        // the whole order, with the mechanic's out HMR and signature
        JSONObject inspection = o.getJSONObject("inspection");
        // An empty jobId is how the whole order is sent, as opposed to 7001 in the single-job
        // flow.
        assertEquals("", inspection.getString("jobId"));
        assertEquals("1500", inspection.getString("outHours"));
        assertFalse(inspection.getString("MachinicSign").isEmpty());

        OrderJoblist list = Robolectric.buildActivity(OrderJoblist.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.list_view);
        // The list is reloaded; waiting for two rows means order 2001 has dropped out and the
        // remaining open orders are listed.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        assertEquals(-1, position(rows, "2001"));
    }

    // ------------------------------------------------------------------ the rules

    @Test
    public void bothSubmitsAreRefusedWhileAJobIsClockedIn() {
        // A clock-in saved for WO-2002 refuses the customer submit on the Inspection tab and the
        // mechanic sign-off on the Clock In tab; nothing is finished or stored.
        loggedIn();
        SavePref savePref = new SavePref(RuntimeEnvironment.getApplication());
        savePref.saveAlreadyClockin("5501");
        savePref.saveAlreadyClockinOrderNo("WO-2002");
        savePref.saveAlreadyClockinJobNo("Brake check");
        ActivityController<VehicleDetailFragmentActivity> order = openOrder("2001");
        tab(order.get(), 1, InspectionFragment.class).getView().findViewById(R.id.fab_inspection).performClick();
        ShadowLooper.idleMainLooper();
        String refusal = "You are already Clock-In on : WO-2002 for Job Name: Brake check. Please Clock-Out first.";
        // Runs of whitespace, line breaks included, are collapsed to single spaces, so the layout
        // of the dialog text does not matter.
        assertEquals(refusal, ((TextView) latestDialog().findViewById(R.id.txt_)).getText().toString().replaceAll("\\s+", " "));
        click(latestDialog(), R.id.txt_no);

        Dialog d = signOffDialog(order);
        assertEquals(refusal, ((TextView) d.findViewById(R.id.txt_)).getText().toString().replaceAll("\\s+", " "));
        assertFalse(order.get().isFinishing());
        // The row exists as a draft with an empty finalsubmit, so no submit got through.
        assertEquals("", row("2001", "finalsubmit"));
    }

    @Test
    public void customerSubmitNeedsASignatureAndAsksWhenNoJobIsPicked() throws Exception {
        loggedIn();
        // The backend order 2003 is given no jobs before the screen opens, so the picker has
        // nothing to choose.
        find("orders", "orderId", "2003").put("jobs", new JSONArray());
        ActivityController<VehicleDetailFragmentActivity> order = openOrder("2003");
        View v = tab(order.get(), 1, InspectionFragment.class).getView();
        v.findViewById(R.id.fab_inspection).performClick();
        ShadowLooper.idleMainLooper();
        // Pressing the fab with nothing signed shows the signature toast while the signature
        // dialog stays open.
        assertEquals("Please complete your signature before submit", ShadowToast.getTextOfLatestToast());
        Dialog d = latestDialog();
        assertTrue(d.isShowing());
        // a cleared pad is no signature
        draw(d.findViewById(R.id.signature), 10);
        touch(d.findViewById(R.id.img_clear_sign));
        // Clears toasts so the assert below checks a new toast and not the one already shown.
        ShadowToast.reset();
        click(d, R.id.fab_signdone);
        assertEquals("Please complete your signature before submit", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());

        // the order has no job to pick: the without-job question, "No" goes back to the picker
        draw(d.findViewById(R.id.signature), 10);
        click(d, R.id.fab_signdone);
        Dialog question = latestDialog();
        // Answering No closes the question but leaves the signature dialog open, and nothing is
        // stored.
        click(question, R.id.txt_no);
        assertFalse(question.isShowing());
        assertTrue(d.isShowing());
        assertEquals("", row("2003", "finalsubmit"));
        click(d, R.id.fab_signdone);
        // The second signdone asks again; Yes submits with an empty jobid.
        click(latestDialog(), R.id.txt_yes);
        assertEquals(SUBMIT_DONE, ShadowToast.getTextOfLatestToast());
        closeAfterFinish(order);
        assertEquals("Submit", row("2003", "finalsubmit"));
        assertEquals("", row("2003", "jobid"));
    }

    @Test
    public void mechanicSignOffRefusesABadOutHmrAndAMissingSignature() {
        // Checks the OUT HMR rules first and the signature rule last, with the mechanic's pad
        // drawn and the customer not yet signed.
        loggedIn();
        ActivityController<VehicleDetailFragmentActivity> order = openOrder("2001");
        Dialog d = signOffDialog(order);
        EditText hour = (EditText) d.findViewById(R.id.edit_hour);
        draw(d.findViewById(R.id.signature_mach), 60);
        // An empty field and 1481 are both refused, while 1482 gets past the HMR check further
        // down, so the IN HMR bound lies between 1481 and 1482.
        for (String bad : new String[]{"", "1481"}) {
            hour.setText(bad);
            click(d, R.id.fab_signdone);
            assertEquals("OUT HMR should be greater than IN HMR", ShadowToast.getTextOfLatestToast());
        }
        // An eleven-digit value trips the maximum check instead of the comparison.
        hour.setText("99999999999");
        click(d, R.id.fab_signdone);
        assertEquals("Max number in OUT HMR", ShadowToast.getTextOfLatestToast());
        // the customer has not signed on the Inspection tab yet
        hour.setText("1482");
        ShadowToast.reset();
        click(d, R.id.fab_signdone);
        // With the mechanic signed, the dialog still refuses because the customer's signature is
        // missing, and stays open.
        assertEquals("Please complete both signature", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        assertEquals("", row("2001", "finalsubmit"));
    }

    @Test
    public void aSubmitMadeOfflineSyncsWhenHomeStartsTheSync() throws Exception {
        // An offline submit is stored as "Submit" with no sync started and the server order still
        // open; starting Home with a network begins the sync that completes it.
        loggedIn();
        connected(false);
        ActivityController<VehicleDetailFragmentActivity> order = openOrder("2001");
        customerSubmits(order);
        assertEquals(NOT_CONNECTED, ShadowToast.getTextOfLatestToast());
        closeAfterFinish(order);
        assertNull(startedSync());
        assertEquals("Submit", row("2001", "finalsubmit"));
        assertEquals("open", find("orders", "orderId", "2001").getString("status"));

        connected(true);
        // Here it is Home's setup, not the submit, that starts the sync that runSyncUntilSent then
        // runs.
        Robolectric.buildActivity(Home.class).setup();
        runSyncUntilSent();
        assertEquals("completed", find("orders", "orderId", "2001").getString("status"));
    }
}
