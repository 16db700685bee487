/*
 * Shows the parts for the clicked order and lets the user stage extra parts and send them to the
 * server. onCreateView shows the parts cached in the local database, then fun_callApi fetches the
 * list again, and parse_PartList replaces both the cache and the screen with it. The add-part
 * dialog searches by part number or name. Rows picked in its list are read from static arrays on
 * SearchPartAdapter, written to the local database by insertselectDatabae, and reloaded into
 * listselectPartBeen. Submitting joins the staged ids and quantities into one request, and a
 * "Pass" reply clears the staged rows. Whenever the tab becomes visible, values from the other
 * tabs are gathered into the order's submit row.
 */
package fragment;

import adapter.PartsAdapter;
import adapter.SearchPartAdapter;
import adapter.SelectPartAdapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bean.PartsBean;
import bean.SearchPartBEan;
import bean.SelectPartBean;

import bgtask.BackgroundTask;
import bgtask.BackgroundTaskNoDilog;
import bgtask.BackgroundTaskResult;
import bgtask.BgPostSearchPart;

import cn.pedant.SweetAlert.SweetAlertDialog;

import database.MyDatabase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pte_18.com.volvoasiadevlop.R;
import pte_18.com.volvoasiadevlop.Scanner;
import pte_18.com.volvoasiadevlop.VehicleDetailFragmentActivity;

import sharedpref.ReadPref;
import sharedpref.SavePref;

import util.Constants;

public class PartFragment extends Fragment {

