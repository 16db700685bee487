/*
 * Shows the recommendations for the completed order whose id ReadPref holds, first from the local
 * database and then from a fresh server reply. onCreateView fills the list from cached rows, or
 * shows the no-data text and the spinner when there are none, and in both cases starts
 * funCall_Api. The reply reaches webResult, which stores the raw text through SavePref and hands
 * it to parse. parse replaces this order's cached rows with the new items and rebuilds the
 * adapter, or clears the list and shows the no-data text when the reply holds no items.
 */
package completedfragment;

import adapter.CompleteRecomAdapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import bean.CompleteRecomBean;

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

public class CompletedRecomdationFragment extends Fragment {

    View view;
    ListView listview_recom;
    SavePref savePref;
    ReadPref readPref;
    CompleteRecomBean bean;
    CompleteRecomAdapter adapter;
    ProgressBar progressBar;
    MyDatabase myDatabase;
    TextView txt_nodata;
    /**
     * Rows the adapter shows; each non-empty reply replaces it with a new list rather than editing
     * it in place.
     */
    ArrayList<CompleteRecomBean> list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.complete_recomdationfrag, container, false);
        savePref = new SavePref(getActivity());
        readPref = new ReadPref(getActivity());
        myDatabase = new MyDatabase(getActivity());

        listview_recom = (ListView) view.findViewById(R.id.listview_recom);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        txt_nodata = (TextView) view.findViewById(R.id.txt_nodata);

        // Cached rows go on screen at once so the page is not blank while the request runs; the
        // request still follows to refresh them.
        list = myDatabase.get_recomdation(readPref.getClickOrderIdCompleted());
        if (list != null && list.size() > 0) {
            txt_nodata.setVisibility(View.GONE);
            adapter = new CompleteRecomAdapter(getActivity(), R.layout.complt_recom_listing, list);
            listview_recom.setAdapter(adapter);
            funCall_Api();
        } else {
            txt_nodata.setVisibility(View.VISIBLE);
            // With no cache the first content has to come from the server, so the spinner stays up
            // until webResult hides it.
            progressBar.setVisibility(View.VISIBLE);
            funCall_Api();
        }


        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            try {
                // getActivity() returns null while the fragment is not attached, so the catch
                // absorbs the NullPointerException when visibility is reported before attachment.
                getActivity().setTitle("Recommendation");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void funCall_Api() {
        // The clicked order id goes into the query string, and the stored customer email and
        // password go to the task along with webResult as its callback.
        new BackgroundTaskNoDilog(Constants.URL + "script=561&deploy=1&orderId=" + readPref.getClickOrderIdCompleted(), getActivity(),
                readPref.getCustomerEmail(), readPref.getCustomerPass(), webResult).execute();
    }

    /**
     * The spinner is hidden on every response the screen is still there for, both when it is
     * empty and when it has data.
     */
    BackgroundTaskResult webResult = new BackgroundTaskResult() {
        @Override
        public void webResult(String result) {
            // The reply can come back after the user has left the screen.
            if (getActivity() == null) {
                return;
            }
            progressBar.setVisibility(View.GONE);
            // An empty string counts as a failed request: nothing is saved or parsed, the cached
            // list stays on screen and a retry message is shown.
            if (!result.equalsIgnoreCase("")) {
                savePref.saveRecomlistdata(result);
                parse(result);
            } else {
                Constants.showToast(getActivity(), getActivity().getResources().getString(R.string.please_try_again));
            }
        }
    };

    private void parse(String result) {
        try {
            JSONObject object = new JSONObject(result);
            // getJSONArray throws when the key is missing, which jumps past the delete below, so a
            // reply without the list leaves the cached rows intact.
            JSONArray jsonArray = object.getJSONArray("Technician_list");
            // This order's old rows are removed before the loop inserts the new ones, so the cache
            // mirrors the latest reply instead of collecting duplicates.
            myDatabase.funDeletRowRecomdation(readPref.getClickOrderIdCompleted());
            if (jsonArray.length() > 0) {
                txt_nodata.setVisibility(View.GONE);
                list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // optString yields an empty string for an absent field, so an item with
                    // missing fields still becomes a row instead of ending the parse.
                    bean = new CompleteRecomBean(jsonObject.optString("Recom"), jsonObject.optString("Date"),
                            jsonObject.optString("Time"));
                    list.add(bean);
                    myDatabase.insert_recomdation(readPref.getClickOrderIdCompleted(),jsonObject.optString("Recom"), jsonObject.optString("Date"),
                            jsonObject.optString("Time"));
                }
                if (list.size() > 0) {
                    txt_nodata.setVisibility(View.GONE);
                    adapter = new CompleteRecomAdapter(getActivity(), R.layout.complt_recom_listing, list);
                    listview_recom.setAdapter(adapter);
                } else {
                    if (adapter != null && list != null) {
                        list.clear();
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }
                    txt_nodata.setVisibility(View.VISIBLE);
                }
            } else {
                // An empty array clears whatever the cache had put on screen and shows the no-data
                // text; the cached rows were already deleted above.
                if (adapter != null && list != null) {
                    list.clear();
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                }
                txt_nodata.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
