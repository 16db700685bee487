/*
 * Shows the photos of a completed order in a grid, with the add-photo button hidden. When the
 * saved net-check flag is set, it lists server images. These come from a JSON reply cached in
 * preferences, or, if that cache is empty, from a background request whose callback stores the
 * reply and then parses it. Without the flag it reads image file paths for the order from the
 * local database and decodes each one into a bitmap. Both paths end by giving the grid an adapter
 * and toggling the no-image text, using the view fields that onCreateView sets up first.
 */
package completedfragment;

import adapter.CompleteImageAdapter;
import adapter.ImageListAdapter;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import bean.CompletedImageBean;
import bean.ImageListBean;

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

public class CompleteImageFragment extends Fragment {

    CompleteImageAdapter completeImageAdapter;
    ImageView img_play;
    RelativeLayout rel_Novideo, rel_video;
    SavePref savePref;
    ImageListAdapter adapter;
    ArrayList<ImageListBean> listBeen;
    ImageListBean bean;
    View view;
    GridView gridView;
    MyDatabase myDatabase;
    ReadPref readPref;
    ProgressBar progressBar;
    VideoView videoViewmain;
    TextView txt_noimage;
    /**
     * Set to true once the database query returns at least one row. It decides between building
     * the grid from local paths and showing the no-local-data toast.
     */
    boolean isAllImagefromDatabse = false;
    /**
     * Ten file paths, one per image column of the local row. A null value means that slot holds no
     * image, and it is skipped when the grid is built.
     */
    String imgeOneFrmDatabse;
    String imgeTwoFrmDatabse;
    String imgeThreeFrmDatabse;
    String imgeFourFrmDatabse;
    String imgeFiveFrmDatabse;
    String imgeSixFrmDatabse;
    String imgeSevenFrmDatabse;
    String imgeEightFrmDatabse;
    String imgeNineFrmDatabse;
    String imgeTenFrmDatabse;
    CompletedImageBean cmpletbean;
    /**
     * Images from the server reply that passed the status filter. It stays null until parse first
     * reaches a non-empty image array, and the final visibility check in parse relies on that.
     */
    ArrayList<CompletedImageBean> cmplt_listBeen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.image_fragment, container, false);
        savePref = new SavePref(getActivity());
        readPref = new ReadPref(getActivity());
        myDatabase = new MyDatabase(getActivity());
        // Created once per view, so the database path appends to a fresh list each time the view
        // is built.
        listBeen = new ArrayList<>();
        final FloatingActionButton fab_addimage = (FloatingActionButton) view.findViewById(R.id.fab_addimage);
        fab_addimage.setVisibility(View.GONE); //completed so button invisible
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        gridView = (GridView) view.findViewById(R.id.gridview);
        txt_noimage = (TextView) view.findViewById(R.id.txt_noimage);
        progressBar.setVisibility(View.GONE);

        rel_video = (RelativeLayout) view.findViewById(R.id.rel_video);
        rel_Novideo = (RelativeLayout) view.findViewById(R.id.rel_Novideo);
        img_play = (ImageView) view.findViewById(R.id.img_play);
        videoViewmain = (VideoView) view.findViewById(R.id.videoViewmain);

        // With the flag set, a non-empty cached reply is parsed without any network call, and only
        // an empty cache triggers the request. Without the flag the local database is used.
        if (readPref.getNetCheckVehicleDetail()) {
            if (!readPref.getImagelist().equalsIgnoreCase("")) {
                parse(readPref.getImagelist());
            } else {
                funCall_Api();
            }
        } else {
            fun_chkDatabseAndUpdate();
        }

        return view;
    }

    private void funCall_Api() {
        // The spinner stays visible until webResult runs, which hides it for both empty and
        // non-empty replies.
        progressBar.setVisibility(View.VISIBLE);
        // The request carries the completed order id from preferences and the clicked equipment
        // id, and authenticates with the stored customer email and password. The reply arrives in
        // webResult.
        new BackgroundTaskNoDilog(Constants.URL + "script=562&deploy=1&orderId=" + readPref.getClickOrderIdCompleted() + "&EquipmentId=" + Constants.CLICKED_EQUIPMENTID_COMPLETED, getActivity(), readPref.getCustomerEmail(), readPref.getCustomerPass(), webResult).execute();
    }

    BackgroundTaskResult webResult = new BackgroundTaskResult() {
        @Override
        public void webResult(String result) {
            // The reply can come back after the user has left the screen.
            if (getActivity() == null) {
                return;
            }
            // An empty reply gives nothing to show, so only the spinner is hidden and the grid
            // keeps whatever it already held.
            if (result.equalsIgnoreCase("")) {

                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.GONE);

                // Saving before parsing makes this reply the cache that onCreateView parses next
                // time, instead of calling the server.
                savePref.saveImagelist(result);
                parse(result);
            }
        }
    };

    /**
     * Builds the grid from a reply holding an ImageHistoryList array, keeping each entry whose
     * Status equals Pass ignoring case and taking its EquipmentImage field. For example, entries
     * with statuses Pass, Fail and pass give two images. A reply without that array throws, jumps
     * straight to the final check and leaves the grid unchanged.
     */
    private void parse(String result) {
        try {
            JSONObject object = new JSONObject(result);
            JSONArray jsonArray = object.getJSONArray("ImageHistoryList");
            if (jsonArray.length() > 0) {
                txt_noimage.setVisibility(View.GONE);
                cmplt_listBeen = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object1 = jsonArray.getJSONObject(i);
                    if (object1.optString("Status").equalsIgnoreCase("Pass")) {
                        cmpletbean = new CompletedImageBean(
                                object1.optString("EquipmentImage")
                        );

                        cmplt_listBeen.add(cmpletbean);
                    }
                }
                if (cmplt_listBeen.size() > 0) {
                    txt_noimage.setVisibility(View.GONE);
                    completeImageAdapter = new CompleteImageAdapter(getActivity(), R.layout.imagelist_listing, cmplt_listBeen);
                    gridView.setAdapter(completeImageAdapter);
                } else {
                    // adapter is only assigned by the database path, so this reset runs only after
                    // that path has filled the grid. The no-image text is shown either way.
                    if (adapter != null) {
                        if (cmplt_listBeen != null) {
                            cmplt_listBeen.clear();
                            adapter.clear();
                            adapter.notifyDataSetChanged();
                        }
                    }

                    txt_noimage.setVisibility(View.VISIBLE);
                }
            } else {
                if (adapter != null) {
                    if (cmplt_listBeen != null) {
                        cmplt_listBeen.clear();
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }
                }

                txt_noimage.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after the try block even when parsing failed, so the no-image text matches whatever
        // cmplt_listBeen holds: null or empty shows it, and any items hide it.
        if (cmplt_listBeen != null && cmplt_listBeen.size() > 0) {
            txt_noimage.setVisibility(View.GONE);
        } else {
            txt_noimage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            try {
                // getActivity() is null while the fragment is detached. The resulting exception is
                // caught and printed, so a visibility change does not crash the fragment.
                getActivity().setTitle("Images");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the order's images from the local database. Each row overwrites the ten path fields,
     * so with several rows only the last row's paths are used. The cursor is closed before the
     * bitmaps are built, and any exception is caught and printed, leaving the grid as it was.
     */
    private void fun_chkDatabseAndUpdate() {
        try {
            Cursor c_imgURIdsselect = myDatabase.getAllImageURI(readPref.getClickOrderIdCompleted());
            int countt = c_imgURIdsselect.getCount();
            if (countt != 0) {
                if (c_imgURIdsselect.moveToFirst()) {
                    do {
                        isAllImagefromDatabse = true;
                        imgeOneFrmDatabse = c_imgURIdsselect.getString(c_imgURIdsselect.getColumnIndex("imageone"));
                        imgeTwoFrmDatabse = c_imgURIdsselect.getString(c_imgURIdsselect.getColumnIndex("imagetwo"));
                        imgeThreeFrmDatabse = c_imgURIdsselect.getString(c_imgURIdsselect.getColumnIndex("imagethree"));
                        imgeFourFrmDatabse = c_imgURIdsselect.getString(c_imgURIdsselect.getColumnIndex("imagefour"));
                        imgeFiveFrmDatabse = c_imgURIdsselect.getString(c_imgURIdsselect.getColumnIndex("imagefive"));
                        imgeSixFrmDatabse = c_imgURIdsselect.getString(c_imgURIdsselect.getColumnIndex("imagesix"));
                        imgeSevenFrmDatabse = c_imgURIdsselect.getString(c_imgURIdsselect.getColumnIndex("imageseven"));
                        imgeEightFrmDatabse = c_imgURIdsselect.getString(c_imgURIdsselect.getColumnIndex("imageeight"));
                        imgeNineFrmDatabse = c_imgURIdsselect.getString(c_imgURIdsselect.getColumnIndex("imagenine"));
                        imgeTenFrmDatabse = c_imgURIdsselect.getString(c_imgURIdsselect.getColumnIndex("imageften"));
                    } while (c_imgURIdsselect.moveToNext());
                }
            }
            c_imgURIdsselect.close();
            // No matching row means there is no local copy of the images, which the no_localDB
            // toast reports.
            if (isAllImagefromDatabse) {
                progressBar.setVisibility(View.GONE);
                // Slots are checked in order from one to ten, and each present slot overwrites the
                // saved upload count with its own number, so the count ends as the highest filled
                // slot. For example, with paths in slots 1, 2 and 5, three images are added and
                // the saved count is 5.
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
                // A path that cannot be decoded still adds an entry holding a null bitmap, and
                // that entry counts toward this size check.
                if (listBeen.size() > 0) {
                    txt_noimage.setVisibility(View.GONE);
                    adapter = new ImageListAdapter(getActivity(), R.layout.imagelist_listing, listBeen);
                    gridView.setAdapter(adapter);
                } else {

                    txt_noimage.setVisibility(View.VISIBLE);
                }


            } else {
                Constants.showToast(getActivity(), getResources().getString(R.string.no_localDB));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Treats the string as a file path and decodes that file with BitmapFactory.decodeFile, which
     * returns null when the file is missing or is not an image. Any exception is swallowed, so
     * callers also receive null in that case.
     */
    public Bitmap StringToBitMap(String encodedString) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(encodedString);
        } catch (Exception e) {

        }
        return bitmap;
    }
}
