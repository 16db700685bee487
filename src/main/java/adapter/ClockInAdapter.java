/*
 * Shows a job's clock-in log in a list, one row per ClockInBean with its operation, date and time,
 * reusing each inflated row through a ViewHolder kept as the view's tag.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import bean.ClockInBean;

import java.util.ArrayList;

import pte_18.com.volvoasiadevlop.R;

/**
 * List adapter for the last operations clocked on a job, newest first as the database gives them.
 */
public class ClockInAdapter extends ArrayAdapter<ClockInBean> {
    Context context;
    private ArrayList<ClockInBean> list;
    int layoutResourceId;

    /**
     * The same list goes to ArrayAdapter and is kept here, so getCount and getItem read the
     * caller's list directly; changes the caller makes to it show after notifyDataSetChanged.
     */
    public ClockInAdapter(Context context, int layoutResourceId,
                          ArrayList<ClockInBean> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.list = data;
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public ClockInBean getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows are told apart only by position.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The context must be an Activity: any other Context fails this cast, which sits
            // outside the try block.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutResourceId, null);

            holder = new ViewHolder();
            holder.txt_operation = (TextView) convertView.findViewById(R.id.txt_operation);
            holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
            holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);

            // The holder is built once per inflated view and taken back from the tag on reuse, so
            // findViewById runs only for new views.
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            final ClockInBean item = this.list.get(position);
            holder.txt_operation.setText(item.getOperation());
            holder.txt_date.setText(item.getDate());
            holder.txt_time.setText(item.getTime());
        } catch (Exception e) {
            // A failure while binding is only printed, and the row is returned with the texts set
            // before the failure.
            e.printStackTrace();
        }
        return convertView;
    }

    public class ViewHolder {
        TextView txt_operation, txt_date, txt_time;
    }

}
