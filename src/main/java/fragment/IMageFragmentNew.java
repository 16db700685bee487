/*
 * Keeps up to ten photos for the order chosen elsewhere in the app, shows them in a grid, saves
 * their file paths in ten slots of a local database row, and uploads them as Base64 JPEG strings
 * in one JSON POST. When the view is created, fun_chkDatabseAndUpdate gathers checklist and
 * recommendation text from sibling tabs (or from the stored submit row when a tab is not found),
 * rewrites that row, then loads the stored image paths into listBeen and the grid. Adding a photo
 * runs from the full-screen add dialog to the gallery/camera chooser, then through
 * onActivityResult, which sets imageUri and rotatedBitmap, and ends at the Done button, where
 * fun_updateDBRow writes the path into the first empty slot. The slot fields, imageUri,
 * rotatedBitmap and the image count kept in preferences are shared by all these steps.
 */
package fragment;

import adapter.ImageListAdapter;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.system.ErrnoException;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import bean.ImageListBean;

import bgtask.BackgroundTaskResult;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import database.MyDatabase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import pte_18.com.volvoasiadevlop.R;
import pte_18.com.volvoasiadevlop.VehicleDetailFragmentActivity;

import sharedpref.ReadPref;
import sharedpref.SavePref;

import util.Constants;

/**
 * Fragment for the image tab; its state lives in fields because dialogs, activity results and
 * network callbacks all run at different times and reach the same values.
 */
public class IMageFragmentNew extends Fragment{
    ReadPref readPref;
    SavePref savePref;
    ArrayList<ImageListBean> listBeen;
    TextView txt_imgchoose,txt_noimage;
    GridView gridView;
    View view;
    RelativeLayout rel_video,rel_Novideo;
    ImageView img_play;
    ProgressBar progressBar;
    VideoView videoView,videoViewmain;
    MediaController mediaController;
    Dialog dialogAddImaegVide;
    Bitmap select_pic;
    Uri imageUri;
    ImageView img_veh;
    Bitmap rotatedBitmap;
    /**
     * Request code for the gallery pick; onActivityResult uses it to tell a gallery result from a
     * camera result.
     */
    private static int RESULT_LOAD_IMG = 0;
    /**
     * Request code for the camera capture, checked in onActivityResult next to RESULT_LOAD_IMG.
     */
    private static int CAMERA_REQUEST = 2;
    ImageListAdapter adapter;
    ImageListBean bean;
    /**
     * Not assigned anywhere in this class; fun_updateDBRow passes them for the slots after the one
     * being filled.
     */
    String bitmap2,bitmap3,bitmap4,bitmap5,bitmap6,bitmap7,bitmap8,bitmap9,bitmap10;
    /**
     * Cached copies of the ten image-path columns for the clicked order; a null value marks an
     * empty slot, and fun_updateDBRow relies on that to find the next free one.
     */
    String imgeOneFrmDatabse,imgeTwoFrmDatabse,imgeThreeFrmDatabse,imgeFourFrmDatabse,imgeFiveFrmDatabse,imgeSixFrmDatabse,imgeSevenFrmDatabse,imgeEightFrmDatabse,imgeNineFrmDatabse,imgeTenFrmDatabse;
    FloatingActionButton fab_uploadimage;
    MyDatabase myDatabase;
    Uri mCropImageUri;
    /**
     * Part values read from the submit row and written back unchanged by fun_chkDatabseAndUpdate.
     */
    String partId_fromDatabse="",part_reqsQuan_fromDatabse="";
    /**
     * Checklist, comment and recommendation text taken from the other tabs or the stored row, then
     * saved again through updateRowofSubmitdta.
     */
    String tirelist_comma="",brakelist_comma="",interiolist_comma="",exteriorlist_comma="",generallist_comma="",underhood_comma="",inspec_comnts="",reomdation_text="";
    byte[] sign_img;
    /**
     * Base64 JPEG strings sent as equipmentImage1..10; each stays an empty string until an upload
     * encodes the matching list entry.
     */
    String imgServer1="",imgServer2="",imgServer3="",imgServer4="",imgServer5="",imgServer6="",imgServer7="",imgServer8="",imgServer9="",imgServer10="";
    /**
     * isAllImagefromDatabse becomes true once an image row exists for the order, and it makes
     * fun_updateDBRow update that row instead of inserting one.
     */
    boolean isAllImagefromDatabse=false,clickVideoview=false;
    /**
     * Read from the submit row and written back as they were.
     */
    String finalsubmit="",jobid_db="";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every helper and view lookup below needs the inflated view and the attached activity, so
        // they are set up here and not in onCreate.
        view = inflater.inflate(R.layout.image_fragment, container, false);
        savePref=new SavePref(getActivity());
        readPref=new ReadPref(getActivity());
        myDatabase=new MyDatabase(getActivity());
        // A new list on each view creation, so reloading from the database does not append to
        // entries from an earlier view.
        listBeen=new ArrayList<>();

        FloatingActionButton fab_addimage = (FloatingActionButton) view.findViewById(R.id.fab_addimage);
         fab_uploadimage = (FloatingActionButton) view.findViewById(R.id.fab_uploadimage);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        gridView = (GridView) view.findViewById(R.id.gridview);
        txt_noimage = (TextView) view.findViewById(R.id.txt_noimage);
        rel_video = (RelativeLayout) view.findViewById(R.id.rel_video);
        rel_Novideo = (RelativeLayout) view.findViewById(R.id.rel_Novideo);
        img_play = (ImageView) view.findViewById(R.id.img_play);
        videoViewmain = (VideoView) view.findViewById(R.id.videoViewmain);
        mediaController = new MediaController(getActivity());


