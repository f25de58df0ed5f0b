// Stand-in for HorizontalCalendar's listener.
package devs.mulham.horizontalcalendar;

import java.util.Date;

public interface HorizontalCalendarListener {
    void onDateSelected(Date date, int position);
}
