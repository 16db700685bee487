/*
 * Shows the clock-in history of the order whose id is held in preferences, and lets the technician
 * clock out through a signature dialog. onCreateView first shows any history rows cached in the
 * local database, then always asks the server for the history; parse deletes the cached rows for
 * the order, stores the new ones and rebuilds the list. The floating button opens the clock-out
 * dialog only when preferences record no active clock-in; its done button checks the OUT HMR and
 * both signatures, writes the order's submit row, starts the sync service when the saved
 * connectivity flag is true, and finishes the activity. The submit row is shared state: init and
 * fun_getAndUpdate read and rewrite it on load, and onDestroyView rewrites it with the current tab
 * values unless a submit already happened.
 */
package fragment;

import adapter.ClockInHistoryAdapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import bean.ClockInHistoryBean;
import bean.JobMultipleBean;

import bgtask.BackgroundTaskNoDilog;
import bgtask.BackgroundTaskResult;

import database.MyDatabase;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pte_18.com.volvoasiadevlop.ConnectivityReceiver;
import pte_18.com.volvoasiadevlop.MyApplication;
import pte_18.com.volvoasiadevlop.R;
import pte_18.com.volvoasiadevlop.SignatureCaptureView;
import pte_18.com.volvoasiadevlop.VehicleDetailFragmentActivity;

import service.IntentServiceSync;

import sharedpref.ReadPref;
import sharedpref.SavePref;

import util.Constants;

/**
 * Implements View.OnClickListener only for the voice button, and ConnectivityReceiverListener so
 * that the registration made in onResume delivers network changes to onNetworkConnectionChanged.
 */
public class ClockinHistoryFragment extends Fragment implements View.OnClickListener, ConnectivityReceiver.ConnectivityReceiverListener {

    View view;
    FloatingActionButton fab_inspection;
    LinearLayout lin_sign;
    ReadPref readPref;
    SavePref savePref;
    ClockInHistoryAdapter clockInHistoryAdapter;
    ArrayList<ClockInHistoryBean> list_bean;
    ClockInHistoryBean clockInHistoryBean;
    MyDatabase myDatabase;

    /**
     * Starts true; init sets it false as soon as it reads a stored submit row for the order, and
     * only then calls fun_getAndUpdate.
     */
    boolean chk_database = true;

    /**
     * Request code passed to startActivityForResult in voice() and matched in onActivityResult to
     * recognise the speech result.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    EditText inspec_comments;
    EditText edit_hour;
    ImageView img_voice;

    /**
     * Checklist strings that init loads from the stored submit row; fun_getAndUpdate writes them
     * back unchanged.
     */
    String tires_list_frmDatabase = "",
            brakes_list_frmDatabase = "",
            exterior_list_frmDatabase = "",
            interior_list_frmDatabase = "",
            genrel_list_frmDatabase = "",
            underhood_list_frmDatabase = "";
    String reomdation_text = "";
    /**
     * Working values that fun_ChkandUpdateForOnlyDestryore fills from the inspection tab or the
     * stored row before it writes the row. select_job_id is set by the job spinner, and an empty
     * value means the "All" entry.
     */
    String tirelist_comma = "",
            brakelist_comma = "", interiolist_comma = "", exteriorlist_comma = "", generallist_comma = "", underhood_comma = "",
            inspec_comnts = "", partId_fromDatabse = "", part_reqsQuan_fromDatabse = "", select_job_id = "";
    String finalsubmit = "", jobid_db = "";

    /**
     * Set by fun_UpdateRowInDatabse before it writes the submitted row. onDestroyView checks it
     * and skips its own rewrite, which would otherwise replace the submitted hour and signatures
     * with an empty hour and the sign_img field.
     */
    boolean isClickFabUpload = false;

    Spinner spinner_job;
    /**
     * These three lists are index-aligned with the spinner positions. Position 0 is always "All",
     * with job id "" and IN HMR "0", and job i from list_alljob sits at position i + 1.
     */
    ArrayList<String> list_jobId;
    ArrayList<String> list_jobTitle;
    ArrayList<String> list_inHrmOur;

    /**
     * init sets the c* fields to today's day, month and year from the device calendar and copies
     * them into the s* fields.
     */
    Calendar cDate;
    int sDay, cDay;
    int sMonth, cMonth;
    int sYear, cYear;

