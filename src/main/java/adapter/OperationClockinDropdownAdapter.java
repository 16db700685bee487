package adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import bean.NextOperClockInBean;

import java.util.ArrayList;

import pte_18.com.volvoasiadevlop.R;

/**
 * Spinner adapter for the operations allowed next. getItem returns the operation name, so the
 * spinner's selected item compares as text (for example with "Travel Start"); the caller reads
 * the id through the position.
 */
public class OperationClockinDropdownAdapter extends ArrayAdapter<String> {
    Context context;
    private ArrayList<NextOperClockInBean> list;
    int layoutResourceId;

    public OperationClockinDropdownAdapter(Context context, int layoutResourceId,
                                           ArrayList<NextOperClockInBean> data) {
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
        return this.list.get(arg0).getNextTypeName();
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
