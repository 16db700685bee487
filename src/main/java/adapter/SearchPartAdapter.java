/*
 * Shows part search results as rows with a checkbox and a quantity field, and mirrors each row's
 * pick into static arrays indexed by row position. The constructor sizes and resets those arrays
 * from the result list. getView binds a recycled row from the arrays and installs listeners that
 * write the user's changes back to the slot of the row being shown. Because the arrays are static,
 * building another adapter replaces them, so the picks of the previous list must be read before
 * that.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import bean.SearchPartBEan;

import java.util.ArrayList;
import java.util.Arrays;

import pte_18.com.volvoasiadevlop.R;

import util.Constants;

/**
 * List adapter for the part search results of the add-part dialog. Each row has a checkbox and a
 * requested-quantity field. The picks are kept in the public static arrays below, one slot per
 * row, which PartFragment reads when the parts are added: an unpicked row has part id "0", and a
 * quantity never typed is "0". The ids of the picked parts are also kept in
 * Constants.list_search_select_part_id.
 */
public class SearchPartAdapter extends ArrayAdapter<SearchPartBEan> {
    Context context;
    private ArrayList<SearchPartBEan> list;
    int layoutResourceId;

    /**
     * Every array has one slot per result, so index i always matches data.get(i). Name,
     * description and price are copied here once, so a pick can be read by slot alone.
     */
    public static String[] string_array_for_partId, array_part_name, array_description, array_part_price, arr_reqQuanty;
    public static Boolean[] string_array_for_checkbox;

    public SearchPartAdapter(Context context, int layoutResourceId,
                             ArrayList<SearchPartBEan> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.list = data;

        // A new result list starts with nothing picked.
        int size = data.size();
        string_array_for_partId = new String[size];
        array_part_name = new String[size];
        array_description = new String[size];
        array_part_price = new String[size];
        arr_reqQuanty = new String[size];
        string_array_for_checkbox = new Boolean[size];
        // Only these three need defaults. An untouched row reads as unpicked with quantity "0"
        // rather than null.
        Arrays.fill(string_array_for_partId, "0");
        Arrays.fill(arr_reqQuanty, "0");
        Arrays.fill(string_array_for_checkbox, false);
        for (int i = 0; i < size; i++) {
            array_part_name[i] = data.get(i).getItemName();
            array_description[i] = data.get(i).getItemDescription();
            array_part_price[i] = data.get(i).getPrice();
        }
        // Ids left from an earlier search would otherwise still count as picked.
        Constants.list_search_select_part_id.clear();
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
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Final so the text watcher created below can read the holder's current position and
        // binding flag whenever the text changes.
        final ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutResourceId, null);

            holder = new ViewHolder();
            holder.chk_part = (CheckBox) convertView.findViewById(R.id.chk_part);
            holder.part_name = (TextView) convertView.findViewById(R.id.part_name);
            holder.part_desc = (TextView) convertView.findViewById(R.id.part_desc);
            holder.part_quan = (TextView) convertView.findViewById(R.id.part_quan);
            holder.part_prise = (TextView) convertView.findViewById(R.id.part_prise);
            holder.edit_reqquantity = (EditText) convertView.findViewById(R.id.edit_reqquantity);

            // One watcher per row view; it writes into the slot of the row currently bound.
            holder.edit_reqquantity.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // While binding is true, the text comes from setText in getView and not from
                    // the user, so it is not written back. Clearing the field stores "" rather
                    // than "0".
                    if (!holder.binding) {
                        arr_reqQuanty[holder.position] = s.toString();
                    }
                }
            });

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            final SearchPartBEan item = this.list.get(position);
            // This is updated on each bind, so a watcher attached when the view was first inflated
            // writes to the row now shown. For example, a view reused from row 0 for row 12 then
            // writes to arr_reqQuanty[12].
            holder.position = position;
            holder.part_name.setText(item.getItemName());
            holder.part_desc.setText(item.getItemDescription());
            holder.part_quan.setText("Available: " + item.getAvailableLocationQuantity());
            holder.part_prise.setText("Price: " + item.getPrice());

            // The stored state is put back without firing the listeners, so a recycled row does
            // not change another row's slot.
            holder.binding = true;
            holder.chk_part.setOnCheckedChangeListener(null);
            holder.chk_part.setChecked(string_array_for_checkbox[position]);
            // A stored "0" shows as an empty field. Since binding is still true, this setText
            // leaves the slot unchanged.
            holder.edit_reqquantity.setText(arr_reqQuanty[position].equals("0") ? "" : arr_reqQuanty[position]);
            holder.binding = false;

            // A new listener is made on each bind so that position and item belong to the row now
            // shown. Checking row 3 sets string_array_for_checkbox[3] to true, sets
            // string_array_for_partId[3] to its internal id and adds that id to the shared list.
            // Unchecking puts "0" back in the slot and removes the id.
            holder.chk_part.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    string_array_for_checkbox[position] = isChecked;
                    if (isChecked) {
                        string_array_for_partId[position] = item.getItemInternalId();
                        Constants.list_search_select_part_id.add(item.getItemInternalId());
                    } else {
                        string_array_for_partId[position] = "0";
                        Constants.list_search_select_part_id.remove(item.getItemInternalId());
                    }
                }
            });
        } catch (Exception e) {
            // The error is only printed, and the row is returned with the values bound before it.
            e.printStackTrace();
        }
        return convertView;
    }

    public class ViewHolder {
        CheckBox chk_part;
        TextView part_name, part_desc, part_quan, part_prise;
        EditText edit_reqquantity;
        /**
         * Position of the row currently bound to this view, read by the text watcher.
         */
        int position;
        /**
         * True only while getView is putting stored values back into the row.
         */
        boolean binding;
    }

}
