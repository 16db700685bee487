/*
 * Shows the jobs for the order picked earlier, whose id is read from preferences. The list comes
 * first from a local database cache and then from a web call whose JSON reply replaces both the
 * cache and the list. init wires the views, shows the cached jobs or a spinner, and starts the
 * request. It then makes sure the order has a submit row and runs fun_updateDatabse. That method
 * gathers checklist and recommendation values from sibling tab fragments found by tags the
 * activity holds, reads them from the submit row when those fragments can't be reached, and writes
 * them back to that row.
 */
package fragment;

import adapter.JobAdapter;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import bean.JobMultipleBean;

import bgtask.BackgroundTaskNoDilog;
import bgtask.BackgroundTaskResult;

import database.MyDatabase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import pte_18.com.volvoasiadevlop.R;
import pte_18.com.volvoasiadevlop.VehicleDetailFragmentActivity;

import sharedpref.ReadPref;
import sharedpref.SavePref;

import util.Constants;

public class DetailFragment extends Fragment {


    /**
     * Root view inflated in onCreateView; init finds every child view through it, so init must run
     * only after the inflate.
     */
    View view;
    ReadPref readPref;
    SavePref savePref;
    ProgressBar progressBar3;
    ListView expandableListView;
    TextView txt_nojobs;
    /**
     * Jobs shown in the list; init fills it from the cache, and parse replaces it with a new list
     * built from the reply.
     */
    ArrayList<JobMultipleBean> listbean;
    JobMultipleBean beanjob;
    JobAdapter adapter;
    MyDatabase myDatabase;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.detail_fragment, container, false);
        init();
        return view;
    }

    /**
     * Signature image arrays, passed as the byte-array arguments of the insert and update calls.
     */
    byte[] mach_signimge, sign_img;
    /**
     * Comma-joined checklist values, one string per section, starting empty; fun_updateDatabse
     * fills them from InspectionFragment or from the submit row before the update.
     */
    String tirelist_comma = "", brakelist_comma = "", interiolist_comma = "", exteriorlist_comma = "", generallist_comma = "",
            underhood_comma = "", inspec_comnts = "";
    String reomdation_text = "";
    /**
     * Stays true only when no submit row exists yet for the order, in which case init inserts a
     * blank one.
     */
    boolean chk_database = true;
    /**
     * Values read back from the submit row so the update writes the stored values again.
     */
    String partId_fromDatabse = "", part_reqsQuan_fromDatabse = "";
    String finalsubmit = "", jobid_db = "";

    private void init() {
        savePref = new SavePref(getActivity());
        readPref = new ReadPref(getActivity());
        myDatabase = new MyDatabase(getActivity());

        progressBar3 = (ProgressBar) view.findViewById(R.id.progressBar3);
        txt_nojobs = (TextView) view.findViewById(R.id.txt_nojobs);
        expandableListView = (ListView) view.findViewById(R.id.expandableListView);
        // Jobs cached by an earlier parse appear at once; the web call runs in both branches, so
        // the cache is refreshed either way.
        listbean = myDatabase.getAll_joblist(readPref.getClickedOrderId());
        if (listbean.size() > 0) {
            txt_nojobs.setVisibility(View.GONE);
            adapter = new JobAdapter(getActivity(), R.layout.job_listing, listbean, "no");
            expandableListView.setAdapter(adapter);
            funCall_Api();
        } else {
            // With nothing cached, the spinner shows until webResult hides it.
            progressBar3.setVisibility(View.VISIBLE);
            funCall_Api();
        }

        // Only the row count matters here, so the cursor is closed right away.
        Cursor cursor = myDatabase.getSubmitdata(readPref.getClickedOrderId());
        int countt = cursor.getCount();
        cursor.close();
        if (countt > 0) {
            chk_database = false;
        }

        if (chk_database) {

            // Blank row, so the reads and the update in fun_updateDatabse have a row for this
            // order.
            myDatabase.insert_data_submit(readPref.getClickedOrderId(), "", "", "", "",
                    "", "", "", "", "", "", "",
                    "", "", "", "", "", "", mach_signimge, sign_img);
        }

        // register this fragment's tag with the activity so the other tabs can find it
        ((VehicleDetailFragmentActivity) getActivity()).setTabFragmentDetail(getTag());

        // Where the sibling tabs can't be found, the database fallbacks inside supply the values.
        fun_updateDatabse();
    }

    private void funCall_Api() {
        // The order id and document number from preferences go into the query string. The stored
        // email and password go to the task, with webResult as the callback.
        new BackgroundTaskNoDilog(Constants.URL + "script=555&deploy=1&orderId="+readPref.getClickedOrderId()+"&documentNumber="+readPref.getClickedDocumentNo(),
                getActivity(), readPref.getCustomerEmail(),
                readPref.getCustomerPass(),
                webResult).execute();
    }

    /**
     * Created when the fragment object is constructed, so it already exists when init passes it to
     * the task.
     */
    BackgroundTaskResult webResult = new BackgroundTaskResult() {
        @Override
        public void webResult(String result) {
            // An empty reply leaves the cached list unchanged. The spinner is hidden in both
            // cases, and a non-empty raw reply is stored in preferences before parsing.
            if (!result.equalsIgnoreCase("")) {
                savePref.saveDetailData(result);
                parse(result);
            }
            progressBar3.setVisibility(View.GONE);
        }
    };

    /**
     * Rebuilds the list from the reply. Example: with the array [{Status:Fail},{Status:Ok,...}],
     * i=0 shows the no-jobs text and, with the list still empty, clears any earlier adapter. Then
     * i=1 adds the job, caches it and sets a new adapter, which hides the text.
     */
    private void parse(String res) {
        try {
            progressBar3.setVisibility(View.GONE);
            JSONObject jobj = new JSONObject(res);

            // Saved before the job array is read, so it is kept even when that array is missing.
            savePref.saveClickEquipid(jobj.optString("EquipmentId"));

            // Cached jobs for the order are deleted once the array is read. If
            // "OrderJobDetailsList" is missing, the exception path keeps the cache and the old
            // list on screen.
            JSONArray jsonArray = jobj.getJSONArray("OrderJobDetailsList");
            myDatabase.funDeletRowJOblist(readPref.getClickedOrderId());
            if (jsonArray.length() > 0) {
                // A fresh list, so listbean can't be null in the checks inside the loop.
                listbean = new ArrayList<JobMultipleBean>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // An entry whose Status is "Fail" is skipped and shows the no-jobs text. A
                    // valid entry, before or after it, hides it again.
                    if (!jsonObject.getString("Status").equalsIgnoreCase("Fail")) {
                        txt_nojobs.setVisibility(View.GONE);

                        beanjob = new JobMultipleBean(jsonObject.optString("JobId"),
                                jsonObject.optString("JobName"),
                                jsonObject.optString("JobDescription"),
                                jsonObject.optString("TaskTime"),
                                jsonObject.optString("InHMR"),
                                jsonObject.optString("OUTHMR"));

                        listbean.add(beanjob);

                        // Each valid job is also cached under the order id; init shows these on a
                        // later visit before the reply arrives.
                        myDatabase.insert_alljobs(readPref.getClickedOrderId(),
                                jsonObject.optString("JobId"),
                                jsonObject.optString("JobName"),
                                jsonObject.optString("JobDescription"),
                                jsonObject.optString("TaskTime"),
                                jsonObject.optString("InHMR"),
                                jsonObject.optString("OUTHMR"));
                    } else {
                        txt_nojobs.setVisibility(View.VISIBLE);
                    }
                    // Checked after every entry, so the adapter is rebuilt after each added job,
                    // and the last one built holds the full list.
                    if ((listbean != null) & (listbean.size() > 0)) {
                        txt_nojobs.setVisibility(View.GONE);
                        adapter = new JobAdapter(getActivity(), R.layout.job_listing, listbean, "no");
                        expandableListView.setAdapter(adapter);
                    } else {
                        // Clearing runs only if an adapter was set earlier, either in init or in
                        // an earlier pass of the loop.
                        if ((adapter != null)&(listbean !=null)) {
                            listbean.clear();
                            adapter.clear();
                            adapter.notifyDataSetChanged();
                        }
                        txt_nojobs.setVisibility(View.VISIBLE);
                    }
                }

            } else {
                // Empty array: the cached rows are already deleted, so the no-jobs text shows and
                // any list on screen is emptied.
                txt_nojobs.setVisibility(View.VISIBLE);
                if ((adapter != null)&(listbean !=null)) {
                    listbean.clear();
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                }
            }

        } catch (Exception t) {
            // An entry without a Status key also throws and lands here. The loop stops with the
            // jobs added so far, and the no-jobs text shows even if some jobs are listed.
            progressBar3.setVisibility(View.GONE);
            txt_nojobs.setVisibility(View.VISIBLE);
            t.printStackTrace();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            try {
                // getActivity() returns null while the fragment is detached, and this hint can
                // arrive then; the catch stops that from crashing.
                getActivity().setTitle("Job List");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void fun_updateDatabse() {

        try {
            Cursor cursor = myDatabase.getSubmitdata(readPref.getClickedOrderId());
            int countt = cursor.getCount();
            if (countt != 0) {
                // When several rows match, the do-while keeps the values of the last row.
                if (cursor.moveToFirst()) {
                    do {
                        partId_fromDatabse = cursor.getString(cursor.getColumnIndex("partid"));
                        part_reqsQuan_fromDatabse = cursor.getString(cursor.getColumnIndex("partreqsquan"));

                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
        }

        try {
            // Takes the live text from the recommendation tab. If the tag is unknown, the fragment
            // is absent or the cast fails, the catch reads the stored recomdationtext column
            // instead.
            String TabOfFragmentRecom = ((VehicleDetailFragmentActivity) getActivity()).getTabRecomdation();
            RecomdationFragment TabOfFragmentrecom = (RecomdationFragment) getActivity().getSupportFragmentManager().findFragmentByTag(TabOfFragmentRecom);
            reomdation_text = TabOfFragmentrecom.edit_techcmnts.getText().toString();
        } catch (Exception e) {
            Cursor cursor = myDatabase.getSubmitdata(readPref.getClickedOrderId());
            int countt = cursor.getCount();
            if (countt != 0) {
                if (cursor.moveToFirst()) {
                    do {
                        reomdation_text = cursor.getString(cursor.getColumnIndex("recomdationtext"));

                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
            e.printStackTrace();
        }

        try {
            // Takes the live checklist selections and comments from the inspection tab, with the
            // same fallback to the stored row as above.
            String TabOfFragmentCheck = ((VehicleDetailFragmentActivity) getActivity()).getTabFragmentCheck();
            InspectionFragment TabOfFragmentChecklist = (InspectionFragment) getActivity().getSupportFragmentManager().findFragmentByTag(TabOfFragmentCheck);
            tirelist_comma = TabOfFragmentChecklist.getTires_comma_datafromList();
            brakelist_comma = TabOfFragmentChecklist.getBrakes_comma_datafromList();
            interiolist_comma = TabOfFragmentChecklist.getInterior_comma_datafromList();
            exteriorlist_comma = TabOfFragmentChecklist.getExterior_comma_datafromList();
            generallist_comma = TabOfFragmentChecklist.getGeneral_comma_datafromList();
            underhood_comma = TabOfFragmentChecklist.getUnderhood_comma_datafromList();
            inspec_comnts = TabOfFragmentChecklist.inspec_comments.getText().toString();

            // Even when the tab is found, finalsubmit and jobid come from the stored row, because
            // this class has no other source for them.
            Cursor cursor = myDatabase.getSubmitdata(readPref.getClickedOrderId());
            int countt = cursor.getCount();
            if (countt != 0) {
                if (cursor.moveToFirst()) {
                    do {
                        finalsubmit = cursor.getString(cursor.getColumnIndex("finalsubmit"));
                        jobid_db = cursor.getString(cursor.getColumnIndex("jobid"));

                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            // Fallback: each checklist section and the comments come from the stored row, keeping
            // the last row if several match.
            Cursor cursor = myDatabase.getSubmitdata(readPref.getClickedOrderId());
            int countt = cursor.getCount();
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
                cursor.close();
            }
        }
        // Writes the gathered values back to the order's submit row. partid and partreqsquan come
        // from the first block, and they stay empty strings if no row was found.
        myDatabase.updateRowofSubmitdta(readPref.getClickedOrderId(), "", "",
                tirelist_comma, "", brakelist_comma, interiolist_comma, exteriorlist_comma, generallist_comma, underhood_comma,
                "", partId_fromDatabse, part_reqsQuan_fromDatabse, inspec_comnts, "", finalsubmit, jobid_db, reomdation_text, sign_img, sign_img);
    }
}
