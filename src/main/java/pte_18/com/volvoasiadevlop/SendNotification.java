/*
 * The colleague list is parsed from the cache first, then fetched once in onCreate. A newer reply
 * rebuilds the two parallel lists and the spinner, and it is cached. Sending checks the spinner
 * position and the trimmed text, then runs a GET behind BackgroundTask's dialog with the
 * colleague's id and the URL-encoded message. The server's Message is shown as a toast, and the
 * text box is cleared only on Status "Pass".
 */
package pte_18.com.volvoasiadevlop;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import bgtask.BackgroundTask;
import bgtask.BackgroundTaskNoDilog;
import bgtask.BackgroundTaskResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sharedpref.ReadPref;
import sharedpref.SavePref;

import util.Constants;

/**
 * Sends a short message to a colleague. The colleague list comes from the server and is kept in
 * preferences, so the last list is offered while the server is asked again.
 */
public class SendNotification extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {
    Toolbar tool_bar;
    Spinner spinner_emp;
    EditText edit_message;
    Button btn_send;
    LinearLayout lin_netConnection;
    ReadPref readPref;
    SavePref savePref;
    /**
     * Parallel lists; index 0 is the "Select Employee" prompt with an empty id.
     */
    ArrayList<String> list_empId, list_empName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_notification);

        readPref = new ReadPref(this);
        savePref = new SavePref(this);
        tool_bar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(tool_bar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        lin_netConnection = (LinearLayout) findViewById(R.id.lin_netConnection);
        Constants.chrck_connection(ConnectivityReceiver.isConnected(), lin_netConnection);

        spinner_emp = (Spinner) findViewById(R.id.spinner_emp);
        edit_message = (EditText) findViewById(R.id.edit_message);
        btn_send = (Button) findViewById(R.id.btn_send);

        // Parsed before the request so the spinner is filled from the cache while the server
        // answers.
        parse_employee(readPref.getEmpList());
        // Fetched only here, not in onResume, so the list is refreshed once per creation of this
        // screen.
        new BackgroundTaskNoDilog(Constants.URL + "script=563&deploy=1", this,
                readPref.getCustomerEmail(), readPref.getCustomerPass(), webresult_emp).execute();

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fun_send();
            }
        });
    }

    BackgroundTaskResult webresult_emp = new BackgroundTaskResult() {
        @Override
        public void webResult(String result) {
            if (!result.equalsIgnoreCase("")) {
                // Cached before parse; the parse rebuilds the spinner and resets its selection.
                savePref.saveEmpList(result);
                parse_employee(result);
            }
        }
    };

    /**
     * Fills the spinner from an "EmployeeList" reply, skipping entries with Status "Fail". An
     * empty or broken reply leaves only the prompt.
     */
    private void parse_employee(String result) {
        // Both lists are rebuilt together and get entries in the same steps, so an index means the
        // same colleague in each.
        list_empId = new ArrayList<>();
        list_empName = new ArrayList<>();
        list_empId.add("");
        list_empName.add("Select Employee");
        try {
            JSONArray jsonArray = new JSONObject(result).getJSONArray("EmployeeList");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (!jsonObject.optString("Status").equalsIgnoreCase("Fail")) {
                    list_empId.add(jsonObject.optString("EmployeeId"));
                    list_empName.add(jsonObject.optString("EmployeeName"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Setting a new adapter puts the spinner back on its first item. A reply that lands after
        // the user has picked someone therefore returns the spinner to the prompt.
        ArrayAdapter<String> aa = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list_empName);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_emp.setAdapter(aa);
    }

    private void fun_send() {
        // Position 0 is the prompt, and an empty spinner gives -1, so the check below rejects
        // both.
        int position = spinner_emp.getSelectedItemPosition();
        // Trimmed, so a message of only spaces counts as empty.
        String message = edit_message.getText().toString().trim();
        if (position <= 0) {
            Constants.showToast(this, "Please select Employee");
        } else if (message.equalsIgnoreCase("")) {
            Constants.showToast(this, "Please enter message");
        } else {
            try {
                // Only the message is URL-encoded, as UTF-8, so "see you" is sent as "see+you".
                // The id goes in as stored.
                new BackgroundTask(Constants.URL + "script=564&deploy=1&EmployeeId=" + list_empId.get(position)
                        + "&Message=" + URLEncoder.encode(message, "UTF-8"), this,
                        readPref.getCustomerEmail(), readPref.getCustomerPass(), webresult_send).execute();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    BackgroundTaskResult webresult_send = new BackgroundTaskResult() {
        @Override
        public void webResult(String result) {
            // An empty result means a failed request or a non-2xx answer, and nothing was cleared.
            if (result.equalsIgnoreCase("")) {
                Constants.showToast(SendNotification.this, "Please try again");
                return;
            }
            try {
                JSONObject jobj = new JSONObject(result);
                // The server's Message is shown whatever the Status is. A reply without one shows
                // an empty toast.
                Constants.showToast(SendNotification.this, jobj.optString("Message"));
                // Only the text is cleared on "Pass"; the chosen colleague stays selected for a
                // follow-up.
                if (jobj.optString("Status").equalsIgnoreCase("Pass")) {
                    edit_message.setText("");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Only registers for connectivity changes. Unlike the list screens, nothing is reloaded on
        // resume.
        MyApplication.getInstance().setConnectivityListener(this);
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
