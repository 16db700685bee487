package adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import bean.ClockInReasonBEan;

import java.util.ArrayList;

import pte_18.com.volvoasiadevlop.R;

/**
 * Spinner adapter for the reason codes of an operation that asks for one. getItem returns the
 * reason name; the caller reads the reason id through the position.
 */
public class ReasonClockInDropdwonAdapter extends ArrayAdapter<String> {
    Context context;
    private ArrayList<ClockInReasonBEan> list;
    int layoutResourceId;

    public ReasonClockInDropdwonAdapter(Context context, int layoutResourceId,
                                        ArrayList<ClockInReasonBEan> data) {
        super(context, layoutResourceId);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.list = data;
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public String getItem(int arg0) {
        return this.list.get(arg0).getReasonCodeName();
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getRow(position, convertView);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getRow(position, convertView);
    }

    private View getRow(int position, View convertView) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutResourceId, null);

            holder = new ViewHolder();
            holder.txt_dropdown = (TextView) convertView.findViewById(R.id.txt_dropdown);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            holder.txt_dropdown.setText(getItem(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public class ViewHolder {
        TextView txt_dropdown;
    }

}
