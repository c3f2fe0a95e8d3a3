/*
 * Drives the course pages end to end under Robolectric. Each test logs in through AppTestBase,
 * opens the derslerim drawer row, follows the screens the app starts and reads their views back as
 * strings. Calling StandInServer.reset after login leaves the app holding a session the server no
 * longer has, and those tests expect empty views, no crash and no open dialog. followLaidOut and
 * the split ActivityController steps set whether background answers land before or after the first
 * layout. assertEveryRowShows then checks the height that Utils.setListViewHeightBasedOnChildren
 * gave the class-time list.
 */
package tr.edu.melvetix;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import standin.StandInServer;

/** Text is measured as on a device, so that a class time's campus name wraps at the row's width. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoursesTest extends AppTestBase {

    /**
     * This account logs in, but its course list comes back empty, which is what the empty-view
     * test relies on.
     */
    static final String EMPTY_STUDENT = "o246813579", EMPTY_STUDENT_PASSWORD = "deniz1234";

    @Test
    public void aStudentSeesTheActiveTermsCoursesByNameAndOpensOne() {
        MainActivity main = startAppLoggedIn(STUDENT, STUDENT_PASSWORD);
        ListView list = openList(main, R.id.id_derslerim);
        // Each entry is a row's courseCode and courseName texts joined by a space, in adapter
        // order.
        assertEquals(asList("MAT101.01 Analiz I", "BIL101.01 Programlamaya Giriş", "BIL203.01 Veri Yapıları"),
                rows(list, R.id.courseCode, R.id.courseName));

        // Position 1 is BIL101.01, the second row asserted above.
        click(list, 1);
        DersDetailActivity detail = followLaidOut(DersDetailActivity.class);
        // The absence total fills only after followLaidOut has released the held calls, so this
        // waits for the looper to deliver the answers.
        waitFor(() -> "4".equals(text(detail, R.id.dersdetail_toplam_devamsizlik_saati_val)));
        assertEquals("Programlamaya Giriş", text(detail, R.id.pageTitle));
        assertEquals("56", text(detail, R.id.dersdetail_toplam_ders_saati_val));
        assertEquals(asList("Vize: 88", "Ödev: 95"), rows((ViewGroup) detail.findViewById(R.id.arasinavlar)));
        assertEquals("Yıl İçi Ortalaması 90", text(detail, R.id.dersdetail_yilici_ort) + " " + text(detail, R.id.dersdetail_yilici_ort_val));
        assertEquals("Dr. Öğr. Üyesi Ayşe Demir ayse.demir@campus.example",
                text(detail, R.id.akademik_unvan) + " " + text(detail, R.id.ad_soyad) + " " + text(detail, R.id.email));
        ListView times = detail.findViewById(R.id.listView);
        waitFor(() -> times.getAdapter() != null);
        // Start and end times come in two parts each, so "09 00 10 50" reads as 09:00 to 10:50.
        assertEquals(asList("Pazartesi 09 00 10 50 A-204", "Çarşamba 13 00 14 50 LAB-2"), rows(times, R.id.lst_day,
                R.id.lst_starttime_part1, R.id.lst_starttime_part2, R.id.lst_endtime_part1, R.id.lst_endtime_part2, R.id.lst_classroom));
        // Here the rows arrive after the first layout. The classTimesAnswered test covers rows
        // that arrive before it.
        assertEveryRowShows(times);
    }

    @Test
    public void aLecturerOpensACourseItsStudentsAndOneStudentsRecord() throws InterruptedException {
        MainActivity main = startAppLoggedIn(LECTURER, LECTURER_PASSWORD);
        ListView list = openList(main, R.id.id_derslerim);
        List<String> courses = rows(list, R.id.courseCode);
        assertEquals(3, courses.size());
        assertEquals("BIL203.01", courses.get(2));

        // The course is looked up by its code, because only BIL203.01 has its position asserted.
        click(list, courses.indexOf("BIL101.01"));
        OgretimUyesiDersDetailActivity detail = followLaidOut(OgretimUyesiDersDetailActivity.class);
        // The number of students on the course: one, and that one is listed as Elif Yıldız below.
        assertEquals("1", text(detail, R.id.dersi_alan_ogrenci_sayisi));
        // classTimes reads only the day, the start hour and the classroom of each row.
        assertEquals(asList("Pazartesi 09 A-204", "Çarşamba 13 LAB-2"), classTimes(detail));
        assertEveryRowShows(detail.findViewById(R.id.listView));

        tap(detail, R.id.ogrenci_listesi_button);
        StudentListActivity students = follow(StudentListActivity.class);
        ListView studentList = students.findViewById(R.id.listView);
        waitFor(() -> studentList.getAdapter() != null && studentList.getAdapter().getCount() > 0);
        assertEquals(asList("Elif Yıldız"), rows(studentList, R.id.studentName));

        click(studentList, 0);
        // The record's two calls answer on the main thread, as Retrofit does on Android: nothing is filled before it runs.
        ActivityController<StudentDersDetailActivity> opening = Robolectric.buildActivity(StudentDersDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).create();
        StudentDersDetailActivity record = opening.get();
        // This is captured before any answer is delivered, so the later check compares against the
        // layout's initial text rather than a guessed value.
        String unfilled = text(record, R.id.dersdetail_toplam_devamsizlik_saati_val);
        for (int i = 0; i < 500 && !(received("GetOgretimUyesiDersOgrenciNotDurum") && received("GetOgretimUyesiDersOgrenciDevamDurum")); i++) Thread.sleep(20);
        // Leaves time for any answer delivered off the main thread to land. The main looper is not
        // idled here, so answers posted to it stay queued.
        Thread.sleep(500);
        assertEquals(unfilled, text(record, R.id.dersdetail_toplam_devamsizlik_saati_val));
        // No grade rows have been added yet either.
        assertEquals(0, ((ViewGroup) record.findViewById(R.id.arasinavlar)).getChildCount());
        // Runs the remaining lifecycle steps. waitFor then idles the main looper, and the queued
        // answers fill the record.
        opening.start().postCreate(null).resume().visible();
        waitFor(() -> "4".equals(text(record, R.id.dersdetail_toplam_devamsizlik_saati_val))
                && ((ViewGroup) record.findViewById(R.id.arasinavlar)).getChildCount() > 0);
        assertEquals("123456789 Elif Yıldız", text(record, R.id.ogrenci_no) + " " + text(record, R.id.ad_soyad));
        assertEquals("56", text(record, R.id.dersdetail_toplam_ders_saati_val));
        assertEquals(asList("Vize: 88", "Ödev: 95"), rows((ViewGroup) record.findViewById(R.id.arasinavlar)));
        assertEquals("90", text(record, R.id.dersdetail_yilici_ort_val));
    }

    @Test
    public void aStudentWithNoCoursesThisTermSeesTheEmptyView() {
        assertEmpty(startAppLoggedIn(EMPTY_STUDENT, EMPTY_STUDENT_PASSWORD), R.id.id_derslerim);
    }

    @Test
    public void whenTheServerNoLongerKnowsTheSessionTheListIsEmpty() {
        MainActivity main = startAppLoggedIn(STUDENT, STUDENT_PASSWORD);
        StandInServer.reset();
        assertEmpty(main, R.id.id_derslerim);
    }

    static void assertEmpty(MainActivity main, int row) {
        main.findViewById(row).performClick();
        // This is the view of the fragment the row put in container_view, read once before the
        // answer arrives.
        View page = main.getSupportFragmentManager().findFragmentById(R.id.container_view).getView();
        waitFor(() -> page.findViewById(R.id.derslerim_empty_list).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.listView).getVisibility());
    }

    /** Follows the next screen as a device shows it: laid out in its first frame, before its background calls answer. */
    private static <T extends Activity> T followLaidOut(Class<T> expected) {
        // While this hook is set, every Schedulers.io() lookup gets the TestScheduler, whose work
        // runs only when triggerActions is called.
        TestScheduler held = new TestScheduler();
        RxJavaHooks.setOnIOScheduler(scheduler -> held);
        T activity;
        try {
            activity = follow(expected);
        } finally {
            // Restored in finally, so a failed follow does not leave later calls on the held
            // scheduler.
            RxJavaHooks.setOnIOScheduler(null);
        }
        // Runs the held work on the test thread, after follow has given the screen its first
        // layout.
        held.triggerActions();
        return activity;
    }

    /** A list inside a scroll view is as tall as its rows at its width: the last class time (before the footer) shows whole, and nothing but the footer's divider follows it. */
    private static void assertEveryRowShows(ListView list) {
        // Waits until a layout pass has applied the height written into the layout params.
        waitFor(() -> !list.isLayoutRequested() && list.getHeight() == list.getLayoutParams().height);
        // The last item is the footer, so count minus 2 is the last class time. Child indexes
        // start at the first visible position: with two times plus the footer and nothing
        // scrolled, this is child 1.
        View last = list.getChildAt(list.getCount() - 2 - list.getFirstVisiblePosition());
        // The row's content, padding aside, ends inside the list, so it is not cut off.
        assertTrue(last.getBottom() - last.getPaddingBottom() <= list.getHeight());
        // The list also ends at most one divider below that row, so no spare height was added.
        assertTrue(last.getBottom() + list.getDividerHeight() >= list.getHeight());
    }

    @Test
    public void classTimesAnsweredBeforeTheFirstLayoutAreMeasuredAtTheListsWidthAndThePageOpensAtItsTop() {
        MainActivity main = startAppLoggedIn(LECTURER, LECTURER_PASSWORD);
        ListView list = openList(main, R.id.id_derslerim);
        click(list, rows(list, R.id.courseCode).indexOf("BIL203.01"));
        ActivityController<OgretimUyesiDersDetailActivity> opening = Robolectric.buildActivity(OgretimUyesiDersDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).create().start().postCreate(null).resume();
        ListView times = opening.get().findViewById(R.id.listView);
        // The rows are set while the activity is not yet visible, so the list has no width yet and
        // its height has to be measured after its first layout.
        waitFor(() -> times.getAdapter() != null);
        // Attaching the window gives the list its first layout.
        opening.visible();
        // The campus name wraps at the row's width, and the native graphics mode of this class
        // makes that wrap count in the measured height.
        assertEquals(asList("Cuma Batı Yerleşkesi Mühendislik Kampüsü M-105"), rows(times, R.id.lst_day, R.id.lst_campus, R.id.lst_classroom));
        assertEveryRowShows(times);
        // The view two levels above the list must still be scrolled to its top after the list's
        // height changed.
        assertEquals(0, ((View) times.getParent().getParent()).getScrollY());
    }

    /** Taps a drawer row and returns the list of the page it opens, once it has rows. */
    static ListView openList(MainActivity main, int row) {
        main.findViewById(row).performClick();
        ListView list = main.getSupportFragmentManager().findFragmentById(R.id.container_view).getView().findViewById(R.id.listView);
        // If the page never gets rows, this times out rather than returning, so empty pages are
        // checked with assertEmpty instead.
        waitFor(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    private static List<String> classTimes(OgretimUyesiDersDetailActivity detail) {
        ListView times = detail.findViewById(R.id.listView);
        waitFor(() -> times.getAdapter() != null);
        return rows(times, R.id.lst_day, R.id.lst_starttime_part1, R.id.lst_classroom);
    }

    private static void click(ListView list, int position) {
        // Builds a fresh row view for the click; the item listener gets the position and id 0.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Each row of the list as the texts of the given views, joined by spaces; rows without them are skipped. */
    static List<String> rows(ListView list, int... ids) {
        ListAdapter adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            // Rows that lack the first view, such as header or footer views, are left out.
            if (row.findViewById(ids[0]) == null) continue;
            StringBuilder line = new StringBuilder();
            // The first text gets no leading space, so a single id gives just that text.
            for (int id : ids) line.append(line.length() == 0 ? "" : " ").append(((TextView) row.findViewById(id)).getText());
            out.add(line.toString());
        }
        return out;
    }

    /** The grade rows: name and grade of each. */
    static List<String> rows(ViewGroup grades) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grades.getChildCount(); i++) {
            View row = grades.getChildAt(i);
            out.add(((TextView) row.findViewById(R.id.dersdetail_sinav_adi)).getText() + " "
                    + ((TextView) row.findViewById(R.id.dersdetail_sinav_notu)).getText());
        }
        return out;
    }

    static final String MATH_LECTURER = "mehmet.kaya", MATH_LECTURER_PASSWORD = "mehmet1234";

    @Test
    public void whenTheServerNoLongerKnowsTheSessionACourseOpensWithoutTimes() {
        MainActivity main = startAppLoggedIn(STUDENT, STUDENT_PASSWORD);
        ListView list = openList(main, R.id.id_derslerim);
        // The reset comes after the list has loaded, so only the detail screen's calls meet the
        // forgotten session.
        StandInServer.reset();
        click(list, 1);
        DersDetailActivity detail = follow(DersDetailActivity.class);
        String unfilled = text(detail, R.id.dersdetail_toplam_devamsizlik_saati_val);
        ListView times = detail.findViewById(R.id.listView);
        waitFor(() -> times.getAdapter() != null && received("GetOgrenciDevamDurum dersKodu=BIL101.01"));
        assertNoCrash();
        // With the session lost, the detail screen has no class times and keeps its initial
        // absence text.
        assertEquals(asList(), rows(times, R.id.lst_day));
        assertEquals(unfilled, text(detail, R.id.dersdetail_toplam_devamsizlik_saati_val));
    }

    @Test
    public void aLecturerSeesATenthGroupsTimesEachStudentsOwnPhotoAndEmptyScreensOnceTheSessionIsLost() {
        MainActivity main = startAppLoggedIn(MATH_LECTURER, MATH_LECTURER_PASSWORD);
        ListView list = openList(main, R.id.id_derslerim);
        List<String> courses = rows(list, R.id.courseCode);
        click(list, courses.indexOf("MAT101.10"));
        // The tenth group of the course has its own single class time.
        assertEquals(asList("Salı 15 C-112"), classTimes(follow(OgretimUyesiDersDetailActivity.class)));

        click(list, courses.indexOf("MAT101.01"));
        tap(follow(OgretimUyesiDersDetailActivity.class), R.id.ogrenci_listesi_button);
        ListView students = follow(StudentListActivity.class).findViewById(R.id.listView);
        waitFor(() -> students.getAdapter() != null && students.getAdapter().getCount() > 0);
        assertEquals(asList("Elif Yıldız", "Can Öztürk"), rows(students, R.id.studentName));
        // A row scrolled out of sight is bound again to the next student: Can's photo must not stay on Elif's row.
        View row = students.getAdapter().getView(1, null, students);
        // This is the photo view of the row built for Can, the second student.
        ImageView photo = row.findViewById(R.id.profile_image);
        students.getAdapter().getView(0, row, students);
        // Comparing constant states matches any drawable loaded from the placeholder resource, not
        // only one particular instance.
        assertSame(ContextCompat.getDrawable(main, R.drawable.profile_placeholder).getConstantState(), photo.getDrawable().getConstantState());

        StandInServer.reset();
        click(list, courses.indexOf("MAT101.10"));
        OgretimUyesiDersDetailActivity detail = follow(OgretimUyesiDersDetailActivity.class);
        // After the reset, the same course opens with no class times.
        assertEquals(asList(), classTimes(detail));
        tap(detail, R.id.ogrenci_listesi_button);
        StudentListActivity empty = follow(StudentListActivity.class);
        waitFor(() -> empty.findViewById(R.id.derslerim_empty_list).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.listView).getVisibility());
        // The last dialog the app showed has been closed, even though the student list call
        // failed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNoCrash();
    }

    @Test
    public void whenTheServerNoLongerKnowsALecturersSessionTheListIsEmpty() {
        // Same as the student case, but for a lecturer's course list.
        MainActivity main = startAppLoggedIn(LECTURER, LECTURER_PASSWORD);
        StandInServer.reset();
        assertEmpty(main, R.id.id_derslerim);
    }
}
