/*
 * Shows either a date picker or a time picker dialog, chosen by the "type" argument. Callers call
 * setArguments with the initial values and attach the listeners before the dialog is created.
 * setArguments copies those values into fields, and onCreateDialog then builds the picker from
 * them and reports the user's pick to the matching listener.
 */
package app.sytetec.dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import app.sytetec.R;

public class DatePickerFragment extends DialogFragment {


    DatePickerDialog.OnDateSetListener dateSetListener;
    TimePickerDialog.OnTimeSetListener timeSetListener;

    private int year;
    private int month;
    private int day;
	private int hourOfDay;
	private int minute;
    /**
     * A value of 1 selects the date picker; any other value, including 0 when "type" is absent,
     * selects the time picker.
     */
    private int viewType;
    private boolean isPastDate = false;

	public void setDateSetListener(DatePickerDialog.OnDateSetListener dateSetListener) {
		this.dateSetListener = dateSetListener;
	}

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);

        // Absent int keys read as 0, so a missing hour and minute start the time picker at
        // midnight; args itself must not be null.
        this.year = args.getInt("year");
        this.month = args.getInt("month");
        this.day = args.getInt("day");
        this.hourOfDay = args.getInt("hourOfDay");
        this.minute = args.getInt("minute");
        this.viewType = args.getInt("type");

        if(args.containsKey("isPastDate")) {
            this.isPastDate = args.getBoolean("isPastDate");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (viewType == 1) {

            DatePickerDialog dialog = new DatePickerDialog(getActivity(), R.style.DialogTheme, dateSetListener, year, month, day);
            try {
                // Passing the dialog as its own click listener lets OK go through
                // DatePickerDialog's handling, which reports the chosen date to dateSetListener.
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", dialog);
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });


            } catch (Exception e) {
            }

            // past dates can only be picked when explicitly allowed
            if (!isPastDate) {
                // Subtracting one second keeps today selectable while blocking every earlier day.
                dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
            }
            return dialog;
        } else {
            // The false argument shows a 12-hour clock with AM/PM.
            TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), R.style.TimePickerDialog, timeSetListener, hourOfDay, minute, false);

            timePickerDialog.updateTime(hourOfDay, minute);
            return timePickerDialog;
        }
    }
}
