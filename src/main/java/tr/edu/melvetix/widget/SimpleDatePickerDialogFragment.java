package tr.edu.melvetix.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Shows a SimpleDatePickerDialog. The starting year and month (0-11) are kept in the arguments;
 * the listener has to be set again on every new instance.
 */
public class SimpleDatePickerDialogFragment extends DialogFragment {

    private SimpleDatePickerDialog.OnDateSetListener _onDateSetListener;

    public static SimpleDatePickerDialogFragment getInstance(int year, int month) {
        SimpleDatePickerDialogFragment fragment = new SimpleDatePickerDialogFragment();

        Bundle args = new Bundle();
        args.putInt("year", year);
        args.putInt("month", month);

        fragment.setArguments(args);

        return fragment;
    }

    public void setOnDateSetListener(SimpleDatePickerDialog.OnDateSetListener listener) {
        _onDateSetListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new SimpleDatePickerDialog(getActivity(), _onDateSetListener, getArguments().getInt("year"), getArguments().getInt("month"));
    }
}
