/*
 * Tests the home page. This covers the banner pager filled from the feed and its circle indicator,
 * and banner taps that open a page only when the banner has a link. It also covers shortcut
 * buttons that start WebViewActivity with url and title extras, and a student-affairs button that
 * needs a login first. Started activities come from Robolectric's shadow application queue, so
 * each nextStarted call consumes one intent.
 */
package tr.edu.melvetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HomeTest extends AppTestBase {

    @Test
    public void theHomePageShowsTheFeedsBannersAndOpensALinkedOne() {
        MainActivity main = startApp();
        ViewPager pager = main.findViewById(R.id.pager);
        // Three banners must be loaded before the indicator is driven.
        waitFor(() -> pager.getAdapter().getCount() == 3);
        CirclePageIndicator indicator = main.findViewById(R.id.indicator);
        assertEquals(View.VISIBLE, indicator.getVisibility());
        // Moving the indicator moves the pager, and it is set back to page 0 before banners are
        // searched. A ViewPager keeps only pages near the current one as children.
        indicator.setCurrentItem(2);
        assertEquals(2, pager.getCurrentItem());
        indicator.setCurrentItem(0);

        banner(pager, "Final Haftası Kütüphane 7/24 Açık").performClick();
        // A null next intent means the tap on the unlinked banner started nothing.
        assertNull("a banner without a link opens nothing", nextStarted());

        banner(pager, "Bahar Şenliği Başvuruları Açıldı").performClick();
        WebViewActivity page = follow(WebViewActivity.class);
        // The banner's link travels as the "url" extra, and its title becomes the page title.
        assertEquals("http://127.0.0.1/duyuru/bahar-senligi", page.getIntent().getStringExtra("url"));
        assertEquals("Bahar Şenliği Başvuruları Açıldı", ((TextView) page.findViewById(R.id.pageTitle)).getText().toString());
    }

    @Test
    public void theShortcutsOpenTheirPages() {
        MainActivity main = startApp();
        assertOpens(main, R.id.etkinlikler_button, "http://www.melvetix.edu.tr/mobile/duyurular", "Duyurular");
        assertOpens(main, R.id.ogrenci_kulupleri_button, "http://ogrenci-kulupleri.melvetix.edu.tr/", "Öğrenci Kulüpleri");
        assertOpens(main, R.id.arel_web_button, "http://www.melvetix.edu.tr/", "Arel Web");
    }

    @Test
    public void studentAffairsAsksALoggedOutUserToLogInFirst() {
        MainActivity main = startApp();
        // A logged-out tap leads to the login; after logIn, StudentAffairsActivity is started.
        tap(main, R.id.ogrenci_isleri_button);
        logIn(main, STUDENT, STUDENT_PASSWORD);
        StudentAffairsActivity affairs = follow(StudentAffairsActivity.class);
        assertEquals("Öğrenci İşleri", ((TextView) affairs.findViewById(R.id.pageTitle)).getText().toString());

        // Once logged in, the same tap starts StudentAffairsActivity directly without asking
        // again.
        tap(main, R.id.ogrenci_isleri_button);
        follow(StudentAffairsActivity.class);
    }

    private static void assertOpens(MainActivity main, int button, String url, String title) {
        tap(main, button);
        // Each shortcut is checked against the intent its own tap started, taken off the queue.
        Intent next = nextStarted();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(url, next.getStringExtra("url"));
        assertEquals(title, next.getStringExtra("title"));
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The image of the pager's page that shows the given title. */
    private static View banner(ViewPager pager, String title) {
        // Only the pager's current children are searched, so a page that is not laid out cannot be
        // found.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (title.equals(((TextView) page.findViewById(R.id.banner_text)).getText().toString())) {
                return page.findViewById(R.id.banner_image);
            }
        }
        // Fails the test when no laid-out page shows the title.
        throw new AssertionError("no page shows " + title);
    }
}
