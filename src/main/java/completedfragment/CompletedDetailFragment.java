/*
 * Lists the jobs of a completed order. The list from the local database is shown at once when
 * present, and a background request is always sent. Its callback saves the reply in preferences
 * and parses it; when the reply holds the job array, this replaces the order's stored job rows and
 * the list on screen. The spinner is shown only when there was no local list to display.
 */
package completedfragment;

import adapter.JobAdapter;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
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

import sharedpref.ReadPref;
import sharedpref.SavePref;

import util.Constants;

public class CompletedDetailFragment extends Fragment {

    JobMultipleBean beanjob;
    ArrayList<JobMultipleBean> listbean;
    JobAdapter adapter;
    ProgressBar progressBar3;
    SavePref savePref;
    ReadPref readPref;
    View view;
    MyDatabase myDatabase;
    TextView txt_nojobs;
    ListView expandableListView;
    FloatingActionButton fab_addjob;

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

    private void init() {
        savePref = new SavePref(getActivity());
        readPref = new ReadPref(getActivity());
        myDatabase = new MyDatabase(getActivity());


        progressBar3 = (ProgressBar) view.findViewById(R.id.progressBar3);
        fab_addjob = (FloatingActionButton) view.findViewById(R.id.fab_addjob);
        expandableListView = (ListView) view.findViewById(R.id.expandableListView);
        txt_nojobs = (TextView) view.findViewById(R.id.txt_nojobs);
        // Local rows give an immediate list, and the request below refreshes it either way.
        listbean = myDatabase.getAll_joblist(readPref.getClickOrderIdCompleted());
        if (listbean.size() > 0) {

            txt_nojobs.setVisibility(View.GONE);
            adapter = new JobAdapter(getActivity(), R.layout.job_listing, listbean, "yes");
            expandableListView.setAdapter(adapter);
            funCall_Api();
        } else {

            progressBar3.setVisibility(View.VISIBLE);
            funCall_Api();

        }

    }

    private void funCall_Api() {

        // The request names the completed order id and the clicked document number, and
        // authenticates with the stored customer credentials. The reply goes to webResult.
        new BackgroundTaskNoDilog(Constants.URL + "script=555&deploy=1&orderId=" + readPref.getClickOrderIdCompleted() + "&documentNumber=" + Constants.CLICKED_DOCUMENTNO_COMPLETED, getActivity(), readPref.getCustomerEmail(), readPref.getCustomerPass(), webResult).execute();

    }

    BackgroundTaskResult webResult = new BackgroundTaskResult() {
        @Override
        public void webResult(String result) {
            // The reply can come back after the user has left the screen.
            if (getActivity() == null) {
                return;
            }
            if (result.equalsIgnoreCase("")) {
                progressBar3.setVisibility(View.GONE);
            } else {
                savePref.saveDetailData(result);
                parse(result);
            }
            // Hidden again after parsing, so the spinner goes away whatever the reply held.
            progressBar3.setVisibility(View.GONE);
        }
    };

    /**
     * Parses the OrderJobDetailsList array, keeping each entry whose Status is not Fail (ignoring
     * case). Each kept entry is written to the database as well as added to the list.
     */
    private void parse(String res) {
        try {
            progressBar3.setVisibility(View.GONE);
            JSONObject object = new JSONObject(res);
            JSONArray jsonArray = object.getJSONArray("OrderJobDetailsList");
            // The order's stored jobs are deleted before any entry is read. The database then
            // holds only this reply's kept jobs, and none if the array is empty.
            myDatabase.funDeletRowJOblist(readPref.getClickOrderIdCompleted());
            if (jsonArray.length() > 0) {
                listbean = new ArrayList<>();

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object1 = jsonArray.getJSONObject(i);
                    // getString throws when an entry has no Status field. The catch below then
                    // stops parsing, and the rows already inserted stay in the database.
                    if (!object1.getString("Status").equalsIgnoreCase("Fail")) {
                        txt_nojobs.setVisibility(View.GONE);
                        beanjob = new JobMultipleBean(
                                object1.optString("JobId"),
                                object1.optString("JobName"),
                                object1.optString("JobDescription"),
                                object1.optString("TaskTime"),
                                object1.optString("InHMR"),
                                object1.optString("OUTHMR")
                        );

                        listbean.add(beanjob);
                        myDatabase.insert_alljobs(readPref.getClickOrderIdCompleted(), object1.optString("JobId"), object1.optString("JobName"), object1.optString("JobDescription"), object1.optString("TaskTime"), object1.optString("InHMR"), object1.optString("OUTHMR"));

                    } else {

                        txt_nojobs.setVisibility(View.VISIBLE);
                    }
                    // The adapter is rebuilt after every entry. With entries Pass, Fail and Pass,
                    // the list shows one job, then still one, then two.
                    if (listbean != null & listbean.size() > 0) {
                        adapter = new JobAdapter(getActivity(), R.layout.job_listing, listbean, "yes");
                        expandableListView.setAdapter(adapter);
                    } else {

                        if (adapter != null) {
                            if (listbean != null) {
                                listbean.clear();
                                adapter.clear();
                                adapter.notifyDataSetChanged();
                            }

                        }
                        txt_nojobs.setVisibility(View.VISIBLE);
                    }

                }
            } else {

                if (adapter != null) {
                    if (listbean != null) {
                        listbean.clear();
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }
                }
                txt_nojobs.setVisibility(View.VISIBLE);
            }
        } catch (Exception t) {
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
                // Throws while the fragment is detached, because getActivity() is null then. The
                // catch keeps that from crashing the fragment.
                getActivity().setTitle("Detail");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
