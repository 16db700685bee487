/*
 * Shows a completed order's clock-in history list together with its inspection hours, remarks and
 * customer and mechanic signatures. On view creation, init first binds any clock-in rows stored in
 * the local database, then always requests fresh ones; parse_clckinhistry replaces the stored rows
 * for the order and rebuilds the list. The inspection details come from one of three places: the
 * reply saved in preferences, a server request when nothing is saved, or the locally submitted
 * data when the stored network flag is false. That flag is written by onNetworkConnectionChanged,
 * which runs while this fragment is the registered connectivity listener, from onResume until
 * onDestroy. The order id from ReadPref keys every request and database call.
 */
package completedfragment;

import adapter.ClockInHistoryAdapter;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import bean.ClockInHistoryBean;

import bgtask.BackgroundTaskNoDilog;
import bgtask.BackgroundTaskResult;

import com.squareup.picasso.Picasso;

import database.MyDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pte_18.com.volvoasiadevlop.ConnectivityReceiver;
import pte_18.com.volvoasiadevlop.MyApplication;
import pte_18.com.volvoasiadevlop.R;

import sharedpref.ReadPref;
import sharedpref.SavePref;

import util.Constants;

/**
 * Receives connectivity changes only after onResume registers it with MyApplication.
 */
public class CompltClockinHistoryFragment extends Fragment implements ConnectivityReceiver.ConnectivityReceiverListener {

