/*
 * Builds a dialog with a date picker above a 24-hour time picker, both starting at the moment held
 * in calendar. The set button writes the picked moment back into that calendar and into the given
 * EditText. Every dialog made by one instance shares the calendar, so a second dialog starts where
 * the last set left it.
 */
package com.galvitia.nanchuanfacecard.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A date and time picker that writes the chosen moment into an EditText as "yyyy年MM月dd日 HH:mm".
 */
public class DateTimePickDialogUtil {

	private final Activity activity;
	private final Calendar calendar = Calendar.getInstance();
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA);

	/** initDateTime in the same format starts the picker there; otherwise it starts now. */
	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		try {
			// A null text throws NullPointerException and a mismatched text throws ParseException;
			// both leave calendar at the moment of construction.
			calendar.setTime(format.parse(initDateTime));
		} catch (ParseException | NullPointerException e) {
			// starts now
		}
	}

	public AlertDialog dateTimePicKDialog(final EditText inputDate) {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		final DatePicker datePicker = new DatePicker(activity);
		// Calendar.MONTH counts from zero, as DatePicker does, so the month needs no adjustment
		// here or in onClick.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
		final TimePicker timePicker = new TimePicker(activity);
		timePicker.setIs24HourView(true);
		timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setMinute(calendar.get(Calendar.MINUTE));
		layout.addView(datePicker);
		layout.addView(timePicker);
		// The title shows the starting moment and does not follow the pickers.
		AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(format.format(calendar.getTime())).setView(layout)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Seconds and milliseconds keep their earlier values, which the
						// minute-level format hides.
						calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
								timePicker.getHour(), timePicker.getMinute());
						inputDate.setText(format.format(calendar.getTime()));
					}
				})
				.setNegativeButton("取消", null).show();
		return dialog;
	}
}
