package adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import bean.ClockInReasonBEan;

import java.util.ArrayList;

import pte_18.com.volvoasiadevlop.R;

/**
 * Spinner adapter for the reason codes of an operation that asks for one. Its items are the
 * reason names; the caller reads the reason id through the position.
 */
public class ReasonClockInDropdwonAdapter extends ArrayAdapter<String> {

    public ReasonClockInDropdwonAdapter(Context context, int layoutResourceId,
                                        ArrayList<ClockInReasonBEan> data) {
        // The row layout must hold a TextView with id txt_dropdown. Names keep data order, so
        // spinner position i is data.get(i).
        super(context, layoutResourceId, R.id.txt_dropdown);
        for (ClockInReasonBEan bean : data) {
            add(bean.getReasonCodeName());
        }
    }
}
