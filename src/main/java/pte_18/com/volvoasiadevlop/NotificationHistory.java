/*
 * onResume shows any cached reply at once and always asks the server again. A successful reply is
 * cached and redrawn, while an empty one only shows a toast. Rows are plain maps bound by a
 * SimpleAdapter, so there is no bean or custom adapter. An offline banner follows connectivity
 * changes once this screen registers in onResume.
 */
package pte_18.com.volvoasiadevlop;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import bgtask.BackgroundTaskNoDilog;
import bgtask.BackgroundTaskResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sharedpref.ReadPref;
import sharedpref.SavePref;

import util.Constants;

/**
 * Lists the notifications sent to the signed-in user, in the order the server gives them (newest
 * first). The last reply is kept in preferences and shown while the server is asked again, and
 * when it cannot be reached.
 */
public class NotificationHistory extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {
    Toolbar tool_bar;
    ListView list_view;
    TextView txt_nonoti;
    LinearLayout lin_netConnection;
    ReadPref readPref;
    SavePref savePref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_history);

        readPref = new ReadPref(this);
        savePref = new SavePref(this);
        tool_bar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(tool_bar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        lin_netConnection = (LinearLayout) findViewById(R.id.lin_netConnection);
        // The banner starts from the current state and is kept current by
        // onNetworkConnectionChanged.
        Constants.chrck_connection(ConnectivityReceiver.isConnected(), lin_netConnection);

        list_view = (ListView) findViewById(R.id.list_view);
        txt_nonoti = (TextView) findViewById(R.id.txt_nonoti);
        // The text is set here, but whether the message shows is decided only in parse.
        txt_nonoti.setText("No Notification Found");
    }

    private void fun_callApi() {
        // Sent without a dialog, so a cached list stays usable while the request runs.
        new BackgroundTaskNoDilog(Constants.URL + "script=560&deploy=1",
                this, readPref.getCustomerEmail(), readPref.getCustomerPass(), webresult).execute();
    }

    BackgroundTaskResult webresult = new BackgroundTaskResult() {
        @Override
        public void webResult(String result) {
            // On failure the cached list, if any, stays on screen, and the toast only asks the
            // user to retry.
            if (!result.equalsIgnoreCase("")) {
                // Cached before parse, so even a reply that fails to parse becomes the cache.
                savePref.saveNotificationHostory(result);
                parse(result);
            } else {
                Constants.showToast(NotificationHistory.this, "Please try again");
            }
        }
    };

    /**
     * Shows the "NotificationList" entries, skipping those with Status "Fail".
     */
    private void parse(String result) {
        try {
            // A missing "NotificationList" throws JSONException. The catch then leaves the current
            // adapter and empty message unchanged.
            JSONArray jsonArray = new JSONObject(result).getJSONArray("NotificationList");
            ArrayList<Map<String, String>> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (!jsonObject.optString("Status").equalsIgnoreCase("Fail")) {
                    // A new map per row. Its keys must match the from-array given to SimpleAdapter
                    // below.
                    Map<String, String> row = new HashMap<>();
                    row.put("Title", jsonObject.optString("Title"));
                    row.put("Message", jsonObject.optString("Message"));
                    // Date and Time are joined with one space. When both are missing the cell
                    // holds just that space.
                    row.put("DateTime", jsonObject.optString("Date") + " " + jsonObject.optString("Time"));
                    list.add(row);
                }
            }
            // The two arrays pair up by index: Title to txt_title, Message to txt_message,
            // DateTime to txt_datetime.
            list_view.setAdapter(new SimpleAdapter(this, list, R.layout.notification_listing,
                    new String[]{"Title", "Message", "DateTime"},
                    new int[]{R.id.txt_title, R.id.txt_message, R.id.txt_datetime}));
            // The empty message shows only after a reply parses into zero kept rows.
            if (list.size() > 0) {
                txt_nonoti.setVisibility(View.GONE);
            } else {
                txt_nonoti.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getInstance().setConnectivityListener(this);
        // No spinner here, so with an empty cache the screen stays blank until the reply arrives.
        if (!readPref.getNotificationHostory().equalsIgnoreCase("")) {
            parse(readPref.getNotificationHostory());
        }
        // Runs on every resume, so returning to this screen always refreshes it.
        fun_callApi();
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        Constants.chrck_connection(isConnected, lin_netConnection);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
