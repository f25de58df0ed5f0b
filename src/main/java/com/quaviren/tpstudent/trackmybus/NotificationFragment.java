/*
 * Shows a day's notifications for the current student in two lists, general notifications and a
 * user notification log. The view-creating method sets up both recycler views and a horizontal
 * date strip, loads today's data, and reloads on each date selection. loadNotifications shows a
 * progress dialog, requests the day's data with the stored token and student id, then clears and
 * refills the two shared lists and installs new adapters. One date format turns every date into
 * the text the request path uses.
 */
package com.quaviren.tpstudent.trackmybus;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.quaviren.tpstudent.model.AllNotificationBean;
import com.quaviren.tpstudent.model.NotificationBean;
import com.quaviren.tpstudent.model.UserNotificationLogBean;
import com.quaviren.tpstudent.network.ApiClient;
import com.quaviren.tpstudent.network.RequestQueueManager;
import com.quaviren.tpstudent.network.ResponseCallback;
import com.quaviren.tpstudent.util.ErrorHandler;
import com.quaviren.tpstudent.util.PreferenceStore;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Shows the notifications of a selected date in recycler views
 */

public class NotificationFragment extends android.support.v4.app.g implements View.OnClickListener {
    private DividerItemDecoration dividerDecoration;

    /**
     * Ends up visible only when both lists have entries: a non-empty general list makes it
     * visible, and either list being empty makes it gone.
     */
    View emptyView;
    private RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> adapter;
    private List<NotificationBean> notifications;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Locale.ENGLISH keeps the digits and field order of the yyyy-MM-dd text fixed whatever the
     * device locale; this one instance formats both today's date and picked dates.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    private Gson gson = new Gson();
    RecyclerView notificationRecycler;

    RecyclerView userNotificationRecycler;
    private RecyclerView.Adapter<UserNotificationLogAdapter.UserNotificationLogViewHolder> userAdapter;
    private List<UserNotificationLogBean> userNotifications;
    private ImageView noNotificationsView;
    private LinearLayoutManager userLinearLayoutManager;

    @Override
    public View a(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_notification, viewGroup, false);
        m().setTitle(R.string.nav_notify);

        emptyView = view.findViewById(R.id.viewrecycle);
        noNotificationsView = (ImageView) view.findViewById(R.id.noNotifications);

        notificationRecycler = (RecyclerView) view
                .findViewById(R.id.recyclerViewNotifications);

        userNotificationRecycler = (RecyclerView) view
                .findViewById(R.id.recyclerViewNotifications1);

