package pte_18.com.volvoasiadevlop;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bgtask.BackgroundTaskNoDilog;
import bgtask.BackgroundTaskResult;

import com.google.firebase.iid.FirebaseInstanceId;

import database.MyDatabase;

import java.util.Calendar;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONObject;

import service.IntentServiceSync;

import sharedpref.ReadPref;
import sharedpref.SavePref;

import util.Constants;

/**
 * Home screen: shows the employee's details and job and notification counts, reloads them from the
 * server on every resume and on pull-to-refresh, and schedules the background sync service.
 */
public class Home extends NavigationDrawerNEw implements View.OnClickListener, ConnectivityReceiver.ConnectivityReceiverListener {
    ImageView next, notii, pending, complete, logout;
    TextView emp_id, emp_name, last_login, txt_cmplt_count, txt_pending_count;
    SavePref savePref;
    ReadPref readPref;
    MyDatabase myDatabase;
    RelativeLayout main;
    Vibrator vibe;
    boolean isCnct;
    ProgressBar progressBar3;
    boolean doubleBackToExitPressedOnce = false;
    String deviceToken = "";
    String mNotifCount = "";
    LinearLayout lin_netConnection;
    private SwipeRefreshLayout swipeContainer;
    String NotificationCountServer = "";
    TextView notifCount_header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout goes into the inherited framelayout rather than replacing the content view,
        // so the inherited side-menu views (rel_*, txt_*_side) remain usable below.
        getLayoutInflater().inflate(R.layout.home, framelayout);
        init();
    }

    //innitislize
    private void init() {
        savePref = new SavePref(Home.this);
        readPref = new ReadPref(Home.this);
        myDatabase = new MyDatabase(Home.this);
        vibe = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        // Read once here. Every request sends this value as DeviceId, so a later token change is
        // only seen when the activity is created again.
        deviceToken = FirebaseInstanceId.getInstance().getToken();
        lin_netConnection = (LinearLayout) findViewById(R.id.lin_netConnection);
        progressBar3 = (ProgressBar) findViewById(R.id.progressBar3);
        main = (RelativeLayout) findViewById(R.id.main);
        emp_name = (TextView) findViewById(R.id.emp_name);
        emp_id = (TextView) findViewById(R.id.emp_id);
        last_login = (TextView) findViewById(R.id.last_login);
        txt_pending_count = (TextView) findViewById(R.id.txt_pending_count);
        txt_cmplt_count = (TextView) findViewById(R.id.txt_cmplt_count);
        next = (ImageView) findViewById(R.id.next);
        notii = (ImageView) findViewById(R.id.notii);
        pending = (ImageView) findViewById(R.id.pending);
        complete = (ImageView) findViewById(R.id.complete);
        logout = (ImageView) findViewById(R.id.logout);
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);

        // Pull-to-refresh runs the same request as onResume. The spinner is turned off in
        // webResult.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                funCall_Api();
            }
        });
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // SetOnclick Listener
        next.setOnClickListener(this);
        notii.setOnClickListener(this);
        pending.setOnClickListener(this);
        complete.setOnClickListener(this);
        logout.setOnClickListener(this);
        //SetOnclick Listener Sidemenu
        rel_openorder.setOnClickListener(this);
        rel_complteorder.setOnClickListener(this);
        rel_serchpart.setOnClickListener(this);
        rel_mytavel.setOnClickListener(this);
        rel_noti.setOnClickListener(this);
        rel_notihostry.setOnClickListener(this);
        rel_logout.setOnClickListener(this);
        rel_home.setOnClickListener(this);

        // Sets the starting state of the offline banner. onNetworkConnectionChanged keeps it
        // current after that.
        boolean isConnected = ConnectivityReceiver.isConnected();
        Constants.chrck_connection(isConnected, lin_netConnection);

        // Values cached from the last successful load are shown at once, before the network reply
        // comes in.
        emp_name.setText(readPref.getCustomerName());
        emp_id.setText(readPref.getCustomerId());
        last_login.setText("Last login: " + readPref.getLoginTime());
        // The badge appears only when the stored server count is not empty, not "0", and differs
        // from the count the user last viewed.
        if (!readPref.getNotificationCount().equalsIgnoreCase("0") && !readPref.getNotificationCount().equalsIgnoreCase("")
                && !readPref.getNotificationCount().equalsIgnoreCase(readPref.getViewNotiCount())) {
            setNotifCount(readPref.getNotificationCount());
        }
        // An empty or "0" count leaves the view as it is here. parse() hides it once a reply
        // arrives.
        if (!readPref.getCompleteJobCount().equalsIgnoreCase("0") && !readPref.getCompleteJobCount().equalsIgnoreCase("")) {
            txt_cmplt_count.setVisibility(View.VISIBLE);
            txt_cmplt_count.setText(readPref.getCompleteJobCount());
        }
        if (!readPref.getPendingjobCount().equalsIgnoreCase("0") && !readPref.getPendingjobCount().equalsIgnoreCase("")) {
            txt_pending_count.setVisibility(View.VISIBLE);
            txt_pending_count.setText(readPref.getPendingjobCount());

        }

        //Open Sidemenu
        fun_openSideMenu();
        // Runs on every onCreate. The alarm is replaced rather than added, as explained in
        // fun_calService.
        fun_calService();


    }

    //Open Side Menu Method
    private void fun_openSideMenu() {
        // setSupportActionBar has to come before the toggle so the toolbar acts as the action bar.
        // syncState makes the drawer icon match the drawer's current open or closed state.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();


    }

    //SET Notification Count
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);
        // This runs again after each invalidateOptionsMenu in setNotifCount, so the header badge
        // always shows mNotifCount.
        final MenuItem counttt = menu.findItem(R.id.action_noti);


        // The item has a custom action view, so taps arrive at this listener and not at
        // onOptionsItemSelected.
        View count = counttt.getActionView();
        count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the server count as seen. parse later counts unread as server total
                // minus this value, e.g. 12 on the server with 9 viewed gives 3. The launcher
                // badge is also cleared.
                savePref.saveViewNotiCount(NotificationCountServer);
                ShortcutBadger.applyCount(Home.this, 0);
                Constants.openActivity(Home.this, NotificationHistory.class);

            }
        });

        notifCount_header = (TextView) count.findViewById(R.id.notif_count);
        // Hidden both for the starting "" and for "0".
        if (!mNotifCount.equalsIgnoreCase("0") && !mNotifCount.equalsIgnoreCase("")) {
            notifCount_header.setVisibility(View.VISIBLE);
            notifCount_header.setText(mNotifCount);
        } else {
            notifCount_header.setVisibility(View.GONE);
        }

        return true;
    }

    //Option Item Selected
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_sndnoti) {
            Constants.openActivity(Home.this, SendNotification.class);
        }

        return super.onOptionsItemSelected(item);
    }

    //Double click Back to Exit
    @Override
    public void onBackPressed() {
        // A second press within 2 seconds ends the process. The first press only sets the flag and
        // shows a toast.
        if (doubleBackToExitPressedOnce) {
            System.exit(0);
            super.onBackPressed();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Constants.showToast(this, "Please click BACK again to exit");
        // The Handler is created on the main thread, so the flag is reset there after 2000 ms.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    ///OnClick Listener
    @Override
    public void onClick(View view) {
        // next and pending both open the open-order list. Side-menu entries are cases too, because
        // this activity listens to both.
        switch (view.getId()) {
            case R.id.next:
                vibe.vibrate(50);
                Constants.openActivity(Home.this, OrderJoblist.class);
                break;
            case R.id.pending:
                vibe.vibrate(50);
                Constants.openActivity(Home.this, OrderJoblist.class);

                break;
            case R.id.complete:
                vibe.vibrate(50);
                Constants.openActivity(Home.this, CompleteJOb.class);
                break;
            case R.id.notii:
                vibe.vibrate(50);
                Constants.openActivity(Home.this, SendNotification.class);
                break;
            case R.id.logout:
                vibe.vibrate(50);
                fun_OpenDilog_logout();
                break;
            //SideMenu
            case R.id.rel_home:
                Constants.openActivityWithFinish(Home.this, Home.class);
                break;
            case R.id.rel_openorder:
                Constants.openActivityWithFinish(Home.this, OrderJoblist.class);
                break;
            case R.id.rel_complteorder:
                Constants.openActivity(Home.this, CompleteJOb.class);
                break;
            case R.id.rel_serchpart:
                fun_Dilog();
                break;
            case R.id.rel_mytavel:
                Constants.openActivity(Home.this, ClockInActitvity.class);
                break;
            case R.id.rel_noti:
                Constants.openActivity(Home.this, SendNotification.class);
                break;
            case R.id.rel_notihostry:
                Constants.openActivityWithFinish(Home.this, NotificationHistory.class);
                break;
            case R.id.rel_logout:
                fun_OpenDilog_logout();
                break;
            default:
                break;
        }
    }

    //Network Connection Call
    @Override
    public void onResume() {
        super.onResume();
// register connection status listener
        MyApplication.getInstance().setConnectivityListener(this);
        funCall_Api();
    }

    //Network Checker Callback
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Keeps the latest state in isCnct. The offline banner shows only while disconnected.
        isCnct = isConnected;
        if (isCnct) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    lin_netConnection.setVisibility(View.GONE);
                }
            });
        } else {

            lin_netConnection.setVisibility(View.VISIBLE);
        }
    }


    //////Get Total Data From serverAnd Set Noti Count, Complete Count, Pending Count

    //Call Service Send Data To server
    private void funCall_Api() {
        // webResult stops the spinner for both a reply and an empty result.
        swipeContainer.setRefreshing(true);
        // Sends the saved login email and password together with the device token.
        new BackgroundTaskNoDilog(Constants.URL + "script=565&deploy=1&DeviceId=" + deviceToken, Home.this,
                readPref.getCustomerEmail(), readPref.getCustomerPass(), webResult).execute();
    }

    //Get Data From server
    BackgroundTaskResult webResult = new BackgroundTaskResult() {
        @Override
        public void webResult(String result) {
            // An empty string means no result. The cached data stays on screen and a retry message
            // appears.
            swipeContainer.setRefreshing(false);
            if (!result.equalsIgnoreCase("")) {
                // The raw reply is cached before parsing, so it is kept even if parsing fails.
                savePref.saveHomeData(result);
                parse(result);
            } else {
                progressBar3.setVisibility(View.GONE);
                Constants.show_snakbar(main, "Please try again");
            }
        }
    };

    //Parsing Data
    private void parse(String res) {
        // Expects a JSON object with PendingJobs, CompletedJobs, NotificationCount and ClockIn*
        // keys. optString returns "" for a missing key, which hides that counter. Any exception
        // shows the retry snackbar, but prefs saved before the failure stay saved.
        String CompletedJobs, PendingJobs, notificationCount;
        try {
            JSONObject jobj = new JSONObject(res);
            progressBar3.setVisibility(View.GONE);
            PendingJobs = jobj.optString("PendingJobs");
            CompletedJobs = jobj.optString("CompletedJobs");
            notificationCount = jobj.optString("NotificationCount");
            savePref.savePendingjobCount(PendingJobs);
            savePref.saveCompleteJobCount(CompletedJobs);
            savePref.saveNotificationCount(notificationCount);

            //Clock In Details save Here
            String ClockIN = jobj.optString("ClockIn");
            String ClockInJobId = jobj.optString("ClockInJobId");
            String LastClockInStatusId = jobj.optString("LastClockInStatusId");
            String ClockInJobNo = jobj.optString("ClockInJobNo");
            String ClockInOrderNo = jobj.optString("ClockInOrderText");

            //set already Clockin Job No
            savePref.saveAlreadyClockinJobNo(ClockInJobNo);
            savePref.saveAlreadyClockin(ClockIN);
            savePref.saveAlreadyClockinJobId(ClockInJobId);
            savePref.saveClockInSelectLAstStatusID(LastClockInStatusId);
            // ClockIn is stored twice: as the current clock-in state and as the synced clock-in
            // state.
            savePref.saveAlreadyClockinSYNC(ClockIN);
            savePref.saveAlreadyClockinOrderNo(ClockInOrderNo);

            if (!PendingJobs.equalsIgnoreCase("") && !PendingJobs.equalsIgnoreCase("0")) {
                txt_openorder_count_side.setVisibility(View.VISIBLE);
                txt_openorder_count_side.setText(PendingJobs);
                txt_pending_count.setVisibility(View.VISIBLE);
                txt_pending_count.setText(PendingJobs);
            } else {
                txt_openorder_count_side.setVisibility(View.GONE);
                txt_pending_count.setVisibility(View.GONE);
            }

            if (!CompletedJobs.equalsIgnoreCase("") && !CompletedJobs.equalsIgnoreCase("0")) {
                txt_cmpltorder_count_side.setVisibility(View.VISIBLE);
                txt_cmpltorder_count_side.setText(CompletedJobs);
                txt_cmplt_count.setVisibility(View.VISIBLE);
                txt_cmplt_count.setText(CompletedJobs);
            } else {
                txt_cmpltorder_count_side.setVisibility(View.GONE);
                txt_cmplt_count.setVisibility(View.GONE);
            }


            // A server count that is empty or "0" leaves the badge unchanged. Unread is the server
            // total minus the viewed count, with an empty viewed count taken as 0. For example,
            // "7" never viewed gives 7.
            if (!notificationCount.equalsIgnoreCase("") && !notificationCount.equalsIgnoreCase("0")) {
                NotificationCountServer = jobj.optString("NotificationCount");
                savePref.saveNotiCount(jobj.optString("NotificationCount"));
                // Equal counts mean everything has been seen, so only the header badge is cleared
                // here. The launcher badge is not changed in this branch.
                if (readPref.getNotiCount().equalsIgnoreCase(readPref.getViewNotiCount())) {
                    setNotifCount("0");
                } else {
                    String remainNoti;
                    if (readPref.getViewNotiCount().equalsIgnoreCase("")) {
                        remainNoti = String.valueOf(Integer.parseInt(NotificationCountServer) - Integer.parseInt("0"));
                    } else {
                        remainNoti = String.valueOf(Integer.parseInt(NotificationCountServer) - Integer.parseInt(readPref.getViewNotiCount()));
                    }
                    setNotifCount(remainNoti);
                    // The launcher icon badge gets the same unread number as the header.
                    ShortcutBadger.applyCount(Home.this, Integer.parseInt(remainNoti));
                }
            }
        } catch (Exception t) {
            progressBar3.setVisibility(View.GONE);
            Constants.show_snakbar(main, "Please try again");
            t.printStackTrace();
        }


    }


    //Set Nofiication Count
    private void setNotifCount(String count) {
        // Stores the count, then makes onCreateOptionsMenu run again so the header badge reads the
        // new value.
        this.mNotifCount = count;
        invalidateOptionsMenu();
    }

    //Cal Service
    private void fun_calService() {
        // The first run is 10 s from now, then every 300000 ms (5 minutes), and RTC_WAKEUP wakes
        // the device. Request code 0 with no flags gives an equal PendingIntent on each call, so
        // re-entering Home replaces the existing alarm instead of adding a second one.
        Calendar cal = Calendar.getInstance();

        cal.add(Calendar.SECOND, 10);
        Intent intent = new Intent(this, IntentServiceSync.class);
        PendingIntent pintent = PendingIntent.getService(this, 0, intent, 0);
        AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarm.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), 300000, pintent);
        // Also starts one sync right away, without waiting for the first alarm.
        startService(new Intent(this, IntentServiceSync.class));
    }
}
