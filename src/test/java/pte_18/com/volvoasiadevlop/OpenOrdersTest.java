/*
 * Robolectric tests cover the open-order list and the order screen opened from it, run against a
 * fake backend whose state the tests edit between steps. openListFromHome taps Home's tile,
 * replays the started intent and waits for three rows; rows reads the shown order numbers from the
 * adapter, and cachedOrders reads them from the local database, so each test can compare screen,
 * cache and server. tapRow clicks a row and builds the order screen from the intent that click
 * started. page finds a pager page by the "android:switcher:<pager id>:<position>" tag a
 * FragmentPagerAdapter gives its fragments, and shows searches a view tree depth-first for a
 * visible TextView with the exact text.
 */
package pte_18.com.volvoasiadevlop;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import bean.JobMultipleBean;
import bean.ServiceJobListBean;
import database.MyDatabase;
import fragment.ClockinHistoryFragment;
import fragment.DetailFragment;
import fragment.IMageFragmentNew;
import fragment.InspectionFragment;
import fragment.PartFragment;
import fragment.RecomdationFragment;
import fragment.RemarksListFragment;
import fragment.ServiceHistoryFragment;
import sharedpref.ReadPref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OpenOrdersTest extends AppTestBase {

    /** Opens the list the way Home's "next" tile does and waits for the server's rows. */
    private OrderJoblist openListFromHome() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.findViewById(R.id.next).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(OrderJoblist.class.getName(), next.getComponent().getClassName());
        OrderJoblist list = Robolectric.buildActivity(OrderJoblist.class, next).setup().visible().get();
        // The logged-in advisor has three open orders on the seeded server.
        waitFor(() -> rows(list).size() == 3);
        return list;
    }

    private static ListView listView(OrderJoblist list) {
        return (ListView) list.findViewById(R.id.list_view);
    }

    /** The order numbers the list shows. */
    private static List<String> rows(OrderJoblist list) {
        List<String> out = new ArrayList<>();
        ListView lv = listView(list);
        // The adapter is checked on each round, so an empty list comes back until the server's
        // rows have arrived.
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            out.add(((ServiceJobListBean) lv.getAdapter().getItem(i)).getOrderNo());
        }
        return out;
    }

    private static List<String> cachedOrders() {
        List<String> out = new ArrayList<>();
        for (ServiceJobListBean b : new MyDatabase(RuntimeEnvironment.getApplication()).getAllServiceJObListData()) {
            out.add(b.getOrderNo());
        }
        return out;
    }

    private static VehicleDetailFragmentActivity tapRow(OrderJoblist list, int position) {
        shadowOf(listView(list)).performItemClick(position);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(VehicleDetailFragmentActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(VehicleDetailFragmentActivity.class, next).setup().visible().get();
    }

    private static Fragment page(VehicleDetailFragmentActivity detail, int position) {
        return detail.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
    }

    /** True when a visible text view under view shows exactly text. */
    private static boolean shows(View view, String text) {
        // A hidden or absent view shows nothing, and the search stops there, so text under a
        // hidden parent is never found.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // Only view groups have children to search; any other view ends the walk with false.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theListShowsTheAdvisorsOpenOrdersAndCachesThem() throws Exception {
        loggedIn();
        OrderJoblist list = openListFromHome();

        // 2004 is Mei Tan's, 1901 and 1801 are completed
        assertEquals(Arrays.asList("WO-2001", "WO-2002", "WO-2003"), rows(list));
        // The first row, laid out on screen, shows the order's customer, machine model and machine
        // id.
        View first = listView(list).getChildAt(0);
        assertTrue(shows(first, "Harbor Logistics"));
        assertTrue(shows(first, "EX220 Excavator"));
        assertTrue(shows(first, "NLX220A1001"));
        assertEquals(View.GONE, list.findViewById(R.id.txt_noorder).getVisibility());
        assertEquals(Arrays.asList("WO-2001", "WO-2002", "WO-2003"), cachedOrders());
        // Opening the list registers the device's push token with the first advisor on the server.
        JSONArray devices = backend.state().getJSONArray("advisors").getJSONObject(0).getJSONArray("devices");
        assertEquals(FirebaseInstanceId.getInstance().getToken(), devices.getString(0));
    }

    @Test
    public void pullToRefreshDropsOrdersTheServerCompletedUntilNoneIsLeft() throws Exception {
        loggedIn();
        OrderJoblist list = openListFromHome();
        JSONArray orders = backend.state().getJSONArray("orders");

        // Marking the third order completed on the server drops it from both list and cache on the
        // next refresh, and the spinner must stop afterwards.
        orders.getJSONObject(2).put("status", "completed");
        pullToRefresh(list.findViewById(R.id.swipeContainer));
        waitFor(() -> rows(list).size() == 2);
        assertEquals(Arrays.asList("WO-2001", "WO-2002"), rows(list));
        assertEquals(Arrays.asList("WO-2001", "WO-2002"), cachedOrders());
        assertFalse(((SwipeRefreshLayout) list.findViewById(R.id.swipeContainer)).isRefreshing());

        // With every order completed the list empties, its empty text shows and the cache is
        // cleared too.
        orders.getJSONObject(0).put("status", "completed");
        orders.getJSONObject(1).put("status", "completed");
        pullToRefresh(list.findViewById(R.id.swipeContainer));
        waitFor(() -> rows(list).isEmpty());
        TextView none = (TextView) list.findViewById(R.id.txt_noorder);
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals("No Open Order", none.getText().toString());
        assertTrue(cachedOrders().isEmpty());
    }

    @Test
    public void aFailedCallKeepsTheCachedRows() throws Exception {
        loggedIn();
        openListFromHome();
        // Changing the advisor's password on the server makes the list's next call fail.
        backend.state().getJSONArray("advisors").getJSONObject(0).put("password", "changed");
        int answered = backend.answered();

        OrderJoblist again = Robolectric.buildActivity(OrderJoblist.class).setup().visible().get();
        // A new list shows the cached rows at once, before any queued call has run.
        assertEquals(Arrays.asList("WO-2001", "WO-2002", "WO-2003"), rows(again));
        afterQueuedCalls();
        // The call was answered, yet the failure leaves the rows, the cache and the hidden empty
        // text as they were.
        assertTrue(backend.answered() > answered);
        assertEquals(Arrays.asList("WO-2001", "WO-2002", "WO-2003"), rows(again));
        assertEquals(Arrays.asList("WO-2001", "WO-2002", "WO-2003"), cachedOrders());
        assertEquals(View.GONE, again.findViewById(R.id.txt_noorder).getVisibility());
    }

    @Test
    public void anOrderOpensWithEveryTabReachable() {
        loggedIn();
        OrderJoblist list = openListFromHome();
        VehicleDetailFragmentActivity detail = tapRow(list, 0);

        // Tapping the first row saves that order's ids, document number, location, customer and
        // date for the order screen to read; "no" marks it as not opened from completed orders.
        ReadPref readPref = new ReadPref(detail);
        assertEquals("no", readPref.getFromCompleted());
        assertEquals("2001", readPref.getClickedOrderId());
        assertEquals("D-2001", readPref.getClickedDocumentNo());
        assertEquals("1", readPref.getClickedLoationId());
        assertEquals("301", readPref.getClickCustnameId());
        assertEquals("03-03-2025", readPref.getClickOrderdate());
        assertEquals("WO-2001", detail.getSupportActionBar().getSubtitle().toString());

        TabLayout tabs = (TabLayout) detail.findViewById(R.id.tabs);
        ViewPager pager = (ViewPager) detail.findViewById(R.id.viewpager);
        Class<?>[] kinds = {DetailFragment.class, InspectionFragment.class, ClockinHistoryFragment.class,
                IMageFragmentNew.class, PartFragment.class, RecomdationFragment.class, RemarksListFragment.class,
                ServiceHistoryFragment.class};
        // Eight tabs in this fixed order, the first titled "Job List"; selecting each one moves
        // the pager there and creates a page fragment of the expected type.
        assertEquals(kinds.length, tabs.getTabCount());
        assertEquals("Job List", tabs.getTabAt(0).getText().toString());
        for (int i = 0; i < kinds.length; i++) {
            tabs.getTabAt(i).select();
            final int at = i;
            waitFor(() -> page(detail, at) != null);
            assertEquals(i, pager.getCurrentItem());
            assertEquals(kinds[i], page(detail, i).getClass());
        }
    }

    @Test
    public void jobListTabShowsTheServersJobsAndKeepsThemOnTheDevice() throws Exception {
        loggedIn();
        OrderJoblist list = openListFromHome();
        VehicleDetailFragmentActivity detail = tapRow(list, 0);
        // Waits until the Job List page shows the second job, so both job rows are laid out.
        waitFor(() -> page(detail, 0) != null && shows(page(detail, 0).getView(), "2. Check hydraulic hoses and top up oil"));

        View jobs = page(detail, 0).getView();
        ListView jobList = (ListView) jobs.findViewById(R.id.expandableListView);
        assertTrue(shows(jobList.getChildAt(0), "1. Change engine oil and filters"));
        // Each job row shows its hours with an "Hr" suffix, e.g. 2Hr and 1.5Hr.
        assertTrue(shows(jobList.getChildAt(0), "2Hr"));
        assertTrue(shows(jobList.getChildAt(1), "1.5Hr"));
        assertEquals(View.GONE, jobs.findViewById(R.id.txt_nojobs).getVisibility());
        // 555's EquipmentId and the row's VIN land under the same pref with the same value
        assertEquals("NLX220A1001", new ReadPref(detail).getClickEquipid());
        List<JobMultipleBean> cached = new MyDatabase(detail).getAll_joblist("2001");
        // The order's two jobs are also kept in the local database, with the in-hour-meter reading
        // 1482 on the first.
        assertEquals(2, cached.size());
        assertEquals("1482", cached.get(0).getInHMR());
    }
}
