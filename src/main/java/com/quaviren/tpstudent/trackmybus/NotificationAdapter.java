/*
 * Shows a list of notification beans in a RecyclerView, one notification_layout row per item. Rows
 * are inflated from the context given to the constructor, and each bind copies the item's title,
 * message and device time into the row's text views.
 */
package com.quaviren.tpstudent.trackmybus;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviren.tpstudent.model.NotificationBean;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

    /**
     * Held by reference as passed in, so changes to the list show only after the adapter is told
     * to refresh.
     */
    private List<NotificationBean> notifications;
    Context context;

    public NotificationAdapter(Context context, List<NotificationBean> notifications) {
        this.context = context;
        this.notifications = notifications;
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.notification_layout, parent, false);
        NotificationViewHolder holder = new NotificationViewHolder(itemView);
        return holder;
    }

    /**
     * The date is shown exactly as the string from getDeviceTime, with no reformatting here.
     */
    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        NotificationBean mList = notifications.get(position);
        holder.title.setText(mList.getMsg_title());
        holder.message.setText(mList.getMessage());
        holder.date.setText(mList.getDeviceTime());

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives.
        return notifications == null ? 0 : notifications.size();
    }

    /**
     * Finds the row's views once per inflated row, so binding does not search the layout each time
     * a row is reused.
     */
    public static class NotificationViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView title,date,message;

        public NotificationViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            date = (TextView) view.findViewById(R.id.date);
            title = (TextView) view.findViewById(R.id.title_news);
            message = (TextView) view.findViewById(R.id.notif_message);
        }
    }
}
