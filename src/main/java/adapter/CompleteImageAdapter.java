/*
 * Fills a grid with images loaded by URL, one cell per CompletedImageBean. Each inflated cell is
 * reused through a ViewHolder kept as its tag.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import bean.CompletedImageBean;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import pte_18.com.volvoasiadevlop.R;

/**
 * Grid adapter for the stored pictures of a completed order; each cell loads its URL with
 * Picasso.
 */
public class CompleteImageAdapter extends ArrayAdapter<CompletedImageBean> {
    Context context;
    private ArrayList<CompletedImageBean> list;
    int layoutResourceId;

    public CompleteImageAdapter(Context context, int layoutResourceId,
                                ArrayList<CompletedImageBean> data) {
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
    public CompletedImageBean getItem(int position) {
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
            // Picasso loads the image off the main thread and shows app_logo until it arrives. On
            // a reused cell, into() replaces any earlier request for the same ImageView, so an
            // image from an older position does not land in the new cell.
            Picasso.with(context).load(this.list.get(position).getImageUrl())
                    .placeholder(R.drawable.app_logo).into(holder.img_grid);
        } catch (Exception e) {
            // If the request cannot be built, the error is only printed and the cell keeps its
            // previous content.
            e.printStackTrace();
        }
        return convertView;
    }

    public class ViewHolder {
        ImageView img_grid;
    }

}
