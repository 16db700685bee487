/*
 * Covers messages between two advisors: sending to a colleague, the recipient's badge count and
 * history, push messages raised through the messaging service, refusals of incomplete sends, and
 * the cached fallback when the server cannot be reached. Screens are built from the intents Home
 * records, and each test waits for the lists to load before checking them. Stored messages are
 * counted on the test backend through backend.state().
 */
package pte_18.com.volvoasiadevlop;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import sharedpref.ReadPref;
import util.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class NotificationTest extends AppTestBase {

    private Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private TextView badge(Home home) {
        return (TextView) home.findViewById(R.id.notif_count);
    }

    /**
     * Checks that the intent targets SendNotification, then waits until the spinner holds more
     * than its first entry; position 0 is no colleague, since a send with it selected is refused.
     */
    private SendNotification openSend(Intent intent) {
        assertEquals(SendNotification.class.getName(), intent.getComponent().getClassName());
        final SendNotification s = Robolectric.buildActivity(SendNotification.class, intent).setup().get();
        final Spinner spinner = (Spinner) s.findViewById(R.id.spinner_emp);
        waitFor(() -> spinner.getCount() > 1);
        return s;
    }

    /**
     * Waits only for an adapter to be set, which happens whether or not the history is empty.
     */
    private ListView openHistory(Intent intent) {
        assertEquals(NotificationHistory.class.getName(), intent.getComponent().getClassName());
        NotificationHistory h = Robolectric.buildActivity(NotificationHistory.class, intent).setup().get();
        final ListView list = (ListView) h.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    @SuppressWarnings("unchecked")
    private String row(ListView list, int i, String key) {
        return ((Map<String, String>) list.getAdapter().getItem(i)).get(key);
    }

    /**
     * Compared before and after the refused sends to show nothing reached the backend.
     */
    private int notifications() throws Exception {
        return backend.state().getJSONArray("notifications").length();
    }

    @Test
    public void sentMessageIsInTheColleaguesHistoryAndCount() throws Exception {
        // Ravi Kumar sends to Mei Tan; logged in as Mei Tan, Home's badge reads 1 and her history
        // lists that message with the sender as title.
        loggedIn();
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.findViewById(R.id.notii).performClick();
        final SendNotification send = openSend(shadowOf(home).getNextStartedActivity());
        Spinner spinner = (Spinner) send.findViewById(R.id.spinner_emp);
        assertEquals("Mei Tan", spinner.getItemAtPosition(1));
        spinner.setSelection(1);
        final EditText message = (EditText) send.findViewById(R.id.edit_message);
        message.setText("Bring the torque wrench to bay 2");
        send.findViewById(R.id.btn_send).performClick();
        waitFor(() -> "Notification sent".equals(ShadowToast.getTextOfLatestToast()));
        // A successful send clears the message field.
        assertEquals("", message.getText().toString());

        loggedInAsMeiTan();
        Home meiHome = Robolectric.buildActivity(Home.class).setup().get();
        // The badge is checked for being shown as well as for its text, so the wait ends only once
        // the count is visible.
        waitFor(() -> badge(meiHome) != null && badge(meiHome).isShown() && "1".equals(badge(meiHome).getText().toString()));
        meiHome.findViewById(R.id.rel_notihostry).performClick();
        ListView list = openHistory(shadowOf(meiHome).getNextStartedActivity());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Ravi Kumar", row(list, 0, "Title"));
        assertEquals("Bring the torque wrench to bay 2", row(list, 0, "Message"));
    }

    @Test
    public void pushShowsOneNotificationOpeningHistoryOnlyWhileLoggedIn() throws Exception {
        // "my_custom_key" becomes the notification text and "my_custom_key2" its title, as the
        // asserts below check.
        Intent push = new Intent(app(), MyFFirebaseMessagingService.class)
                .putExtra("my_custom_key", "WO-2003 is ready for delivery").putExtra("my_custom_key2", "Mei Tan");
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Robolectric.buildService(MyFFirebaseMessagingService.class, push).create().startCommand(0, 1);
        // Before anyone logs in the same push posts nothing.
        assertEquals(0, shadowOf(manager).size());

        loggedIn();
        Robolectric.buildService(MyFFirebaseMessagingService.class, push).create().startCommand(0, 1);
        assertEquals(1, shadowOf(manager).size());
        Notification n = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Mei Tan", shadowOf(n).getContentTitle().toString());
        assertEquals("WO-2003 is ready for delivery", shadowOf(n).getContentText().toString());

        // Firing the content intent records an activity start on the application, which opens
        // NotificationHistory.
        n.contentIntent.send();
        Intent opened = shadowOf(app()).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(NotificationHistory.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void sendRefusesNoColleagueAndEmptyMessage() throws Exception {
        loggedIn();
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // The menu item opens the same send screen as the button on Home.
        shadowOf(home).clickMenuItem(R.id.action_sndnoti);
        SendNotification send = openSend(shadowOf(home).getNextStartedActivity());
        int stored = notifications();
        ((EditText) send.findViewById(R.id.edit_message)).setText("Lunch at one?");
        send.findViewById(R.id.btn_send).performClick();
        assertEquals("Please select Employee", ShadowToast.getTextOfLatestToast());

        ((Spinner) send.findViewById(R.id.spinner_emp)).setSelection(1);
        ((EditText) send.findViewById(R.id.edit_message)).setText("   ");
        send.findViewById(R.id.btn_send).performClick();
        assertEquals("Please enter message", ShadowToast.getTextOfLatestToast());
        assertEquals(stored, notifications());
    }

    @Test
    public void colleaguesAndHistoryComeFromTheirCacheWhenTheServerIsUnreachable() throws Exception {
        // A first pass online fills the caches: the colleague list saved as JSON under
        // "EmployeeList" and the history opened once.
        loggedIn();
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.findViewById(R.id.rel_noti).performClick();
        openSend(shadowOf(home).getNextStartedActivity());
        JSONArray cachedEmployees = new JSONObject(new ReadPref(home).getEmpList()).getJSONArray("EmployeeList");
        assertEquals("102", cachedEmployees.getJSONObject(0).getString("EmployeeId"));
        openHistory(new Intent(home, NotificationHistory.class));

        // Port 1 on the loopback address has no server listening, so each request from here on
        // fails.
        Constants.URL = "http://127.0.0.1:1/app/site/hosting/restlet.nl?";
        SendNotification send = Robolectric.buildActivity(SendNotification.class).setup().get();
        // The spinner is filled from the cache straight away, with no wait.
        assertEquals("Mei Tan", ((Spinner) send.findViewById(R.id.spinner_emp)).getItemAtPosition(1));
        NotificationHistory h = Robolectric.buildActivity(NotificationHistory.class).setup().get();
        // History shows the failure toast and still lists the cached row.
        waitFor(() -> "Please try again".equals(ShadowToast.getTextOfLatestToast()));
        ListView list = (ListView) h.findViewById(R.id.list_view);
        assertEquals("Loader WO-2002 parts have arrived", row(list, 0, "Message"));
        assertEquals("03-04-2025 3:00 PM", row(list, 0, "DateTime"));
    }

    @Test
    public void historyWithoutNotificationsShowsTheEmptyText() {
        // Mei Tan starts with no messages, so the list is empty and the empty-text view is shown.
        loggedInAsMeiTan();
        NotificationHistory h = Robolectric.buildActivity(NotificationHistory.class).setup().get();
        final TextView empty = (TextView) h.findViewById(R.id.txt_nonoti);
        final ListView list = (ListView) h.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No Notification Found", empty.getText().toString());
    }
}
