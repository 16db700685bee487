/*
 * Lists the parts used on a completed order, with the add-part button hidden. Parts saved in the
 * local database are shown first, and a background request is always sent. Its callback stores the
 * reply in preferences and parses it, replacing the order's stored part rows and the list. A
 * separate parser turns an item search reply into a second list, and showToast lets a toast be
 * raised from any thread.
 */
package completedfragment;

import adapter.PartsAdapter;
import adapter.SearchPartAdapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bean.PartsBean;
import bean.SearchPartBEan;
import bean.SelectPartBean;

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

public class CompletedPartFragment extends Fragment {

    PartsBean bean;
    PartsAdapter adapter;
    ArrayList<PartsBean> list;
    SavePref savePref;
    ReadPref readPref;
    MyDatabase myDatabase;
    ListView list_view, listview_searchpart;
    RelativeLayout rel_newpart;
    ProgressBar progressBar;
    View view;
    TextView txt_nopart;
    Vibrator vibrator;
    ArrayList<SelectPartBean> listselectPartBeen;


    SearchPartAdapter searchPartAdapter;
    SearchPartBEan serch_bean;
    ArrayList<SearchPartBEan> serch_list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.part_fragment, container, false);
        savePref = new SavePref(getActivity());
        readPref = new ReadPref(getActivity());
        myDatabase = new MyDatabase(getActivity());
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        listselectPartBeen = new ArrayList<>();
        rel_newpart = (RelativeLayout) view.findViewById(R.id.rel_newpart);
        FloatingActionButton fab_addpart = (FloatingActionButton) view.findViewById(R.id.fab_addpart);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        list_view = (ListView) view.findViewById(R.id.list_view_old_part);

        txt_nopart = (TextView) view.findViewById(R.id.txt_nopart);
        fab_addpart.setVisibility(View.GONE); //completed so button invisible
        // A null or empty local list shows the no-part text and the spinner until the reply
        // arrives. Otherwise the stored parts are shown while the request refreshes them.
        list = myDatabase.get_PartListing(readPref.getClickOrderIdCompleted());
        if (list != null && list.size() > 0) {
            txt_nopart.setVisibility(View.GONE);

            adapter = new PartsAdapter(getActivity(), R.layout.parts_listing, list);
            list_view.setAdapter(adapter);
            fun_callApi();
        } else {
            txt_nopart.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            fun_callApi();
        }

        return view;
    }

    private void fun_callApi() {
        // Only the completed order id goes into the request, with the stored customer credentials
        // for authentication.
        new BackgroundTaskNoDilog(Constants.URL + "script=556&deploy=1&orderId=" + readPref.getClickOrderIdCompleted(), getActivity(), readPref.getCustomerEmail(), readPref.getCustomerPass(), webresult).execute();
    }

    BackgroundTaskResult webresult = new BackgroundTaskResult() {
        @Override
        public void webResult(String result) {
            // The reply can come back after the user has left the screen.
            if (getActivity() == null) {
                return;
            }
            // An empty reply leaves the list as it is. The spinner is hidden in both cases.
            if (!result.equalsIgnoreCase("")) {
                savePref.saveParttabdata(result);
                parse_PartList(result);
            }
            progressBar.setVisibility(View.GONE);
        }
    };


    /**
     * Reads the Parts_List array, keeping each entry whose Status is not Fail (ignoring case).
     * Each kept entry supplies an item, description, quantity and task job.
     */
    private void parse_PartList(String result) {

        try {

            JSONObject object = new JSONObject(result);
            JSONArray array = object.getJSONArray("Parts_List");
            // The order's stored parts are removed before the array is read. Only this reply's
            // kept parts then remain in the database, and none if the array is empty.
            myDatabase.funDeletRowPartList(readPref.getClickOrderIdCompleted());
            if (array.length() > 0) {
                progressBar.setVisibility(View.GONE);
                list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object1 = array.getJSONObject(i);
                    // An entry without Status makes getString throw. The catch shows the no-part
                    // text and keeps the rows inserted so far, but the list on screen is not
                    // replaced.
                    if (!object1.getString("Status").equalsIgnoreCase("Fail")) {
                        bean = new PartsBean(
                                object1.optString("Item"),
                                object1.optString("Description"),
                                object1.optString("Quantity"),
                                object1.optString("TaskJob")
                        );

                        list.add(bean);

                        myDatabase.insert_partListing(readPref.getClickOrderIdCompleted(), object1.optString("Item"), object1.optString("Description"), object1.optString("Quantity"), object1.optString("TaskJob"));
                    } else {
                        // A Fail entry shows the text here, but the size check after the loop
                        // decides its final state. For example, with entries Fail and Pass, one
                        // part is kept and the text is hidden.
                        txt_nopart.setVisibility(View.VISIBLE);
                    }
                }
                if (list.size() > 0) {
                    txt_nopart.setVisibility(View.GONE);

                    adapter = new PartsAdapter(getActivity(), R.layout.parts_listing, list);
                    list_view.setAdapter(adapter);
                } else {
                    if (adapter != null) {
                        if (list != null) {
                            list.clear();
                            adapter.clear();
                            adapter.notifyDataSetChanged();
                        }

                    }
                    txt_nopart.setVisibility(View.VISIBLE);
                }

            } else {
                if (adapter != null) {
                    if (list != null) {
                        list.clear();
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }
                }
                progressBar.setVisibility(View.GONE);
                txt_nopart.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            txt_nopart.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            e.printStackTrace();
        }

    }


    /**
     * Turns an Item_List reply into search results with id, name, display name, description,
     * available quantity and price. The adapter is set through post, which queues it on the list
     * view's UI thread. An empty array raises a toast instead, and a JSON error is only printed.
     */
    private void parse_searchPart(String result) {

        try {

            JSONObject object = new JSONObject(result);
            JSONArray array = object.getJSONArray("Item_List");
            if (array.length() > 0) {

                serch_list = new ArrayList<SearchPartBEan>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object1 = array.getJSONObject(i);
                    serch_bean = new SearchPartBEan(
                            object1.optString("ItemInternalId"),
                            object1.optString("ItemName"),
                            object1.optString("DisplayName"),
                            object1.optString("ItemDescription"),
                            object1.optString("AvailableLocationQuantity"),
                            object1.optString("Price")
                    );
                    serch_list.add(serch_bean);
                }
                if (serch_list.size() > 0) {
                    searchPartAdapter = new SearchPartAdapter(getActivity(), R.layout.search_part_listing, serch_list);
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

    /**
     * runOnUiThread lets this be called from a background thread. getActivity() must not be null
     * when it is called.
     */
    public void showToast(final String msg) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Constants.showToast(getActivity(), msg);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the tab is attached, when getActivity() is still null.
        if (isVisibleToUser && getActivity() != null) {
            getActivity().setTitle("Parts");
        }
    }

}
