/*
 * Shows a finished inspection checklist for one order as a read-only screen: six sections of
 * disabled check boxes, each with a status image beside it, plus the remarks text and a signature
 * image. onCreateView creates the preference and database helpers and then calls init. init binds
 * every view and fills the checklist from one of three sources, chosen by a saved network flag:
 * the cached JSON string, a web request whose reply is cached and then parsed, or the rows stored
 * locally for the order. onClick switches which of six section panels is visible. While resumed,
 * the fragment listens for connectivity changes and saves the new state.
 */
package completedfragment;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bgtask.BackgroundTaskNoDilog;
import bgtask.BackgroundTaskResult;

import com.squareup.picasso.Picasso;

import database.MyDatabase;

import java.util.ArrayList;
import java.util.Arrays;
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
 * Acts as its own click listener for the six tab headers, and as the connectivity listener
 * registered in onResume.
 */
public class CompleteInspectionFragment extends Fragment implements View.OnClickListener, ConnectivityReceiver.ConnectivityReceiverListener {
    /**
     * Tab label texts; onClick gives the chosen tab's label the selected colour and every other
     * label the unselected colour.
     */
    TextView tires , brakes , exterioro ,interior ,genral ,underhood;
    /**
     * The txt_ layouts are the clickable tab headers and the lin_ layouts are the section panels;
     * onClick pairs each header with one panel and shows only that panel.
     */
    LinearLayout txt_tire ,txt_brakes, txt_exterior ,  txt_interior ,txt_genral , txt_underhood , lin_tires , lin_breaks , lin_interior , lin_exterior ,
            lin_gernal , lin_underhood;
    /**
     * Preferences read here decide the data source in init, and supply the order id and the
     * credentials for the web request.
     */
    ReadPref readPref ;
    /**
     * Only Underhood receives entries, in fun_setChecklistFromDb; the other lists are created
     * empty in init and stay that way in the code shown.
     */
    ArrayList<String> Tires ,Brakes , General , Exterior , Interior  ,Underhood ;
    /**
     * Every check box below is disabled in init, so its checked state can come only from parse or
     * fun_setChecklistFromDb, never from a tap.
     */
    CheckBox chk_tire_alignment , chk_tire_airpresure , chk_tire_balance  , chk_tire_rotation , chk_tire_newtire;
    CheckBox chk_brake_tubling ,  chk_brake_pad , chk_brakes_drums,chk_brakes_hose,chk_brakes_lisne ;
    CheckBox chk_gen_exhaust ,chk_gen_engine ,chk_gen_fire ,chk_gen_slow ,chk_gen_first ;
    CheckBox chk_exter_brakes , chk_exter_heas , chk_exter_clear ,chk_exter_hydraulic ,chk_exter_hydrauliclines ,chk_exter_rops  ,
            chk_exter_forks , chk_exter_propane ,chk_exter_coupling ;
    CheckBox chk_inter_brakes ,chk_inter_clucth ,chk_inter_steering ,chk_inter_horn ,chk_inter_merrior ,chk_inter_meters ;
    CheckBox chk_under_oil ,chk_under_coolant ,chk_under_fuel , chk_under_belt ,chk_under_fuellevel ;
    /**
     * Shows the inspection remarks, taken from the JSON "Remarks" field or from the "inspeccomnts"
     * column.
     */
    EditText inspec_comments ;
    /**
     * Status images, one per checklist item, in the same order as the check boxes of their
     * section; an item that is found gets the green dot drawable, and the images of other items
     * are left unchanged.
     */
    ImageView img_tireFirst , img_tireScnd ,img_tireThrd ,img_tireFourth , img_tireFive , img_brakeFirst ,img_brakeScnd ,img_brakeThrd,
            img_brakeFourth,img_brakeFive;
    ImageView img_intreriorFirst ,img_intreriorScnd ,img_intreriorThrd ,img_intreriorFourt ,img_intreriorFive ,img_intreriorSix;
    ImageView img_ExtreriorFirst , img_ExtreriorScnd , img_ExtreriorThrd , img_ExtreriorForth , img_ExtreriorFive , img_ExtreriorSix
            , img_ExtreriorSeven , img_ExtreriorEthh , img_ExtreriorNine , img_UnderFirst ,img_UnderScnd , img_UnderThrd , img_UnderFour
            , img_UnderFive ,img_GenFist ,img_GenScnd ,img_GenThrd ,img_GenFour ,img_GenFive , img_sign;
    /**
     * Root view inflated in onCreateView; init looks up every child through it, so it must be
     * assigned first.
     */
    View view ;
    /**
     * Filled in init with today's day, month and year, where Calendar.MONTH is zero-based (0 for
     * January); the s values start as copies of the c values.
     */
    int cDay, cMonth, cYear, sDay, sMonth, sYear ;
    Calendar cDate;
    /**
     * Writes the cached checklist JSON and the connectivity flag.
     */
    SavePref savePref ;
    /**
     * Source of the locally saved inspection rows read by fun_setChecklistFromDb.
     */
    MyDatabase myDatabase ;
    /**
     * Starts true and is cleared once a row is read; it then decides between filling the checklist
     * and showing the "no record" toast.
     */
    boolean isdatabaseBlank = true ;
    /**
     * Comma-separated item names for each section, as read from the last database row; the empty
     * default means nothing in that section is checked.
     */
    String tires_list_frmDatabase = "" , brakes_list_frmDatabase = "" , exterior_list_frmDatabase = "" , interior_list_frmDatabase ="",genrel_list_frmDatabase ="" ,
            underhood_list_frmDatabase = "" ;

