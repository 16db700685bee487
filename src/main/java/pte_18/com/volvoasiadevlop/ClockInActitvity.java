/*
 * Runs the clock-in and clock-out screen for one job of an order. It lists the job's earlier clock
 * entries, offers the next operations allowed after the last one, an optional reason and a job
 * status, and records the chosen date and time. Everything starts from last_operationIDServer,
 * which comes from a server call (funCallAPI_GetLastOperation, then parse_lastoparation) when
 * online, or from the local database or preferences when offline. Only after it is set does
 * parse_tasktyperesoncode build the operation list from the cached home data. Submitting goes to
 * the server through the inner BgPostClockInSubmit when connected, or into local sync tables and
 * preference flags when not, and both paths reload the screen by restarting this activity.
 */
package pte_18.com.volvoasiadevlop;

import adapter.ClockInAdapter;
import adapter.OperationClockinDropdownAdapter;
import adapter.ReasonClockInDropdwonAdapter;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import bean.ClockInBean;
import bean.ClockInReasonBEan;
import bean.NextOperClockInBean;
import bean.RepairTaskClockinBEan;

import bgtask.BackgroundTaskNoDilog;
import bgtask.BackgroundTaskResult;
import bgtask.BgPostClockInRemarks;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import database.MyDatabase;

import java.io.IOException;
import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sharedpref.ReadPref;
import sharedpref.ReadPrefForLocatioon;
import sharedpref.SavePref;
import sharedpref.SavePrefForLocation;

import util.Constants;

/**
 * Implements the connectivity listener so that network changes update isConnected, which decides
 * between the server branch and the local-database branch each time Next or the remarks button is
 * pressed.
 */
public class ClockInActitvity extends AppCompatActivity implements View.OnClickListener, ConnectivityReceiver.ConnectivityReceiverListener {

    EditText edit_date, edit_time;
    ProgressDialog progressDialog;
    Button img_next;
    ImageView img_cal, img_time;
    Spinner spinner, spinner_jobstatus, spinner_reason;
    /**
     * list_jobStastusId and list_jobStatusNAme are parallel lists that share indexes, so a job
     * status spinner position maps straight to its id.
     */
    ArrayList<String> list_spinervalue, list_reasonId, list_reasonTitle, list_jobStastusId, list_jobStatusNAme;
    ListView listview;
    MyDatabase myDatabase;
    NextOperClockInBean nextOperClockInBean;
    RepairTaskClockinBEan repairTaskClockinBEan;
    ClockInReasonBEan clockInReasonBEan;
    ArrayList<ClockInBean> list_clockin;
    ArrayList<ClockInReasonBEan> list_clockInReasonBEan, list_reason_haspmap;
    ArrayList<NextOperClockInBean> list_nextOperClockInBean, list_selectoperabase_haspmap;
    ArrayList<RepairTaskClockinBEan> list_repairtaskbean;
    /**
     * hashmap_ maps a task type name to the next operations offered after that type.
     * hashmap_reason maps a task type id to its reason codes and is filled only for types whose
     * ReasonCheck is T.
     */
    HashMap<String, ArrayList<NextOperClockInBean>> hashmap_;
    HashMap<String, ArrayList<ClockInReasonBEan>> hashmap_reason;
    ClockInAdapter adapter;

    SavePref savePref;
    ReadPref readPref;
    SavePrefForLocation savePrefForLocation;
    ReadPrefForLocatioon readPrefForLocatioon;

    /**
     * These decide which picker variant opens. While they are empty, date and time are limited
     * relative to now; once set, they are limited relative to the last operation.
     */
    String getLastDate = "", getLastTime = "";
    /**
     * select_reason_id goes into the local database rows and select_reason_id_server into the
     * server JSON. The spinner handlers always set both together, and both are reset to empty when
     * the chosen operation needs no reason.
     */
    String select_reason_id = "";
    /**
     * isConnected is seeded in onCreate and then kept current by onNetworkConnectionChanged.
     */
    boolean isSubmit = true, isConnected = true;
    LinearLayout lin_reason, lin_lastoperation, lin_remakrs, lin_netConnection;
    ProgressBar progressBarjob, progress_lastoperation, progressBaroperation;
    Dialog dialog_reamrks;
    TextView txt_orderno, txt_jobno;
    /**
     * cYear, cMonth and cDay hold today's date, captured once in onCreate, and the date pickers
     * open on it. sYear, sMonth and sDay hold the last picked date.
     */
    int cYear, cMonth, cDay;
    int sYear, sMonth, sDay;
    /**
     * last_operationIDServer is the task type id of the latest clock entry. It selects which next
     * operations the operation spinner lists, and it falls back to 6 when no value is known.
     */
    String current_date, current_time, last_clockInIdServer = "", last_operationIDServer = "";
    Spinner spinner_job;
    /**
     * Set by the operation spinner. An empty select_operation_name_server blocks submission in
     * onClick.
     */
    String select_operation_id_server = "", select_operation_name_server = "";
    String select_reason_id_server = "";
    String job_id = "", job_name = "", order_no = "";
    /**
     * Id from the job status spinner. It stays empty while the blank first entry is chosen.
     */
    String currentjobStatusId = "";

