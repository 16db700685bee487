/*
 * Shows part search results, one row per record with the part's name, description, available
 * quantity and price. getView reuses a recycled row through the ViewHolder kept in its tag, or
 * inflates the layout and caches the four text views when none is offered. getCount and getItem
 * read the list given to the constructor.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import bean.SearchPartBEan;

import java.util.ArrayList;

import pte_18.com.volvoasiadevlop.R;

public class OnlySearchPartAdapter extends ArrayAdapter<SearchPartBEan> {
    Context context;
    private ArrayList<SearchPartBEan> list;
    int layoutResourceId;

    public OnlySearchPartAdapter(Context context, int layoutResourceId,
                                 ArrayList<SearchPartBEan> data) {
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
    public SearchPartBEan getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows report id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Needs an Activity context; the cast that reaches the inflater runs before the try
            // block, so a wrong context type is not caught.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutResourceId, null);

            holder = new ViewHolder();
            holder.part_name = (TextView) convertView.findViewById(R.id.part_name);
            holder.part_desc = (TextView) convertView.findViewById(R.id.part_desc);
            holder.part_quan = (TextView) convertView.findViewById(R.id.part_quan);
            holder.part_prise = (TextView) convertView.findViewById(R.id.part_prise);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // All four texts are rewritten on every bind, so a recycled row shows no leftover values
        // unless a getter throws; then the error is only logged and the views not yet set keep
        // their old text.
        try {
            final SearchPartBEan item = this.list.get(position);
            holder.part_name.setText(item.getItemName());
            holder.part_desc.setText(item.getItemDescription());
            holder.part_prise.setText(item.getPrice());
            holder.part_quan.setText(item.getAvailableLocationQuantity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }


    public class ViewHolder {
        TextView part_name, part_desc, part_quan, part_prise;

    }

}