        // When playback ends the play overlay is shown again, so the clip can be restarted by
        // tapping it.
        MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                img_play.setVisibility(View.VISIBLE);
            }
        };
        videoViewmain.setOnCompletionListener(completionListener);


        img_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_play.setVisibility(View.GONE);
                videoViewmain.start();

            }
        });
        // Clearing rotatedBitmap means the Done button only saves a photo picked during this
        // opening of the dialog.
        fab_addimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             rotatedBitmap=null;
                fun_DilogAddimage();
            }
        });
        fab_uploadimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each index from 0 to 9 is encoded in order. With fewer than ten images, get
                // throws at the first missing index and the catch stops the loop there; for
                // example with 3 images, imgServer1..3 are refreshed and imgServer4..10 keep their
                // earlier values.
                if (listBeen != null) {
                    try {
                        imgServer1 = fun_BitmapToString(listBeen.get(0).getImage());
                        imgServer2 = fun_BitmapToString(listBeen.get(1).getImage());
                        imgServer3 = fun_BitmapToString(listBeen.get(2).getImage());
                        imgServer4 = fun_BitmapToString(listBeen.get(3).getImage());
                        imgServer5 = fun_BitmapToString(listBeen.get(4).getImage());
                        imgServer6 = fun_BitmapToString(listBeen.get(5).getImage());
                        imgServer7 = fun_BitmapToString(listBeen.get(6).getImage());
                        imgServer8 = fun_BitmapToString(listBeen.get(7).getImage());
                        imgServer9 = fun_BitmapToString(listBeen.get(8).getImage());
                        imgServer10 = fun_BitmapToString(listBeen.get(9).getImage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Creating the object is enough: its constructor shows the progress dialog and
                // sends the request at once.
                new BgPostSubmitImages(webResult_submitimage);

            }
        });


        ((VehicleDetailFragmentActivity)getActivity()).setTabFragmentGalery(getTag());

        // Must run after the views above are bound, because it writes to progressBar, gridView,
        // txt_noimage and fab_uploadimage.
        fun_chkDatabseAndUpdate();




        return view;
    }
    /**
     * Both outcomes show the server's Message text; only the Status value differs. A body that is
     * not JSON is only logged.
     */
    private void parse_submitimage(String result) {
        try {
            JSONObject jobj=new JSONObject(result);
            if(jobj.optString("Status").equalsIgnoreCase("Pass"))
            {
                showToast( jobj.optString("Message"));
            }
            else
            {
                showToast(jobj.optString("Message"));
            }

        }
        catch (JSONException e) {
            e.printStackTrace();
        }



    }
    /**
     * Network callbacks arrive on an OkHttp worker thread, so the toast is posted to the UI
     * thread.
     */
    public void showToast(final String msg) {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                Constants.showToast(getActivity(), msg);
            }
        });
    }
    /**
     * An empty string is the failure signal from BgPostSubmitImages (network error, non-2xx status
     * or unreadable body), and it produces a retry message.
     */
    BackgroundTaskResult webResult_submitimage = new BackgroundTaskResult() {


        @Override
        public void webResult(String result) {
            if (!result.equalsIgnoreCase("")) {
                parse_submitimage(result);


            } else {
                showToast("Please try again");


            }

        }
    };
    /**
     * One-shot uploader: each instance owns its progress dialog and HTTP client and sends exactly
     * one request from its constructor.
     */
    public class BgPostSubmitImages {
        BackgroundTaskResult webResult;
        ProgressDialog dialog ;
        /**
         * A separate client per upload, so the timeouts set in POST apply only to that upload.
         */
        private final OkHttpClient mClient = new OkHttpClient();
        private final MediaType JSON = MediaType.parse("application/json; charset=utf-8");


        public BgPostSubmitImages(BackgroundTaskResult webResult)
        {
            try
            {
                this.webResult=webResult;
                dialog  = new ProgressDialog(
                        getActivity());
                dialog.setMessage("Please wait..");
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                // Called after dialog.show() so the callbacks always have a showing dialog to
                // dismiss.
                submitDataOnServer(webResult);

            }
            catch (NullPointerException e)
            {
                e.printStackTrace();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }


        /**
         * Wraps the caller's result handler. The dialog is dismissed on every path, and anything
         * other than a 2xx body is turned into "" so webResult_submitimage has a single failure
         * check.
         */
        public void submitDataOnServer(final BackgroundTaskResult callback) {
            Callback apiCallback = new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    dialog .dismiss();
                    callback.webResult("");
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    try {
                        // The body is read before the status check, so error responses are also
                        // logged under the same tag.
                        String resp = response.body().string();
                        dialog .dismiss();
                        Log.i("DataSyncServInspection", resp);
                        if (response.code() >= 200 && response.code() < 300)
                            callback.webResult(resp);
                        else
                            callback.webResult("");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        callback.webResult("");
                    }
                }
            };
            submitData(apiCallback);
        }

        /**
         * Builds the JSON body from the clicked order, the equipment id and the ten encoded image
         * fields, which onClick must fill before the constructor runs.
         */
        public void submitData(Callback callback) {
            JSONObject json = new JSONObject();
            try {
                json.put("orderId", readPref.getClickedOrderId());
                json.put("equipmentId", readPref.getClickEquipid());
                json.put("equipmentImage1", imgServer1);
                json.put("equipmentImage2", imgServer2);
                json.put("equipmentImage3", imgServer3);
                json.put("equipmentImage4", imgServer4);
                json.put("equipmentImage5", imgServer5);
                json.put("equipmentImage6", imgServer6);
                json.put("equipmentImage7", imgServer7);
                json.put("equipmentImage8", imgServer8);
                json.put("equipmentImage9", imgServer9);
                json.put("equipmentImage10", imgServer10);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // No extra query parameters are needed here, so APIURL adds only the script and deploy
            // pair.
            POST("551", null, json, callback);
        }

        /**
         * Sends body as a JSON POST with an Authorization header built from the stored customer
         * email and password plus fixed account and role values; the callback is enqueued, so this
         * returns before any response arrives.
         */
        public void POST(String scriptId, Map<String, String> parameters, JSONObject body,
                         Callback callback) {
            String authorization = String.format(
                    "NLAuth nlauth_account=%s,nlauth_email=%s,nlauth_signature=%s,nlauth_role=%s",
                    "your-account-id",
                    readPref.getCustomerEmail(),
                    readPref.getCustomerPass(),
                    "1071");
            RequestBody requestBody = RequestBody.create(JSON, body.toString());

            Request.Builder builder = new Request.Builder()
                    .url(APIURL(scriptId, parameters))
                    .header("Authorization", authorization)
                    .header("Content-Type", "application/json")
                    .post(requestBody);
            // Connect, write and read timeouts are each 600 seconds (10 minutes), which leaves
            // room for a body carrying up to ten Base64 JPEGs; they are set before the call is
            // enqueued.
            mClient.setConnectTimeout(600, TimeUnit.SECONDS);
            mClient.setWriteTimeout(600, TimeUnit.SECONDS);
            mClient.setReadTimeout(600, TimeUnit.SECONDS);
            mClient.newCall(builder.build()).enqueue(callback);
        }
        /**
         * Starts from the base address returned by Constants.server, appends four fixed path
         * segments, then script=scriptId and deploy=1, then any entries from parameters in the
         * map's iteration order; a null map adds nothing.
         */
        private HttpUrl APIURL(String scriptId, Map<String, String> parameters)
        {
            HttpUrl.Builder builder  = HttpUrl.parse(Constants.server("https://your-account-id.restlets.api.netsuite.com")).newBuilder()
                    .addPathSegment("app")
                    .addPathSegment("site")
                    .addPathSegment("hosting")
                    .addPathSegment("restlet.nl")
                    .addQueryParameter("script", scriptId)
                    .addQueryParameter("deploy", "1");
            if (parameters != null)
            {
                for (Map.Entry<String, String> entry : parameters.entrySet())
                {
                    builder.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            return builder.build();
        }
    }
    private void fun_DilogAddimage() {

        // A full-screen dialog holding the preview, the Done, clear and back controls;
        // txt_imgchoose, videoView and img_veh are kept in fields so onActivityResult can update
        // the preview later.
        dialogAddImaegVide = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialogAddImaegVide.setContentView(R.layout.dialog_addimage);
        TextView txt_done = (TextView) dialogAddImaegVide.findViewById(R.id.txt_done);
        txt_imgchoose = (TextView) dialogAddImaegVide.findViewById(R.id.txt_imgchoose);
         videoView = (VideoView) dialogAddImaegVide.findViewById(R.id.videoView);
        ImageView img_videorecord = (ImageView) dialogAddImaegVide.findViewById(R.id.img_videorecord);

        // Copies the stored image count ("1" to "10") into the label. Count "1" also shows the
        // upload button. Any other value, including an empty count, leaves the label as the layout
        // set it.
        if(readPref.getImageUploadCount().equalsIgnoreCase("1"))
        {
            fab_uploadimage.setVisibility(View.VISIBLE);
            txt_imgchoose.setText("1");
        }
        else if(readPref.getImageUploadCount().equalsIgnoreCase("2"))
        {
            txt_imgchoose.setText("2");
        }
        else if(readPref.getImageUploadCount().equalsIgnoreCase("3"))
        {
            txt_imgchoose.setText("3");
        }
        else if(readPref.getImageUploadCount().equalsIgnoreCase("4"))
        {
            txt_imgchoose.setText("4");
        }
        else if(readPref.getImageUploadCount().equalsIgnoreCase("5"))
        {
            txt_imgchoose.setText("5");
        }
        else if(readPref.getImageUploadCount().equalsIgnoreCase("6"))
        {
            txt_imgchoose.setText("6");
        }
        else if(readPref.getImageUploadCount().equalsIgnoreCase("7"))
        {
            txt_imgchoose.setText("7");
        }
        else if(readPref.getImageUploadCount().equalsIgnoreCase("8"))
        {
            txt_imgchoose.setText("8");
        }
        else if(readPref.getImageUploadCount().equalsIgnoreCase("9"))
        {
            txt_imgchoose.setText("9");
        }
        else if(readPref.getImageUploadCount().equalsIgnoreCase("10"))
        {
            txt_imgchoose.setText("10");
        }
        // Done always closes the dialog, and saves only when a photo was picked. The database is
        // written first so the slot fields are fresh, then the bitmap is appended and the adapter
        // is rebuilt around the larger list.
        txt_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogAddImaegVide.dismiss();
                if (rotatedBitmap != null) {

                    fun_updateDBRow();
                    listBeen.add(new ImageListBean(rotatedBitmap));
                    adapter = new ImageListAdapter(getActivity(), R.layout.imagelist_listing, listBeen);
                    gridView.setAdapter(adapter);
                    txt_noimage.setVisibility(View.GONE);
                }
            }
        });
        LinearLayout img_back = (LinearLayout) dialogAddImaegVide.findViewById(R.id.img_back);
         img_veh = (ImageView) dialogAddImaegVide.findViewById(R.id.img_veh);
        ImageView img_clear = (ImageView) dialogAddImaegVide.findViewById(R.id.img_clear);
        // Dropping rotatedBitmap makes a later Done save nothing.
        img_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_veh.setImageDrawable(null);
                rotatedBitmap = null;
            }
        });
        // Tapping the preview opens the source chooser unless the stored count is already "10",
        // which is the last slot.
        img_veh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickVideoview = false;
                if (readPref.getImageUploadCount().equalsIgnoreCase("10")) {
                    Constants.showToast(getActivity(), "You already selected maximum images");
                } else {

                    fun_DilogSelectImagePAth();
                }
            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dialogAddImaegVide.dismiss();
            }
        });
        dialogAddImaegVide.show();


    }

    /**
     * Writes the picked photo's file path into the first null slot and saves that slot's number as
     * the image count. For example, with slots 1 to 3 filled and slot 4 null, count becomes "4"
     * and the path goes into the fourth column. When all ten slots are filled, no branch matches
     * and nothing is written. With no stored row, the path is inserted as the first slot. Each
     * branch then calls fun_getAllImageCountFromDB, so the next add sees the new slot as filled.
     */
    private void fun_updateDBRow() {
        fab_uploadimage.setVisibility(View.VISIBLE);
        if(isAllImagefromDatabse)
        {
            if(imgeOneFrmDatabse!=null && imgeTwoFrmDatabse==null)
            {
                savePref.saveImageUploadCount("2");
                // getRealPathFromURI needs a MediaStore content URI here; onActivityResult makes
                // sure of that for camera shots by reinserting the photo.
                myDatabase.update_AllimageURI(readPref.getClickedOrderId(),imgeOneFrmDatabse,getRealPathFromURI(imageUri),bitmap3,bitmap4,bitmap5,bitmap6,bitmap7,bitmap8,bitmap9,bitmap10);
                fun_getAllImageCountFromDB();
            }
            else if(imgeOneFrmDatabse!=null && imgeTwoFrmDatabse!=null && imgeThreeFrmDatabse==null)
            {
                savePref.saveImageUploadCount("3");
                myDatabase.update_AllimageURI(readPref.getClickedOrderId(),imgeOneFrmDatabse,imgeTwoFrmDatabse,getRealPathFromURI(imageUri),bitmap4,bitmap5,bitmap6,bitmap7,bitmap8,bitmap9,bitmap10);
                fun_getAllImageCountFromDB();
            }
            else if(imgeOneFrmDatabse!=null && imgeTwoFrmDatabse!=null && imgeThreeFrmDatabse!=null && imgeFourFrmDatabse==null)
            {
                savePref.saveImageUploadCount("4");
                myDatabase.update_AllimageURI(readPref.getClickedOrderId(),imgeOneFrmDatabse,imgeTwoFrmDatabse,imgeThreeFrmDatabse,getRealPathFromURI(imageUri),bitmap5,bitmap6,bitmap7,bitmap8,bitmap9,bitmap10);
                fun_getAllImageCountFromDB();
            }
            else if(imgeOneFrmDatabse!=null && imgeTwoFrmDatabse!=null && imgeThreeFrmDatabse!=null && imgeFourFrmDatabse!=null && imgeFiveFrmDatabse==null)
            {
                savePref.saveImageUploadCount("5");
                myDatabase.update_AllimageURI(readPref.getClickedOrderId(),imgeOneFrmDatabse,imgeTwoFrmDatabse,imgeThreeFrmDatabse,imgeFourFrmDatabse,getRealPathFromURI(imageUri),bitmap6,bitmap7,bitmap8,bitmap9,bitmap10);
                fun_getAllImageCountFromDB();
            }
            else if(imgeOneFrmDatabse!=null && imgeTwoFrmDatabse!=null && imgeThreeFrmDatabse!=null && imgeFourFrmDatabse!=null && imgeFiveFrmDatabse!=null && imgeSixFrmDatabse==null)
            {
                savePref.saveImageUploadCount("6");
                myDatabase.update_AllimageURI(readPref.getClickedOrderId(),imgeOneFrmDatabse,imgeTwoFrmDatabse,imgeThreeFrmDatabse,imgeFourFrmDatabse,imgeFiveFrmDatabse,getRealPathFromURI(imageUri),bitmap7,bitmap8,bitmap9,bitmap10);
                fun_getAllImageCountFromDB();
            }
            else if(imgeOneFrmDatabse!=null && imgeTwoFrmDatabse!=null && imgeThreeFrmDatabse!=null && imgeFourFrmDatabse!=null && imgeFiveFrmDatabse!=null && imgeSixFrmDatabse!=null && imgeSevenFrmDatabse==null)
            {
                savePref.saveImageUploadCount("7");
                myDatabase.update_AllimageURI(readPref.getClickedOrderId(),imgeOneFrmDatabse,imgeTwoFrmDatabse,imgeThreeFrmDatabse,imgeFourFrmDatabse,imgeFiveFrmDatabse,imgeSixFrmDatabse,getRealPathFromURI(imageUri),bitmap8,bitmap9,bitmap10);
                fun_getAllImageCountFromDB();
            }
            else if(imgeOneFrmDatabse!=null && imgeTwoFrmDatabse!=null && imgeThreeFrmDatabse!=null && imgeFourFrmDatabse!=null && imgeFiveFrmDatabse!=null && imgeSixFrmDatabse!=null && imgeSevenFrmDatabse!=null && imgeEightFrmDatabse==null)
            {
                savePref.saveImageUploadCount("8");
                myDatabase.update_AllimageURI(readPref.getClickedOrderId(),imgeOneFrmDatabse,imgeTwoFrmDatabse,imgeThreeFrmDatabse,imgeFourFrmDatabse,imgeFiveFrmDatabse,imgeSixFrmDatabse,imgeSevenFrmDatabse,getRealPathFromURI(imageUri),bitmap9,bitmap10);
                fun_getAllImageCountFromDB();
            }
            else if(imgeOneFrmDatabse!=null && imgeTwoFrmDatabse!=null && imgeThreeFrmDatabse!=null && imgeFourFrmDatabse!=null && imgeFiveFrmDatabse!=null && imgeSixFrmDatabse!=null && imgeSevenFrmDatabse!=null && imgeEightFrmDatabse!=null && imgeNineFrmDatabse==null)
            {
                savePref.saveImageUploadCount("9");
                myDatabase.update_AllimageURI(readPref.getClickedOrderId(),imgeOneFrmDatabse,imgeTwoFrmDatabse,imgeThreeFrmDatabse,imgeFourFrmDatabse,imgeFiveFrmDatabse,imgeSixFrmDatabse,imgeSevenFrmDatabse,imgeEightFrmDatabse,getRealPathFromURI(imageUri),bitmap10);
                fun_getAllImageCountFromDB();
            }
            else if(imgeOneFrmDatabse!=null && imgeTwoFrmDatabse!=null && imgeThreeFrmDatabse!=null && imgeFourFrmDatabse!=null && imgeFiveFrmDatabse!=null && imgeSixFrmDatabse!=null && imgeSevenFrmDatabse!=null && imgeEightFrmDatabse!=null && imgeNineFrmDatabse!=null && imgeTenFrmDatabse==null)
            {
                savePref.saveImageUploadCount("10");
                myDatabase.update_AllimageURI(readPref.getClickedOrderId(),imgeOneFrmDatabse,imgeTwoFrmDatabse,imgeThreeFrmDatabse,imgeFourFrmDatabse,imgeFiveFrmDatabse,imgeSixFrmDatabse,imgeSevenFrmDatabse,imgeEightFrmDatabse,imgeNineFrmDatabse,getRealPathFromURI(imageUri));
                fun_getAllImageCountFromDB();
            }
        }
        else
        {
            savePref.saveImageUploadCount("1");
            myDatabase.insert_AllimageURI(readPref.getClickedOrderId(),getRealPathFromURI(imageUri),bitmap2,bitmap3,bitmap4,bitmap5,bitmap6,bitmap7,bitmap8,bitmap9,bitmap10);
            fun_getAllImageCountFromDB();
        }
    }

    private void fun_DilogSelectImagePAth() {
        // Small chooser dialog; each option starts the matching intent and then closes the
        // chooser.
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.diloag_selectimage);
        LinearLayout lin_gallery = (LinearLayout) dialog.findViewById(R.id.lin_gallery);
        LinearLayout lin_camera = (LinearLayout) dialog.findViewById(R.id.lin_camera);
        lin_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                galleryimage();
                dialog.dismiss();
            }
        });

        lin_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                cameraimage();
                dialog.dismiss();
            }
        });

        dialog.show();


    }

    /**
     * Opens the system picker on external images; the result returns through onActivityResult with
     * RESULT_LOAD_IMG.
     */
    public void galleryimage() {
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, RESULT_LOAD_IMG);
    }

    public void cameraimage() {
        // Allows passing a file:// URI to the camera app on API 24+
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            try{
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Every capture is written to the same fixed file and overwrites the previous one; the
        // camera branch of onActivityResult reads it back from that path.
        Uri uri = Uri.parse("file:///sdcard/vehphoto.jpg");
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(takePictureIntent, CAMERA_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Gallery branch: a result without data is ignored. For a pick, data.getData() is set
            // and the action is null, so getPickImageResultUri returns the picked URI.
            if (requestCode == RESULT_LOAD_IMG && resultCode == Activity.RESULT_OK && null != data) {

                imageUri = getPickImageResultUri(data);

                try {
                    // The bitmap is loaded before the permission check; when it fails the method
                    // returns and the preview and rotatedBitmap stay as they were.
                    select_pic = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imageUri);

                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                boolean requirePermissions = false;
                // On API 23+ without read permission, and when opening the URI fails with an errno
                // cause, the URI is kept in mCropImageUri and permission is requested; the preview
                // is skipped for this result.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) !=
                                PackageManager.PERMISSION_GRANTED && isUriRequiresPermissions(imageUri)) {

                    requirePermissions = true;
                    mCropImageUri = imageUri;
                    requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 0);

                }
                if (!requirePermissions) {
                    // getOrientation reads degrees from MediaStore; fun_RotateAngelImage also
                    // stores the result in rotatedBitmap, and that is what Done saves.
                    int orientation = getOrientation(imageUri); //call function for get orination
                    Bitmap finalBitmap = fun_RotateAngelImage(orientation,select_pic);    // call function for Rotate image according to its orination
                    img_veh.setImageBitmap(finalBitmap);

                }
            }
            // Camera branch: the photo is read from the fixed file given as EXTRA_OUTPUT, and its
            // rotation comes from the file's EXIF tag instead of MediaStore.
            if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {

                File file = new File(Environment.getExternalStorageDirectory().getPath(), "vehphoto.jpg");
                imageUri = Uri.fromFile(file);

            try {

                select_pic = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imageUri);
                Bitmap finalBitmap = Exex(imageUri, select_pic);    // call function for Rotate image according to its orination

                img_veh.setImageBitmap(finalBitmap);
                // The rotated shot is inserted into MediaStore and imageUri is replaced with the
                // new content URI, so getRealPathFromURI can later look up its DATA path.
                imageUri = getImageUri(finalBitmap);  // get bitmap to uri

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    } catch(
    Exception e
    )

    {
        e.printStackTrace();
    }


}

    /**
     * Runs four database steps in order: get checklist text (live tab or stored row), part values,
     * recommendation text (live tab or stored row); then rewrite the submit row; then load the
     * stored image paths into the list and grid. Each loop keeps the values of the last row in the
     * cursor.
     */
    private void fun_chkDatabseAndUpdate() {

        Cursor cursor = null,cursor1=null;
        // Finds the inspection tab by the tag the activity reports. If the tab is missing, the
        // cast or a field access throws and the catch reads the same values from the stored submit
        // row instead.
        try { String TabOfFragmentCheck = ((VehicleDetailFragmentActivity) getActivity()).getTabFragmentCheck();

        final InspectionFragment TabOfFragmentChecklist = (InspectionFragment) getActivity().getSupportFragmentManager().findFragmentByTag(TabOfFragmentCheck);
        tirelist_comma = TabOfFragmentChecklist.getTires_comma_datafromList();
        brakelist_comma = TabOfFragmentChecklist.getBrakes_comma_datafromList();
        interiolist_comma = TabOfFragmentChecklist.getInterior_comma_datafromList();
        exteriorlist_comma = TabOfFragmentChecklist.getExterior_comma_datafromList();
        generallist_comma = TabOfFragmentChecklist.getGeneral_comma_datafromList();
        underhood_comma = TabOfFragmentChecklist.getUnderhood_comma_datafromList();
            inspec_comnts=TabOfFragmentChecklist.inspec_comments.getText().toString();
        cursor = myDatabase.getSubmitdata(readPref.getClickedOrderId());
        int countt = cursor.getCount();
        if (countt != 0) {
            if (cursor.moveToFirst()) {
                do {


                    finalsubmit = (cursor.getString(cursor.getColumnIndex("finalsubmit")));
                    jobid_db = (cursor.getString(cursor.getColumnIndex("jobid")));


                } while (cursor.moveToNext());
            }
        }
        cursor.close();
    }
        catch (Exception e)
        {
            // Inspection tab not available: fall back to the stored values
            cursor1 = myDatabase.getSubmitdata(readPref.getClickedOrderId());
            int countt = cursor1.getCount();
            if (countt != 0) {
                if (cursor1.moveToFirst()) {
                    do {


                        finalsubmit = (cursor1.getString(cursor1.getColumnIndex("finalsubmit")));
                        jobid_db = (cursor1.getString(cursor1.getColumnIndex("jobid")));

                        tirelist_comma = (cursor1.getString(cursor1.getColumnIndex("tirescheck")));
                        brakelist_comma = (cursor1.getString(cursor1.getColumnIndex("breakscheck")));
                        interiolist_comma = (cursor1.getString(cursor1.getColumnIndex("interiorcheck")));
                        exteriorlist_comma = (cursor1.getString(cursor1.getColumnIndex("exteriorcheck")));
                        generallist_comma = (cursor1.getString(cursor1.getColumnIndex("genralcheck")));
                        underhood_comma = (cursor1.getString(cursor1.getColumnIndex("underhoodcheck")));
                        inspec_comnts=(cursor1.getString(cursor1.getColumnIndex("inspeccomnts")));

                    } while (cursor1.moveToNext());
                }
            }
            cursor1.close();
            e.printStackTrace();
        }
        // Any failure here is ignored and leaves the part fields at their earlier values, "" at
        // first.
        try {

            cursor = myDatabase.getSubmitdata(readPref.getClickedOrderId());
            if (cursor.getCount() != 0) {
                if (cursor.moveToFirst()) {
                    do {
                        partId_fromDatabse = (cursor.getString(cursor.getColumnIndex("partid")));
                        part_reqsQuan_fromDatabse = (cursor.getString(cursor.getColumnIndex("partreqsquan")));

                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
        }
        catch (Exception e)
        {

        }
        try {
            // Finds the recommendation tab the same way; when it is not present, the catch reads
            // recomdationtext from the submit row.
            String TabOfFragmentRecom = ((VehicleDetailFragmentActivity) getActivity()).getTabRecomdation();

             RecomdationFragment TabOfFragmentrecom = (RecomdationFragment) getActivity().getSupportFragmentManager().findFragmentByTag(TabOfFragmentRecom);
            reomdation_text=TabOfFragmentrecom.edit_techcmnts.getText().toString();

        }
        catch (Exception e)
        {
            // Recommendation tab not available: fall back to the stored value
            cursor1 = myDatabase.getSubmitdata(readPref.getClickedOrderId());
            if (cursor1.getCount() != 0) {
                if (cursor1.moveToFirst()) {
                    do {

                        reomdation_text = (cursor1.getString(cursor1.getColumnIndex("recomdationtext")));

                    } while (cursor1.moveToNext());
                }
            }
            cursor1.close();
            e.printStackTrace();
        }


        // Writes the gathered values back to the order's submit row; the columns given as "" are
        // blanked on each view creation.
        myDatabase.updateRowofSubmitdta(readPref.getClickedOrderId(),"", "",tirelist_comma, "", brakelist_comma, interiolist_comma, exteriorlist_comma, generallist_comma, underhood_comma, "",partId_fromDatabse,part_reqsQuan_fromDatabse,inspec_comnts,"",finalsubmit,jobid_db,reomdation_text,sign_img,sign_img);
        try {

            // Reloads the ten slot paths; finding any row sets isAllImagefromDatabse, which later
            // selects update over insert.
            cursor = myDatabase.getAllImageURI(readPref.getClickedOrderId());
            if (cursor.getCount() != 0) {
                if (cursor.moveToFirst()) {
                    do {
                        isAllImagefromDatabse = true;
                        imgeOneFrmDatabse = (cursor.getString(cursor.getColumnIndex("imageone")));
                        imgeTwoFrmDatabse = (cursor.getString(cursor.getColumnIndex("imagetwo")));
                        imgeThreeFrmDatabse = (cursor.getString(cursor.getColumnIndex("imagethree")));
                        imgeFourFrmDatabse = (cursor.getString(cursor.getColumnIndex("imagefour")));
                        imgeFiveFrmDatabse = (cursor.getString(cursor.getColumnIndex("imagefive")));
                        imgeSixFrmDatabse = (cursor.getString(cursor.getColumnIndex("imagesix")));
                        imgeSevenFrmDatabse = (cursor.getString(cursor.getColumnIndex("imageseven")));
                        imgeEightFrmDatabse = (cursor.getString(cursor.getColumnIndex("imageeight")));
                        imgeNineFrmDatabse = (cursor.getString(cursor.getColumnIndex("imagenine")));
                        imgeTenFrmDatabse = (cursor.getString(cursor.getColumnIndex("imageften")));

                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
            // Each non-null slot is decoded from its file path and appended in slot order, and the
            // count is set to the number of the last non-null slot. For example, slots 1, 2 and 4
            // filled give a list of 3 and a count of "4".
            if (isAllImagefromDatabse) {
                progressBar.setVisibility(View.GONE);
                fab_uploadimage.setVisibility(View.VISIBLE);
                if (imgeOneFrmDatabse != null) {
                    savePref.saveImageUploadCount("1");
                    listBeen.add(new ImageListBean(StringToBitMap(imgeOneFrmDatabse)));
                }
                if (imgeTwoFrmDatabse != null) {
                    savePref.saveImageUploadCount("2");
                    listBeen.add(new ImageListBean(StringToBitMap(imgeTwoFrmDatabse)));
                }
                if (imgeThreeFrmDatabse != null) {
                    savePref.saveImageUploadCount("3");
                    listBeen.add(new ImageListBean(StringToBitMap(imgeThreeFrmDatabse)));
                }
                if (imgeFourFrmDatabse != null) {
                    savePref.saveImageUploadCount("4");
                    listBeen.add(new ImageListBean(StringToBitMap(imgeFourFrmDatabse)));
                }
                if (imgeFiveFrmDatabse != null) {
                    savePref.saveImageUploadCount("5");
                    listBeen.add(new ImageListBean(StringToBitMap(imgeFiveFrmDatabse)));
                }
                if (imgeSixFrmDatabse != null) {
                    savePref.saveImageUploadCount("6");
                    listBeen.add(new ImageListBean(StringToBitMap(imgeSixFrmDatabse)));
                }
                if (imgeSevenFrmDatabse != null) {
                    savePref.saveImageUploadCount("7");
                    listBeen.add(new ImageListBean(StringToBitMap(imgeSevenFrmDatabse)));
                }
                if (imgeEightFrmDatabse != null) {
                    savePref.saveImageUploadCount("8");
                    listBeen.add(new ImageListBean(StringToBitMap(imgeEightFrmDatabse)));
                }
                if (imgeNineFrmDatabse != null) {
                    savePref.saveImageUploadCount("9");
                    listBeen.add(new ImageListBean(StringToBitMap(imgeNineFrmDatabse)));
                }
                if (imgeTenFrmDatabse != null) {
                    savePref.saveImageUploadCount("10");
                    listBeen.add(new ImageListBean(StringToBitMap(imgeTenFrmDatabse)));
                }
                // The grid is shown only when at least one slot produced an entry; otherwise the
                // empty-state text stays visible.
                if (listBeen.size() > 0) {
                    txt_noimage.setVisibility(View.GONE);
                    adapter = new ImageListAdapter(getActivity(), R.layout.imagelist_listing, listBeen);
                    gridView.setAdapter(adapter);
                } else {
                    txt_noimage.setVisibility(View.VISIBLE);
                }

            } else {
                txt_noimage.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception e)
        {

            e.printStackTrace();
        }
    }
    /**
     * Refreshes the ten cached slot fields from the database after a write, so fun_updateDBRow's
     * null checks match the stored row. Any error is only logged and leaves the fields as they
     * were.
     */
    private void fun_getAllImageCountFromDB() {
        try {
            Cursor cursor = myDatabase.getAllImageURI(readPref.getClickedOrderId());
            int countt = cursor.getCount();
            if (countt != 0) {
                if (cursor.moveToFirst()) {
                    do {
                        isAllImagefromDatabse = true;
                        imgeOneFrmDatabse = (cursor.getString(cursor.getColumnIndex("imageone")));
                        imgeTwoFrmDatabse = (cursor.getString(cursor.getColumnIndex("imagetwo")));
                        imgeThreeFrmDatabse = (cursor.getString(cursor.getColumnIndex("imagethree")));
                        imgeFourFrmDatabse = (cursor.getString(cursor.getColumnIndex("imagefour")));
                        imgeFiveFrmDatabse = (cursor.getString(cursor.getColumnIndex("imagefive")));
                        imgeSixFrmDatabse = (cursor.getString(cursor.getColumnIndex("imagesix")));
                        imgeSevenFrmDatabse = (cursor.getString(cursor.getColumnIndex("imageseven")));
                        imgeEightFrmDatabse = (cursor.getString(cursor.getColumnIndex("imageeight")));
                        imgeNineFrmDatabse = (cursor.getString(cursor.getColumnIndex("imagenine")));
                        imgeTenFrmDatabse = (cursor.getString(cursor.getColumnIndex("imageften")));

                    } while (cursor.moveToNext());
                }

                // Runs only when a row was found; the cursor is closed after it either way.
                myDatabase.close();
            }
            cursor.close();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Asks the content resolver for the DATA column of contentUri and returns the first row's
     * value; the cursor is closed in finally whether or not that succeeds.
     */
    public String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor =getActivity().getContentResolver().query(contentUri, proj, null, null, null);

            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
    /**
     * Compresses the bitmap to JPEG at quality 100 into a byte stream, then inserts it into
     * MediaStore with the title "Title" and returns the content URI string from that insert as a
     * Uri.
     */
    public Uri getImageUri(Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(getActivity().getContentResolver() , inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Treats a missing data intent or missing data URI as a camera result and returns the
     * cache-file URI from getCaptureImageOutputUri. Otherwise it is a camera result only when the
     * action is ACTION_IMAGE_CAPTURE. For example, a gallery pick with a URI and no action returns
     * data.getData().
     */
    public Uri getPickImageResultUri(Intent data) {
        boolean isCamera = true;
        if (data != null && data.getData() != null) {
            String action = data.getAction();
            isCamera = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
        }
        return isCamera ? getCaptureImageOutputUri() : data.getData();
    }

    /**
     * Tests access by opening and closing a stream. Only a FileNotFoundException whose cause is an
     * ErrnoException counts as needing permission; success or any other error returns false.
     */
    public boolean isUriRequiresPermissions(Uri uri) {
        try {
            ContentResolver resolver =getActivity().getContentResolver();
            InputStream stream = resolver.openInputStream(uri);
            stream.close();
            return false;
        } catch (FileNotFoundException e) {
            if (e.getCause() instanceof ErrnoException) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Returns a file URI named pickImageResult.jpeg in the app's external cache, or null when that
     * directory is not available.
     */
    private Uri getCaptureImageOutputUri() {
        Uri outputFileUri = null;
        File getImage = getActivity().getExternalCacheDir();
        if (getImage != null) {
            outputFileUri = Uri.fromFile(new File(getImage.getPath(), "pickImageResult.jpeg"));
        }
        return outputFileUri;
    }

    /**
     * Returns the MediaStore orientation in degrees. It returns -1 when the query gives anything
     * other than exactly one row and 0 when the query returns no cursor; fun_RotateAngelImage
     * leaves both values unrotated.
     */
    private int getOrientation(Uri photoUri) {

        Cursor cursor = getActivity().getContentResolver().query(photoUri,
                new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);

        if (cursor != null) {
            if (cursor.getCount() != 1) {
                cursor.close();
                return -1;
            }

            cursor.moveToFirst();
            int orientation = cursor.getInt(0);
            cursor.close();
            cursor = null;
            return orientation;
        }

        return 0;
    }
    /**
     * Reads the EXIF orientation tag from the URI's file path and maps ROTATE_90, ROTATE_180 and
     * ROTATE_270 to those angles. Any other tag, including UNDEFINED, returns the bitmap
     * unchanged. The result is also stored in rotatedBitmap, so Done will save it.
     */
    private Bitmap Exex(Uri photoUri, Bitmap bitmap) {

        ExifInterface ei = null;
        try {
            ei = new ExifInterface(photoUri.getPath());
        } catch (IOException e) {
            e.printStackTrace();
        }


        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        switch (orientation) {

            case ExifInterface.ORIENTATION_ROTATE_90:
                rotatedBitmap = rotateImage(bitmap, 90);
                break;

            case ExifInterface.ORIENTATION_ROTATE_180:
                rotatedBitmap = rotateImage(bitmap, 180);
                break;

            case ExifInterface.ORIENTATION_ROTATE_270:
                rotatedBitmap = rotateImage(bitmap, 270);
                break;

            default:
                rotatedBitmap =bitmap;
        }
        return rotatedBitmap;
    }


    /**
     * Uses a degree value from getOrientation; only 90, 180 and 270 rotate. For example, 0 or -1
     * keeps the bitmap as it is. Like Exex, it also assigns rotatedBitmap.
     */
    private Bitmap fun_RotateAngelImage(int orination, Bitmap bitmap) {

        switch (orination) {

            case 90:
                rotatedBitmap=rotateImage(bitmap, 90);

                break;

            case 180:
                rotatedBitmap=rotateImage(bitmap, 180);

                break;

            case 270:
                rotatedBitmap=rotateImage(bitmap, 270);

                break;

            default:

                rotatedBitmap = bitmap;

        }
        return rotatedBitmap;

    }


    /**
     * Builds a rotation matrix and copies the whole source through it with filtering on; 90 or 270
     * swaps the dimensions, so a 4000x3000 bitmap becomes 3000x4000.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    /**
     * @param bitmap is image which we want to get byte array
     * @return return byte array
     */
    public byte[] fun_getBytes(Bitmap bitmap) {

        // Encodes the bitmap as JPEG at quality 100 and returns the bytes.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * Decodes the whole byte array into a bitmap at full size.
     */
    public Bitmap fun_getBitmap(byte[] image) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 4;

        return BitmapFactory.decodeByteArray(image, 0, image.length);

    }

    /**
     * Encodes at JPEG quality 70, then to Base64 with NO_WRAP so the value is one line inside the
     * JSON body. Any failure, such as a null bitmap, is caught and returns "".
     */
    public String fun_BitmapToString(Bitmap bitmap) {

        String imgString = "";
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
            byte[] imgByte = stream.toByteArray();
            imgString = Base64.encodeToString(imgByte, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imgString;

    }

    // Loads the bitmap from the stored file path
    public Bitmap StringToBitMap(String filePath) {
        // BitmapFactory.decodeFile returns null for an unreadable or missing file; that null is
        // returned and stored in the list entry as it is.
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(filePath);

        } catch (Exception e) {

        }
        return bitmap;
    }
}
