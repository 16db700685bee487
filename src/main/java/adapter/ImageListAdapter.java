/*
 * Fills a grid with bitmaps that each ImageListBean already holds in memory. Nothing is loaded, so
 * every cell is set as soon as it is bound.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import bean.ImageListBean;

import java.util.ArrayList;

import pte_18.com.volvoasiadevlop.R;

/**
 * Grid adapter for the pictures of an order kept on the device, one bitmap per cell.
 */
public class ImageListAdapter extends ArrayAdapter<ImageListBean> {
    Context context;
    private ArrayList<ImageListBean> list;
    int layoutResourceId;

    public ImageListAdapter(Context context, int layoutResourceId,
                            ArrayList<ImageListBean> data) {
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
    public ImageListBean getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every cell reports id 0, so cells are told apart only by position.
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
            holder.img_grid = (ImageView) convertView.findViewById(R.id.img_grid);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            // The bitmap is set on every bind, which replaces whatever a reused cell showed
            // before.
            holder.img_grid.setImageBitmap(this.list.get(position).getImage());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public class ViewHolder {
        ImageView img_grid;
    }

}
