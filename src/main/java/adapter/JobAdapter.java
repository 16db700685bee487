/*
 * Lists the tasks of a job and lets each task open the clock-in screen. The fromCom flag passed to
 * the constructor decides whether the clock-in button and hour line are shown. getView numbers
 * each task, fills in its description and hours, and attaches a click listener that starts
 * ClockInActitvity with the task's name, its id and the stored order number.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.JobMultipleBean;

import java.util.ArrayList;

import pte_18.com.volvoasiadevlop.ClockInActitvity;
import pte_18.com.volvoasiadevlop.R;

import sharedpref.ReadPref;
import sharedpref.SavePref;

public class JobAdapter extends ArrayAdapter<JobMultipleBean> {
    Context context;
    private ArrayList<JobMultipleBean> list;
    int layoutResourceId;
    SavePref savePref;
    ReadPref readPref;
    /**
     * Compared case-insensitively with "yes" in getView; that value hides the clock-in controls,
     * and any other value shows them.
     */
    String fromCom = "";

    public JobAdapter(Context context, int layoutResourceId,
                      ArrayList<JobMultipleBean> data, String fromCom) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.list = data;
        this.fromCom = fromCom;

        savePref = new SavePref(context);
        readPref = new ReadPref(context);
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public JobMultipleBean getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutResourceId, null);

            holder = new ViewHolder();
            holder.txt_jobdes = (TextView) convertView.findViewById(R.id.txt_jobdes);
            holder.txt_hour = (TextView) convertView.findViewById(R.id.txt_hour);
            holder.lin_clockin = (LinearLayout) convertView.findViewById(R.id.lin_clockin);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            final JobMultipleBean item = this.list.get(position);
            // Numbering starts at one, so position 0 shows as "1. " followed by the description;
            // the hours get the suffix "Hr" with no space, e.g. a task time of 2 shows as "2Hr".
            holder.txt_jobdes.setText((position + 1) + ". " + item.getTaskDescription());
            holder.txt_hour.setText(item.getTaskTime() + "Hr");

            // Both branches set visibility, since a recycled row may carry the other state.
            if (fromCom.equalsIgnoreCase("yes")) {
                holder.lin_clockin.setVisibility(View.GONE);
                holder.txt_hour.setVisibility(View.GONE);
            } else {
                holder.lin_clockin.setVisibility(View.VISIBLE);
                holder.txt_hour.setVisibility(View.VISIBLE);
            }
            // A new listener is set on each bind and captures this position's item, so a recycled
            // row opens the task it now shows, not the one it was inflated for. The order number
            // is read from preferences at click time, not when the row is drawn.
            holder.lin_clockin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(context, ClockInActitvity.class);
                    in.putExtra("job_name", item.getTaskName());
                    in.putExtra("job_Id", item.getTaskId());
                    in.putExtra("order_no", readPref.getClickOrderNo());
                    context.startActivity(in);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public class ViewHolder {
        TextView txt_titlejob, txt_jobdes, txt_hour;
        LinearLayout lin_clockin;

    }


}
