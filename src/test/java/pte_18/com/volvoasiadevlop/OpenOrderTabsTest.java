/*
 * Robolectric tests drive each case through login, the open-order list and a tab tap, then check
 * the order screen's Images, Parts, Recommendation and Service History tabs against the local
 * database and the fake backend's state. The picture tests first install a content provider under
 * the "media" authority that keeps gallery and camera pictures as JPEG files in a DCIM folder, and
 * wire the shadow content resolver's streams for the picked photo and each inserted image to those
 * files. openOrder finds the list row by order number, replays the intent that row started and
 * selects a tab, and tab then looks the shown fragment up by its type. The provider's static
 * folder and insert counter live across tests, so deviceWithGallery must run before any picture is
 * added and resets them.
 */
package pte_18.com.volvoasiadevlop;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import adapter.ServiceJobListAdapter;
import database.MyDatabase;
import fragment.IMageFragmentNew;
import fragment.PartFragment;
import fragment.RecomdationFragment;
import fragment.ServiceHistoryFragment;
import sharedpref.ReadPref;
import util.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The open order's Images, Parts, Recommendation and Service History tabs (issue 8). */
public class OpenOrderTabsTest extends AppTestBase {

    /**
     * The ten image columns of an order's row, in slot order: storedPictures reads index i as slot
     * i + 1.
     */
    private static final String[] SLOTS = {"imageone", "imagetwo", "imagethree", "imagefour", "imagefive",
            "imagesix", "imageseven", "imageeight", "imagenine", "imageften"};
    /**
     * The gallery's only photo; its last path segment, "7", makes its file 7.jpg in the provider's
     * folder.
     */
    private static final Uri PICKED = Uri.parse("content://media/external/images/media/7");

    /** The device's media store: gallery picks and camera shots saved with insertImage, as files. */
    public static class MediaStoreOnDevice extends ContentProvider {
        /**
         * Folder that holds every picture file; deviceWithGallery sets it before the provider is
         * built.
         */
        static File dir;
        /**
         * Number of insert calls since the last reset, which numbers the new image uris.
         */
        static int inserted;

