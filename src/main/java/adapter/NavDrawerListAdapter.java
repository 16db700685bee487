/*
 * Draws the navigation drawer's rows from a list of title and icon items, with a header block
 * shown only in the first row and a count badge whose look depends on the position. The embedded
 * broadcast receiver stores the assigned-jobs count it receives and asks for a redraw, and getView
 * then writes that count into the first row. The receiver acts only after some caller registers it
 * with a context.
 */
package adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bean.NavDrawerItem;

import java.util.ArrayList;

import pte_18.com.volvoasiadevlop.R;

import sharedpref.SavePref;

public class NavDrawerListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<NavDrawerItem> navDrawerItems;
    Vibrator vibe;
    /**
     * Held as a field, so after binding it points at the last row's holder.
     */
    ViewHolder holder;
    SavePref savePref;
    /**
     * The last assigned-jobs count received; the first row's badge shows it.
     */
    String assignedJobs;


    public NavDrawerListAdapter(Context context, ArrayList<NavDrawerItem> navDrawerItems) {
        this.context = context;
        this.navDrawerItems = navDrawerItems;

        vibe = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        savePref = new SavePref(context);
    }

    @Override
    public int getCount() {
        return navDrawerItems.size();
    }

    @Override
    public Object getItem(int position) {
        return navDrawerItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when items before it are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The inflater comes from the context's system service, so, unlike the adapters that
            // cast to Activity, this one works with any Context.
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.drawer_list_item, null);

            holder = new ViewHolder();
            holder.txtTitle = (TextView) convertView.findViewById(android.support.v4.R.id.title);

            holder.txt_version = (TextView) convertView.findViewById(R.id.txt_version);
            holder.txt_count = (TextView) convertView.findViewById(R.id.txt_count);
            holder.imgIcon = (ImageView) convertView.findViewById(android.support.v4.R.id.icon);
            holder.logout_btn = (Button) convertView.findViewById(R.id.logout_btn);
            holder.rel_row = (RelativeLayout) convertView.findViewById(R.id.rel_row);
            holder.rel_header = (LinearLayout) convertView.findViewById(R.id.rel_header);

            convertView.setTag(holder);


        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // An error from a missing view or item is only logged, and the row is returned partly
        // bound.
        try {

            // Only the first row shows the header block; the else branch hides it again on views
            // recycled from position 0.
            if (position == 0) {
                holder.rel_header.setVisibility(View.VISIBLE);
            } else {
                holder.rel_header.setVisibility(View.GONE);
            }

            // Position 3 is drawn as a grey row without icon or badge; from position 4 on, rows
            // get the dark blue colour and icon back. Positions 0 to 2 keep the layout's title
            // colour and icon, set again here since the view may be recycled from position 3.
            holder.txtTitle.setTextColor(context.getResources().getColor(R.color.app_text_color));
            holder.imgIcon.setVisibility(View.VISIBLE);
            // Positions 0 to 2 show the badge, but only position 0 gets text here: the
            // assignedJobs value, which stays null until the receiver has run. For rows 1 and 2
            // the badge text is left untouched.
            if (position == 0) {
                holder.txt_count.setVisibility(View.VISIBLE);
                holder.txt_count.setText(assignedJobs);
            } else if (position == 1) {
                holder.txt_count.setVisibility(View.VISIBLE);
            } else if (position == 2) {
                holder.txt_count.setVisibility(View.VISIBLE);
            } else if (position == 3) {
                holder.imgIcon.setVisibility(View.GONE);
                holder.txtTitle.setTextColor(Color.parseColor("#9B9B9B"));
                holder.txt_count.setVisibility(View.GONE);
            } else {
                holder.txtTitle.setTextColor(Color.parseColor("#17276E"));
                holder.imgIcon.setVisibility(View.VISIBLE);
                holder.txt_count.setVisibility(View.GONE);
            }

            // Icon and title are set for every row, position 3 included, where the icon view is
            // hidden but still receives the item's icon.
            holder.imgIcon.setImageResource(navDrawerItems.get(position).getIcon());
            holder.txtTitle.setText(navDrawerItems.get(position).getTitle());


        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    public class ViewHolder {
        TextView txtTitle;
        ImageView imgIcon;
        TextView txt_count;
        TextView txt_version;
        Button logout_btn;
        RelativeLayout rel_row;
        LinearLayout rel_header;
    }


    /**
     * Keeps the "AssignedJobs" extra and redraws the rows, so it lands in the first row's badge;
     * a missing extra sets null text.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, android.content.Intent intent) {
            try {
                if (intent != null) {
                    assignedJobs = intent.getStringExtra("AssignedJobs");
                    // Receivers registered without a handler are called on the main thread, which
                    // is where this redraw request has to run.
                    notifyDataSetChanged();

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
