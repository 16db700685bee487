/*
 * Exercises the offline sync path from start to finish. Each test logs in, fills the local
 * database queues through queueOfflineWork, launches Home and runs the sync, then polls queued()
 * until the expected rows have gone, and checks the records the back end holds. The db field is
 * set only by queueOfflineWork, so queued() and direct inserts must come after it.
 */
package service;

import android.database.Cursor;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import database.MyDatabase;
import pte_18.com.volvoasiadevlop.AppTestBase;
import pte_18.com.volvoasiadevlop.Home;
import sharedpref.SavePref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class IntentServiceSyncTest extends AppTestBase {

    /**
     * Assigned in queueOfflineWork and read afterwards by queued() and by the third test.
     */
    private MyDatabase db;

    /** Queues what the screens queue offline: a final submit without mechanic signature, clock steps, a remark and a remark deletion. */
    private void queueOfflineWork() {
        db = new MyDatabase(RuntimeEnvironment.getApplication());
        db.insert_data_submit("2001", "", "", "Alignment,Rotation", "", "Brake Pad", "", "", "", "", "", "", "", "All good", "1500",
                "Submit", "", "", null, null);
        db.insert_lastall_clockinsync("2001", "Job Start", "12-12-2026", "9:00 AM", "7001", "3", "", "clockIn", "");
        db.insert_lastall_clockinsync("2001", "Pause", "12-12-2026", "9:30 AM", "7001", "4", "32", "clockOut", "");
        db.insert_lastall_clockinsync("2001", "Clock Out", "12-12-2026", "10:00 AM", "7001", "7", "", "clockOut", "");
        db.insert_clockinremarksSync("2001", "7001", "Engine service", "Oil topped up", "12-12-2026", "9:05 AM");
        db.insert_clockinremarksDeletSync("1901", "4101");
    }

    /** Runs the service the way Home starts it. */
    private void runSyncAsHomeStartsIt() {
        Robolectric.buildActivity(Home.class).setup();
        runSync();
    }

    /**
     * Counts rows still waiting: every clock step, remark and remark-deletion row, plus each
     * submit row whose finalsubmit is "Submit". After queueOfflineWork alone this is 3 + 1 + 1 + 1
     * = 6, the figure the refused-calls test expects.
     */
    private int queued() {
        int n = db.getAll_ClockINSync().getCount() + db.getAll_ClockINRemarksSYNC().getCount()
                + db.getAll_ClockINRemarksDeleteSYNC().getCount();
        Cursor c = db.getAllSubmitdataForSync();
        while (c.moveToNext()) {
            if ("Submit".equalsIgnoreCase(c.getString(c.getColumnIndex("finalsubmit")))) n++;
        }
        return n;
    }

    @Test
    public void queuedWorkReachesTheServerAndLeavesTheQueue() throws Exception {
        loggedIn();
        queueOfflineWork();
        runSyncAsHomeStartsIt();
        // All six rows must have left the queue before the back end's records are checked.
        waitFor(() -> queued() == 0);

        assertEquals("completed", find("orders", "orderId", "2001").optString("status"));
        JSONObject entry = find("timeEntries", "jobId", "7001");
        // each queued step arrives in order with its own values: job start, pause with its reason, clock out
        assertEquals("3", entry.optString("taskTypeId"));
        assertEquals("9:30 AM", entry.optString("endTime"));
        // The pause entry is found by its start time. It carries reason 32 and was closed by the
        // 10:00 AM clock out.
        JSONObject pause = find("timeEntries", "startTime", "9:30 AM");
        assertEquals("32", pause.optString("reasonId"));
        assertEquals("10:00 AM", pause.optString("endTime"));
        assertEquals("2001", find("remarks", "Remarks", "Oil topped up").optString("orderId"));
        // 4101 is the id the queued deletion names, so no remark with that id may remain.
        assertNull(find("remarks", "RemarksId", "4101"));
    }

    @Test
    public void refusedCallsLeaveEveryRowQueued() throws Exception {
        loggedIn();
        // A wrong stored password makes every call fail authentication, so no row should leave the
        // queue.
        new SavePref(RuntimeEnvironment.getApplication()).saveCustomerPass("wrong");
        queueOfflineWork();
        runSyncAsHomeStartsIt();
        // the submit, the clock-in, the remark and the deletion are each refused
        waitFor(() -> backend.answered() >= 5);
        // The short wait after the answers arrive gives any queue removal they would trigger time
        // to happen before the rows are counted.
        Thread.sleep(300);
        assertEquals(6, queued());
        // Order 2001 was never completed on the back end.
        assertEquals("open", find("orders", "orderId", "2001").optString("status"));
    }

    @Test
    public void aFailedSubmitStaysQueuedWhileTheOtherQueuesGoOn() throws Exception {
        loggedIn();
        queueOfflineWork();
        // This extra submit is expected to fail, so it is the one row that queued() should still
        // count.
        db.insert_data_submit("9999", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "Submit", "", "", null, null);
        runSyncAsHomeStartsIt();
        waitFor(() -> queued() == 1);
        Thread.sleep(300);
        assertEquals(1, queued());
        assertEquals("completed", find("orders", "orderId", "2001").optString("status"));
    }
}