        static File file(Uri uri) {
            return new File(dir, uri.getLastPathSegment() + ".jpg");
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] cols, String sel, String[] args, String order) {
            // Any query yields one row over the asked-for columns: "_data" holds the uri's file
            // path and every other column 0, so code that turns a picked uri into a file path gets
            // the real file.
            MatrixCursor c = new MatrixCursor(cols);
            Object[] row = new Object[cols.length];
            for (int i = 0; i < cols.length; i++) {
                row[i] = cols[i].equals("_data") ? file(uri).getPath() : (Object) 0;
            }
            c.addRow(row);
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The counter is raised before use, so right after a reset the first insert gets id
            // 101 and the second 102.
            final Uri u = Uri.withAppendedPath(uri, String.valueOf(100 + ++inserted));
            // Bytes written to the returned uri through the resolver go to file(u), so a stored
            // camera shot ends up as a file the path query can name.
            shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(u, () -> {
                try {
                    return new FileOutputStream(file(u));
                } catch (Exception e) {
                    // The supplier lambda cannot throw the checked exception, so it is wrapped.
                    throw new IllegalStateException(e);
                }
            });
            return u;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String sel, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String sel, String[] args) {
            return 1;
        }
    }

    /**
     * Writes a 40x30 bitmap filled with one color as a JPEG at quality 90: red for the gallery
     * photo, blue for the camera shot.
     */
    private static void writeJpeg(File file, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** A gallery holding one photo (PICKED), and the camera's file place. */
    private void deviceWithGallery() throws Exception {
        MediaStoreOnDevice.dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        MediaStoreOnDevice.dir.mkdirs();
        // Restarts insert numbering, so the camera shot in each test becomes uri 101.
        MediaStoreOnDevice.inserted = 0;
        ProviderInfo info = new ProviderInfo();
        info.authority = "media";
        Robolectric.buildContentProvider(MediaStoreOnDevice.class).create(info);
        writeJpeg(MediaStoreOnDevice.file(PICKED), Color.RED);
        // Reading PICKED through the resolver opens the red 7.jpg written just above.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(PICKED, () -> {
            try {
                return new FileInputStream(MediaStoreOnDevice.file(PICKED));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Logs in, taps the order's row on the open-order list and opens the order's screen on the tab. */
    private VehicleDetailFragmentActivity openOrder(String orderNo, int tab) {
        loggedIn();
        final OrderJoblist orders = Robolectric.buildActivity(OrderJoblist.class).setup().get();
        final ListView rows = (ListView) orders.findViewById(R.id.list_view);
        // The list must hold at least the three seeded open orders before a row is looked for.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 3);
        ServiceJobListAdapter adapter = (ServiceJobListAdapter) rows.getAdapter();
        int position = 0;
        // Walks the adapter's filtered list until the order number matches; an order not in the
        // list ends the scan with an index exception.
        while (!adapter.getFilter_List().get(position).getOrderNo().equals(orderNo)) {
            position++;
        }
        rows.performItemClick(null, position, 0);
        // The tap only records the started intent, so the order's screen is built here from that
        // same intent.
        Intent next = shadowOf(orders).getNextStartedActivity();
        VehicleDetailFragmentActivity order = Robolectric.buildActivity(VehicleDetailFragmentActivity.class, next)
                .setup().visible().get();
        showTab(order, tab);
        return order;
    }

    /** Taps the tab's title. */
    private static void showTab(VehicleDetailFragmentActivity order, int tab) {
        ((TabLayout) order.findViewById(R.id.tabs)).getTabAt(tab).select();
        waitFor(() -> true);
    }

    /**
     * Returns the view of the first attached fragment of the given type and fails the test if none
     * is attached, as when its tab has not been shown yet.
     */
    private static View tab(VehicleDetailFragmentActivity order, Class<? extends Fragment> type) {
        for (Fragment f : order.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** Add button, picture, then the chooser's gallery or camera entry; returns the add dialog. */
    private static Dialog choosePicture(VehicleDetailFragmentActivity order, int entry) {
        tab(order, IMageFragmentNew.class).findViewById(R.id.fab_addimage).performClick();
        // The add dialog is the latest one now; tapping the picture then opens the chooser, which
        // becomes the latest dialog, while the add dialog is kept and returned for its Done
        // button.
        Dialog add = ShadowDialog.getLatestDialog();
        add.findViewById(R.id.img_veh).performClick();
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
        return add;
    }

    private static void addFromGallery(VehicleDetailFragmentActivity order) {
        Dialog add = choosePicture(order, R.id.lin_gallery);
        // The gallery entry starts a pick for result; the test answers RESULT_OK with PICKED as
        // its data, and Done then saves the picture.
        Intent pick = shadowOf(order).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(order).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(PICKED));
        add.findViewById(R.id.txt_done).performClick();
    }

    /**
     * All ten entries stay null when the order has no image row, and a row's empty slots come back
     * null too.
     */
    private static String[] storedPictures(Activity activity, String orderId) {
        String[] paths = new String[10];
        Cursor c = new MyDatabase(activity).getAllImageURI(orderId);
        if (c.moveToFirst()) {
            for (int i = 0; i < 10; i++) {
                paths[i] = c.getString(c.getColumnIndex(SLOTS[i]));
            }
        }
        c.close();
        return paths;
    }

    /** The list's row as laid out on screen, once the list shows `count` rows. */
    private static View row(final ListView list, final int count, int i) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        // Idling the main looper lets the list lay out its rows; before that getChildAt can return
        // null even when the adapter holds the rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.getChildAt(i);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void photosFromGalleryAndCameraAreStoredShownAndUploaded() throws Exception {
        deviceWithGallery();
        VehicleDetailFragmentActivity order = openOrder("WO-2001", 3);
        View images = tab(order, IMageFragmentNew.class);
        // The Images tab starts with no picture, so its empty-state text shows.
        assertEquals(View.VISIBLE, images.findViewById(R.id.txt_noimage).getVisibility());

        addFromGallery(order);

        Dialog add = choosePicture(order, R.id.lin_camera);
        Intent shoot = shadowOf(order).getNextStartedActivityForResult().intent;
        assertEquals("android.media.action.IMAGE_CAPTURE", shoot.getAction());
        // The camera result carries no data, so the shot is written in advance to vehphoto.jpg on
        // external storage, where the app reads it and inserts it into the media store as uri 101.
        writeJpeg(new File(Environment.getExternalStorageDirectory(), "vehphoto.jpg"), Color.BLUE);
        shadowOf(order).receiveResult(shoot, Activity.RESULT_OK, null);
        add.findViewById(R.id.txt_done).performClick();
        waitFor(() -> true);

        assertEquals(2, ((GridView) images.findViewById(R.id.gridview)).getAdapter().getCount());
        assertEquals(View.GONE, images.findViewById(R.id.txt_noimage).getVisibility());
        String[] stored = storedPictures(order, "2001");
        // Slot 1 holds the gallery file, slot 2 the camera shot stored as DCIM/101.jpg, and slot 3
        // is still empty.
        assertEquals(MediaStoreOnDevice.file(PICKED).getPath(), stored[0]);
        assertEquals(MediaStoreOnDevice.file(Uri.parse("content://media/external/images/media/101")).getPath(), stored[1]);
        assertNull(stored[2]);

        images.findViewById(R.id.fab_uploadimage).performClick();
        // Upload reports how many pictures it sent; the backend then keeps one record per picture
        // with slots numbered 1 and 2, both for order 2001.
        waitFor(() -> "2 image(s) uploaded".equals(ShadowToast.getTextOfLatestToast()));
        JSONArray kept = backend.state().getJSONArray("images");
        assertEquals(2, kept.length());
        for (int i = 0; i < kept.length(); i++) {
            JSONObject m = kept.getJSONObject(i);
            assertEquals("2001", m.getString("orderId"));
            assertEquals(i + 1, m.getInt("slot"));
        }
    }

    @Test
    public void tenthPictureTakesTheLastSlotAndNoMoreCanBeChosen() throws Exception {
        deviceWithGallery();
        VehicleDetailFragmentActivity order = openOrder("WO-2001", 3);
        // Ten gallery picks fill slots 1 to 10 in turn, so the tenth lands at index 9.
        for (int i = 0; i < 10; i++) {
            addFromGallery(order);
        }
        String[] stored = storedPictures(order, "2001");
        assertEquals(MediaStoreOnDevice.file(PICKED).getPath(), stored[9]);
        assertEquals(10, ((GridView) tab(order, IMageFragmentNew.class).findViewById(R.id.gridview)).getAdapter().getCount());

        tab(order, IMageFragmentNew.class).findViewById(R.id.fab_addimage).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        // With ten pictures stored, the add dialog shows the count 10 and tapping the picture only
        // raises a toast, so no chooser opens and the add dialog stays the latest dialog.
        assertEquals("10", text(add.getWindow().getDecorView(), R.id.txt_imgchoose));
        add.findViewById(R.id.img_veh).performClick();
        assertEquals("You already selected maximum images", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() == add);
    }

    @Test
    public void partsTabListsTheOrdersPartLines() {
        VehicleDetailFragmentActivity order = openOrder("WO-2001", 4);
        final ListView list = (ListView) tab(order, PartFragment.class).findViewById(R.id.list_view_old_part);
        // Order 2001 has a single part line; the add-part button is hidden on this tab.
        View row = row(list, 1, 0);
        assertEquals("FLT-1001", text(row, R.id.txt_item));
        assertEquals("Engine oil filter element", text(row, R.id.txt_description));
        assertEquals("Qty: 1", text(row, R.id.txt_quantity));
        assertEquals("Engine service", text(row, R.id.txt_taskjob));
        assertEquals(View.GONE, tab(order, PartFragment.class).findViewById(R.id.fab_addpart).getVisibility());
    }

    @Test
    public void recommendationIsPostedStoredWithTheOrderAndTheBoxClears() throws Exception {
        VehicleDetailFragmentActivity order = openOrder("WO-2001", 5);
        View recom = tab(order, RecomdationFragment.class);
        final EditText box = (EditText) recom.findViewById(R.id.edit_techcmnts);
        box.setText("Replace hydraulic oil at 2000 h");
        recom.findViewById(R.id.fab_tech).performClick();
        waitFor(() -> "Recommendation submitted".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful post the comment box is emptied.
        assertEquals("", box.getText().toString());
        JSONArray all = backend.state().getJSONArray("recommendations");
        JSONObject last = all.getJSONObject(all.length() - 1);
        assertEquals("2001", last.getString("orderId"));
        assertEquals("NLX220A1001", last.getString("machineid"));
        assertEquals("301", last.getString("customerid"));
        assertEquals("Replace hydraulic oil at 2000 h", last.getString("Recom"));
        // Date must be dd-MM-yyyy digits, e.g. 03-03-2025, and the time must not be empty.
        assertTrue(last.getString("Date").matches("\\d\\d-\\d\\d-\\d{4}") && !last.getString("Time").isEmpty());
    }

    @Test
    public void leavingTheScreenWhileARecommendationIsSentIsNoCrash() throws Exception {
        // A second screen for the same order, built from the first one's intent and held by a
        // controller so it can be paused, stopped and destroyed.
        ActivityController<VehicleDetailFragmentActivity> order = Robolectric.buildActivity(VehicleDetailFragmentActivity.class,
                openOrder("WO-2001", 0).getIntent()).setup().visible();
        showTab(order.get(), 5);
        View recom = tab(order.get(), RecomdationFragment.class);
        ((EditText) recom.findViewById(R.id.edit_techcmnts)).setText("Check the hoses");
        int answered = backend.answered();
        recom.findViewById(R.id.fab_tech).performClick();
        // Busy-waits until the backend has answered one more request than before the tap.
        while (backend.answered() == answered) {
            Thread.sleep(20);
        }
        // the reply has been read and its toast posted; the user leaves before it shows
        Thread.sleep(500);
        order.pause().stop().destroy();
        waitFor(() -> true);
        // Two records: the one the backend holds from the start, as the empty-recommendation test
        // shows, plus the one just sent.
        assertEquals(2, backend.state().getJSONArray("recommendations").length());
    }

    @Test
    public void emptyRecommendationIsRefusedAndNothingIsSent() throws Exception {
        VehicleDetailFragmentActivity order = openOrder("WO-2001", 5);
        tab(order, RecomdationFragment.class).findViewById(R.id.fab_tech).performClick();
        // The empty box is refused with a toast before any call, so the backend still holds only
        // its seeded recommendation.
        assertEquals("Please enter Recommendation", ShadowToast.getTextOfLatestToast());
        waitFor(() -> true);
        assertEquals(1, backend.state().getJSONArray("recommendations").length());
    }

    @Test
    public void serviceHistoryListsTheMachinesEarlierOrdersAndOpensOne() {
        VehicleDetailFragmentActivity order = openOrder("WO-2001", 7);
        final ListView list = (ListView) tab(order, ServiceHistoryFragment.class).findViewById(R.id.listview_servicehistory);
        // The second of the machine's two earlier orders; the tap opens the completed-order screen
        // and saves that order's id.
        View second = row(list, 2, 1);
        list.performItemClick(second, 1, 0);
        assertEquals(CompletedFragmentActitvity.class.getName(),
                shadowOf(order).getNextStartedActivity().getComponent().getClassName());
        // the tapped row's order, whichever the server listed there
        String id = new ReadPref(order).getClickOrderIdCompleted();
        // The saved id ties row text and both shared constants to one order: id 1901 would give
        // WO-1901 and D-1901.
        assertEquals("WO-" + id, text(second, R.id.txt_orderno));
        assertEquals("WO-" + id, Constants.CLICKED_ORDERNO_COMPLETED);
        assertEquals("D-" + id, Constants.CLICKED_DOCUMENTNO_COMPLETED);
    }

    @Test
    public void emptyPartsImagesAndServiceHistoryTabsShowTheirTexts() {
        // Order 2002 has no parts, pictures or service history.
        VehicleDetailFragmentActivity order = openOrder("WO-2002", 4);
        final View parts = tab(order, PartFragment.class);
        // Waiting for the spinner to hide ensures the empty text is checked only after loading has
        // ended.
        waitFor(() -> parts.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, parts.findViewById(R.id.txt_nopart).getVisibility());
        assertEquals("No parts found", text(parts, R.id.txt_nopart));
        assertEquals(View.VISIBLE, tab(order, IMageFragmentNew.class).findViewById(R.id.txt_noimage).getVisibility());

        showTab(order, 7);
        final View history = tab(order, ServiceHistoryFragment.class);
        waitFor(() -> history.findViewById(R.id.progressBar2).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, history.findViewById(R.id.txt_nohistory).getVisibility());
        assertEquals("No History Found", text(history, R.id.txt_nohistory));
    }

    @Test
    public void partsTabShownAgainAfterTheScreenIsRebuiltListsItsLines() {
        openOrder("WO-2001", 4);
        // the order's screen again, held by a controller so that it can be rebuilt
        ActivityController<VehicleDetailFragmentActivity> screen = Robolectric.buildActivity(VehicleDetailFragmentActivity.class).setup().visible();
        showTab(screen.get(), 4);
        // Visiting Parts and then leaving it creates the Parts fragment before the rebuild.
        showTab(screen.get(), 0);
        // turning the device rebuilds the screen; the Parts tab comes back without its view
        screen.recreate();
        showTab(screen.get(), 4);
        final ListView list = (ListView) tab(screen.get(), PartFragment.class).findViewById(R.id.list_view_old_part);
        // After the rebuild the Parts tab must load its line again; row waits for exactly one row.
        assertEquals("FLT-1001", text(row(list, 1, 0), R.id.txt_item));
    }
}
