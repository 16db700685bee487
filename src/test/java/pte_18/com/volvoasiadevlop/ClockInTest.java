/*
 * Drives the clock-in screen, the order's Remarks tab and its Clock In history tab end to end,
 * against the back-end replacement whose JSON state the checks read and seed directly. Each
 * scenario logs in, opens order 2001 through the open-order list and, where needed, taps a Job
 * List row into ClockInActitvity. Submit makes that screen finish and restart itself, so the
 * helpers keep swapping in the new instance. Offline cases cut the shadow network and then read
 * the local sync tables instead of the back end. Because replies come back on other threads, every
 * read waits on the main looper first.
 */
package pte_18.com.volvoasiadevlop;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import bean.ServiceJobListBean;
import database.MyDatabase;
import fragment.ClockinHistoryFragment;
import fragment.RemarksListFragment;
import sharedpref.ReadPref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ClockInTest extends AppTestBase {

    /** Logs in, lets Home save the catalogue (unless told not to), and opens order 2001 from the open-order list. */
    private VehicleDetailFragmentActivity openOrder(boolean homeFirst) {
        // Saves the prefs a good login leaves behind, so the screens below open without a login
        // step.
        loggedIn();
        // Home fetches the operation catalogue into prefs; without it the clock-in screen has
        // nothing to put in its operation spinner (see withoutTheCatalogueNoOperationCanBeChosen).
        if (homeFirst) {
            final Home home = Robolectric.buildActivity(Home.class).setup().get();
            // The fetch answers on another thread, so this polls until the saved data is
            // non-empty.
            waitFor(() -> !new ReadPref(home).getHomeData().isEmpty());
        }
        OrderJoblist list = Robolectric.buildActivity(OrderJoblist.class).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.list_view);
        // The list fills in only after its call returns, so it has to have rows before it can be
        // searched.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // performItemClick passes a null view, which relies on the row listener using the
            // position alone to read the order and start the order screen.
            if ("2001".equals(((ServiceJobListBean) rows.getAdapter().getItem(i)).getOrderId())) {
                rows.performItemClick(null, i, 0);
            }
        }
        // The intent the list started carries the tap, and visible() lets the pager lay out its
        // tabs.
        return Robolectric.buildActivity(VehicleDetailFragmentActivity.class, shadowOf(list).getNextStartedActivity())
                .setup().visible().get();
    }

    /** Taps the clock-in button of a row on the Job List tab. */
    private ClockInActitvity clockIn(VehicleDetailFragmentActivity order, final int row) {
        final ListView jobs = (ListView) order.findViewById(R.id.expandableListView);
        // Waits for more rows than the index, so getView below has a row to build for that
        // position.
        waitFor(() -> jobs.getAdapter() != null && jobs.getAdapter().getCount() > row);
        // getView builds a fresh row view whose clock-in button is wired to the adapter's
        // listener, and that listener starts the clock-in screen.
        jobs.getAdapter().getView(row, null, jobs).findViewById(R.id.lin_clockin).performClick();
        return open(shadowOf(order).getNextStartedActivity());
    }

    private ClockInActitvity open(Intent intent) {
        final ClockInActitvity screen = Robolectric.buildActivity(ClockInActitvity.class, intent).setup().visible().get();
        // The progress bar goes GONE once the screen has finished its start-up load, so spinners
        // and lists are filled by then.
        waitFor(() -> screen.findViewById(R.id.progressBaroperation).getVisibility() == View.GONE);
        return screen;
    }

    private static List<String> items(ClockInActitvity screen, int spinnerId) {
        Spinner spinner = (Spinner) screen.findViewById(spinnerId);
        List<String> out = new ArrayList<>();
        // The null check runs on every pass, so a spinner with no adapter yields an empty list
        // rather than an error.
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            out.add(String.valueOf(spinner.getAdapter().getItem(i)));
        }
        return out;
    }

    private static void choose(ClockInActitvity screen, int spinnerId, String item) {
        ((Spinner) screen.findViewById(spinnerId)).setSelection(items(screen, spinnerId).indexOf(item));
        // Idling delivers the selection callback, which is what shows or hides the reason row and
        // the date lock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses Submit; the screen restarts itself after a step, so this returns the new one. */
    private ClockInActitvity next(final ClockInActitvity screen, final String toast) {
        // Waiting for both the finish and the matching toast means the step's reply was handled,
        // not just the click.
        screen.findViewById(R.id.img_next).performClick();
        waitFor(() -> screen.isFinishing() && toast.equals(ShadowToast.getTextOfLatestToast()));
        // The restarted screen is opened from the intent the old one started, and the helper waits
        // for its load again.
        return open(shadowOf(screen).getNextStartedActivity());
    }

    private static List<String> column(ListView list, int textId) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh through getView, so the text is what the adapter would show
            // for that position.
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
        }
        return out;
    }

    private void goOffline() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes the app's connectivity check report offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The broadcast reaches the registered receivers, which update the offline flag and
        // banner; idling delivers it.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JSONObject openEntry() throws Exception {
        JSONArray es = backend.state().getJSONArray("timeEntries");
        for (int i = 0; i < es.length(); i++) {
            // An entry counts as open when it is advisor 101's and its end date is missing;
            // optString returns "" for a missing key, so both cases match.
            if (es.getJSONObject(i).optString("advisorId").equals("101") && es.getJSONObject(i).optString("endDate").isEmpty()) {
                return es.getJSONObject(i);
            }
        }
        // Null means no open entry, which is what a finished clock-out is checked against.
        return null;
    }

    private void serverRemark(String id, String text, String time) throws Exception {
        // Written straight into the back end's state, as if another device had saved it, so the
        // app sees it only on its next fetch.
        backend.state().getJSONArray("remarks").put(new JSONObject().put("RemarksId", id).put("advisorId", "101")
                .put("orderId", "2001").put("jobId", "7001").put("Remarks", text).put("Date", "03-02-2026").put("Time", time));
    }

    /** Selects a tab of the order screen and returns its fragment's view. */
    private View tab(VehicleDetailFragmentActivity order, int position, Class<? extends Fragment> type) {
        ((TabLayout) order.findViewById(R.id.tabs)).getTabAt(position).select();
        // Idling lets the pager create the selected fragment, so it is in the manager's list
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : order.getSupportFragmentManager().getFragments()) {
            // Returns the first fragment of that type; the pager also keeps neighbouring pages, so
            // the list holds more than the one shown.
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static Dialog remarksDialog(String text) {
        // The dialog must already be showing; offline the same still-open dialog is found again.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText(text);
        // Returns the dialog so a caller can check whether the press closed it or left it open.
        dialog.findViewById(R.id.fab_signdone).performClick();
        return dialog;
    }

    @Test
    public void clockInThenClockOutOnAJob() throws Exception {
        ClockInActitvity screen = clockIn(openOrder(true), 0);
        assertEquals("WO-2001", ((TextView) screen.findViewById(R.id.txt_orderno)).getText().toString());
        assertEquals("Engine service", ((TextView) screen.findViewById(R.id.txt_jobno)).getText().toString());
        // The date field starts at today, formatted month-day-year.
        assertEquals(new SimpleDateFormat("MM-dd-yyyy").format(new Date()), ((EditText) screen.findViewById(R.id.edit_date)).getText().toString());
        // The time is on a 12-hour clock, e.g. "9:05 AM" or "12:40 PM".
        assertTrue(((EditText) screen.findViewById(R.id.edit_time)).getText().toString().matches("\\d{1,2}:\\d\\d [AP]M"));
        // Before any clock-in only the two start operations are offered.
        assertEquals(Arrays.asList("Travel Start", "Job Start"), items(screen, R.id.spinner));

        choose(screen, R.id.spinner, "Job Start");
        choose(screen, R.id.spinner_jobstatus, "In Progress");
        screen = next(screen, "Clock-In successfully");
        JSONObject entry = openEntry();
        assertEquals("7001", entry.optString("jobId"));
        // The back end records Job Start's task type on the new open entry.
        assertEquals("3", entry.optString("taskTypeId"));
        // The chosen job status reaches the order's first job in the back end.
        assertEquals("1", find("orders", "orderId", "2001").getJSONArray("jobs").getJSONObject(0).optString("statusId"));
        // Once clocked in, the spinner offers only the two ways out.
        assertEquals(Arrays.asList("Pause", "Clock Out"), items(screen, R.id.spinner));

        choose(screen, R.id.spinner, "Clock Out");
        screen = next(screen, "Clock-Out successfully");
        // Clock Out closes the entry, so no open entry remains for advisor 101.
        assertNull(openEntry());
        assertEquals(Arrays.asList("Travel Start", "Job Start"), items(screen, R.id.spinner));
        // The history lists the newest step first: Clock Out above Job Start.
        assertEquals(Arrays.asList("Clock Out", "Job Start"), column((ListView) screen.findViewById(R.id.listview), R.id.txt_operation));
    }

    @Test
    public void pauseAsksForAReasonAndResumeDoesNot() throws Exception {
        ClockInActitvity screen = clockIn(openOrder(true), 0);
        choose(screen, R.id.spinner, "Job Start");
        screen = next(screen, "Clock-In successfully");

        choose(screen, R.id.spinner, "Pause");
        // The reason row appears only once Pause is chosen.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lin_reason).getVisibility());
        assertEquals(Arrays.asList("Waiting for parts", "Lunch break", "Customer approval"), items(screen, R.id.spinner_reason));
        choose(screen, R.id.spinner_reason, "Lunch break");
        screen = next(screen, "Operation saved: Pause");
        // The pause changes the same open entry rather than closing it, so openEntry still finds
        // it with the pause's task type and reason.
        assertEquals("4", openEntry().optString("taskTypeId"));
        assertEquals("32", openEntry().optString("reasonId"));

        assertEquals(Arrays.asList("Resume", "Clock Out"), items(screen, R.id.spinner));
        // After a pause the spinner offers Resume, and choosing it keeps the reason row hidden.
        assertFalse(screen.findViewById(R.id.lin_reason).isShown());
    }

    @Test
    public void clockedInOnAnotherJobShowsTheDialogAndPostsNothing() throws Exception {
        VehicleDetailFragmentActivity order = openOrder(true);
        ClockInActitvity screen = clockIn(order, 0);
        choose(screen, R.id.spinner, "Job Start");
        next(screen, "Clock-In successfully");

        // The second row's job is tapped while the first job is still clocked in.
        screen = clockIn(order, 1);
        assertEquals("Hydraulic check", ((TextView) screen.findViewById(R.id.txt_jobno)).getText().toString());
        // The count of requests answered so far proves below that the refused submit sent none.
        int answered = backend.answered();
        screen.findViewById(R.id.img_next).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("You are already Clock-In on : WO-2001 for Job Name: Engine service. Please Clock-Out first.",
                ((TextView) dialog.findViewById(R.id.txt_)).getText().toString());
        // txt_no only dismisses the dialog; the screen stays open for another choice.
        dialog.findViewById(R.id.txt_no).performClick();
        assertFalse(dialog.isShowing());
        // No request went out, and the open entry still belongs to the first job.
        assertEquals(answered, backend.answered());
        assertEquals("7001", openEntry().optString("jobId"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void withoutTheCatalogueNoOperationCanBeChosen() throws Exception {
        // Home is skipped, so no catalogue was saved and the spinner stays empty.
        ClockInActitvity screen = clockIn(openOrder(false), 0);
        assertEquals(0, items(screen, R.id.spinner).size());
        screen.findViewById(R.id.img_next).performClick();
        // Submit with no operation is refused before any request, so no entry opens.
        assertEquals("Please select Operation", ShadowToast.getTextOfLatestToast());
        assertNull(openEntry());
        // With no operation chosen the date picker still opens; only Travel Start locks the date.
        screen.findViewById(R.id.img_cal).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
    }

    @Test
    public void travelStartKeepsTodayOtherOperationsPickADate() {
        ClockInActitvity screen = clockIn(openOrder(true), 0);
        choose(screen, R.id.spinner, "Travel Start");
        screen.findViewById(R.id.img_cal).performClick();
        // Travel Start keeps the date at today: a toast replaces the picker.
        assertEquals("You can not change the date due to Travel Start", ShadowToast.getTextOfLatestToast());
        // No dialog was shown at all.
        assertNull(ShadowDialog.getLatestDialog());

        choose(screen, R.id.spinner, "Job Start");
        screen.findViewById(R.id.img_cal).performClick();
        // For other operations the picker opens preset to today's date.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.YEAR), picker.getDatePicker().getYear());
        assertEquals(today.get(Calendar.MONTH), picker.getDatePicker().getMonth());
        assertEquals(today.get(Calendar.DAY_OF_MONTH), picker.getDatePicker().getDayOfMonth());
    }

    @Test
    public void offlineStepsAreQueuedWithTheirReason() throws Exception {
        VehicleDetailFragmentActivity order = openOrder(true);
        // The order was opened online first, so the job list is already loaded when the network
        // drops.
        goOffline();
        ClockInActitvity screen = clockIn(order, 0);
        // The offline banner shows on the new screen.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lin_netConnection).getVisibility());
        // The operations still come from the catalogue saved in prefs.
        assertEquals(Arrays.asList("Travel Start", "Job Start"), items(screen, R.id.spinner));
        choose(screen, R.id.spinner, "Job Start");
        // Offline the step is confirmed with a different toast and is saved locally.
        screen = next(screen, "ClockIn Sucessfully");
        clockIn(order, 1).findViewById(R.id.img_next).performClick();
        String other = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_)).getText().toString();
        // The already-clocked-in check still refuses the second job offline, from what was saved
        // locally.
        assertTrue(other, other.startsWith("You are already Clock-In on : WO-2001 for Job Name: Engine service"));

        assertEquals(Arrays.asList("Pause", "Clock Out"), items(screen, R.id.spinner));
        choose(screen, R.id.spinner, "Pause");
        choose(screen, R.id.spinner_reason, "Customer approval");
        // No restart is awaited here; the check reads the queue right after the click.
        screen.findViewById(R.id.img_next).performClick();

        Cursor queued = new MyDatabase(screen).getAll_ClockINSync();
        List<String> rows = new ArrayList<>();
        while (queued.moveToNext()) {
            rows.add(queued.getString(queued.getColumnIndex("jobid")) + "/" + queued.getString(queued.getColumnIndex("selecttypeid"))
                    + "/" + queued.getString(queued.getColumnIndex("reasonid")));
        }
        queued.close();
        // Each queued row holds job/task type/reason: Job Start queues no reason, and the pause
        // carries the id of the chosen reason.
        assertEquals(Arrays.asList("7001/3/", "7001/4/33"), rows);
        // Nothing reached the back end while offline.
        assertNull(find("timeEntries", "orderId", "2001"));
    }

    @Test
    public void addARemarkFromTheClockInScreen() throws Exception {
        ClockInActitvity screen = clockIn(openOrder(true), 0);
        shadowOf(screen).clickMenuItem(R.id.action_remarks);
        final Dialog dialog = remarksDialog("Belt worn, replaced");
        // The dialog closes only after the server answered, so the checks below see the saved
        // remark.
        waitFor(() -> !dialog.isShowing());
        assertEquals("Remarks saved", ShadowToast.getTextOfLatestToast());
        JSONObject saved = find("remarks", "Remarks", "Belt worn, replaced");
        assertEquals("2001", saved.optString("orderId"));
        assertEquals("7001", saved.optString("jobId"));
        // A successful save is also kept locally under the order.
        assertEquals("Belt worn, replaced", new MyDatabase(screen).get_ClockInRemarks("2001").get(0).getRemarks());
    }

    @Test
    public void emptyRemarkIsRefusedAndAnOfflineOneIsQueued() throws Exception {
        ClockInActitvity screen = clockIn(openOrder(true), 0);
        int remarks = backend.state().getJSONArray("remarks").length();
        // lin_remakrs opens the same remarks dialog as the menu item.
        screen.findViewById(R.id.lin_remakrs).performClick();
        Dialog dialog = remarksDialog("");
        // An empty remark is refused with a toast; the dialog stays open and nothing is saved.
        assertEquals("Please enter remarks", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(0, new MyDatabase(screen).get_ClockInRemarks("2001").size());

        goOffline();
        // The dialog from the refused attempt is still open and is reused.
        remarksDialog("Waiting on hose");
        // Offline the remark is queued with a toast, and the dialog closes.
        assertEquals("It will sync automaticaly when device connect", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        Cursor queued = new MyDatabase(screen).getAll_ClockINRemarksSYNC();
        assertTrue(queued.moveToFirst());
        assertEquals("Waiting on hose", queued.getString(queued.getColumnIndex("clockinremarks")));
        assertEquals("2001", queued.getString(queued.getColumnIndex("orderid")));
        queued.close();
        // The back end's list is unchanged, so the remark is held only in the sync table.
        assertEquals(remarks, backend.state().getJSONArray("remarks").length());
    }

    @Test
    public void remarksTabListsTheOrdersRemarksAndDeletesOne() throws Exception {
        VehicleDetailFragmentActivity order = openOrder(false);
        final View empty = tab(order, 6, RemarksListFragment.class);
        // Waits for the fetch to end before reading the empty-state text.
        waitFor(() -> empty.findViewById(R.id.progressBar2).getVisibility() == View.GONE);
        TextView none = (TextView) empty.findViewById(R.id.txt_nohistory);
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals("No Remarks Found", none.getText().toString());

        serverRemark("9002", "Hose leaking at the pump", "10:30 AM");
        serverRemark("9001", "Oil level low", "9:15 AM");
        // a failed entry ahead of them is not listed and leaves the first listed remark its date
        backend.state().getJSONArray("remarks").put(new JSONObject().put("RemarksId", "9000").put("orderId", "2001")
                .put("Status", "Fail").put("Date", "03-02-2026").put("Time", "8:00 AM"));
        // A new order screen builds new tabs, which fetch the remarks again and pick up the
        // entries just added.
        order = Robolectric.buildActivity(VehicleDetailFragmentActivity.class, order.getIntent()).setup().visible().get();
        final ListView list = (ListView) tab(order, 6, RemarksListFragment.class).findViewById(R.id.listview_servicehistory);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The failed entry is left out, leaving two rows.
        assertEquals(Arrays.asList("Oil level low", "Hose leaking at the pump"), column(list, R.id.txt_remarks));
        // Both remarks share a date, and only the first listed row shows it; the next row's date
        // is blank.
        assertEquals(Arrays.asList("03-02-2026", ""), column(list, R.id.txt_date));
        assertEquals("Engine service", column(list, R.id.txt_jobname).get(0));

        // Deleting the first row removes it from the back end.
        list.getAdapter().getView(0, null, list).findViewById(R.id.img_delete).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("Remarks deleted", ShadowToast.getTextOfLatestToast());
        assertNull(find("remarks", "RemarksId", "9001"));
        // The remaining row becomes the first and now shows the date itself.
        assertEquals(Arrays.asList("03-02-2026"), column(list, R.id.txt_date));
        // One remark remains in the local copy for the order.
        assertEquals(1, new MyDatabase(order).get_ClockInRemarks("2001").size());
    }

    @Test
    public void leavingTheOrderBeforeItsClockInHistoryAndServiceHistoryComeIsNoCrash() throws Exception {
        // An entry with only order and job ids is enough to give the Clock In tab something to
        // fetch.
        backend.state().getJSONArray("timeEntries").put(new JSONObject().put("orderId", "2001").put("jobId", "7001"));
        ActivityController<VehicleDetailFragmentActivity> order = Robolectric.buildActivity(VehicleDetailFragmentActivity.class,
                openOrder(false).getIntent()).setup().visible();
        // progressBar3 going GONE marks the Job List tab's load as finished.
        waitFor(() -> order.get().findViewById(R.id.progressBar3).getVisibility() == View.GONE);
        // the Clock In and Service History tabs ask; the user leaves before the answers are shown
        ((TabLayout) order.get().findViewById(R.id.tabs)).getTabAt(2).select();
        ((TabLayout) order.get().findViewById(R.id.tabs)).getTabAt(7).select();
        // The screen is destroyed while the Clock In and Service History calls are still pending.
        order.pause().stop().destroy();
        // Runs every queued call through to its answer; passing means no answer touched a
        // destroyed screen.
        afterQueuedCalls();
    }

    @Test
    public void offlineDeleteIsQueuedAndTheRowGoes() throws Exception {
        serverRemark("9001", "Oil level low", "9:15 AM");
        VehicleDetailFragmentActivity order = openOrder(false);
        final ListView list = (ListView) tab(order, 6, RemarksListFragment.class).findViewById(R.id.listview_servicehistory);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        goOffline();
        list.getAdapter().getView(0, null, list).findViewById(R.id.img_delete).performClick();
        // Offline the row is removed from the list at once, without waiting for a reply.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("It will sync automaticaly when device connect", ShadowToast.getTextOfLatestToast());
        Cursor queued = new MyDatabase(order).getAll_ClockINRemarksDeleteSYNC();
        assertTrue(queued.moveToFirst());
        // The delete is queued by the remark's id.
        assertEquals("9001", queued.getString(queued.getColumnIndex("clockinremarksid")));
        queued.close();
        // The remark is still on the back end until the queue syncs.
        assertEquals("Oil level low", find("remarks", "RemarksId", "9001").optString("Remarks"));
    }

    @Test
    public void clockInHistoryTabShowsTheOrdersTimeEntries() throws Exception {
        JSONArray es = backend.state().getJSONArray("timeEntries");
        // Two closed entries for the same job and date, a Job Start and then a Pause, are seeded.
        es.put(new JSONObject().put("id", "9101").put("advisorId", "101").put("orderId", "2001").put("jobId", "7001")
                .put("taskTypeId", "3").put("reasonId", "").put("startDate", "03-02-2026").put("startTime", "9:00 AM")
                .put("endDate", "03-02-2026").put("endTime", "12:00 PM"));
        es.put(new JSONObject().put("id", "9102").put("advisorId", "101").put("orderId", "2001").put("jobId", "7001")
                .put("taskTypeId", "4").put("reasonId", "32").put("startDate", "03-02-2026").put("startTime", "12:00 PM")
                .put("endDate", "03-02-2026").put("endTime", "12:45 PM"));
        // a failed entry ahead of them is not listed and leaves the first listed entry its date
        es.put(new JSONObject().put("orderId", "2001").put("jobId", "7001").put("Status", "Fail")
                .put("startDate", "03-02-2026").put("startTime", "8:00 AM"));
        VehicleDetailFragmentActivity order = openOrder(false);
        final ListView list = (ListView) tab(order, 2, ClockinHistoryFragment.class).findViewById(R.id.listview_clockinhistory);
        // The failed entry is not listed, so two rows are expected.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        // The job name is joined to the date, and the date appears only on the first row of that
        // day.
        assertEquals(Arrays.asList("Engine service | 03-02-2026", "Engine service | "), column(list, R.id.job_date));
        // Each task type id is shown as its operation name.
        assertEquals(Arrays.asList("Job Start", "Pause"), column(list, R.id.txt_oudate));
        assertEquals(Arrays.asList("ClockIn Time: 9:00 AM", "ClockIn Time: 12:00 PM"), column(list, R.id.txt_intime));
        int green = order.getResources().getColor(R.color.green_color);
        // The first row's duration is green and the second's is another colour.
        assertEquals(green, ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txt_duration)).getCurrentTextColor());
        assertFalse(green == ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.txt_duration)).getCurrentTextColor());
        // The second row's job-and-date line is GONE, though its text is still set.
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.job_date).getVisibility());
    }
}
