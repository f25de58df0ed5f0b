/*
 * Shows a list of user notification log beans in a RecyclerView, one notification_layout1 row per
 * item. Rows are inflated from the constructor's context, and each bind copies the entry's title,
 * message and sent time into the row's text views.
 */
package com.quaviren.tpstudent.trackmybus;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviren.tpstudent.model.UserNotificationLogBean;

import java.util.List;

public class UserNotificationLogAdapter extends RecyclerView.Adapter<UserNotificationLogAdapter.UserNotificationLogViewHolder> {

    /**
     * Held by reference as passed in, so changes to the list show only after the adapter is told
     * to refresh.
     */
    private List<UserNotificationLogBean> logs;
    Context context;

    public UserNotificationLogAdapter(Context context, List<UserNotificationLogBean> logs) {
        this.context = context;
        this.logs = logs;
    }

    @Override
    public UserNotificationLogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.notification_layout1, parent, false);
        UserNotificationLogViewHolder holder = new UserNotificationLogViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(UserNotificationLogViewHolder holder, int position) {
        UserNotificationLogBean mList = logs.get(position);
        holder.title.setText(mList.getTitle());
        holder.message.setText(mList.getMessage());
        // The sent time is shown as the bean's string, with no reformatting here.
        holder.date.setText(mList.getSent_time());

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before the log is loaded.
        return logs == null ? 0 : logs.size();
    }

    /**
     * Caches the row's views once per inflated row; the ids end in 1 to match
     * notification_layout1.
     */
    public static class UserNotificationLogViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView title,date,message;

        public UserNotificationLogViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail1);
            date = (TextView) view.findViewById(R.id.date1);
            title = (TextView) view.findViewById(R.id.title_news1);
            message = (TextView) view.findViewById(R.id.notif_message1);
        }
    }
}
