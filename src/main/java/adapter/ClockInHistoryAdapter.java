/*
 * Binds clock-in history records to list rows, one row per record in the list given to the
 * constructor. getView inflates the row layout when no recycled view is offered, caches its five
 * text views in a ViewHolder stored as the view's tag, then fills them from the record at that
 * position. getCount and getItem read the same list, so that list alone decides which rows appear.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import bean.ClockInHistoryBean;

import java.util.ArrayList;

import pte_18.com.volvoasiadevlop.R;

import sharedpref.ReadPref;
import sharedpref.SavePref;

public class ClockInHistoryAdapter extends ArrayAdapter<ClockInHistoryBean> {
    /**
     * Must be an Activity: getView casts it to reach the layout inflater, and the cast sits
     * outside the try block, so any other Context fails when the first row is inflated.
     */
    Context context;
    private ArrayList<ClockInHistoryBean> list;
    int layoutResourceId;
    SavePref savePref;
    ReadPref readPref;
    String last_indexDate = "";

    public ClockInHistoryAdapter(Context context, int layoutResourceId,
                                 ArrayList<ClockInHistoryBean> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.list = data;

        savePref = new SavePref(context);
        readPref = new ReadPref(context);
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public ClockInHistoryBean getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows cannot be told apart by id.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutResourceId, null);

            holder = new ViewHolder();
            holder.job_date = (TextView) convertView.findViewById(R.id.job_date);

            holder.txt_oudate = (TextView) convertView.findViewById(R.id.txt_oudate);
            holder.txt_intime = (TextView) convertView.findViewById(R.id.txt_intime);
            holder.txt_outtime = (TextView) convertView.findViewById(R.id.txt_outtime);
            holder.txt_duration = (TextView) convertView.findViewById(R.id.txt_duration);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A failure while binding, such as a null field on the record, is only logged by the
        // catch, and the view is returned with the values it held before, which for a recycled
        // view belong to another row.
        try {
            final ClockInHistoryBean item = this.list.get(position);

            // An empty clock-in date hides the job header line; both branches set visibility
            // because a recycled view may still carry the previous row's state.
            if (item.getClockInDate().equalsIgnoreCase("")) {
                holder.job_date.setVisibility(View.GONE);
            } else {
                holder.job_date.setVisibility(View.VISIBLE);
            }

            holder.job_date.setText(item.getRepairJob() + " | " + item.getClockInDate());

            holder.txt_oudate.setText(item.getTaskType());
            holder.txt_intime.setText("ClockIn Time: " + item.getClockInTime());
            holder.txt_outtime.setText("ClockOut Time: " + item.getClockOutTime());
            holder.txt_duration.setText("Duration: " + item.getDuration());
            // A productive flag of "T", in any case, colours the three time lines green; anything
            // else resets them to the normal text colour, which is needed because a recycled view
            // may still be green from an earlier productive row.
            if (item.getProductive().equalsIgnoreCase("T")) {
                holder.txt_intime.setTextColor(context.getResources().getColor(R.color.green_color));
                holder.txt_outtime.setTextColor(context.getResources().getColor(R.color.green_color));
                holder.txt_duration.setTextColor(context.getResources().getColor(R.color.green_color));
            } else {
                holder.txt_intime.setTextColor(context.getResources().getColor(R.color.app_text_color));
                holder.txt_outtime.setTextColor(context.getResources().getColor(R.color.app_text_color));
                holder.txt_duration.setTextColor(context.getResources().getColor(R.color.app_text_color));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public class ViewHolder {
        TextView job_date, txt_oudate, txt_intime, txt_outtime, txt_duration;

    }

}
