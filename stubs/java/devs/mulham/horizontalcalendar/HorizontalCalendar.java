// Stand-in for HorizontalCalendar: a row of day cells from a start to an end date in a ViewGroup; today starts chosen, a tap chooses a day.
package devs.mulham.horizontalcalendar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class HorizontalCalendar {
    private static final int CHOSEN = 0xFFFFD600;
    private HorizontalCalendarListener listener;
    private View chosen;

    public void setCalendarListener(HorizontalCalendarListener listener) {
        this.listener = listener;
    }

    private void choose(View cell) {
        if (chosen != null) chosen.setBackgroundColor(0);
        cell.setBackgroundColor(CHOSEN);
        chosen = cell;
    }

    public static final class Builder {
        private final View rootView;
        private final int viewId;
        private Date start, end;
        private int onScreen = 5;
        private String nameFormat = "EEE", numberFormat = "dd", monthFormat = "MMM";
        private float monthSize = 14, numberSize = 24, nameSize = 14;
        private boolean showName = true, showMonth = true;

        public Builder(View rootView, int viewId) {
            this.rootView = rootView;
            this.viewId = viewId;
        }

        /** startDate */
        public Builder a(Date start) { this.start = start; return this; }

        /** endDate */
        public Builder b(Date end) { this.end = end; return this; }

        /** datesNumberOnScreen */
        public Builder a(int count) { onScreen = count; return this; }

        /** dayNameFormat */
        public Builder a(String format) { nameFormat = format; return this; }

        /** dayNumberFormat */
        public Builder b(String format) { numberFormat = format; return this; }

        /** monthFormat */
        public Builder c(String format) { monthFormat = format; return this; }

        /** Text sizes in sp of the month name, day number and day name. */
        public Builder textSize(float month, float number, float name) {
            monthSize = month;
            numberSize = number;
            nameSize = name;
            return this;
        }

        /** showDayName */
        public Builder a(boolean show) { showName = show; return this; }

        /** showMonthName */
        public Builder b(boolean show) { showMonth = show; return this; }

        public HorizontalCalendar build() {
            final HorizontalCalendar calendar = new HorizontalCalendar();
            final ViewGroup row = rootView.findViewById(viewId);
            Context context = row.getContext();
            int width = context.getResources().getDisplayMetrics().widthPixels / onScreen;
            Calendar day = Calendar.getInstance(), today = Calendar.getInstance();
            day.setTime(start);
            for (int i = 0; !day.getTime().after(end); i++, day.add(Calendar.DATE, 1)) {
                final Date date = day.getTime();
                final int position = i;
                LinearLayout cell = new LinearLayout(context);
                cell.setOrientation(LinearLayout.VERTICAL);
                cell.setGravity(Gravity.CENTER);
                if (showMonth) cell.addView(text(context, monthFormat, date, monthSize));
                cell.addView(text(context, numberFormat, date, numberSize));
                if (showName) cell.addView(text(context, nameFormat, date, nameSize));
                cell.setOnClickListener(v -> {
                    calendar.choose(v);
                    if (calendar.listener != null) calendar.listener.onDateSelected(date, position);
                });
                row.addView(cell, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
                if (day.get(Calendar.YEAR) == today.get(Calendar.YEAR) && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
                    calendar.choose(cell);
                    // Once laid out, the row's container scrolls so that today is in the middle.
                    final int left = width * (i - onScreen / 2);
                    row.post(() -> ((View) row.getParent()).scrollTo(left, 0));
                }
            }
            return calendar;
        }

        private static TextView text(Context context, String format, Date date, float size) {
            TextView view = new TextView(context);
            view.setText(new SimpleDateFormat(format, Locale.getDefault()).format(date));
            view.setTextSize(size);
            view.setGravity(Gravity.CENTER);
            return view;
        }
    }
}
