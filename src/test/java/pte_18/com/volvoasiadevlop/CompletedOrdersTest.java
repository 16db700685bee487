/*
 * Robolectric tests for the completed-orders list and the read-only, eight-tab order screen that a
 * row opens. Most tests log in, open Home, and sometimes queue a final submit in the local
 * database and run the sync until the fake backend marks that order completed. They then open the
 * list from Home's tile and tap rows. The helpers read order numbers from the list adapter, select
 * a tab and fetch its fragment by the pager's switcher tag, and read text, visibility, checkbox
 * state and image widths. Pictures are made at distinct widths (40, 60, 80 px), so a loaded
 * drawable's width shows which picture arrived.
 */
package pte_18.com.volvoasiadevlop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import adapter.CompleteAdapter;
import database.MyDatabase;
import sharedpref.ReadPref;
import sharedpref.SavePref;
import util.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CompletedOrdersTest extends AppTestBase {

    /**
     * Both fields are set only by openHome; submitAndSync needs db and openListFromTile needs
     * home, so openHome must run first or these calls hit null.
     */
    private Home home;
    private MyDatabase db;

    /**
     * Fills a bitmap 30 px high with one colour and encodes it with Constants.fun_getBytes. Later
     * checks look only at the width: for example, jpeg(60, Color.RED) comes back on screen as a
     * drawable 60 px wide.
     */
    private static byte[] jpeg(int width, int color) {
        Bitmap b = Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return Constants.fun_getBytes(b);
    }

    /** Home, which starts the sync service; the service is run once when work is queued. */
    private void openHome() {
        db = new MyDatabase(RuntimeEnvironment.getApplication());
        home = Robolectric.buildActivity(Home.class).setup().get();
    }

    /** Queues the final submit the inspection screen saves (customer signature 60 px, mechanic 80 px) and runs the sync. */
    private void submitAndSync(String orderId) {
        // The assertions below read these values back: "Alignment,Rotation" and "Brake Pad" appear
        // as ticked boxes, "All good" as the inspection comment and "1500" as the hour reading.
        // The blank strings fill the other columns.
        db.insert_data_submit(orderId, "", "", "Alignment,Rotation", "", "Brake Pad", "", "", "", "", "", "", "", "All good",
                "1500", "Submit", "", "", jpeg(80, Color.BLUE), jpeg(60, Color.RED));
        runSync();
        // The wait ends only when the backend's order record reads completed and both local
        // clock-in queues are empty. This means everything queued earlier for the order has also
        // been sent, not just the submit.
        waitFor(() -> "completed".equals(find("orders", "orderId", orderId).optString("status"))
                && db.getAll_ClockINSync().getCount() + db.getAll_ClockINRemarksSYNC().getCount() == 0);
    }

    private CompleteJOb openListFromTile() {
        home.findViewById(R.id.complete).performClick();
        // The click only records an intent on Home's shadow. The list activity is built from that
        // intent, so it gets the extras Home sent.
        return Robolectric.buildActivity(CompleteJOb.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static ListView listView(Activity a) {
        return (ListView) a.findViewById(R.id.list_view);
    }

    /** The order numbers on screen, comma-joined. */
    private static StringBuilder rows(CompleteJOb list) {
        StringBuilder s = new StringBuilder();
        CompleteAdapter adapter = (CompleteAdapter) listView(list).getAdapter();
        // The adapter can still be null before the first load. The string is then empty, and
        // waitFor keeps polling instead of throwing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            s.append(i > 0 ? "," : "").append(adapter.getItem(i).getOrderNo());
        }
        return s;
    }

    private static CompletedFragmentActitvity tapRow(Activity from, ListView listView, int position) {
        shadowOf(listView).performItemClick(position);
        // Tapping a row records the next intent on the list's shadow, and the detail screen is
        // built from it, in the same way as openListFromTile.
        return Robolectric.buildActivity(CompletedFragmentActitvity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Taps the tab's title and gives back the tab's view. */
    private static View tab(Activity a, int position) {
        ((TabLayout) a.findViewById(R.id.tabs)).getTabAt(position).select();
        // Idling the main looper lets the pager create and attach the selected page's fragment
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // This is the tag a support FragmentPagerAdapter gives the fragment at a position. If that
        // page was never created, f is null and getView throws.
        Fragment f = ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
        return f.getView();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static boolean shown(View v, int id) {
        return v.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static int loadedWidth(View v, int id) {
        Object d = ((ImageView) v.findViewById(id)).getDrawable();
        // The result is -1 while the view holds no bitmap drawable, so a wait on a width keeps
        // polling until the picture has loaded.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : -1;
    }

    /** The text of a row the list's adapter draws. */
    private static String row(View v, int listId, int position, int textId) {
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.findViewById(listId);
        // The row is built through the adapter with no recycled view, so it can be read whether or
        // not the list has laid out its children.
        return text(list.getAdapter().getView(position, null, list), textId);
    }

    private static boolean checked(View v, int id) {
        return ((CheckBox) v.findViewById(id)).isChecked();
    }

    private static int count(View v, int id) {
        android.widget.Adapter a = ((android.widget.AdapterView<?>) v.findViewById(id)).getAdapter();
        // The result is 0 while no adapter is set, so "count == n" waits poll instead of failing
        // on null.
        return a == null ? 0 : a.getCount();
    }

    @Test
    public void aSubmittedOrderJoinsTheListOnTopAfterAPull() throws Exception {
        loggedIn();
        openHome();
        CompleteJOb list = openListFromTile();
        // Before any submit, the list shows the two older orders, newest first.
        waitFor(() -> rows(list).toString().equals("WO-1901,WO-1801"));

        submitAndSync("2001");
        // The pull makes the open list fetch again, and the newly completed order then takes the
        // top row.
        pullToRefresh(list.findViewById(R.id.swipeContainer));
        waitFor(() -> rows(list).toString().equals("WO-2001,WO-1901,WO-1801"));
        // The saved completed-orders cache is updated by the same pull, so a later offline open
        // can show WO-2001.
        assertTrue(new ReadPref(list).getCompltedJOb().contains("WO-2001"));
        assertEquals(View.GONE, list.findViewById(R.id.txt_noorder).getVisibility());
    }

    @Test
    public void searchFiltersByCustomerModelAndOrderNumberAndOpensTheFilteredRow() {
        loggedIn();
        openHome();
        submitAndSync("2002");
        CompleteJOb list = openListFromTile();
        waitFor(() -> rows(list).toString().equals("WO-2002,WO-1901,WO-1801"));
        SearchView search = (SearchView) ((Toolbar) list.findViewById(R.id.tool_bar)).getMenu()
                .findItem(R.id.action_search).getActionView();

        // A customer name narrows the list to WO-2002 only.
        search.setQuery("green valley", false);
        waitFor(() -> rows(list).toString().equals("WO-2002"));
        // A model text matches both older orders, and they keep their newest-first order.
        search.setQuery("ex220", false);
        waitFor(() -> rows(list).toString().equals("WO-1901,WO-1801"));
        search.setQuery("1801", false);
        waitFor(() -> rows(list).toString().equals("WO-1801"));

        // Position 0 here is the first filtered row, WO-1801, not the first row of the full list.
        // The saved click id is the bare number, without the WO- prefix.
        CompletedFragmentActitvity order = tapRow(list, listView(list), 0);
        assertEquals("1801", new ReadPref(order).getClickOrderIdCompleted());
        assertEquals("WO-1801", order.getSupportActionBar().getSubtitle().toString());
        // Clearing the query brings all three rows back in the original order.
        search.setQuery("", false);
        waitFor(() -> rows(list).toString().equals("WO-2002,WO-1901,WO-1801"));
    }

    @Test
    public void aSubmittedOrderOpensWithItsEightReadOnlyTabs() throws Exception {
        loggedIn();
        openHome();
        // The 40-px equipment image sent under code 551 is the one the Images tab cell must later
        // show.
        post(EMAIL, PASS, "551", new JSONObject().put("orderId", "2001")
                .put("equipmentImage1", Base64.encodeToString(jpeg(40, Color.GREEN), Base64.NO_WRAP)));
        post(EMAIL, PASS, "548", new JSONObject().put("orderId", "2001").put("recommendation", "Check track tension"));
        // This clock-in and remark are queued locally before the submit. submitAndSync waits for
        // both queues to drain, so the Clock In and Remarks tabs find them on the backend.
        db.insert_lastall_clockinsync("2001", "Job Start", "12-12-2026", "9:00 AM", "7001", "3", "", "clockIn", "");
        db.insert_clockinremarksSync("2001", "7001", "Engine service", "Oil topped up", "12-12-2026", "9:05 AM");
        submitAndSync("2001");
        CompleteJOb list = openListFromTile();
        waitFor(() -> rows(list).toString().startsWith("WO-2001,"));
        CompletedFragmentActitvity order = tapRow(list, listView(list), 0);
        assertEquals("WO-2001", order.getSupportActionBar().getSubtitle().toString());

        // The tab positions used below are 0 details, 1 inspection, 2 clock in, 3 images, 4 parts,
        // 5 recommendations, 6 remarks and 7 history.
        View detail = tab(order, 0);
        waitFor(() -> count(detail, R.id.expandableListView) == 2);
        assertEquals("1. Change engine oil and filters", row(detail, R.id.expandableListView, 0, R.id.txt_jobdes));
        ListView jobs = (ListView) detail.findViewById(R.id.expandableListView);
        // The job row's clock-in controls are hidden because the screen is read-only.
        assertEquals(View.GONE, jobs.getAdapter().getView(0, null, jobs).findViewById(R.id.lin_clockin).getVisibility());

        View parts = tab(order, 4);
        waitFor(() -> count(parts, R.id.list_view_old_part) == 1);
        assertEquals("FLT-1001", row(parts, R.id.list_view_old_part, 0, R.id.txt_item));

        View inspection = tab(order, 1);
        // img_sign shows the 60-px customer signature, while the clock tab's img_machsign below
        // shows the 80-px mechanic one.
        waitFor(() -> checked(inspection, R.id.chk_tire_rotation) && loadedWidth(inspection, R.id.img_sign) == 60);
        assertTrue(checked(inspection, R.id.chk_tire_alignment) && checked(inspection, R.id.chk_brake_pad));
        // Balance was not among the submitted "Alignment,Rotation", so it stays unticked, and the
        // boxes are disabled so nothing can be edited.
        assertTrue(!checked(inspection, R.id.chk_tire_balance) && !inspection.findViewById(R.id.chk_tire_rotation).isEnabled());
        assertEquals("All good", text(inspection, R.id.inspec_comments));

        View clock = tab(order, 2);
        waitFor(() -> count(clock, R.id.listview_clockinhistory) == 1 && loadedWidth(clock, R.id.img_sign) == 60
                && loadedWidth(clock, R.id.img_machsign) == 80);
        assertEquals("All good", text(clock, R.id.inspec_comments));
        assertEquals("1500", text(clock, R.id.hour));

        View images = tab(order, 3);
        waitFor(() -> count(images, R.id.gridview) == 1);
        GridView grid = (GridView) images.findViewById(R.id.gridview);
        View cell = grid.getAdapter().getView(0, null, grid);
        waitFor(() -> loadedWidth(cell, R.id.img_grid) == 40);
        // The add-image button is hidden on a completed order.
        assertEquals(View.GONE, images.findViewById(R.id.fab_addimage).getVisibility());

        View recommendations = tab(order, 5);
        waitFor(() -> count(recommendations, R.id.listview_recom) == 1);
        assertEquals("Check track tension", row(recommendations, R.id.listview_recom, 0, R.id.txt_recom));

        View remarks = tab(order, 6);
        waitFor(() -> count(remarks, R.id.listview_servicehistory) == 1);
        assertEquals("Oil topped up", row(remarks, R.id.listview_servicehistory, 0, R.id.txt_remarks));
        ListView remarkList = (ListView) remarks.findViewById(R.id.listview_servicehistory);
        // The remark row's delete icon is hidden, so remarks cannot be removed here.
        assertEquals(View.GONE, remarkList.getAdapter().getView(0, null, remarkList).findViewById(R.id.img_delete).getVisibility());

        View history = tab(order, 7);
        // The history tab lists the other completed order for this customer, with WO-1901 first.
        waitFor(() -> count(history, R.id.listview_servicehistory) == 2);
        assertEquals("WO-1901", row(history, R.id.listview_servicehistory, 0, R.id.txt_orderno));
    }

    @Test
    public void theNextOrderOpenedShowsItsOwnInspectionAndImagesAndItsEmptyTabsTheirTexts() throws Exception {
        loggedIn();
        openHome();
        post(EMAIL, PASS, "551", new JSONObject().put("orderId", "1901")
                .put("equipmentImage1", Base64.encodeToString(jpeg(40, Color.GREEN), Base64.NO_WRAP)));
        CompleteJOb list = openListFromTile();
        waitFor(() -> rows(list).toString().equals("WO-1901,WO-1801"));
        CompletedFragmentActitvity first = tapRow(list, listView(list), 0);
        View firstClock = tab(first, 2);
        // 1006 is the hour reading the first order's clock tab gets from the backend.
        waitFor(() -> text(firstClock, R.id.hour).equals("1006"));
        View firstImages = tab(first, 3);
        waitFor(() -> count(firstImages, R.id.gridview) == 1);
        // a failed entry ahead of the order's remarks; the next remark on the same date shows no date
        backend.state().getJSONArray("remarks").put(new JSONObject().put("RemarksId", "4100").put("orderId", "1901")
                .put("Status", "Fail").put("Date", "01-21-2025").put("Time", "9:00 AM"));
        backend.state().getJSONArray("remarks").put(new JSONObject().put("RemarksId", "4102").put("orderId", "1901")
                .put("jobId", "6901").put("Remarks", "Horn fixed").put("Date", "01-21-2025").put("Time", "9:30 AM"));
        // The remarks tab is opened only after the two entries are added, so its fetch sees them.
        View firstRemarks = tab(first, 6);
        waitFor(() -> count(firstRemarks, R.id.listview_servicehistory) == 2);
        assertEquals("01-21-2025", row(firstRemarks, R.id.listview_servicehistory, 0, R.id.txt_date));
        assertEquals("", row(firstRemarks, R.id.listview_servicehistory, 1, R.id.txt_date));
        // the tabs beside it have their answers before the order is left
        afterQueuedCalls();
        // Finishing the first order before opening the second checks that the second screen shows
        // its own data and nothing left from the first.
        first.finish();

        CompletedFragmentActitvity next = tapRow(list, listView(list), 1);
        View inspection = tab(next, 1);
        waitFor(() -> text(inspection, R.id.inspec_comments).equals("Boom cylinder resealed, no leaks"));
        View clock = tab(next, 2);
        // Waiting for the progress bar to hide makes sure the empty-history text is checked after
        // the call has returned, not before it.
        waitFor(() -> text(clock, R.id.hour).equals("641") && !shown(clock, R.id.progressBar2));
        assertTrue(shown(clock, R.id.txt_nohistory));
        View images = tab(next, 3);
        waitFor(() -> !shown(images, R.id.progressBar));
        // This order has no equipment image, so the grid is empty and the no-image text shows.
        assertEquals(0, count(images, R.id.gridview));
        assertTrue(shown(images, R.id.txt_noimage));
        View recommendations = tab(next, 5);
        waitFor(() -> !shown(recommendations, R.id.progressBar));
        assertTrue(shown(recommendations, R.id.txt_nodata));
        View remarks = tab(next, 6);
        waitFor(() -> !shown(remarks, R.id.progressBar2));
        assertTrue(shown(remarks, R.id.txt_nohistory));
        assertEquals("No Remarks Found", text(remarks, R.id.txt_nohistory));
    }

    @Test
    public void failedCallsKeepTheCachedListAndSayPleaseTryAgain() {
        loggedIn();
        openHome();
        CompleteJOb cached = openListFromTile();
        waitFor(() -> rows(cached).toString().equals("WO-1901,WO-1801"));
        // The wrong password saved here makes every later backend call from these screens fail.
        new SavePref(cached).saveCustomerPass("wrong");

        int answered = backend.answered();
        CompleteJOb list = Robolectric.buildActivity(CompleteJOb.class).setup().get();
        // Waiting for one more backend answer means the fresh list's call has failed before the
        // rows are read. The rows then come from the cache written by the first screen.
        waitFor(() -> backend.answered() > answered);
        assertEquals("WO-1901,WO-1801", rows(list).toString());

        CompletedFragmentActitvity order = tapRow(list, listView(list), 0);
        tab(order, 2);
        // the Inspection and Clock In tabs each ask 568
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        tab(order, 5);
        // The recommendations call is the third failure, so a third toast appears.
        waitFor(() -> ShadowToast.shownToastCount() == 3);
        assertTrue(ShadowToast.showedToast("Please try again"));
        assertEquals("Please try again", ShadowToast.getTextOfLatestToast());

        // the order is left before its tabs' calls come back
        shadowOf(listView(list)).performItemClick(0);
        ActivityController<CompletedFragmentActitvity> left = Robolectric.buildActivity(CompletedFragmentActitvity.class,
                shadowOf(list).getNextStartedActivity()).setup();
        // This waits for the new screen's first failure toast. The tab select and destroy that
        // follow happen before the rest of its replies return.
        waitFor(() -> ShadowToast.shownToastCount() == 4);
        ((TabLayout) left.get().findViewById(R.id.tabs)).getTabAt(5).select();
        left.pause().stop().destroy();
        // afterQueuedCalls lets the remaining replies land after the destroy. The count staying at
        // 4 shows that a destroyed screen raises no toast.
        afterQueuedCalls();
        assertEquals(4, ShadowToast.shownToastCount());
    }

    @Test
    public void anAdvisorWithNoCompletedOrdersSeesTheEmptyText() {
        loggedInAsMeiTan();
        CompleteJOb list = Robolectric.buildActivity(CompleteJOb.class).setup().get();
        // Waiting for a non-null adapter separates a loaded empty list from one that has not
        // loaded yet.
        waitFor(() -> listView(list).getAdapter() != null);
        assertEquals(0, listView(list).getAdapter().getCount());
        assertTrue(shown(list.getWindow().getDecorView(), R.id.txt_noorder));
        assertEquals("No Completed Order Found", text(list.getWindow().getDecorView(), R.id.txt_noorder));
    }

    @Test
    public void offlineTheImagesTabShowsThePhotosTheDeviceKeptForThatOrder() throws Exception {
        loggedIn();
        openHome();
        CompleteJOb list = openListFromTile();
        waitFor(() -> rows(list).toString().equals("WO-1901,WO-1801"));
        File photo = new File(list.getFilesDir(), "photo.jpg");
        Files.write(photo.toPath(), jpeg(40, Color.GREEN));
        // as the open order's Images tab keeps them, under that order's id; 2002 is the open order viewed last
        db.insert_AllimageURI("1901", photo.getPath(), null, null, null, null, null, null, null, null, null);
        new SavePref(list).saveClickOrderId("2002");
        // With no active network, the screen takes the offline path and fills the tab from the
        // local image rows.
        shadowOf((ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        CompletedFragmentActitvity order = tapRow(list, listView(list), 0);
        View images = tab(order, 3);
        // This is asserted without waiting: offline, the grid is expected to hold the 1901 photo
        // as soon as the tab opens, even though the saved open-order id is 2002.
        assertEquals(1, count(images, R.id.gridview));
        assertEquals(View.GONE, images.findViewById(R.id.txt_noimage).getVisibility());
    }
}