    View view;
    SavePref savePref;
    ReadPref readPref;
    TextView inspec_comments,hour;
    MyDatabase myDatabase;
    Calendar cDate;
    int cDay, cMonth, cYear, sDay, sMonth, sYear;
    ClockInHistoryAdapter clockInHistoryAdapter;
    ImageView img_sign, img_machsign;
    /**
     * Hold the blobs read from the submitted-data row, and are overwritten for each row the cursor
     * visits.
     */
    byte sign_image[], mach_sign[];
    ListView listview_clockinhistory;
    /**
     * At first holds the database rows bound in init; parse_clckinhistry replaces it with a new
     * list built from the server reply.
     */
    ArrayList<ClockInHistoryBean> list_bean;
    ClockInHistoryBean clockInHistoryBean;
    /**
     * Hold the date and repair job of each kept server entry, at the same index as its bean, so
     * each entry can be compared with the one before it.
     */
    ArrayList<String>  list_clockinDate,list_clockinRepairJob;
    TextView txt_nohistory;
    ProgressBar progressBar2 ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view must be inflated before init, because init looks up every widget through it.
        view = inflater.inflate(R.layout.complted_clockinhistry, container, false);
        savePref = new SavePref(getActivity());
        readPref = new ReadPref(getActivity());
        // The database must exist before init, which reads the stored history from it straight
        // away.
        myDatabase = new MyDatabase(getActivity());
        init();
        return view;
    }

    private void init() {
        inspec_comments =(TextView)view.findViewById(R.id.inspec_comments);
        hour=(TextView)view.findViewById(R.id.hour);
        readPref = new ReadPref(getActivity());
        savePref = new SavePref(getActivity());
        cDate = Calendar.getInstance();
        cDay = cDate.get(Calendar.DAY_OF_MONTH);
        cMonth = cDate.get(Calendar.MONTH);
        cYear = cDate.get(Calendar.YEAR);
        sDay = cDay;
        sMonth = cMonth;
        sYear = cYear;
        // Changes the default locale for the whole process, not only this screen.
        Locale.setDefault(new Locale("EN"));

        img_sign = (ImageView) view.findViewById(R.id.img_sign);
        img_machsign = (ImageView) view.findViewById(R.id.img_machsign);

        listview_clockinhistory = (ListView) view.findViewById(R.id.listview_clockinhistory);
        txt_nohistory = (TextView) view.findViewById(R.id.txt_nohistory);
        progressBar2 = (ProgressBar) view.findViewById(R.id.progressBar2);

        /*Show the stored clock-in history first, then refresh it from the Api*/
        list_bean = myDatabase.get_ClockInHIstoryList(readPref.getClickOrderIdCompleted());
        // Both branches request fresh history. They differ only in that stored rows are shown at
        // once, while an empty store shows the no-history text and the spinner until the reply
        // arrives.
        if (list_bean != null && list_bean.size() > 0) {
            txt_nohistory.setVisibility(View.GONE);
            clockInHistoryAdapter = new ClockInHistoryAdapter(getActivity(), R.layout.clockin_history_listing, list_bean);
            listview_clockinhistory.setAdapter(clockInHistoryAdapter);
            funCall_Api_clckhistry();
        } else {
            txt_nohistory.setVisibility(View.VISIBLE);
            progressBar2.setVisibility(View.VISIBLE);
            funCall_Api_clckhistry();
        }
        /*Have Internet*/
        if (readPref.getNetCheckVehicleDetail()) {
            // A non-empty saved reply is parsed again without any request.
            if (!readPref.getCompltedChecklist().equalsIgnoreCase("")) {
                parse(readPref.getCompltedChecklist());
            }
            /*First Time Checklist will be blank from parsistant store*/
            else {
                fun_callApi();
            }
        }
        /*No Internet*/
        else {
            // Offline, the details come from the data saved locally for this order.
            fun_setChecklistFromDb();
        }
    }

    /*Call Api To get InspectionCheklist*/
    private void fun_callApi() {
        // Sends the order id with the stored customer credentials; the reply arrives in webresult.
        new BackgroundTaskNoDilog(Constants.URL + "script=568&deploy=1&orderId=" + readPref.getClickOrderIdCompleted()
                , getActivity(),
                readPref.getCustomerEmail(), readPref.getCustomerPass(), webresult).execute();
    }

    /*Call back : Api To get InspectionCheklist*/
    BackgroundTaskResult webresult = new BackgroundTaskResult() {

        @Override
        public void webResult(String result) {
            // The reply can come back after the user has left the screen.
            if (getActivity() == null) {
                return;
            }
            // An empty reply counts as a failure; nothing is saved, so the next opening requests
            // again.
            if (!result.equalsIgnoreCase("")) {
                // Saved before parsing; parse clears it again if it cannot be read, so a later
                // opening fetches anew.
                savePref.saveCompltedChecklist(result);
                parse(result);
            } else {
                Constants.showToast(getActivity(), "Please try again");
            }
        }
    };

    /*Parsing Api To get InspectionCheklist*/
    private void parse(String result) {
        try {
            JSONObject jsonResponse = new JSONObject(result);
            // optString yields an empty string for a missing key, so a missing signature skips its
            // image load and leaves the view as it is.
            String cust_sign = jsonResponse.optString("CustomerSign");
            String MachinicSign = jsonResponse.optString("MachinicSign");
            hour.setText(jsonResponse.optString("outHours"));
            inspec_comments.setText(jsonResponse.optString("Remarks"));
            if (!cust_sign.equalsIgnoreCase("")) {
                // Picasso shows the app logo until the image at this address has loaded.
                Picasso.with(getActivity()).load(cust_sign)
                        .placeholder(R.drawable.app_logo).into(img_sign);
            }

            if (!MachinicSign.equalsIgnoreCase("")) {
                Picasso.with(getActivity()).load(MachinicSign)
                        .placeholder(R.drawable.app_logo).into(img_machsign);
            }
        } catch (Exception e) {
            // Any failure while reading the reply clears the saved copy, so the next opening takes
            // the fun_callApi path again.
            savePref.saveCompltedChecklist("");
        }
    }

    private void funCall_Api_clckhistry() {
        // The reply is handled by webResult_clockhistyr.
        new BackgroundTaskNoDilog(Constants.URL + "script=980&deploy=1&orderId=" + readPref.getClickOrderIdCompleted()
                , getActivity(),
                readPref.getCustomerEmail(), readPref.getCustomerPass(), webResult_clockhistyr).execute();
    }

    BackgroundTaskResult webResult_clockhistyr = new BackgroundTaskResult() {

        @Override
        public void webResult(String result) {
            // The reply can come back after the user has left the screen.
            if (getActivity() == null) {
                return;
            }
            if (!result.equalsIgnoreCase("")) {
                parse_clckinhistry(result);
            } else {
                // An empty reply leaves the list that is already shown and only hides the spinner.
                progressBar2.setVisibility(View.GONE);
            }
        }
    };

    private void parse_clckinhistry(String result) {
        try {
            JSONObject jsonResponse = new JSONObject(result);
            // A reply without this array throws here, before the delete below runs, so the stored
            // rows survive and the catch shows the no-history text.
            JSONArray jsonArray = jsonResponse.getJSONArray("ClockInList");
            // All stored rows for the order are removed before any insert, so the database matches
            // the latest reply, even when the array is empty.
            myDatabase.funDeletRowClockinHistoryList(readPref.getClickOrderIdCompleted());
            if(jsonArray.length()>0) {
                progressBar2.setVisibility(View.GONE);
                list_bean = new ArrayList<>();
                list_clockinDate = new ArrayList<>();
                list_clockinRepairJob = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // A missing Status key throws JSONException. The catch then runs with only the
                    // rows inserted up to that point left in the database.
                    if (!jsonObject.getString("Status").equalsIgnoreCase("Fail")) {
                        String ClockInDate = jsonObject.optString("ClockInDate");
                        String RepairJob = jsonObject.optString("RepairJob");
                        // Adding before the comparison makes size minus two the previous kept
                        // entry; entries marked Fail are never added, so they never take part.
                        list_clockinDate.add(ClockInDate);
                        list_clockinRepairJob.add(RepairJob);
                        /*Same date and repair job as the previous entry: the date is shown only once*/
                        if (list_clockinDate.size() > 1) {
                            int previous = list_clockinDate.size() - 2;
                            if (ClockInDate.equalsIgnoreCase(list_clockinDate.get(previous)) && RepairJob.equalsIgnoreCase(list_clockinRepairJob.get(previous))) {
                                // The empty date is stored in the database too, so a later load
                                // from the store shows the same grouping.
                                clockInHistoryBean = new ClockInHistoryBean(jsonObject.optString("RepairJob"), "", jsonObject.optString("ClockInTime"),
                                        jsonObject.optString("ClockOutDate"), jsonObject.optString("ClockOutTime"), jsonObject.optString("Duration"),
                                        jsonObject.optString("TaskType"), jsonObject.optString("ReasonCode"), jsonObject.optString("Productive"));
                                list_bean.add(clockInHistoryBean);
                                myDatabase.insert_clockinHistory(readPref.getClickOrderIdCompleted(), jsonObject.optString("RepairJob"), "", jsonObject.optString("ClockInTime"),
                                        jsonObject.optString("ClockOutDate"), jsonObject.optString("ClockOutTime"), jsonObject.optString("Duration"),
                                        jsonObject.optString("TaskType"), jsonObject.optString("ReasonCode"), jsonObject.optString("Productive"));
                            } else {
                                clockInHistoryBean = new ClockInHistoryBean(jsonObject.optString("RepairJob"), jsonObject.optString("ClockInDate"), jsonObject.optString("ClockInTime"),
                                        jsonObject.optString("ClockOutDate"), jsonObject.optString("ClockOutTime"), jsonObject.optString("Duration"),
                                        jsonObject.optString("TaskType"), jsonObject.optString("ReasonCode"), jsonObject.optString("Productive"));
                                list_bean.add(clockInHistoryBean);
                                myDatabase.insert_clockinHistory(readPref.getClickOrderIdCompleted(), jsonObject.optString("RepairJob"), jsonObject.optString("ClockInDate"), jsonObject.optString("ClockInTime"),
                                        jsonObject.optString("ClockOutDate"), jsonObject.optString("ClockOutTime"), jsonObject.optString("Duration"),
                                        jsonObject.optString("TaskType"), jsonObject.optString("ReasonCode"), jsonObject.optString("Productive"));
                            }
                        } else {
                            clockInHistoryBean = new ClockInHistoryBean(jsonObject.optString("RepairJob"), jsonObject.optString("ClockInDate"), jsonObject.optString("ClockInTime"),
                                    jsonObject.optString("ClockOutDate"), jsonObject.optString("ClockOutTime"), jsonObject.optString("Duration"),
                                    jsonObject.optString("TaskType"), jsonObject.optString("ReasonCode"), jsonObject.optString("Productive"));
                            list_bean.add(clockInHistoryBean);
                            myDatabase.insert_clockinHistory(readPref.getClickOrderIdCompleted(), jsonObject.optString("RepairJob"), jsonObject.optString("ClockInDate"), jsonObject.optString("ClockInTime"),
                                    jsonObject.optString("ClockOutDate"), jsonObject.optString("ClockOutTime"), jsonObject.optString("Duration"),
                                    jsonObject.optString("TaskType"), jsonObject.optString("ReasonCode"), jsonObject.optString("Productive"));
                        }
                    }
                }
                // The list can still be empty here when every entry was marked Fail.
                if (list_bean.size() > 0) {
                    txt_nohistory.setVisibility(View.GONE);
                    clockInHistoryAdapter = new ClockInHistoryAdapter(getActivity(), R.layout.clockin_history_listing, list_bean);
                    listview_clockinhistory.setAdapter(clockInHistoryAdapter);
                } else {
                    // Empties the previously bound adapter so that no stale rows stay visible
                    // under the no-history text.
                    if (clockInHistoryAdapter != null && list_bean != null) {
                        list_bean.clear();
                        clockInHistoryAdapter.clear();
                        clockInHistoryAdapter.notifyDataSetChanged();
                    }
                    txt_nohistory.setVisibility(View.VISIBLE);
                }
            } else {
                // An empty array clears what init or an earlier reply bound, shows the no-history
                // text and stops the spinner.
                if (clockInHistoryAdapter != null && list_bean != null) {
                    list_bean.clear();
                    clockInHistoryAdapter.clear();
                    clockInHistoryAdapter.notifyDataSetChanged();
                }
                txt_nohistory.setVisibility(View.VISIBLE);
                progressBar2.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            // Covers malformed JSON and a missing key alike; the stored rows may already be
            // deleted or only partly rewritten.
            txt_nohistory.setVisibility(View.VISIBLE);
            progressBar2.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    /*Sets the activity title when this page becomes visible*/
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            try {
                // getActivity() returns null when the hint is set before the fragment is attached;
                // the catch swallows the resulting NullPointerException.
                getActivity().setTitle("Inspection");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*Get Bitmap From Byte From SqLite */
    public Bitmap fun_getBitmap(byte[] image) {

        Bitmap bitmap = null;

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 4 decodes at a quarter of the width and height, so one sixteenth of
            // the pixels.
            options.inSampleSize = 4;
            // Bytes that cannot be decoded make this return null, and a null array throws and is
            // caught, so callers can receive null.
            bitmap = BitmapFactory.decodeByteArray(image, 0, image.length, options);
        } catch (Exception e) {

            e.printStackTrace();
        }
        return bitmap;
    }

    private void fun_setChecklistFromDb() {
        // Every row for the order is visited and each one overwrites the views, so the last row is
        // what stays on screen.
        Cursor cursor = myDatabase.getSubmitdata(readPref.getClickOrderIdCompleted());

        int countt = cursor.getCount();

        if (countt != 0) {
            if (cursor.moveToFirst()) {
                do {
                    inspec_comments.setText(cursor.getString(cursor.getColumnIndex("inspeccomnts")));
                    hour.setText(cursor.getString(cursor.getColumnIndex("hour")));
                    sign_image = cursor.getBlob(cursor.getColumnIndex("sign"));
                    mach_sign = cursor.getBlob(cursor.getColumnIndex("machsignimg"));
                    // A null blob leaves the current image, so the layout's image stays in place.
                    if (sign_image != null) {
                        img_sign.setImageBitmap(fun_getBitmap(sign_image));
                    }
                    if (mach_sign != null) {
                        img_machsign.setImageBitmap(fun_getBitmap(mach_sign));
                    }
                } while (cursor.moveToNext());
            }
        }
        // The cursor is closed whether or not it had rows.
        cursor.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering on resume makes this fragment receive connectivity changes while it is
        // shown.
        MyApplication.getInstance().setConnectivityListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the listener only if it is still this fragment, so a listener registered later by
        // another screen is not removed.
        if (ConnectivityReceiver.connectivityReceiverListener == this) {
            MyApplication.getInstance().setConnectivityListener(null);
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Only stores the state; the screen does not reload here, and the flag is read again by
        // init the next time the view is created.
        savePref.saveNetCheckVehicleDetail(isConnected);
    }
}
