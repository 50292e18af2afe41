/*
 * Callback handed the Calendar of a selected date.
 */
package app.sytetec.utils;

import java.util.Calendar;

public interface DateSelectionListener {
    void onDateSelected(Calendar mCalendar);
}
