package adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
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

import sharedpref.ReadPref;

/**
 * List adapter for the open service orders. Like CompleteAdapter it filters by order number,
 * vehicle model or customer name; in addition each row offers a call to the customer and marks
 * the order the user is clocked in on.
 */
public class ServiceJobListAdapter extends ArrayAdapter<ServiceJobListBean> implements Filterable {
    Context context;
    private ArrayList<ServiceJobListBean> list;
    private List<ServiceJobListBean> filter_list;
    int layoutResourceId;
    ReadPref readPref;
    private ItemFilter mFilter = new ItemFilter();

    public ServiceJobListAdapter(Context context, int layoutResourceId,
                                 ArrayList<ServiceJobListBean> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.list = data;
        // filter_list keeps the full data set so each filter runs against every order.
        this.filter_list = data;
        readPref = new ReadPref(context);
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public ServiceJobListBean getItem(int arg0) {
        return this.list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    /**
     * Empties the full data set and the filtered rows, so a list cleared while a search is active
     * shows nothing either.
     */
    @Override
    public void clear() {
        super.clear();
        list.clear();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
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
            holder.txt_statuscolor.setText(item.getServiceAppStatus());
            holder.txt_cust_phone.setText(item.getCustPhone());
            holder.vin.setText(item.getVIN());
            holder.workappstation.setText(item.getWorkshopAction());

            // The call icon is shown only when the order has a phone number. Both branches set
            // visibility so a recycled row never keeps the other state.
            if (item.getCustPhone().equalsIgnoreCase("")) {
                holder.img_call.setVisibility(View.GONE);
            } else {
                holder.img_call.setVisibility(View.VISIBLE);
            }
            holder.img_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list screen asks for CALL_PHONE; without it the dialer opens with the
                    // number filled in instead.
                    String action = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                            == PackageManager.PERMISSION_GRANTED ? Intent.ACTION_CALL : Intent.ACTION_DIAL;
                    context.startActivity(new Intent(action, Uri.parse("tel:" + item.getCustPhone())));
                }
            });

            // Marks the order of the open clock-in, as saved by the home screen and the clock-in
            // screen.
            if (!readPref.getAlreadyClockin().equalsIgnoreCase("")
                    && item.getOrderNo().equalsIgnoreCase(readPref.getAlreadyClockinOrderNo())) {
                holder.lin_clockin.setVisibility(View.VISIBLE);
            } else {
                holder.lin_clockin.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }


    public class ViewHolder {
        TextView orderNo, name, model, datetime, txt_statuscolor, txt_cust_phone;
        ImageView img_call;
        LinearLayout lin_clockin;
        TextView vin, workappstation;
    }


    @Override
    public Filter getFilter() {
        return mFilter;
    }

    public class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();

            List<ServiceJobListBean> flist = filter_list;

            int count = flist.size();
            List<ServiceJobListBean> nlist = new ArrayList<>(count);

            ServiceJobListBean fstring;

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
            list = (ArrayList<ServiceJobListBean>) results.values;
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the currently filtered rows, which are the rows on screen.
     */
    public ArrayList<ServiceJobListBean> getFilter_List() {
        return list;
    }

}
