/*
 * Robolectric tests for the Home dashboard. They cover the login that leads to it, the pending,
 * completed and notification counts from the server and from cached prefs, the bell and launcher
 * badge, the menu and tile navigation, the logout dialog and the scheduling of the sync alarm.
 * loginToHome drives the real Login screen, while the other tests start logged in through the base
 * class and open Home directly. pull sends a real drag gesture and then hands over to the shared
 * pullToRefresh helper. launcherTakesBadges registers a fake launcher receiver, and lastBadge
 * reads the count from the last badge broadcast.
 */
package pte_18.com.volvoasiadevlop;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;


import service.IntentServiceSync;
import sharedpref.ReadPref;
import sharedpref.SavePref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestBase {

    /**
     * launcherTakesBadges registers a receiver for this action, and lastBadge filters broadcasts
     * by it.
     */
    private static final String BADGE = "android.intent.action.BADGE_COUNT_UPDATE";

    /** Logs in through the Login screen and opens the Home it starts. */
    private Home loginToHome() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_eamil)).setText(EMAIL);
        ((EditText) login.findViewById(R.id.edit_pass)).setText(PASS);
        login.findViewById(R.id.btn_login).performClick();
        // Login finishes itself after a successful call. Waiting for that makes sure the intent
        // for Home has been started before it is read.
        waitFor(() -> login.isFinishing());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(Home.class.getName(), next.getComponent().getClassName());
        // Building Home from Login's intent gives it whatever extras Login passed.
        return Robolectric.buildActivity(Home.class, next).setup().get();
    }

    private Home openHome() {
        return Robolectric.buildActivity(Home.class).setup().get();
    }

    private static String text(Home home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private static boolean shows(Home home, int id, String value) {
        TextView view = (TextView) home.findViewById(id);
        // A view with the right text still counts as not shown while it is hidden.
        return view.getVisibility() == View.VISIBLE && view.getText().toString().equals(value);
    }

    private static boolean hidden(Home home, int id) {
        return home.findViewById(id).getVisibility() != View.VISIBLE;
    }

    /** The toolbar's bell (the action view of action_noti). */
    private static View bell(Home home) {
        return ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_noti).getActionView();
    }

    private static boolean bellShows(Home home, String value) {
        MenuItem item = ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_noti);
        // The action item may be missing until the toolbar menu has been inflated. Returning false
        // lets waitFor retry.
        if (item == null) {
            return false;
        }
        TextView count = (TextView) item.getActionView().findViewById(R.id.notif_count);
        // A null value means the count view is expected to be hidden, and any text it holds is
        // ignored.
        return value == null ? count.getVisibility() != View.VISIBLE
                : count.getVisibility() == View.VISIBLE && count.getText().toString().equals(value);
    }

    /** Pulls the dashboard down far enough to refresh it. */
    private void pull(Home home) throws Exception {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) home.findViewById(R.id.swipeContainer);
        long t = SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f;
        // The gesture goes down at y = 10 and moves in 30-px steps to 900, with each move timed y
        // ms after the start. It lifts at 900 after 1000 ms, a drag of 890 px.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 30; y <= 900; y += 30) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, 900, 0));
        // Checking isRefreshing confirms the drag went past the layout's trigger distance before
        // the shared helper takes over.
        assertTrue(swipe.isRefreshing());
        pullToRefresh(swipe);
    }

    /** Lets the launcher badge be delivered: a launcher receiver that takes BADGE_COUNT_UPDATE. */
    private static void launcherTakesBadges() {
        ResolveInfo receiver = new ResolveInfo();
        receiver.activityInfo = new ActivityInfo();
        receiver.activityInfo.packageName = "launcher.test";
        receiver.activityInfo.name = "launcher.test.BadgeReceiver";
        // The receiver is registered for an intent that carries only the BADGE action, so
        // package-manager queries for that action resolve to it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(BADGE), receiver);
    }

    /** The count of the last launcher badge sent, or -1 when none was sent. */
    private static int lastBadge() {
        int count = -1;
        // Each matching broadcast overwrites count, so the last one wins. A badge intent with no
        // badge_count extra gives -1.
        for (Intent i : shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (BADGE.equals(i.getAction())) {
                count = i.getIntExtra("badge_count", -1);
            }
        }
        return count;
    }

    private static Intent next(Home home) {
        return shadowOf(home).getNextStartedActivity();
    }

    private static void assertOpens(Home home, Class<?> screen) {
        assertEquals(screen.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void dashboardShowsTheServerCountsAndPullToRefreshFollowsACompletedOrder() throws Exception {
        final Home home = loginToHome();
        // The server starts with 3 pending orders and 2 completed ones.
        waitFor(() -> shows(home, R.id.txt_pending_count, "3") && shows(home, R.id.txt_cmplt_count, "2"));
        assertEquals("Ravi Kumar", text(home, R.id.emp_name));
        assertEquals("101", text(home, R.id.emp_id));
        // The last-login line must show a yyyy-MM-dd date followed by a time.
        assertTrue(text(home, R.id.last_login).matches("Last login: \\d{4}-\\d\\d-\\d\\d .+"));
        assertTrue(shows(home, R.id.txt_openorder_count, "3"));
        assertTrue(shows(home, R.id.txt_cmpltorder_count, "2"));
        // Logging in registered this device's Firebase token under the first advisor on the
        // backend.
        assertTrue(backend.state().getJSONArray("advisors").getJSONObject(0).getJSONArray("devices").toString()
                .contains(FirebaseInstanceId.getInstance().getToken()));
        JSONObject saved = new JSONObject(new ReadPref(home).getHomeData());
        assertEquals(7, saved.getJSONArray("RepairTaskList").length());
        assertEquals(3, saved.getJSONArray("CurrentJobStatus").length());

        // Completing order 2001 on the backend under code 554 and pulling moves one order across:
        // pending goes from 3 to 2 and completed from 2 to 3.
        post(EMAIL, PASS, "554", new JSONObject().put("orderId", "2001"));
        pull(home);
        waitFor(() -> shows(home, R.id.txt_pending_count, "2") && shows(home, R.id.txt_cmplt_count, "3"));
        assertTrue(shows(home, R.id.txt_openorder_count, "2"));
        assertTrue(shows(home, R.id.txt_cmpltorder_count, "3"));
        assertFalse(((SwipeRefreshLayout) home.findViewById(R.id.swipeContainer)).isRefreshing());
    }

    @Test
    public void bellShowsUnreadAndTappingItClearsTheBadgeAndOpensHistory() {
        loggedIn();
        launcherTakesBadges();
        final Home home = openHome();
        waitFor(() -> bellShows(home, "1"));
        assertEquals(1, lastBadge());

        bell(home).performClick();
        // Tapping stores the server count 1 as viewed and sends a launcher badge of 0.
        assertEquals("1", new ReadPref(home).getViewNotiCount());
        assertEquals(0, lastBadge());
        assertOpens(home, NotificationHistory.class);
    }

    @Test
    public void unreadIsTheServerCountLessTheViewedCount() throws Exception {
        loggedIn();
        launcherTakesBadges();
        final Home home = openHome();
        waitFor(() -> bellShows(home, "1"));
        bell(home).performClick();

        // all viewed: the bell hides
        pull(home);
        waitFor(() -> bellShows(home, null));

        // Two messages from another account raise the server count to 3. With 1 viewed, unread is
        // 3 - 1 = 2, and both the bell and the launcher badge show 2.
        post("mech2@workshop.test", "Pass@102", "564", new JSONObject().put("EmployeeId", "101").put("Message", "Hose in stock"));
        post("mech2@workshop.test", "Pass@102", "564", new JSONObject().put("EmployeeId", "101").put("Message", "Bay 2 free"));
        pull(home);
        waitFor(() -> bellShows(home, "2"));
        assertEquals(2, lastBadge());
        assertEquals("3", new ReadPref(home).getNotiCount());
    }

    @Test
    public void zeroCountsFromTheServerHideTheBadgesTheCacheShowed() {
        loggedInAsMeiTan();
        new SavePref(RuntimeEnvironment.getApplication()).saveCompleteJobCount("5");
        // Only create runs here, so the checks below see the cached count of 5 before any server
        // answer arrives.
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class).create();
        final Home home = controller.get();
        assertTrue(shows(home, R.id.txt_cmpltorder_count, "5"));
        assertTrue(shows(home, R.id.txt_cmplt_count, "5"));
        controller.start().postCreate(null).resume().visible();
        // The server reports zero completed orders for this advisor, which hides both completed
        // badges that showed the cached 5.
        waitFor(() -> shows(home, R.id.txt_pending_count, "1") && hidden(home, R.id.txt_cmplt_count));
        assertTrue(hidden(home, R.id.txt_cmpltorder_count));
        assertTrue(shows(home, R.id.txt_openorder_count, "1"));
        assertTrue(bellShows(home, null));
    }

    @Test
    public void aFailedCallSaysPleaseTryAgainAndKeepsTheCachedCounts() {
        loggedIn();
        SavePref savePref = new SavePref(RuntimeEnvironment.getApplication());
        // The changed password makes the dashboard call fail. The cached pending 4 stays shown,
        // while the cached completed "0" and the empty notification count keep their badges and
        // the bell hidden.
        savePref.saveCustomerPass("changed");
        savePref.savePendingjobCount("4");
        savePref.saveCompleteJobCount("0");
        savePref.saveNotificationCount("");
        final Home home = openHome();
        waitFor(() -> home.findViewById(android.support.design.R.id.snackbar_text) != null);
        assertEquals("Please try again", text(home, android.support.design.R.id.snackbar_text));
        assertTrue(shows(home, R.id.txt_pending_count, "4"));
        assertTrue(shows(home, R.id.txt_openorder_count, "4"));
        assertTrue(hidden(home, R.id.txt_cmplt_count));
        assertTrue(hidden(home, R.id.txt_cmpltorder_count));
        assertTrue(bellShows(home, null));
        // After the failure, the loading spinner is hidden as well.
        assertTrue(hidden(home, R.id.progressBar3));
    }

    @Test
    public void sideMenuAndTilesOpenTheirScreens() {
        loggedIn();
        final Home home = openHome();
        waitFor(() -> shows(home, R.id.txt_openorder_count, "3"));
        assertEquals("Ravi Kumar", text(home, R.id.login_name));
        assertEquals(EMAIL, text(home, R.id.login_mail));
        assertTrue(shows(home, R.id.txt_cmpltorder_count, "2"));

        home.findViewById(R.id.next).performClick();
        assertOpens(home, OrderJoblist.class);
        home.findViewById(R.id.pending).performClick();
        assertOpens(home, OrderJoblist.class);
        home.findViewById(R.id.complete).performClick();
        assertOpens(home, CompleteJOb.class);
        home.findViewById(R.id.notii).performClick();
        assertOpens(home, SendNotification.class);
        // The toolbar's menu item opens the same screen as the tile.
        shadowOf(home).clickMenuItem(R.id.action_sndnoti);
        assertOpens(home, SendNotification.class);

        home.findViewById(R.id.rel_complteorder).performClick();
        assertOpens(home, CompleteJOb.class);
        home.findViewById(R.id.rel_noti).performClick();
        assertOpens(home, SendNotification.class);
        home.findViewById(R.id.rel_serchpart).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        assertEquals("Search Part", ((TextView) search.findViewById(R.id.text_header)).getText().toString());
        search.findViewById(R.id.img_back).performClick();
        assertFalse(search.isShowing());
        home.findViewById(R.id.rel_logout).performClick();
        // The logout entry only shows the confirm dialog. Dismissing it leaves Home running.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.txt_yes) != null);
        ShadowDialog.getLatestDialog().dismiss();
        assertFalse(home.isFinishing());

        home.findViewById(R.id.rel_notihostry).performClick();
        assertOpens(home, NotificationHistory.class);
        // Opening notification history finishes Home, and so do the home and open-order entries
        // below. A fresh Home is therefore built for each of them.
        assertTrue(home.isFinishing());
        Home again = openHome();
        again.findViewById(R.id.rel_home).performClick();
        assertOpens(again, Home.class);
        assertTrue(again.isFinishing());
        again = openHome();
        again.findViewById(R.id.rel_openorder).performClick();
        assertOpens(again, OrderJoblist.class);
        assertTrue(again.isFinishing());
    }

    @Test
    public void logoutNoKeepsHomeAndYesReturnsToLoginWithTheLastEmail() {
        Home home = loginToHome();
        home.findViewById(R.id.logout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.txt_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());
        // Choosing "no" closes the dialog and keeps the saved login token.
        assertTrue(new ReadPref(home).getLoginToken());

        home.findViewById(R.id.logout).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.txt_yes).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(home.isFinishing());
        ReadPref readPref = new ReadPref(home);
        // Choosing "yes" clears the token, customer id and password but not the email, which Login
        // shows pre-filled.
        assertFalse(readPref.getLoginToken());
        assertEquals("", readPref.getCustomerId());
        assertEquals("", readPref.getCustomerPass());
        Intent next = next(home);
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        Login login = Robolectric.buildActivity(Login.class, next).setup().get();
        assertEquals(EMAIL, ((EditText) login.findViewById(R.id.edit_eamil)).getText().toString());
    }

    @Test
    public void homeSchedulesAndStartsTheSync() {
        loggedIn();
        openHome();
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The sync repeats as an RTC_WAKEUP alarm every 300000 ms (5 minutes) and targets
        // IntentServiceSync.
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(300000, alarm.getIntervalMs());
        assertEquals(IntentServiceSync.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // Besides scheduling the alarm, opening Home also started a sync at once.
        assertNotNull(startedSync());
    }
}
