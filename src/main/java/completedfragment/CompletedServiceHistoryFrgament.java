/*
 * Shows the service history linked to a completed order, first from the local database and then
 * from a server reply. onCreateView fills the list from cached rows keyed by the order id in
 * ReadPref, or shows the empty text with the spinner, and calls funCall_Api in both cases. The
 * request joins that order id with customer, equipment and order-date values read from static
 * Constants fields at the moment the URL is built. webResult saves the raw reply through SavePref
 * and passes it to parse, which replaces this order's cached rows with the items not marked Fail
 * and rebuilds the adapter.
 */
package completedfragment;

import adapter.ServiceHistoryAdapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import bean.ServiceHistoryBean;

import bgtask.BackgroundTaskNoDilog;
import bgtask.BackgroundTaskResult;

import database.MyDatabase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pte_18.com.volvoasiadevlop.R;

import sharedpref.ReadPref;
import sharedpref.SavePref;

import util.Constants;

public class CompletedServiceHistoryFrgament extends Fragment {

    View view;
    ProgressBar progressBar2;
    SavePref savePref;
    ReadPref readPref;
    ServiceHistoryBean bean;
    ServiceHistoryAdapter adapter;
    ListView list_view;
    TextView txt_nohistory;
    ArrayList<ServiceHistoryBean> list;
    MyDatabase myDatabase;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.servicehistory_fragment, container, false);
        savePref = new SavePref(getActivity());
        readPref = new ReadPref(getActivity());
        myDatabase = new MyDatabase(getActivity());
        progressBar2 = (ProgressBar) view.findViewById(R.id.progressBar2);
        list_view = (ListView) view.findViewById(R.id.listview_servicehistory);
        txt_nohistory = (TextView) view.findViewById(R.id.txt_nohistory);
        // The same layout serves the remarks screen, so each screen sets its own empty-state text
        // here.
        txt_nohistory.setText("No History Found");
        progressBar2.setVisibility(View.GONE);
        list = myDatabase.get_ServiceHIstory(readPref.getClickOrderIdCompleted());
        if (list != null && list.size() > 0) {
            txt_nohistory.setVisibility(View.GONE);
            adapter = new ServiceHistoryAdapter(getActivity(), R.layout.servicehistory_listing, list);
            list_view.setAdapter(adapter);
            funCall_Api();
        } else {
            txt_nohistory.setVisibility(View.VISIBLE);
            progressBar2.setVisibility(View.VISIBLE);
            funCall_Api();
        }
        return view;
    }

    private void funCall_Api() {
        // The three Constants values are read when the URL is built, so the request uses whatever
        // they hold when this method runs.
        new BackgroundTaskNoDilog(Constants.URL + "script=558&deploy=1&CustNameID="+Constants.CLICKED_CUSTNAMEID_COMPLETED+
                "&EquipmentId="+Constants.CLICKED_EQUIPMENTID_COMPLETED+"&orderId=" + readPref.getClickOrderIdCompleted()+"&orderDate="+Constants.CLICKED_ORDERDATE_COMPLETED , getActivity(),
                readPref.getCustomerEmail(), readPref.getCustomerPass(), webResult).execute();
    }

    BackgroundTaskResult webResult = new BackgroundTaskResult() {
        @Override
        public void webResult(String result) {
            // The reply can come back after the user has left the screen.
            if (getActivity() == null) {
                return;
            }
            // On an empty reply only the spinner is hidden; nothing is saved and any cached rows
            // stay on screen.
            if (!result.equalsIgnoreCase("")) {
                savePref.saveServiceHistoryData(result);
                parse(result);
            } else {
                progressBar2.setVisibility(View.GONE);
            }
        }
    };

    private void parse(String result) {

        try {
            JSONObject object = new JSONObject(result);
            // getJSONArray throws when the key is missing, which jumps to the catch before the
            // delete, so the cached history survives such a reply.
            JSONArray jsonArray = object.getJSONArray("Service_History_List");

            // This order's rows are deleted before the loop inserts the reply's items, so the
            // cache mirrors the latest reply instead of collecting duplicates.
            myDatabase.funDeletRowServiceHistory(readPref.getClickOrderIdCompleted());

            if (jsonArray.length() > 0) {
                progressBar2.setVisibility(View.GONE);
                list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // getString throws when Status is missing and sends control to the catch;
                    // items whose Status equals Fail in any letter case are neither shown nor
                    // cached.
                    if (!jsonObject.getString("Status").equalsIgnoreCase("Fail")) {
                        // The bean and the cached row both take their first value from "orderNo",
                        // so a page loaded from the cache shows the same order number.
                        bean = new ServiceHistoryBean(jsonObject.optString("orderNo"), jsonObject.optString("OrderId"),
                                jsonObject.optString("RepairType"), jsonObject.optString("Transaction_Date"), jsonObject.optString("EquipmentId"),
                                jsonObject.optString("DocumentNo"), jsonObject.optString("CustId"));
                        list.add(bean);
                        // The first argument is the clicked order id, the same value onCreateView
                        // passes to get_ServiceHIstory; the item's own OrderId is stored as a
                        // separate column.
                        myDatabase.insert_serviceHistory(
                                readPref.getClickOrderIdCompleted(),
                                jsonObject.optString("orderNo"),
                                jsonObject.optString("OrderId"),
                                jsonObject.optString("RepairType"),
                                jsonObject.optString("Transaction_Date"),
                                jsonObject.optString("EquipmentId"),
                                jsonObject.optString("DocumentNo"),
                                jsonObject.optString("CustId"));
                    }
                }

                // list can still be empty here when every item was marked Fail; then the rows the
                // adapter showed are cleared and the empty text appears.
                if (list.size() > 0) {
                    txt_nohistory.setVisibility(View.GONE);
                    adapter = new ServiceHistoryAdapter(getActivity(), R.layout.servicehistory_listing, list);
                    list_view.setAdapter(adapter);
                } else {
                    if (adapter != null && list != null) {
                        list.clear();
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }
                    txt_nohistory.setVisibility(View.VISIBLE);
                }
            } else {
                // An empty array clears the rows the cache had put on screen, shows the empty text
                // and hides the spinner.
                if (adapter != null && list != null) {
                    list.clear();
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                }
                txt_nohistory.setVisibility(View.VISIBLE);
                progressBar2.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            // A malformed reply, a missing list key or an item without Status all end here,
            // showing the empty text and hiding the spinner.
            txt_nohistory.setVisibility(View.VISIBLE);
            progressBar2.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            try {
                // getActivity() is null before the fragment is attached, so the catch absorbs the
                // resulting NullPointerException.
                getActivity().setTitle("Service History");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
