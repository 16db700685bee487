package adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import bean.RemarksClockInBean;

import bgtask.BackgroundTaskResult;
import bgtask.BgPostDeleteRemarks;

import database.MyDatabase;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import pte_18.com.volvoasiadevlop.ConnectivityReceiver;
import pte_18.com.volvoasiadevlop.R;

import util.Constants;

/**
 * List adapter for the mechanic remarks of an order. With mode "" (open order) each row has a
 * delete button; with mode "Complete" the rows are read-only.
 */
public class ReamarksClockinAdapter extends ArrayAdapter<RemarksClockInBean> {
    Context context;
    private ArrayList<RemarksClockInBean> list;
    int layoutResourceId;
    String mode = "";
    MyDatabase myDatabase;

    public ReamarksClockinAdapter(Context context, int layoutResourceId,
                                  ArrayList<RemarksClockInBean> data, String mode) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.list = data;
        // mode must not be null. getView compares it with equalsIgnoreCase inside the try, and a
        // null would stop the rest of the binding.
        this.mode = mode;
        // One database helper per adapter serves both the local row deletes and the offline delete
        // queue.
        myDatabase = new MyDatabase(context);
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public RemarksClockInBean getItem(int position) {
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
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutResourceId, null);

            holder = new ViewHolder();
            holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
            holder.txt_jobname = (TextView) convertView.findViewById(R.id.txt_jobname);
            holder.txt_remarks = (TextView) convertView.findViewById(R.id.txt_remarks);
            holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
            holder.img_delete = (TextView) convertView.findViewById(R.id.img_delete);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            final RemarksClockInBean item = this.list.get(position);

            // The date is blank for a remark that follows one of the same date, so it heads each
            // date group only once.
            if (item.getDate().equalsIgnoreCase("")) {
                holder.txt_date.setVisibility(View.GONE);
            } else {
                holder.txt_date.setVisibility(View.VISIBLE);
            }
            holder.txt_date.setText(item.getDate());
            holder.txt_jobname.setText(item.getJobName());
            holder.txt_remarks.setText(item.getRemarks());
            holder.txt_time.setText(item.getTime());

            // The comparison ignores case. Any value other than "Complete", not only "", shows the
            // delete button.
            if (mode.equalsIgnoreCase("Complete")) {
                holder.img_delete.setVisibility(View.GONE);
            } else {
                holder.img_delete.setVisibility(View.VISIBLE);
            }
            // A new listener on each bind captures this row's item, so a recycled view deletes the
            // remark it now shows.
            holder.img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fun_deleteRemarks(item);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Online the server deletes the remark first and the row goes only on "Pass"; offline the
     * deletion is queued for the sync service and the row goes at once.
     */
    private void fun_deleteRemarks(final RemarksClockInBean item) {
        if (ConnectivityReceiver.isConnected()) {
            // Only the remarks id is sent. The row stays on screen until the reply arrives.
            new BgPostDeleteRemarks((Activity) context, new BackgroundTaskResult() {
                @Override
                public void webResult(final String result) {
                    // BgPostDeleteRemarks answers on an OkHttp thread.
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An empty result means there was no usable reply. The row is kept so
                            // the user can tap again.
                            if (result.equalsIgnoreCase("")) {
                                Constants.showToast(context, "Please try again");
                                return;
                            }
                            try {
                                JSONObject jobj = new JSONObject(result);
                                Constants.showToast(context, jobj.optString("Message"));
                                // A missing Status reads as "" and keeps the row, and so does a
                                // reply that is not JSON. When the reply parses, Message is shown
                                // whatever the status.
                                if (jobj.optString("Status").equalsIgnoreCase("Pass")) {
                                    fun_removeRow(item);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }, item.getRemarksId());
        } else {
            // The order id is queued with the remarks id so the sync service can send the delete
            // later.
            myDatabase.insert_clockinremarksDeletSync(item.getOrderId(), item.getRemarksId());
            fun_removeRow(item);
            Constants.showToast(context, "It will sync automaticaly when device connect");
        }
    }

    /**
     * Rows read from the database carry their row id; rows built from the server reply only carry
     * the remarks id. A removed row that heads its date group hands the date to the next row.
     */
    private void fun_removeRow(RemarksClockInBean item) {
        // next is taken before the removal. After list.remove, the row that followed moves to the
        // removed row's index.
        int next = list.indexOf(item) + 1;
        // For example, with rows [A "Mon", B "", C "Tue"], removing A gives B the date "Mon", so
        // that group keeps its heading.
        if (!item.getDate().equalsIgnoreCase("") && next < list.size() && list.get(next).getDate().equalsIgnoreCase("")) {
            list.get(next).setDate(item.getDate());
        }
        // The local copy is deleted on both the online path and the offline path.
        if (item.getDbPrimaryId() != 0) {
            myDatabase.funDeletRowClockinRemarksID(item.getDbPrimaryId());
        } else {
            myDatabase.funDeletAllRowCLOCKINRemarksID(item.getRemarksId());
        }
        list.remove(item);
        notifyDataSetChanged();
    }

    public class ViewHolder {
        TextView txt_date, txt_jobname, txt_remarks, txt_time, img_delete;
    }

}
