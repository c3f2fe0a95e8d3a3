/*
 * Checks the student-affairs menu for both roles: each test logs in, taps the main page's
 * student-affairs button, then taps menu buttons and checks the CustomFragmentActivity each one
 * opens. A student gets six buttons; for a lecturer, three of them are absent from the view
 * hierarchy. The last test recreates a menu screen to check its page is attached once and keeps
 * its title.
 */
package tr.edu.melvetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tr.edu.melvetix.CoursesTest.text;

import android.support.v4.app.Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import tr.edu.melvetix.fragment.DanismanimFragment;
import tr.edu.melvetix.fragment.DersProgramimFragment;
import tr.edu.melvetix.fragment.DerslerimFragment;
import tr.edu.melvetix.fragment.DevamsizlikFragment;
import tr.edu.melvetix.fragment.NotlarimFragment;
import tr.edu.melvetix.fragment.SinavTakvimimFragment;

public class StudentAffairsTest extends AppTestBase {

    @Test
    public void aStudentHasSixButtonsEachOpeningItsScreen() {
        StudentAffairsActivity affairs = open(startAppLoggedIn(STUDENT, STUDENT_PASSWORD));
        assertOpens(affairs, R.id.button_derslerim, R.string.frag_title_derslerim, DerslerimFragment.class);
        assertOpens(affairs, R.id.button_ders_programim, R.string.frag_title_ders_programim, DersProgramimFragment.class);
        assertOpens(affairs, R.id.button_sinav_takvimim, R.string.frag_title_sinav_takvimim, SinavTakvimimFragment.class);
        assertOpens(affairs, R.id.button_notlarim, R.string.frag_title_notlarim, NotlarimFragment.class);
        assertOpens(affairs, R.id.button_devamsizlik, R.string.frag_title_devamsizlik, DevamsizlikFragment.class);
        assertOpens(affairs, R.id.button_danismanim, R.string.frag_title_danismanim, DanismanimFragment.class);
    }

    @Test
    public void aLecturerHasThreeButtons() {
        StudentAffairsActivity affairs = open(startAppLoggedIn(LECTURER, LECTURER_PASSWORD));
        // A null from findViewById means the button is not in the hierarchy at all, not merely
        // hidden, so a lecturer's layout must leave these three out.
        assertNull(affairs.findViewById(R.id.button_notlarim));
        assertNull(affairs.findViewById(R.id.button_devamsizlik));
        assertNull(affairs.findViewById(R.id.button_danismanim));
        assertOpens(affairs, R.id.button_derslerim, R.string.frag_title_derslerim, DerslerimFragment.class);
        assertOpens(affairs, R.id.button_ders_programim, R.string.frag_title_ders_programim, DersProgramimFragment.class);
        assertOpens(affairs, R.id.button_sinav_takvimim, R.string.frag_title_sinav_takvimim, SinavTakvimimFragment.class);
    }

    /**
     * Taps the main page's student-affairs button and returns the StudentAffairsActivity that
     * follow hands back for it.
     */
    private static StudentAffairsActivity open(MainActivity main) {
        tap(main, R.id.ogrenci_isleri_button);
        return follow(StudentAffairsActivity.class);
    }

    /**
     * Taps one menu button and checks that the screen it opens shows the expected title and hosts
     * an instance of the expected fragment class.
     */
    private static void assertOpens(StudentAffairsActivity affairs, int button, int title, Class<? extends Fragment> page) {
        tap(affairs, button);
        CustomFragmentActivity screen = follow(CustomFragmentActivity.class);
        // The title is compared as displayed text against the string resource, using the text
        // helper from CoursesTest.
        assertEquals(screen.getString(title), text(screen, R.id.pageTitle));
        // isInstance is used because the page type arrives as a Class; a null fragment fails this
        // check too.
        assertTrue(page.isInstance(screen.getSupportFragmentManager().findFragmentById(R.id.container_view)));
    }

    @Test
    public void aScreenRecreatedAfterARotationShowsItsPageOnce() {
        tap(open(startAppLoggedIn(STUDENT, STUDENT_PASSWORD)), R.id.button_danismanim);
        // Built by hand from the started intent instead of through follow, because recreate needs
        // the ActivityController.
        ActivityController<CustomFragmentActivity> screen = Robolectric.buildActivity(CustomFragmentActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        screen.recreate();
        // Exactly one fragment: a screen that adds its page again in onCreate without checking
        // savedInstanceState would hold two after recreation, the restored one and the new one.
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().size());
        // The recreated screen must still show the same page title, so which page to show has to
        // survive the recreation.
        assertEquals(screen.get().getString(R.string.frag_title_danismanim), text(screen.get(), R.id.pageTitle));
    }
}
