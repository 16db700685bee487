package pte_18.com.volvoasiadevlop;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import completedfragment.CompleteImageFragment;
import completedfragment.CompleteInspectionFragment;
import completedfragment.CompletedDetailFragment;
import completedfragment.CompletedPartFragment;
import completedfragment.CompletedRecomdationFragment;
import completedfragment.CompletedRemarksClockinFragment;
import completedfragment.CompletedServiceHistoryFrgament;
import completedfragment.CompltClockinHistoryFragment;

import util.Constants;

/**
 * The read-only screen of a completed order, with the same tabs as the open order screen. The
 * order comes from the click_order_id_completed preference and the CLICKED_*_COMPLETED fields of
 * Constants, set by the screen that was tapped.
 */
public class CompletedFragmentActitvity extends VehicleDetailFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The checklist and image caches hold a single order, so an order opened here fetches its own.
        savePref.saveCompltedChecklist("");
        savePref.saveImagelist("");
    }

    @Override
    protected String getOrderNo() {
        return Constants.CLICKED_ORDERNO_COMPLETED;
    }

    @Override
    protected Fragment getTab(int position) {
        // Positions 0 to 6 map one to one; every other position, negative ones included, gets the
        // service history tab. Each call makes a new fragment.
        switch (position) {
            case 0:
                return new CompletedDetailFragment();
            case 1:
                return new CompleteInspectionFragment();
            case 2:
                return new CompltClockinHistoryFragment();
            case 3:
                return new CompleteImageFragment();
            case 4:
                return new CompletedPartFragment();
            case 5:
                return new CompletedRecomdationFragment();
            case 6:
                return new CompletedRemarksClockinFragment();
            default:
                return new CompletedServiceHistoryFrgament();
        }
    }
}