    /**
     * Wires the views, reads the job from the intent extras job_name, job_Id and order_no, fills
     * in today's date and time, then loads data. The load order matters because
     * parse_tasktyperesoncode needs last_operationIDServer to be set already.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clock_in);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Shared progress dialog, shown only while remarks are posted; the submit request creates
        // its own dialog.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait..");
        progressDialog.setCanceledOnTouchOutside(false);

        list_spinervalue = new ArrayList<>();
        myDatabase = new MyDatabase(this);
        savePref = new SavePref(this);
        readPref = new ReadPref(this);
        savePrefForLocation = new SavePrefForLocation(this);
        readPrefForLocatioon = new ReadPrefForLocatioon(this);

        edit_date = (EditText) findViewById(R.id.edit_date);
        edit_time = (EditText) findViewById(R.id.edit_time);
        img_next = (Button) findViewById(R.id.img_next);
        img_cal = (ImageView) findViewById(R.id.img_cal);
        img_time = (ImageView) findViewById(R.id.img_time);
        spinner = (Spinner) findViewById(R.id.spinner);
        listview = (ListView) findViewById(R.id.listview);
        txt_orderno = (TextView) findViewById(R.id.txt_orderno);
        txt_jobno = (TextView) findViewById(R.id.txt_jobno);
        lin_reason = (LinearLayout) findViewById(R.id.lin_reason);
        spinner_reason = (Spinner) findViewById(R.id.spinner_reason);
        spinner_job = (Spinner) findViewById(R.id.spinner_job);
        spinner_jobstatus = (Spinner) findViewById(R.id.spinner_jobstatus);
        lin_lastoperation = (LinearLayout) findViewById(R.id.lin_lastoperation);
        lin_remakrs = (LinearLayout) findViewById(R.id.lin_remakrs);
        progressBarjob = (ProgressBar) findViewById(R.id.progressBarjob);
        progress_lastoperation = (ProgressBar) findViewById(R.id.progress_lastoperation);
        progressBaroperation = (ProgressBar) findViewById(R.id.progressBaroperation);
        lin_netConnection = (LinearLayout) findViewById(R.id.lin_netConnection);

        // Connectivity is read once here to pick the load path. Later changes affect only submits
        // and remarks.
        isConnected = ConnectivityReceiver.isConnected();
        Constants.chrck_connection(isConnected, lin_netConnection);

        img_next.setOnClickListener(this);
        img_cal.setOnClickListener(this);
        img_time.setOnClickListener(this);
        lin_remakrs.setOnClickListener(this);

        job_name = getIntent().getStringExtra("job_name");
        job_id = getIntent().getStringExtra("job_Id");
        order_no = getIntent().getStringExtra("order_no");
        txt_jobno.setText(job_name);
        txt_orderno.setText(order_no);


        // Both formats matter downstream: MM-dd-yyyy is parsed back by the pickers and compared
        // with current_date, and h:mm a is split apart by fun_openTimeLastNotBlank. For example,
        // 3:05 in the afternoon shows as 3:05 PM.
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("MM-dd-yyyy");
        current_date = df.format(c);
        edit_date.setText(current_date);

        SimpleDateFormat df_time = new SimpleDateFormat("h:mm a");
        current_time = df_time.format(c);
        edit_time.setText(current_time);
        Calendar calendar = Calendar.getInstance();
        cYear = calendar.get(Calendar.YEAR);
        cMonth = calendar.get(Calendar.MONTH);
        cDay = calendar.get(Calendar.DAY_OF_MONTH);

        // Job statuses are parsed whenever cached home data exists, whether or not the device is
        // online.
        if (!readPref.getHomeData().equalsIgnoreCase("")) {
            /*fetch current job status*/
            parse_currentjobStatus(readPref.getHomeData());
        }

        // Online, the operation spinner is built only after the last-operation call returns,
        // inside parse_lastoparation.
        if (isConnected) {
            funCallAPI_GetLastOperation();


            fun_getLastAllClockInFromDB_ONLINE();
        } else {

            // Offline, this must run first because it sets last_operationIDServer, which
            // parse_tasktyperesoncode reads to choose the operation list.
            fun_getLastAllClockInFromDB_OFFLINE();

            if (!readPref.getHomeData().equalsIgnoreCase("")) {
                parse_tasktyperesoncode(readPref.getHomeData());
            } else {
                Constants.showToast(ClockInActitvity.this, "Please on your internet connection for First time sync");
            }
        }
    }

    /**
     * Lists the job's earlier clock entries from the local database and hides the section when
     * there are none. last_operationIDServer is left for the server call to supply.
     */
    private void fun_getLastAllClockInFromDB_ONLINE() {

        list_clockin = myDatabase.getAll_ClockIN_LastOperation(job_id);
        if (list_clockin.size() > 0 && list_clockin != null) {
            lin_lastoperation.setVisibility(View.VISIBLE);
            adapter = new ClockInAdapter(this, R.layout.clockin_listing, list_clockin);
            listview.setAdapter(adapter);
        } else {
            lin_lastoperation.setVisibility(View.GONE);
        }
    }

    /**
     * Same listing as the online variant, but it also supplies last_operationIDServer. It uses the
     * operation id of the first stored entry, else the saved LastClockInStatusId preference, else
     * 6.
     */
    private void fun_getLastAllClockInFromDB_OFFLINE() {

        list_clockin = myDatabase.getAll_ClockIN_LastOperation(job_id);
        if (list_clockin.size() > 0 && list_clockin != null) {
            // Takes index 0, so the ordering of the database query decides which entry counts as
            // the last one.
            last_operationIDServer = list_clockin.get(0).getOperationId();
            lin_lastoperation.setVisibility(View.VISIBLE);
            adapter = new ClockInAdapter(this, R.layout.clockin_listing, list_clockin);
            listview.setAdapter(adapter);
        } else {
            last_operationIDServer = readPref.getClockInSelectLAstStatusID();
            if (last_operationIDServer.equalsIgnoreCase("")) {
                last_operationIDServer = "6";
            }
            lin_lastoperation.setVisibility(View.GONE);
        }


    }


    /**
     * Up navigation just closes this screen and returns to whatever started it.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Routes clicks for the calendar and clock icons, the remarks row and Next. In onCreate only
     * img_next, img_cal, img_time and lin_remakrs are registered with this listener.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.edit_date:

                // With no last-operation date the picker is bounded by today; otherwise it is
                // bounded by that date.
                if (getLastDate.equalsIgnoreCase("")) {
                    fun_openDate();
                } else {
                    fun_openDateLastNotBlank();
                }

                break;
            case R.id.img_cal:

                if (getLastDate.equalsIgnoreCase("")) {
                    fun_openDate();
                } else {
                    fun_openDateLastNotBlank();
                }


                break;

            case R.id.edit_time:

                if (getLastTime.equalsIgnoreCase("")) {
                    fun_openTime();
                } else {
                    fun_openTimeLastNotBlank();
                }
                break;
            case R.id.img_time:

                if (getLastTime.equalsIgnoreCase("")) {
                    fun_openTime();
                } else {
                    fun_openTime();
                }
                break;
            case R.id.lin_remakrs:
                fun_OpenDilog_Remarks();
                break;
            // Next either clocks in or clocks out, based on the saved already-clocked-in flag and
            // its job id. No flag means clock in, a flag for this job means clock out, and a flag
            // for another job shows a warning dialog instead.
            case R.id.img_next:

                if (!select_operation_name_server.equalsIgnoreCase("")) {
                    if (isConnected) {

                        if (readPref.getAlreadyClockin().equalsIgnoreCase("")) {
                            // Flag 1 is sent when no clock-in is recorded. The response handler
                            // parse_submit then writes the new state.
                            new BgPostClockInSubmit(webresult_submit, "1");

                        } else {

                            if (job_id.equalsIgnoreCase(readPref.getAlreadyClockinJobId())) {
                                // Flag 2 is sent when the recorded clock-in belongs to this job,
                                // which is the case the offline branch records as clockOut.
                                new BgPostClockInSubmit(webresult_submit, "2");
                            } else {
                                fun_OpenDilog_alreadyclockin();
                            }


                        }

                    } else {

                        // Offline, the state is kept locally in three places: a sync row tagged
                        // clockIn or clockOut for later upload, the preference flags, and a
                        // history row so the entry appears in the list after the restart.
                        if (readPref.getAlreadyClockin().equalsIgnoreCase("")) {

                            myDatabase.insert_lastall_clockinsync(readPref.getClickedOrderId(),
                                    select_operation_name_server, edit_date.getText().toString(),
                                    edit_time.getText().toString(), job_id, select_operation_id_server, select_reason_id, "clockIn", currentjobStatusId);

                            // Storing the job id, job number and order number lets other jobs
                            // detect this clock-in, and lets fun_OpenDilog_alreadyclockin name it.
                            savePref.saveAlreadyClockin("yes");
                            savePref.saveAlreadyClockinJobId(job_id);
                            savePref.saveAlreadyClockinJobNo(job_name);
                            savePref.saveAlreadyClockinOrderNo(order_no);
                            myDatabase.insert_lastall_clockin(readPref.getClickedOrderId(),
                                    select_operation_name_server, edit_date.getText().toString(),
                                    edit_time.getText().toString(), job_id, select_operation_id_server, select_reason_id, order_no, job_name);
                            Constants.showToast(ClockInActitvity.this, "ClockIn Sucessfully");

                            // finish followed by startActivity with the same intent reloads the
                            // screen, so the new history row and state are shown.
                            finish();
                            startActivity(getIntent());
                        } else {

                            if (job_id.equalsIgnoreCase(readPref.getAlreadyClockinJobId())) {
                                myDatabase.insert_lastall_clockinsync(readPref.getClickedOrderId(),
                                        select_operation_name_server, edit_date.getText().toString(),
                                        edit_time.getText().toString(), job_id, select_operation_id_server, select_reason_id, "clockOut", currentjobStatusId);

                                // Clock-out clears only the flag and the job id. The job number
                                // and order number keep their old values until the next clock-in
                                // overwrites them.
                                savePref.saveAlreadyClockin("");
                                savePref.saveAlreadyClockinJobId("");
                                Constants.showToast(ClockInActitvity.this, "ClockOut Sucessfully");
                                myDatabase.insert_lastall_clockin(readPref.getClickedOrderId(),
                                        select_operation_name_server, edit_date.getText().toString(),
                                        edit_time.getText().toString(), job_id, select_operation_id_server, select_reason_id, order_no, job_name);
                                finish();
                                startActivity(getIntent());
                            } else {
                                fun_OpenDilog_alreadyclockin();
                            }

                        }
                    }
                } else {
                    Constants.showToast(this, "Please select Operation");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Warns that another job holds the clock-in, naming its order and job number from preferences
     * in bold through Html.fromHtml. The only action is to dismiss.
     */
    public void fun_OpenDilog_alreadyclockin() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_alreadyclockin);
        TextView txt_ = (TextView) dialog.findViewById(R.id.txt_);

        String sourceString = "You are already Clock-In on : " + "<b>" + readPref.getAlreadyClockinOrderNo() + "</b> "
                + " for Job Name: " + "<b>" + readPref.getAlreadyClockinJobNo() + "</b>" + ". Please Clock-Out first.";

        txt_.setText(Html.fromHtml(sourceString));
        TextView txt_no = (TextView) dialog.findViewById(R.id.txt_no);

        txt_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Builds a new remarks dialog on each call and keeps it in dialog_reamrks, so parse_remarks
     * can close it after a successful post.
     */
    public void fun_OpenDilog_Remarks() {
        dialog_reamrks = new Dialog(this);
        dialog_reamrks.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_reamrks.setContentView(R.layout.dialog_clockinremarks);
        LinearLayout lin_close = (LinearLayout) dialog_reamrks.findViewById(R.id.lin_close);
        final EditText edit = (EditText) dialog_reamrks.findViewById(R.id.edit);
        final ImageView img_clear_edit = (ImageView) dialog_reamrks.findViewById(R.id.img_clear_edit);
        FloatingActionButton fab_signdone = (FloatingActionButton) dialog_reamrks.findViewById(R.id.fab_signdone);

        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Only reveals the clear icon. It is hidden again by the clear button, not by
                // deleting the text.
                if (!s.toString().equalsIgnoreCase("")) {
                    img_clear_edit.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        lin_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_reamrks.dismiss();
            }
        });

        img_clear_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                img_clear_edit.setVisibility(View.GONE);
                edit.setText("");
            }
        });

        fab_signdone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empty remarks are refused with a toast and nothing is stored. Otherwise a local
                // remarks row is written before the online or offline branch runs.
                if (!edit.getText().toString().equalsIgnoreCase("")) {

                    // The date column is filled only for the first remark of a day. When the saved
                    // remark date already equals current_date the row gets an empty date;
                    // otherwise the date is saved to preferences and written.
                    if (readPref.getClockinRemrskDate().equalsIgnoreCase(current_date)) {
                        myDatabase.insert_clockinremarks(readPref.getClickedOrderId(), job_id, job_name, edit.getText().toString(), "", current_time, "");
                    } else {
                        savePref.saveClockinRemrskDate(current_date);
                        myDatabase.insert_clockinremarks(readPref.getClickedOrderId(), job_id, job_name, edit.getText().toString(), current_date, current_time, "");
                    }

                    // Online, the dialog stays open until parse_remarks sees Pass. Offline, a sync
                    // row is queued and the dialog closes at once.
                    if (isConnected) {
                        progressDialog.show();
                        new BgPostClockInRemarks(ClockInActitvity.this, webresult_remarks, edit.getText().toString(), readPref.getClickedOrderId(), job_id, current_time, current_date);
                    } else {
                        myDatabase.insert_clockinremarksSync(readPref.getClickedOrderId(), job_id, job_name, edit.getText().toString(), current_date, current_time);
                        dialog_reamrks.dismiss();
                        Constants.showToast(ClockInActitvity.this, "It will sync automaticaly when device connect");
                    }


                } else {
                    Constants.showToast(ClockInActitvity.this, "Please enter remarks");
                }
            }
        });
        dialog_reamrks.show();
    }

    /**
     * Callback for the remarks post. A failed request arrives as an empty result, and the progress
     * dialog is closed in every case.
     */
    BackgroundTaskResult webresult_remarks = new BackgroundTaskResult() {
        @Override
        public void webResult(String result) {
            progressDialog.dismiss();
            if (!result.equalsIgnoreCase("")) {
                parse_remarks(result);
            } else {
                showToast("Please try again");
            }
        }
    };

    /**
     * Shows the server Message either way, but only Status Pass closes the dialog. Malformed JSON
     * is only logged, which leaves the dialog open.
     */
    private void parse_remarks(String result) {

        try {
            JSONObject jobj = new JSONObject(result);
            if (jobj.optString("Status").equalsIgnoreCase("Pass")) {
                showToast(jobj.optString("Message"));
                dialog_reamrks.dismiss();
            } else {
                showToast(jobj.optString("Message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Callback given to BgPostClockInSubmit. It runs on OkHttp's callback thread, which is why
     * messages go through showToast. The request's own dialog is already dismissed by the time it
     * runs.
     */
    BackgroundTaskResult webresult_submit = new BackgroundTaskResult() {
        @Override
        public void webResult(String result) {
            if (!result.equalsIgnoreCase("")) {
                parse_submit(result);
            } else {
                showToast("Please try again");
            }
        }
    };

    /**
     * On Pass, the entry is added to local history and the clock-in state is replaced by what the
     * server returns (ClockIn, its job id, job number, order text and last status id). So the
     * server, not the flag that was sent, decides whether the user is now clocked in.
     */
    private void parse_submit(String result) {

        try {
            JSONObject jobj = new JSONObject(result);
            if (jobj.optString("Status").equalsIgnoreCase("Pass")) {
                myDatabase.insert_lastall_clockin(readPref.getClickedOrderId(),
                        select_operation_name_server, edit_date.getText().toString(),
                        edit_time.getText().toString(), job_id, select_operation_id_server, select_reason_id, order_no, job_name);
                /*already clockin or not*/

                String ClockIN = jobj.optString("ClockIn");
                String ClockInJobId = jobj.optString("ClockInJobId");
                String LastClockInStatusId = jobj.optString("LastClockInStatusId");
                String ClockInJobNo = jobj.optString("ClockInJobNo");
                String ClockInOrderNo = jobj.optString("ClockInOrderText");
                savePref.saveAlreadyClockinJobNo(ClockInJobNo);
                savePref.saveAlreadyClockin(ClockIN);
                savePref.saveAlreadyClockinJobId(ClockInJobId);
                // Saving LastClockInStatusId here lets the offline path pick the right operations
                // later, when the local history is empty.
                savePref.saveClockInSelectLAstStatusID(LastClockInStatusId);
                savePref.saveAlreadyClockinSYNC(ClockIN);
                savePref.saveAlreadyClockinOrderNo(ClockInOrderNo);
                showToast(jobj.optString("Message"));

                finish();
                startActivity(getIntent());
            } else {
                showToast(jobj.optString("Message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the toast to the main thread, so it works from network callbacks as well as from UI
     * handlers.
     */
    public void showToast(final String msg) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Constants.showToast(ClockInActitvity.this, msg);
            }
        });
    }

    /**
     * Time picker used while there is no last-operation time. It opens on the current hour and
     * minute in 12-hour mode.
     */
    private void fun_openTime() {
        //Select Current Time
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        final TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(ClockInActitvity.this, android.R.style.Theme_Holo_Light_Dialog, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                try {
                    Calendar datetime = Calendar.getInstance();
                    Calendar c = Calendar.getInstance();
                    datetime.set(Calendar.HOUR_OF_DAY, selectedHour);
                    datetime.set(Calendar.MINUTE, selectedMinute);
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("h:mm a");
                    // java.sql.Time built from these fields formats through h:mm a, so hour 14 and
                    // minute 30 become 2:30 PM.
                    Time time = new Time(selectedHour, selectedMinute, 0);
                    String s = simpleDateFormat.format(time);
                    SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
                    Date set_date = sdf.parse(edit_date.getText().toString());
                    Date currentDate = sdf.parse(current_date);

                    // When the chosen date is later than today, any time is accepted. When it is
                    // today, the time is checked against now; for example, picking 9:00 AM at
                    // 10:00 AM shows the toast and leaves the field unchanged.
                    if (compareTo(set_date, currentDate) > 0)  // date1>date2
                    {
                        edit_time.setText(s);
                    } else if (datetime.getTimeInMillis() >= c.getTimeInMillis()) {
                        //it's after current
                        edit_time.setText(s);
                    } else {
                        //it's before current'
                        Constants.showToast(ClockInActitvity.this, "Please select current or greater time");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, hour, minute, false);
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.clockin_menu, menu);
        return true;
    }

    /**
     * home here is a menu item id from clockin_menu, separate from the Up button handled in
     * onSupportNavigateUp. CLEAR_TOP brings an existing Home back to the top and drops the screens
     * above it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;

        switch (item.getItemId()) {
            case R.id.home:
                Intent intent_home = new Intent(this, Home.class);
                intent_home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent_home);
                finish();
                break;
            case R.id.action_remarks:
                fun_OpenDilog_Remarks();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    /**
     * Time picker for when a last-operation time exists. Its start is parsed from current_time:
     * for example, 3:05 PM splits on the colon into 3 and 05 PM, then on the space to give minute
     * 5.
     */
    private void fun_openTimeLastNotBlank() {
        String[] arr_time = current_time.split(":");
        int hour = Integer.parseInt(arr_time[0]);
        String[] arr_min = arr_time[1].split(" ");
        int minute = Integer.parseInt(arr_min[0]);

        final TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(ClockInActitvity.this, android.R.style.Theme_Holo_Light_Dialog, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                try {
                    Calendar datetime = Calendar.getInstance();
                    datetime.set(Calendar.HOUR_OF_DAY, selectedHour);
                    datetime.set(Calendar.MINUTE, selectedMinute);
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("h:mm a");
                    Time time = new Time(selectedHour, selectedMinute, 0);
                    String select_time = simpleDateFormat.format(time);
                    SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
                    Date set_date = sdf.parse(edit_date.getText().toString());
                    Date getLastDateee = sdf.parse(getLastDate);


                    // After the last operation's date, any time passes. On or before that date,
                    // the picked time is compared as formatted text against getLastTime and
                    // accepted when it does not sort lower.
                    if (compareTo(set_date, getLastDateee) > 0)  // date1>date2
                    {
                        edit_time.setText(select_time);
                    } else if (select_time.compareTo(getLastTime) >= 0) {
                        //select time is greater
                        edit_time.setText(select_time);
                    } else {
                        //it's before the last operation
                        Constants.showToast(ClockInActitvity.this, "Time should be greater from last operation");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, hour, minute, false);
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();
    }

    /**
     * Returns the millisecond difference, and only its sign is used: positive means date1 is
     * later. Both inputs come from the same MM-dd-yyyy parse, so two dates on the same day give 0.
     */
    public long compareTo(Date date1, Date date2) {
        return date1.getTime() - date2.getTime();
    }

    /**
     * Blocked entirely while the selected operation is Travel Start. Otherwise the range runs from
     * now to seven days ahead, and subtracting one second keeps today's date selectable.
     */
    private void fun_openDate() {

        // String.valueOf turns a missing selection into the text null instead of throwing.
        if (!String.valueOf(spinner.getSelectedItem()).equalsIgnoreCase("Travel Start")) {
            DatePickerDialog datePickerDialog = new DatePickerDialog(
                    ClockInActitvity.this, onDateSet, cYear, cMonth, cDay);
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() + 604800000);
            /* 604800000 = 7 days */
            datePickerDialog.show();
        } else {
            Constants.showToast(ClockInActitvity.this, "You can not change the date due to Travel Start");
        }

    }

    /**
     * Rebuilds the picked date as text and reformats it to the screen's MM-dd-yyyy form.
     * monthOfYear is zero-based, so month 0 with day 5 gives 1-5-year, which parses and formats to
     * 01-05-year.
     */
    private DatePickerDialog.OnDateSetListener onDateSet = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            try {
                sYear = year;
                sMonth = monthOfYear;
                sDay = dayOfMonth;
                StringBuilder dob = new StringBuilder();
                dob.append(sMonth + 1).append("-").append(sDay).append("-").append(sYear);
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
                Date set_date = sdf.parse(dob.toString());
                edit_date.setText(sdf.format(set_date));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Like fun_openDate, but the minimum is the last operation's date parsed from getLastDate. A
     * parse failure or a missing selection is caught, and then no picker appears.
     */
    private void fun_openDateLastNotBlank() {

        try {

            if (!spinner.getSelectedItem().toString().equalsIgnoreCase("Travel Start")) {
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
                Date set_date = sdf.parse(getLastDate);
                DatePickerDialog datePickerDialog = new DatePickerDialog(
                        ClockInActitvity.this, onDateSetLastnotBlank, cYear, cMonth, cDay);
                datePickerDialog.getDatePicker().setMinDate(set_date.getTime());
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() + 604800000);
                /* 604800000 = 7 days */
                datePickerDialog.show();
            } else {
                Constants.showToast(ClockInActitvity.this, "You can not change the date due to Travel Start");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same conversion as onDateSet: zero-based month plus one, parsed and reformatted to
     * MM-dd-yyyy before it is shown.
     */
    private DatePickerDialog.OnDateSetListener onDateSetLastnotBlank = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            try {
                sYear = year;
                sMonth = monthOfYear;
                sDay = dayOfMonth;
                StringBuilder dob = new StringBuilder();
                dob.append(sMonth + 1).append("-").append(sDay).append("-").append(sYear);
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
                Date set_date = sdf.parse(dob.toString());
                edit_date.setText(sdf.format(set_date));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Fills the job status spinner from the CurrentJobStatus array of the cached home data. A
     * blank entry is inserted at index 0 in both lists, so spinner positions index the id list
     * directly and the default choice sends an empty status.
     */
    private void parse_currentjobStatus(String res) {

        try {

            JSONObject jobj = new JSONObject(res);
            JSONArray jsonArray = jobj.getJSONArray("CurrentJobStatus");
            list_jobStastusId = new ArrayList<>();
            list_jobStatusNAme = new ArrayList<>();

            list_jobStastusId.add("");
            list_jobStatusNAme.add("");
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    list_jobStastusId.add(jsonObject.optString("CurrentJobStatusId"));
                    list_jobStatusNAme.add(jsonObject.optString("CurrentJobStatusName"));
                }

                // The listener is attached only when statuses exist. With an empty array the
                // spinner shows just the blank entry and currentjobStatusId stays empty.
                spinner_jobstatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        currentjobStatusId = list_jobStastusId.get(position);
                    }

                    @Override
                    public void onNothingSelected(
                            AdapterView<?> parent) {
                    }
                });
            }
            ArrayAdapter aa = new ArrayAdapter(this, android.R.layout.simple_spinner_item, list_jobStatusNAme);
            aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_jobstatus.setAdapter(aa);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads RepairTaskList from the cached home data and builds two lookups per task type: its
     * next operations keyed by name and, when ReasonCheck is T, its reason codes keyed by id. It
     * then puts in the operation spinner only the next operations of the task type whose id
     * matches last_operationIDServer.
     */
    private void parse_tasktyperesoncode(String res) {

        try {

            progressBaroperation.setVisibility(View.GONE);
            JSONObject jobj = new JSONObject(res);
            JSONArray jsonArray = jobj.getJSONArray("RepairTaskList");
            if (jsonArray.length() > 0) {
                list_repairtaskbean = new ArrayList<>();
                list_selectoperabase_haspmap = new ArrayList<>();
                list_reason_haspmap = new ArrayList<>();
                hashmap_ = new HashMap<>();
                hashmap_reason = new HashMap<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    repairTaskClockinBEan = new RepairTaskClockinBEan(jsonObject.optString("TaskTypeId"),
                            jsonObject.optString("TaskTypeName"),
                            jsonObject.optString("ReasonCheck"));

                    // Each task type is appended in loop order, so list_repairtaskbean.get(i)
                    // below is the bean just built.
                    list_repairtaskbean.add(repairTaskClockinBEan);

                    JSONArray jsonArray_JobTaskList = jsonObject.getJSONArray("JobTaskList");
                    if (jsonArray_JobTaskList.length() > 0) {
                        list_nextOperClockInBean = new ArrayList<>();
                        for (int j = 0; j < jsonArray_JobTaskList.length(); j++) {
                            JSONObject jsonObject_jobtask = jsonArray_JobTaskList.getJSONObject(j);
                            nextOperClockInBean = new NextOperClockInBean(jsonObject_jobtask.optString("NexTypeId"),
                                    jsonObject_jobtask.optString("NextTypeName"));
                            list_nextOperClockInBean.add(nextOperClockInBean);
                        }
                        // Keys are type names, so when two task types share a name only the later
                        // list is kept. Types with an empty JobTaskList get no entry.
                        hashmap_.put(list_repairtaskbean.get(i).getTaskTypeName(), list_nextOperClockInBean);

                    }

                    JSONArray jsonArray_resoncodelist = jsonObject.getJSONArray("ReasonCodeList");

                    if (jsonArray_resoncodelist.length() > 0) {
                        list_clockInReasonBEan = new ArrayList<>();
                        for (int j = 0; j < jsonArray_resoncodelist.length(); j++) {
                            JSONObject jsonObject_jobtask = jsonArray_resoncodelist.getJSONObject(j);
                            clockInReasonBEan = new ClockInReasonBEan(jsonObject_jobtask.optString("ReasonCodeId"),
                                    jsonObject_jobtask.optString("ReasonCodeName"));
                            list_clockInReasonBEan.add(clockInReasonBEan);
                        }

                        // Reason lists are parsed for every type but stored only when ReasonCheck
                        // is T, which the operation listener checks again.
                        if (list_repairtaskbean.get(i).getReasonCheck().equalsIgnoreCase("T")) {
                            hashmap_reason.put(list_repairtaskbean.get(i).getTaskTypeId(), list_clockInReasonBEan);
                        }


                    }
                }

                // If no task type matches, the list created above stays empty and the spinner
                // shows nothing. For example, with last_operationIDServer 6 the spinner lists the
                // operations stored under the name of the type whose TaskTypeId is 6.
                for (int j = 0; j < list_repairtaskbean.size(); j++) {

                    if (list_repairtaskbean.get(j).getTaskTypeId().equalsIgnoreCase(last_operationIDServer)) {
                        list_selectoperabase_haspmap = hashmap_.get(list_repairtaskbean.get(j).getTaskTypeName());
                        break;
                    }

                }

                // Choosing an operation records its id and name, then looks for a task type with
                // the same id to decide whether a reason is needed. ReasonCheck T shows the reason
                // spinner; anything else hides it and clears both reason ids. An operation id that
                // matches no type leaves the reason state as it was.
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        select_operation_id_server = list_selectoperabase_haspmap.get(position).getNexTypeId();
                        select_operation_name_server = list_selectoperabase_haspmap.get(position).getNextTypeName();
                        for (int i = 0; i < list_repairtaskbean.size(); i++) {
                            if (select_operation_id_server.equalsIgnoreCase(list_repairtaskbean.get(i).getTaskTypeId())) {
                                if (list_repairtaskbean.get(i).getReasonCheck().equalsIgnoreCase("T")) {
                                    list_reason_haspmap = hashmap_reason.get(list_repairtaskbean.get(i).getTaskTypeId());
                                    fun_setValueReasonDropDown();
                                } else {
                                    select_reason_id = select_reason_id_server = "";
                                    lin_reason.setVisibility(View.INVISIBLE);
                                }

                                break;
                            }

                        }

                    }

                    @Override
                    public void onNothingSelected(
                            AdapterView<?> parent) {
                    }
                });


                // The adapter is set after the listener, so the spinner's initial selection of the
                // first entry also runs the listener and fills the selection fields without any
                // user action.
                OperationClockinDropdownAdapter aa = new OperationClockinDropdownAdapter(this,R.layout.custom_dropdown_listing, list_selectoperabase_haspmap);

                spinner.setAdapter(aa);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the reason row and binds the reason spinner to list_reason_haspmap. Positions map
     * directly into that list, so the stored reason id follows the visible choice.
     */
    private void fun_setValueReasonDropDown() {
        lin_reason.setVisibility(View.VISIBLE);

        spinner_reason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                select_reason_id = select_reason_id_server = list_reason_haspmap.get(position).getReasonCodeId();
            }

            @Override
            public void onNothingSelected(
                    AdapterView<?> parent) {
            }
        });


        // With a null or empty list, the spinner's adapter is not replaced.
        if (list_reason_haspmap != null && list_reason_haspmap.size() > 0) {

            ReasonClockInDropdwonAdapter aa = new ReasonClockInDropdwonAdapter(this,R.layout.custom_dropdown_listing, list_reason_haspmap);
            spinner_reason.setAdapter(aa);

        }
    }

    /**
     * Starts the request for the last clock-in status using the stored customer credentials. The
     * result arrives in webResult_lastoperation, and the progress bar spins until then.
     */
    private void funCallAPI_GetLastOperation() {
        progressBaroperation.setVisibility(View.VISIBLE);
        BackgroundTaskNoDilog bgtask = new BackgroundTaskNoDilog(Constants.URL + "script=550&deploy=1",
                ClockInActitvity.this, readPref.getCustomerEmail(),
                readPref.getCustomerPass(), webResult_lastoperation);
        bgtask.execute();
    }

    /**
     * An empty result means the call failed, and the operation list is then not built for this
     * visit.
     */
    BackgroundTaskResult webResult_lastoperation = new BackgroundTaskResult() {
        @Override
        public void webResult(String result) {
            if (!result.equalsIgnoreCase("")) {
                parse_lastoparation(result);
            } else {
                Constants.showToast(ClockInActitvity.this, getResources().getString(R.string.please_try_again));
            }

            progressBaroperation.setVisibility(View.GONE);
        }
    };

    /**
     * Stores the last status id and the clock link id from the response, defaulting the id to 6
     * when it is absent. Only then does it build the operation spinner from cached home data, so
     * the spinner can pick the matching next operations.
     */
    private void parse_lastoparation(String res) {

        try {
            progressBaroperation.setVisibility(View.GONE);
            JSONObject jobj = new JSONObject(res);
            last_operationIDServer = jobj.optString("LastClockInStatusId");
            last_clockInIdServer = jobj.optString("ClockLinkId");

            if (last_operationIDServer.equalsIgnoreCase("")) {
                last_operationIDServer = "6";
            }

            if (!readPref.getHomeData().equalsIgnoreCase("")) {
                parse_tasktyperesoncode(readPref.getHomeData());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Registers on every resume so this screen receives connectivity changes while it is visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        // register connection status listener
        MyApplication.getInstance().setConnectivityListener(this);
    }

    /**
     * Updates the flag used by Next and remarks and toggles the no-connection banner. Data already
     * loaded is not reloaded.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

        this.isConnected = isConnected;
        Constants.chrck_connection(isConnected, lin_netConnection);
    }


    /**
     * Posts one clock-in or clock-out to the server as JSON. Creating an instance starts the
     * request immediately behind a blocking progress dialog, and the result comes back through the
     * given BackgroundTaskResult, with an empty string for any failure.
     */
    public class BgPostClockInSubmit {

        /**
         * A new OkHttp client per submit. Its timeouts are set in POST before the call is built.
         */
        private final OkHttpClient mClient = new OkHttpClient();
        private final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        BackgroundTaskResult webResult;
        ProgressDialog dialog;
        String flag;

        /**
         * flag is sent as-is in the body. onClick passes 1 when no clock-in is stored and 2 when
         * clocking out of this job.
         */
        public BgPostClockInSubmit(BackgroundTaskResult webResult, String flag) {
            try {
                this.flag = flag;
                this.webResult = webResult;
                dialog = new ProgressDialog(ClockInActitvity.this);
                dialog.setMessage("Please wait..");
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                submitDataOnServer(webResult);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Wraps the caller's callback so that every failure reports an empty string: a network
         * failure, a non-2xx status, or an exception while reading the body. The dialog is
         * dismissed before the caller runs.
         */
        public void submitDataOnServer(final BackgroundTaskResult callback) {

            com.squareup.okhttp.Callback callback1 = new com.squareup.okhttp.Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    dialog.dismiss();
                    callback.webResult("");
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    try {
                        String resp = response.body().string();
                         Log.i("DataSyncServInspection", resp);

                        // Only 2xx bodies are passed on. A 500 response with an error body still
                        // reports empty, so the user sees Please try again instead of the server's
                        // message.
                        if (response.code() >= 200 && response.code() < 300) {
                            dialog.dismiss();
                            callback.webResult(resp);
                        } else {
                            dialog.dismiss();
                            callback.webResult("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dialog.dismiss();
                        callback.webResult("");
                    }

                }
            };


            submitData(callback1);

        }

        /**
         * Builds the request body from the current selections. Start and end date and time both
         * come from the same two fields, and clockInLink carries the stored ClockIn value saved by
         * parse_submit, which is empty when not clocked in.
         */
        public void submitData(com.squareup.okhttp.Callback callback) {

            JSONObject json = new JSONObject();
            try {
                json.put("orderId", readPref.getClickedOrderId());
                json.put("jobId", job_id);
                json.put("flag", flag);
                json.put("taskTypeId", select_operation_id_server);
                json.put("reasonId", select_reason_id_server);
                json.put("clockSDate", edit_date.getText().toString());
                json.put("clockSTime", edit_time.getText().toString());
                json.put("clockEDate", edit_date.getText().toString());
                json.put("clockETime", edit_time.getText().toString());
                json.put("clockInLink", readPref.getAlreadyClockin());
                json.put("currentjobStatus", currentjobStatusId);
                json.put("comments", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // No query parameters beyond script and deploy are added for this call.
            POST("566", null, json, callback);
        }


        /**
         * Sends the body as a JSON POST with an authorization header built from the stored
         * customer email and password. The call is enqueued, so the response is handled off the
         * main thread.
         */
        public void POST(String scriptId, Map<String, String> parameters, JSONObject body, com.squareup.okhttp.Callback callback) {

            String authorization = String.format("NLAuth nlauth_account=%s,nlauth_email=%s,nlauth_signature=%s,nlauth_role=%s",
                    "YOUR_ACCOUNT_ID", readPref.getCustomerEmail(), readPref.getCustomerPass(), "1071");
            RequestBody requestBody = RequestBody.create(JSON, body.toString());
            Request.Builder builder = new Request.Builder()
                    .url(APIURL(scriptId, parameters))
                    .header("Authorization", authorization)
                    .header("Content-Type", "application/json")
                    .post(requestBody);

            // set timeout
            mClient.setConnectTimeout(600, TimeUnit.SECONDS);
            mClient.setWriteTimeout(600, TimeUnit.SECONDS);
            mClient.setReadTimeout(600, TimeUnit.SECONDS);
            // The timeouts are applied to the client before newCall, so this call uses them: up to
            // 600 seconds (ten minutes) for each of connect, write and read.
            Call call = mClient.newCall(builder.build());
            call.enqueue(callback);
        }


        /**
         * Builds the endpoint from Constants.server plus the fixed path
         * app/site/hosting/restlet.nl. scriptId 566 with no extra parameters gives the query
         * script=566&deploy=1.
         */
        private HttpUrl APIURL(String scriptId, Map<String, String> parameters) {
            HttpUrl.Builder builder = HttpUrl.parse(Constants.server("https://your-account-id.restlets.api.netsuite.com")).newBuilder()
                    .addPathSegment("app")
                    .addPathSegment("site")
                    .addPathSegment("hosting")
                    .addPathSegment("restlet.nl")
                    .addQueryParameter("script", scriptId)
                    .addQueryParameter("deploy", "1");
            // Extra parameters are appended in the map's iteration order; null means none are
            // added.
            if (parameters != null) {
                for (Map.Entry<String, String> entry : parameters.entrySet()) {
                    builder.addQueryParameter(entry.getKey(), entry.getValue());

                }
            }

            return builder.build();
        }
    }

}
