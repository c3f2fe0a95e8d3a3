/*
 * Checks the weekly course schedule and the exam calendar as each kind of user sees them. sections
 * taps a drawer row, waits for the sticky-header list to fill and flattens it into strings: a "# "
 * line whenever the header id changes, then one line per row with course code and start time.
 * Other tests reuse CoursesTest's empty-page check, lay out one row at the list's width with
 * native graphics, or reset the server and leave pages mid-load to see that no dialog stays open
 * and no crash screen appears.
 */
package tr.edu.melvetix;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static tr.edu.melvetix.CoursesTest.EMPTY_STUDENT;
import static tr.edu.melvetix.CoursesTest.EMPTY_STUDENT_PASSWORD;
import static tr.edu.melvetix.CoursesTest.assertEmpty;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import standin.StandInServer;

public class ScheduleTest extends AppTestBase {

    @Test
    public void aStudentsWeekStartsOnMondayByHourWithAHeaderPerDay() {
        // Rows run by day from Monday and by hour within a day; a day without courses gets no
        // header.
        assertEquals(asList("# Pazartesi", "BIL101.01 09:00", "MAT101.01 13:00", "# Çarşamba", "BIL101.01 13:00",
                "# Perşembe", "MAT101.01 09:00", "# Cuma", "BIL203.01 10:00"),
                sections(startAppLoggedIn(STUDENT, STUDENT_PASSWORD), R.id.id_ders_programim));
    }

    @Test
    public void aLecturersWeekShowsTheCoursesTheyTeach() {
        // The lecturer's list includes section .02, which the student's list does not have.
        assertEquals(asList("# Pazartesi", "BIL101.01 09:00", "# Salı", "BIL101.02 09:00", "# Çarşamba", "BIL101.01 13:00",
                "# Perşembe", "BIL101.02 15:00", "# Cuma", "BIL203.01 10:00"),
                sections(startAppLoggedIn(LECTURER, LECTURER_PASSWORD), R.id.id_ders_programim));
    }

    @Test
    public void aStudentsExamsComeByDateWithAHeaderPerDay() {
        // Exam headers carry day, month and weekday, and dates stay in order across the change of
        // month.
        assertEquals(asList("# 18 Kasım Çarşamba", "BIL101.01 10:00", "# 19 Kasım Perşembe", "MAT101.01 14:00",
                "# 20 Kasım Cuma", "BIL203.01 09:30", "# 11 Ocak Pazartesi", "BIL101.01 10:00",
                "# 12 Ocak Salı", "MAT101.01 14:00", "# 13 Ocak Çarşamba", "BIL203.01 09:30"),
                sections(startAppLoggedIn(STUDENT, STUDENT_PASSWORD), R.id.id_sinav_takvimim));
    }

    @Test
    public void aLecturersExamsOnOneDayShareItsHeader() {
        // Two exams on one day sit under one header, since a header line is added only when the
        // header id changes.
        assertEquals(asList("# 18 Kasım Çarşamba", "BIL101.01 10:00", "BIL101.02 13:00", "# 20 Kasım Cuma", "BIL203.01 09:30",
                "# 11 Ocak Pazartesi", "BIL101.01 10:00", "BIL101.02 13:00", "# 13 Ocak Çarşamba", "BIL203.01 09:30"),
                sections(startAppLoggedIn(LECTURER, LECTURER_PASSWORD), R.id.id_sinav_takvimim));
    }

    @Test
    public void aStudentWithNoCoursesThisTermSeesTheEmptyViews() {
        // This user has no courses this term; assertEmpty from CoursesTest checks each page's
        // empty state.
        MainActivity main = startAppLoggedIn(EMPTY_STUDENT, EMPTY_STUDENT_PASSWORD);
        assertEmpty(main, R.id.id_ders_programim);
        assertEmpty(main, R.id.id_sinav_takvimim);
    }

