package adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import bean.NextOperClockInBean;

import java.util.ArrayList;

import pte_18.com.volvoasiadevlop.R;

/**
 * Spinner adapter for the operations allowed next. Its items are the operation names, so the
 * spinner's selected item compares as text (for example with "Travel Start"); the caller reads
 * the id through the position.
 */
public class OperationClockinDropdownAdapter extends ArrayAdapter<String> {

    public OperationClockinDropdownAdapter(Context context, int layoutResourceId,
                                           ArrayList<NextOperClockInBean> data) {
        // The row layout must hold a TextView with id txt_dropdown. Names are added in data order,
        // so position i maps to data.get(i).
        super(context, layoutResourceId, R.id.txt_dropdown);
        for (NextOperClockInBean bean : data) {
            add(bean.getNextTypeName());
        }
    }
}
