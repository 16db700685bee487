/*
 * Shows the open service orders, first from the copy cached in the local database and then
 * refreshed from a web service. onResume fills the list from MyDatabase and calls fun_callApi,
 * which sends the saved customer email and password. The reply arrives in webresult, which keeps
 * the raw JSON in preferences and passes it to parse; parse rewrites the database table and
 * rebuilds the adapter. Typing in the search box filters the adapter, and tapping a row saves that
 * order's identifiers to preferences before opening VehicleDetailFragmentActivity. Pull-to-refresh
 * repeats the same request, and a connectivity listener shows or hides the offline banner.
 */
package pte_18.com.volvoasiadevlop;

import adapter.ServiceJobListAdapter;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bean.ServiceJobListBean;

import bgtask.BackgroundTaskNoDilog;
import bgtask.BackgroundTaskResult;

import com.google.firebase.iid.FirebaseInstanceId;

import database.MyDatabase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sharedpref.ReadPref;
import sharedpref.SavePref;

import util.Constants;

public class OrderJoblist extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener,SearchView.OnQueryTextListener {
    ListView list_view;
    Toolbar tool_bar;
    RelativeLayout rel_main;
    /**
     * Backs the adapter: onResume replaces it with the list read from the database, and parse
     * clears and refills it.
     */
    ArrayList<ServiceJobListBean> list_fromDatabase;
    /**
     * Holds the row being built in parse's loop; each pass creates a new instance before adding it
     * to the list.
     */
    ServiceJobListBean bean;
    MyDatabase myDatabase;
    ReadPref readPref;
    SavePref savePref;
    ServiceJobListAdapter adapter;
    LinearLayout lin_netConnection;
    TextView txt_noorder;
    private SwipeRefreshLayout swipeContainer;

    /**
     * Firebase instance token sent as DeviceId in the request URL; set at the end of onCreate,
     * which runs before onResume can first call fun_callApi.
     */
    String deviceToken = "";
    /**
     * Written by fun_chkDotIsView and returned as its result.
     */
    boolean isFillDb = false;
    /**
     * When true, parse stores "yes" as the flag in both the bean and the database row; when false
     * it stores an empty string.
     */
    boolean isView = false;

