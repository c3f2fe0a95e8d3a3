package tr.edu.melvetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.CalendarContract;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import standin.StandInServer;

public class EventsTest extends AppTestBase {

    @Test
    public void theMonthsEventsShowUnderADayHeaderEachAndAnEmptyMonthShowsTheEmptyView() {
        MainActivity main = startApp();
        tap(main, R.id.id_etkinlikler);
        Calendar today = Calendar.getInstance();
        // The button shows a 1-based month while Calendar.MONTH is 0-based: in March 2025 MONTH is
        // 2, so the label reads 3/2025.
        String thisMonth = (today.get(Calendar.MONTH) + 1) + "/" + today.get(Calendar.YEAR);
        assertEquals(thisMonth, ((Button) main.findViewById(R.id.datePickerButton)).getText().toString());
        // Opening the screen is expected to request the current month first, with the same 1-based
        // month in the path.
        waitFor(() -> StandInServer.calls().contains("servis/etkinlik/json/" + today.get(Calendar.YEAR) + "/" + (today.get(Calendar.MONTH) + 1)));

        pickMonth(main, 2026, Calendar.DECEMBER);
        assertEquals("12/2026", ((Button) main.findViewById(R.id.datePickerButton)).getText().toString());
        StickyListHeadersListView list = main.findViewById(R.id.listView);
        // The answer arrives on another thread, so the check is polled until the request is
        // logged, the list is visible and it holds December's 3 events.
        waitFor(() -> StandInServer.calls().contains("servis/etkinlik/json/2026/12") && list.getVisibility() == View.VISIBLE
                && list.getAdapter().getCount() == 3);
        StickyListHeadersAdapter events = list.getAdapter();
        assertEquals("Kariyer Günleri", text(events.getView(0, null, list), R.id.etkinlik_adi));
        assertEquals("Yapay Zekâ Söyleşisi", text(events.getView(1, null, list), R.id.etkinlik_adi));
        assertEquals("Yılsonu Konseri", text(events.getView(2, null, list), R.id.etkinlik_adi));
        assertEquals("3 Aralık Perşembe", text(events.getHeaderView(0, null, list), R.id.textView));
        assertEquals("17 Aralık Perşembe", text(events.getHeaderView(2, null, list), R.id.textView));
        // Header ids group rows by day. Rows 0 and 1 share 3 December, and row 2 falls on the
        // 17th, so its header id differs.
        assertEquals(events.getHeaderId(0), events.getHeaderId(1));
        assertNotEquals(events.getHeaderId(1), events.getHeaderId(2));
        assertEquals(View.GONE, main.findViewById(R.id.derslerim_empty_list).getVisibility());

        // November 2026 is expected to have no events, so the list is hidden and the empty view
        // takes its place.
        pickMonth(main, 2026, Calendar.NOVEMBER);
        waitFor(() -> main.findViewById(R.id.derslerim_empty_list).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void ekleHandsTheEventWithItsDayAndTimesToTheCalendar() {
        MainActivity main = startApp();
        tap(main, R.id.id_etkinlikler);
        pickMonth(main, 2027, Calendar.JANUARY);
        StickyListHeadersListView list = main.findViewById(R.id.listView);
        waitFor(() -> StandInServer.calls().contains("servis/etkinlik/json/2027/1") && list.getVisibility() == View.VISIBLE
                && list.getAdapter().getCount() == 1);

        // The feed gives "9:30": the row shows it as 09:30 and the calendar gets 09:30.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("09", text(row, R.id.lst_starttime_part1));
        assertEquals("30", text(row, R.id.lst_starttime_part2));
        // Only the end hour is read from the row; the end minute is checked through the intent's
        // end time of 11:00.
        assertEquals("11", text(row, R.id.lst_endtime_part1));
        row.findViewById(R.id.ekle_button).performClick();

        // Robolectric records the started activity instead of launching it, so the next started
        // intent is the calendar insert.
        Intent insert = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, insert.getData());
        assertEquals("Kış Okulu Tanıtımı", insert.getStringExtra(CalendarContract.Events.TITLE));
        // at builds the expected instants in the JVM's default zone, here 8 January 2027 at 09:30
        // local time.
        assertEquals(at(2027, Calendar.JANUARY, 8, 9, 30), insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(at(2027, Calendar.JANUARY, 8, 11, 0), insert.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
    }

    /** Opens the month-and-year picker from the date button, turns its wheels and confirms. */
    private static void pickMonth(MainActivity main, int year, int month) {
        tap(main, R.id.datePickerButton);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), wheels);
        // The month wheel takes the 0-based Calendar value: DECEMBER is 11 here, and the button
        // then shows 12.
        wheels.get(0).setValue(month);
        wheels.get(1).setValue(year);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Returns only after the dialog has closed, so callers go on from the screen itself.
        waitFor(() -> !picker.isShowing());
    }

    /**
     * Depth-first in child order, and it does not descend into a NumberPicker. pickMonth relies on
     * this order to tell the month wheel from the year wheel.
     */
    private static void collect(View view, List<NumberPicker> wheels) {
        if (view instanceof NumberPicker) wheels.add((NumberPicker) view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), wheels);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * clear() drops the seconds and milliseconds that getInstance took from the clock, so the
     * result is an exact minute.
     */
    private static long at(int year, int month, int day, int hour, int minute) {
        Calendar time = Calendar.getInstance();
        time.clear();
        time.set(year, month, day, hour, minute);
        return time.getTimeInMillis();
    }

    @Test
    public void leavingTheEventsBeforeTheMonthArrivesIsQuiet() {
        MainActivity main = startApp();
        main.findViewById(R.id.id_etkinlikler).performClick();
        ShadowDialog.getLatestDialog().onBackPressed();
        main.onBackPressed();
        Calendar today = Calendar.getInstance();
        waitFor(() -> StandInServer.calls().contains("servis/etkinlik/json/" + today.get(Calendar.YEAR) + "/" + (today.get(Calendar.MONTH) + 1)));
        settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.pager).getVisibility());
    }
}
