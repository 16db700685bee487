/*
 * Keeps a technician's recommendation text for the order chosen in preferences, and posts it to a
 * server. When the view is created, fun_ChkandUpdate reads the order's saved row. It fills the
 * text field from that row and gathers checklist values from the inspection tab, or from the same
 * row when that tab can't be reached. It then writes the row back. The floating button builds a
 * BgPostRecomdation, which sends the text with the order, machine and customer ids as JSON through
 * OkHttp and hands the reply to webresult. The voice icon starts speech recognition, and
 * onActivityResult appends the first result to the text.
 */
package fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import bgtask.BackgroundTaskResult;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import database.MyDatabase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import pte_18.com.volvoasiadevlop.R;
import pte_18.com.volvoasiadevlop.VehicleDetailFragmentActivity;

import sharedpref.ReadPref;
import sharedpref.SavePref;

import util.Constants;

public class RecomdationFragment extends Fragment {
    View view;
    byte[] sign_img;
    FloatingActionButton fab_tech;
    MyDatabase myDatabase;
    EditText edit_techcmnts;
    ImageView img_voice;

    /**
     * Start as "" so the row update gets empty strings when no source sets them; the database
     * fallback can replace them with whatever the cursor returns, including null.
     */
    String tirelist_comma="", brakelist_comma="", interiolist_comma="",
            exteriorlist_comma="",generallist_comma="",underhood_comma="",inspec_comnts="",partId_fromDatabse="",
            part_reqsQuan_fromDatabse="";

    SavePref savePref;
    ReadPref readPref;
    /**
     * Matched in onActivityResult to pick out the speech recognizer's reply from other results.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    /**
     * Read from the saved row and passed back unchanged by the row update.
     */
    String finalsubmit ="", jobid_db="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the FragmentManager attaches the returned view itself.
        view = inflater.inflate(R.layout.recomdation_fragment, container, false);
        img_voice=(ImageView) view.findViewById(R.id.img_voice);
        edit_techcmnts=(EditText)view.findViewById(R.id.edit_techcmnts);
        fab_tech=(FloatingActionButton)view.findViewById(R.id.fab_tech);
        savePref = new SavePref(getActivity());
        readPref = new ReadPref(getActivity());
        myDatabase=new MyDatabase(getActivity());

        ((VehicleDetailFragmentActivity) getActivity()).setTabRecomdation(getTag());

        // Must run after myDatabase, readPref and edit_techcmnts are assigned above, since it
        // reads and writes through all three.
        fun_ChkandUpdate();