    /** Taps a drawer row and returns its list as shown: each day's header, then its rows (code and start time). */
    private static List<String> sections(MainActivity main, int row) {
        main.findViewById(row).performClick();
        StickyListHeadersListView list = main.getSupportFragmentManager().findFragmentById(R.id.container_view).getView().findViewById(R.id.listView);
        // The adapter is set and filled asynchronously, so the wait needs at least one row.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        StickyListHeadersAdapter adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A header goes before the first row and wherever the id differs from the previous
            // row; for ids 1, 1, 3, headers go before rows 0 and 2.
            if (i == 0 || adapter.getHeaderId(i) != adapter.getHeaderId(i - 1)) {
                // getHeaderView gets no convert view, so each header is inflated fresh.
                out.add("# " + ((TextView) adapter.getHeaderView(i, null, list).findViewById(R.id.textView)).getText());
            }
            // The start time is shown in two text views, hour and minute, joined here with a
            // colon.
            View line = adapter.getView(i, null, list);
            out.add(((TextView) line.findViewById(R.id.ders_kodu)).getText() + " " + ((TextView) line.findViewById(R.id.lst_starttime_part1)).getText()
                    + ":" + ((TextView) line.findViewById(R.id.lst_starttime_part2)).getText());
        }
        return out;
    }

    /**
     * NATIVE graphics mode gives real text measurement, so line counts and widths mean something.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aClassroomShowsBesideALongCampusNameInTheWeekAndTheExams() {
        MainActivity main = startAppLoggedIn(STUDENT, STUDENT_PASSWORD);
        assertClassroomShows(main, R.id.id_ders_programim);
        assertClassroomShows(main, R.id.id_sinav_takvimim);
    }

    /** Opens the page and lays out BIL203.01's row, whose campus name fills the line, at the list's width: the classroom shows on one line, and the line is as tall as the campus name. */
    private static void assertClassroomShows(MainActivity main, int page) {
        main.findViewById(page).performClick();
        StickyListHeadersListView list = main.getSupportFragmentManager().findFragmentById(R.id.container_view).getView().findViewById(R.id.listView);
        // The list must also be laid out, since its width sets the width the row is measured at.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0 && list.getWidth() > 0);
        View row = null;
        // Rows are scanned from the top until BIL203.01 is found; the loop has no bound, so that
        // course must be present.
        for (int i = 0; row == null; i++) {
            View line = list.getAdapter().getView(i, null, list);
            if ("BIL203.01".equals(((TextView) line.findViewById(R.id.ders_kodu)).getText().toString())) row = line;
        }
        // The width is exactly the list's and the height is free, as a list lays out its rows.
        row.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
        TextView kampus = row.findViewById(R.id.kampus), derslik = row.findViewById(R.id.derslik);
        assertEquals("Batı Yerleşkesi Mühendislik Kampüsü M-105", kampus.getText() + " " + derslik.getText());
        // The classroom must fit on one line and end within its parent, and the parent is only as
        // tall as the campus text.
        assertEquals(1, derslik.getLineCount());
        assertTrue(derslik.getRight() <= ((View) derslik.getParent()).getWidth());
        assertEquals(kampus.getHeight(), ((View) derslik.getParent()).getHeight());
    }

    @Test
    public void whenTheServerNoLongerKnowsTheSessionTheWeekAndTheExamsAreEmpty() {
        MainActivity main = startAppLoggedIn(STUDENT, STUDENT_PASSWORD);
        // After the reset the server no longer knows the app's session; both pages must then show
        // empty with no dialog left open.
        StandInServer.reset();
        assertEmpty(main, R.id.id_ders_programim);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEmpty(main, R.id.id_sinav_takvimim);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void leavingTheWeekOrTheExamsBeforeTheyArriveIsQuiet() throws InterruptedException {
        MainActivity main = startAppLoggedIn(STUDENT, STUDENT_PASSWORD);
        leaveWhileLoading(main, R.id.id_ders_programim, "GetOgrenciDersProgram");
        leaveWhileLoading(main, R.id.id_sinav_takvimim, "GetOgrenciSinavProgram");
    }

    /** Opens the page, and once its call is sent, before the answer lands, backs out of the loading dialog and of the page; no crash screen opens. */
    private static void leaveWhileLoading(MainActivity main, int row, String call) throws InterruptedException {
        main.findViewById(row).performClick();
        // Polls up to 500 times at 20 ms, about ten seconds, until the call is recorded; if it
        // never is, the test goes on anyway.
        for (int i = 0; i < 500 && !received(call); i++) Thread.sleep(20);
        // Backs out of the loading dialog first, then out of the page, while the answer is still
        // due.
        ShadowDialog.getLatestDialog().onBackPressed();
        main.onBackPressed();
        assertNoCrash();
    }
}
