/*
 * Binds a list of PartsBean to rows of four text fields: item, description, quantity and task job.
 * Each inflated row is reused through a ViewHolder stored as the view's tag.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import bean.PartsBean;

import java.util.ArrayList;

import pte_18.com.volvoasiadevlop.R;

/**
 * List adapter for the parts already on an order: item, description, quantity and task job.
 */
public class PartsAdapter extends ArrayAdapter<PartsBean> {
    Context context;
    private ArrayList<PartsBean> list;
    int layoutResourceId;

    /**
     * The list is shared with ArrayAdapter rather than copied, so getCount and getItem see changes
     * the caller makes once notifyDataSetChanged is called.
     */
    public PartsAdapter(Context context, int layoutResourceId,
                        ArrayList<PartsBean> data) {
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
    public PartsBean getItem(int position) {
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
            // The context must be an Activity, or this cast fails outside the try block.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutResourceId, null);

            holder = new ViewHolder();
            holder.txt_item = (TextView) convertView.findViewById(R.id.txt_item);
            holder.txt_description = (TextView) convertView.findViewById(R.id.txt_description);
            holder.txt_quantity = (TextView) convertView.findViewById(R.id.txt_quantity);
            holder.txt_taskjob = (TextView) convertView.findViewById(R.id.txt_taskjob);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            final PartsBean item = this.list.get(position);
            holder.txt_item.setText(item.getItem());
            holder.txt_description.setText(item.getDescription());
            // The quantity gets its label by string concatenation: a quantity of 2 shows as "Qty:
            // 2".
            holder.txt_quantity.setText("Qty: " + item.getQuantity());
            holder.txt_taskjob.setText(item.getTaskJob());
        } catch (Exception e) {
            // A failure while binding is only printed, and the row keeps the texts set before it.
            e.printStackTrace();
        }
        return convertView;
    }

    public class ViewHolder {
        TextView txt_item, txt_description, txt_quantity, txt_taskjob;
    }

}
