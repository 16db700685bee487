/*
 * Lists earlier service orders for the clicked customer, equipment and order. It shows rows cached
 * in MyDatabase first, then sends a web request whose JSON reply replaces both those rows and the
 * list. The reply is saved through SavePref and parsed into ServiceHistoryBean entries. Tapping an
 * entry stores its ids in preferences and Constants fields, then opens CompletedFragmentActitvity.
 * fun_ChkandUpdate, run from onCreateView, writes the gathered tab or table values back to the
 * current order's submit-data row. The host activity must be a VehicleDetailFragmentActivity,
 * since onCreateView casts to it.
 */
package fragment;

import adapter.ServiceHistoryAdapter;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

import pte_18.com.volvoasiadevlop.CompletedFragmentActitvity;
import pte_18.com.volvoasiadevlop.R;
import pte_18.com.volvoasiadevlop.VehicleDetailFragmentActivity;

import sharedpref.ReadPref;
import sharedpref.SavePref;

import util.Constants;

public class ServiceHistoryFragment extends Fragment {

    View view;
    MyDatabase myDatabase;
    SavePref savePref;
    ReadPref readPref;
    ProgressBar progressBar2;
    ListView list_view;
    TextView txt_nohistory;
    /**
     * Item clicks index into this list by position, so it is replaced together with the adapter on
     * each parse that finds entries.
     */
    ArrayList<ServiceHistoryBean> list;
    ServiceHistoryBean bean;
    ServiceHistoryAdapter adapter;

    String tirelist_comma = "", brakelist_comma = "", interiolist_comma = "", exteriorlist_comma = "", generallist_comma = "",
            underhood_comma = "", inspec_comnts = "", reomdation_text = "", partId_fromDatabse = "", part_reqsQuan_fromDatabse = "",
            orderid_matchService = "", finalsubmit = "", jobid_db = "";

    byte[] sign_img, sign_image_matchService;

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
        txt_nohistory.setText("No History Found");

        // The spinner stays hidden when cached history exists and is shown below only when there
        // is none.
        progressBar2.setVisibility(View.GONE);

