/*
 * Shows service job rows and filters them by text. The constructor stores one list as both the
 * shown list and the filter source, and getView, getCount and getItem read only the shown list.
 * ItemFilter scans the source, and publishResults swaps the shown list for the matches and
 * redraws. The source stays whole, so a later, shorter query still searches every job.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.ServiceJobListBean;

import java.util.ArrayList;
import java.util.List;

import pte_18.com.volvoasiadevlop.R;

public class CompleteAdapter extends ArrayAdapter<ServiceJobListBean> implements Filterable {
    Context context;
    private ArrayList<ServiceJobListBean> list;
    /**
     * Source for every filter pass; it refers to the caller's list, so jobs added to that list are
     * searched by the next query.
     */
    private List<ServiceJobListBean> filter_list;
    int layoutResourceId;
    private ItemFilter mFilter = new ItemFilter();

    public CompleteAdapter(Context context, int layoutResourceId,
                           ArrayList<ServiceJobListBean> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.list = data;
        this.filter_list = data;
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public ServiceJobListBean getItem(int position) {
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
            // The context must be an Activity; this cast is outside the try block, so a wrong type
            // is not caught.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutResourceId, null);

            holder = new ViewHolder();
            holder.orderNo = (TextView) convertView.findViewById(R.id.orderNo);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.model = (TextView) convertView.findViewById(R.id.model);
            holder.datetime = (TextView) convertView.findViewById(R.id.datetime);

            holder.txt_statuscolor = (TextView) convertView.findViewById(R.id.txt_statuscolor);

            holder.txt_cust_phone = (TextView) convertView.findViewById(R.id.txt_cust_phone);

            holder.img_call = (ImageView) convertView.findViewById(R.id.img_call);
            holder.lin_clockin = (LinearLayout) convertView.findViewById(R.id.lin_clockin);

            holder.vin = (TextView) convertView.findViewById(R.id.vin);
            holder.workappstation = (TextView) convertView.findViewById(R.id.workappstation);


            // The clock-in block and call icon are hidden once, at inflation; every holder this
            // adapter reuses was made in this branch, so they stay hidden on recycled rows too.
            holder.lin_clockin.setVisibility(View.GONE);
            holder.img_call.setVisibility(View.GONE);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            final ServiceJobListBean item = this.list.get(position);
            holder.orderNo.setText(item.getOrderNo());
            holder.model.setText(item.getVehModel());
            holder.datetime.setText(item.getTime());
            holder.name.setText(item.getCustName());

            holder.txt_cust_phone.setText(item.getCustPhone());
            holder.vin.setText(item.getVIN());
            holder.workappstation.setText(item.getWorkshopAction());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }


    public class ViewHolder {
        TextView orderNo, name, model, datetime, txt_complete, txt_process, txt_statuscolor, txt_cust_phone;
        ImageView img_call;
        LinearLayout lin_clockin;
        TextView vin, workappstation;
    }


    @Override
    public Filter getFilter() {
        return mFilter;
    }

    public class ItemFilter extends Filter {

        /**
         * Runs on the Filter's worker thread and returns the jobs whose order number, vehicle
         * model or customer name contains the query, ignoring case. An empty query matches every
         * job, since every string contains the empty string. Example: the query "ab" keeps a job
         * with order number "AB1023" and drops one whose three fields all lack "ab".
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();

            List<ServiceJobListBean> flist = filter_list;

            int count = flist.size();
            List<ServiceJobListBean> nlist = new ArrayList<>(count);

            ServiceJobListBean fstring;
            nlist.clear();

            for (int i = 0; i < count; i++) {
                fstring = flist.get(i);
                if (fstring.getOrderNo().toLowerCase().contains(constraint.toString().toLowerCase()) || fstring.getVehModel().toLowerCase().contains(constraint.toString().toLowerCase())
                        || fstring.getCustName().toLowerCase().contains(constraint.toString().toLowerCase())) {

                    nlist.add(fstring);
                }
            }

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread and replaces only the shown list; the array given to the super
            // constructor is left as it was, which is why getCount and getItem read this field
            // instead.
            list = (ArrayList<ServiceJobListBean>) results.values;
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the list now shown, which after filtering holds only the matches, not every job.
     */
    public ArrayList<ServiceJobListBean> getFilter_List() {
        return list;
    }


}
