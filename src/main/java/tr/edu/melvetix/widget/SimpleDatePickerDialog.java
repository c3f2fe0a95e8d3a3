/*
 * Lays out two NumberPicker wheels side by side, centred, as the dialog's view. Tamam hands the
 * wheels' values to the listener, year first and then month, and İptal has no listener of its own.
 */
package tr.edu.melvetix.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Locale;

/**
 * A month-and-year picker: one wheel of Turkish month names and one of years around the given
 * year. Months run 0-11, as in Calendar.
 */
public class SimpleDatePickerDialog extends AlertDialog {

    public interface OnDateSetListener {
        void onDateSet(int year, int monthOfYear);
    }

    public SimpleDatePickerDialog(Context context, final OnDateSetListener listener, int year, int monthOfYear) {
        super(context);

        final NumberPicker monthPicker = new NumberPicker(context);
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        // DateFormatSymbols.getMonths returns thirteen entries, one more than the wheel's twelve
        // values, so only the first twelve are kept.
        monthPicker.setDisplayedValues(Arrays.copyOf(new DateFormatSymbols(new Locale("tr", "TR")).getMonths(), 12));
        monthPicker.setValue(monthOfYear);

        final NumberPicker yearPicker = new NumberPicker(context);
        // For a starting year Y the wheel runs from Y-10 to Y+10, which is 21 values with Y in the
        // middle.
        yearPicker.setMinValue(year - 10);
        yearPicker.setMaxValue(year + 10);
        yearPicker.setValue(year);

        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        layout.addView(monthPicker);
        layout.addView(yearPicker);
        setView(layout);

        setButton(BUTTON_POSITIVE, "Tamam", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The wheels are read when Tamam is tapped, so the listener gets the values the
                // user scrolled to, not the starting ones.
                listener.onDateSet(yearPicker.getValue(), monthPicker.getValue());
            }
        });
        // The cast picks the OnClickListener overload of setButton over the Message one. With a
        // null listener the button only closes the dialog.
        setButton(BUTTON_NEGATIVE, "İptal", (OnClickListener) null);
    }
}
