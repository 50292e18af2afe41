/*
 * Lets the user pick a time of day for an order on the date held by a given Calendar, and hands
 * that Calendar to a DateSelectionListener once the time is no earlier than now plus a buffer of
 * minutes. newInstance builds the dialog and sets the picker to the calendar's time. Each picker
 * change writes the new hour and minute into that same Calendar and refreshes a label with a
 * 15-minute range. formatTimeRange builds the label text and is also public.
 */
package app.sytetec.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import app.sytetec.R;
import app.sytetec.utils.AppLogger;
import app.sytetec.utils.DateSelectionListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimePickerDialog2 {
    private Dialog dialog;
    /**
     * The caller's Calendar object itself, so the picked hour and minute also change the caller's
     * calendar.
     */
    private Calendar now;
    /**
     * Minutes that must pass from the current time before a picked time is accepted.
     */
    private int timeBuffer;

    private TimePickerDialog2(final Context context, Calendar nowCal, final int minD,
                             final DateSelectionListener listener) {
        if (dialog != null) {
            dialog.dismiss();
        }
        this.now = nowCal;
        this.timeBuffer = minD;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_time_picker);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        Button btn_yes = (Button) dialog.findViewById(R.id.btn_yes);

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The limit is the current time plus the buffer, with seconds and milliseconds
                // zeroed; the lenient Calendar carries extra minutes into the hour, so 10:50 with
                // a 30-minute buffer becomes 11:20.
                Calendar current = Calendar.getInstance();
                int year = current.get(Calendar.YEAR);
                int month = current.get(Calendar.MONTH);
                int date = current.get(Calendar.DAY_OF_MONTH);
                int hour = current.get(Calendar.HOUR_OF_DAY);
                int minute = current.get(Calendar.MINUTE);

                current.set(year, month, date, hour, minute + timeBuffer);
                current.set(Calendar.SECOND, 0);
                current.set(Calendar.MILLISECOND, 0);
                //allow only if selected time is equal or greater than current time plus buffer
                if (now.before(current)) {
                    // A pick earlier than the limit only shows a toast and keeps the dialog open;
                    // any pick at or after it is passed to the listener, and the dialog then
                    // closes.
                    Toast.makeText(context, "Order can't be placed for selected time", Toast.LENGTH_SHORT).show();
                } else if (now.equals(current)) {
                    listener.onDateSelected(now);
                    dialog.dismiss();
                } else {
                    listener.onDateSelected(now);
                    dialog.dismiss();
                }

            }
        });

        Button btn_no = (Button) dialog.findViewById(R.id.btn_no);

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // The picker starts at the calendar's hour and minute, using setHour and setMinute on API
        // 23 and later and the older setters below that.
        TimePicker timePicker = (TimePicker) dialog.findViewById(R.id.pickertime);
        final TextView timeView = (TextView) dialog.findViewById(R.id.timeView);
        // Shows the starting range before any change; for example 18:33 reads "6:33-6:48 PM".
        timeView.setText(formatTimeRange(now));

        // setHour and setMinute need API 23

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            timePicker.setHour(now.get(Calendar.HOUR_OF_DAY));

        } else {
            timePicker.setCurrentHour(now.get(Calendar.HOUR_OF_DAY));

        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            timePicker.setMinute(now.get(Calendar.MINUTE));
        } else {
            timePicker.setCurrentMinute(now.get(Calendar.MINUTE));
        }
        int hour = now.get(Calendar.HOUR_OF_DAY);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            timePicker.setHour(hour);
        } else {
            timePicker.setCurrentHour(now.get(Calendar.HOUR_OF_DAY));
        }
        timePicker.setCurrentMinute(now.get(Calendar.MINUTE));

        // Each change updates only the hour and minute of now and keeps its date, so the confirm
        // check uses the picked time on that date.
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                AppLogger.logDebug("Time", "time = " + hourOfDay + ":" + minute);
                SimpleDateFormat sdf = new SimpleDateFormat("h:mm a");
                SimpleDateFormat newSdf = new SimpleDateFormat("h:mm"); // for 6:33-6:48

                Calendar startC = Calendar.getInstance();
                // Only hour and minute reach the label, since neither format pattern prints a
                // date.
                startC.set(1, 2, 5, hourOfDay, minute);

                now.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), hourOfDay, minute);
                String startTime = newSdf.format(startC.getTime());

                // end of the shown range is 15 minutes after the start
                startC.set(1, 2, 11, hourOfDay, minute + 15);
                AppLogger.logDebug("Time", "updated time = " + sdf.format(startC.getTime()));
                timeView.setText(startTime + "-" + sdf.format(startC.getTime()));
            }
        });
    }

    public static TimePickerDialog2 newInstance(Context context, Calendar nowCal, int minBuffer,
                                               DateSelectionListener listener) {
        return new TimePickerDialog2(context, nowCal, minBuffer, listener);
    }

    public void show() {
        if (dialog != null) dialog.show();
    }

    /**
     * Formats the time as a start-end range, with the end 15 minutes later and marked AM or PM.
     * The lenient Calendar carries minutes past 59, so 18:50 gives "6:50-7:05 PM" and 23:50 gives
     * "11:50-12:05 AM". The argument is only read, never changed.
     */
    public static String formatTimeRange(Calendar calendar) {
        SimpleDateFormat sdf = new SimpleDateFormat("h:mm a");
        SimpleDateFormat newSdf = new SimpleDateFormat("h:mm"); // for 6:33-6:48

        Calendar startC = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int date = calendar.get(Calendar.DAY_OF_MONTH);
        startC.set(year, month, date, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        String startTime = newSdf.format(startC.getTime());

        // end of the shown range is 15 minutes after the start
        startC.set(1, 2, 11, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE) + 15);
        String timeString = startTime + "-" + sdf.format(startC.getTime());
        return timeString;
    }
}
