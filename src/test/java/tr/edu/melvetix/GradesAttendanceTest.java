/*
 * Checks the logged-in student's grades, attendance and advisor pages by opening drawer rows with
 * helpers shared from CoursesTest. Each grade row is joined as course code, name, midterm average,
 * final, passing grade and letter grade. Each attendance row is joined as code, name, total hours
 * and absence hours. Further cases cover a student without courses this term, a recycled grade
 * row, and a session the server no longer knows.
 */
package tr.edu.melvetix;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static tr.edu.melvetix.CoursesTest.EMPTY_STUDENT;
import static tr.edu.melvetix.CoursesTest.EMPTY_STUDENT_PASSWORD;
import static tr.edu.melvetix.CoursesTest.assertEmpty;
import static tr.edu.melvetix.CoursesTest.openList;
import static tr.edu.melvetix.CoursesTest.rows;
import static tr.edu.melvetix.CoursesTest.text;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

public class GradesAttendanceTest extends AppTestBase {

    @Test
    public void aStudentSeesTheActiveTermsGradesByCourseName() {
        ListView list = openList(startAppLoggedIn(STUDENT, STUDENT_PASSWORD), R.id.id_notlarim);
        // Programlamaya Giriş has no final results yet, so its last three columns read "-".
        assertEquals(asList("MAT101.01 Analiz I 57 62 60 CC", "BIL101.01 Programlamaya Giriş 90 - - -", "BIL203.01 Veri Yapıları 76 84 81 BB"),
                rows(list, R.id.ders_kodu, R.id.ders_adi, R.id.dersdetail_yilici_ort_val, R.id.dersdetail_final_val,
                        R.id.dersdetail_gecme_notu_val, R.id.dersdetail_hbn_val));
        // The midterm breakdown sits in a nested view group of row 0, so it is read separately
        // from the joined row text.
        assertEquals(asList("Vize: 55", "Kısa Sınav: 60"),
                CoursesTest.rows((ViewGroup) list.getAdapter().getView(0, null, list).findViewById(R.id.arasinavlar)));
    }

    @Test
    public void aStudentSeesTheActiveTermsAttendanceByCourseName() {
        ListView list = openList(startAppLoggedIn(STUDENT, STUDENT_PASSWORD), R.id.id_devamsizlik);
        assertEquals(asList("MAT101.01 Analiz I 56 10", "BIL101.01 Programlamaya Giriş 56 4", "BIL203.01 Veri Yapıları 42 6"),
                rows(list, R.id.ders_kodu, R.id.ders_adi, R.id.dersdetail_toplam_ders_saati_val, R.id.dersdetail_toplam_devamsizlik_saati_val));
    }

    @Test
    public void aStudentSeesTheirAdvisor() {
        MainActivity main = startAppLoggedIn(STUDENT, STUDENT_PASSWORD);
        main.findViewById(R.id.id_danismanim).performClick();
        waitFor(() -> "Ayşe Demir".equals(text(main, R.id.ad_soyad)));
        assertEquals("Dr. Öğr. Üyesi", text(main, R.id.akademik_unvan));
        assertEquals("ayse.demir@campus.example", text(main, R.id.email));
    }

    @Test
    public void aStudentWithNoCoursesThisTermSeesTheEmptyViews() {
        MainActivity main = startAppLoggedIn(EMPTY_STUDENT, EMPTY_STUDENT_PASSWORD);
        assertEmpty(main, R.id.id_notlarim);
        assertEmpty(main, R.id.id_devamsizlik);
    }

    @Test
    public void aGradeRowReusedForACourseWithoutFinalGradesShowsDashes() {
        ListView list = openList(startAppLoggedIn(STUDENT, STUDENT_PASSWORD), R.id.id_notlarim);
        // The fully graded row 0 is passed as convertView for row 1. Any field the adapter left
        // unset would still show row 0's numbers instead of dashes.
        View reused = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
        assertEquals("90 - - -", shown(reused, R.id.dersdetail_yilici_ort_val) + " " + shown(reused, R.id.dersdetail_final_val) + " "
                + shown(reused, R.id.dersdetail_gecme_notu_val) + " " + shown(reused, R.id.dersdetail_hbn_val));
    }

    @Test
    public void whenTheServerNoLongerKnowsTheSessionAttendanceIsEmptyAndTheAdvisorStaysBlank() {
        MainActivity main = startAppLoggedIn(STUDENT, STUDENT_PASSWORD);
        // Resetting the server drops the session while the app still counts itself as logged in.
        StandInServer.reset();
        assertEmpty(main, R.id.id_devamsizlik);
        main.findViewById(R.id.id_danismanim).performClick();
        // The wait also requires the latest dialog to be closed, so the advisor call is fully
        // handled before the name is read.
        waitFor(() -> received("GetDanismanBilgileri") && !ShadowDialog.getLatestDialog().isShowing());
        // With no advisor data, the name field shows "-".
        assertEquals("-", text(main, R.id.ad_soyad));
    }

    /**
     * Reads the text of a view inside a given row rather than inside an activity.
     */
    private static String shown(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