        // Both layout managers reverse the layout and stack from the end, so each list appears in
        // the opposite order from the server's.
        linearLayoutManager = new LinearLayoutManager(m());
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);

        userLinearLayoutManager = new LinearLayoutManager(m());
        userLinearLayoutManager.setReverseLayout(true);
        userLinearLayoutManager.setStackFromEnd(true);


        dividerDecoration = new DividerItemDecoration(notificationRecycler.getContext(),
                linearLayoutManager.getOrientation());

        dividerDecoration = new DividerItemDecoration(userNotificationRecycler.getContext(),
                linearLayoutManager.getOrientation());

        notificationRecycler.addItemDecoration(dividerDecoration);
        userNotificationRecycler.addItemDecoration(dividerDecoration);

        notificationRecycler.setLayoutManager(linearLayoutManager);
        userNotificationRecycler.setLayoutManager(userLinearLayoutManager);

        notifications = new ArrayList<>();

        userNotifications = new ArrayList<>();

        notificationRecycler.setItemAnimator(new DefaultItemAnimator());
        userNotificationRecycler.setItemAnimator(new DefaultItemAnimator());

        if (notificationRecycler != null) {
            // Tells each recycler that its own size does not depend on its contents, so swapping
            // item lists does not force a relayout of the recycler itself.
            notificationRecycler.setHasFixedSize(true);
        }

        if (userNotificationRecycler != null) {
            userNotificationRecycler.setHasFixedSize(true);
        }
        // The date strip spans three months before to three months after today; two separate
        // calendars are needed because Calendar.add changes the instance in place.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -3);

        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.MONTH, 3);

        /* starting calendar */
        final devs.mulham.horizontalcalendar.HorizontalCalendar horizontalCalendar = new devs.mulham.horizontalcalendar.HorizontalCalendar.Builder(view,
                R.id.calendarView)
                .a(calendar.getTime())
                .b(endDate.getTime())
                .a(5)
                .a("EEE")
                .b("dd")
                .c("MMM")
                .textSize(14f, 18f, 14f)
                .a(true)
                .b(true)
                .build();

        Date date = new Date();

        // Today's notifications load at once; every later load comes from a date selection.
        loadNotifications(dateFormat.format(date));

        horizontalCalendar.setCalendarListener(new devs.mulham.horizontalcalendar.HorizontalCalendarListener() {
            @Override
            public void onDateSelected(Date date, int position) {


                loadNotifications(dateFormat.format(date));

            }
        });


        return view;
    }

    /**
     * Each call opens its own progress dialog and sends a new request; if dates are picked
     * quickly, every answer refills the same shared lists, so the last answer to arrive decides
     * what is shown.
     */
    private void loadNotifications(final String suppliedDate) {

        final ProgressDialog progressDialog = new ProgressDialog(m());
        progressDialog.setMessage("Loading data...");
        progressDialog.show();
        String token = (String) PreferenceStore.get(m(), "ACCESS_TOKEN", "");
        // Cast to String, so the value stored under STUDENT_UNIQUE_ID must be a String.
        final String id = (String) PreferenceStore.get(m(), "STUDENT_UNIQUE_ID", "");



        // The path carries the student id, a fixed 0 and the date text, with the token as a query
        // parameter; the same pattern is rebuilt on success to find the cache entry.
        String itemUrl = MessageFormat
                .format("https://school.busroute.example/api/v1.0/notification/{0}/{1}/{2}?access_token={3}",
                        id, 0, suppliedDate, token);

        ApiClient.getString(m(), itemUrl, new ResponseCallback() {

            public void onError(VolleyError error) {

                // Dismissed before the m() check so the dialog closes even when the screen has
                // already been left.
                progressDialog.dismiss();
                if (m() == null) return; // the screen was left before the answer came

                ErrorHandler.handleError(error, m());

                Log.d("Error here", "" + error.getMessage());
                // Prefixing with an empty string turns a null message into the text null instead
                // of passing null to the toast.
                Toast.makeText(m().getApplicationContext(), "" + error.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response) {
                progressDialog.dismiss();
                if (m() == null) return;

                // Removes the response Volley cached under this URL, so picking the same date
                // again sends a fresh request instead of reusing the stored answer.
                RequestQueueManager.getInstance(k()).getRequestQueue().getCache().remove(MessageFormat
                        .format("https://school.busroute.example/api/v1.0/notification/{0}/{1}/{2}?access_token={3}",
                                id, 0, suppliedDate, token));



                AllNotificationBean allNotificationBeen = gson.fromJson(response.toString(), AllNotificationBean.class);
                // Both lists are cleared before refilling, so a new date replaces the previous
                // items instead of adding to them.
                notifications.clear();
                userNotifications.clear();
                // A null list and an empty list are treated alike; both take the else branch.
                if (allNotificationBeen.getNotificationList() != null && allNotificationBeen.getNotificationList().size() > 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    for (NotificationBean notification : allNotificationBeen.getNotificationList()) {
                        Log.d("Notification Message", notification.getMessage());
                        notifications.add(notification);
                        notificationRecycler.setVisibility(View.VISIBLE);
                    }
                    // A new adapter is built over the shared list on every load that has general
                    // notifications.
                    adapter = new NotificationAdapter(m().getApplicationContext(), notifications);
                    notificationRecycler.setAdapter(adapter);
                } else {

                    emptyView.setVisibility(View.GONE);
                }

                if (allNotificationBeen.getUsernotificationlogList() != null && allNotificationBeen.getUsernotificationlogList().size() > 0) {

                    for (UserNotificationLogBean userNotific : allNotificationBeen.getUsernotificationlogList()) {
                        Log.d("User Notify Message", userNotific.getMessage());
                        userNotifications.add(userNotific);
                        userNotificationRecycler.setVisibility(View.VISIBLE);
                    }
                    userAdapter = new UserNotificationLogAdapter(m().getApplicationContext(), userNotifications);
                    userNotificationRecycler.setAdapter(userAdapter);
                } else {

                    // An empty user log hides emptyView even when the general list just made it
                    // visible.
                    emptyView.setVisibility(View.GONE);
                    userNotificationRecycler.setVisibility(View.GONE);
                }

                // Only when both lists are empty is the general recycler hidden and the toast
                // shown; when only the general list is empty, that recycler keeps its previous
                // visibility.
                if (notifications.size() == 0 && userNotifications.size() == 0) {
                    notificationRecycler.setVisibility(View.GONE);
                    Toast.makeText(m(), "No Notification found!", Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

}
