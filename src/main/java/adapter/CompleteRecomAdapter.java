/*
 * Lists completion recommendations, one row per record in the list given to the constructor,
 * showing the recommendation text and a timestamp built from the record's date and time. Rows
 * reuse recycled views through a ViewHolder kept in the view's tag, and getCount and getItem read
 * the same list.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import bean.CompleteRecomBean;

import java.util.ArrayList;

import pte_18.com.volvoasiadevlop.R;

import sharedpref.ReadPref;
import sharedpref.SavePref;

public class CompleteRecomAdapter extends ArrayAdapter<CompleteRecomBean> {
    Context context;
    private ArrayList<CompleteRecomBean> list;
    int layoutResourceId;
    SavePref savePref;
    ReadPref readPref;
    String fromCom = "";

    public CompleteRecomAdapter(Context context, int layoutResourceId,
                                ArrayList<CompleteRecomBean> data) {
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
    public CompleteRecomBean getItem(int position) {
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
            // The context must be an Activity, because the inflater is reached through this cast.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutResourceId, null);

            holder = new ViewHolder();
            holder.txt_recom = (TextView) convertView.findViewById(R.id.txt_recom);
            holder.datetime = (TextView) convertView.findViewById(R.id.datetime);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A failure while reading the record is only logged, and the row keeps the texts its views
        // last held.
        try {
            final CompleteRecomBean item = this.list.get(position);
            holder.txt_recom.setText(item.getRecom());
            // Date and time are joined with a single space, and a null part prints as the word
            // null through string concatenation.
            holder.datetime.setText(item.getDate() + " " + item.getTime());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public class ViewHolder {
        TextView txt_recom, datetime;

    }


}
