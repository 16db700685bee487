package adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import bean.ServiceJobListBean;

import java.util.ArrayList;

import sharedpref.ReadPref;

/**
 * List adapter for the open service orders: CompleteAdapter's rows and filter by order number,
 * vehicle model or customer name; in addition each row shows the order's status, offers a call to
 * the customer and marks the order the user is clocked in on.
 */
public class ServiceJobListAdapter extends CompleteAdapter {
    /**
     * The preferences are read on every bind, so the clock-in mark follows the saved values each
     * time the list redraws.
     */
    ReadPref readPref;

    public ServiceJobListAdapter(Context context, int layoutResourceId,
                                 ArrayList<ServiceJobListBean> data) {
        super(context, layoutResourceId, data);
        readPref = new ReadPref(context);
    }

    /**
     * Empties the full data set and the filtered rows, so a list cleared while a search is active
     * shows nothing either.
     */
    @Override
    public void clear() {
        super.clear();
        // super.clear() runs first. The filtered rows are then emptied as well, so no stale search
        // result stays visible.
        getFilter_List().clear();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // CompleteAdapter builds or recycles the row and fills the common fields. Its tag must be
        // a ViewHolder with txt_statuscolor, img_call and lin_clockin.
        convertView = super.getView(position, convertView, parent);
        ViewHolder holder = (ViewHolder) convertView.getTag();
        try {
            final ServiceJobListBean item = getItem(position);
            holder.txt_statuscolor.setText(item.getServiceAppStatus());

            // The call icon is shown only when the order has a phone number. Both branches set
            // visibility so a recycled row never keeps the other state.
            if (item.getCustPhone().equalsIgnoreCase("")) {
                holder.img_call.setVisibility(View.GONE);
            } else {
                holder.img_call.setVisibility(View.VISIBLE);
            }
            // The listener is replaced on each bind, so a recycled row calls the number of the
            // order it now shows.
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
}
