/*
 * Shows the mechanic remarks for the order id kept in ReadPref. It shows rows cached in MyDatabase
 * at once, then sends a web request whose JSON reply replaces both the cached rows and the shown
 * list. onCreateView registers this fragment's tag, runs fun_ChkandUpdate, loads the cache and
 * starts funCall_Api. The reply reaches webResult, which keeps the raw text in
 * Constants.REMARKS_LIST_DATA and passes it to parse. fun_ChkandUpdate separately gathers
 * checklist, recommendation and part values from sibling tab fragments, or from the submit-data
 * table, and writes them back for the same order. The host activity must be a
 * VehicleDetailFragmentActivity, since onCreateView casts to it.
 */
package fragment;

import adapter.ReamarksClockinAdapter;

import android.database.Cursor;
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
import pte_18.com.volvoasiadevlop.VehicleDetailFragmentActivity;

import sharedpref.ReadPref;
import sharedpref.SavePref;

import util.Constants;

public class RemarksListFragment extends Fragment {

    View view;
    MyDatabase myDatabase;
    SavePref savePref;
    ReadPref readPref;
    ProgressBar progressBar2;
    ListView list_view;
    TextView txt_nohistory;
    /**
     * Rows behind the adapter. Each parse that finds entries assigns a new list and builds a new
     * adapter from it, rather than updating the old one.
     */
    ArrayList<RemarksClockInBean> list;
    /**
     * Dates of the entries kept during the latest parse, in reply order. They are used only to
     * compare each entry's date with the date of the entry kept before it.
     */
    ArrayList<String> list_remarksDate;
    RemarksClockInBean bean;
    ReamarksClockinAdapter adapter;

    /**
     * Values that fun_ChkandUpdate gathers and writes back to the submit-data row. Each starts
     * empty and keeps its last value whenever no source sets it.
     */
    String tirelist_comma = "", brakelist_comma = "", interiolist_comma = "", exteriorlist_comma = "", generallist_comma = "",
            underhood_comma = "", inspec_comnts = "", reomdation_text = "", partId_fromDatabse = "", part_reqsQuan_fromDatabse = "",
            finalsubmit = "", jobid_db = "";

    byte[] sign_img;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This is the same layout that ServiceHistoryFragment uses; only the empty-state text set
        // below differs.
        view = inflater.inflate(R.layout.servicehistory_fragment, container, false);

        savePref = new SavePref(getActivity());
        readPref = new ReadPref(getActivity());
        myDatabase = new MyDatabase(getActivity());


        progressBar2 = (ProgressBar) view.findViewById(R.id.progressBar2);
        list_view = (ListView) view.findViewById(R.id.listview_servicehistory);
        txt_nohistory = (TextView) view.findViewById(R.id.txt_nohistory);
        txt_nohistory.setText("No Remarks Found");

        // The spinner starts hidden and is shown below only when nothing is cached, so a cached
        // list stays visible without a spinner while the refresh runs.
        progressBar2.setVisibility(View.GONE);

        ((VehicleDetailFragmentActivity) getActivity()).setTabFragmentRemarksList(this.getTag()); //register this fragment's tag with the activity
        // This runs before the cached remarks are read. It touches only the submit-data table, not
        // the remarks rows.
        fun_ChkandUpdate();

        // Cached remarks for the order are shown at once. The request still runs in both branches,
        // and its reply replaces them.
        list = myDatabase.get_ClockInRemarks(readPref.getClickedOrderId());

        if (list != null && list.size() > 0) {
            txt_nohistory.setVisibility(View.GONE);
            adapter = new ReamarksClockinAdapter(getActivity(), R.layout.remarks_clockin_listing, list, "");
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
        // The URL is Constants.URL plus the script, deploy and order id parameters, and the stored
        // customer email and password are sent with it. The reply arrives later in webResult.
        new BackgroundTaskNoDilog(Constants.URL + "script=979&deploy=1&orderId=" + readPref.getClickedOrderId(), getActivity(), readPref.getCustomerEmail(), readPref.getCustomerPass(), webResult).execute();

    }