    ProgressBar progressBar2;
    TextView txt_nohistory;
    /**
     * Customer signature bytes that fun_openDialogSignImage reads from the database for the order.
     * It stays null when none is stored, and fun_uploadData refuses to submit while it is null.
     */
    byte[] signle_custsign = null;
    ListView listview_clockinhistory;
    ImageView img_cust_signature;
    ImageView img_clear_sign;
    TextView txt_inhrm;
    /**
     * parse rebuilds these lists on every reply. They hold the date and job of each kept entry in
     * reply order, so each entry can be compared with the one before it.
     */
    ArrayList<String> list_clockinDate , list_clockinRepairJob;
    ArrayList<String> list_ClockinonlyDate ;
    ArrayList<String> list_ClockinonlyJob ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Binds the views, loads the stored form values, and shows the history. The adapter is built
     * from the cached rows, and the server request is sent whether or not any cached rows exist.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.clockinhistoryfragment, container, false);


        savePref = new SavePref(getActivity());
        readPref = new ReadPref(getActivity());
        myDatabase = new MyDatabase(getActivity());

        list_ClockinonlyDate = new ArrayList<>();
        list_ClockinonlyJob = new ArrayList<>();

        fab_inspection = (FloatingActionButton) view.findViewById(R.id.fab_inspection);
        lin_sign = (LinearLayout) view.findViewById(R.id.lin_sign);

        listview_clockinhistory = (ListView) view.findViewById(R.id.listview_clockinhistory);
        txt_nohistory = (TextView) view.findViewById(R.id.txt_nohistory);
        progressBar2 = (ProgressBar) view.findViewById(R.id.progressBar2);

        fab_inspection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty value means preferences record no active clock-in, so the clock-out
                // dialog may open. Otherwise the user only sees which order and job are still
                // clocked in.
                if (readPref.getAlreadyClockin().equalsIgnoreCase("")) {

                    fun_openDialogSignImage();
                } else {

                    fun_OpenDilog_alreadyclockin();


                }

            }
        });

        lin_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        // init must run after view and myDatabase are set above, because it looks up views and
        // queries the submit table.
        init();

        list_bean = myDatabase.get_ClockInHIstoryList(readPref.getClickedOrderId());
        // When cached rows exist they are shown at once and the progress bar stays hidden; the
        // server reply then replaces them through parse.
        if (list_bean != null && list_bean.size() > 0) {
            txt_nohistory.setVisibility(View.GONE);

            clockInHistoryAdapter = new ClockInHistoryAdapter(getActivity(), R.layout.clockin_history_listing, list_bean);
            listview_clockinhistory.setAdapter(clockInHistoryAdapter);
            funCall_Api();
        } else {
            // With nothing cached, the empty-history text and the progress bar stay visible until
            // webResult or parse hides the bar.
            txt_nohistory.setVisibility(View.VISIBLE);
            progressBar2.setVisibility(View.VISIBLE);
            funCall_Api();
        }
        return view;
    }


    /**
     * Builds a small dialog that names the order number and job name recorded in preferences for
     * the active clock-in. Its only button dismisses it, so the clock-out dialog cannot be reached
     * from here.
     */
    public void fun_OpenDilog_alreadyclockin() {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_alreadyclockin);

        TextView txt_ = (TextView) dialog.findViewById(R.id.txt_);

        // Html.fromHtml renders the <b> tags, so the order number and job name appear in bold.
        String sourceString = "You are already Clock-In on : <b>" + readPref.getAlreadyClockinOrderNo() + "</b> " + " for Job Name: <b>" + readPref.getAlreadyClockinJobNo() + "</b>. Please Clock-Out first.";
        txt_.setText(Html.fromHtml(sourceString));

        TextView txt_no = (TextView) dialog.findViewById(R.id.txt_no);
        txt_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    ImageView img_clear_machsign;
    /**
     * Assigned only in fun_openDialogSignImage, so it is null until the clock-out dialog has been
     * opened at least once.
     */
    SignatureCaptureView signature_mach;

    Dialog dialog_sign;

    byte[] sign_img;

    /**
     * Validates the clock-out form in a fixed order: OUT HMR first, then the machine signature,
     * then the stored customer signature, then the job choice. Example: with IN HMR 1200, an OUT
     * HMR of 1150 shows the HMR toast, while 1200 passes because equality is allowed. Any
     * exception inside the try block shows the same "Max number" toast, including a
     * NumberFormatException from an OUT HMR beyond the int range.
     */
    private void fun_uploadData() {

        try {


            // The empty check comes first, and || short-circuits, so parseInt is never called on
            // an empty OUT HMR.
            if (edit_hour.getText().toString().equalsIgnoreCase("") || !(Integer.parseInt(edit_hour.getText().toString()) >= Integer.parseInt(txt_inhrm.getText().toString()))) {

                Constants.showToast(getActivity(), "OUT HMR should be greater than IN HMR");
            } else {

                // signatureDone must be set by drawing on the machine signature view. The customer
                // signature is never drawn here and must already be in the database, yet both
                // failures show the same toast.
                if (signature_mach != null && signature_mach.signatureDone) {
                    if (signle_custsign != null) {
                        dialog_sign.dismiss();
                        // When a specific job is picked, the row is written and the activity
                        // closes. When "All" is picked (empty id), the user must first confirm
                        // submitting without a job.
                        if (!select_job_id.equalsIgnoreCase("")) {

                            fun_UpdateRowInDatabse();
                            // This flag holds the last state saved by onNetworkConnectionChanged.
                            // The sync service starts only when it is true; in either case the row
                            // already carries the "Submit" status and the activity finishes.
                            if (readPref.getNetCheckVehicleDetail()) {
                                getActivity().startService(new Intent(getActivity(), IntentServiceSync.class));

                                Constants.showToast(getActivity(), "Submit done. it will take few minutes for sync");
                                getActivity().finish();
                            } else {
                                Constants.showToast(getActivity(), "You are not connect with internet, it will sync auto once device will be connect with internet");
                                getActivity().finish();
                            }

                        } else {


                            fun_OpenDilog_selectjobwarining();


                        }
                    } else {
                        Constants.showToast(getActivity(), "Please complete both signature");
                    }
                } else {
                    Constants.showToast(getActivity(), "Please complete both signature");
                }
            }
        } catch (Exception e) {

            Constants.showToast(getActivity(), "Max number in OUT HMR");
            e.printStackTrace();
        }
    }


    /**
     * Asks whether to submit without a job. "Yes" writes the row with an empty job id and closes
     * the activity the same way as fun_uploadData does. "No" returns the user to the job choice.
     */
    public void fun_OpenDilog_selectjobwarining() {

        final Dialog dialogg = new Dialog(getActivity());
        dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogg.setContentView(R.layout.dialog_withoutjob);

        TextView txt_yes = (TextView) dialogg.findViewById(R.id.txt_yes);
        TextView txt_no = (TextView) dialogg.findViewById(R.id.txt_no);
        txt_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogg.dismiss();
                fun_UpdateRowInDatabse();
                if (readPref.getNetCheckVehicleDetail()) {
                    getActivity().startService(new Intent(getActivity(), IntentServiceSync.class));

                    Constants.showToast(getActivity(), "Submit done. it will take few minutes for sync");
                    getActivity().finish();
                } else {
                    Constants.showToast(getActivity(), "You are not connect with internet, it will sync auto once device will be connect with internet");
                    getActivity().finish();
                }

            }
        });
        txt_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogg.dismiss();

                // dialog_sign was dismissed in fun_uploadData before this warning opened. Showing
                // the same Dialog instance again brings back the hour and the drawn signature, and
                // performClick opens the job dropdown.
                dialog_sign.show();
                spinner_job.performClick();


            }
        });

        dialogg.show();

    }


    /**
     * Writes the final clock-out row. fun_ChkandUpdateForOnlyDestryore first gathers the checklist
     * strings and writes an intermediate row. This call then overwrites that row with the
     * fragment's comment box, the OUT HMR, the "Submit" status, the chosen job, the recommendation
     * text, the machine signature as JPEG and the stored customer signature.
     */
    private void fun_UpdateRowInDatabse() {

        // The flag is set before any write, so the onDestroyView that follows
        // getActivity().finish() does not rewrite the submitted row.
        isClickFabUpload = true;
        // collects the checklists from the inspection tab (else the stored row)
        fun_ChkandUpdateForOnlyDestryore();
        // Arguments are positional. The empty-string slots are passed the same way in all three
        // updateRowofSubmitdta calls in this class. signature_mach must be non-null here, which
        // the dialog flow ensures.
        myDatabase.updateRowofSubmitdta(
                readPref.getClickedOrderId(),
                "",
                "",
                tirelist_comma,
                "",
                brakelist_comma,
                interiolist_comma,
                exteriorlist_comma,
                generallist_comma,
                underhood_comma,
                "",
                partId_fromDatabse,
                part_reqsQuan_fromDatabse,
                inspec_comments.getText().toString(),
                edit_hour.getText().toString(),
                "Submit",
                select_job_id,
                reomdation_text,
                fun_getBytes(signature_mach.getImageBitmap()),
                signle_custsign);
    }

    /**
     * Binds the comment box and voice button, records today's date, sets the default locale, and
     * loads the stored submit row for the order into the checklist fields and the comment box.
     */
    private void init() {


        inspec_comments = (EditText) view.findViewById(R.id.inspec_comments);
        readPref = new ReadPref(getActivity());
        savePref = new SavePref(getActivity());


        img_voice = (ImageView) view.findViewById(R.id.img_voice);
        img_voice.setOnClickListener(this);

        cDate = Calendar.getInstance();
        cDay = cDate.get(Calendar.DAY_OF_MONTH);
        cMonth = cDate.get(Calendar.MONTH);
        cYear = cDate.get(Calendar.YEAR);

        sDay = cDay;
        sMonth = cMonth;
        sYear = cYear;


        // Locale.setDefault changes the default for the whole process. voice() later sends
        // Locale.getDefault() as the recognition language, so requests ask for "en", because the
        // Locale constructor lowercases the language code.
        Locale locale = new Locale("EN");
        Locale.setDefault(locale);


        //---LOAD THE VALUES ALREADY SAVED FOR THIS ORDER----

        Cursor cursor = myDatabase.getSubmitdata(readPref.getClickedOrderId());
        // A count of zero leaves chk_database true, so fun_getAndUpdate is skipped for an order
        // with no stored row.
        int countt = cursor.getCount();
        if (countt != 0) {
            if (cursor.moveToFirst()) {
                // Each row overwrites the same fields, so if several rows match the order, the
                // last row's values are the ones kept.
                do {

                    chk_database = false;
                    finalsubmit = cursor.getString(cursor.getColumnIndex("finalsubmit"));
                    jobid_db = cursor.getString(cursor.getColumnIndex("jobid"));
                    tires_list_frmDatabase = cursor.getString(cursor.getColumnIndex("tirescheck"));
                    brakes_list_frmDatabase = cursor.getString(cursor.getColumnIndex("breakscheck"));
                    interior_list_frmDatabase = cursor.getString(cursor.getColumnIndex("interiorcheck"));
                    exterior_list_frmDatabase = cursor.getString(cursor.getColumnIndex("exteriorcheck"));
                    genrel_list_frmDatabase = cursor.getString(cursor.getColumnIndex("genralcheck"));
                    underhood_list_frmDatabase = cursor.getString(cursor.getColumnIndex("underhoodcheck"));

                    inspec_comments.setText(cursor.getString(cursor.getColumnIndex("inspeccomnts")));

                }

                while (cursor.moveToNext());
            }

        }
        cursor.close();

        // Only an order that already has a stored row gets the recommendation and part values
        // merged and written back.
        if (!chk_database) {
            fun_getAndUpdate();

        }


    }


    /**
     * Builds a new clock-out dialog each time it is called, so every open reloads the customer
     * signature and the job list. The dialog is not cancelable, so only the close area or a
     * successful submit dismisses it.
     */
    private void fun_openDialogSignImage() {


        dialog_sign = new Dialog(getActivity());
        dialog_sign.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog_sign.setContentView(R.layout.dialog_for_signature);
        dialog_sign.setCancelable(false);
        dialog_sign.setCanceledOnTouchOutside(false);
        FloatingActionButton fab_signdone = (FloatingActionButton) dialog_sign.findViewById(R.id.fab_signdone);
        LinearLayout lin_close = (LinearLayout) dialog_sign.findViewById(R.id.lin_close);

        txt_inhrm = (TextView) dialog_sign.findViewById(R.id.txt_inhrm);


         edit_hour = (EditText) dialog_sign.findViewById(R.id.edit_hour);
          spinner_job = (Spinner) dialog_sign.findViewById(R.id.spinner_job);
          img_cust_signature = (ImageView) dialog_sign.findViewById(R.id.img_cust_signature);

         // The customer signature comes only from the database. When it is null the dialog still
         // opens with an empty image, but fun_uploadData will refuse to submit.
         signle_custsign = myDatabase.get_signle_cust_sign(readPref.getClickedOrderId());

        if (signle_custsign != null) {
            img_cust_signature.setImageBitmap(fun_getBitmap(signle_custsign));
        }

        list_jobId = new ArrayList<>();
        list_jobTitle = new ArrayList<>();
        list_inHrmOur = new ArrayList<>();

        // Seeds position 0 with "All", empty id and "0" before the order's jobs are appended,
        // which keeps the three lists index-aligned.
        list_jobTitle.add("All");
        list_jobId.add("");
        list_inHrmOur.add("0");

        list_alljob = myDatabase.getAll_joblist(readPref.getClickedOrderId());
        // The selection listener is attached only when the order has jobs. Without jobs the
        // spinner offers just "All", select_job_id keeps whatever it last held, and the IN HMR
        // text keeps its previous content.
        if (list_alljob.size() > 0) {
            for (int i = 0; i < list_alljob.size(); i++) {

                list_jobId.add(list_alljob.get(i).getTaskId());
                list_jobTitle.add(list_alljob.get(i).getTaskName());
                list_inHrmOur.add(list_alljob.get(i).getInHMR());

            }

            spinner_job.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    select_job_id = list_jobId.get(position);
                    if (list_alljob.size() > 0) {
                        // "All" shows the IN HMR of the last job
                        if (select_job_id.equalsIgnoreCase("")) {
                            // Example: jobs A with IN HMR 100 and B with 250 give the lists
                            // ["All","A","B"] and ["0","100","250"]. Choosing "All" shows 250 (the
                            // last entry), B shows 250 and A shows 100.
                            txt_inhrm.setText(list_inHrmOur.get(list_inHrmOur.size() - 1));
                        } else {
                            txt_inhrm.setText(list_inHrmOur.get(position));
                        }

                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        }

        // The adapter reads list_jobTitle, so each spinner position maps straight to the same
        // index in list_jobId and list_inHrmOur.
        ArrayAdapter aa = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, list_jobTitle);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_job.setAdapter(aa);

        lin_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_sign.dismiss();
            }
        });

        img_clear_sign = (ImageView) dialog_sign.findViewById(R.id.img_clear_sign);
        // The customer clear button stays hidden, because the customer signature is only displayed
        // here. The machine clear button stays hidden until the signature view is first touched.
        img_clear_sign.setVisibility(View.GONE);


        img_clear_machsign = (ImageView) dialog_sign.findViewById(R.id.img_clear_machsign);
        img_clear_machsign.setVisibility(View.GONE);
        img_clear_machsign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signature_mach.clearSignature();
            }
        });

        signature_mach = (SignatureCaptureView) dialog_sign.findViewById(R.id.signature_mach);
        // Returning false leaves the touch event to SignatureCaptureView, so drawing still works
        // after the clear button is shown.
        signature_mach.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                img_clear_machsign.setVisibility(View.VISIBLE);
                return false;
            }
        });

        fab_signdone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                fun_uploadData();


            }
        });

        dialog_sign.show();


    }

    /**
     * Only the voice button is routed through this listener; the other buttons use their own
     * anonymous listeners.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.img_voice:
                voice();
                break;
        }
    }


    /**
     * Launches the system speech recognizer in free-form mode, using the process default language
     * and a prompt from resources. A device with no recognizer throws ActivityNotFoundException,
     * which is shown as a toast.
     */
    public void voice() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toString());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getActivity(), getString(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                if (resultCode == Activity.RESULT_OK && null != data) {

                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    String value = inspec_comments.getText().toString();
                    // Appends the first recognition result after a space. Example: "Brakes worn"
                    // plus "replace pads" becomes "Brakes worn replace pads". An empty box gets a
                    // leading space.
                    inspec_comments.setText(value + " " + result.get(0));

                }
                break;
            }

        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Called only from init when a stored row exists. It reads the part id and quantity, takes the
     * recommendation text from the recommendation tab or the stored row, then writes the row back
     * with the values init loaded, an empty hour and the sign_img field for both signatures.
     */
    private void fun_getAndUpdate() {

        try {

            getActivity().setTitle("Inspection");
        } catch (Exception e) {

            e.printStackTrace();
        }


        //---PART VALUES SAVED FOR THIS ORDER----

        try {

            Cursor cursor = myDatabase.getSubmitdata(readPref.getClickedOrderId());
            int countt = cursor.getCount();
            if (countt != 0) {
                if (cursor.moveToFirst()) {
                    do {
                        partId_fromDatabse = cursor.getString(cursor.getColumnIndex("partid"));
                        part_reqsQuan_fromDatabse = cursor.getString(cursor.getColumnIndex("partreqsquan"));


                    }

                    while (cursor.moveToNext());
                }
                cursor.close();

            }
        } catch (Exception e) {

        }

        //---RECOMMENDATION TEXT FROM ITS TAB, ELSE FROM THE DATABASE----

        try {
            // Any failure here goes to the catch block, which reads the stored recommendation text
            // instead. That covers a host activity of another type, a tab not found by its tag, or
            // a missing edit field.
            String TabOfFragmentRecom = ((VehicleDetailFragmentActivity) getActivity()).getTabRecomdation();
            RecomdationFragment TabOfFragmentrecom = (RecomdationFragment) getActivity().getSupportFragmentManager().findFragmentByTag(TabOfFragmentRecom);
            reomdation_text = TabOfFragmentrecom.edit_techcmnts.getText().toString();
        } catch (Exception e) {

            Cursor cursor = myDatabase.getSubmitdata(readPref.getClickedOrderId());
            int countt = cursor.getCount();
            if (countt != 0) {
                if (cursor.moveToFirst()) {
                    do {
                        // As with the other cursor loops, the last matching row's recommendation
                        // text is the one kept.
                        reomdation_text = cursor.getString(cursor.getColumnIndex("recomdationtext"));


                    }

                    while (cursor.moveToNext());
                }
                cursor.close();

            }
            e.printStackTrace();
        }


        //----UPDATE ROW IN DATABASE WITH THE COLLECTED VALUES---
        myDatabase.updateRowofSubmitdta(readPref.getClickedOrderId(),
                "",
                "",
                tires_list_frmDatabase,
                "",
                brakes_list_frmDatabase,
                interior_list_frmDatabase,
                exterior_list_frmDatabase,
                genrel_list_frmDatabase,
                underhood_list_frmDatabase,
                "",
                partId_fromDatabse,
                part_reqsQuan_fromDatabse,
                inspec_comments.getText().toString(),
                "",
                finalsubmit,
                jobid_db,
                reomdation_text,
                sign_img,
                sign_img);

    }

    /**
     * Compresses the bitmap to JPEG at quality 100 in memory and returns the bytes. The bitmap
     * must be non-null, because compress is called on it directly.
     */
    public byte[] fun_getBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
    }


    /**
     * Posts the toast to the UI thread, so it can be called from a background thread.
     * getActivity() must still return an attached activity.
     */
    public void showToast(final String msg) {

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Constants.showToast(getActivity(), msg);
            }
        });
    }


    /**
     * When the view is torn down without a submit, this saves the current inspection-tab values
     * into the order's row so they survive leaving the screen.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (!isClickFabUpload) {
            fun_ChkandUpdateForOnlyDestryore();
        }
    }

    /**
     * Rebuilds the whole row before writing. The part values come from the database. The checklist
     * strings and comments come from the inspection tab through its getters, and the status and
     * job id from the stored row. If anything in that second step throws, all of those values are
     * read from the stored row instead. reomdation_text is whatever fun_getAndUpdate last set, or
     * "".
     */
    private void fun_ChkandUpdateForOnlyDestryore() {

        //---PART VALUES SAVED FOR THIS ORDER----

        try {

            Cursor cursor = myDatabase.getSubmitdata(readPref.getClickedOrderId());
            int countt = cursor.getCount();
            if (countt != 0) {
                if (cursor.moveToFirst()) {
                    do {
                        partId_fromDatabse = cursor.getString(cursor.getColumnIndex("partid"));
                        part_reqsQuan_fromDatabse = cursor.getString(cursor.getColumnIndex("partreqsquan"));


                    }

                    while (cursor.moveToNext());
                }

            }
            cursor.close();
        } catch (Exception e) {

        }


        //---CHECKLIST VALUES FROM THE INSPECTION TAB, ELSE FROM THE DATABASE----

        try {

            String TabOfFragmentCheck = ((VehicleDetailFragmentActivity) getActivity()).getTabFragmentCheck();
            InspectionFragment TabOfFragmentChecklist = (InspectionFragment) getActivity().getSupportFragmentManager().findFragmentByTag(TabOfFragmentCheck);
            tirelist_comma = TabOfFragmentChecklist.getTires_comma_datafromList();
            brakelist_comma = TabOfFragmentChecklist.getBrakes_comma_datafromList();
            interiolist_comma = TabOfFragmentChecklist.getInterior_comma_datafromList();
            exteriorlist_comma = TabOfFragmentChecklist.getExterior_comma_datafromList();
            generallist_comma = TabOfFragmentChecklist.getGeneral_comma_datafromList();
            underhood_comma = TabOfFragmentChecklist.getUnderhood_comma_datafromList();
            inspec_comnts = TabOfFragmentChecklist.inspec_comments.getText().toString();


            // Status and job id are re-read from the stored row, so this write keeps a status and
            // job already recorded.
            Cursor cursor = myDatabase.getSubmitdata(readPref.getClickedOrderId());
            int countt = cursor.getCount();
            if (countt != 0) {
                if (cursor.moveToFirst()) {
                    do {
                        finalsubmit = cursor.getString(cursor.getColumnIndex("finalsubmit"));
                        jobid_db = cursor.getString(cursor.getColumnIndex("jobid"));

                    }

                    while (cursor.moveToNext());
                }

            }
            cursor.close();
        } catch (Exception e) {

            // Fallback when the inspection tab cannot be reached: every checklist string, the
            // comments, the status and the job id come from the last matching stored row.
            Cursor cursor = myDatabase.getSubmitdata(readPref.getClickedOrderId());
            int countt = cursor.getCount();
            if (countt != 0) {
                if (cursor.moveToFirst()) {
                    do {
                        tirelist_comma = cursor.getString(cursor.getColumnIndex("tirescheck"));
                        brakelist_comma = cursor.getString(cursor.getColumnIndex("breakscheck"));
                        interiolist_comma = cursor.getString(cursor.getColumnIndex("interiorcheck"));
                        exteriorlist_comma = cursor.getString(cursor.getColumnIndex("exteriorcheck"));
                        generallist_comma = cursor.getString(cursor.getColumnIndex("genralcheck"));
                        underhood_comma = cursor.getString(cursor.getColumnIndex("underhoodcheck"));
                        inspec_comnts = cursor.getString(cursor.getColumnIndex("inspeccomnts"));
                        finalsubmit = cursor.getString(cursor.getColumnIndex("finalsubmit"));
                        jobid_db = cursor.getString(cursor.getColumnIndex("jobid"));

                    }

                    while (cursor.moveToNext());
                }

            }
            cursor.close();
            e.printStackTrace();
        }

        // Writes with an empty hour and sign_img for both signatures. fun_UpdateRowInDatabse
        // overwrites this row straight afterwards with the submitted values.
        myDatabase.updateRowofSubmitdta(
                readPref.getClickedOrderId(),
                "",
                "",
                tirelist_comma,
                "",
                brakelist_comma,
                interiolist_comma,
                exteriorlist_comma,
                generallist_comma,
                underhood_comma,
                "",
                partId_fromDatabse,
                part_reqsQuan_fromDatabse,
                inspec_comnts,
                "",
                finalsubmit,
                jobid_db,
                reomdation_text,
                sign_img,
                sign_img);
    }

    /**
     * Jobs of the current order, loaded each time the clock-out dialog opens. The spinner listener
     * reads it to decide which IN HMR to show.
     */
    ArrayList<JobMultipleBean> list_alljob;

    /**
     * Requests the order's clock-in history, with the order id appended to a URL whose script and
     * deploy values are fixed. The credentials come from preferences, and the reply arrives in
     * webResult.
     */
    private void funCall_Api() {
        new BackgroundTaskNoDilog(Constants.URL + "script=980&deploy=1&orderId=" + readPref.getClickedOrderId(), getActivity(), readPref.getCustomerEmail(), readPref.getCustomerPass(), webResult).execute();

    }

    BackgroundTaskResult webResult = new BackgroundTaskResult() {
        @Override
        public void webResult(String result) {
            // the user may have left the order before the reply came
            if (getActivity() == null) {
                return;
            }
            // An empty reply only hides the progress bar; the cached list and the empty-history
            // text stay as they were.
            if (!result.equalsIgnoreCase("")) {
                parse(result);

            } else {
                progressBar2.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Expects a JSON object with a ClockInList array. A reply that is not JSON or lacks the array
     * throws before the delete, so the cached rows stay. Otherwise the cached rows are deleted,
     * and each entry whose Status is not "Fail" is added to both the list and the database.
     */
    private void parse(String result) {

        try {

            JSONObject jsonResponse = new JSONObject(result);
            JSONArray jsonArray = jsonResponse.getJSONArray("ClockInList");

            // Deleting before inserting keeps repeated refreshes from stacking duplicate rows for
            // the same order.
            myDatabase.funDeletRowClockinHistoryList(readPref.getClickedOrderId());


            if (jsonArray.length() > 0) {
                progressBar2.setVisibility(View.GONE);
                list_bean = new ArrayList<>();

                list_clockinDate = new ArrayList<>();
                list_clockinRepairJob = new ArrayList<>();

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // An entry without a Status key makes getString throw. The catch block is then
                    // reached with the rows inserted so far kept in the database, but the list
                    // view is not rebuilt.
                    if (!jsonObject.getString("Status").equalsIgnoreCase("Fail")) {
                         String ClockInDate=jsonObject.optString("ClockInDate");
                        String RepairJob=jsonObject.optString("RepairJob");
                        // Dates and jobs are recorded before the comparison below so the previous
                        // kept entry's values are the lists' second last ones ("Fail" entries are
                        // not recorded).
                        list_clockinDate.add(ClockInDate);
                        list_clockinRepairJob.add(RepairJob);
                        // The first kept entry has nothing to compare with, so it always keeps its
                        // date.
                        if (list_clockinDate.size() > 1) {
                            // Same date and job as the previous entry: leave the date blank
                            if (ClockInDate.equalsIgnoreCase(list_clockinDate.get(list_clockinDate.size() - 2)) && RepairJob.equalsIgnoreCase(list_clockinRepairJob.get(list_clockinRepairJob.size() - 2))) {

                                // The blank date goes into both the bean and the stored row, so
                                // the cached history groups the same way offline. Example: entries
                                // (D1, A), (D1, A), (D1, B), (D1, B) are shown with dates D1,
                                // blank, D1, blank. The comparison ignores case.
                                clockInHistoryBean = new ClockInHistoryBean(jsonObject.optString("RepairJob"),
                                        "",
                                        jsonObject.optString("ClockInTime"),
                                        jsonObject.optString("ClockOutDate"),

                                        jsonObject.optString("ClockOutTime"),
                                        jsonObject.optString("Duration"),

                                        jsonObject.optString("TaskType"),
                                        jsonObject.optString("ReasonCode"),
                                        jsonObject.optString("Productive"));

                                list_bean.add(clockInHistoryBean);


                                myDatabase.insert_clockinHistory(readPref.getClickedOrderId(), jsonObject.optString("RepairJob"),
                                        "",
                                        jsonObject.optString("ClockInTime"),
                                        jsonObject.optString("ClockOutDate"),

                                        jsonObject.optString("ClockOutTime"),
                                        jsonObject.optString("Duration"),

                                        jsonObject.optString("TaskType"),
                                        jsonObject.optString("ReasonCode"),
                                        jsonObject.optString("Productive"));


                            } else {
                                clockInHistoryBean = new ClockInHistoryBean(jsonObject.optString("RepairJob"),
                                        jsonObject.optString("ClockInDate"),
                                        jsonObject.optString("ClockInTime"),
                                        jsonObject.optString("ClockOutDate"),

                                        jsonObject.optString("ClockOutTime"),
                                        jsonObject.optString("Duration"),

                                        jsonObject.optString("TaskType"),
                                        jsonObject.optString("ReasonCode"),
                                        jsonObject.optString("Productive"));

                                list_bean.add(clockInHistoryBean);


                                myDatabase.insert_clockinHistory(readPref.getClickedOrderId(), jsonObject.optString("RepairJob"),
                                        jsonObject.optString("ClockInDate"),
                                        jsonObject.optString("ClockInTime"),
                                        jsonObject.optString("ClockOutDate"),

                                        jsonObject.optString("ClockOutTime"),
                                        jsonObject.optString("Duration"),

                                        jsonObject.optString("TaskType"),
                                        jsonObject.optString("ReasonCode"),
                                        jsonObject.optString("Productive"));

                            }
                        } else {
                            clockInHistoryBean = new ClockInHistoryBean(jsonObject.optString("RepairJob"),
                                    jsonObject.optString("ClockInDate"),
                                    jsonObject.optString("ClockInTime"),
                                    jsonObject.optString("ClockOutDate"),

                                    jsonObject.optString("ClockOutTime"),
                                    jsonObject.optString("Duration"),

                                    jsonObject.optString("TaskType"),
                                    jsonObject.optString("ReasonCode"),
                                    jsonObject.optString("Productive"));

                            list_bean.add(clockInHistoryBean);


                            myDatabase.insert_clockinHistory(readPref.getClickedOrderId(), jsonObject.optString("RepairJob"),
                                    jsonObject.optString("ClockInDate"),
                                    jsonObject.optString("ClockInTime"),
                                    jsonObject.optString("ClockOutDate"),

                                    jsonObject.optString("ClockOutTime"),
                                    jsonObject.optString("Duration"),

                                    jsonObject.optString("TaskType"),
                                    jsonObject.optString("ReasonCode"),
                                    jsonObject.optString("Productive"));

                        }

                    }

                }

                // An empty list_bean here means every entry was "Fail". The progress bar was
                // already hidden above, so only the list and the empty-history text change.
                if (list_bean.size() > 0) {
                    txt_nohistory.setVisibility(View.GONE);


                    clockInHistoryAdapter = new ClockInHistoryAdapter(getActivity(), R.layout.clockin_history_listing, list_bean);
                    listview_clockinhistory.setAdapter(clockInHistoryAdapter);
                } else {

                    // The adapter still holds the earlier rows; clearing and notifying it empties
                    // the visible list.
                    if (clockInHistoryAdapter != null && list_bean != null) {
                        list_bean.clear();
                        clockInHistoryAdapter.clear();
                        clockInHistoryAdapter.notifyDataSetChanged();
                    }

                    txt_nohistory.setVisibility(View.VISIBLE);
                }
            } else {

                // An empty array: the stored rows were already deleted, so the visible list is
                // emptied too, keeping screen and database in step.
                if (clockInHistoryAdapter != null && list_bean != null) {
                    list_bean.clear();
                    clockInHistoryAdapter.clear();
                    clockInHistoryAdapter.notifyDataSetChanged();
                }

                txt_nohistory.setVisibility(View.VISIBLE);
                progressBar2.setVisibility(View.GONE);
            }
        } catch (JSONException e) {


            // On a parse error the empty-history text is shown and the spinner hidden, but the
            // adapter is left untouched, so cached rows can remain visible beneath the text.
            txt_nohistory.setVisibility(View.VISIBLE);
            progressBar2.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    /**
     * Decodes the whole byte array into a bitmap. The caller in fun_openDialogSignImage passes
     * only non-null arrays, because image.length would fail on null.
     */
    public Bitmap fun_getBitmap(byte[] image) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 4;
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume, so this fragment is the app-wide connectivity listener while
        // it is in front.
        MyApplication.getInstance().setConnectivityListener(this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        savePref.saveNetCheckVehicleDetail(isConnected);
    }
}
