/*
 * Hosts a side drawer menu showing the saved user name, email and open and completed job counts,
 * and sends menu taps to other screens. Logout clears saved preferences and returns to Login.
 * checkPermission and onRequestPermissionsResult work as a pair on one request code to ask for
 * runtime permissions and re-ask after a rationale dialog. fun_Dilog opens a full-screen part
 * search that posts the part name or number through BgPostSearchPart. The reply comes back through
 * a callback guarded by one_time_reponse and is parsed into the list view. onResume copies a
 * barcode result left in Constants.SCAN_RESULT into the part number field, so the search dialog
 * must have been opened first.
 */
package pte_18.com.volvoasiadevlop;

import adapter.OnlySearchPartAdapter;

import android.Manifest;
import android.app.ActionBar;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bean.SearchPartBEan;

import bgtask.BackgroundTaskResult;
import bgtask.BgPostSearchPart;
import bgtask.CountofJobs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sharedpref.ReadPref;
import sharedpref.SavePref;

import util.Constants;

public class NavigationDrawerNEw extends AppCompatActivity implements View.OnClickListener {
    /**
     * The request code is shared by checkPermission and onRequestPermissionsResult, and the switch
     * there ignores results for any other code.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    protected static int position;
    protected DrawerLayout mDrawerLayout;
    protected FrameLayout framelayout;
    RelativeLayout lin_sidemenu_main, rel_home, rel_openorder, rel_complteorder, rel_serchpart, rel_mytavel, rel_noti, rel_notihostry, rel_logout;
    ReadPref readPref;
    TextView login_name, login_mail;
    SavePref savePref;
    TextView txt_openorder_count_side, txt_cmpltorder_count_side, txt_noti_count_side;
    Vibrator vibe;
    SearchPartBEan serch_bean;
    ArrayList<SearchPartBEan> serch_list;
    String call_number;
    /**
     * Set true before each search request and cleared by the first callback, so a second result
     * for the same request is ignored.
     */
    boolean one_time_reponse = true;
    OnlySearchPartAdapter searchPartAdapter;
    EditText edit_partname, edit_partnumber;
    ListView listview_searchpart;
    CountofJobs countofJobs = new CountofJobs() {
        @Override
        public void countnotification(String count) {

        }
    };
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Kept so restoreActionBar can reapply the same title after setTitle.
     */
    private CharSequence mTitle;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation_drawer);

        savePref = new SavePref(this);
        readPref = new ReadPref(this);
        vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        framelayout = (FrameLayout) findViewById(R.id.framelayout);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        lin_sidemenu_main = (RelativeLayout) findViewById(R.id.lin_sidemenu_main);
        rel_home = (RelativeLayout) findViewById(R.id.rel_home);
        rel_openorder = (RelativeLayout) findViewById(R.id.rel_openorder);
        rel_complteorder = (RelativeLayout) findViewById(R.id.rel_complteorder);
        rel_serchpart = (RelativeLayout) findViewById(R.id.rel_serchpart);
        rel_mytavel = (RelativeLayout) findViewById(R.id.rel_mytavel);
        // Hidden at startup, so its click case in onClick can only fire if something makes it
        // visible again.
        rel_mytavel.setVisibility(View.GONE);
        rel_noti = (RelativeLayout) findViewById(R.id.rel_noti);
        rel_notihostry = (RelativeLayout) findViewById(R.id.rel_notihostry);
        rel_logout = (RelativeLayout) findViewById(R.id.rel_logout);
        login_name = (TextView) findViewById(R.id.login_name);
        login_mail = (TextView) findViewById(R.id.login_mail);

        txt_openorder_count_side = (TextView) findViewById(R.id.txt_openorder_count);
        txt_cmpltorder_count_side = (TextView) findViewById(R.id.txt_cmpltorder_count);
        txt_noti_count_side = (TextView) findViewById(R.id.txt_noti_count);

        login_name.setText(readPref.getCustomerName());
        login_mail.setText(readPref.getCustomerEmail());

        rel_openorder.setOnClickListener(this);
        rel_complteorder.setOnClickListener(this);
        rel_serchpart.setOnClickListener(this);
        rel_mytavel.setOnClickListener(this);
        rel_noti.setOnClickListener(this);
        rel_notihostry.setOnClickListener(this);
        rel_logout.setOnClickListener(this);
        rel_home.setOnClickListener(this);


        // The badge shows only when the stored count is neither "0" nor empty; for example "3"
        // shows "3", while "0" or "" hides the badge.
        if (readPref.getCompleteJobCount().equalsIgnoreCase("0") || readPref.getCompleteJobCount().equalsIgnoreCase("")) {
            txt_cmpltorder_count_side.setVisibility(View.GONE);
        } else {
            txt_cmpltorder_count_side.setVisibility(View.VISIBLE);
            txt_cmpltorder_count_side.setText(readPref.getCompleteJobCount());
        }


        // Uses the same rule for the open-job badge: hidden for "0" or an empty string, otherwise
        // shows the stored text.
        if (readPref.getPendingjobCount().equalsIgnoreCase("0") || readPref.getPendingjobCount().equalsIgnoreCase("")) {
            txt_openorder_count_side.setVisibility(View.GONE);


        } else {
            txt_openorder_count_side.setVisibility(View.VISIBLE);
            txt_openorder_count_side.setText(readPref.getPendingjobCount());

        }


        /** setting ActionBarDrawerToggle to the layout */
        mDrawerToggle = new ActionBarDrawerToggle(this,                  /* host Activity */
                mDrawerLayout,                 /* DrawerLayout object */
                R.drawable.volvo_logo,         /* nav drawer icon to replace 'Up' caret */
                R.string.app_name,  /* "open drawer"  description */

                R.string.app_name  /* "close drawer" description */
        ) {
            /** Called when a drawer has settled in a completely closed state. */
            public void onDrawerClosed(View view) {
                // Invalidating makes the system call onPrepareOptionsMenu again to match the new
                // drawer state.
                invalidateOptionsMenu();
            }

            /** Called when a drawer has settled in a completely open state. */
            public void onDrawerOpened(View drawerView) {
                invalidateOptionsMenu();
            }

            // Pushes the content frame right by the visible part of the drawer; for example, an
            // offset of 0.5 on a 300 px drawer moves the content 150 px. Bringing the drawer to
            // the front keeps it drawn above the shifted content.
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                framelayout.setTranslationX(slideOffset * drawerView.getWidth());
                mDrawerLayout.bringChildToFront(drawerView);
                mDrawerLayout.requestLayout();
            }
        };

        /** setting the toggle to All drawer */
        mDrawerLayout.setDrawerListener(mDrawerToggle);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every option item goes to the drawer toggle, and its return value is passed straight
        // back; no other menu items are handled.
        return mDrawerToggle.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Builds a title-less confirmation dialog. Yes logs out and No only closes the dialog.
     */
    public void fun_OpenDilog_logout() {

        final Dialog dialog = new Dialog(NavigationDrawerNEw.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dilog_logout);
        TextView txt_yes = (TextView) dialog.findViewById(R.id.txt_yes);
        TextView txt_no = (TextView) dialog.findViewById(R.id.txt_no);

        txt_yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The login flag is cleared before clearall wipes the rest. Login is started
                // before this activity finishes, so the user lands on Login.
                savePref.saveLoginToken(false);
                savePref.clearall();
                startActivity(new Intent(NavigationDrawerNEw.this, Login.class));
                finish();
                dialog.dismiss();
            }
        });
        txt_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Stores the title and sets it on the framework ActionBar, then restoreActionBar sets it again
     * along with standard navigation mode.
     */
    public void setTitle(CharSequence title) {
        mTitle = title;
        getActionBar().setTitle(mTitle);
        restoreActionBar();

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes configuration changes on to the toggle so the drawer indicator stays correct
        // after rotation.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    public void restoreActionBar() {


        android.app.ActionBar actionBar = getActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(mTitle);

    }

    /**
     * Posts the toast to the UI thread, so callers such as the search result callback can use it
     * from any thread.
     */
    public void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Constants.showToast(NavigationDrawerNEw.this, msg);
            }
        });
    }

    @Override
    public void onBackPressed() {

        // The first back press closes an open drawer. Back with the drawer closed finishes this
        // activity.
        if (mDrawerLayout.isDrawerOpen(lin_sidemenu_main)) {
            mDrawerLayout.closeDrawer(lin_sidemenu_main);
        } else {
            finish();
        }
    }

    /**
     * Collects each of the six permissions not yet granted and asks for all of them in one
     * request. Returns false when a request was launched; the answer then arrives in
     * onRequestPermissionsResult. Returns true only when all six were already granted.
     */
    public boolean checkPermission() {
        int permissionlocation = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionphone = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE);
        int permissionReadSTorage = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        int permissionCAmera = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);
        int permissionWriteStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionCallPhone = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (permissionlocation != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (permissionphone != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (permissionReadSTorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (permissionCAmera != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (permissionWriteStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (permissionCallPhone != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CALL_PHONE);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            // The list is turned into an array sized to its count, so only the missing permissions
            // are requested.
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), PERMISSION_REQUEST_CODE);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE: {
                // Every permission starts as PERMISSION_GRANTED, so any permission missing from
                // the results counts as granted. The results then overwrite these defaults.
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_CONTACTS, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.CALL_PHONE, PackageManager.PERMISSION_GRANTED);
                // An empty result array, which happens when the request is interrupted, skips all
                // checks and shows no dialog.
                if (grantResults.length > 0) {
                    // Results overwrite the granted defaults by name; the loop reads grantResults
                    // at the same index as permissions.
                    for (int i = 0; i < permissions.length; i++) {
                        perms.put(permissions[i], grantResults[i]);
                    }
                    // Eight permissions are checked, but checkPermission never requests
                    // RECORD_AUDIO or READ_CONTACTS, so those two stay at their granted default.
                    // When all eight pass, nothing further happens.
                    if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    } else {
                        // The rationale dialog appears only if the system says a rationale should
                        // be shown for at least one permission. A permission denied with
                        // do-not-ask-again gives false here, and then nothing is shown.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA) ||
                                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO) ||
                                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION) ||
                                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS) ||
                                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE) ||
                                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) ||
                                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
                            showDialogOK(0,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    // OK runs checkPermission again, which re-requests
                                                    // only the permissions still missing.
                                                    checkPermission();
                                                    break;
                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    break;
                                            }
                                        }
                                    });

                        }

                    }
                    break;

                }
            }


        }
    }

    /**
     * The dialog shows fixed text with one OK button wired to okListener; the int argument does
     * not affect what is shown.
     */
    private void showDialogOK(int message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(NavigationDrawerNEw.this)
                .setMessage("You must have to select the Permissions in order to run " +
                        "" +
                        "without any hinderence on OS version grater then 6.0")
                .setPositiveButton("ok", okListener)
                .create()
                .show();
    }

    @Override
    public void onClick(View v) {
        // Home, open jobs, completed jobs and notification history open through
        // openActivityWithFinish. Travel and send-notification use openActivity. Search part opens
        // a dialog over this screen instead of switching screens.
        switch (v.getId()) {
            case R.id.rel_home:
                Constants.openActivityWithFinish(this, Home.class);
                break;
            case R.id.rel_openorder:
                Constants.openActivityWithFinish(this, OrderJoblist.class);
                break;

            case R.id.rel_complteorder:
                Constants.openActivityWithFinish(this, CompleteJOb.class);
                break;

            case R.id.rel_serchpart:
                fun_Dilog();
                break;
            case R.id.rel_mytavel:
                Constants.openActivity(NavigationDrawerNEw.this, ClockInActitvity.class);
                break;
            case R.id.rel_noti:
                Constants.openActivity(NavigationDrawerNEw.this, SendNotification.class);
                break;
            case R.id.rel_notihostry:
                Constants.openActivityWithFinish(this, NotificationHistory.class);
                break;
            case R.id.rel_logout:
                // Execution falls through into default, which only breaks, so the logout dialog is
                // the whole effect.
                fun_OpenDilog_logout();

            default:
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // A scan result is applied once; a resume without a new scan keeps what the fields hold.
        if (edit_partnumber != null && !Constants.SCAN_RESULT.equals("")) {
            // edit_partnumber stays null until fun_Dilog has built the dialog at least once.
            // Setting the text fires the part number watcher, which clears the part name field.
            edit_partnumber.setText(Constants.SCAN_RESULT);
            Constants.SCAN_RESULT = "";
        }
    }

    /**
     * Each call builds a new dialog and rebinds edit_partnumber, edit_partname and
     * listview_searchpart to its views. onResume and parse_searchPart therefore always act on the
     * most recently opened dialog.
     */
    public void fun_Dilog() {

        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.dialog_search_partnew);
        LinearLayout img_back = (LinearLayout) dialog.findViewById(R.id.img_back);
        ImageView img_barcode = (ImageView) dialog.findViewById(R.id.img_barcode);

        img_barcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner result does not come back directly here; onResume picks it up from
                // Constants.SCAN_RESULT when this activity returns to the front.
                Constants.openActivity(NavigationDrawerNEw.this, Scanner.class);
            }
        });

        LinearLayout img_search = (LinearLayout) dialog.findViewById(R.id.img_search);
        edit_partnumber = (EditText) dialog.findViewById(R.id.edit_partnumber);
        edit_partname = (EditText) dialog.findViewById(R.id.edit_partname);

        ImageView img_addpart = (ImageView) dialog.findViewById(R.id.img_addpart);
        // The add-part button is hidden in this search-only dialog.
        img_addpart.setVisibility(View.GONE);
        RelativeLayout rel_headersign = (RelativeLayout) dialog.findViewById(R.id.rel_headersign);
        TextView text_header = (TextView) dialog.findViewById(R.id.text_header);
        text_header.setText("Search Part");

        rel_headersign.setBackgroundColor(getResources().getColor(R.color.app_theme_color));
        listview_searchpart = (ListView) dialog.findViewById(R.id.listview_searchpart);


        // The part number and part name fields are mutually exclusive: typing in one clears the
        // other. Only a non-empty change clears, so the field being cleared does not clear the
        // one being typed in.
        edit_partnumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Example: with "brake" in the name field, typing "1" into the number field clears
                // the name. The clearing sends an empty change to the name watcher, whose length
                // check of 0 leaves the number untouched.
                if (charSequence.length() > 0 && edit_partname.getText().toString().trim().length() > 0) {
                    edit_partname.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        edit_partname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Mirror of the number watcher: non-empty input here clears a non-empty part
                // number.
                if (charSequence.length() > 0 && edit_partnumber.getText().toString().trim().length() > 0) {
                    edit_partnumber.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // An empty reply shows the retry toast. Any other reply goes to parse_searchPart, but only
        // for the first callback after a search tap.
        final BackgroundTaskResult webResult_searchpart = new BackgroundTaskResult() {
            @Override
            public void webResult(String result) {

                if (one_time_reponse) {
                    one_time_reponse = false;
                    if (!result.equalsIgnoreCase("")) {
                        parse_searchPart(result);
                    } else {
                        showToast(getResources().getString(R.string.please_try_again));
                    }
                }

            }
        };
        img_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reopens the gate before validating, so every tap, even a rejected one, allows
                // the next result through.
                one_time_reponse = true;
                // Only exactly empty fields are rejected, so input made only of spaces still
                // starts a search.
                if (edit_partnumber.getText().toString().equalsIgnoreCase("")
                        && edit_partname.getText().toString().equalsIgnoreCase("")) {
                    Constants.showToast(NavigationDrawerNEw.this, "Please Enter Part number or Part Name");
                } else {
                    // The keyboard is hidden through whichever view in the dialog has focus; with
                    // no focused view, this step is skipped.
                    View view = dialog.getCurrentFocus();
                    if (view != null) {
                        InputMethodManager inputManager =
                                (InputMethodManager) NavigationDrawerNEw.this.
                                        getSystemService(INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    // Sends the name, number and saved location id. The reply comes back through
                    // webResult_searchpart.
                    new BgPostSearchPart(NavigationDrawerNEw.this, webResult_searchpart,
                            edit_partname.getText().toString(), edit_partnumber.getText().toString(), readPref.getClickedLoationId());

                }
            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Expects a JSON object holding an Item_List array. Each element becomes a SearchPartBEan from
     * six fields read with optString, so a missing field becomes an empty string. An empty array
     * shows "No Part Found" and leaves the previous list on screen. Invalid JSON or a missing
     * Item_List is caught, printed, and nothing on screen changes.
     */
    private void parse_searchPart(String result) {

        JSONObject object;
        try {
            object = new JSONObject(result);
            JSONArray jsonArray = object.getJSONArray("Item_List");

            if (jsonArray.length() > 0) {
                // A new list replaces the previous results, so results never accumulate across
                // searches.
                serch_list = new ArrayList<SearchPartBEan>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    serch_bean = new SearchPartBEan(jsonObject.optString("ItemInternalId"),
                            jsonObject.optString("ItemName"),
                            jsonObject.optString("DisplayName"), jsonObject.optString("ItemDescription"),
                            jsonObject.optString("AvailableLocationQuantity"), jsonObject.optString("Price"));
                    serch_list.add(serch_bean);
                }
                if (serch_list.size() > 0) {
                    searchPartAdapter = new OnlySearchPartAdapter(NavigationDrawerNEw.this, R.layout.only_searchpart_listing, serch_list);
                    // Posting to the list view sets the adapter on the UI thread, whichever thread
                    // delivered the result.
                    listview_searchpart.post(new Runnable() {
                        @Override
                        public void run() {
                            listview_searchpart.setAdapter(searchPartAdapter);
                        }
                    });
                }
            } else {
                showToast("No Part Found");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


}
