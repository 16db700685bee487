/*
 * Shows the mechanics' remarks for the completed order whose id ReadPref holds, from the local
 * database first and then from a server reply. onCreateView reuses the service-history layout,
 * relabels its empty text, and fills the list from cached rows or shows the empty text with the
 * spinner; either way it calls funCall_Api. webResult keeps the raw reply in the static
 * Constants.REMARKS_LIST_DATA and passes it to parse. parse replaces this order's cached rows with
 * the items not marked Fail, blanks the date on items sharing the previous item's date, and
 * rebuilds the adapter.
 */
package completedfragment;

import adapter.ReamarksClockinAdapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import bean.RemarksClockInBean;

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

public class CompletedRemarksClockinFragment extends Fragment {

    View view;
    ProgressBar progressBar2;
    SavePref savePref;
    ReadPref readPref;
    RemarksClockInBean bean;
    ReamarksClockinAdapter adapter;
    ListView list_view;
    TextView txt_nohistory;
    ArrayList<RemarksClockInBean> list;
    MyDatabase myDatabase;
    /**
     * Dates of the accepted items in reply order, kept beside list so each item can be compared
     * with the date of the item accepted before it.
     */
    ArrayList<String> list_remarksDate;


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
        txt_nohistory.setText("No Remarks Found");
        // The spinner starts hidden and is shown again only in the no-cache branch below.
        progressBar2.setVisibility(View.GONE);
        list = myDatabase.get_ClockInRemarks(readPref.getClickOrderIdCompleted());
        if (list != null && list.size() > 0) {
            txt_nohistory.setVisibility(View.GONE);
            adapter = new ReamarksClockinAdapter(getActivity(), R.layout.remarks_clockin_listing, list,"Complete");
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
        // The clicked order id is the only query value; the customer email and password go to the
        // task, which reports to webResult.
        new BackgroundTaskNoDilog(Constants.URL + "script=979&deploy=1&orderId=" + readPref.getClickOrderIdCompleted(), getActivity(),
                readPref.getCustomerEmail(), readPref.getCustomerPass(), webResult).execute();
    }

    BackgroundTaskResult webResult = new BackgroundTaskResult() {
        @Override
        public void webResult(String result) {
            // The reply can come back after the user has left the screen.
            if (getActivity() == null) {
                return;
            }
            // On an empty reply only the spinner is hidden; no message is shown and any cached
            // rows stay on screen.
            if (!result.equalsIgnoreCase("")) {
                Constants.REMARKS_LIST_DATA = result;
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
            // delete, so the cached remarks survive such a reply.
            JSONArray jsonArray = object.getJSONArray("MechanicRemarksList");

            // Every remark row for this order is deleted before the loop inserts the reply's
            // items, so the cache matches the latest reply.
            myDatabase.funDeletAllRowCLOCKINRemarks(readPref.getClickOrderIdCompleted());
            if (jsonArray.length() > 0) {
                progressBar2.setVisibility(View.GONE);
                list = new ArrayList<>();
                list_remarksDate = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // getString, unlike optString, throws when Status is missing, sending control
                    // to the catch; items whose Status equals Fail in any letter case are neither
                    // shown nor cached.
                    if (!jsonObject.getString("Status").equalsIgnoreCase("Fail")) {
                        String Date = jsonObject.optString("Date");
                        list_remarksDate.add(Date);
                        // A remark on the same date as the previous accepted one is stored without its date
                        if (list.size() > 0) {
                            // list_remarksDate already holds the current date, so it has one more
                            // entry than list and index list.size() - 1 is the previous accepted
                            // item's date. For dates A, A, B the first A keeps its date, the
                            // second is stored with an empty date, and B keeps its date because it
                            // differs from the A before it.
                            if (Date.equalsIgnoreCase(list_remarksDate.get(list.size() - 1))) {
                                bean = new RemarksClockInBean(readPref.getClickOrderIdCompleted(), "",
                                        jsonObject.optString("JobName"), jsonObject.optString("Remarks"), jsonObject.optString("Time"), "", jsonObject.optString("RemarksId"));
                                list.add(bean);
                                // The database call takes the date before the time, while the bean
                                // constructor takes the time before the date, so the two argument
                                // lists are ordered differently.
                                myDatabase.insert_clockinremarks(
                                        readPref.getClickOrderIdCompleted(),
                                        "",
                                        jsonObject.optString("JobName"),
                                        jsonObject.optString("Remarks"),
                                        "",
                                        jsonObject.optString("Time"),
                                        jsonObject.optString("RemarksId"));
                            } else {
                                bean = new RemarksClockInBean(readPref.getClickOrderIdCompleted(), "",
                                        jsonObject.optString("JobName"), jsonObject.optString("Remarks"), jsonObject.optString("Time"), jsonObject.optString("Date"), jsonObject.optString("RemarksId"));
                                list.add(bean);
                                myDatabase.insert_clockinremarks(
                                        readPref.getClickOrderIdCompleted(),
                                        "",
                                        jsonObject.optString("JobName"),
                                        jsonObject.optString("Remarks"),
                                        jsonObject.optString("Date"),
                                        jsonObject.optString("Time"),
                                        jsonObject.optString("RemarksId"));
                            }
                        } else {
                            // The first accepted item has nothing to compare with, so it always
                            // keeps its date.
                            bean = new RemarksClockInBean(readPref.getClickOrderIdCompleted(), "",
                                    jsonObject.optString("JobName"), jsonObject.optString("Remarks"), jsonObject.optString("Time"), jsonObject.optString("Date"), jsonObject.optString("RemarksId"));
                            list.add(bean);
                            myDatabase.insert_clockinremarks(
                                    readPref.getClickOrderIdCompleted(),
                                    "",
                                    jsonObject.optString("JobName"),
                                    jsonObject.optString("Remarks"),
                                    jsonObject.optString("Date"),
                                    jsonObject.optString("Time"),
                                    jsonObject.optString("RemarksId"));
                        }
                    }
                }

                // list can still be empty here when every item was marked Fail; then the rows the
                // adapter showed are cleared and the empty text appears.
                if (list.size() > 0) {
                    txt_nohistory.setVisibility(View.GONE);
                    adapter = new ReamarksClockinAdapter(getActivity(), R.layout.remarks_clockin_listing, list,"Complete");
                    list_view.setAdapter(adapter);
                } else {
                    if (adapter != null && list != null) {
                        list.clear();
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }
                    txt_nohistory.setVisibility(View.VISIBLE);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            } else {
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
                getActivity().setTitle("Remarks");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