        fab_tech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the exact empty string is rejected; a text of only spaces, such as " ", is
                // still sent.
                if(!edit_techcmnts.getText().toString().equalsIgnoreCase("")){
                    // The constructor itself shows the dialog and enqueues the request, so no
                    // reference is kept; the reply arrives later on an OkHttp worker thread
                    // through webresult.
                    new BgPostRecomdation(webresult);

                }else{
                    Constants.showToast(getActivity(),"Please enter Recommendation");
                }
            }
        });


        img_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voice();
            }
        });

        return view;
    }

    /**
     * Runs on the OkHttp worker thread, so the field reset goes through runOnUiThread. A "Pass"
     * Status, in any letter case, shows Message and clears the field; any other Status only shows
     * Message; a body that isn't JSON shows the generic toast. The saved database row is not
     * touched here.
     */
    private void parse_flolloup(String result) {

        try {
            JSONObject jobj=new JSONObject(result);
            if (jobj.optString("Status").equalsIgnoreCase("Pass")){

                showToast(jobj.optString("Message"));

                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        // UI code goes here
                        edit_techcmnts.setText("");

                    }
                });


            }else{

                showToast(jobj.optString("Message"));
            }

        } catch (JSONException e) {
            showToast("Opps! Something went wrong");
            e.printStackTrace();
        }

    }




    /**
     * Can be called from any thread: the toast is posted onto the UI thread of the activity
     * captured here.
     */
    public void showToast(final String msg){

        // null once the user has left the screen while the request was pending
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // UI code goes here

                Constants.showToast(activity, msg);

            }
        });
    }
    /**
     * Asks for free-form recognition in the device's default locale; if no installed app handles
     * the intent, a toast says speech is not supported.
     */
    public void voice(){
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toString());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));

        try {
            startActivityForResult(intent,  REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getActivity(),  getString(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Only REQ_CODE_SPEECH_INPUT is handled. On success the first candidate is appended after a
     * space, so "brake pads" plus "worn" becomes "brake pads worn", and an empty field gives "
     * worn".
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                // RESULT_OK is the static Activity constant, reached here through the instance.
                if (resultCode ==  getActivity().RESULT_OK && null != data) {

                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    String value = edit_techcmnts.getText().toString();
                    edit_techcmnts.setText(value + " " + result.get(0));
                }
                break;
            }

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager can call this before the fragment is attached, when getActivity() is null,
        // hence the catch around the title change.
        if (isVisibleToUser) {

            try {

                (getActivity()).setTitle("Recommendation");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    // Loads the saved row for the clicked order, takes the checklist data from the
    // inspection tab (or from the database when that tab is not available) and writes the row back.
    private void fun_ChkandUpdate() {

        // Keeps partid and partreqsquan from the last row the cursor returns; any failure leaves
        // the "" defaults, with nothing logged.
        try {


            Cursor mCursor = myDatabase.getSubmitdata(readPref.getClickedOrderId());
            int countt = mCursor.getCount();

            if (countt != 0) {
                if (mCursor.moveToFirst()) {
                    do {
                        partId_fromDatabse = (mCursor.getString(mCursor.getColumnIndex("partid")));
                        part_reqsQuan_fromDatabse = (mCursor.getString(mCursor.getColumnIndex("partreqsquan")));

                    } while (mCursor.moveToNext());
                }

            }
            mCursor.close();
        }catch (Exception e){
        }




        try {

            Cursor mCursor = myDatabase.getSubmitdata(readPref.getClickedOrderId());
            int countt = mCursor.getCount();

            if (countt != 0) {
                if (mCursor.moveToFirst()) {
                    do {
                        // This loaded text is what the row update at the end writes back, since
                        // the user has not typed anything yet.
                        edit_techcmnts.setText(mCursor.getString(mCursor.getColumnIndex("recomdationtext")));

                    } while (mCursor.moveToNext());
                }

            }
            mCursor.close();
        }catch (Exception e){
            e.printStackTrace();
        }




        // Live checklist values from the inspection tab are preferred. If no fragment has that
        // tag, findFragmentByTag gives null and the first getter call throws. A tab of another
        // class fails the cast instead. Either way control jumps to the catch, which reads the
        // stored columns.
        try {


            String TabOfFragmentCheck=((VehicleDetailFragmentActivity) getActivity()).getTabFragmentCheck();
            InspectionFragment TabOfFragmentChecklist = (InspectionFragment) getActivity().getSupportFragmentManager().findFragmentByTag(TabOfFragmentCheck);
            tirelist_comma= TabOfFragmentChecklist.getTires_comma_datafromList();
            brakelist_comma= TabOfFragmentChecklist.getBrakes_comma_datafromList();
            interiolist_comma= TabOfFragmentChecklist.getInterior_comma_datafromList();
            exteriorlist_comma= TabOfFragmentChecklist.getExterior_comma_datafromList();
            generallist_comma= TabOfFragmentChecklist.getGeneral_comma_datafromList();
            underhood_comma= TabOfFragmentChecklist.getUnderhood_comma_datafromList();
            // Reads the inspection fragment's comment view directly, so that fragment's view must
            // already exist.
            inspec_comnts= TabOfFragmentChecklist.inspec_comments.getText().toString();



            // On this path only finalsubmit and jobid come from the row; the checklist values
            // above come from the live tab.
            Cursor mCursor = myDatabase.getSubmitdata(readPref.getClickedOrderId());
            int countt = mCursor.getCount();


            if (countt != 0) {
                if (mCursor.moveToFirst()) {
                    do {
                        finalsubmit = (mCursor.getString(mCursor.getColumnIndex("finalsubmit")));
                        jobid_db = (mCursor.getString(mCursor.getColumnIndex("jobid")));


                    } while (mCursor.moveToNext());
                }

            }
            mCursor.close();

        }
        catch (Exception e){
            // This fallback query sits outside any try, so an exception here escapes
            // fun_ChkandUpdate and onCreateView.
            Cursor mCursor = myDatabase.getSubmitdata(readPref.getClickedOrderId());
            int countt = mCursor.getCount();


            if (countt != 0) {
                if (mCursor.moveToFirst()) {
                    do {
                        finalsubmit = (mCursor.getString(mCursor.getColumnIndex("finalsubmit")));
                        jobid_db = (mCursor.getString(mCursor.getColumnIndex("jobid")));

                        // Column names must match the table exactly as spelled here, including
                        // "breakscheck" and "genralcheck".
                        tirelist_comma = (mCursor.getString(mCursor.getColumnIndex("tirescheck")));
                        brakelist_comma = (mCursor.getString(mCursor.getColumnIndex("breakscheck")));
                        interiolist_comma = (mCursor.getString(mCursor.getColumnIndex("interiorcheck")));
                        exteriorlist_comma = (mCursor.getString(mCursor.getColumnIndex("exteriorcheck")));
                        generallist_comma = (mCursor.getString(mCursor.getColumnIndex("genralcheck")));
                        underhood_comma = (mCursor.getString(mCursor.getColumnIndex("underhoodcheck")));
                        inspec_comnts = (mCursor.getString(mCursor.getColumnIndex("inspeccomnts")));



                    } while (mCursor.moveToNext());
                }

            }
            mCursor.close();
            e.printStackTrace();
        }


        // Runs whatever the reads above achieved. Positions this class does not track get "", and
        // the rest take the gathered values. The current text is passed as the recommendation, and
        // sign_img fills both trailing image arguments.
        myDatabase.updateRowofSubmitdta(readPref.getClickedOrderId(),""/*date*/,
                "",tirelist_comma,
                "",brakelist_comma,
                interiolist_comma,
                exteriorlist_comma,
                generallist_comma,
                underhood_comma,"",
                partId_fromDatabse,
                part_reqsQuan_fromDatabse,inspec_comnts,
                "",finalsubmit,
                jobid_db,edit_techcmnts.getText().toString()
                ,sign_img,sign_img);

    }

    /**
     * Each instance owns its own OkHttpClient and makes one request. Calls flow from the
     * constructor through submitDataOnServer, submitData, POST and APIURL.
     */
    public class BgPostRecomdation {
        private final OkHttpClient mClient = new OkHttpClient();
        private final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

        BackgroundTaskResult webResult;
        ProgressDialog dialog;



        public BgPostRecomdation(BackgroundTaskResult webResult) {
            try {


                this.webResult = webResult;

                // The dialog is shown before the request is enqueued, so the OkHttp callbacks
                // below are the ones that dismiss it.
                dialog = new ProgressDialog(getActivity());
                dialog.setMessage("Please wait..");
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                submitDataOnServer(webResult);



            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Adapts the BackgroundTaskResult into an OkHttp Callback; both callback methods run on a
         * worker thread, not the UI thread.
         */
        public void submitDataOnServer(final BackgroundTaskResult callback) {
            Callback apiCallback = new Callback() {
                @Override
                public void onFailure(Request request, IOException throwable) {

                    // A network failure reports "" so that webresult shows the generic error
                    // toast.
                    callback.webResult("");
                    dialog.dismiss();

                    throwable.printStackTrace();
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    try {
                        String resp = response.body().string();
                        Log.i("DataSyncServInspection", resp);
                        // The dialog is dismissed before the status is checked, so it closes on
                        // both success and error. If reading the body throws first, the catch
                        // dismisses it.
                        dialog.dismiss();

                        // Only a 2xx status passes the body on; any other status, or an exception
                        // while reading, reports "" to the callback, which tells the user it was
                        // not sent.
                        if (response.code() >= 200 && response.code() < 300) {
                            callback.webResult(resp);
                        } else {
                            callback.webResult("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dialog.dismiss();

                        callback.webResult("");
                    }
                }
            };

            submitData(apiCallback);
        }

        /**
         * If a put fails, the exception is only printed and the partly filled body is still
         * posted.
         */
        public void submitData(Callback callback) {
            JSONObject json = new JSONObject();
            try {


                json.put("recommendation",edit_techcmnts.getText().toString());

                json.put("orderId", readPref.getClickedOrderId());
                json.put("machineid", readPref.getClickEquipid());
                json.put("customerid", readPref.getClickCustnameId());


            } catch (JSONException e) {

                e.printStackTrace();
            }

            // No extra query parameters are passed, so the URL carries only script and deploy.
            POST("548", null, json, callback);
        }

        public void POST(String scriptId, Map<String, String> parameters, JSONObject body, Callback callback) {
            // The Authorization header uses the NLAuth format, built from the email and password
            // in preferences plus a fixed account and role.
            final String authorization = String.format(
                    "NLAuth nlauth_account=%s,nlauth_email=%s,nlauth_signature=%s,nlauth_role=%s",
                    "YOUR_ACCOUNT_ID", readPref.getCustomerEmail(), readPref.getCustomerPass(), "1071"
            );
            RequestBody requestBody = RequestBody.create(JSON, body.toString());
            final Request.Builder builder = new Request.Builder()
                    .url(APIURL(scriptId, parameters))
                    .header("Authorization", authorization)
                    .header("Content-Type", "application/json")
                     .post(requestBody);


            // The timeouts are set on this instance's client before each call; 600 seconds each
            // for connect, write and read.
            mClient.setConnectTimeout(600, TimeUnit.SECONDS);
            mClient.setWriteTimeout(600, TimeUnit.SECONDS);
            mClient.setReadTimeout(600, TimeUnit.SECONDS);

            // enqueue returns at once, and the callback fires later on OkHttp's thread.
            mClient.newCall(builder.build()).enqueue(callback);
        }
        private HttpUrl APIURL(String scriptId, Map<String, String> parameters) {
            // For scriptId "548" and no parameters, the result is the Constants.server base
            // followed by /app/site/hosting/restlet.nl?script=548&deploy=1. Any extra parameters
            // are appended in the map's iteration order.
            final HttpUrl.Builder builder = HttpUrl.parse(Constants.server("https://YOUR_ACCOUNT_ID.restlets.api.netsuite.com")).newBuilder()
                    .addPathSegment("app")
                    .addPathSegment("site")
                    .addPathSegment("hosting")
                    .addPathSegment("restlet.nl")
                    .addQueryParameter("script", scriptId)
                    .addQueryParameter("deploy", "1");

            if (parameters != null) {
                for (Map.Entry<String, String> entry : parameters.entrySet()) {
                    builder.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }

            return builder.build();
        }



    }

    /**
     * Created with the fragment and passed to every BgPostRecomdation, so all posts report through
     * this one object, on the OkHttp thread.
     */
    BackgroundTaskResult webresult = new BackgroundTaskResult() {

        @Override
        public void webResult(String result) {

            // An empty result signals an HTTP failure or error; the user is told it was not sent.
            if (!result.equalsIgnoreCase("")) {
                parse_flolloup(result);
            } else {
                showToast("Opps! Something went wrong");
            }

        }

    };

}
