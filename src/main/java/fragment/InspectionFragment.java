/*
 * Runs one checklist tab for the order id that ReadPref reports as clicked: the user ticks items
 * in six sections, writes or dictates comments, signs in a dialog, picks a job and submits. Ticked
 * labels live in six lists that are joined into comma strings and written through
 * MyDatabase.updateRowofSubmitdta, and a saved row is split back into lists and boxes when the
 * view is built. Submitting marks the row "Submit", stores the signature, starts IntentServiceSync
 * when the saved network flag is true and finishes the activity. Destroying the view without a
 * submit writes the current state back instead.
 */
package fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import bean.JobMultipleBean;

import database.MyDatabase;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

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
 * Acts as its own click, checked-change and connectivity listener, so onClick and onCheckedChanged
 * dispatch on the id of whichever widget init registered with this. init casts getActivity() to
 * VehicleDetailFragmentActivity, so hosting this fragment in any other activity throws
 * ClassCastException while the view is being built.
 */
public class InspectionFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Root of the inflated checklist layout. init finds the tabs, panels, checkboxes, dots and
     * comment box through it, but it finds the spinner, signature view and dialog buttons through
     * the signature dialog instead.
     */
    View view;
    /**
     * Holds the labels selected in each section, in the order they were ticked or restored. These
     * lists, not the checkbox states, are what gets joined and saved. onCheckedChanged changes
     * them on taps, and init fills them from the saved row.
     */
    ArrayList<String> Tires, Brakes, General, Exterior, Interior, Underhood;
    /**
     * Each section dot is paired by position with one checkbox. It shows green_dot while that box
     * is ticked and white_dot after a tap unticks it. img_clear_sign sits in the signature dialog
     * and img_voice starts speech input.
     */
    ImageView img_clear_sign, img_voice, img_tireFirst, img_tireScnd, img_tireThrd, img_tireFourth, img_tireFive, img_brakeFirst, img_brakeScnd, img_brakeThrd, img_brakeFourth, img_brakeFive, img_UnderFirst, img_UnderScnd, img_UnderThrd, img_UnderFour, img_UnderFive, img_intreriorFirst, img_intreriorScnd, img_intreriorThrd, img_intreriorFourt, img_intreriorFive, img_intreriorSix, img_ExtreriorFirst, img_ExtreriorScnd, img_ExtreriorThrd, img_ExtreriorForth, img_ExtreriorFive, img_ExtreriorSix, img_ExtreriorSeven, img_ExtreriorEthh, img_ExtreriorNine, img_GenFist, img_GenScnd, img_GenThrd, img_GenFour, img_GenFive;
    TextView exterioro, interior, genral, tires, brakes, underhood;
    /**
     * The txt_ containers act as six tab buttons, and each one holds the header text view of the
     * same section. The lin_ containers are the six matching panels, and onClick leaves exactly
     * one of them visible.
     */
    LinearLayout txt_brakes, txt_exterior, txt_tire, txt_genral, txt_interior, txt_underhood, lin_tires, lin_underhood, lin_interior, lin_gernal, lin_breaks, lin_exterior;
    /**
     * On a tap, the text a checkbox displays is the value that gets stored in its section list.
     * Restoring ticks a box only when the saved text equals one of the literals in init, so the
     * two must stay identical.
     */
    CheckBox chk_tire_alignment, chk_tire_airpresure, chk_tire_balance, chk_tire_rotation, chk_tire_newtire, chk_brakes_hose, chk_brake_tubling, chk_brake_pad, chk_brakes_drums, chk_brakes_lisne, chk_under_oil, chk_under_coolant, chk_under_fuel, chk_under_belt, chk_under_fuellevel, chk_inter_brakes, chk_inter_clucth, chk_inter_steering, chk_inter_horn, chk_inter_merrior, chk_inter_meters;
    CheckBox chk_exter_brakes, chk_exter_heas, chk_exter_clear, chk_exter_hydraulic, chk_exter_hydrauliclines, chk_exter_rops, chk_exter_forks, chk_exter_propane, chk_exter_coupling, chk_gen_exhaust, chk_gen_engine, chk_gen_fire, chk_gen_slow, chk_gen_first;
    /**
     * The preference helpers are created in onCreateView and again in init. readPref supplies the
     * clicked order id, the clock-in marker, the network flag and the tab tags.
     */
    SavePref savePref;
    ReadPref readPref;
    Calendar cDate;
    FloatingActionButton fab_inspection;
    EditText inspec_comments;
    /**
     * Filled with today's day, month and year in init. The s values start as copies of the c
     * values.
     */
    int cDay, cMonth, cYear, sDay, sMonth, sYear;
    MyDatabase myDatabase;
    /**
     * Stays true until init reads at least one saved row for the order. Only then does init
     * restore the saved selections and call fun_getAndUpdate.
     */
    boolean chk_database = true;
    /**
     * Tags the speech-recognition request so onActivityResult can pick out its own result.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    /**
     * The _frmDatabase strings hold the raw saved comma lists, the _comma strings hold the lists
     * rebuilt for writing, and the _id_coma strings are scratch for the getters. An empty
     * select_job_id means no job was chosen, which fun_uploadData tests before submitting.
     * finalsubmit and jobid_db carry the saved status and job, so writes other than a submit keep
     * them.
     */
    String tires_id_coma = "", brakes_id_coma = "", general_id_coma = "", exterior_id_coma = "", interior_id_coma = "", underhood_id_coma = "", tires_list_frmDatabase = "", brakes_list_frmDatabase = "", exterior_list_frmDatabase = "", interior_list_frmDatabase = "", genrel_list_frmDatabase = "", underhood_list_frmDatabase = "", reomdation_text = "", tirelist_comma = "", brakelist_comma = "", interiolist_comma = "", exteriorlist_comma = "", generallist_comma = "", underhood_comma = "", inspec_comnts = "", partId_fromDatabse = "", part_reqsQuan_fromDatabse = "", select_job_id = "", finalsubmit = "", jobid_db = "";
    /**
     * imge holds image bytes read from the machsignimg column or made from the gallery tab's
     * bitmap, and it is passed on every row write. sign_img is passed as the last argument of the
     * writes that are not a submit.
     */
    byte[] imge, sign_img;
    /**
     * Set by fun_UpdateRowInDatabse. Once it is true, onDestroyView skips its own write, so the
     * submitted row with its "Submit" status, chosen job and new signature is not replaced by
     * older values when the activity finishes.
     */
    boolean isClickFabUpload = false;
    /**
     * The signature dialog is built once in init and reused. The sign area, a failed upload and
     * the job warning all show it.
     */
    Dialog dialog;
    /**
     * The capture view inside the signature dialog. fun_uploadData reads its signatureDone flag,
     * and fun_UpdateRowInDatabse reads its bitmap.
     */
    SignatureCaptureView signature;
    LinearLayout lin_sign;
    /**
     * These are parallel lists, so index i of list_jobId is the id of the title at index i of
     * list_jobTitle. Both are recreated on every fun_setJobSpinner call.
     */
    ArrayList<String> list_jobId, list_jobTitle;
    /**
     * The dialog's show listener reads the size of this list. It is assigned in fun_setJobSpinner,
     * which init calls before the dialog can ever be shown.
     */
    ArrayList<JobMultipleBean> list_alljob;
    /**
     * Lives inside the signature dialog, not in the fragment layout, so its choice is made while
     * signing.
     */
    Spinner spinner_job;

    /**
     * The framework recreates fragments through a public no-argument constructor, so this one must
     * stay.
     */
    public InspectionFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.inspection_fragment, container, false);
        // These helpers need a Context, and getActivity() is available during onCreateView.
        savePref = new SavePref(getActivity());
        readPref = new ReadPref(getActivity());
        myDatabase = new MyDatabase(getActivity());
        fab_inspection = (FloatingActionButton) view.findViewById(R.id.fab_inspection);
        lin_sign = (LinearLayout) view.findViewById(R.id.lin_sign);
        // A non-empty clock-in marker in preferences blocks the submit and shows which order and
        // job are clocked in. An empty string means nothing is clocked in.
        fab_inspection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (readPref.getAlreadyClockin().equalsIgnoreCase("")) {
                    fun_uploadData();
                }
                else {
                    fun_OpenDilog_alreadyclockin();
                }
            }
        });
        // The dialog field is assigned in init, which runs before onCreateView returns. A tap can
        // only arrive after that, so dialog is set by the time this listener runs.
        lin_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });
        // init must run after view, readPref and myDatabase are assigned, because it reads through
        // all three.
        init();
        return view;
    }

    /**
     * Builds a new dialog on each call. Html.fromHtml turns the <b> tags into bold spans around
     * the stored order number and job name.
     */
    public void fun_OpenDilog_alreadyclockin() {
        // This local shadows the signature-dialog field. The No button therefore dismisses only
        // this message and leaves the signature dialog as it was.
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_alreadyclockin);
        TextView txt_ = (TextView) dialog.findViewById(R.id.txt_);
        final TextView txt_no = (TextView) dialog.findViewById(R.id.txt_no);

        String sourceString = "You are already Clock-In on : <b>" + readPref.getAlreadyClockinOrderNo() + "</b>  for Job Name: <b>" + readPref.getAlreadyClockinJobNo() + "</b>. Please Clock-Out first.";
        txt_.setText(Html.fromHtml(sourceString));
        txt_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Checks in a fixed order: first a finished signature, then a chosen job, then network state.
     * For example, if the user signed but chose no job, the job warning appears and nothing is
     * written until the user answers it.
     */
    private void fun_uploadData() {
        // signature is assigned in init, so it can be null only if init has not run.
        if (signature != null && signature.signatureDone) {
            if (!select_job_id.equalsIgnoreCase("")) {
                // The row is written before the service starts or the activity finishes. This call
                // also sets isClickFabUpload, so the onDestroyView triggered by finish() does not
                // write over the submitted row.
                fun_UpdateRowInDatabse();

                // This flag is the last value onNetworkConnectionChanged saved. Both branches
                // finish the activity, and the row stays marked "Submit" either way; the only
                // difference is whether IntentServiceSync is started now.
                if (readPref.getNetCheckVehicleDetail()) {
                    getActivity().startService(new Intent(getActivity(), IntentServiceSync.class));
                    Constants.showToast(getActivity(), "Submit done. it will take few minutes for sync");
                    getActivity().finish();
                } else {
                    Constants.showToast(getActivity(), "You are not connect with internet, it will sync auto once device will be connect with internet");

                    getActivity().finish();
                }
            }
            else {
                // With no job chosen, the user can still submit without one or go back and pick
                // one.
                fun_OpenDilog_selectjobwarining();
            }
        } else {
            Constants.showToast(getActivity(), "Please complete your signature before submit");
            // Shows the signature dialog again so the user can sign.
            dialog.show();
        }
    }

    /**
     * On Yes, the row is submitted with select_job_id still empty, so it is written with no job.
     * On No, the warning closes and the job spinner in the signature dialog opens.
     */
    public void fun_OpenDilog_selectjobwarining() {
        final Dialog dialogg = new Dialog(getActivity());
        dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogg.setContentView(R.layout.dialog_withoutjob);
        final TextView txt_yes = (TextView) dialogg.findViewById(R.id.txt_yes);
        TextView txt_no = (TextView) dialogg.findViewById(R.id.txt_no);

        txt_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both dialogs are dismissed before the activity finishes. After that, the same
                // write, service and toast sequence as in fun_uploadData's success path runs.
                dialogg.dismiss();
                dialog.dismiss();
                fun_UpdateRowInDatabse();
                if (readPref.getNetCheckVehicleDetail()) {
                    getActivity().startService(new Intent(getActivity(), IntentServiceSync.class));
                    Constants.showToast(getActivity(), "Submit done. it will take few minutes for sync");
                    getActivity().finish();
                }
                else {
                    Constants.showToast(getActivity(), "You are not connect with internet, it will sync auto once device will be connect with internet");
                    getActivity().finish();
                }
            }
        });

        txt_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogg.dismiss();
                // The signature dialog is still showing behind the warning, so opening the spinner
                // lets the user pick a job right away.
                spinner_job.performClick();
            }
        });
        // The signature dialog is shown first so that the warning, shown second, appears on top of
        // it.
        dialog.show();
        dialogg.show();
    }

    /**
     * Writes the submitted row, passing "Submit" as the status and select_job_id as the job. The
     * other two writes instead carry back finalsubmit and jobid_db. imge and reomdation_text are
     * whatever fun_getAndUpdate loaded, so they are null and empty when no saved row existed.
     */
    private void fun_UpdateRowInDatabse() {
        isClickFabUpload = true;
        // The strings come from the section lists, not the checkboxes. A box restored from the
        // database is therefore saved again only through its list entry.
        tirelist_comma = getTires_comma_datafromList();
        brakelist_comma = getBrakes_comma_datafromList();
        interiolist_comma = getInterior_comma_datafromList();
        exteriorlist_comma = getExterior_comma_datafromList();
        underhood_comma = getUnderhood_comma_datafromList();
        generallist_comma = getGeneral_comma_datafromList();

        // The checklist strings are rebuilt from the in-memory lists at this moment. The signature
        // is taken from the capture view as JPEG bytes, so signature must be non-null here;
        // fun_uploadData guarantees that. The bytes are made once and also stored as the customer's signature.
        byte[] signBytes = fun_getBytes(signature.getImageBitmap());
        // The arguments are positional and follow the same order as the other two
        // updateRowofSubmitdta calls. Moving one value shifts it into another column.
        myDatabase.updateRowofSubmitdta(readPref.getClickedOrderId(), "", "", tirelist_comma, "", brakelist_comma, interiolist_comma, exteriorlist_comma, generallist_comma, underhood_comma, "", partId_fromDatabse, part_reqsQuan_fromDatabse, inspec_comments.getText().toString(), "", "Submit", select_job_id, reomdation_text, imge, signBytes);
        // the customer's signature, which the mechanic's sign-off (ClockinHistoryFragment) shows and sends
        if (myDatabase.get_signle_cust_sign(readPref.getClickedOrderId()) == null) {
            myDatabase.insert_signle_cust_sign(readPref.getClickedOrderId(), signBytes);
        } else {
            myDatabase.update_signle_cust_sign(readPref.getClickedOrderId(), signBytes);
        }
    }

    /**
     * Rebuilds the job choices from MyDatabase.getAll_joblist for the clicked order. It may run
     * twice: once from init and again from the dialog's show listener while the list is still
     * empty.
     */
    private void fun_setJobSpinner() {
        list_jobId = new ArrayList<>();
        list_jobTitle = new ArrayList<>();
        list_alljob = myDatabase.getAll_joblist(readPref.getClickedOrderId());

        // When no jobs exist, neither the listener nor the adapter is set and select_job_id keeps
        // its value. The next showing of the dialog retries.
        if (list_alljob.size() > 0) {
            for (int i = 0; i < list_alljob.size(); i++) {
                list_jobId.add(list_alljob.get(i).getTaskId());
                list_jobTitle.add(list_alljob.get(i).getTaskName());
            }
            spinner_job.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter is built from list_jobTitle in the same order, so the position
                    // also indexes list_jobId. For example, with jobs (id A1, "Oil") and (id B2,
                    // "Brakes"), choosing "Brakes" gives position 1 and select_job_id becomes
                    // "B2".
                    select_job_id = list_jobId.get(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // Uses the stock single-line layouts for the closed spinner and its dropdown rows.
            ArrayAdapter aa = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, list_jobTitle);
            aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_job.setAdapter(aa);
        }
    }

    private void init() {
        // Because the dialog is neither cancelable nor closed by outside taps, it closes only
        // through lin_close, the done button or code.
        dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_for_signature);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        final FloatingActionButton fab_signdone = (FloatingActionButton) dialog.findViewById(R.id.fab_signdone);
        LinearLayout lin_close = (LinearLayout) dialog.findViewById(R.id.lin_close);

        // Found through the dialog's view tree, since the spinner is part of the dialog layout.
        spinner_job = (Spinner) dialog.findViewById(R.id.spinner_job);
        fun_setJobSpinner();
        // On the first open of an order this tab is made before the job list has come
        // (DetailFragment), so the jobs are read again when the dialog opens without them.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                if (list_alljob.size() == 0) {
                    fun_setJobSpinner();
                }
            }
        });
        lin_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        img_clear_sign = (ImageView) dialog.findViewById(R.id.img_clear_sign);
        // The clear icon stays hidden until the user first touches the signature area.
        img_clear_sign.setVisibility(View.GONE);
        signature = (SignatureCaptureView) dialog.findViewById(R.id.signature);
        signature.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                img_clear_sign.setVisibility(View.VISIBLE);
                // Returning false leaves the touch unconsumed, so the capture view still receives
                // it and draws the stroke.
                return false;
            }
        });
        img_clear_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signature.clearSignature();
            }
        });

        fab_signdone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the upload check. fun_uploadData shows it again if
                // the signature is not finished.
                dialog.dismiss();
                fun_uploadData();
            }
        });
        // Both submit and the writes that are not a submit read this box.
        inspec_comments = (EditText) view.findViewById(R.id.inspec_comments);
        readPref = new ReadPref(getActivity());
        savePref = new SavePref(getActivity());
        // layout tirecheckbox
        txt_tire = (LinearLayout) view.findViewById(R.id.txt_tire);
        txt_brakes = (LinearLayout) view.findViewById(R.id.txt_brakes);
        txt_exterior = (LinearLayout) view.findViewById(R.id.txt_exterior);
        txt_interior = (LinearLayout) view.findViewById(R.id.txt_interior);
        txt_genral = (LinearLayout) view.findViewById(R.id.txt_genral);
        txt_underhood = (LinearLayout) view.findViewById(R.id.txt_underhood);
        tires = (TextView) view.findViewById(R.id.tires);
        brakes = (TextView) view.findViewById(R.id.brakes);
        exterioro = (TextView) view.findViewById(R.id.exterioro);
        interior = (TextView) view.findViewById(R.id.interior);
        genral = (TextView) view.findViewById(R.id.genral);
        underhood = (TextView) view.findViewById(R.id.underhood);
        txt_tire.setOnClickListener(this);
        txt_brakes.setOnClickListener(this);
        txt_exterior.setOnClickListener(this);
        txt_interior.setOnClickListener(this);
        txt_genral.setOnClickListener(this);
        txt_underhood.setOnClickListener(this);
        // linealityout mapping checkbox
        lin_underhood = (LinearLayout) view.findViewById(R.id.lin_underhood);
        lin_breaks = (LinearLayout) view.findViewById(R.id.lin_breaks);
        lin_exterior = (LinearLayout) view.findViewById(R.id.lin_exterior);
        lin_gernal = (LinearLayout) view.findViewById(R.id.lin_gernal);
        lin_tires = (LinearLayout) view.findViewById(R.id.lin_tires);
        lin_interior = (LinearLayout) view.findViewById(R.id.lin_interior);

        //mapping teriearea
        chk_tire_alignment = (CheckBox) view.findViewById(R.id.chk_tire_alignment);
        chk_tire_alignment.setOnCheckedChangeListener(this);
        chk_tire_airpresure = (CheckBox) view.findViewById(R.id.chk_tire_airpresure);
        chk_tire_airpresure.setOnCheckedChangeListener(this);
        chk_tire_balance = (CheckBox) view.findViewById(R.id.chk_tire_balance);
        chk_tire_balance.setOnCheckedChangeListener(this);
        chk_tire_rotation = (CheckBox) view.findViewById(R.id.chk_tire_rotation);
        chk_tire_rotation.setOnCheckedChangeListener(this);
        chk_tire_newtire = (CheckBox) view.findViewById(R.id.chk_tire_newtire);
        chk_tire_newtire.setOnCheckedChangeListener(this);
        //mapping breakes
        chk_brakes_hose = (CheckBox) view.findViewById(R.id.chk_brakes_hose);
        chk_brakes_hose.setOnCheckedChangeListener(this);
        chk_brake_tubling = (CheckBox) view.findViewById(R.id.chk_brake_tubling);
        chk_brake_tubling.setOnCheckedChangeListener(this);
        chk_brake_pad = (CheckBox) view.findViewById(R.id.chk_brake_pad);
        chk_brake_pad.setOnCheckedChangeListener(this);
        chk_brakes_drums = (CheckBox) view.findViewById(R.id.chk_brakes_drums);
        chk_brakes_drums.setOnCheckedChangeListener(this);
        chk_brakes_lisne = (CheckBox) view.findViewById(R.id.chk_brakes_lisne);
        chk_brakes_lisne.setOnCheckedChangeListener(this);
        // mapping general
        chk_gen_exhaust = (CheckBox) view.findViewById(R.id.chk_gen_exhaust);
        chk_gen_exhaust.setOnCheckedChangeListener(this);
        chk_gen_engine = (CheckBox) view.findViewById(R.id.chk_gen_engine);
        chk_gen_engine.setOnCheckedChangeListener(this);
        chk_gen_fire = (CheckBox) view.findViewById(R.id.chk_gen_fire);
        chk_gen_fire.setOnCheckedChangeListener(this);
        chk_gen_slow = (CheckBox) view.findViewById(R.id.chk_gen_slow);
        chk_gen_slow.setOnCheckedChangeListener(this);
        chk_gen_first = (CheckBox) view.findViewById(R.id.chk_gen_first);
        chk_gen_first.setOnCheckedChangeListener(this);
        // mapping extreriorarea
        chk_exter_brakes = (CheckBox) view.findViewById(R.id.chk_exter_brakes);
        chk_exter_brakes.setOnCheckedChangeListener(this);
        chk_exter_heas = (CheckBox) view.findViewById(R.id.chk_exter_heas);
        chk_exter_heas.setOnCheckedChangeListener(this);
        chk_exter_clear = (CheckBox) view.findViewById(R.id.chk_exter_clear);
        chk_exter_clear.setOnCheckedChangeListener(this);
        chk_exter_hydraulic = (CheckBox) view.findViewById(R.id.chk_exter_hydraulic);
        chk_exter_hydraulic.setOnCheckedChangeListener(this);
        chk_exter_hydrauliclines = (CheckBox) view.findViewById(R.id.chk_exter_hydrauliclines);
        chk_exter_hydrauliclines.setOnCheckedChangeListener(this);
        chk_exter_rops = (CheckBox) view.findViewById(R.id.chk_exter_rops);
        chk_exter_rops.setOnCheckedChangeListener(this);
        chk_exter_forks = (CheckBox) view.findViewById(R.id.chk_exter_forks);
        chk_exter_forks.setOnCheckedChangeListener(this);
        chk_exter_propane = (CheckBox) view.findViewById(R.id.chk_exter_propane);
        chk_exter_propane.setOnCheckedChangeListener(this);
        chk_exter_coupling = (CheckBox) view.findViewById(R.id.chk_exter_coupling);
        chk_exter_coupling.setOnCheckedChangeListener(this);
        // mappinginteriorarea
        chk_inter_brakes = (CheckBox) view.findViewById(R.id.chk_inter_brakes);
        chk_inter_brakes.setOnCheckedChangeListener(this);
        chk_inter_clucth = (CheckBox) view.findViewById(R.id.chk_inter_clucth);
        chk_inter_clucth.setOnCheckedChangeListener(this);
        chk_inter_steering = (CheckBox) view.findViewById(R.id.chk_inter_steering);
        chk_inter_steering.setOnCheckedChangeListener(this);
        chk_inter_horn = (CheckBox) view.findViewById(R.id.chk_inter_horn);
        chk_inter_horn.setOnCheckedChangeListener(this);
        chk_inter_merrior = (CheckBox) view.findViewById(R.id.chk_inter_merrior);
        chk_inter_merrior.setOnCheckedChangeListener(this);
        chk_inter_meters = (CheckBox) view.findViewById(R.id.chk_inter_meters);
        chk_inter_meters.setOnCheckedChangeListener(this);
        // mapping underhoodarea
        chk_under_oil = (CheckBox) view.findViewById(R.id.chk_under_oil);
        chk_under_oil.setOnCheckedChangeListener(this);
        chk_under_coolant = (CheckBox) view.findViewById(R.id.chk_under_coolant);
        chk_under_coolant.setOnCheckedChangeListener(this);
        chk_under_fuel = (CheckBox) view.findViewById(R.id.chk_under_fuel);
        chk_under_fuel.setOnCheckedChangeListener(this);
        chk_under_belt = (CheckBox) view.findViewById(R.id.chk_under_belt);
        chk_under_belt.setOnCheckedChangeListener(this);
        chk_under_fuellevel = (CheckBox) view.findViewById(R.id.chk_under_fuellevel);
        chk_under_fuellevel.setOnCheckedChangeListener(this);
        // teris images
        img_tireFirst = (ImageView) view.findViewById(R.id.img_tireFirst);
        img_tireScnd = (ImageView) view.findViewById(R.id.img_tireScnd);
        img_tireThrd = (ImageView) view.findViewById(R.id.img_tireThrd);
        img_tireFourth = (ImageView) view.findViewById(R.id.img_tireFourth);
        img_tireFive = (ImageView) view.findViewById(R.id.img_tireFive);
        //brakesimages
        img_brakeFirst = (ImageView) view.findViewById(R.id.img_brakeFirst);
        img_brakeScnd = (ImageView) view.findViewById(R.id.img_brakeScnd);
        img_brakeThrd = (ImageView) view.findViewById(R.id.img_brakeThrd);
        img_brakeFourth = (ImageView) view.findViewById(R.id.img_brakeFourth);
        img_brakeFive = (ImageView) view.findViewById(R.id.img_brakeFive);
        // interiorimages
        img_intreriorFirst = (ImageView) view.findViewById(R.id.img_intreriorFirst);
        img_intreriorScnd = (ImageView) view.findViewById(R.id.img_intreriorScnd);
        img_intreriorThrd = (ImageView) view.findViewById(R.id.img_intreriorThrd);
        img_intreriorFourt = (ImageView) view.findViewById(R.id.img_intreriorFourt);
        img_intreriorFive = (ImageView) view.findViewById(R.id.img_intreriorFive);
        img_intreriorSix = (ImageView) view.findViewById(R.id.img_intreriorSix);
        //Externioe imagess
        img_ExtreriorFirst = (ImageView) view.findViewById(R.id.img_ExtreriorFirst);
        img_ExtreriorScnd = (ImageView) view.findViewById(R.id.img_ExtreriorScnd);
        img_ExtreriorThrd = (ImageView) view.findViewById(R.id.img_ExtreriorThrd);
        img_ExtreriorForth = (ImageView) view.findViewById(R.id.img_ExtreriorForth);
        img_ExtreriorFive = (ImageView) view.findViewById(R.id.img_ExtreriorFive);
        img_ExtreriorSix = (ImageView) view.findViewById(R.id.img_ExtreriorSix);
        img_ExtreriorSeven = (ImageView) view.findViewById(R.id.img_ExtreriorSeven);
        img_ExtreriorEthh = (ImageView) view.findViewById(R.id.img_ExtreriorEthh);
        img_ExtreriorNine = (ImageView) view.findViewById(R.id.img_ExtreriorNine);
        //unhoodimages
        img_UnderFirst = (ImageView) view.findViewById(R.id.img_UnderFirst);
        img_UnderScnd = (ImageView) view.findViewById(R.id.img_UnderScnd);
        img_UnderThrd = (ImageView) view.findViewById(R.id.img_UnderThrd);
        img_UnderFour = (ImageView) view.findViewById(R.id.img_UnderFour);
        img_UnderFive = (ImageView) view.findViewById(R.id.img_UnderFive);
        // Generalimages
        img_GenFist = (ImageView) view.findViewById(R.id.img_GenFist);
        img_GenScnd = (ImageView) view.findViewById(R.id.img_GenScnd);
        img_GenThrd = (ImageView) view.findViewById(R.id.img_GenThrd);
        img_GenFour = (ImageView) view.findViewById(R.id.img_GenFour);
        img_GenFive = (ImageView) view.findViewById(R.id.img_GenFive);
        // voice imageview
        img_voice = (ImageView) view.findViewById(R.id.img_voice);
        img_voice.setOnClickListener(this);
        // getting the current date
        cDate = Calendar.getInstance();
        cDay = cDate.get(Calendar.DAY_OF_MONTH);
        cMonth = cDate.get(Calendar.MONTH);
        cYear = cDate.get(Calendar.YEAR);
        sDay = cDay;
        sMonth = cMonth;
        sYear = cYear;

        // This changes the default locale for the whole process. voice() reads the default, and
        // since Locale lowercases the language, it sends "en".
        Locale.setDefault(new Locale("EN"));
        // The lists are created fresh on each init. Selections after a rebuild therefore come only
        // from the saved row and later taps.
        Tires = new ArrayList<>();
        Brakes = new ArrayList<>();
        General = new ArrayList<>();
        Exterior = new ArrayList<>();
        Interior = new ArrayList<>();
        Underhood = new ArrayList<>();
        ((VehicleDetailFragmentActivity) getActivity()).setTabFragmentCheck(getTag());
        // Every column is overwritten on each pass, so if the order has several rows, the last
        // row's values win.
        Cursor cursor = myDatabase.getSubmitdata(readPref.getClickedOrderId());
        int countt = cursor.getCount();

        if (countt != 0) {
            if (cursor.moveToFirst()) {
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
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        if (!chk_database) {
            if (!tires_list_frmDatabase.equalsIgnoreCase("")) {
                // Each comma-separated part becomes one entry in its section list. For example,
                // "Alignment,New Tire" adds two entries and ticks two boxes. A part that matches
                // no literal still stays in the list and is saved again, but no box shows it.
                String[] tirearr = tires_list_frmDatabase.split(",");
                for (int i = 0; i < tirearr.length; i++) {
                    Tires.add(tirearr[i]);
                }
                if (Arrays.asList(tirearr).contains("Alignment")) {
                    // Calling setChecked here fires onCheckedChanged. The box is not pressed, so
                    // that handler leaves the list alone and the restored label is not added a
                    // second time.
                    chk_tire_alignment.setChecked(true);
                    img_tireFirst.setImageResource(R.drawable.green_dot);
                }
                if (Arrays.asList(tirearr).contains("Air Pressure")) {
                    chk_tire_airpresure.setChecked(true);
                    img_tireScnd.setImageResource(R.drawable.green_dot);
                }
                if (Arrays.asList(tirearr).contains("Balance")) {
                    chk_tire_balance.setChecked(true);
                    img_tireThrd.setImageResource(R.drawable.green_dot);
                }
                if (Arrays.asList(tirearr).contains("Rotation")) {
                    chk_tire_rotation.setChecked(true);
                    img_tireFourth.setImageResource(R.drawable.green_dot);
                }
                if (Arrays.asList(tirearr).contains("New Tire")) {
                    chk_tire_newtire.setChecked(true);
                    img_tireFive.setImageResource(R.drawable.green_dot);
                }
            }
            // Same restore steps for brakes, matching the five brake literals exactly and
            // case-sensitively.
            if (!brakes_list_frmDatabase.equalsIgnoreCase("")) {
                String[] breakk = brakes_list_frmDatabase.split(",");
                for (int i = 0; i < breakk.length; i++) {
                    Brakes.add(breakk[i]);
                }
                if (Arrays.asList(breakk).contains("Brake hose")) {
                    chk_brakes_hose.setChecked(true);
                    img_brakeFirst.setImageResource(R.drawable.green_dot);
                }
                if (Arrays.asList(breakk).contains("Brake Tubling")) {
                    chk_brake_tubling.setChecked(true);
                    img_brakeScnd.setImageResource(R.drawable.green_dot);
                }
                if (Arrays.asList(breakk).contains("Brake Pad")) {
                    chk_brake_pad.setChecked(true);
                    img_brakeThrd.setImageResource(R.drawable.green_dot);
                }
                if (Arrays.asList(breakk).contains("Brake Drums or Rotors")) {
                    chk_brakes_drums.setChecked(true);
                    img_brakeFourth.setImageResource(R.drawable.green_dot);
                }
                if (Arrays.asList(breakk).contains("Brake Lines")) {
                    chk_brakes_lisne.setChecked(true);
                    img_brakeFive.setImageResource(R.drawable.green_dot);
                }
            }
            // Same restore steps for interior, where "Brakes" here ticks the interior brake box,
            // not a box in the brake section.
            if (!interior_list_frmDatabase.equalsIgnoreCase("")) {
                String[] interio = interior_list_frmDatabase.split(",");
                for (int i = 0; i < interio.length; i++) {
                    Interior.add(interio[i]);
                }
                if (Arrays.asList(interio).contains("Brakes")) {
                    chk_inter_brakes.setChecked(true);
                    img_intreriorFirst.setImageResource(R.drawable.green_dot);
                }
                if (Arrays.asList(interio).contains("Clutch")) {
                    chk_inter_clucth.setChecked(true);
                    img_intreriorScnd.setImageResource(R.drawable.green_dot);
                }
                if (Arrays.asList(interio).contains("Steering")) {
                    chk_inter_steering.setChecked(true);
                    img_intreriorThrd.setImageResource(R.drawable.green_dot);
                }
                if (Arrays.asList(interio).contains("Horn and safety devices")) {
                    chk_inter_horn.setChecked(true);
                    img_intreriorFourt.setImageResource(R.drawable.green_dot);
                }
                if (Arrays.asList(interio).contains("Mirrors")) {
                    chk_inter_merrior.setChecked(true);
                    img_intreriorFive.setImageResource(R.drawable.green_dot);
                }
                if (Arrays.asList(interio).contains("Meters guages and control")) {
                    chk_inter_meters.setChecked(true);
                    img_intreriorSix.setImageResource(R.drawable.green_dot);
                }
            }
            // Same restore steps for exterior. The saved label "Stop lights" ticks
            // chk_exter_brakes.
            if (!exterior_list_frmDatabase.equalsIgnoreCase("")) {
                String[] exterior = exterior_list_frmDatabase.split(",");
                for (int i = 0; i < exterior.length; i++) {
                    Exterior.add(exterior[i]);
                }
                if (Arrays.asList(exterior).contains("Stop lights")) {
                    chk_exter_brakes.setChecked(true);
                    img_ExtreriorFirst.setImageResource(R.drawable.green_dot);
                }
                if (Arrays.asList(exterior).contains("Head Tail Direction light")) {
                    chk_exter_heas.setChecked(true);
                    img_ExtreriorScnd.setImageResource(R.drawable.green_dot);
                }
                if (Arrays.asList(exterior).contains("Clear Spot Warning light")) {
                    chk_exter_clear.setChecked(true);
                    img_ExtreriorThrd.setImageResource(R.drawable.green_dot);
                }
                if (Arrays.asList(exterior).contains("Hydraulic reserviors")) {
                    chk_exter_hydraulic.setChecked(true);
                    img_ExtreriorForth.setImageResource(R.drawable.green_dot);
                }
                if (Arrays.asList(exterior).contains("Hydraulic lines")) {
                    chk_exter_hydrauliclines.setChecked(true);
                    img_ExtreriorFive.setImageResource(R.drawable.green_dot);
                }
                if (Arrays.asList(exterior).contains("ROPS")) {
                    chk_exter_rops.setChecked(true);
                    img_ExtreriorSix.setImageResource(R.drawable.green_dot);
                }
                if (Arrays.asList(exterior).contains("Forks")) {
                    chk_exter_forks.setChecked(true);
                    img_ExtreriorSeven.setImageResource(R.drawable.green_dot);
                }
                if (Arrays.asList(exterior).contains("Propane tank")) {
                    chk_exter_propane.setChecked(true);
                    img_ExtreriorEthh.setImageResource(R.drawable.green_dot);
                }
                if (Arrays.asList(exterior).contains("Coupling devices")) {
                    chk_exter_coupling.setChecked(true);
                    img_ExtreriorNine.setImageResource(R.drawable.green_dot);
                }
            }
            // Same restore steps for the general section's five literals.
            if (!genrel_list_frmDatabase.equalsIgnoreCase("")) {
                String[] genrel = genrel_list_frmDatabase.split(",");
                for (int i = 0; i < genrel.length; i++) {
                    General.add(genrel[i]);
                }
                if (Arrays.asList(genrel).contains("Exhaust System")) {
                    chk_gen_exhaust.setChecked(true);
                    img_GenFist.setImageResource(R.drawable.green_dot);
                }
                if (Arrays.asList(genrel).contains("Engine")) {
                    chk_gen_engine.setChecked(true);
                    img_GenScnd.setImageResource(R.drawable.green_dot);
                }
                if (Arrays.asList(genrel).contains("Fire Extinguisher")) {
                    chk_gen_fire.setChecked(true);
                    img_GenThrd.setImageResource(R.drawable.green_dot);
                }
                if (Arrays.asList(genrel).contains("Slow Moving Triangle")) {
                    chk_gen_slow.setChecked(true);
                    img_GenFour.setImageResource(R.drawable.green_dot);
                }
                if (Arrays.asList(genrel).contains("First Aid Kit")) {
                    chk_gen_first.setChecked(true);
                    img_GenFive.setImageResource(R.drawable.green_dot);
                }
            }
            // Same restore steps for the five under-hood literals.
            if (!underhood_list_frmDatabase.equalsIgnoreCase("")) {
                String[] underhood = underhood_list_frmDatabase.split(",");
                for (int i = 0; i < underhood.length; i++) {
                    Underhood.add(underhood[i]);
                }
                if (Arrays.asList(underhood).contains("Mtr oil Pwr steering")) {
                    chk_under_oil.setChecked(true);
                    img_UnderFirst.setImageResource(R.drawable.green_dot);
                }
                if (Arrays.asList(underhood).contains("Coolant level Hoses")) {
                    chk_under_coolant.setChecked(true);
                    img_UnderScnd.setImageResource(R.drawable.green_dot);
                }
                if (Arrays.asList(underhood).contains("Fuel line leaks")) {
                    chk_under_fuel.setChecked(true);
                    img_UnderThrd.setImageResource(R.drawable.green_dot);
                }
                if (Arrays.asList(underhood).contains("Belt tensions")) {
                    chk_under_belt.setChecked(true);
                    img_UnderFour.setImageResource(R.drawable.green_dot);
                }
                if (Arrays.asList(underhood).contains("Fuel level")) {
                    chk_under_fuellevel.setChecked(true);
                    img_UnderFive.setImageResource(R.drawable.green_dot);
                }
            }
            // Runs only when a saved row exists. It loads the part, recommendation and image
            // values and writes the row straight back.
            fun_getAndUpdate();
        }
    }

    @Override
    public void onClick(View view) {
        // Each tab case gives one header the selected colour and background, gives the other five
        // the unselected ones, and shows only the matching panel. Adding a section means adding a
        // case and updating every existing case.
        switch (view.getId()) {
            case R.id.img_voice:
                voice();
                break;
            case R.id.txt_tire:
                tires.setTextColor(getResources().getColor(R.color.select_tabText_color));
                brakes.setTextColor(getResources().getColor(R.color.unselect_tabText_color));
                genral.setTextColor(getResources().getColor(R.color.unselect_tabText_color));
                interior.setTextColor(getResources().getColor(R.color.unselect_tabText_color));
                exterioro.setTextColor(getResources().getColor(R.color.unselect_tabText_color));
                underhood.setTextColor(getResources().getColor(R.color.unselect_tabText_color));
                txt_tire.setBackgroundResource(R.drawable.select_checklist_tab);
                txt_brakes.setBackgroundResource(R.drawable.un_select_chk_tab);
                txt_genral.setBackgroundResource(R.drawable.un_select_chk_tab);
                txt_interior.setBackgroundResource(R.drawable.un_select_chk_tab);
                txt_exterior.setBackgroundResource(R.drawable.un_select_chk_tab);
                txt_underhood.setBackgroundResource(R.drawable.un_select_chk_tab);
                lin_tires.setVisibility(View.VISIBLE);
                lin_breaks.setVisibility(View.GONE);
                lin_gernal.setVisibility(View.GONE);
                lin_interior.setVisibility(View.GONE);
                lin_exterior.setVisibility(View.GONE);
                lin_underhood.setVisibility(View.GONE);
                break;
            case R.id.txt_brakes:
                tires.setTextColor(getResources().getColor(R.color.unselect_tabText_color));
                brakes.setTextColor(getResources().getColor(R.color.select_tabText_color));
                genral.setTextColor(getResources().getColor(R.color.unselect_tabText_color));
                interior.setTextColor(getResources().getColor(R.color.unselect_tabText_color));
                exterioro.setTextColor(getResources().getColor(R.color.unselect_tabText_color));
                underhood.setTextColor(getResources().getColor(R.color.unselect_tabText_color));
                txt_tire.setBackgroundResource(R.drawable.un_select_chk_tab);
                txt_brakes.setBackgroundResource(R.drawable.select_checklist_tab);
                txt_genral.setBackgroundResource(R.drawable.un_select_chk_tab);
                txt_interior.setBackgroundResource(R.drawable.un_select_chk_tab);
                txt_exterior.setBackgroundResource(R.drawable.un_select_chk_tab);
                txt_underhood.setBackgroundResource(R.drawable.un_select_chk_tab);

                lin_breaks.setVisibility(View.VISIBLE);
                lin_tires.setVisibility(View.GONE);
                lin_gernal.setVisibility(View.GONE);
                lin_interior.setVisibility(View.GONE);
                lin_exterior.setVisibility(View.GONE);
                lin_underhood.setVisibility(View.GONE);
                break;
            case R.id.txt_interior:
                tires.setTextColor(getResources().getColor(R.color.unselect_tabText_color));
                brakes.setTextColor(getResources().getColor(R.color.unselect_tabText_color));
                genral.setTextColor(getResources().getColor(R.color.unselect_tabText_color));
                interior.setTextColor(getResources().getColor(R.color.select_tabText_color));
                exterioro.setTextColor(getResources().getColor(R.color.unselect_tabText_color));
                underhood.setTextColor(getResources().getColor(R.color.unselect_tabText_color));
                txt_tire.setBackgroundResource(R.drawable.un_select_chk_tab);
                txt_brakes.setBackgroundResource(R.drawable.un_select_chk_tab);
                txt_genral.setBackgroundResource(R.drawable.un_select_chk_tab);
                txt_interior.setBackgroundResource(R.drawable.select_checklist_tab);
                txt_exterior.setBackgroundResource(R.drawable.un_select_chk_tab);
                txt_underhood.setBackgroundResource(R.drawable.un_select_chk_tab);
                lin_breaks.setVisibility(View.GONE);
                lin_tires.setVisibility(View.GONE);
                lin_gernal.setVisibility(View.GONE);
                lin_interior.setVisibility(View.VISIBLE);
                lin_exterior.setVisibility(View.GONE);
                lin_underhood.setVisibility(View.GONE);
                break;
            case R.id.txt_exterior:
                tires.setTextColor(getResources().getColor(R.color.unselect_tabText_color));
                brakes.setTextColor(getResources().getColor(R.color.unselect_tabText_color));
                genral.setTextColor(getResources().getColor(R.color.unselect_tabText_color));
                interior.setTextColor(getResources().getColor(R.color.unselect_tabText_color));
                exterioro.setTextColor(getResources().getColor(R.color.select_tabText_color));
                underhood.setTextColor(getResources().getColor(R.color.unselect_tabText_color));
                txt_tire.setBackgroundResource(R.drawable.un_select_chk_tab);
                txt_brakes.setBackgroundResource(R.drawable.un_select_chk_tab);
                txt_genral.setBackgroundResource(R.drawable.un_select_chk_tab);
                txt_interior.setBackgroundResource(R.drawable.un_select_chk_tab);
                txt_exterior.setBackgroundResource(R.drawable.select_checklist_tab);
                txt_underhood.setBackgroundResource(R.drawable.un_select_chk_tab);
                lin_breaks.setVisibility(View.GONE);
                lin_tires.setVisibility(View.GONE);
                lin_gernal.setVisibility(View.GONE);
                lin_interior.setVisibility(View.GONE);
                lin_exterior.setVisibility(View.VISIBLE);
                lin_underhood.setVisibility(View.GONE);
                break;
            case R.id.txt_underhood:
                tires.setTextColor(getResources().getColor(R.color.unselect_tabText_color));
                brakes.setTextColor(getResources().getColor(R.color.unselect_tabText_color));
                genral.setTextColor(getResources().getColor(R.color.unselect_tabText_color));
                interior.setTextColor(getResources().getColor(R.color.unselect_tabText_color));
                exterioro.setTextColor(getResources().getColor(R.color.unselect_tabText_color));
                underhood.setTextColor(getResources().getColor(R.color.select_tabText_color));
                txt_tire.setBackgroundResource(R.drawable.un_select_chk_tab);
                txt_brakes.setBackgroundResource(R.drawable.un_select_chk_tab);
                txt_genral.setBackgroundResource(R.drawable.un_select_chk_tab);
                txt_interior.setBackgroundResource(R.drawable.un_select_chk_tab);
                txt_exterior.setBackgroundResource(R.drawable.un_select_chk_tab);
                txt_underhood.setBackgroundResource(R.drawable.select_checklist_tab);
                lin_breaks.setVisibility(View.GONE);
                lin_tires.setVisibility(View.GONE);
                lin_gernal.setVisibility(View.GONE);
                lin_interior.setVisibility(View.GONE);
                lin_exterior.setVisibility(View.GONE);
                lin_underhood.setVisibility(View.VISIBLE);
                break;
            case R.id.txt_genral:
                tires.setTextColor(getResources().getColor(R.color.unselect_tabText_color));
                brakes.setTextColor(getResources().getColor(R.color.unselect_tabText_color));
                genral.setTextColor(getResources().getColor(R.color.select_tabText_color));
                interior.setTextColor(getResources().getColor(R.color.unselect_tabText_color));
                exterioro.setTextColor(getResources().getColor(R.color.unselect_tabText_color));
                underhood.setTextColor(getResources().getColor(R.color.unselect_tabText_color));
                txt_tire.setBackgroundResource(R.drawable.un_select_chk_tab);
                txt_brakes.setBackgroundResource(R.drawable.un_select_chk_tab);
                txt_genral.setBackgroundResource(R.drawable.select_checklist_tab);
                txt_interior.setBackgroundResource(R.drawable.un_select_chk_tab);
                txt_exterior.setBackgroundResource(R.drawable.un_select_chk_tab);
                txt_underhood.setBackgroundResource(R.drawable.un_select_chk_tab);
                lin_breaks.setVisibility(View.GONE);
                lin_tires.setVisibility(View.GONE);
                lin_gernal.setVisibility(View.VISIBLE);
                lin_interior.setVisibility(View.GONE);
                lin_exterior.setVisibility(View.GONE);
                lin_underhood.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // only user taps update the lists; programmatic setChecked from saved data is ignored
        switch (buttonView.getId()) {
            // In every case, a press that ticks the box turns its dot green and appends the box
            // text to its section list. A press that unticks it turns the dot white and removes
            // the first equal entry, and ArrayList.remove does nothing if that text is absent.
            case R.id.chk_under_oil:
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        img_UnderFirst.setImageResource(R.drawable.green_dot);
                        Underhood.add(chk_under_oil.getText().toString());
                    } else {
                        img_UnderFirst.setImageResource(R.drawable.white_dot);
                        Underhood.remove(chk_under_oil.getText().toString());
                    }
                }
                break;
            case R.id.chk_under_coolant:
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        img_UnderScnd.setImageResource(R.drawable.green_dot);
                        Underhood.add(chk_under_coolant.getText().toString());
                    } else {
                        img_UnderScnd.setImageResource(R.drawable.white_dot);
                        Underhood.remove(chk_under_coolant.getText().toString());
                    }
                }
                break;
            case R.id.chk_under_fuel:
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        img_UnderThrd.setImageResource(R.drawable.green_dot);
                        Underhood.add(chk_under_fuel.getText().toString());
                    } else {
                        img_UnderThrd.setImageResource(R.drawable.white_dot);
                        Underhood.remove(chk_under_fuel.getText().toString());
                    }
                }
                break;
            case R.id.chk_under_belt:
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        img_UnderFour.setImageResource(R.drawable.green_dot);
                        Underhood.add(chk_under_belt.getText().toString());
                    } else {
                        img_UnderFour.setImageResource(R.drawable.white_dot);
                        Underhood.remove(chk_under_belt.getText().toString());
                    }
                }
                break;
            case R.id.chk_under_fuellevel:
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        img_UnderFive.setImageResource(R.drawable.green_dot);
                        Underhood.add(chk_under_fuellevel.getText().toString());
                    } else {
                        img_UnderFive.setImageResource(R.drawable.white_dot);
                        Underhood.remove(chk_under_fuellevel.getText().toString());
                    }
                }
                break;
            // The six interior boxes follow the same pattern with the Interior list.
            case R.id.chk_inter_brakes:
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        img_intreriorFirst.setImageResource(R.drawable.green_dot);
                        Interior.add(chk_inter_brakes.getText().toString());
                    } else {
                        img_intreriorFirst.setImageResource(R.drawable.white_dot);
                        Interior.remove(chk_inter_brakes.getText().toString());
                    }
                }
                break;
            case R.id.chk_inter_clucth:
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        img_intreriorScnd.setImageResource(R.drawable.green_dot);
                        Interior.add(chk_inter_clucth.getText().toString());
                    } else {
                        img_intreriorScnd.setImageResource(R.drawable.white_dot);
                        Interior.remove(chk_inter_clucth.getText().toString());
                    }
                }
                break;
            case R.id.chk_inter_steering:
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        img_intreriorThrd.setImageResource(R.drawable.green_dot);
                        Interior.add(chk_inter_steering.getText().toString());
                    } else {
                        img_intreriorThrd.setImageResource(R.drawable.white_dot);
                        Interior.remove(chk_inter_steering.getText().toString());
                    }
                }
                break;
            case R.id.chk_inter_horn:
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        img_intreriorFourt.setImageResource(R.drawable.green_dot);
                        Interior.add(chk_inter_horn.getText().toString());
                    } else {
                        img_intreriorFourt.setImageResource(R.drawable.white_dot);
                        Interior.remove(chk_inter_horn.getText().toString());
                    }
                }
                break;
            case R.id.chk_inter_merrior:
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        img_intreriorFive.setImageResource(R.drawable.green_dot);
                        Interior.add(chk_inter_merrior.getText().toString());
                    } else {
                        img_intreriorFive.setImageResource(R.drawable.white_dot);
                        Interior.remove(chk_inter_merrior.getText().toString());
                    }
                }
                break;
            case R.id.chk_inter_meters:
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        img_intreriorSix.setImageResource(R.drawable.green_dot);
                        Interior.add(chk_inter_meters.getText().toString());
                    } else {
                        img_intreriorSix.setImageResource(R.drawable.white_dot);
                        Interior.remove(chk_inter_meters.getText().toString());
                    }
                }
                break;
            // The nine exterior boxes follow the same pattern with the Exterior list.
            case R.id.chk_exter_brakes:
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        img_ExtreriorFirst.setImageResource(R.drawable.green_dot);
                        Exterior.add(chk_exter_brakes.getText().toString());
                    } else {
                        img_ExtreriorFirst.setImageResource(R.drawable.white_dot);
                        Exterior.remove(chk_exter_brakes.getText().toString());
                    }
                }
                break;
            case R.id.chk_exter_heas:
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        img_ExtreriorScnd.setImageResource(R.drawable.green_dot);
                        Exterior.add(chk_exter_heas.getText().toString());
                    } else {
                        img_ExtreriorScnd.setImageResource(R.drawable.white_dot);
                        Exterior.remove(chk_exter_heas.getText().toString());
                    }
                }
                break;
            case R.id.chk_exter_clear:
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        img_ExtreriorThrd.setImageResource(R.drawable.green_dot);
                        Exterior.add(chk_exter_clear.getText().toString());
                    } else {
                        img_ExtreriorThrd.setImageResource(R.drawable.white_dot);
                        Exterior.remove(chk_exter_clear.getText().toString());
                    }
                }
                break;
            case R.id.chk_exter_hydraulic:
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        img_ExtreriorForth.setImageResource(R.drawable.green_dot);
                        Exterior.add(chk_exter_hydraulic.getText().toString());
                    } else {
                        img_ExtreriorForth.setImageResource(R.drawable.white_dot);
                        Exterior.remove(chk_exter_hydraulic.getText().toString());
                    }
                }
                break;
            case R.id.chk_exter_hydrauliclines:
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        img_ExtreriorFive.setImageResource(R.drawable.green_dot);
                        Exterior.add(chk_exter_hydrauliclines.getText().toString());
                    } else {
                        img_ExtreriorFive.setImageResource(R.drawable.white_dot);
                        Exterior.remove(chk_exter_hydrauliclines.getText().toString());
                    }
                }
                break;
            case R.id.chk_exter_rops:
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        img_ExtreriorSix.setImageResource(R.drawable.green_dot);
                        Exterior.add(chk_exter_rops.getText().toString());
                    } else {
                        img_ExtreriorSix.setImageResource(R.drawable.white_dot);
                        Exterior.remove(chk_exter_rops.getText().toString());
                    }
                }
                break;
            case R.id.chk_exter_forks:
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        img_ExtreriorSeven.setImageResource(R.drawable.green_dot);
                        Exterior.add(chk_exter_forks.getText().toString());
                    } else {
                        img_ExtreriorSeven.setImageResource(R.drawable.white_dot);
                        Exterior.remove(chk_exter_forks.getText().toString());
                    }
                }
                break;
            case R.id.chk_exter_propane:
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        img_ExtreriorEthh.setImageResource(R.drawable.green_dot);
                        Exterior.add(chk_exter_propane.getText().toString());
                    } else {
                        img_ExtreriorEthh.setImageResource(R.drawable.white_dot);
                        Exterior.remove(chk_exter_propane.getText().toString());
                    }
                }
                break;
            case R.id.chk_exter_coupling:
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        img_ExtreriorNine.setImageResource(R.drawable.green_dot);
                        Exterior.add(chk_exter_coupling.getText().toString());
                    } else {
                        img_ExtreriorNine.setImageResource(R.drawable.white_dot);
                        Exterior.remove(chk_exter_coupling.getText().toString());
                    }
                }
                break;
            // The five general boxes follow the same pattern with the General list.
            case R.id.chk_gen_exhaust:
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        img_GenFist.setImageResource(R.drawable.green_dot);
                        General.add(chk_gen_exhaust.getText().toString());
                    } else {
                        img_GenFist.setImageResource(R.drawable.white_dot);
                        General.remove(chk_gen_exhaust.getText().toString());
                    }
                }
                break;
            case R.id.chk_gen_engine:
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        img_GenScnd.setImageResource(R.drawable.green_dot);
                        General.add(chk_gen_engine.getText().toString());
                    } else {
                        img_GenScnd.setImageResource(R.drawable.white_dot);
                        General.remove(chk_gen_engine.getText().toString());
                    }
                }
                break;
            case R.id.chk_gen_fire:
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        img_GenThrd.setImageResource(R.drawable.green_dot);
                        General.add(chk_gen_fire.getText().toString());
                    } else {
                        img_GenThrd.setImageResource(R.drawable.white_dot);
                        General.remove(chk_gen_fire.getText().toString());
                    }
                }
                break;
            case R.id.chk_gen_slow:
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        img_GenFour.setImageResource(R.drawable.green_dot);
                        General.add(chk_gen_slow.getText().toString());
                    } else {
                        img_GenFour.setImageResource(R.drawable.white_dot);
                        General.remove(chk_gen_slow.getText().toString());
                    }
                }
                break;
            case R.id.chk_gen_first:
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        img_GenFive.setImageResource(R.drawable.green_dot);
                        General.add(chk_gen_first.getText().toString());
                    } else {
                        img_GenFive.setImageResource(R.drawable.white_dot);
                        General.remove(chk_gen_first.getText().toString());
                    }
                }
                break;
            // The five brake boxes follow the same pattern with the Brakes list.
            case R.id.chk_brakes_hose:
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        img_brakeFirst.setImageResource(R.drawable.green_dot);
                        Brakes.add(chk_brakes_hose.getText().toString());
                    } else {
                        img_brakeFirst.setImageResource(R.drawable.white_dot);
                        Brakes.remove(chk_brakes_hose.getText().toString());
                    }
                }
                break;
            case R.id.chk_brake_tubling:
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        img_brakeScnd.setImageResource(R.drawable.green_dot);
                        Brakes.add(chk_brake_tubling.getText().toString());
                    } else {
                        img_brakeScnd.setImageResource(R.drawable.white_dot);
                        Brakes.remove(chk_brake_tubling.getText().toString());
                    }
                }
                break;
            case R.id.chk_brake_pad:
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        img_brakeThrd.setImageResource(R.drawable.green_dot);
                        Brakes.add(chk_brake_pad.getText().toString());
                    } else {
                        img_brakeThrd.setImageResource(R.drawable.white_dot);
                        Brakes.remove(chk_brake_pad.getText().toString());
                    }
                }
                break;
            case R.id.chk_brakes_drums:
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        img_brakeFourth.setImageResource(R.drawable.green_dot);
                        Brakes.add(chk_brakes_drums.getText().toString());
                    } else {
                        img_brakeFourth.setImageResource(R.drawable.white_dot);
                        Brakes.remove(chk_brakes_drums.getText().toString());
                    }
                }
                break;
            case R.id.chk_brakes_lisne:
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        img_brakeFive.setImageResource(R.drawable.green_dot);
                        Brakes.add(chk_brakes_lisne.getText().toString());
                    } else {
                        img_brakeFive.setImageResource(R.drawable.white_dot);
                        Brakes.remove(chk_brakes_lisne.getText().toString());
                    }
                }
                break;
            // The five tyre boxes follow the same pattern with the Tires list.
            case R.id.chk_tire_alignment:
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        img_tireFirst.setImageResource(R.drawable.green_dot);
                        Tires.add(chk_tire_alignment.getText().toString());
                    } else {
                        img_tireFirst.setImageResource(R.drawable.white_dot);
                        Tires.remove(chk_tire_alignment.getText().toString());
                    }
                }
                break;
            case R.id.chk_tire_airpresure:
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        img_tireScnd.setImageResource(R.drawable.green_dot);
                        Tires.add(chk_tire_airpresure.getText().toString());
                    } else {
                        img_tireScnd.setImageResource(R.drawable.white_dot);
                        Tires.remove(chk_tire_airpresure.getText().toString());
                    }
                }
                break;
            case R.id.chk_tire_balance:
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        img_tireThrd.setImageResource(R.drawable.green_dot);
                        Tires.add(chk_tire_balance.getText().toString());
                    } else {
                        img_tireThrd.setImageResource(R.drawable.white_dot);
                        Tires.remove(chk_tire_balance.getText().toString());
                    }
                }
                break;
            case R.id.chk_tire_rotation:
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        img_tireFourth.setImageResource(R.drawable.green_dot);
                        Tires.add(chk_tire_rotation.getText().toString());
                    } else {
                        img_tireFourth.setImageResource(R.drawable.white_dot);
                        Tires.remove(chk_tire_rotation.getText().toString());
                    }
                }
                break;
            case R.id.chk_tire_newtire:
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        img_tireFive.setImageResource(R.drawable.green_dot);
                        Tires.add(chk_tire_newtire.getText().toString());
                    } else {
                        img_tireFive.setImageResource(R.drawable.white_dot);
                        Tires.remove(chk_tire_newtire.getText().toString());
                    }
                }
                break;
        }
    }

    /**
     * This is public because fun_ChkandUpdateForOnlyDestryore calls it on the instance it finds by
     * tag. It also leaves its result in tires_id_coma.
     */
    public String getTires_comma_datafromList() {
        tires_id_coma = "";
        if (Tires.size() > 0) {
            for (int i = 0; i < Tires.size(); i++) {
                // Both single-item branches assign rather than append, so the first element always
                // replaces whatever was left from an earlier call. Example:
                // ["Alignment","Balance"] gives "Alignment,Balance". An empty list gives "".
                if (Tires.size() == 1) {
                    tires_id_coma = Tires.get(i);
                } else if (i == 0) {
                    tires_id_coma = Tires.get(i);
                } else {
                    tires_id_coma += "," + Tires.get(i);
                }
            }
        }
        return tires_id_coma;
    }

    /**
     * Joins Brakes the same way. init later splits the result on commas, so a label that contains
     * a comma would come back as two entries.
     */
    public String getBrakes_comma_datafromList() {
        brakes_id_coma = "";
        if (Brakes.size() > 0) {
            for (int i = 0; i < Brakes.size(); i++) {
                if (Brakes.size() == 1) {
                    brakes_id_coma = Brakes.get(i);
                } else if (i == 0) {
                    brakes_id_coma = Brakes.get(i);
                } else {
                    brakes_id_coma += "," + Brakes.get(i);
                }
            }
        }
        return brakes_id_coma;
    }

    /**
     * Joins Interior in list order, the same way as the tyre getter.
     */
    public String getInterior_comma_datafromList() {
        interior_id_coma = "";
        if (Interior.size() > 0) {
            for (int i = 0; i < Interior.size(); i++) {
                if (Interior.size() == 1) {
                    interior_id_coma = Interior.get(i);
                } else if (i == 0) {
                    interior_id_coma = Interior.get(i);
                } else {
                    interior_id_coma += "," + Interior.get(i);
                }
            }
        }
        return interior_id_coma;
    }

    /**
     * Joins Exterior in list order, the same way as the tyre getter.
     */
    public String getExterior_comma_datafromList() {
        exterior_id_coma = "";
        if (Exterior.size() > 0) {
            for (int i = 0; i < Exterior.size(); i++) {
                if (Exterior.size() == 1) {
                    exterior_id_coma = Exterior.get(i);
                } else if (i == 0) {
                    exterior_id_coma = Exterior.get(i);
                } else {
                    exterior_id_coma += "," + Exterior.get(i);
                }
            }
        }
        return exterior_id_coma;
    }

    /**
     * Joins General in list order, the same way as the tyre getter.
     */
    public String getGeneral_comma_datafromList() {
        general_id_coma = "";
        if (General.size() > 0) {
            for (int i = 0; i < General.size(); i++) {
                if (General.size() == 1) {
                    general_id_coma = General.get(i);
                } else if (i == 0) {
                    general_id_coma = General.get(i);
                } else {
                    general_id_coma += "," + General.get(i);
                }
            }
        }
        return general_id_coma;
    }

    /**
     * Joins Underhood in list order, the same way as the tyre getter.
     */
    public String getUnderhood_comma_datafromList() {
        underhood_id_coma = "";
        if (Underhood.size() > 0) {
            for (int i = 0; i < Underhood.size(); i++) {
                if (Underhood.size() == 1) {
                    underhood_id_coma = Underhood.get(i);
                } else if (i == 0) {
                    underhood_id_coma = Underhood.get(i);
                } else {
                    underhood_id_coma += "," + Underhood.get(i);
                }
            }
        }
        return underhood_id_coma;
    }

    /**
     * Starts free-form speech recognition in the default locale and shows a prompt. The result
     * comes back to onActivityResult under REQ_CODE_SPEECH_INPUT. If no activity can handle the
     * intent, only a short toast appears.
     */
    public void voice() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toString());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getActivity(),
                    getString(R.string.speech_not_supported),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                if (resultCode == Activity.RESULT_OK && data != null) {

                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    String value = inspec_comments.getText().toString();
                    // Appends the top recognition result after a space. For example, the comment
                    // "tyres ok" plus speech "check brakes" becomes "tyres ok check brakes", and
                    // an empty box gives " check brakes" with a leading space.
                    inspec_comments.setText(value + " " + result.get(0));

                }
                break;
            }

        }
    }

    /**
     * Adds nothing on a visibility change; state is saved in onDestroyView and on submit.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Loads the values that the init restore does not load, then writes the row back. The saved
     * status and job are kept, and the comment text is the text init just put in the box.
     */
    private void fun_getAndUpdate() {
        try {
            // Setting the title can throw if the fragment is detached, so the exception is only
            // printed.
            getActivity().setTitle("Inspection");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Cursor cursor = myDatabase.getSubmitdata(readPref.getClickedOrderId());
            int countt = cursor.getCount();

            if (countt != 0) {
                if (cursor.moveToFirst()) {
                    do {
                        // The part id and requested-quantity strings are only carried through,
                        // unchanged, to every later row write.
                        partId_fromDatabse = cursor.getString(cursor.getColumnIndex("partid"));
                        part_reqsQuan_fromDatabse = cursor.getString(cursor.getColumnIndex("partreqsquan"));
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
        }
        try {
            // Prefers the live text from the recommendation tab, found by the tag the activity
            // stores. Any exception, such as a missing fragment or an unset tag, falls back to the
            // saved recommendationtext column.
            String TabOfFragmentRecom = ((VehicleDetailFragmentActivity) getActivity()).getTabRecomdation();
            RecomdationFragment TabOfFragmentrecom = (RecomdationFragment) getActivity().getSupportFragmentManager().findFragmentByTag(TabOfFragmentRecom);
            reomdation_text = TabOfFragmentrecom.edit_techcmnts.getText().toString();
        }
        catch (Exception e) {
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
            Cursor cursor = myDatabase.getSubmitdata(readPref.getClickedOrderId());
            int countt = cursor.getCount();

            if (countt != 0) {
                if (cursor.moveToFirst()) {
                    do {
                        // The stored machsignimg bytes become imge, which the submit write passes
                        // on unchanged.
                        imge = cursor.getBlob(cursor.getColumnIndex("machsignimg"));
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        myDatabase.updateRowofSubmitdta(readPref.getClickedOrderId(), "", "", tires_list_frmDatabase, "", brakes_list_frmDatabase, interior_list_frmDatabase, exterior_list_frmDatabase, genrel_list_frmDatabase, underhood_list_frmDatabase, "", partId_fromDatabse, part_reqsQuan_fromDatabse, inspec_comments.getText().toString(), "", finalsubmit, jobid_db, reomdation_text, imge, sign_img);
    }

    /**
     * Compresses at quality 100, the highest JPEG setting. A null bitmap throws
     * NullPointerException.
     */
    public byte[] fun_getBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * Posts the toast to the UI thread, so callers on other threads can use it while the fragment
     * is attached.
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
    public void onDestroyView() {
        super.onDestroyView();
        // save the current checklist state unless it was already submitted
        if (!isClickFabUpload) {
            fun_ChkandUpdateForOnlyDestryore();
        }
    }

    /**
     * Each value has a live source and a saved-row fallback. The checklist strings and comments
     * come from the fragment found by tag, and the image comes from the gallery tab. Any exception
     * in a block switches that block to the columns of the saved row.
     */
    private void fun_ChkandUpdateForOnlyDestryore() {

        try {
            Cursor cursor = myDatabase.getSubmitdata(readPref.getClickedOrderId());
            int countt = cursor.getCount();

            if (countt != 0) {
                if (cursor.moveToFirst()) {
                    do {
                        // The part values are only carried through, so the write does not blank
                        // them.
                        partId_fromDatabse = cursor.getString(cursor.getColumnIndex("partid"));
                        part_reqsQuan_fromDatabse = cursor.getString(cursor.getColumnIndex("partreqsquan"));
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
        } catch (Exception e) {
        }

        try {
            // Finds the fragment through the tag init registered, normally this same instance. The
            // lists and comment box are still referenced, even though the view is being destroyed.
            String TabOfFragmentCheck = ((VehicleDetailFragmentActivity) getActivity()).getTabFragmentCheck();
            InspectionFragment TabOfFragmentChecklist = (InspectionFragment) getActivity().getSupportFragmentManager().findFragmentByTag(TabOfFragmentCheck);
            tirelist_comma = TabOfFragmentChecklist.getTires_comma_datafromList();
            brakelist_comma = TabOfFragmentChecklist.getBrakes_comma_datafromList();
            interiolist_comma = TabOfFragmentChecklist.getInterior_comma_datafromList();
            exteriorlist_comma = TabOfFragmentChecklist.getExterior_comma_datafromList();
            generallist_comma = TabOfFragmentChecklist.getGeneral_comma_datafromList();
            underhood_comma = TabOfFragmentChecklist.getUnderhood_comma_datafromList();
            inspec_comnts = TabOfFragmentChecklist.inspec_comments.getText().toString();
            Cursor cursor = myDatabase.getSubmitdata(readPref.getClickedOrderId());
            int countt = cursor.getCount();
            if (countt != 0) {
                if (cursor.moveToFirst()) {
                    do {
                        // The saved status and job are read back so that this write keeps them.
                        finalsubmit = cursor.getString(cursor.getColumnIndex("finalsubmit"));
                        jobid_db = cursor.getString(cursor.getColumnIndex("jobid"));

                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
        } catch (Exception e) {
            // Falls back to the saved checklist strings and comments, which keeps the row as it
            // was.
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
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
            e.printStackTrace();
        }

        try {
            String TabOfFragmentGallery = ((VehicleDetailFragmentActivity) getActivity()).getTabFragmentGalery();
            ImageFragment fragmentD = (ImageFragment) getActivity().getSupportFragmentManager().findFragmentByTag(TabOfFragmentGallery);
            // Converts the gallery tab's rotated bitmap through Constants.fun_getBytes. If the tab
            // or bitmap is missing, the saved machsignimg bytes are used.
            imge = Constants.fun_getBytes(fragmentD.rotatedBitmap);

        } catch (Exception e) {
            Cursor cursor = myDatabase.getSubmitdata(readPref.getClickedOrderId());
            if (cursor.getCount() != 0) {
                if (cursor.moveToFirst()) {
                    do {
                        imge = cursor.getBlob(cursor.getColumnIndex("machsignimg"));
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
            e.printStackTrace();
        }
        // reomdation_text here is whatever fun_getAndUpdate loaded, or empty when no saved row
        // existed at init.
        myDatabase.updateRowofSubmitdta(readPref.getClickedOrderId(), "", "", tirelist_comma, "", brakelist_comma, interiolist_comma, exteriorlist_comma, generallist_comma, underhood_comma, "", partId_fromDatabse, part_reqsQuan_fromDatabse, inspec_comnts, "", finalsubmit, jobid_db, reomdation_text, imge, sign_img);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on each resume, so connectivity changes reach onNetworkConnectionChanged
        // while this tab is in use.
        MyApplication.getInstance().setConnectivityListener(this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Saves the flag that fun_uploadData and the job warning read to decide whether to start
        // IntentServiceSync right away.
        savePref.saveNetCheckVehicleDetail(isConnected);
    }
}