    /**
     * Request code sent with the CALL_PHONE permission request.
     */
    static final Integer CAll = 0x5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.joblist);

        // Asks for the phone-call permission at start; the system prompt appears only if the
        // permission is not granted yet.
        askForPermission(android.Manifest.permission.CALL_PHONE, CAll);

        list_fromDatabase = new ArrayList<>();
        myDatabase = new MyDatabase(this);
        savePref = new SavePref(this);
        readPref = new ReadPref(this);
        tool_bar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(tool_bar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        lin_netConnection = (LinearLayout) findViewById(R.id.lin_netConnection);
        // Sets the offline banner from the connection state at start; later changes arrive through
        // onNetworkConnectionChanged.
        boolean isConnected = ConnectivityReceiver.isConnected();
        Constants.chrck_connection(isConnected, lin_netConnection);

        list_view = (ListView) findViewById(R.id.list_view);
        rel_main = (RelativeLayout) findViewById(R.id.rel_main);
        txt_noorder = (TextView) findViewById(R.id.txt_noorder);
        txt_noorder.setText("No Open Order");

        init();
        deviceToken = FirebaseInstanceId.getInstance().getToken();
    }

    /**
     * Wires the row tap and the pull-to-refresh gesture. It runs after setContentView, so the
     * views it looks up already exist.
     */
    private void init() {
        list_view = (ListView) findViewById(R.id.list_view);
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Marks the detail screen as opened from this open-order list, then saves the
                // tapped order's fields to preferences. Each row is read from
                // adapter.getFilter_List() at the tapped position, not from list_fromDatabase, so
                // the index is looked up in the adapter's list. That matters once a search has
                // narrowed the rows.
                savePref.saveFromCompleted("no");
                savePref.saveClickOrderId(adapter.getFilter_List().get(position).getOrderId());
                savePref.saveClickedLoationId(adapter.getFilter_List().get(position).getLocation_ID());
                savePref.saveClickEquipid(adapter.getFilter_List().get(position).getVIN());
                savePref.saveClickCustnameId(adapter.getFilter_List().get(position).getCustNameID());
                savePref.saveClickOrderdate(adapter.getFilter_List().get(position).getOrderDate());
                savePref.saveClickedDocumentNo(adapter.getFilter_List().get(position).getDocumentNo());
                savePref.saveClickOrderNo(adapter.getFilter_List().get(position).getOrderNo());
                Constants.openActivity(OrderJoblist.this, VehicleDetailFragmentActivity.class);
            }
        });

        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reuses the same request, and webresult stops the spinner when
                // the reply arrives.
                fun_callApi();
            }
        });

        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }


    /**
     * Starts the order-list request without a progress dialog. It appends the Firebase token as
     * DeviceId, passes the saved customer email and password, and has the reply delivered to
     * webresult.
     */
    private void fun_callApi() {
        new BackgroundTaskNoDilog(Constants.URL + "script=549&deploy=1&DeviceId=" + deviceToken,
                this, readPref.getCustomerEmail(), readPref.getCustomerPass(), webresult).execute();
    }

    /**
     * Callback for each fun_callApi request. It always stops the refresh spinner. Only a non-empty
     * body is cached in preferences and parsed; an empty body leaves the current list and the
     * database as they are.
     */
    BackgroundTaskResult webresult = new BackgroundTaskResult() {
        @Override
        public void webResult(String result) {
            swipeContainer.setRefreshing(false);
            if (!result.equalsIgnoreCase("")) {
                savePref.saveServiceJoblist(result);
                parse(result);
            }
        }
    };

    /**
     * Rebuilds both the local service-list table and the list on screen from the response's
     * OrderList array. The table is wiped before the array length is checked, so any response that
     * carries OrderList replaces the cache, even an empty one. A response that lacks OrderList or
     * is not JSON throws JSONException before the wipe and is only logged.
     */
    private void parse(String result) {

        try {
            JSONObject jsonResponse = new JSONObject(result);

            JSONArray jsonArray = jsonResponse.getJSONArray("OrderList");

            myDatabase.funDeletAllRowServcelist();

            if (jsonArray.length() > 0) {
                // Cleared here only when the array has entries; the empty-array case is handled in
                // the else branch below.
                list_fromDatabase.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Entries whose Status is "Fail", in any letter case, are skipped; each one
                    // shows the no-order text and a toast, and the loop carries on. Example: three
                    // entries, one of them Fail, give two beans and one toast, and the size check
                    // below then hides the text again because two is above zero.
                    if (!jsonObject.optString("Status").equalsIgnoreCase("Fail")) {
                        // optString returns an empty string for an absent key, so missing fields
                        // become "" instead of stopping the parse.
                        String orderId = jsonObject.optString("orderId");
                        String OrderNo = jsonObject.optString("OrderNo");
                        String OrderDate = jsonObject.optString("OrderDate");

                        String CustNameID = jsonObject.optString("CustNameID");
                        String CustName = jsonObject.optString("CustName");
                        String CustEmail = jsonObject.optString("CustEmail");
                        String CustPhone = jsonObject.optString("CustPhone");

                        String VehBrandID = jsonObject.optString("VehBrandID");
                        String VehBrand = jsonObject.optString("VehBrand");
                        String VehModelID = jsonObject.optString("VehModelID");

                        String VehModel = jsonObject.optString("VehModel");
                        String VIN = jsonObject.optString("VIN");
                        String Stock_No = jsonObject.optString("Stock_No");

                        String RepairType = jsonObject.optString("RepairType");
                        String time = jsonObject.optString("time");

                        String ModelYear = jsonObject.optString("ModelYear");
                        String Location_ID = jsonObject.optString("Location_ID");

                        String DocumentNo = jsonObject.optString("DocumentNo");
                        String ColorCode = jsonObject.optString("ColorCode");

                        String DeliveryDate = jsonObject.optString("DeliveryDate");
                        String VehicleCategory = jsonObject.optString("VehicleCategory");

                        String ServiceAppStatus = jsonObject.optString("ServiceAppStatus");
                        String WorkshopAction = jsonObject.optString("WorkshopAction");

                        // Both branches build the same bean and database row; they differ only in
                        // the flag passed just before ServiceAppStatus.
                        if (isView) {
                            bean = new ServiceJobListBean(orderId, OrderNo, OrderDate, CustNameID, CustName, CustEmail, CustPhone,
                                    VehBrandID, VehBrand, VehModelID, VehModel, VIN, Stock_No, RepairType, time, ModelYear, Location_ID,
                                    DocumentNo, ColorCode, DeliveryDate, VehicleCategory, "yes", ServiceAppStatus, WorkshopAction);

                            myDatabase.insert_data_servicelist(orderId, OrderNo, OrderDate, CustNameID, CustName, CustEmail, CustPhone,
                                    VehBrandID, VehBrand, VehModelID, VehModel, VIN, Stock_No, time, RepairType, ModelYear, Location_ID,
                                    DocumentNo, ColorCode, DeliveryDate, VehicleCategory, "yes", ServiceAppStatus, WorkshopAction);

                        } else {
                            bean = new ServiceJobListBean(orderId, OrderNo, OrderDate, CustNameID, CustName, CustEmail, CustPhone,
                                    VehBrandID, VehBrand, VehModelID, VehModel, VIN, Stock_No, RepairType, time, ModelYear, Location_ID,
                                    DocumentNo, ColorCode, DeliveryDate, VehicleCategory, "", ServiceAppStatus, WorkshopAction);

                            myDatabase.insert_data_servicelist(orderId, OrderNo, OrderDate, CustNameID, CustName, CustEmail, CustPhone,
                                    VehBrandID, VehBrand, VehModelID, VehModel, VIN, Stock_No, time, RepairType, ModelYear, Location_ID,
                                    DocumentNo, ColorCode, DeliveryDate, VehicleCategory, "", ServiceAppStatus, WorkshopAction);
                        }
                        list_fromDatabase.add(bean);
                    } else {
                        txt_noorder.setVisibility(View.VISIBLE);
                        Constants.showToast(this, "No Open Order Found");
                    }
                }
                // Visibility is settled after the loop, so a Fail entry mixed in with valid ones
                // does not leave the no-order text showing.
                if (list_fromDatabase.size() > 0) {
                    txt_noorder.setVisibility(View.GONE);
                    adapter = new ServiceJobListAdapter(this, R.layout.service_listing, list_fromDatabase);
                    list_view.setAdapter(adapter);
                } else {
                    // Old rows are cleared only if an adapter exists already, for example one that
                    // onResume built from cached data; on a first load there is nothing on screen
                    // to clear.
                    if (adapter != null && list_fromDatabase != null) {
                        list_fromDatabase.clear();
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }
                    txt_noorder.setVisibility(View.VISIBLE);

                }
            } else {
                // Same clearing as above for an empty OrderList array, followed by a toast.
                if (adapter != null && list_fromDatabase != null) {
                    list_fromDatabase.clear();
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                }
                txt_noorder.setVisibility(View.VISIBLE);
                Constants.showToast(this, "No Open Order Found");
            }
        } catch (JSONException e) {
            // A parse error is only printed; the user sees no message.
            e.printStackTrace();
        }
    }

    /**
     * Reports whether a saved inspection for the order has some content but no final submission.
     * For each cursor row, isFillDb becomes true when finalsubmit is empty and at least one
     * checklist, comment or part column holds text; otherwise it becomes false, so with several
     * rows the last one decides. No rows gives false. Example: finalsubmit "" with tirescheck "ok"
     * gives true, while finalsubmit "yes" gives false whatever else is filled.
     */
    private boolean fun_chkDotIsView(String orderid) {
        Cursor c1 = myDatabase.getSubmitdata(orderid);
        // check for table data in database if exist
        int countt = c1.getCount();
        if (countt == 0) {
            isFillDb = false;
        } else {
            if (c1.moveToFirst()) {
                do {
                    String finalsubmit = c1.getString(c1.getColumnIndex("finalsubmit"));

                    String tires_list_frmDatabase = c1.getString(c1.getColumnIndex("tirescheck"));
                    String brakes_list_frmDatabase = c1.getString(c1.getColumnIndex("breakscheck"));
                    String interior_list_frmDatabase = c1.getString(c1.getColumnIndex("interiorcheck"));
                    String exterior_list_frmDatabase = c1.getString(c1.getColumnIndex("exteriorcheck"));
                    String genrel_list_frmDatabase = c1.getString(c1.getColumnIndex("genralcheck"));
                    String underhood_list_frmDatabase = c1.getString(c1.getColumnIndex("underhoodcheck"));
                    String inspec_comments = c1.getString(c1.getColumnIndex("inspeccomnts"));
                    String partid = c1.getString(c1.getColumnIndex("partid"));

                    if (finalsubmit.equalsIgnoreCase("")) {
                        if (tires_list_frmDatabase.equalsIgnoreCase("") &&
                                brakes_list_frmDatabase.equalsIgnoreCase("") &&
                                interior_list_frmDatabase.equalsIgnoreCase("") &&
                                exterior_list_frmDatabase.equalsIgnoreCase("") &&
                                genrel_list_frmDatabase.equalsIgnoreCase("") &&
                                underhood_list_frmDatabase.equalsIgnoreCase("") &&
                                inspec_comments.equalsIgnoreCase("") &&
                                partid.equalsIgnoreCase("")) {
                            isFillDb = false;
                        } else {
                            isFillDb = true;
                        }
                    } else {
                        isFillDb = false;
                    }
                } while (c1.moveToNext());
            }
            c1.close();
        }
        return isFillDb;

    }

    /**
     * The home action opens Home with CLEAR_TOP: if Home is already in the back stack, the
     * activities above it are removed. This screen then finishes. Any other item goes to the
     * default handling, which includes the toolbar up arrow.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.action_home:
                Intent homeIntent = new Intent(this, Home.class);
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeIntent);
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.search, menu);

        final MenuItem searchItem = menu.findItem(R.id.action_search);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        final SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // Links the search box to this activity's searchable configuration from the system
        // SearchManager.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        if (searchItem != null) {
            SearchView searchVieww = (SearchView) searchItem.getActionView();
            if (searchVieww != null) {
                searchVieww.setQueryHint("Search By Name/Model/Order #");
                // Each text change goes to onQueryTextChange, which filters the adapter.
                searchView.setOnQueryTextListener(this);
            }
        }

        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String queryText) {

        if (adapter != null) {
            adapter.getFilter().filter(queryText);
        }

        return false;
    }

    /**
     * Runs each time this screen comes back to the front. It registers for connectivity changes,
     * blanks the per-order values saved for the last opened order, shows the cached list at once
     * and then refreshes it from the server.
     */
    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getInstance().setConnectivityListener(this);

        savePref.saveDetailData("");
        savePref.saveParttabdata("");
        savePref.saveServiceHistoryData("");
        savePref.saveImagelist("");
        savePref.saveImageUploadCount("");

        // Clears the saved order number that the row tap writes, so no order stays selected while
        // the list is showing.
        savePref.saveClickOrderNo("");

        // With a cache, the rows show at once and the request runs without a spinner. Without one,
        // the spinner stays on until webresult stops it.
        list_fromDatabase = myDatabase.getAllServiceJObListData();
        if (list_fromDatabase.size() > 0 && list_fromDatabase != null) {
            txt_noorder.setVisibility(View.GONE);
            adapter = new ServiceJobListAdapter(this, R.layout.service_listing, list_fromDatabase);
            list_view.setAdapter(adapter);
            fun_callApi();
        } else {
            swipeContainer.setRefreshing(true);
            fun_callApi();
        }

    }

    /**
     * Requests the permission only when it is not already granted; both rationale branches make
     * the same request.
     */
    private void askForPermission(String permission, Integer requestCode) {
        if (ContextCompat.checkSelfPermission(OrderJoblist.this, permission) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(OrderJoblist.this, permission)) {
                ActivityCompat.requestPermissions(OrderJoblist.this, new String[]{permission}, requestCode);
            } else {
                ActivityCompat.requestPermissions(OrderJoblist.this, new String[]{permission}, requestCode);
            }
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        Constants.chrck_connection(isConnected, lin_netConnection);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