        // The clicked position is used as an index into list, matching the adapter built from that
        // same list.
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                fun_chkcompleteData(position);
            }
        });


        ((VehicleDetailFragmentActivity) getActivity()).setTabFragmentHistory(this.getTag()); //register this fragment's tag with the activity
        fun_ChkandUpdate();

        // Cached history is shown immediately. The request below runs in both branches, and its
        // reply replaces the cache.
        list = myDatabase.get_ServiceHIstory(readPref.getClickedOrderId());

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

    /**
     * Flags the navigation as coming from the completed list and saves the entry's order id in
     * preferences. The other ids go into static fields of Constants before the activity opens.
     */
    private void fun_chkcompleteData(int position) {

        savePref.saveFromCompleted("yes");
        savePref.saveClickOrderIdCompleted(list.get(position).getOrderId());
        Constants.CLICKED_ORDERNO_COMPLETED = list.get(position).getDocument_Numer();
        Constants.CLICKED_ORDERDATE_COMPLETED = list.get(position).getTransaction_Date();
        Constants.CLICKED_DOCUMENTNO_COMPLETED = list.get(position).getDocumentNo();
        Constants.CLICKED_EQUIPMENTID_COMPLETED = list.get(position).getEquipmentId();
        Constants.CLICKED_CUSTNAMEID_COMPLETED = list.get(position).getCustId();
        Constants.openActivity(getActivity(), CompletedFragmentActitvity.class);

    }

    private void funCall_Api() {
        // Customer name id, equipment id, order id and order date come from preferences as query
        // parameters, and the stored credentials are sent with them. The reply arrives later in
        // webResult.
        new BackgroundTaskNoDilog(Constants.URL + "script=558&deploy=1&CustNameID=" + readPref.getClickCustnameId() +
                "&EquipmentId=" + readPref.getClickEquipid() + "&orderId=" + readPref.getClickedOrderId() +
                "&orderDate=" + readPref.getClickOrderdate(), getActivity(),
                readPref.getCustomerEmail(), readPref.getCustomerPass(), webResult).execute();

    }

    /**
     * -----------------------------------------------web result------------------------------
     **/
    BackgroundTaskResult webResult = new BackgroundTaskResult() {
        @Override
        public void webResult(String result) {

            // The reply can come back after the user has left the screen.
            if (getActivity() == null) {
                return;
            }
            // An empty reply keeps the cached list and only hides the spinner.
            if (!result.equalsIgnoreCase("")) {

                // The raw reply is saved to preferences before parsing, so it is kept even if
                // parsing fails.
                savePref.saveServiceHistoryData(result);
                parse(result);

            } else {
                progressBar2.setVisibility(View.GONE);
            }
        }
    };

    /**
     * @param result-----------------------------parse service response---------------------------
     **/
    private void parse(String result) {

        try {
            JSONObject object = new JSONObject(result);
            // A missing Service_History_List array, or a missing Status key in an entry, throws
            // JSONException, which the catch at the end handles.
            JSONArray jsonArray = object.getJSONArray("Service_History_List");

            // Old rows for the clicked order are removed before entries are read. Each kept entry
            // is reinserted under the clicked order id, not under its own OrderId.
            myDatabase.funDeletRowServiceHistory(readPref.getClickedOrderId());
            if (jsonArray.length() > 0) {
                progressBar2.setVisibility(View.GONE);
                list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // Entries whose Status is Fail, in any letter case, are neither shown nor
                    // cached.
                    if (!jsonObject.getString("Status").equalsIgnoreCase("Fail")) {

                        // The bean and the cached row both take their first value from orderNo,
                        // so a page loaded from the cache shows the same order number.
                        bean = new ServiceHistoryBean(jsonObject.optString("orderNo"), jsonObject.optString("OrderId"),
                                jsonObject.optString("RepairType"), jsonObject.optString("Transaction_Date"),
                                jsonObject.optString("EquipmentId"), jsonObject.optString("DocumentNo"),
                                jsonObject.optString("CustId"));

                        list.add(bean);

                        myDatabase.insert_serviceHistory(readPref.getClickedOrderId(), jsonObject.optString("orderNo"),
                                jsonObject.optString("OrderId"), jsonObject.optString("RepairType"), jsonObject.optString("Transaction_Date"),
                                jsonObject.optString("EquipmentId"), jsonObject.optString("DocumentNo"),
                                jsonObject.optString("CustId"));
                    }
                }
                // The list is empty here only when every entry had Status Fail.
                if (list.size() > 0) {
                    txt_nohistory.setVisibility(View.GONE);
                    adapter = new ServiceHistoryAdapter(getActivity(), R.layout.servicehistory_listing, list);
                    list_view.setAdapter(adapter);


                } else {
                    // Here list is the new, empty list built above, so the adapter calls are the
                    // ones that act on the rows already shown.
                    if (!(adapter == null || list == null)) {
                        list.clear();
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }
                    txt_nohistory.setVisibility(View.VISIBLE);
                }
            } else {
                // No entries came back, so list and the adapter still hold the rows shown earlier,
                // and both are cleared to match the emptied cache.
                if (!(adapter == null || list == null)) {
                    list.clear();
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                }
                txt_nohistory.setVisibility(View.VISIBLE);
                progressBar2.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            // A JSON error keeps any list already displayed and places the empty text over it.
            txt_nohistory.setVisibility(View.VISIBLE);
            progressBar2.setVisibility(View.GONE);
            e.printStackTrace();
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before the fragment is attached, when getActivity() is null; the catch
        // covers that case.
        if (isVisibleToUser) {
            try {
                getActivity().setTitle("Service History");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Performs the same gathering and write-back as in RemarksListFragment: live tab values first,
     * the submit-data table as fallback, then one updateRowofSubmitdta call for the clicked order.
     * When the order has several rows, each cursor loop keeps the last row's values.
     */
    private void fun_ChkandUpdate() {

        /* read part ids and quantities from submit data */
        try {
            // A failure here, such as a null cursor, is silently ignored, and the part fields keep
            // their earlier values.
            Cursor cursor = myDatabase.getSubmitdata(readPref.getClickedOrderId());
            int countt = cursor.getCount();

        /*condition for checking table is empty or not*/
            if (countt != 0) {
                if (cursor.moveToFirst()) {
                    do {
                        partId_fromDatabse = cursor.getString(cursor.getColumnIndex("partid"));
                        part_reqsQuan_fromDatabse = cursor.getString(cursor.getColumnIndex("partreqsquan"));

                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
        } catch (Exception e) {
        }

        /* read recommendation text from its tab, or from submit data */
        try {
            String TabOfFragmentRecom = ((VehicleDetailFragmentActivity) getActivity()).getTabRecomdation();

            // If no fragment is registered under that tag, the field access below throws, and the
            // catch reads the stored recommendation text.
            RecomdationFragment TabOfFragmentrecom = (RecomdationFragment) getActivity().getSupportFragmentManager().findFragmentByTag(TabOfFragmentRecom);
            reomdation_text = TabOfFragmentrecom.edit_techcmnts.getText().toString();

        } catch (Exception e) {

            // This fallback query has no try of its own, so an error here propagates out of
            // onCreateView.
            Cursor cursor = myDatabase.getSubmitdata(readPref.getClickedOrderId());
            int countt = cursor.getCount();

        /*condition for checking table is empty or not*/
            if (countt != 0) {
                if (cursor.moveToFirst()) {
                    do {
                        reomdation_text = cursor.getString(cursor.getColumnIndex("recomdationtext"));
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
            e.printStackTrace();
        }

        /* read inspection checklist from its tab, or from submit data */
        try {

            // The checklist reads and the finalsubmit/jobid read share one try, so a missing
            // inspection tab sends all of them to the table fallback.
            String TabOfFragmentCheck = ((VehicleDetailFragmentActivity) getActivity()).getTabFragmentCheck();
            InspectionFragment TabOfFragmentChecklist = (InspectionFragment) getActivity().getSupportFragmentManager().findFragmentByTag(TabOfFragmentCheck);

            tirelist_comma = TabOfFragmentChecklist.getTires_comma_datafromList();
            brakelist_comma = TabOfFragmentChecklist.getBrakes_comma_datafromList();
            interiolist_comma = TabOfFragmentChecklist.getInterior_comma_datafromList();
            exteriorlist_comma = TabOfFragmentChecklist.getExterior_comma_datafromList();
            generallist_comma = TabOfFragmentChecklist.getGeneral_comma_datafromList();
            underhood_comma = TabOfFragmentChecklist.getUnderhood_comma_datafromList();
            inspec_comnts = TabOfFragmentChecklist.inspec_comments.getText().toString();


            //read final submit status and job id
            Cursor cursor = myDatabase.getSubmitdata(readPref.getClickedOrderId());
            int countt = cursor.getCount();

        /*condition for checking table is empty or not*/
            if (countt != 0) {
                if (cursor.moveToFirst()) {
                    do {
                        finalsubmit = cursor.getString(cursor.getColumnIndex("finalsubmit"));
                        jobid_db = cursor.getString(cursor.getColumnIndex("jobid"));

                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
        } catch (Exception e) {
            // This fallback reads the checklist strings and comments from the table too, so the
            // update writes back the stored values unchanged.
            Cursor cursor = myDatabase.getSubmitdata(readPref.getClickedOrderId());
            int countt = cursor.getCount();

        /*condition for checking table is empty or not*/
            if (countt != 0) {
                if (cursor.moveToFirst()) {
                    do {
                        finalsubmit = cursor.getString(cursor.getColumnIndex("finalsubmit"));
                        jobid_db = cursor.getString(cursor.getColumnIndex("jobid"));

                        tirelist_comma = cursor.getString(cursor.getColumnIndex("tirescheck"));
                        brakelist_comma = cursor.getString(cursor.getColumnIndex("breakscheck"));
                        interiolist_comma = cursor.getString(cursor.getColumnIndex("interiorcheck"));
                        exteriorlist_comma = cursor.getString(cursor.getColumnIndex("exteriorcheck"));
                        generallist_comma = cursor.getString(cursor.getColumnIndex("genralcheck"));
                        underhood_comma = cursor.getString(cursor.getColumnIndex("underhoodcheck"));
                        inspec_comnts = cursor.getString(cursor.getColumnIndex("inspeccomnts"));

                    } while (cursor.moveToNext());
                }
            }
            cursor.close();

            e.printStackTrace();
        }

        // Several slots are passed as empty strings, and sign_img fills both image slots; all
        // other arguments come from the reads above.
        myDatabase.updateRowofSubmitdta(readPref.getClickedOrderId(), "", "", tirelist_comma, "", brakelist_comma, interiolist_comma, exteriorlist_comma, generallist_comma, underhood_comma, "", partId_fromDatabse, part_reqsQuan_fromDatabse, inspec_comnts, "", finalsubmit, jobid_db, reomdation_text, sign_img, sign_img);

    }
}
