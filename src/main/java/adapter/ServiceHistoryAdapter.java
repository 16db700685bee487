/*
 * Binds earlier service orders into rows of three text fields. Each ServiceHistoryBean value is
 * shown as-is, and each inflated row is reused through a ViewHolder kept as its tag.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import bean.ServiceHistoryBean;

import java.util.ArrayList;

import pte_18.com.volvoasiadevlop.R;

/**
 * List adapter for the earlier service orders of the equipment: order number, repair type and
 * date.
 */
public class ServiceHistoryAdapter extends ArrayAdapter<ServiceHistoryBean> {
    Context context;
    private ArrayList<ServiceHistoryBean> list;
    int layoutResourceId;

    /**
     * The list is shared with ArrayAdapter rather than copied, so getCount and getItem read the
     * caller's list directly.
     */
    public ServiceHistoryAdapter(Context context, int layoutResourceId,
                                 ArrayList<ServiceHistoryBean> data) {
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
    public ServiceHistoryBean getItem(int position) {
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
            holder.txt_orderno = (TextView) convertView.findViewById(R.id.txt_orderno);
            holder.txt_repairtype = (TextView) convertView.findViewById(R.id.txt_repairtype);
            holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);

            // The holder is stored on the view so that a reused row skips the findViewById
            // lookups.
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            final ServiceHistoryBean item = this.list.get(position);
            // getDocument_Numer returns the order number (see ServiceHistoryBean).
            holder.txt_orderno.setText(item.getDocument_Numer());
            holder.txt_repairtype.setText(item.getRepairType());
            // The transaction date is shown exactly as the bean holds it; nothing here parses or
            // formats it.
            holder.txt_date.setText(item.getTransaction_Date());
        } catch (Exception e) {
            // A failure while binding is only printed, and the row keeps the texts set before it.
            e.printStackTrace();
        }
        return convertView;
    }

    public class ViewHolder {
        TextView txt_orderno, txt_repairtype, txt_date;
    }

}