    View view;
    /**
     * list_view holds the server part list, list_view_new the locally staged parts, and
     * listview_searchpart the search results inside the add-part dialog; the last is null until
     * fun_Dilog runs.
     */
    ListView list_view,list_view_new,listview_searchpart;
    SavePref savePref;
    PartsAdapter adapter;
    PartsBean bean;
    /**
     * Backing list for adapter. It is rebuilt from the database in onCreateView and from the reply
     * in parse_PartList.
     */
    ArrayList<PartsBean> list;
    ReadPref readPref;
    MyDatabase myDatabase;
    ProgressBar progressBar;
    EditText edit_partname,edit_partnumber;
    TextView txt_nopart,txt_submit;
    ArrayList<SearchPartBEan> serch_list;
    SearchPartBEan serch_bean;
    /**
     * Staged parts for the order, reloaded from the database by fun_getAndShowSelectPartDatabse.
     * Both comma-join helpers and the delete dialog index into it by position.
     */
    ArrayList<SelectPartBean> listselectPartBeen;
    SelectPartAdapter selectPartAdapter;
    SearchPartAdapter searchPartAdapter;
    /**
     * Working copies of the values that setUserVisibleHint gathers and writes back to the submit
     * row.
     */
    String tirelist_comma = "",brakelist_comma="",interiolist_comma="",exteriorlist_comma="",generallist_comma="",underhood_comma="",inspec_comnts="",reomdation_text="";
    /**
     * Set to true on each search click and cleared by the first reply, so later callbacks for the
     * same search are ignored.
     */
    boolean one_time_reponse = true;
    byte[] sign_img;
    /**
     * The two selectpart strings build up across calls to their getters. The fromDatabse,
     * finalsubmit and jobid values hold the last cursor row read from the submit table.
     */
    String id_coma_selectpart = "",requs_quntity_selctpart_coma="",partId_fromDatabse = "",part_reqsQuan_fromDatabse ="",finalsubmit = "",jobid_db = "";
    /**
     * Static, so it is shared by every instance of this fragment. The delete dialog reads the
     * database id at the same position as the row tapped in list_view_new, so its order must match
     * listselectPartBeen.
     */
    public static ArrayList<String> list_idFromDB;
    RelativeLayout rel_newpart;
    Vibrator vibrator;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Preferences, the database and the vibrator all need the host activity, so they are
        // created here rather than in onCreate.
        view = inflater.inflate(R.layout.part_fragment, container, false);
        savePref = new SavePref(getActivity());
        readPref = new ReadPref(getActivity());
        myDatabase = new MyDatabase(getActivity());
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        listselectPartBeen = new ArrayList<>();
        rel_newpart = (RelativeLayout)view.findViewById(R.id.rel_newpart);
        FloatingActionButton fab_addpart = (FloatingActionButton) view.findViewById(R.id.fab_addpart);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        list_view = (ListView) view.findViewById(R.id.list_view_old_part);
        list_view_new = (ListView) view.findViewById(R.id.list_view_new);
        txt_nopart =  (TextView) view.findViewById(R.id.txt_nopart);
        list_view_new.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Short haptic feedback before the delete confirmation opens for the tapped staged
                // part.
                vibrator.vibrate(80);
                fun_dilog_deleteddPart(position);
            }
        });
        txt_submit =  (TextView) view.findViewById(R.id.txt_submit);
        txt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ids and quantities are joined in the same order from the same list, so the nth
                // id pairs with the nth quantity; for example "12,34" is sent with "1,3".
                String partId = fun_getPartId();
                String partReq = fun_getPartReqQuan();
                new BackgroundTask(Constants.URL + "script=559&deploy=1&orderId=" + readPref.getClickedOrderId() + "&addParts="+
                        partId+"&requestedQuantity="+partReq, getActivity(), readPref.getCustomerEmail(), readPref.getCustomerPass(),
                        webresult_submitpart).execute();

            }
        });
        // The add button is hidden right after lookup, so fun_Dilog runs from its listener only if
        // the button is shown again.
        fab_addpart.setVisibility(View.GONE);
        ((VehicleDetailFragmentActivity) getActivity()).setTabFragmentPart(getTag());
        fab_addpart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fun_Dilog();
            }
        });
        // Cached rows are shown at once when present, and the server call runs in both branches to
        // refresh them. The spinner appears only when there is nothing cached to show.
        list = myDatabase.get_PartListing(readPref.getClickedOrderId());
        if (list != null && list.size() > 0) {
            txt_nopart.setVisibility(View.GONE);
             adapter = new PartsAdapter(getActivity(), R.layout.parts_listing, list);
            list_view.setAdapter(adapter);
            fun_callApi();
        }
        else{
            txt_nopart.setVisibility(View.VISIBLE);
             progressBar.setVisibility(View.VISIBLE);
            fun_callApi();
        }
        return view;
    }
    BackgroundTaskResult webresult_submitpart = new BackgroundTaskResult() {
        @Override
        public void webResult(String result) {
            // An empty reply is ignored, so nothing is shown to the user in that case.
            if (!result.equalsIgnoreCase("")) {
                parse_submitpart(result);
            }
        }
    };

    private void parse_submitpart(String result) {
        try {
            JSONObject jobj = new JSONObject(result);
            // Status is compared without regard to case. On "Pass" the staged rows for this order
            // are deleted, and the reload then empties and hides the staged panel.
            if (jobj.optString("Status").equalsIgnoreCase("Pass")){
                showToast(jobj.optString("Message"));
                myDatabase.funDeletRowOfSearchAddPArt(readPref.getClickedOrderId());
                fun_getAndShowSelectPartDatabse();
            }
            else {
                showToast(jobj.optString("Message"));
            }

        } catch (JSONException e) {
            // Reached when the reply is not a JSON object; the server message is lost and a
            // generic toast is shown instead.
            showToast("Opps! Something went wrong");
            e.printStackTrace();
        }
    }

    private void fun_callApi() {
        // The order id, customer email and password come from shared preferences at call time, so
        // the request follows whichever order is currently clicked.
        new BackgroundTaskNoDilog(Constants.URL + "script=556&deploy=1&orderId=" + readPref.getClickedOrderId(), getActivity(), readPref.getCustomerEmail(), readPref.getCustomerPass(), webresult).execute();

    }

    BackgroundTaskResult webresult = new BackgroundTaskResult() {
        @Override
        public void webResult(String result) {
            // The reply can come back after the user has left the screen.
            if (getActivity() == null) {
                return;
            }
            if (!result.equalsIgnoreCase("")) {
                // The raw reply is saved to preferences before parsing, so it is stored even if
                // parsing later fails.
                savePref.saveParttabdata(result);
                parse_PartList(result);
            }
            // Hides the spinner whether or not the reply was empty or parsed.
            progressBar.setVisibility(View.GONE);
        }
    };

    private void parse_PartList(String result) {
        try {
            JSONObject jobj = new JSONObject(result);
            // getJSONArray throws if "Parts_List" is missing, which happens before the cache is
            // touched. Any later JSONException leaves the cache already emptied for this order.
            JSONArray jsonArray = jobj.getJSONArray("Parts_List");
            // The cached rows for the order are deleted before the new ones are inserted, so the
            // cache mirrors only the latest reply.
            myDatabase.funDeletRowPartList(readPref.getClickedOrderId());
            if (jsonArray.length() > 0) {
                progressBar.setVisibility(View.GONE);
                list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                   // getString throws when "Status" is absent, which sends control to the catch
                   // block. Rows marked "Fail" are neither shown nor cached.
                   if (!jsonObject.getString("Status").equalsIgnoreCase("Fail")) {
                       bean = new PartsBean(jsonObject.optString("Item"), jsonObject.optString("Description"), jsonObject.optString("Quantity"), jsonObject.optString("TaskJob"));
                       list.add(bean);
                       myDatabase.insert_partListing(readPref.getClickedOrderId(), jsonObject.optString("Item"), jsonObject.optString("Description"), jsonObject.optString("Quantity"), jsonObject.optString("TaskJob"));
                   }
                   else{
                        // This can be undone below: if any row passed, the size check hides the
                        // message again.
                        txt_nopart.setVisibility(View.VISIBLE);
                   }

                }
                // For example, with three rows of which one is "Fail", two rows are shown and
                // cached, and the no-parts text ends up hidden.
                if (list.size() > 0) {
                        txt_nopart.setVisibility(View.GONE);
                        adapter = new PartsAdapter(getActivity(), R.layout.parts_listing, list);
                        list_view.setAdapter(adapter);
                }
                else{
                    // When every row failed, the old rows on screen are cleared so they don't stay
                    // visible. The null checks cover the case where nothing was cached at startup.
                    if (adapter != null && list != null) {
                        list.clear();
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }
                    txt_nopart.setVisibility(View.VISIBLE);
                }
            } else {
                // An empty array is treated like an all-failed reply: old rows are cleared and the
                // no-parts text is shown.
                if (adapter != null && list != null) {
                    list.clear();
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                }
                txt_nopart.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            // Malformed JSON or a missing field shows the no-parts text. The rows already on
            // screen are left as they were.
            txt_nopart.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    private void parse_searchPart(String result) {
        try {
            JSONObject jobj = new JSONObject(result);
            // Each item becomes one row of the search list. Fields missing from an item become
            // empty strings through optString.
            JSONArray jsonArray = jobj.getJSONArray("Item_List");
            if (jsonArray.length() > 0) {
                serch_list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    serch_bean = new SearchPartBEan(jsonObject.optString("ItemInternalId"), jsonObject.optString("ItemName"), jsonObject.optString("DisplayName"), jsonObject.optString("ItemDescription"), jsonObject.optString("AvailableLocationQuantity"), jsonObject.optString("Price"));
                    serch_list.add(serch_bean);
                }
                if (serch_list.size() > 0) {
                        searchPartAdapter = new SearchPartAdapter(getActivity(), R.layout.search_part_listing, serch_list);
                        // Attaching the adapter is posted to the list view, so it runs on that
                        // view's message queue.
                        listview_searchpart.post(new Runnable() {
                            @Override
                            public void run() {
                                listview_searchpart.setAdapter(searchPartAdapter);
                            }
                        });

                }
            } else {
                // Only an empty array produces a toast. A JSON error is just logged.
                showToast("No Part Found");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void showToast(final String msg){
        // The toast is posted to the activity's UI thread, so this method can be called from any
        // thread. It needs the fragment to still be attached.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Constants.showToast(getActivity(), msg);
            }
        });
    }
    public void fun_dilog_deleteddPart(final int postion){
        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
        sweetAlertDialog.setTitleText("Are you sure?")
                .setContentText("Delete this Part")
                .setConfirmText("Yes")
                .setCancelText("No")
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                })

                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Removes the database row first, using the id list, then removes the
                        // in-memory row at the same position so the two lists stay aligned.
                        myDatabase.funDelet_AddPart(list_idFromDB.get(postion));
                        listselectPartBeen.remove(postion);
                        selectPartAdapter.notifyDataSetChanged();
                        // Hides the staged panel once the last part is deleted.
                        if (listselectPartBeen.size() == 0){
                            rel_newpart.setVisibility(View.GONE);
                        }
                            // The same dialog is reused as the success message. Clearing the
                            // confirm listener makes the OK button only dismiss it.
                            sweetAlertDialog.setTitleText("Deleted!")
                                    .setContentText("Your part has been deleted!")
                                    .setConfirmText("OK")
                                    .setConfirmClickListener(null)
                                    .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                            Button btn = (Button) sweetAlertDialog.findViewById(R.id.cancel_button);
                            btn.setVisibility(View.GONE);
                    }
                })
                .show();
        // These views are looked up after show(), once the dialog has built its layout. They get
        // the app's theme colour and a larger message text.
        Button btn_cnfrm = (Button) sweetAlertDialog.findViewById(R.id.confirm_button);
        TextView txt_msg = (TextView) sweetAlertDialog.findViewById(R.id.content_text);
        txt_msg.setTextSize(18);
        Button btn = (Button) sweetAlertDialog.findViewById(R.id.cancel_button);
        btn.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.app_theme_color));
        btn_cnfrm.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.app_theme_color));
        sweetAlertDialog.setCanceledOnTouchOutside(true);
    }
    private void fun_Dilog(){
        // Opens as a full-screen dialog without a title bar. Its fields are stored in the
        // fragment's fields so onResume and the search callback can reach them.
        final Dialog dialog = new Dialog(getActivity(),android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.dialog_addpart);
        LinearLayout img_back = (LinearLayout) dialog.findViewById(R.id.img_back);
        ImageView img_barcode = (ImageView) dialog.findViewById(R.id.img_barcode);
        img_barcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the scanner screen. When the user returns, onResume copies
                // Constants.SCAN_RESULT into the part number field.
                Constants.openActivity(getActivity(),Scanner.class);
            }
        });
        LinearLayout img_search = (LinearLayout) dialog.findViewById(R.id.img_search);
        edit_partnumber = (EditText) dialog.findViewById(R.id.edit_partnumber);
        edit_partname = (EditText) dialog.findViewById(R.id.edit_partname);
        ImageView img_addpart = (ImageView) dialog.findViewById(R.id.img_addpart);
        listview_searchpart = (ListView) dialog.findViewById(R.id.listview_searchpart);
        edit_partnumber.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Typing in the part number field clears a non-empty part name field.
                        if(edit_partname.getText().toString().trim().length()>0){
                            edit_partname.setText("");
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
        edit_partname.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The reverse rule: typing in the part name field clears a non-empty part
                        // number field.
                        if(edit_partnumber.getText().toString().trim().length()>0){
                            edit_partnumber.setText("");
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

        // Only the first response of each search is parsed
        BackgroundTaskResult webResult_searchpart = new BackgroundTaskResult() {
            @Override
            public void webResult(String result) {
                if (one_time_reponse){
                    one_time_reponse = false;
                    if (!result.equalsIgnoreCase("")) {
                        parse_searchPart(result);
                    }

                }

            }
        };
        img_search.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is reset before each search, so only the first reply to this
                        // request gets parsed.
                        one_time_reponse = true;
                        hideSoftKeyboard(getActivity());
                        // A search needs at least one of the two fields to be non-empty. Text made
                        // only of spaces counts as non-empty here.
                        if (edit_partnumber.getText().toString().equalsIgnoreCase("") && edit_partname.getText().toString().equalsIgnoreCase("")) {
                            Constants.showToast(getActivity(), "Please Enter Part number or Part Name");
                        } else {

                            // The search is sent with name, number and the clicked location id.
                            // Its reply goes to webResult_searchpart.
                            new BgPostSearchPart(getActivity(), webResult_searchpart, edit_partname.getText().toString(), edit_partnumber.getText().toString(),readPref.getClickedLoationId());
                        }
                    }
                });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        img_addpart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding needs at least one selected part in Constants.list_search_select_part_id.
                // It also needs fun_chkReqQuantIsBlank to approve the quantities. Only then are
                // the rows written and the dialog closed.
                if (Constants.list_search_select_part_id.size() > 0) {
                            if (fun_chkReqQuantIsBlank() == 1) {
                                insertselectDatabae();
                                dialog.dismiss();
                            }
                            else{
                                Constants.showToast(getActivity(),"Please Enter Request Quantity");
                            }

                }
                else{Constants.showToast(getActivity(),"Please Select Any Part");}
            }
        });
        dialog.show();
    }


    private void fun_getAndShowSelectPartDatabse(){
        // The id list is replaced with a new empty list before the query.
        list_idFromDB = new ArrayList<>();
        // The old list is cleared before the reference is replaced, because selectPartAdapter may
        // still hold it. That way, in the empty case, notifyDataSetChanged shows no rows.
        listselectPartBeen.clear();
        listselectPartBeen = myDatabase.getSelectPartdatabaseId(readPref.getClickedOrderId());
        if (listselectPartBeen.size() > 0) {
            rel_newpart.setVisibility(View.VISIBLE);
            selectPartAdapter = new SelectPartAdapter(getActivity(), R.layout.parts_listing, listselectPartBeen);
            list_view_new.setAdapter(selectPartAdapter);

        }
        else {
            // When nothing is staged and no adapter was ever made, the panel's visibility is left
            // as it was.
            if (selectPartAdapter != null){
                rel_newpart.setVisibility(View.GONE);
                selectPartAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Joins every staged part id with commas, in list order; for example ids 12, 34 and 56 give
     * "12,34,56". An empty list gives "".
     */
    private String fun_getPartId(){
        String part_id = "";
        if(listselectPartBeen.size()>0){
            for (int i=0;i<listselectPartBeen.size();i++){
                if(listselectPartBeen.size() == 1){
                    part_id = listselectPartBeen.get(i).getPart_Id();
                }
                else if(i== 0){
                    part_id = listselectPartBeen.get(i).getPart_Id();
                }
                else{
                    part_id = part_id + "," + listselectPartBeen.get(i).getPart_Id();
                }
            }

        }
        return part_id;
    }

    /**
     * Joins the requested quantities in the same order as fun_getPartId, so the two strings line
     * up index by index; for example "1,3,2".
     */
    private String fun_getPartReqQuan(){
        String part_req_quan = "";
        if(listselectPartBeen.size()>0){
            for (int i=0;i<listselectPartBeen.size();i++){
                if(listselectPartBeen.size() == 1){
                    part_req_quan = listselectPartBeen.get(i).getReq_quantity();
                }
                else if(i== 0){
                    part_req_quan = listselectPartBeen.get(i).getReq_quantity();
                }
                else{
                    part_req_quan = part_req_quan + "," + listselectPartBeen.get(i).getReq_quantity();
                }
            }

        }
        return part_req_quan;
    }

    private void insertselectDatabae() {
        // The SearchPartAdapter arrays are parallel and indexed by search row. An id of "0" marks
        // a row that is not selected, and such rows are skipped.
        if(SearchPartAdapter.string_array_for_partId.length>0) {
            for (int a = 0; a < SearchPartAdapter.string_array_for_partId.length; a++) {
                if(!SearchPartAdapter.string_array_for_partId[a].equalsIgnoreCase("0")){
                    myDatabase.insert_selectpart(readPref.getClickedOrderId(),SearchPartAdapter.array_part_name[a],SearchPartAdapter.array_description[a], SearchPartAdapter.arr_reqQuanty[a],
                            SearchPartAdapter.array_part_price[a], SearchPartAdapter.string_array_for_partId[a]);
                }
            }
        }
        // Reloads from the database so the staged panel shows all stored rows for the order, not
        // only the rows just added.
        fun_getAndShowSelectPartDatabse();
    }

    /**
     * Returns 1 only when no checked row has an empty quantity and at least one checked row has a
     * non-empty quantity other than "0". Checked rows whose quantity is null or "0" are passed
     * over. Example: checked rows with "2" and "" give 0; checked "2" with an unchecked "" give 1.
     */
    private int fun_chkReqQuantIsBlank() {
        int can_submit = 0;
        for (int i=0;i<SearchPartAdapter.string_array_for_checkbox.length;i++){
            if ( SearchPartAdapter.string_array_for_checkbox[i] != null){
                boolean check_true = SearchPartAdapter.string_array_for_checkbox[i];
                String req_quantity = SearchPartAdapter.arr_reqQuanty[i];
                if(check_true && req_quantity != null && !req_quantity.equals("0")) {
                    if (req_quantity.equalsIgnoreCase("")){return 0;}
                    else{ can_submit = 1;}
                }
            }

        }
        return can_submit;
    }
    /**
     * Joins the ids of selected search rows, skipping "0" entries; for example ["5","0","7"] gives
     * "5" at index 0, skips index 1, then gives "5,7". The result is kept in a field, and that
     * field is returned as it stands when the array is empty.
     */
    public String getId_selctpart_comma(){
        if(SearchPartAdapter.string_array_for_partId.length>0) {
            for (int a = 0; a < SearchPartAdapter.string_array_for_partId.length; a++) {
                if(!SearchPartAdapter.string_array_for_partId[a].equalsIgnoreCase("0")){
                    if(SearchPartAdapter.string_array_for_partId.length== 1){
                        id_coma_selectpart =  SearchPartAdapter.string_array_for_partId[a];
                    }
                    else if(a== 0){
                        id_coma_selectpart = SearchPartAdapter.string_array_for_partId[a];
                    }
                    else{
                        id_coma_selectpart = id_coma_selectpart + "," + SearchPartAdapter.string_array_for_partId[a];
                    }
                }

            }
        }
        return id_coma_selectpart;
    }
    /**
     * Same joining rule applied to the quantity array: entries equal to "0" are skipped. The
     * result builds up in requs_quntity_selctpart_coma.
     */
    public String getreqstQuant_selctpart_comma(){

        if(SearchPartAdapter.arr_reqQuanty.length>0) {
            for (int a = 0; a < SearchPartAdapter.arr_reqQuanty.length; a++) {
                if(!SearchPartAdapter.arr_reqQuanty[a].equalsIgnoreCase("0")){
                    if (SearchPartAdapter.arr_reqQuanty.length== 1){
                        requs_quntity_selctpart_coma =  SearchPartAdapter.arr_reqQuanty[a];
                    }
                    else if(a== 0){
                        requs_quntity_selctpart_coma = SearchPartAdapter.arr_reqQuanty[a];
                    }
                    else{
                        requs_quntity_selctpart_coma = requs_quntity_selctpart_coma + "," + SearchPartAdapter.arr_reqQuanty[a];
                    }
                }

            }
        }
        return requs_quntity_selctpart_coma;
    }
    @Override
    public void onResume() {
        super.onResume();
        if (edit_partnumber != null){
            // edit_partnumber is set only once the add-part dialog has been opened. From then on,
            // every resume, including the return from the scanner, overwrites it with the last
            // scan result.
            edit_partnumber.setText(Constants.SCAN_RESULT);
        }

    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time this tab becomes visible, values from the other tabs, or else from the saved
        // submit row, are gathered and written back into the order's submit row. This is skipped
        // when the order comes from the completed list, and before the tab's view is created (a
        // direct tap on the Parts tab, or a rebuilt screen, makes it visible first).
        if (isVisibleToUser && getActivity() != null && readPref != null) {
            getActivity().setTitle("Parts");
            // Only orders not opened from the completed list are written back.
            if (readPref.getFromCompleted().equalsIgnoreCase("no")){
                try {
                    // When the cursor has several rows, the loop keeps the last row's values.
                    // Errors here are swallowed and leave the earlier part values in place.
                    Cursor cursor = myDatabase.getSubmitdata(readPref.getClickedOrderId());
                    int countt = cursor.getCount();
                    if (countt != 0) {
                        if (cursor.moveToFirst()) {
                            do {
                                partId_fromDatabse =   cursor.getString(cursor.getColumnIndex("partid"));
                                part_reqsQuan_fromDatabse =   cursor.getString(cursor.getColumnIndex("partreqsquan"));
                            } while (cursor.moveToNext());

                        }
                    }
                    cursor.close();
                } catch (Exception r) {
                }
                try {
                    // Reads the live comment text from the recommendation tab. If that tab's
                    // fragment or its field can't be reached, the exception leads to the saved
                    // recomdationtext column instead.
                    String TabOfFragmentRecom = ((VehicleDetailFragmentActivity)getActivity()).getTabRecomdation();
                    RecomdationFragment  TabOfFragmentrecom = (RecomdationFragment) getActivity().getSupportFragmentManager().findFragmentByTag(TabOfFragmentRecom);
                    reomdation_text = TabOfFragmentrecom.edit_techcmnts.getText().toString();
                }
                catch (Exception r){
                    Cursor cursor = myDatabase.getSubmitdata(readPref.getClickedOrderId());
                    int countt = cursor.getCount();
                    if (countt != 0) {
                        if (cursor.moveToFirst()) {
                            do {
                                reomdation_text =  cursor.getString(cursor.getColumnIndex("recomdationtext"));
                            } while (cursor.moveToNext());
                        }
                    }
                    cursor.close();

                    r.printStackTrace();
                }
                try {
                    // Live checklist values come from the inspection tab when it can be found.
                    // finalsubmit and jobid always come from the saved row, since no tab supplies
                    // them.
                    String TabOfFragmentCheck = ((VehicleDetailFragmentActivity)getActivity()).getTabFragmentCheck();
                    InspectionFragment  TabOfFragmentChecklist = (InspectionFragment) getActivity().getSupportFragmentManager().findFragmentByTag(TabOfFragmentCheck);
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
                                finalsubmit =  cursor.getString(cursor.getColumnIndex("finalsubmit"));
                                jobid_db =  cursor.getString(cursor.getColumnIndex("jobid"));
                            } while (cursor.moveToNext());
                        }
                    }
                    cursor.close();
                }
                catch(Exception f){
                    // Fallback when the inspection tab is unavailable: all checklist columns and
                    // the comments are reloaded from the saved row, so the update below does not
                    // blank them.
                    Cursor cursor = myDatabase.getSubmitdata(readPref.getClickedOrderId());
                    int countt = cursor.getCount();
                    if (countt != 0) {
                        if (cursor.moveToFirst()) {
                            do {
                                finalsubmit =  cursor.getString(cursor.getColumnIndex("finalsubmit"));
                                jobid_db =  cursor.getString(cursor.getColumnIndex("jobid"));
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
                    f.printStackTrace();
                }
                // Writes the gathered values into the order's submit row. Several columns get
                // empty strings, and sign_img is passed for both image arguments.
                myDatabase.updateRowofSubmitdta(readPref.getClickedOrderId(),"",
                        "",tirelist_comma,"",brakelist_comma,interiolist_comma,exteriorlist_comma,
                        generallist_comma,underhood_comma,"",partId_fromDatabse,part_reqsQuan_fromDatabse
                        ,inspec_comnts,"",finalsubmit,jobid_db,reomdation_text,sign_img,sign_img);

            }

        }
    }
    /**
     * Reads the saved part ids and requested quantities for the order into the fromDatabse fields,
     * keeping the last row when there are several. Any error is ignored, and the fields keep their
     * earlier values.
     */
    private void fun_getPartIdFromMainDB()
    {
        try {
            Cursor cursor = myDatabase.getSubmitdata(readPref.getClickedOrderId());
            int countt = cursor.getCount();
            if (countt != 0) {
                if (cursor.moveToFirst()) {
                    do {
                        partId_fromDatabse =   cursor.getString(cursor.getColumnIndex("partid"));
                        part_reqsQuan_fromDatabse =   cursor.getString(cursor.getColumnIndex("partreqsquan"));
                    } while (cursor.moveToNext());

                }
            }
            cursor.close();
        } catch (Exception r) {
        }
    }
    /**
     * Does nothing when the activity's window has no focused view.
     */
    public static void hideSoftKeyboard(Activity activity) {
        // The focused view's window token tells the input method which window's keyboard to close.
        // The flag 0 asks for no special hiding behaviour.
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

}
