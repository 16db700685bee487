/*
 * The list has three states: the cached reply parsed in onResume, an empty message with the
 * spinner running when there is no cache, and a fresh reply that replaces both. Every onResume and
 * every swipe asks the server again without a dialog. A tapped row's details are stored in
 * SavePref and Constants before the next screen opens, because that screen reads them from there.
 * onResume also registers this screen for connectivity changes, which update the offline banner.
 */
package pte_18.com.volvoasiadevlop;

import adapter.CompleteAdapter;

import android.content.Intent;
import android.os.Bundle;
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
import android.widget.TextView;

import bean.ServiceJobListBean;

import bgtask.BackgroundTaskNoDilog;
import bgtask.BackgroundTaskResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sharedpref.ReadPref;
import sharedpref.SavePref;

import util.Constants;

/**
 * Shows the completed service orders of the signed-in user. The last server reply is kept in
 * preferences, so the list appears before the server answers and stays when the call fails.
 * Tapping a row opens that order on the completed order screen, and the search box filters the
 * adapter.
 */
public class CompleteJOb extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener, SearchView.OnQueryTextListener {
    ListView list_view;
    Toolbar tool_bar;
    /**
     * Replaced by a new list on each successful parse, not changed in place.
     */
    ArrayList<ServiceJobListBean> list;
    ServiceJobListBean bean;
    ReadPref readPref;
    SavePref savePref;
    /**
     * Null until the first successful parse, which is why onQueryTextChange checks it.
     */
    CompleteAdapter adapter;
    LinearLayout lin_netConnection;
    TextView txt_noorder;
    private SwipeRefreshLayout swipeContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complete_job);

        savePref = new SavePref(this);
        readPref = new ReadPref(this);
        tool_bar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(tool_bar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        lin_netConnection = (LinearLayout) findViewById(R.id.lin_netConnection);
        // Sets the banner from the connection state at creation. Later changes arrive through
        // onNetworkConnectionChanged once onResume has registered this screen.
        Constants.chrck_connection(ConnectivityReceiver.isConnected(), lin_netConnection);

        txt_noorder = (TextView) findViewById(R.id.txt_noorder);
        txt_noorder.setText("No Completed Order Found");

        list_view = (ListView) findViewById(R.id.list_view);
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The filtered list is the one on screen.
                fun_chkcompleteData(adapter.getFilter_List().get(position));
            }
        });

        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
        // Only starts a request; the spinner is stopped in webresult, whatever the outcome.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fun_callApi();
            }
        });
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    /**
     * Stores the tapped order the way the service history tab does, then opens the completed
     * order screen, which reads these values.
     */
    private void fun_chkcompleteData(ServiceJobListBean item) {
        // Written before the screen opens, as that screen reads them in its own onCreate.
        savePref.saveFromCompleted("yes");
        savePref.saveClickOrderIdCompleted(item.getOrderId());
        Constants.CLICKED_ORDERNO_COMPLETED = item.getOrderNo();
        Constants.CLICKED_ORDERDATE_COMPLETED = item.getOrderDate();
        Constants.CLICKED_DOCUMENTNO_COMPLETED = item.getDocumentNo();
        // The open list keeps the VIN as the equipment id too (pref equipid).
        Constants.CLICKED_EQUIPMENTID_COMPLETED = item.getVIN();
        Constants.CLICKED_CUSTNAMEID_COMPLETED = item.getCustNameID();
        Constants.openActivity(this, CompletedFragmentActitvity.class);
    }

    private void fun_callApi() {
        // Sends the stored email and password as credentials.
        new BackgroundTaskNoDilog(Constants.URL + "script=552&deploy=1",
                this, readPref.getCustomerEmail(), readPref.getCustomerPass(), webresult).execute();
    }

    /**
     * A failed call leaves the cached list on screen.
     */
    BackgroundTaskResult webresult = new BackgroundTaskResult() {
        @Override
        public void webResult(String result) {
            // Cleared on success and on failure alike, so the spinner never stays on after a
            // reply.
            swipeContainer.setRefreshing(false);
            if (!result.equalsIgnoreCase("")) {
                // The reply is cached before it is parsed, so whatever the server sent becomes
                // what the next onResume shows first.
                savePref.saveCompltedJOb(result);
                parse(result);
            }
        }
    };

    /**
     * Builds the list from an "OrderList" reply, the same entries as the open order list. Entries
     * with Status "Fail" are skipped.
     */
    private void parse(String result) {
        try {
            // getJSONArray throws when "OrderList" is missing. The catch then leaves the previous
            // list and adapter on screen, as list has not been replaced yet.
            JSONArray jsonArray = new JSONObject(result).getJSONArray("OrderList");
            list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // optString gives "" for a missing Status, so entries without one are kept.
                if (!jsonObject.optString("Status").equalsIgnoreCase("Fail")) {
                    // Arguments follow the constructor's parameter order. One position gets an
                    // empty string instead of a reply field.
                    bean = new ServiceJobListBean(jsonObject.optString("orderId"), jsonObject.optString("OrderNo"),
                            jsonObject.optString("OrderDate"), jsonObject.optString("CustNameID"),
                            jsonObject.optString("CustName"), jsonObject.optString("CustEmail"),
                            jsonObject.optString("CustPhone"), jsonObject.optString("VehBrandID"),
                            jsonObject.optString("VehBrand"), jsonObject.optString("VehModelID"),
                            jsonObject.optString("VehModel"), jsonObject.optString("VIN"),
                            jsonObject.optString("Stock_No"), jsonObject.optString("RepairType"),
                            jsonObject.optString("time"), jsonObject.optString("ModelYear"),
                            jsonObject.optString("Location_ID"), jsonObject.optString("DocumentNo"),
                            jsonObject.optString("ColorCode"), jsonObject.optString("DeliveryDate"),
                            jsonObject.optString("VehicleCategory"), "",
                            jsonObject.optString("ServiceAppStatus"), jsonObject.optString("WorkshopAction"));
                    list.add(bean);
                }
            }
            // A new adapter is set on every parse, so a filter applied to the old adapter does not
            // carry over to the fresh list.
            adapter = new CompleteAdapter(this, R.layout.service_listing, list);
            list_view.setAdapter(adapter);
            // The empty message shows only after a reply parses into zero kept entries.
            if (list.size() > 0) {
                txt_noorder.setVisibility(View.GONE);
            } else {
                txt_noorder.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        // The guard covers a menu item that has no action view.
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        if (searchView != null) {
            searchView.setQueryHint("Search By Name/Model/Order #");
            searchView.setOnQueryTextListener(this);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // CLEAR_TOP brings back the Home screen already on the stack instead of stacking a new
        // one, and finish closes this screen too.
        if (item.getItemId() == R.id.action_home) {
            Intent homeIntent = new Intent(this, Home.class);
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(homeIntent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves the submit to the SearchView's default handling. Filtering
        // already happens as the user types.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String queryText) {
        // Typing before the first parse does nothing, and the text is not reapplied once the list
        // arrives.
        if (adapter != null) {
            adapter.getFilter().filter(queryText);
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener slot is static and shared, so the screen resumed most recently receives the
        // connectivity changes.
        MyApplication.getInstance().setConnectivityListener(this);

        // The cached reply is shown first; the spinner only runs while there is nothing to show.
        if (!readPref.getCompltedJOb().equalsIgnoreCase("")) {
            parse(readPref.getCompltedJOb());
        } else {
            txt_noorder.setVisibility(View.VISIBLE);
            swipeContainer.setRefreshing(true);
        }
        // Called on every resume as well, so coming back from an order's screen refreshes the
        // list.
        fun_callApi();
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        Constants.chrck_connection(isConnected, lin_netConnection);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up closes this screen and returns to whatever screen opened it.
        finish();
        return true;
    }
}
