/*
 * Shows a grid of up to ten photos attached to the currently clicked order and lets the user add
 * one photo at a time, from the gallery or the camera, in a full-screen dialog. Each confirmed
 * photo is stored as a JPEG blob in the first empty image column of a local database row for that
 * order. When the view is created, fun_chkDatabseAndUpdate copies checklist, parts and
 * recommendation values from sibling tabs (or from the database when those tabs can't be read)
 * back into the submit row, then loads the stored blobs into the grid. The upload button posts all
 * ten image slots as Base64 strings in one JSON body through OkHttp, and the server's Message is
 * shown as a toast. The imgeXFrmDatabse arrays mirror the database row, the stringImgNDb fields
 * hold the upload text, rotatedBitmap holds the photo waiting in the dialog, and a saved
 * preference count records the highest filled slot.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import bean.ImageListBean;

import bgtask.BackgroundTaskNoDilog;
import bgtask.BackgroundTaskResult;

import com.edmodo.cropper.CropImageView;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pte_18.com.volvoasiadevlop.R;
import pte_18.com.volvoasiadevlop.VehicleDetailFragmentActivity;

import sharedpref.ReadPref;
import sharedpref.SavePref;

import util.Constants;

public class ImageFragment extends Fragment {
    /**
     * Root view inflated in onCreateView; every later findViewById for the fragment's own widgets
     * goes through it.
     */
    View view;
    SavePref savePref;
    ReadPref readPref;
    GridView gridView;
    ProgressBar progressBar;
    /**
     * Backing list for the grid adapter; items are appended in slot order on load and one per
     * confirmed photo when Done is tapped.
     */
    ArrayList<ImageListBean> listBeen;
    ImageListBean bean;
    ImageListAdapter adapter;
    FloatingActionButton fab_uploadimage;
    TextView txt_imgchoose, txt_noimage;
    ImageView img_veh,img_play;
    Dialog dialogAddImaegVide;
    /**
     * Request code for the gallery pick; onActivityResult tells the gallery, camera and video
     * results apart by these three codes.
     */
    private static int RESULT_LOAD_IMG = 0;
    private static int CAMERA_REQUEST = 2;
    /**
     * Photo pending in the add dialog, set as a side effect of Exex and fun_RotateAngelImage; Done
     * saves it only when it is non-null, so it is cleared when the dialog opens and when the clear
     * icon is tapped.
     */
    Bitmap rotatedBitmap;
    /**
     * Bitmap decoded as-is from the picked or captured URI, before any orientation fix is applied.
     */
    Bitmap select_pic;
    private static final int VIDEO_CAPTURE = 101;
    VideoView videoView,videoViewmain;
    /**
     * URI of the last picked or captured image; fun_Dilog_CropImage reads it again to find the
     * orientation, so it must be set before that dialog opens.
     */
    Uri imageUri;
    /**
     * Holds the picked URI while a storage-read permission request is outstanding.
     */
    Uri mCropImageUri;
    MyDatabase myDatabase;
    /**
     * Copies of the ten image columns of this order's database row; null means that slot is empty,
     * and fun_updateDBRow writes into the first null slot.
     */
    byte[] imgeOneFrmDatabse, imgeTwoFrmDatabse, imgeThreeFrmDatabse, imgeFourFrmDatabse, imgeFiveFrmDatabse,
            imgeSixFrmDatabse, imgeSevenFrmDatabse, imgeEightFrmDatabse, imgeNineFrmDatabse, imgeTenFrmDatabse;
    /**
     * Passed as the values of the columns after the new slot in insert and update calls; nothing
     * in this class assigns them, so those columns are written with null.
     */
    byte[] bitmap2, bitmap3, bitmap4, bitmap5, bitmap6, bitmap7, bitmap8, bitmap9, bitmap10;
    /**
     * Passed twice to updateRowofSubmitdta; it is not assigned in this class, so both of those
     * arguments are null.
     */
    byte[] sign_img;
    /**
     * Values gathered from the other tabs or from the submit row, then written back together by
     * updateRowofSubmitdta in fun_chkDatabseAndUpdate.
     */
    String partId_fromDatabse = "", part_reqsQuan_fromDatabse = "", tirelist_comma = "", brakelist_comma = "",
            interiolist_comma = "", exteriorlist_comma = "", generallist_comma = "", underhood_comma = "",
            inspec_comnts = "", reomdation_text = "";
    /**
     * isAllImagefromDatabse turns true once an image row for the order has been read, and selects
     * update rather than insert in fun_updateDBRow; clickVideoview is set true by the record icon
     * and false by the image tap.
     */
    boolean isAllImagefromDatabse = false, clickVideoview = false;
    /**
     * Base64 JPEG text per slot, empty while the slot is empty; these become equipmentImage1 to
     * equipmentImage10 in the upload body. finalsubmit and jobid_db are read from the submit row
     * and written back unchanged.
     */
    String stringImg1Db = "",stringImg2Db = "",stringImg3Db = "",stringImg4Db = "",stringImg5Db = "",stringImg6Db = "",
            stringImg7Db = "",stringImg8Db = "",stringImg9Db = "",stringImg10Db = "",finalsubmit = "",jobid_db = "";
    RelativeLayout rel_video,rel_Novideo;
    MediaController mediaController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is attached by the fragment manager, hence attachToRoot is false.
        view = inflater.inflate(R.layout.image_fragment, container, false);
        savePref = new SavePref(getActivity());
        readPref = new ReadPref(getActivity());
        myDatabase = new MyDatabase(getActivity());
        listBeen = new ArrayList<>();
        FloatingActionButton fab_addimage = (FloatingActionButton) view.findViewById(R.id.fab_addimage);
        fab_uploadimage = (FloatingActionButton) view.findViewById(R.id.fab_uploadimage);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        // Hidden at start; only funCall_Api shows it and its result handler hides it again.
        progressBar.setVisibility(View.GONE);
        gridView = (GridView) view.findViewById(R.id.gridview);
        txt_noimage = (TextView) view.findViewById(R.id.txt_noimage);
        rel_video = (RelativeLayout) view.findViewById(R.id.rel_video);
        rel_Novideo = (RelativeLayout) view.findViewById(R.id.rel_Novideo);
        img_play = (ImageView) view.findViewById(R.id.img_play);
        videoViewmain = (VideoView) view.findViewById(R.id.videoViewmain);
        mediaController=new MediaController(getActivity());
        // When playback ends the play overlay is shown again so the user can restart the video.
        MediaPlayer.OnCompletionListener completionListener =new MediaPlayer.OnCompletionListener(){
            public void onCompletion(MediaPlayer mp) {
                img_play.setVisibility(View.VISIBLE);
            }
        };
        videoViewmain.setOnCompletionListener( completionListener );
        img_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the overlay first keeps it from covering the video while it plays.
                img_play.setVisibility(View.GONE);
                videoViewmain.start();
            }
        });
        fab_addimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset so that Done in the new dialog cannot save a photo chosen in an earlier
                // dialog a second time.
                rotatedBitmap = null;
                fun_DilogAddimage();
            }
        });
        fab_uploadimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Creating the object is enough: its constructor shows a progress dialog and
                // queues the upload, and the reply arrives in webResult_submitimage.
                new BgPostSubmitImages(webResult_submitimage);
            }
        });
        ((VehicleDetailFragmentActivity) getActivity()).setTabFragmentGalery(getTag());
        // Runs after all views are bound because it sets the grid adapter and toggles the upload
        // button and the empty-state label.
        fun_chkDatabseAndUpdate();
        return view;
    }
    /*update data in submit webservice*/
    BackgroundTaskResult webResult_submitimage = new BackgroundTaskResult() {
        @Override
        public void webResult(String result) {
            // An empty string is the failure signal produced by submitDataOnServer.
            if (!result.equalsIgnoreCase("")) {
                parse_submitimage(result);
            } else {
                showToast("Please try again");
            }
        }
    };

    /**
     * Both Status values lead to a toast of Message; optString returns an empty string for a
     * missing key, so a reply without Message shows an empty toast, and malformed JSON is only
     * logged with no toast.
     */
    private void parse_submitimage(String result) {
        try {
            JSONObject jobj = new JSONObject(result);
            if (jobj.optString("Status").equalsIgnoreCase("Pass")) {
                showToast(jobj.optString("Message"));
            } else {
                showToast(jobj.optString("Message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts to the UI thread because the upload callbacks arrive on a background thread, where a
     * toast cannot be shown directly.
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
    public void onResume() {
        super.onResume();
    }

    /*check uri are available or not*/
    public boolean checkURIResource(File file) {
        // Reports only whether the file exists on disk.
        return file.exists();
    }

    /*form URL to call API*/
    private void funCall_Api() {
        // Shows the spinner, then builds a query URL from the script id, deploy flag, clicked
        // order id and equipment id in preferences and hands it, with the saved email and
        // password, to BackgroundTaskNoDilog, whose result comes back through webResult.
        progressBar.setVisibility(View.VISIBLE);
        BackgroundTaskNoDilog bg = new BackgroundTaskNoDilog(Constants.URL
                + "script=562"
                + "&deploy=1&orderId=" + readPref.getClickedOrderId() + "&EquipmentId=" + readPref.getClickEquipid(), getActivity(),
                readPref.getCustomerEmail(), readPref.getCustomerPass(), webResult);
        bg.execute();
    }

    /*get web result by webservice*/
    BackgroundTaskResult webResult = new BackgroundTaskResult() {
        @Override
        public void webResult(String result) {
            // A non-empty reply is first cached in preferences through saveImagelist and then
            // parsed; the spinner is hidden in both branches.
            if (!result.equalsIgnoreCase("")) {
                progressBar.setVisibility(View.GONE);
                savePref.saveImagelist(result);
                parse(result);
            } else {
                progressBar.setVisibility(View.GONE);
                Constants.showToast(getActivity(), getActivity().getResources().getString(R.string.please_try_again));
            }
        }
    };

    /*parsing images and perform show images in grid*/
    private void parse(String result) {
        try {
            // getJSONArray throws when ImageHistoryList is missing; the catch only logs, and the
            // empty-state check after it still runs.
            JSONObject jObj = new JSONObject(result);
                JSONArray jsonArray = jObj.getJSONArray("ImageHistoryList");
                if (jsonArray.length() > 0) {
                    txt_noimage.setVisibility(View.GONE);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject innerobj = jsonArray.getJSONObject(i);
                        if (innerobj.optString("Status").equalsIgnoreCase("Pass")) {
                        }
                    }
                    // An existing adapter is refreshed with notifyDataSetChanged; only the first
                    // time is a new adapter created and attached.
                    if (listBeen.size() > 0) {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter = new ImageListAdapter(getActivity(), R.layout.imagelist_listing, listBeen);
                            gridView.setAdapter(adapter);
                        }
                    }
                }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Outside the try so the empty-state label matches listBeen even when the reply could not
        // be parsed.
        if (listBeen.size() > 0) {
            txt_noimage.setVisibility(View.GONE);
        } else {
            txt_noimage.setVisibility(View.VISIBLE);
        }
    }

    private void fun_DilogAddimage() {
        // A new full-screen dialog is built on each tap; txt_imgchoose, videoView and img_veh are
        // reassigned to this dialog's views, so later activity results draw into the most recent
        // dialog.
        dialogAddImaegVide = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialogAddImaegVide.setContentView(R.layout.dialog_addimage);
        TextView txt_done = (TextView) dialogAddImaegVide.findViewById(R.id.txt_done);
        txt_imgchoose = (TextView) dialogAddImaegVide.findViewById(R.id.txt_imgchoose);
        videoView = (VideoView) dialogAddImaegVide.findViewById(R.id.videoView);
        ImageView img_videorecord = (ImageView) dialogAddImaegVide.findViewById(R.id.img_videorecord);
        // Shows the stored slot count, from "1" to "10", in the dialog; any other value, such as
        // the empty string saved when no image row exists, leaves the label's layout text. For "1"
        // the upload button is also revealed.
        if (readPref.getImageUploadCount().equalsIgnoreCase("1")) {
            fab_uploadimage.setVisibility(View.VISIBLE);
            txt_imgchoose.setText("1");
        } else if (readPref.getImageUploadCount().equalsIgnoreCase("2")) {
            txt_imgchoose.setText("2");
        } else if (readPref.getImageUploadCount().equalsIgnoreCase("3")) {
            txt_imgchoose.setText("3");
        } else if (readPref.getImageUploadCount().equalsIgnoreCase("4")) {
            txt_imgchoose.setText("4");
        } else if (readPref.getImageUploadCount().equalsIgnoreCase("5")) {
            txt_imgchoose.setText("5");
        } else if (readPref.getImageUploadCount().equalsIgnoreCase("6")) {
            txt_imgchoose.setText("6");
        } else if (readPref.getImageUploadCount().equalsIgnoreCase("7")) {
            txt_imgchoose.setText("7");
        } else if (readPref.getImageUploadCount().equalsIgnoreCase("8")) {
            txt_imgchoose.setText("8");
        } else if (readPref.getImageUploadCount().equalsIgnoreCase("9")) {
            txt_imgchoose.setText("9");
        } else if (readPref.getImageUploadCount().equalsIgnoreCase("10")) {
            txt_imgchoose.setText("10");
        }

        // Done dismisses the dialog and, only when a photo is pending, stores it and shows it in
        // the grid.
        txt_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogAddImaegVide.dismiss();
                if (rotatedBitmap != null) {
                    // The database write comes before the list change because fun_updateDBRow
                    // picks the slot from the current imgeXFrmDatabse values and then reloads
                    // them.
                    fun_updateDBRow();
                    listBeen.add(new ImageListBean(rotatedBitmap));
                    // A fresh adapter is built over the same list so the grid redraws with the new
                    // item.
                    adapter = new ImageListAdapter(getActivity(), R.layout.imagelist_listing, listBeen);
                    gridView.setAdapter(adapter);
                    txt_noimage.setVisibility(View.GONE);
                }
            }
        });
        LinearLayout img_back = (LinearLayout) dialogAddImaegVide.findViewById(R.id.img_back);
        img_veh = (ImageView) dialogAddImaegVide.findViewById(R.id.img_veh);
        ImageView img_clear = (ImageView) dialogAddImaegVide.findViewById(R.id.img_clear);
        // Clearing drops the pending photo, so a following Done saves nothing.
        img_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_veh.setImageDrawable(null);
                rotatedBitmap = null;
            }
        });
        // Returning false leaves the touch event unconsumed.
        img_videorecord.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                clickVideoview=true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                        m.invoke(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                Intent takePictureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The recording goes to a file on external storage named after the clicked order
                // id; onActivityResult rebuilds the same path from the external storage directory
                // and the same name.
                Uri uri = Uri.parse("file:///sdcard/" + readPref.getClickedOrderId() + "_volvovideo.mp4");
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(takePictureIntent, VIDEO_CAPTURE);
                return false;
            }
        } );

        img_veh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickVideoview=false;
                // A stored count of "10" means every slot is filled, so no further pick is
                // started.
                if (readPref.getImageUploadCount().equalsIgnoreCase("10")) {
                    Constants.showToast(getActivity(), "You already selected four images");
                } else {
                    fun_DilogSelectImagePAth();
                }
            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the dialog without saving the pending photo.
                dialogAddImaegVide.dismiss();
            }
        });
        dialogAddImaegVide.show();
    }

    /*to update ROW, how many rows are inserted in DB that count check and update that row*/
    private void fun_updateDBRow() {
        fab_uploadimage.setVisibility(View.VISIBLE);
        // False means no image row has been read for this order yet, so the else branch inserts a
        // new row instead of updating.
        if (isAllImagefromDatabse) {
            // Each condition tests that every earlier slot is filled and the next one is empty;
            // when all ten are non-null no branch matches and the database is left as it is.
            if (imgeOneFrmDatabse != null && imgeTwoFrmDatabse == null) {
                savePref.saveImageUploadCount("2");
                myDatabase.update_Allimage(readPref.getClickedOrderId(), imgeOneFrmDatabse, fun_getBytes(rotatedBitmap),
                        bitmap3, bitmap4, bitmap5, bitmap6, bitmap7, bitmap8, bitmap9, bitmap10);
                // Reloading the blobs marks this slot as filled so the next Done moves on to the
                // following slot.
                fun_getAllImageCountFromDB();
                stringImg2Db = fun_BitmapToString(rotatedBitmap);
            } else if (imgeOneFrmDatabse != null && imgeTwoFrmDatabse != null && imgeThreeFrmDatabse == null) {
                savePref.saveImageUploadCount("3");
                myDatabase.update_Allimage(readPref.getClickedOrderId(), imgeOneFrmDatabse, imgeTwoFrmDatabse,
                        fun_getBytes(rotatedBitmap), bitmap4, bitmap5, bitmap6, bitmap7, bitmap8, bitmap9, bitmap10);
                fun_getAllImageCountFromDB();
                stringImg3Db = fun_BitmapToString(rotatedBitmap);
            } else if (imgeOneFrmDatabse != null && imgeTwoFrmDatabse != null && imgeThreeFrmDatabse != null
                    && imgeFourFrmDatabse == null) {
                savePref.saveImageUploadCount("4");
                myDatabase.update_Allimage(readPref.getClickedOrderId(), imgeOneFrmDatabse, imgeTwoFrmDatabse, imgeThreeFrmDatabse,
                        fun_getBytes(rotatedBitmap), bitmap5, bitmap6, bitmap7, bitmap8, bitmap9, bitmap10);
                fun_getAllImageCountFromDB();
                stringImg4Db = fun_BitmapToString(rotatedBitmap);
            } else if (imgeOneFrmDatabse != null && imgeTwoFrmDatabse != null && imgeThreeFrmDatabse != null
                    && imgeFourFrmDatabse != null && imgeFiveFrmDatabse == null) {
                savePref.saveImageUploadCount("5");
                myDatabase.update_Allimage(readPref.getClickedOrderId(), imgeOneFrmDatabse, imgeTwoFrmDatabse, imgeThreeFrmDatabse, imgeFourFrmDatabse,
                        fun_getBytes(rotatedBitmap), bitmap6, bitmap7, bitmap8, bitmap9, bitmap10);
                fun_getAllImageCountFromDB();
                stringImg5Db = fun_BitmapToString(rotatedBitmap);
            } else if (imgeOneFrmDatabse != null && imgeTwoFrmDatabse != null && imgeThreeFrmDatabse != null
                    && imgeFourFrmDatabse != null && imgeFiveFrmDatabse != null && imgeSixFrmDatabse == null) {
                savePref.saveImageUploadCount("6");
                myDatabase.update_Allimage(readPref.getClickedOrderId(), imgeOneFrmDatabse, imgeTwoFrmDatabse, imgeThreeFrmDatabse, imgeFourFrmDatabse,
                        imgeFiveFrmDatabse, fun_getBytes(rotatedBitmap), bitmap7, bitmap8, bitmap9, bitmap10);
                fun_getAllImageCountFromDB();
                stringImg6Db = fun_BitmapToString(rotatedBitmap);
            } else if (imgeOneFrmDatabse != null && imgeTwoFrmDatabse != null && imgeThreeFrmDatabse != null && imgeFourFrmDatabse != null
                    && imgeFiveFrmDatabse != null && imgeSixFrmDatabse != null && imgeSevenFrmDatabse == null) {
                savePref.saveImageUploadCount("7");
                myDatabase.update_Allimage(readPref.getClickedOrderId(), imgeOneFrmDatabse, imgeTwoFrmDatabse, imgeThreeFrmDatabse, imgeFourFrmDatabse,
                        imgeFiveFrmDatabse, imgeSixFrmDatabse, fun_getBytes(rotatedBitmap), bitmap8, bitmap9, bitmap10);
                fun_getAllImageCountFromDB();
                stringImg7Db = fun_BitmapToString(rotatedBitmap);
            } else if (imgeOneFrmDatabse != null && imgeTwoFrmDatabse != null && imgeThreeFrmDatabse != null && imgeFourFrmDatabse != null
                    && imgeFiveFrmDatabse != null && imgeSixFrmDatabse != null && imgeSevenFrmDatabse != null && imgeEightFrmDatabse == null) {
                savePref.saveImageUploadCount("8");
                myDatabase.update_Allimage(readPref.getClickedOrderId(), imgeOneFrmDatabse, imgeTwoFrmDatabse, imgeThreeFrmDatabse, imgeFourFrmDatabse,
                        imgeFiveFrmDatabse, imgeSixFrmDatabse, imgeSevenFrmDatabse, fun_getBytes(rotatedBitmap), bitmap9, bitmap10);
                fun_getAllImageCountFromDB();
                stringImg8Db = fun_BitmapToString(rotatedBitmap);
            } else if (imgeOneFrmDatabse != null && imgeTwoFrmDatabse != null && imgeThreeFrmDatabse != null && imgeFourFrmDatabse != null
                    && imgeFiveFrmDatabse != null && imgeSixFrmDatabse != null && imgeSevenFrmDatabse != null && imgeEightFrmDatabse != null
                    && imgeNineFrmDatabse == null) {
                savePref.saveImageUploadCount("9");
                myDatabase.update_Allimage(readPref.getClickedOrderId(), imgeOneFrmDatabse, imgeTwoFrmDatabse, imgeThreeFrmDatabse, imgeFourFrmDatabse,
                        imgeFiveFrmDatabse, imgeSixFrmDatabse, imgeSevenFrmDatabse, imgeEightFrmDatabse, fun_getBytes(rotatedBitmap), bitmap10);
                fun_getAllImageCountFromDB();
                stringImg9Db = fun_BitmapToString(rotatedBitmap);
            } else if (imgeOneFrmDatabse != null && imgeTwoFrmDatabse != null && imgeThreeFrmDatabse != null && imgeFourFrmDatabse != null
                    && imgeFiveFrmDatabse != null && imgeSixFrmDatabse != null && imgeSevenFrmDatabse != null && imgeEightFrmDatabse != null
                    && imgeNineFrmDatabse != null && imgeTenFrmDatabse == null) {
                savePref.saveImageUploadCount("10");
                myDatabase.update_Allimage(readPref.getClickedOrderId(), imgeOneFrmDatabse, imgeTwoFrmDatabse, imgeThreeFrmDatabse, imgeFourFrmDatabse,
                        imgeFiveFrmDatabse, imgeSixFrmDatabse, imgeSevenFrmDatabse, imgeEightFrmDatabse,imgeNineFrmDatabse, fun_getBytes(rotatedBitmap));
                fun_getAllImageCountFromDB();
                stringImg10Db = fun_BitmapToString(rotatedBitmap);
            }
        } else {
            // First photo for the order: count "1", the new JPEG in slot one and bitmap2 to
            // bitmap10 in the other columns.
            savePref.saveImageUploadCount("1");
            stringImg1Db = fun_BitmapToString(rotatedBitmap);
            myDatabase.insert_Allimage(readPref.getClickedOrderId(),fun_getBytes(rotatedBitmap),bitmap2,
                    bitmap3,bitmap4,bitmap5,bitmap6,bitmap7,bitmap8,bitmap9,bitmap10);
            // After the insert this reload finds the new row and sets isAllImagefromDatabse, so
            // the next photo goes through the update path.
            fun_getAllImageCountFromDB();
        }
    }
    private void fun_DilogSelectImagePAth() {
        // Small chooser dialog; each option starts its intent first and then dismisses the
        // chooser.
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.diloag_selectimage);
        LinearLayout lin_gallery = (LinearLayout) dialog.findViewById(R.id.lin_gallery);
        LinearLayout lin_camera = (LinearLayout) dialog.findViewById(R.id.lin_camera);
        lin_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                galleryimage();
                dialog.dismiss();
            }
        });
        lin_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraimage();
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    public void galleryimage() {
        // Starts the system picker over external images; the result comes back with request code
        // RESULT_LOAD_IMG.
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, RESULT_LOAD_IMG);
    }
    public void cameraimage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The camera writes the full-size photo to this fixed file, which each capture overwrites;
        // onActivityResult reads it back from the same path.
        Uri uri = Uri.parse("file:///sdcard/vehphoto.jpg");
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(takePictureIntent, CAMERA_REQUEST);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The three request-code checks are separate ifs, but each result carries one code, so
        // only one block runs; the outer catch only logs.
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == RESULT_LOAD_IMG && resultCode == Activity.RESULT_OK && null != data) {
                // Resolves the picked image's URI, then decodes the full bitmap; on an IOException
                // the method returns with no preview.
                imageUri = getPickImageResultUri(data);
                try {
                    select_pic = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imageUri);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                boolean requirePermissions = false;
                // On API 23 and later, when storage-read permission is not granted and the URI
                // cannot be opened, the URI is kept, the permission is requested and the preview
                // is skipped for this result.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED &&
                        isUriRequiresPermissions(imageUri)) {
                    requirePermissions = true;
                    mCropImageUri = imageUri;
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            0);
                }
                if (requirePermissions == false) {
                    // Rotates by the MediaStore orientation in degrees; fun_RotateAngelImage also
                    // stores the result in rotatedBitmap, which Done then saves.
                    int orientation = getOrientation(imageUri);
                    Bitmap finalBitmap = fun_RotateAngelImage(orientation, select_pic);
                    img_veh.setImageBitmap(finalBitmap);
                }
            }
            if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
                // Reads the photo back from the same fixed file named in cameraimage.
                File file = new File(Environment.getExternalStorageDirectory().getPath(), "vehphoto.jpg");
                imageUri = Uri.fromFile(file);
                try {
                    select_pic = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imageUri);
                    // Exex applies the EXIF rotation and also sets rotatedBitmap, so the camera
                    // photo becomes the pending photo.
                    Bitmap finalBitmap = Exex(imageUri, select_pic);
                    img_veh.setImageBitmap(finalBitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (requestCode == VIDEO_CAPTURE) {
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // Points the dialog's video view at the recorded file and closes the
                        // dialog.
                        File file = new File(Environment.getExternalStorageDirectory().getPath(), readPref.getClickedOrderId() + "_volvovideo.mp4");
                        videoView.setVideoURI(Uri.fromFile(file));
                        dialogAddImaegVide.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    Constants.showToast(getActivity(),"Cancel video");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queries the DATA column of the given content URI and returns the value from its first row;
     * the finally block closes the cursor even when the lookup throws.
     */
    public String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = getActivity().getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public Uri getPickImageResultUri(Intent data) {
        boolean isCamera = true;
        // Only a result that carries a data URI can be a gallery pick; a missing intent or URI is
        // treated as a camera result.
        if (data != null && data.getData() != null) {
            String action = data.getAction();
            isCamera = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
        }
        // Example: a gallery pick returns a content URI with a null action, so isCamera is false
        // and data.getData() is returned; otherwise the cache-dir file URI is returned.
        return isCamera ? getCaptureImageOutputUri() : data.getData();
    }

    public boolean isUriRequiresPermissions(Uri uri) {
        // Opening a stream is the test: success means no permission is needed and the stream is
        // closed at once.
        try {
            ContentResolver resolver = getActivity().getContentResolver();
            InputStream stream = resolver.openInputStream(uri);
            stream.close();
            return false;
        } catch (FileNotFoundException e) {
            // A FileNotFoundException caused by an ErrnoException is how an access denial surfaces
            // here, so only that case reports true; every other failure reports false.
            if (e.getCause() instanceof ErrnoException) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    private Uri getCaptureImageOutputUri() {
        Uri outputFileUri = null;
        // getExternalCacheDir returns null when external storage is unavailable, in which case
        // this method returns null.
        File getImage = getActivity().getExternalCacheDir();
        if (getImage != null) {
            outputFileUri = Uri.fromFile(new File(getImage.getPath(), "pickImageResult.jpeg"));
        }
        return outputFileUri;
    }

    /*image crop*/
    Bitmap croppedImage;
    /**
     * Opens a full-screen crop dialog for the bitmap; "cam" fixes orientation from EXIF and any
     * other value uses the MediaStore orientation, both read from the imageUri field.
     */
    private void fun_Dilog_CropImage(Bitmap bitmap, String camera_gallery) {
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dilog_imagecrop);
        TextView img_close = (TextView) dialog.findViewById(R.id.img_close);
        TextView text_crop = (TextView) dialog.findViewById(R.id.text_crop);
        ImageView rotate = (ImageView) dialog.findViewById(R.id.rotate);
        LinearLayout lin_upload = (LinearLayout) dialog.findViewById(R.id.lin_upload);
        final CropImageView cropImageView = (CropImageView) dialog.findViewById(R.id.CropImageView);
        if (camera_gallery.equalsIgnoreCase("cam")) {
            Bitmap finalBitmap = Exex(imageUri, bitmap);
            cropImageView.setImageBitmap(finalBitmap);
        } else {
            int orientation = getOrientation(imageUri);
            Bitmap finalBitmap = fun_RotateAngelImage(orientation, bitmap);
            cropImageView.setImageBitmap(finalBitmap);
        }
        lin_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    // The cropped bitmap is kept in croppedImage and shown as the dialog preview.
                    croppedImage = cropImageView.getCroppedImage();
                    float rotationInDegrees = cropImageView.getRotation();
                    Matrix matrix = new Matrix();
                    if (rotationInDegrees != 0f) {
                        matrix.preRotate(rotationInDegrees);
                    }
                    img_veh.setImageBitmap(croppedImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Rotates the crop view itself by 90 degrees per tap, not its bitmap;
                    // getRotation accumulates, so four taps give 360.
                    cropImageView.setRotation(cropImageView.getRotation() + 90);
                } catch (Exception e) {
                    dialog.dismiss();
                    e.printStackTrace();
                }
            }
        });
        text_crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Replacing the image with its crop lets further crops work on the
                    // already-cropped result.
                    Bitmap resultCrop = cropImageView.getCroppedImage();
                    if (resultCrop != null) {
                        cropImageView.setImageBitmap(resultCrop);
                    }
                } catch (Exception e) {
                    dialog.dismiss();
                    Constants.showToast(getActivity(), "Image not loaded");
                    e.printStackTrace();
                }
            }
        });
        dialog.show();
    }

    /**
     * Reads the MediaStore ORIENTATION column in degrees. Exactly one row returns its value, any
     * other row count returns -1 and a null cursor returns 0; both 0 and -1 fall to the default
     * case of fun_RotateAngelImage and leave the bitmap unrotated.
     */
    private int getOrientation(Uri photoUri) {
        int orientation = 0;
        Cursor cursor = getActivity().getContentResolver().query(photoUri,
                new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);
        if (cursor != null) {
            if (cursor.getCount() != 1) {
                cursor.close();
                return -1;
            }
            cursor.moveToFirst();
            orientation = cursor.getInt(0);
            cursor.close();
        } else {
            return orientation;
        }
        return orientation;
    }

    /**
     * Reads the EXIF orientation from the URI's file path, so it fits file URIs such as the camera
     * output; tags for 90, 180 and 270 rotate the bitmap by that angle and any other tag keeps it.
     * The result is stored in rotatedBitmap as well as returned.
     */
    private Bitmap Exex(Uri photoUri, Bitmap bitmap) {
        ExifInterface ei = null;
        try {
            ei = new ExifInterface(photoUri.getPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_UNDEFINED);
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
                rotatedBitmap = bitmap;
        }
        return rotatedBitmap;
    }

    /**
     * Same mapping as Exex but takes degrees from MediaStore; values other than 90, 180 and 270,
     * including -1, keep the bitmap, and the result is also stored in rotatedBitmap.
     */
    private Bitmap fun_RotateAngelImage(int orination, Bitmap bitmap) {
        switch (orination) {
            case 90:
                rotatedBitmap = rotateImage(bitmap, 90);
                break;
            case 180:
                rotatedBitmap = rotateImage(bitmap, 180);
                break;
            case 270:
                rotatedBitmap = rotateImage(bitmap, 270);
                break;
            default:
                rotatedBitmap = bitmap;
        }
        return rotatedBitmap;
    }

    /**
     * Returns a new filtered bitmap rotated about the origin; for 90 or 270 the sides swap, so a
     * 4000x3000 photo becomes 3000x4000.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }
    /**
     * JPEG quality 100 is used for the database blobs, while fun_BitmapToString uses 70 for the
     * upload text.
     */
    public byte[] fun_getBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Sets the activity title when this tab becomes visible; the try guards against
        // getActivity returning null while the fragment is not attached.
        if (isVisibleToUser) {
            try {

                getActivity().setTitle("Images");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*sync the other tabs' data into local DB and load saved images*/
    private void fun_chkDatabseAndUpdate() {
        Cursor cursor1;
        try {
            /*field in InspectionFragment*/
            String TabOfFragmentCheck = ((VehicleDetailFragmentActivity) getActivity()).getTabFragmentCheck();
            InspectionFragment TabOfFragmentChecklist = (InspectionFragment) getActivity().getSupportFragmentManager().findFragmentByTag(TabOfFragmentCheck);
            tirelist_comma = TabOfFragmentChecklist.getTires_comma_datafromList();
            brakelist_comma = TabOfFragmentChecklist.getBrakes_comma_datafromList();
            interiolist_comma = TabOfFragmentChecklist.getInterior_comma_datafromList();
            exteriorlist_comma = TabOfFragmentChecklist.getExterior_comma_datafromList();
            generallist_comma = TabOfFragmentChecklist.getGeneral_comma_datafromList();
            underhood_comma = TabOfFragmentChecklist.getUnderhood_comma_datafromList();
            inspec_comnts = TabOfFragmentChecklist.inspec_comments.getText().toString();

            // On the live-tab path only finalsubmit and jobid come from the database; the loop
            // keeps the values of the last row.
            cursor1 = myDatabase.getSubmitdata(readPref.getClickedOrderId());
            int countt1 = cursor1.getCount();
            if (countt1 != 0) {
                if (cursor1.moveToFirst()) {
                    do {
                        finalsubmit = cursor1.getString(cursor1.getColumnIndex("finalsubmit"));
                        jobid_db = cursor1.getString(cursor1.getColumnIndex("jobid"));
                    } while (cursor1.moveToNext());
                }
            }
            cursor1.close();
        } catch (Exception e) {
            // Fallback path: every checklist string and the inspection comments come from the
            // submit row instead of the tab.
            cursor1 = myDatabase.getSubmitdata(readPref.getClickedOrderId());
            int countt1 = cursor1.getCount();
            if (countt1 != 0) {
                if (cursor1.moveToFirst()) {
                    do {
                        finalsubmit = cursor1.getString(cursor1.getColumnIndex("finalsubmit"));
                        jobid_db = cursor1.getString(cursor1.getColumnIndex("jobid"));
                        tirelist_comma = cursor1.getString(cursor1.getColumnIndex("tirescheck"));
                        brakelist_comma = cursor1.getString(cursor1.getColumnIndex("breakscheck"));
                        interiolist_comma = cursor1.getString(cursor1.getColumnIndex("interiorcheck"));
                        exteriorlist_comma = cursor1.getString(cursor1.getColumnIndex("exteriorcheck"));
                        generallist_comma = cursor1.getString(cursor1.getColumnIndex("genralcheck"));
                        underhood_comma = cursor1.getString(cursor1.getColumnIndex("underhoodcheck"));
                        inspec_comnts = cursor1.getString(cursor1.getColumnIndex("inspeccomnts"));
                    } while (cursor1.moveToNext());
                }
            }
            cursor1.close();
            e.printStackTrace();
        }
       /*part number and required quantity*/
        try {
            // Part id and required quantity come only from the database; any failure is ignored
            // and leaves the previous values, initially empty strings.
            cursor1 = myDatabase.getSubmitdata(readPref.getClickedOrderId());
            if (cursor1.getCount() != 0) {
                if (cursor1.moveToFirst()) {
                    do {
                        partId_fromDatabse = cursor1.getString(cursor1.getColumnIndex("partid"));
                        part_reqsQuan_fromDatabse = cursor1.getString(cursor1.getColumnIndex("partreqsquan"));
                    } while (cursor1.moveToNext());
                }
            }
            cursor1.close();
        } catch (Exception e) {
        }


       /* field recomdation*/
        try {
            // Recommendation text comes from the recommendation tab when it can be found,
            // otherwise from the submit row's recomdationtext column.
            String TabOfFragmentRecom = ((VehicleDetailFragmentActivity) getActivity()).getTabRecomdation();
            RecomdationFragment TabOfFragmentrecom = (RecomdationFragment) getActivity().getSupportFragmentManager().findFragmentByTag(TabOfFragmentRecom);
            reomdation_text = TabOfFragmentrecom.edit_techcmnts.getText().toString();
        } catch (Exception e) {
            cursor1 = myDatabase.getSubmitdata(readPref.getClickedOrderId());
            if (cursor1.getCount() != 0) {
                if (cursor1.moveToFirst()) {
                    do {
                        reomdation_text = cursor1.getString(cursor1.getColumnIndex("recomdationtext"));
                    } while (cursor1.moveToNext());
                }
            }
            cursor1.close();
            e.printStackTrace();
        }
        // Writes the merged values back to the submit row; several arguments are passed as literal
        // empty strings and sign_img fills both of the last two.
        myDatabase.updateRowofSubmitdta(readPref.getClickedOrderId(), "", "", tirelist_comma, "", brakelist_comma, interiolist_comma, exteriorlist_comma,
                generallist_comma, underhood_comma, "", partId_fromDatabse, part_reqsQuan_fromDatabse, inspec_comnts, "", finalsubmit, jobid_db,
                reomdation_text, sign_img, sign_img);
        /*load saved images into the grid*/
        try {
            // A row for the order marks isAllImagefromDatabse, which later makes fun_updateDBRow
            // update rather than insert.
            Cursor cursor = myDatabase.getAllImage(readPref.getClickedOrderId());
            if (cursor.getCount() != 0) {
                if (cursor.moveToFirst()) {
                    do {
                        isAllImagefromDatabse = true;
                        imgeOneFrmDatabse = cursor.getBlob(cursor.getColumnIndex("imageone"));
                        imgeTwoFrmDatabse = cursor.getBlob(cursor.getColumnIndex("imagetwo"));
                        imgeThreeFrmDatabse = cursor.getBlob(cursor.getColumnIndex("imagethree"));
                        imgeFourFrmDatabse = cursor.getBlob(cursor.getColumnIndex("imagefour"));
                        imgeFiveFrmDatabse = cursor.getBlob(cursor.getColumnIndex("imagefive"));
                        imgeSixFrmDatabse = cursor.getBlob(cursor.getColumnIndex("imagesix"));
                        imgeSevenFrmDatabse = cursor.getBlob(cursor.getColumnIndex("imageseven"));
                        imgeEightFrmDatabse = cursor.getBlob(cursor.getColumnIndex("imageeight"));
                        imgeNineFrmDatabse = cursor.getBlob(cursor.getColumnIndex("imagenine"));
                        imgeTenFrmDatabse = cursor.getBlob(cursor.getColumnIndex("imageften"));
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
            if (isAllImagefromDatabse) {
                progressBar.setVisibility(View.GONE);
                fab_uploadimage.setVisibility(View.VISIBLE);
                 // Each filled slot raises the saved count to its own number, stores its Base64
                 // text and adds a grid item. Example: slots one and two filled leaves count "2"
                 // and two items. The text comes from the 4x downsampled bitmap, so a 4000x3000
                 // blob is uploaded as 1000x750 at JPEG quality 70.
                 if (imgeOneFrmDatabse != null) {
                        savePref.saveImageUploadCount("1");
                        stringImg1Db = fun_BitmapToString(fun_getBitmap(imgeOneFrmDatabse));
                        listBeen.add(new ImageListBean(fun_getBitmap(imgeOneFrmDatabse)));
                    }
                    if (imgeTwoFrmDatabse != null) {
                        savePref.saveImageUploadCount("2");
                        stringImg2Db = fun_BitmapToString(fun_getBitmap(imgeTwoFrmDatabse));
                        listBeen.add(new ImageListBean(fun_getBitmap(imgeTwoFrmDatabse)));
                    }
                    if (imgeThreeFrmDatabse != null) {
                        savePref.saveImageUploadCount("3");
                        stringImg3Db = fun_BitmapToString(fun_getBitmap(imgeThreeFrmDatabse));
                        listBeen.add(new ImageListBean(fun_getBitmap(imgeThreeFrmDatabse)));
                    }
                    if (imgeFourFrmDatabse != null) {
                        savePref.saveImageUploadCount("4");
                        stringImg4Db = fun_BitmapToString(fun_getBitmap(imgeFourFrmDatabse));
                        listBeen.add(new ImageListBean(fun_getBitmap(imgeFourFrmDatabse)));
                    }
                    if (imgeFiveFrmDatabse != null) {
                        savePref.saveImageUploadCount("5");
                        stringImg5Db = fun_BitmapToString(fun_getBitmap(imgeFiveFrmDatabse));
                        listBeen.add(new ImageListBean(fun_getBitmap(imgeFiveFrmDatabse)));
                    }
                    if (imgeSixFrmDatabse != null) {
                        savePref.saveImageUploadCount("6");
                        stringImg6Db = fun_BitmapToString(fun_getBitmap(imgeSixFrmDatabse));
                        listBeen.add(new ImageListBean(fun_getBitmap(imgeSixFrmDatabse)));
                    }
                   if (imgeSevenFrmDatabse != null) {
                        savePref.saveImageUploadCount("7");
                        stringImg7Db = fun_BitmapToString(fun_getBitmap(imgeSevenFrmDatabse));
                        listBeen.add(new ImageListBean(fun_getBitmap(imgeSevenFrmDatabse)));
                    }
                    if (imgeEightFrmDatabse != null) {
                        savePref.saveImageUploadCount("8");
                        stringImg8Db = fun_BitmapToString(fun_getBitmap(imgeEightFrmDatabse));
                        listBeen.add(new ImageListBean(fun_getBitmap(imgeEightFrmDatabse)));
                    }
                    if (imgeNineFrmDatabse != null) {
                        savePref.saveImageUploadCount("9");
                        stringImg9Db = fun_BitmapToString(fun_getBitmap(imgeNineFrmDatabse));
                        listBeen.add(new ImageListBean(fun_getBitmap(imgeNineFrmDatabse)));
                    }
                    if (imgeTenFrmDatabse != null) {
                        savePref.saveImageUploadCount("10");
                        stringImg10Db = fun_BitmapToString(fun_getBitmap(imgeTenFrmDatabse));
                        listBeen.add(new ImageListBean(fun_getBitmap(imgeTenFrmDatabse)));
                    }
                if (listBeen.size() > 0) {
                    txt_noimage.setVisibility(View.GONE);
                    adapter = new ImageListAdapter(getActivity(), R.layout.imagelist_listing, listBeen);
                    gridView.setAdapter(adapter);
                } else {
                    txt_noimage.setVisibility(View.VISIBLE);
                }
            }else{
                // No image row: the count is cleared to an empty string, so the next photo is
                // inserted as slot one.
                savePref.saveImageUploadCount("");
                txt_noimage.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*reload the stored image blobs from DB and mark that a row exists*/
    private void fun_getAllImageCountFromDB() {
        try {
            Cursor cursor = myDatabase.getAllImage(readPref.getClickedOrderId());
            int countt = cursor.getCount();
            if (countt != 0) {
                if (cursor.moveToFirst()) {
                    do {
                        isAllImagefromDatabse = true;
                        imgeOneFrmDatabse = cursor.getBlob(cursor.getColumnIndex("imageone"));
                        imgeTwoFrmDatabse = cursor.getBlob(cursor.getColumnIndex("imagetwo"));
                        imgeThreeFrmDatabse = cursor.getBlob(cursor.getColumnIndex("imagethree"));
                        imgeFourFrmDatabse = cursor.getBlob(cursor.getColumnIndex("imagefour"));
                        imgeFiveFrmDatabse = cursor.getBlob(cursor.getColumnIndex("imagefive"));
                        imgeSixFrmDatabse = cursor.getBlob(cursor.getColumnIndex("imagesix"));
                        imgeSevenFrmDatabse = cursor.getBlob(cursor.getColumnIndex("imageseven"));
                        imgeEightFrmDatabse = cursor.getBlob(cursor.getColumnIndex("imageeight"));
                        imgeNineFrmDatabse = cursor.getBlob(cursor.getColumnIndex("imagenine"));
                        imgeTenFrmDatabse = cursor.getBlob(cursor.getColumnIndex("imageften"));
                    } while (cursor.moveToNext());
                }
                // The database helper is closed only when a row was found.
                myDatabase.close();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /*change bytes to bitmap*/
    public Bitmap fun_getBitmap(byte[] image) {
        // inSampleSize 4 divides each side by four, so about one sixteenth of the pixels are
        // decoded; BitmapFactory returns null for bytes it cannot decode.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 4;
        return BitmapFactory.decodeByteArray(image, 0, image.length, options);
    }

    /**
     * Compresses to JPEG at quality 70 and Base64-encodes it with NO_WRAP, giving one line with no
     * newline breaks; any exception is logged and yields an empty string, the same value as an
     * empty slot.
     */
    public String fun_BitmapToString(Bitmap bitmap) {
        String imgString = "";
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
            byte[] imageBytes = baos.toByteArray();
            imgString = Base64.encodeToString(imageBytes, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imgString;
    }

    /*submit DataOnServer*/
    public class BgPostSubmitImages {
        private final OkHttpClient mClient = new OkHttpClient();
        private final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        ProgressDialog dialog;
        BackgroundTaskResult webResult;

        public BgPostSubmitImages(BackgroundTaskResult webResult) {
            try {
                this.webResult = webResult;
                // The progress dialog is created and shown before the request is queued; both
                // reply paths in submitDataOnServer dismiss it.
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
         * Wraps the BackgroundTaskResult in an OkHttp callback: a network failure passes an empty
         * string, a 2xx response passes the body and any other status or read error passes an
         * empty string.
         */
        public void submitDataOnServer(final BackgroundTaskResult callback) {
            Callback apiCallback = new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    dialog.dismiss();
                    callback.webResult("");
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Response response) throws IOException {

                    try {
                        // The body is read before the status check, so it is consumed and logged
                        // for every response.
                        String resp = response.body().string();
                        dialog.dismiss();
                        Log.i("DataSyncServInspection", resp);
                        if (response.code() >= 200 && response.code() < 300)
                            callback.webResult(resp);
                        else {
                            callback.webResult("");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        dialog.dismiss();
                        callback.webResult("");
                    }
                }
            };
            submitData(apiCallback);
        }

        public void submitData(Callback callback) {
            // Body fields are the order id, equipment id and the ten slot strings; an empty slot
            // is sent as an empty string.
            JSONObject json = new JSONObject();
            try {
                json.put("orderId", readPref.getClickedOrderId());
                json.put("equipmentId", readPref.getClickEquipid());

                json.put("equipmentImage1",stringImg1Db);
                json.put("equipmentImage2",stringImg2Db);
                json.put("equipmentImage3",stringImg3Db);
                json.put("equipmentImage4", stringImg4Db);
                json.put("equipmentImage5", stringImg5Db);
                json.put("equipmentImage6", stringImg6Db);
                json.put("equipmentImage7", stringImg7Db);
                json.put("equipmentImage8", stringImg8Db);
                json.put("equipmentImage9", stringImg9Db);
                json.put("equipmentImage10", stringImg10Db);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            // Null parameters mean the URL carries only the script and deploy query values.
            POST("551", null, json, callback);
        }

        public void POST(String scriptId, Map<String, String> parameters, JSONObject body, Callback callback) {
            // The Authorization value is built by String.format from the saved email and password
            // plus fixed account and role values.
            String authorization = String.format("NLAuth nlauth_account=%s,nlauth_email=%s,nlauth_signature=%s,nlauth_role=%s", "YOUR_ACCOUNT_ID", readPref.getCustomerEmail(), readPref.getCustomerPass(), "1071");
            RequestBody requestBody = RequestBody.create(JSON, body.toString());
            Request.Builder builder = new Request.Builder()
                    .url(APIURL(scriptId, parameters))
                    .header("Authorization", authorization)
                    .header("Content-Type", "application/json")
                    .post(requestBody);
            // Each of the connect, write and read timeouts is set to 600 seconds on this
            // instance's client before the call is queued.
            mClient.setConnectTimeout(600, TimeUnit.SECONDS);
            mClient.setWriteTimeout(600, TimeUnit.SECONDS);
            mClient.setReadTimeout(600, TimeUnit.SECONDS);
            // enqueue runs the request off the calling thread and delivers the reply to the
            // callback on a worker thread.
            mClient.newCall(builder.build()).enqueue(callback);
        }

        /**
         * Starts from the base returned by Constants.server, appends four path segments and the
         * script and deploy values, then adds any extra parameters; HttpUrl encodes each one.
         * Example: script "551" with null parameters gives app/site/hosting/restlet.nl with
         * script=551 and deploy=1.
         */
        private HttpUrl APIURL(String scriptId, Map<String, String> parameters) {

            HttpUrl.Builder builder = HttpUrl.parse(Constants.server("https://restlets.api-host.example")).newBuilder()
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
}
