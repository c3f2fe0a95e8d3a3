/*
 * Checks how the app opens web pages: each main-page row loads its address into WebViewFragment's
 * static _webView, and the card row adds the student number once logged in. A PDF link goes to an
 * external viewer when one resolves and otherwise loads in place. A banner opens WebViewActivity,
 * whose back button walks the WebView history before finishing, and a recreated banner screen
 * holds one fragment. The page's loading dialog must go away with its activity. Page state is read
 * through ShadowWebView, which records the URLs asked for without fetching them.
 */
package tr.edu.melvetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import tr.edu.melvetix.fragment.WebViewFragment;

public class WebPagesTest extends AppTestBase {

    @Test
    public void eachPageRowLoadsItsAddressInTheWebView() {
        MainActivity main = startApp();
        // rows and pages are parallel arrays matched by index, so a new row needs its address at
        // the same position.
        int[] rows = {R.id.id_duyurular, R.id.id_akademik_takvim, R.id.id_ring_saatleri, R.id.id_yemek_menusu,
                R.id.id_haberler, R.id.id_arelkart};
        String[] pages = {"http://www.melvetix.edu.tr/mobile/duyurular", "http://www.melvetix.edu.tr/akademik-takvim",
                "http://www.melvetix.edu.tr/mobile/servis_programi", "http://www.melvetix.edu.tr/mobile/yemek",
                "http://www.melvetix.edu.tr/mobile/haberler", "https://arelkart.melvetix.edu.tr/LoadRemain.php"};
        for (int i = 0; i < rows.length; i++) {
            tap(main, rows[i]);
            // The static field is read after each tap, so it must point at the view of the page
            // just opened.
            assertEquals(pages[i], shadowOf(WebViewFragment._webView).getLastLoadedUrl());
        }
    }

    @Test
    public void arelKartCarriesTheStudentNumberWhenLoggedIn() {
        MainActivity main = startAppLoggedIn(STUDENT, STUDENT_PASSWORD);
        tap(main, R.id.id_arelkart);
        // Logged in as STUDENT, the same row's address gains the ONO query parameter; logged out
        // it has none, as the previous test shows.
        assertEquals("https://arelkart.melvetix.edu.tr/LoadRemain.php?ONO=123456789",
                shadowOf(WebViewFragment._webView).getLastLoadedUrl());
    }

    @Test
    public void aPdfLinkGoesToAPdfViewerOrLoadsInThePageWhenThereIsNone() {
        MainActivity main = startApp();
        tap(main, R.id.id_duyurular);
        WebView page = WebViewFragment._webView;
        String pdf = "http://www.melvetix.edu.tr/dosya/takvim.pdf";

        // A true return means the WebView does not load the link itself, which is why the last
        // loaded URL afterwards is still the page's own.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, pdf));
        // By default the shadow application records a started intent without checking that
        // anything resolves it, so a viewer counts as present here.
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(Uri.parse(pdf), viewer.getData());
        assertEquals("application/pdf", viewer.getType());
        assertEquals("http://www.melvetix.edu.tr/mobile/duyurular", shadowOf(page).getLastLoadedUrl());

        // checkActivities(true) makes an intent that no activity resolves throw
        // ActivityNotFoundException, standing for a device with no PDF viewer; the client must
        // then load the PDF in the page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, pdf);
        // Null confirms that no viewer intent was recorded on this second attempt.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(pdf, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aBannerPageLoadsAndBackWalksItsHistoryBeforeClosing() {
        MainActivity main = startApp();
        ViewPager banners = main.findViewById(R.id.pager);
        // The banner views appear only after the pager is filled, so the test waits for one before
        // clicking it.
        waitFor(() -> banners.findViewById(R.id.banner_image) != null);
        banners.findViewById(R.id.banner_image).performClick();
        WebViewActivity web = follow(WebViewActivity.class);
        WebView page = WebViewFragment._webView;
        ShadowWebView history = shadowOf(page);
        assertEquals("http://127.0.0.1/duyuru/bahar-senligi", history.getLastLoadedUrl());

        // The page's own link loads in the same view; the web engine keeps both in its history.
        history.pushEntryToHistory("http://127.0.0.1/duyuru/bahar-senligi");
        // The page's own link loads in the same WebView rather than opening another screen.
        history.getWebViewClient().shouldOverrideUrlLoading(page, "http://127.0.0.1/duyuru/program");
        assertEquals("http://127.0.0.1/duyuru/program", history.getLastLoadedUrl());
        history.pushEntryToHistory("http://127.0.0.1/duyuru/program");

        tap(web, R.id.back_button);
        // With two entries in the history, the first back press calls goBack once, and getUrl then
        // gives the earlier entry while the activity stays open.
        assertEquals(1, history.getGoBackInvocations());
        assertEquals("http://127.0.0.1/duyuru/bahar-senligi", page.getUrl());
        assertFalse(web.isFinishing());

        // Only one history entry is left after that goBack, so this press finishes the activity
        // instead.
        tap(web, R.id.back_button);
        assertTrue(web.isFinishing());
    }

    @Test
    public void aPageLeftWhileLoadingTakesItsLoadingDialogAlong() {
        MainActivity main = startApp();
        tap(main, R.id.id_duyurular);
        // The latest dialog is the loading dialog that opening a page shows.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        // The lifecycle is driven through Instrumentation because startApp hands back the activity
        // without its controller.
        Instrumentation lifecycle = InstrumentationRegistry.getInstrumentation();
        lifecycle.callActivityOnPause(main);
        lifecycle.callActivityOnStop(main);
        lifecycle.callActivityOnDestroy(main);
        // Destroying the activity must dismiss the dialog; a dialog still showing after its
        // activity is gone would leak its window.
        assertFalse(loading.isShowing());
    }

    @Test
    public void aBannerPageRecreatedAfterARotationShowsItOnce() {
        MainActivity main = startApp();
        ViewPager banners = main.findViewById(R.id.pager);
        waitFor(() -> banners.findViewById(R.id.banner_image) != null);
        banners.findViewById(R.id.banner_image).performClick();
        // Built by hand from the started intent so its controller can recreate it.
        ActivityController<WebViewActivity> web = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        web.recreate();
        // One fragment after recreation, for the same reason as the student-affairs screen: the
        // page must not be added a second time.
        assertEquals(1, web.get().getSupportFragmentManager().getFragments().size());
    }
}