    /**
     * Raw bytes of the signature read from the "sign" column, decoded by fun_getBitmap for
     * img_sign.
     */
    byte[] sign_image ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout and creates the helpers before init, because init reads preferences and
     * may query the database right away.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing container still lets the layout's root parameters be applied.
        view = inflater.inflate(R.layout.complete_inspection_frgament,container,false);
        savePref = new SavePref(getActivity());
        readPref = new ReadPref(getActivity());
        myDatabase = new MyDatabase(getActivity());
        // init needs view to be assigned, so it runs only after the inflate above.
        init();
        return view ;

    }

    /**
     * Binds all views, disables the check boxes, records today's date, sets the default locale,
     * creates the section lists and then loads the checklist. Loading comes last because parse and
     * fun_setChecklistFromDb write straight into the views bound above.
     */
    private void init() {
        inspec_comments = (EditText)view.findViewById(R.id.inspec_comments);
        readPref = new ReadPref(getActivity());
        savePref = new SavePref(getActivity());
        txt_tire = (LinearLayout) view.findViewById(R.id.txt_tire);
        txt_brakes = (LinearLayout) view.findViewById(R.id.txt_brakes);
        txt_exterior = (LinearLayout) view.findViewById(R.id.txt_exterior);
        txt_interior = (LinearLayout) view.findViewById(R.id.txt_interior);
        txt_genral = (LinearLayout) view.findViewById(R.id.txt_genral);
        txt_underhood = (LinearLayout) view.findViewById(R.id.txt_underhood);
        tires = (TextView) view.findViewById(R.id.tires );
        brakes = (TextView) view.findViewById(R.id.brakes );
        exterioro = (TextView) view.findViewById(R.id.exterioro );
        interior = (TextView) view.findViewById(R.id.interior );
        genral = (TextView) view.findViewById(R.id.genral );
        underhood = (TextView) view.findViewById(R.id.underhood );

        // Each header sends its click to onClick, which tells the headers apart by view id.
        txt_tire.setOnClickListener(this);
        txt_brakes.setOnClickListener(this);
        txt_exterior.setOnClickListener(this);
        txt_interior.setOnClickListener(this);
        txt_genral.setOnClickListener(this);
        txt_underhood.setOnClickListener(this);

        lin_underhood = (LinearLayout) view.findViewById(R.id.lin_underhood);
        lin_breaks = (LinearLayout) view.findViewById(R.id.lin_breaks);
        lin_exterior = (LinearLayout) view.findViewById(R.id.lin_exterior);
        lin_gernal = (LinearLayout) view.findViewById(R.id.lin_gernal);
        lin_tires = (LinearLayout) view.findViewById(R.id.lin_tires);
        lin_interior = (LinearLayout) view.findViewById(R.id.lin_interior);
        // Each check box is looked up and disabled straight away; nothing shown enables it again
        // for the life of the view.
        chk_tire_alignment = (CheckBox)view.findViewById(R.id.chk_tire_alignment);
        chk_tire_alignment.setEnabled(false);
        chk_tire_airpresure = (CheckBox)view.findViewById(R.id.chk_tire_airpresure);
        chk_tire_airpresure.setEnabled(false);
        chk_tire_balance = (CheckBox)view.findViewById(R.id.chk_tire_balance);
        chk_tire_balance.setEnabled(false);
        chk_tire_rotation = (CheckBox)view.findViewById(R.id.chk_tire_rotation);
        chk_tire_rotation.setEnabled(false);

        chk_tire_newtire = (CheckBox)view.findViewById(R.id.chk_tire_newtire);
        chk_tire_newtire.setEnabled(false);

        chk_brakes_hose = (CheckBox)view.findViewById(R.id.chk_brakes_hose);
        chk_brakes_hose.setEnabled(false);
        chk_brake_tubling = (CheckBox)view.findViewById(R.id.chk_brake_tubling);
        chk_brake_tubling.setEnabled(false);
        chk_brake_pad = (CheckBox)view.findViewById(R.id.chk_brake_pad);
        chk_brake_pad.setEnabled(false);
        chk_brakes_drums = (CheckBox)view.findViewById(R.id.chk_brakes_drums);
        chk_brakes_drums.setEnabled(false);
        chk_brakes_lisne = (CheckBox)view.findViewById(R.id.chk_brakes_lisne);
        chk_brakes_lisne.setEnabled(false);

        chk_gen_exhaust = (CheckBox)view.findViewById(R.id.chk_gen_exhaust);
        chk_gen_exhaust.setEnabled(false);
        chk_gen_engine = (CheckBox)view.findViewById(R.id.chk_gen_engine);
        chk_gen_engine.setEnabled(false);
        chk_gen_fire = (CheckBox)view.findViewById(R.id.chk_gen_fire);
        chk_gen_fire.setEnabled(false);
        chk_gen_slow = (CheckBox)view.findViewById(R.id.chk_gen_slow);
        chk_gen_slow.setEnabled(false);
        chk_gen_first = (CheckBox)view.findViewById(R.id.chk_gen_first);
        chk_gen_first.setEnabled(false);

        chk_exter_brakes = (CheckBox)view.findViewById(R.id.chk_exter_brakes);
        chk_exter_brakes.setEnabled(false);
        chk_exter_heas = (CheckBox)view.findViewById(R.id.chk_exter_heas);
        chk_exter_heas.setEnabled(false);
        chk_exter_clear = (CheckBox)view.findViewById(R.id.chk_exter_clear);
        chk_exter_clear.setEnabled(false);
        chk_exter_hydraulic = (CheckBox)view.findViewById(R.id.chk_exter_hydraulic);
        chk_exter_hydraulic.setEnabled(false);
        chk_exter_hydrauliclines = (CheckBox)view.findViewById(R.id.chk_exter_hydrauliclines);
        chk_exter_hydrauliclines.setEnabled(false);
        chk_exter_rops = (CheckBox)view.findViewById(R.id.chk_exter_rops);
        chk_exter_rops.setEnabled(false);
        chk_exter_forks = (CheckBox)view.findViewById(R.id.chk_exter_forks);
        chk_exter_forks.setEnabled(false);
        chk_exter_propane = (CheckBox)view.findViewById(R.id.chk_exter_propane);
        chk_exter_propane.setEnabled(false);
        chk_exter_coupling = (CheckBox)view.findViewById(R.id.chk_exter_coupling);
        chk_exter_coupling.setEnabled(false);

        chk_inter_brakes = (CheckBox)view.findViewById(R.id.chk_inter_brakes);
        chk_inter_brakes.setEnabled(false);
        chk_inter_clucth = (CheckBox)view.findViewById(R.id.chk_inter_clucth);
        chk_inter_clucth.setEnabled(false);
        chk_inter_steering = (CheckBox)view.findViewById(R.id.chk_inter_steering);
        chk_inter_steering.setEnabled(false);
        chk_inter_horn = (CheckBox)view.findViewById(R.id.chk_inter_horn);
        chk_inter_horn.setEnabled(false);
        chk_inter_merrior = (CheckBox)view.findViewById(R.id.chk_inter_merrior);
        chk_inter_merrior.setEnabled(false);
        chk_inter_meters = (CheckBox)view.findViewById(R.id.chk_inter_meters);
        chk_inter_meters.setEnabled(false);

        chk_under_oil = (CheckBox)view.findViewById(R.id.chk_under_oil);
        chk_under_oil.setEnabled(false);
        chk_under_coolant = (CheckBox)view.findViewById(R.id.chk_under_coolant);
        chk_under_coolant.setEnabled(false);
        chk_under_fuel = (CheckBox)view.findViewById(R.id.chk_under_fuel);
        chk_under_fuel.setEnabled(false);
        chk_under_belt = (CheckBox)view.findViewById(R.id.chk_under_belt);
        chk_under_belt.setEnabled(false);
        chk_under_fuellevel = (CheckBox)view.findViewById(R.id.chk_under_fuellevel);
        chk_under_fuellevel.setEnabled(false);

        // Receives the signature, either loaded by Picasso from the JSON "CustomerSign" value or
        // decoded from database bytes.
        img_sign = (ImageView)view.findViewById(R.id.img_sign);

        img_tireFirst  = (ImageView)view.findViewById(R.id.img_tireFirst);
        img_tireScnd  = (ImageView)view.findViewById(R.id.img_tireScnd);
        img_tireThrd  = (ImageView)view.findViewById(R.id.img_tireThrd);
        img_tireFourth  = (ImageView)view.findViewById(R.id.img_tireFourth);
        img_tireFive  = (ImageView)view.findViewById(R.id.img_tireFive);

        img_brakeFirst  = (ImageView)view.findViewById(R.id.img_brakeFirst);
        img_brakeScnd  = (ImageView)view.findViewById(R.id.img_brakeScnd);
        img_brakeThrd  = (ImageView)view.findViewById(R.id.img_brakeThrd);
        img_brakeFourth  = (ImageView)view.findViewById(R.id.img_brakeFourth);
        img_brakeFive  = (ImageView)view.findViewById(R.id.img_brakeFive);

        img_intreriorFirst  = (ImageView)view.findViewById(R.id.img_intreriorFirst);
        img_intreriorScnd  = (ImageView)view.findViewById(R.id.img_intreriorScnd);
        img_intreriorThrd  = (ImageView)view.findViewById(R.id.img_intreriorThrd);
        img_intreriorFourt  = (ImageView)view.findViewById(R.id.img_intreriorFourt);
        img_intreriorFive  = (ImageView)view.findViewById(R.id.img_intreriorFive);
        img_intreriorSix  = (ImageView)view.findViewById(R.id.img_intreriorSix);

        img_ExtreriorFirst = (ImageView)view.findViewById(R.id.img_ExtreriorFirst);
        img_ExtreriorScnd = (ImageView)view.findViewById(R.id.img_ExtreriorScnd);
        img_ExtreriorThrd = (ImageView)view.findViewById(R.id.img_ExtreriorThrd);
        img_ExtreriorForth = (ImageView)view.findViewById(R.id.img_ExtreriorForth);
        img_ExtreriorFive = (ImageView)view.findViewById(R.id.img_ExtreriorFive);
        img_ExtreriorSix = (ImageView)view.findViewById(R.id.img_ExtreriorSix);
        img_ExtreriorSeven = (ImageView)view.findViewById(R.id.img_ExtreriorSeven);
        img_ExtreriorEthh = (ImageView)view.findViewById(R.id.img_ExtreriorEthh);
        img_ExtreriorNine = (ImageView)view.findViewById(R.id.img_ExtreriorNine);

        img_UnderFirst = (ImageView)view.findViewById(R.id.img_UnderFirst);
        img_UnderScnd = (ImageView)view.findViewById(R.id.img_UnderScnd);
        img_UnderThrd = (ImageView)view.findViewById(R.id.img_UnderThrd);
        img_UnderFour = (ImageView)view.findViewById(R.id.img_UnderFour);
        img_UnderFive = (ImageView)view.findViewById(R.id.img_UnderFive);

        img_GenFist = (ImageView)view.findViewById(R.id.img_GenFist);
        img_GenScnd = (ImageView)view.findViewById(R.id.img_GenScnd);
        img_GenThrd = (ImageView)view.findViewById(R.id.img_GenThrd);
        img_GenFour = (ImageView)view.findViewById(R.id.img_GenFour);
        img_GenFive = (ImageView)view.findViewById(R.id.img_GenFive);

        // Calendar.getInstance reads the current date in the default time zone at the moment init
        // runs.
        cDate = Calendar.getInstance();
        cDay = cDate.get(Calendar.DAY_OF_MONTH);
        cMonth = cDate.get(Calendar.MONTH);
        cYear = cDate.get(Calendar.YEAR);
        sDay = cDay;
        sMonth = cMonth;
        sYear = cYear ;
        // Replaces the process-wide default locale, so every later locale-dependent formatting in
        // the app uses it, not just this screen.
        Locale.setDefault(new Locale("EN"));
        // Fresh lists on each init, so values from an earlier view of the fragment don't carry
        // over.
        Tires = new ArrayList<>();
        Brakes = new ArrayList<>();
        General = new ArrayList<>();
        Exterior = new ArrayList<>();
        Interior = new ArrayList<>();
        Underhood = new ArrayList<>();

        // With the flag set, a non-empty cached string is parsed without any request, and an empty
        // one triggers the web request. With the flag cleared, the checklist comes from the local
        // database only.
        if(readPref.getNetCheckVehicleDetail()){
            // The cache is one saved string, emptied when the completed order screen opens.
            if(!readPref.getCompltedChecklist().equalsIgnoreCase("")){
                parse(readPref.getCompltedChecklist());
            }else{
                fun_callApi();
            }
        }else{
            fun_setChecklistFromDb();
        }
    }

    /**
     * Starts the request for the order chosen through getClickOrderIdCompleted; the reply arrives
     * later in webresult, so nothing after this call can rely on the checklist being filled.
     */
    private void fun_callApi() {
        // The order id is appended to the query string as it is, and the values of
        // getCustomerEmail and getCustomerPass go to the task together with the callback.
        new BackgroundTaskNoDilog(Constants.URL+"script=568&deploy=1&orderId="+readPref.getClickOrderIdCompleted(),
                getActivity(),readPref.getCustomerEmail(),readPref.getCustomerPass(),webresult).execute(); // api hitting
    }

    /**
     * Callback handed to the background task; webResult receives the whole reply body as one
     * string.
     */
    BackgroundTaskResult webresult = new BackgroundTaskResult() {
        @Override
        public void webResult(String result) {
            // The reply can come back after the user has left the screen.
            if(getActivity() == null){
                return;
            }
            // An empty reply counts as a failure: nothing is cached and the user is asked to
            // retry. For example, a reply of "" shows the toast and leaves every box unchecked.
            if(!result.equalsIgnoreCase("")){
                // The reply is saved before it is parsed; a reply that fails to parse is cleared
                // from the cache again, so later views fetch anew.
                savePref.saveCompltedChecklist(result);
                 parse(result);
            }else{
                Constants.showToast(getActivity(),"Please try again");
            }
        }
    };


    /**
     * Fills the checklist from one JSON object holding six arrays of single-key objects. Each
     * array is scanned in turn, and every entry is matched, ignoring case, against the item names
     * of its section. A match checks that box and sets its green dot, and an unknown name is
     * skipped. The same code runs for a cached string and for a fresh reply.
     */
    private void parse(String result) {
        //{"TireList":[{"TireArray":"Air Pressure"},{"TireArray":"Balance"}],"BrakeList":[{"BrakeArray":"Brake hose"},{"BrakeArray":"Brake Tubling"}],"InteriorList":[{"InteriorArray":"Brakes"},{"InteriorArray":"Mirrors"}],"ExteriorList":[{"ExteriorArray":"Stop lights"},{"ExteriorArray":"Hydraulic lines"}],"UnderhoodList":[{"UnderhoodArray":"Mtr. oil, Pwr. steering"}],"GeneralList":[{"GeneralArray":"Exhaust System"}]}
        JSONObject jsonResponse;
        try {
            // Throws JSONException if the text isn't a JSON object, so a broken cached string goes
            // straight to the catch below.
            jsonResponse = new JSONObject(result);
            // optString returns "" when the key is absent, so a missing signature or remark leaves
            // that view blank instead of failing.
            String cust_sign = jsonResponse.optString("CustomerSign");
            inspec_comments.setText(jsonResponse.optString("Remarks"));
            /*------------Set sign image--------*/
            if(!cust_sign.equalsIgnoreCase("")){
                // Picasso loads the image off the main thread, shows the placeholder until it
                // arrives, and uses the string as the image's location.
                Picasso.with(getActivity()).load(cust_sign).placeholder(R.drawable.app_logo).into(img_sign);
            }
            /*-------tire list---*/
            JSONArray TireList = jsonResponse.getJSONArray("TireList");
            // getJSONArray throws if the key is missing or isn't an array; the catch then skips
            // every later section, while the sections already filled stay checked.
            if(TireList.length()>0) {
                for (int i = 0; i < TireList.length(); i++) {
                    JSONObject jsonObject = TireList.getJSONObject(i);
                    // optString gives "" for a missing "TireArray" key, which matches no branch.
                    String mtchTire = jsonObject.optString("TireArray");
                    // Example: an entry {"TireArray":"balance"} fails the first two tests, matches
                    // "Balance" ignoring case, checks chk_tire_balance and turns img_tireThrd
                    // green. A repeated name just sets the same state again.
                    if(mtchTire.equalsIgnoreCase("Alignment")){
                        chk_tire_alignment.setChecked(true);
                        img_tireFirst.setImageResource(R.drawable.green_dot);
                    }else if(mtchTire.equalsIgnoreCase("Air Pressure")){
                        chk_tire_airpresure.setChecked(true);
                        img_tireScnd.setImageResource(R.drawable.green_dot);
                    }else if(mtchTire.equalsIgnoreCase("Balance")){
                        chk_tire_balance.setChecked(true);
                        img_tireThrd.setImageResource(R.drawable.green_dot);
                    }
                    else if(mtchTire.equalsIgnoreCase("Rotation")){
                        chk_tire_rotation.setChecked(true);
                        img_tireFourth.setImageResource(R.drawable.green_dot);
                    }
                    else if(mtchTire.equalsIgnoreCase("New Tire")){
                        chk_tire_newtire.setChecked(true);
                        img_tireFive.setImageResource(R.drawable.green_dot);
                    }
                }
            }
            /*------brake----*/
            JSONArray BrakeList = jsonResponse.getJSONArray("BrakeList");
            // Same matching as the tire list. The five brake names map in order to img_brakeFirst
            // through img_brakeFive, so "Brake Pad" lights the third image.
            if(BrakeList.length()>0) {
                for (int i = 0; i < BrakeList.length(); i++) {
                    JSONObject jsonObject = BrakeList.getJSONObject(i);
                    String mtchBrake = jsonObject.optString("BrakeArray");
                    if(mtchBrake.equalsIgnoreCase("Brake hose")){
                        chk_brakes_hose.setChecked(true);
                        img_brakeFirst.setImageResource(R.drawable.green_dot);
                    }else if(mtchBrake.equalsIgnoreCase("Brake Tubling")){
                        chk_brake_tubling.setChecked(true);
                        img_brakeScnd.setImageResource(R.drawable.green_dot);
                    }else if(mtchBrake.equalsIgnoreCase("Brake Pad")){
                        chk_brake_pad.setChecked(true);
                        img_brakeThrd.setImageResource(R.drawable.green_dot);
                    }else if(mtchBrake.equalsIgnoreCase("Brake Drums or Rotors")) {
                        chk_brakes_drums.setChecked(true);
                        img_brakeFourth.setImageResource(R.drawable.green_dot);
                    }else if(mtchBrake.equalsIgnoreCase("Brake Lines")) {
                        chk_brakes_lisne.setChecked(true);
                        img_brakeFive.setImageResource(R.drawable.green_dot);
                    }
                }
            }
            /*--interior---*/
            JSONArray InteriorList = jsonResponse.getJSONArray("InteriorList");
            // Six interior names. The match is on the whole string, so "Meters, guages & control"
            // must arrive with exactly this spelling, apart from letter case.
            if(InteriorList.length()>0) {
                for (int i = 0; i < InteriorList.length(); i++) {
                    JSONObject jsonObject = InteriorList.getJSONObject(i);
                    String mtchInter = jsonObject.optString("InteriorArray");
                    if(mtchInter.equalsIgnoreCase("Brakes")){
                        chk_inter_brakes.setChecked(true);
                        img_intreriorFirst.setImageResource(R.drawable.green_dot);
                    }else if(mtchInter.equalsIgnoreCase("Clutch")){
                        chk_inter_clucth.setChecked(true);
                        img_intreriorScnd.setImageResource(R.drawable.green_dot);
                    }else if(mtchInter.equalsIgnoreCase("Steering")){
                        chk_inter_steering.setChecked(true);
                        img_intreriorThrd.setImageResource(R.drawable.green_dot);
                    }else if(mtchInter.equalsIgnoreCase("Horn & safety devices")) {
                        chk_inter_horn.setChecked(true);
                        img_intreriorFourt.setImageResource(R.drawable.green_dot);
                    }else if(mtchInter.equalsIgnoreCase("Mirrors")) {
                        chk_inter_merrior.setChecked(true);
                        img_intreriorFive.setImageResource(R.drawable.green_dot);
                    }else if(mtchInter.equalsIgnoreCase("Meters, guages & control")) {
                        chk_inter_meters.setChecked(true);
                        img_intreriorSix.setImageResource(R.drawable.green_dot);
                    }
                }
            }
            /*---exterior--*/
            JSONArray ExteriorList = jsonResponse.getJSONArray("ExteriorList");
            // Nine exterior names map to img_ExtreriorFirst through img_ExtreriorNine; for
            // example, "Stop lights" checks chk_exter_brakes and lights the first image.
            if(ExteriorList.length()>0) {
                for (int i = 0; i < ExteriorList.length(); i++) {
                    JSONObject jsonObject = ExteriorList.getJSONObject(i);
                    String mtchEx = jsonObject.optString("ExteriorArray");
                    if(mtchEx.equalsIgnoreCase("Stop lights")){
                        chk_exter_brakes.setChecked(true);
                        img_ExtreriorFirst.setImageResource(R.drawable.green_dot);
                    }else if(mtchEx.equalsIgnoreCase("Head, Tail, Direction light")){
                        chk_exter_heas.setChecked(true);
                        img_ExtreriorScnd.setImageResource(R.drawable.green_dot);
                    }else if(mtchEx.equalsIgnoreCase("Clear, Spot, Warning light")){
                        chk_exter_clear.setChecked(true);
                        img_ExtreriorThrd.setImageResource(R.drawable.green_dot);
                    }else if(mtchEx.equalsIgnoreCase("Hydraulic reserviors")) {
                        chk_exter_hydraulic.setChecked(true);
                        img_ExtreriorForth.setImageResource(R.drawable.green_dot);
                    }else if(mtchEx.equalsIgnoreCase("Hydraulic lines")) {
                        chk_exter_hydrauliclines.setChecked(true);
                        img_ExtreriorFive.setImageResource(R.drawable.green_dot);
                    }else if(mtchEx.equalsIgnoreCase("ROPS")) {
                        chk_exter_rops.setChecked(true);
                        img_ExtreriorSix.setImageResource(R.drawable.green_dot);
                    }else if(mtchEx.equalsIgnoreCase("Forks")) {
                        chk_exter_forks.setChecked(true);
                        img_ExtreriorSeven.setImageResource(R.drawable.green_dot);
                    }else if(mtchEx.equalsIgnoreCase("Propane tank")) {
                        chk_exter_propane.setChecked(true);
                        img_ExtreriorEthh.setImageResource(R.drawable.green_dot);
                    }else if(mtchEx.equalsIgnoreCase("Coupling devices")) {
                        chk_exter_coupling.setChecked(true);
                        img_ExtreriorNine.setImageResource(R.drawable.green_dot);
                    }
                }
            }
            /*----uunder hoood----*/
            JSONArray UnderhoodList = jsonResponse.getJSONArray("UnderhoodList");
            // Five under-hood names. Each arrives as one whole string value, commas included, so
            // "Coolant level, Hoses" is matched as a single unit here.
            if(UnderhoodList.length()>0) {
                for (int i = 0; i < UnderhoodList.length(); i++) {
                    JSONObject jsonObject = UnderhoodList.getJSONObject(i);
                    String mtchUnd = jsonObject.optString("UnderhoodArray");
                    if(mtchUnd.equalsIgnoreCase("Mtr. oil, Pwr. steering")){
                        chk_under_oil.setChecked(true);
                        img_UnderFirst.setImageResource(R.drawable.green_dot);
                    }else if(mtchUnd.equalsIgnoreCase("Coolant level, Hoses")){
                        chk_under_coolant.setChecked(true);
                        img_UnderScnd.setImageResource(R.drawable.green_dot);
                    }else if(mtchUnd.equalsIgnoreCase("Fuel line leaks")){
                        chk_under_fuel.setChecked(true);
                        img_UnderThrd.setImageResource(R.drawable.green_dot);
                    }else if(mtchUnd.equalsIgnoreCase("Belt tensions")) {
                        chk_under_belt.setChecked(true);
                        img_UnderFour.setImageResource(R.drawable.green_dot);
                    }else if(mtchUnd.equalsIgnoreCase("Fuel level")) {
                        chk_under_fuellevel.setChecked(true);
                        img_UnderFive.setImageResource(R.drawable.green_dot);
                    }
                }
            }

            /*----genral---*/
            JSONArray GeneralList = jsonResponse.getJSONArray("GeneralList");
            // The general list is read last, so if its array is missing or malformed, the five
            // earlier sections are already filled.
            if(GeneralList.length()>0) {
                for (int i = 0; i < GeneralList.length(); i++) {
                    JSONObject jsonObject = GeneralList.getJSONObject(i);
                    String mtchGenral = jsonObject.optString("GeneralArray");
                    if(mtchGenral.equalsIgnoreCase("Exhaust System")){
                        chk_gen_exhaust.setChecked(true);
                        img_GenFist.setImageResource(R.drawable.green_dot);
                    }else if(mtchGenral.equalsIgnoreCase("Engine")){
                        chk_gen_engine.setChecked(true);
                        img_GenScnd.setImageResource(R.drawable.green_dot);
                    }else if(mtchGenral.equalsIgnoreCase("Fire Extinguisher")) {
                        chk_gen_fire.setChecked(true);
                        img_GenThrd.setImageResource(R.drawable.green_dot);
                    }else if(mtchGenral.equalsIgnoreCase("Slow Moving Triangle")) {
                        chk_gen_slow.setChecked(true);
                        img_GenFour.setImageResource(R.drawable.green_dot);
                    }else if(mtchGenral.equalsIgnoreCase("First Aid Kit")) {
                        chk_gen_first.setChecked(true);
                        img_GenFive.setImageResource(R.drawable.green_dot);
                    }
                }
            }

        } catch (JSONException e) {
            // Clearing the cache means the next init with the network flag set fetches the
            // checklist again instead of reparsing the same broken text.
            savePref.saveCompltedChecklist("");
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Every case recolours all six labels, resets all six header backgrounds and hides five
        // panels, so the result depends only on the tab clicked, not on the one shown before. Ids
        // not listed change nothing.
        switch (view.getId()){
            // Example: tapping the tire header gives "tires" the selected colour and the
            // select_checklist_tab background, and makes lin_tires the only visible panel. GONE
            // also removes the hidden panels from the layout, so they take no space.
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
            // The brake panel field is lin_breaks; the rest mirrors the tire case with the brake
            // header selected.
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
            // Interior tab: only lin_interior is shown, and only the interior label and header get
            // the selected look.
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
            // Exterior tab: its label field is exterioro, and lin_exterior becomes the only
            // visible panel.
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
            // Under-hood tab: lin_underhood becomes the only visible panel.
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
            // General tab: its label field is genral and its panel field is lin_gernal.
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
    /*---- set checklist from local database*/
    private void fun_setChecklistFromDb() {
        // Reads the stored submission for the selected order. Every row overwrites the fields, so
        // with several rows the last one decides the checklist. The list strings are then split on
        // commas and compared exactly, case included, unlike in parse.
        Cursor cursor = myDatabase.getSubmitdata(readPref.getClickOrderIdCompleted());
        int countt = cursor.getCount();
        // When the cursor is empty isdatabaseBlank stays true, which leads to the "no record" toast
        // below.
        if(countt != 0) {
            // moveToFirst is false only for an empty cursor, which the countt test has already
            // excluded.
            if (cursor.moveToFirst()) {
                do {
                    isdatabaseBlank = false;
                    // Columns are looked up by name, so the query behind getSubmitdata must return
                    // these exact column names.
                    tires_list_frmDatabase = cursor.getString(cursor.getColumnIndex("tirescheck"));
                    brakes_list_frmDatabase = cursor.getString(cursor.getColumnIndex("breakscheck"));
                    interior_list_frmDatabase = cursor.getString(cursor.getColumnIndex("interiorcheck"));
                    exterior_list_frmDatabase = cursor.getString(cursor.getColumnIndex("exteriorcheck"));
                    genrel_list_frmDatabase = cursor.getString(cursor.getColumnIndex("genralcheck"));
                    underhood_list_frmDatabase =cursor.getString(cursor.getColumnIndex("underhoodcheck"));
                    inspec_comments.setText(cursor.getString(cursor.getColumnIndex("inspeccomnts")));
                    // The signature is decoded and shown on every pass, so img_sign ends up with
                    // the last row's image.
                    sign_image = cursor.getBlob(cursor.getColumnIndex("sign"));
                    // fun_getBitmap returns null when decoding fails, and a null bitmap clears the
                    // image view instead of throwing.
                    img_sign.setImageBitmap(fun_getBitmap(sign_image));

                } while (cursor.moveToNext());
            }
        }
        // The needed values were copied into fields, so the cursor can be closed before the
        // checklist is filled from them.
        cursor.close();
        // Runs only when at least one row was read.
        if(!isdatabaseBlank){ // check database have value or not if have then show it in checklist

        if (!tires_list_frmDatabase.equalsIgnoreCase("")) {
            // Example: "Alignment,Rotation" splits into ["Alignment","Rotation"] and checks the
            // first and fourth tire boxes. A piece with a leading space, such as " Rotation",
            // doesn't equal "Rotation", so its box stays unchecked.
            String[] tirearr = tires_list_frmDatabase.split(",");
            // Each item is tested on its own with contains, so the order of names in the string
            // doesn't matter and duplicates do no harm.
            if (Arrays.asList(tirearr).contains("Alignment")) {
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
        // Brake names use the same labels as parse, but the comparison here is case-sensitive, so
        // "brake pad" would not check the pad box.
        if(!brakes_list_frmDatabase.equalsIgnoreCase("")) {
            String[] breakk = brakes_list_frmDatabase.split(",");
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

        // Six interior items map in order to img_intreriorFirst through img_intreriorSix.
        if(!interior_list_frmDatabase.equalsIgnoreCase("")) {
            String[] interio = interior_list_frmDatabase.split(",");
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
            if (Arrays.asList(interio).contains("Horn & safety devices")) {
                chk_inter_horn.setChecked(true);
                img_intreriorFourt.setImageResource(R.drawable.green_dot);
            }
            if (Arrays.asList(interio).contains("Mirrors")) {
                chk_inter_merrior.setChecked(true);
                img_intreriorFive.setImageResource(R.drawable.green_dot);
            }
            if (Arrays.asList(interio).contains("Meters, guages & control")) {
                chk_inter_meters.setChecked(true);
                img_intreriorSix.setImageResource(R.drawable.green_dot);
            }
        }
        // Nine exterior items map to img_ExtreriorFirst through img_ExtreriorNine; "ROPS" must
        // appear in upper case to match.
        if(!exterior_list_frmDatabase.equalsIgnoreCase("")) {
            String[] exterior = exterior_list_frmDatabase.split(",");
            if (Arrays.asList(exterior).contains("Stop lights")) {
                chk_exter_brakes.setChecked(true);
                img_ExtreriorFirst.setImageResource(R.drawable.green_dot);
            }
            if (Arrays.asList(exterior).contains("Head, Tail, Direction light")) {
                chk_exter_heas.setChecked(true);
                img_ExtreriorScnd.setImageResource(R.drawable.green_dot);
            }
            if (Arrays.asList(exterior).contains("Clear, Spot, Warning light")) {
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
        // Five general items map to img_GenFist through img_GenFive.
        if(!genrel_list_frmDatabase.equalsIgnoreCase("")) {
            String[] genrel = genrel_list_frmDatabase.split(",");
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
        // Besides setting the boxes, this section also copies the split pieces into the Underhood
        // list.
        if(!underhood_list_frmDatabase.equalsIgnoreCase("")) {
            String[] underhood = underhood_list_frmDatabase.split(",");
            // Adds the pieces in split order, duplicates included; the list was created fresh in
            // init, so it holds only this load's values.
            for(int i = 0 ; i< underhood.length ; i++){
                Underhood.add(underhood[i]);
            }
            if (Arrays.asList(underhood).contains("Mtr. oil, Pwr. steering")) {
                chk_under_oil.setChecked(true);
                img_UnderFirst.setImageResource(R.drawable.green_dot);
            }
            if (Arrays.asList(underhood).contains("Coolant level, Hoses")) {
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
        } }else{
            // Shown when the cursor had no rows; the checklist then stays fully unchecked.
            Constants.showToast(getActivity(),"No record found for this Order and also you not found in your local databse");
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The pager calls this with true when this page becomes the visible one.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            // getActivity() is null while the fragment isn't attached, and the hint can be set
            // before attachment; the catch stops the title call from crashing in that case.
            try {

                getActivity().setTitle("Inspection");

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes stored image bytes into a bitmap at reduced size, returning null instead of throwing
     * when that fails.
     */
    public Bitmap fun_getBitmap(byte[] image){
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options=new BitmapFactory.Options();
            // An inSampleSize of 4 keeps every fourth pixel in each direction: an 800x600
            // signature decodes to 200x150, one sixteenth of the pixels and of the memory.
            options.inSampleSize = 4 ;
            // decodeByteArray returns null for bytes it can't decode; a null array throws on
            // image.length and is caught, so the method returns null in both cases.
            bitmap = BitmapFactory.decodeByteArray(image, 0, image.length, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap ;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume, so the most recently resumed screen is the one that receives
        // connectivity changes.
        MyApplication.getInstance().setConnectivityListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the listener only while the receiver still points to this fragment, so a screen
        // that registered later keeps its listener.
        if (ConnectivityReceiver.connectivityReceiverListener == this) {
            MyApplication.getInstance().setConnectivityListener(null);
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Only records the new state; the checklist already on screen isn't reloaded, and init
        // reads getNetCheckVehicleDetail only when the view is created again.
        savePref.saveNetCheckVehicleDetail(isConnected);
    }
}