    /**
     * -----------------------------------------------web result------------------------------
     **/
    BackgroundTaskResult webResult = new BackgroundTaskResult() {
        @Override
        public void webResult(String result) {

            // the user may have left the order before the reply came
            if (getActivity() == null) {
                return;
            }
            // An empty reply leaves the cached list as it is and only hides the spinner.
            if (!result.equalsIgnoreCase("")) {

                // The raw reply is stored before parsing, so it is kept even if parsing then
                // fails.
                Constants.REMARKS_LIST_DATA = result;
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
            // A missing MechanicRemarksList array, or a missing Status key in an entry, throws
            // JSONException. The catch at the end then shows the empty text and hides the spinner.
            JSONObject jsonResponse = new JSONObject(result);
            JSONArray jsonArray = jsonResponse.getJSONArray("MechanicRemarksList");

            // Cached rows for the order are deleted before any entry is read. If a later entry
            // throws, the cache holds only the rows inserted before it.
            myDatabase.funDeletAllRowCLOCKINRemarks(readPref.getClickedOrderId());
            if (jsonArray.length() > 0) {
                progressBar2.setVisibility(View.GONE);
                list = new ArrayList<>();
                list_remarksDate = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // Entries whose Status is Fail, in any letter case, are skipped entirely: they
                    // are not shown, not cached and not added to list_remarksDate.
                    if (!jsonObject.getString("Status").equalsIgnoreCase("Fail")) {
                        String Date = jsonObject.optString("Date");


                        // Dates are stored per entry so each one can be compared with the one
                        // before it. Only entries that are not skipped are added, so the previous
                        // kept entry's date is the list's second last one.
                        list_remarksDate.add(Date);

                        if (list_remarksDate.size() > 1) {
                            // Worked example: kept dates A, A, B produce beans dated A, empty, B,
                            // so only the first entry in a run of equal dates carries the date.
                            // The comparison ignores case.
                            if (Date.equalsIgnoreCase(list_remarksDate.get(list_remarksDate.size() - 2))) {

                                // The date slot is empty here. The bean takes time before date,
                                // while insert_clockinremarks takes date before time, so the empty
                                // value sits in the date position of each call.
                                bean = new RemarksClockInBean(readPref.getClickedOrderId(), "", jsonObject.optString("JobName"), jsonObject.optString("Remarks"),

                                        jsonObject.optString("Time"), "",
                                        jsonObject.optString("RemarksId"));


                                list.add(bean);

                                myDatabase.insert_clockinremarks(readPref.getClickedOrderId(), "", jsonObject.optString("JobName"), jsonObject.optString("Remarks"),

                                        "", jsonObject.optString("Time"),
                                        jsonObject.optString("RemarksId"));

                            } else {
                                bean = new RemarksClockInBean(readPref.getClickedOrderId(), "", jsonObject.optString("JobName"), jsonObject.optString("Remarks"),

                                        jsonObject.optString("Time"),jsonObject.optString("Date"),
                                        jsonObject.optString("RemarksId"));


                                list.add(bean);

                                myDatabase.insert_clockinremarks(readPref.getClickedOrderId(), "", jsonObject.optString("JobName"), jsonObject.optString("Remarks"),

                                        jsonObject.optString("Date"), jsonObject.optString("Time"),
                                        jsonObject.optString("RemarksId"));

                            }
                        } else {
                            // The first kept entry has nothing to compare against, so it always
                            // carries its own date.
                            bean = new RemarksClockInBean(readPref.getClickedOrderId(), "", jsonObject.optString("JobName"), jsonObject.optString("Remarks"),

                                    jsonObject.optString("Time"),jsonObject.optString("Date"),
                                    jsonObject.optString("RemarksId"));


                            list.add(bean);

                            myDatabase.insert_clockinremarks(readPref.getClickedOrderId(), "", jsonObject.optString("JobName"), jsonObject.optString("Remarks"),

                                    jsonObject.optString("Date"), jsonObject.optString("Time"),
                                    jsonObject.optString("RemarksId"));

                        }
                    }
                }
                // The list can be empty here only when every entry had Status Fail.
                if (list.size() > 0) {
                    txt_nohistory.setVisibility(View.GONE);
                    adapter = new ReamarksClockinAdapter(getActivity(), R.layout.remarks_clockin_listing, list, "");
                    list_view.setAdapter(adapter);


                } else {
                    // Here list refers to the new, empty list built above, not the one the adapter
                    // was created with. The adapter calls are the ones that act on the rows it
                    // holds.
                    if (!(adapter == null || list == null)) {
                        list.clear();
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }
                    txt_nohistory.setVisibility(View.VISIBLE);
                }
            } else {
                // No entries came back, so list is still the list the current adapter was built
                // from, either the cached one or one from an earlier parse. Both are cleared to
                // match the emptied cache.
                if (!(adapter == null || list == null)) {
                    list.clear();
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                }
                txt_nohistory.setVisibility(View.VISIBLE);
                progressBar2.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            // A JSON error keeps any list already shown and places the empty-state text over it.
            txt_nohistory.setVisibility(View.VISIBLE);
            progressBar2.setVisibility(View.GONE);
            e.printStackTrace();
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can run before the fragment is attached, when getActivity() is null.
        // The catch absorbs that case.
        if (isVisibleToUser) {
            try {
                getActivity().setTitle("Remarks");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Gathers the order's checklist, comments, recommendation and part values, then writes them
     * back with updateRowofSubmitdta. Live tab fragments are read first; when a tab cannot be
     * reached, the exception handler reads the same fields from the submit-data table. Each cursor
     * loop keeps the last row's values when the order has several rows.
     */
    public void fun_ChkandUpdate() {

        /* read part ids and quantities from submit data */
        try {
            // Any failure in this block, including a null cursor, is swallowed, and the part
            // fields keep their earlier values.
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

            // If no fragment is found for the stored tag, the field access below throws, and the
            // catch reads the saved recommendation text instead.
            RecomdationFragment TabOfFragmentrecom = (RecomdationFragment) getActivity().getSupportFragmentManager().findFragmentByTag(TabOfFragmentRecom);
            reomdation_text = TabOfFragmentrecom.edit_techcmnts.getText().toString();

        } catch (Exception e) {

            // This fallback query is not inside a try, so an error here leaves fun_ChkandUpdate
            // and therefore onCreateView.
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

            // The checklist reads and the finalsubmit/jobid read share one try. A missing
            // inspection tab therefore sends control to the catch, which reloads all of these
            // values from the table.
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
            // Unlike the try branch, this also takes the checklist strings and comments from the
            // table, so the update below writes back what was already stored.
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

        // Several slots are passed as empty strings, and sign_img fills both image slots. The
        // remaining arguments are the values gathered above.
        myDatabase.updateRowofSubmitdta(readPref.getClickedOrderId(), "", "", tirelist_comma, "", brakelist_comma, interiolist_comma, exteriorlist_comma, generallist_comma, underhood_comma, "", partId_fromDatabse, part_reqsQuan_fromDatabse, inspec_comnts, "", finalsubmit, jobid_db, reomdation_text, sign_img, sign_img);

    }
}
