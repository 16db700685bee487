/*
 * Robolectric tests cover the part-search dialog opened from Home's side menu, checked against the
 * fake backend. openSearch keeps Home's controller and the dialog in fields, so tests can pause
 * and resume Home around the scanner and read the dialog's inputs. search remembers the list's
 * adapter object, clears toasts, taps Search and waits until the adapter object changes or any
 * toast is shown, so it returns on either a result or a message. The part-number and part-name
 * fields exclude each other: filling one empties the other.
 */
package pte_18.com.volvoasiadevlop;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import bean.SearchPartBEan;
import me.dm7.barcodescanner.zxing.ZXingScannerView;
import sharedpref.SavePref;
import util.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PartSearchTest extends AppTestBase {

    private ActivityController<Home> home;
    private Dialog dialog;

    /** Home, side menu "Search Part". */
    private void openSearch() {
        loggedIn();
        home = Robolectric.buildActivity(Home.class).setup();
        home.get().findViewById(R.id.rel_serchpart).performClick();
        dialog = ShadowDialog.getLatestDialog();
    }

    private EditText field(int id) {
        return (EditText) dialog.findViewById(id);
    }

    /** Presses Search and waits until a new answer is shown or told. */
    private ListView search() {
        final ListView list = (ListView) dialog.findViewById(R.id.listview_searchpart);
        // The adapter is compared by identity, so even an equal result counts as new only if a new
        // adapter is set.
        final Object shown = list.getAdapter();
        ShadowToast.reset();
        dialog.findViewById(R.id.img_search).performClick();
        waitFor(() -> list.getAdapter() != shown || ShadowToast.shownToastCount() > 0);
        return list;
    }

    private SearchPartBEan item(ListView list, int i) {
        return (SearchPartBEan) list.getAdapter().getItem(i);
    }

    @Test
    public void searchByNameFromTheSideMenuListsMatchingParts() {
        openSearch();
        field(R.id.edit_partnumber).setText("BRK");
        field(R.id.edit_partname).setText("FILTER");
        // Typing a name emptied the number typed just before.
        assertEquals("", field(R.id.edit_partnumber).getText().toString());
        assertEquals("FILTER", field(R.id.edit_partname).getText().toString());

        ListView list = search();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("FLT-1001", item(list, 0).getItemName());
        assertEquals("FLT-2002", item(list, 1).getItemName());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("FLT-1001", ((TextView) row.findViewById(R.id.part_name)).getText().toString());
        assertEquals("Engine oil filter element", ((TextView) row.findViewById(R.id.part_desc)).getText().toString());
        // The shown quantity is whatever the item carries, since it changes with the saved
        // location; the price is shown with two decimals.
        assertEquals(item(list, 0).getAvailableLocationQuantity(), ((TextView) row.findViewById(R.id.part_quan)).getText().toString());
        assertEquals("18.50", ((TextView) row.findViewById(R.id.part_prise)).getText().toString());
    }

    @Test
    public void scannedBarcodeFillsThePartNumberReadyToSearch() {
        openSearch();
        field(R.id.edit_partname).setText("belt");
        dialog.findViewById(R.id.img_barcode).performClick();
        Intent scan = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(Scanner.class.getName(), scan.getComponent().getClassName());
        // Pausing Home first mirrors the scanner covering it, so the later resume is where the
        // scan gets picked up.
        home.pause();
        Scanner scanner = Robolectric.buildActivity(Scanner.class, scan).setup().get();
        // The scanner's camera view is the first child of the content frame; feeding it a decoded
        // code stands in for a real scan.
        ZXingScannerView camera = (ZXingScannerView) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        camera.onDecoded(new Result("FLT-2002", null, null, BarcodeFormat.CODE_128));
        assertTrue(scanner.isFinishing());
        assertEquals("FLT-2002", Constants.SCAN_RESULT);
        // A decode finishes the scanner, leaves the code in Constants.SCAN_RESULT and vibrates for
        // 100 ms.
        assertEquals(100, shadowOf((Vibrator) scanner.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        home.resume();
        // On resume the scanned code fills the part number and, as the fields exclude each other,
        // empties the name.
        assertEquals("FLT-2002", field(R.id.edit_partnumber).getText().toString());
        assertEquals("", field(R.id.edit_partname).getText().toString());
        ListView list = search();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("FLT-2002", item(list, 0).getItemName());

        // the next resume brings no new scan: the name typed since stays
        field(R.id.edit_partname).setText("belt");
        home.pause().resume();
        assertEquals("belt", field(R.id.edit_partname).getText().toString());
    }

    @Test
    public void emptySearchIsRefusedAndUnknownPartIsTold() {
        openSearch();
        int before = backend.answered();
        // With both fields empty Search is refused with a toast and no request is sent, so the
        // answered count stays the same.
        dialog.findViewById(R.id.img_search).performClick();
        assertEquals("Please Enter Part number or Part Name", ShadowToast.getTextOfLatestToast());
        assertEquals(before, backend.answered());

        field(R.id.edit_partnumber).setText("XYZ-9999");
        ListView list = search();
        assertEquals("No Part Found", ShadowToast.getTextOfLatestToast());
        // An unknown number gets a toast and no adapter at all, not an empty one.
        assertNull(list.getAdapter());
    }

    @Test
    public void quantityIsThatOfTheLastOpenedOrdersLocation() {
        openSearch();
        field(R.id.edit_partnumber).setText("FLT-1001");
        String allLocations = item(search(), 0).getAvailableLocationQuantity();
        // as OrderJoblist saves it when order 2002 (location 2) is opened
        new SavePref(home.get()).saveClickedLoationId("2");
        // With location 2 saved, the same part's quantity must differ from the one shown before.
        assertNotEquals(allLocations, item(search(), 0).getAvailableLocationQuantity());
    }
}
