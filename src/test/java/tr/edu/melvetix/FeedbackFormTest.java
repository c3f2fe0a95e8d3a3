package tr.edu.melvetix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;
import tr.edu.melvetix.fragment.FeedBackAllFragment;
import tr.edu.melvetix.fragment.MainPageFragment;

public class FeedbackFormTest extends AppTestBase {

    @Test
    public void aGuestSendsFeedbackFromTheDrawer() {
        MainActivity main = startApp();
        openForm(main);
        // The picker lists the loaded names in order. Confirming without turning the wheel keeps
        // the value it opens on, and the form expects that to be Bilgi İşlem, not the first name.
        assertArrayEquals(new String[] {"Öğrenci İşleri", "Bilgi İşlem", "Kütüphane", "Yemekhane"}, pickUnit(main));
        assertEquals("Bilgi İşlem", text(main, R.id.input_Birim_FeedBack));

        send(main, R.id.like_layout, "Ali Veli", "Wi-Fi", "Kütüphanede bağlantı kopuyor.");
        // A guest is sent as user id -1 with the typed name. The like tile is sent as
        // select_info=like, and Bilgi İşlem as category 2.
        assertTrue(StandInServer.calls().stream().anyMatch(c -> c.startsWith("feedback/add feedback_user_full_name=Ali Veli "
                + "feedback_user_id=-1 feedback_select_info=like feedback_title=Wi-Fi feedback_message=Kütüphanede bağlantı kopuyor. "
                + "feedback_category=2 feedback_device_os=android -> feedback_key=")));
        assertEquals("İşlem Başarılı", alertTitle());

        tap(main, R.id.AllSendedFeedbacks);
        Activity_normal_default list = follow(Activity_normal_default.class);
        // The list opens in a second activity whose container holds FeedBackAllFragment.
        assertTrue(list.getSupportFragmentManager().findFragmentById(R.id.container_view) instanceof FeedBackAllFragment);
        assertEquals("Geri Bildirimlerim", text(list, R.id.pageTitle));
    }

    @Test
    public void aLoggedInUserSendsUnderTheirOwnIdAndNameAndSeesIt() {
        // Logged in, the name field is filled from the account and cannot be focused, so send is
        // given no name to type.
        MainActivity main = startAppLoggedIn(STUDENT, STUDENT_PASSWORD);
        openForm(main);
        TextView name = main.findViewById(R.id.input_FullName_FeedBack);
        assertEquals("Elif Yıldız", name.getText().toString());
        assertFalse(name.isFocusable());
        pickUnit(main);

        send(main, R.id.question_layout, null, "Transkript", "Transkriptimi nereden alabilirim?");
        assertTrue(StandInServer.calls().stream().anyMatch(c -> c.startsWith(
                "feedback/add feedback_user_full_name=Elif Yıldız feedback_user_id=10001 feedback_select_info=question ")));

        tap(main, R.id.AllSendedFeedbacks);
        Activity_normal_default list = follow(Activity_normal_default.class);
        waitFor(() -> rows(list, R.id.rw_Feedbacks).size() == 1);
        // The list is fetched by the student's user id rather than by name.
        assertTrue(StandInServer.calls().contains("feedback/get feedback_user_id=10001"));
        assertEquals("Transkript", text(rows(list, R.id.rw_Feedbacks).get(0), R.id.list_feedback_title));
    }

    @Test
    public void anIncompleteFormShowsItsErrorsAndSendsNothing() {
        MainActivity main = startApp();
        openForm(main);

        // An empty form flags every field and the type chooser at once, and raises an alert too.
        tap(main, R.id.SendFeedBack);
        assertEquals("Ad Soyad Boş Geçilemez", error(main, R.id.input_layout_FullName_FeedBack));
        assertEquals("Birim Boş Geçilemez", error(main, R.id.input_layout_Birim_FeedBack));
        assertEquals("Başlık Boş Geçilemez", error(main, R.id.input_layout_Aciklama_FeedBack));
        assertEquals("Mesaj Boş Geçilemez", error(main, R.id.input_layout_Mesaj_FeedBack));
        assertEquals(View.VISIBLE, main.findViewById(R.id.Feedback_select_error).getVisibility());
        assertEquals("Alanlar Boş Geçilemez", alertTitle());

        // Every field filled but no type chosen: only the type's error stays.
        type(main, R.id.input_FullName_FeedBack, "Ali Veli");
        type(main, R.id.input_Aciklama_FeedBack, "Wi-Fi");
        // A message of spaces counts as empty, so its error is expected to stay after the other
        // fields are filled.
        type(main, R.id.input_Mesaj_FeedBack, "   ");
        pickUnit(main);
        tap(main, R.id.SendFeedBack);
        assertEquals("Mesaj Boş Geçilemez", error(main, R.id.input_layout_Mesaj_FeedBack));
        type(main, R.id.input_Mesaj_FeedBack, "Bağlantı kopuyor.");
        tap(main, R.id.SendFeedBack);
        // Errors clear once their fields are valid, but the type chooser's error stays and nothing
        // is sent.
        assertNull(error(main, R.id.input_layout_FullName_FeedBack));
        assertNull(error(main, R.id.input_layout_Mesaj_FeedBack));
        assertEquals(View.VISIBLE, main.findViewById(R.id.Feedback_select_error).getVisibility());

        settle();
        // settle first, so that a send already in flight would have reached the call log before
        // this check.
        assertFalse(StandInServer.calls().stream().anyMatch(c -> c.startsWith("feedback/add")));
    }

    @Test
    public void aFeedbackTheBackendRefusesShowsTheInfoPanel() {
        MainActivity main = startApp();
        openForm(main);
        // The type tile is chosen before any field is typed into, so only the unit stands in the
        // way of a valid send.
        main.findViewById(R.id.like_layout).performClick();
        type(main, R.id.input_FullName_FeedBack, "Ali Veli");
        type(main, R.id.input_Aciklama_FeedBack, "Wi-Fi");
        type(main, R.id.input_Mesaj_FeedBack, "Bağlantı kopuyor.");
        // A unit the backend does not know (the form sends category "0" for a name not among the loaded ones).
        type(main, R.id.input_Birim_FeedBack, "Kapatılan Birim");
        tap(main, R.id.SendFeedBack);

        // A refused send swaps the form for an info panel that shows the failure text and a retry
        // button.
        waitFor(() -> main.findViewById(R.id.FeedBack_info_ll).getVisibility() == View.VISIBLE);
        assertTrue(StandInServer.calls().stream().anyMatch(c -> c.startsWith("feedback/add") && c.contains(" feedback_category=0 ")));
        assertEquals("İletiniz Gönderilemedi.", text(main, R.id.Feedback_info));
        assertEquals("Tekrar Gönder", text(main, R.id.Feedback_info_btn));

        // "Tekrar Gönder" goes back to the form and sends it again through its own checks.
        main.findViewById(R.id.Feedback_info_btn).performClick();
        // Retry hides the panel and sends again. That send fails the same way, so the panel is
        // expected back after the second feedback/add call.
        assertEquals(View.GONE, main.findViewById(R.id.FeedBack_info_ll).getVisibility());
        waitFor(() -> StandInServer.calls().stream().filter(c -> c.startsWith("feedback/add")).count() == 2
                && main.findViewById(R.id.FeedBack_info_ll).getVisibility() == View.VISIBLE);
    }

    //region Steps shared with the list and chat tests

    /** Opens "Geri Bildirim" from the drawer and lets the unit categories load. */
    static void openForm(MainActivity main) {
        // Waits for getCategory to be logged, then settles so the answer is handled before any
        // unit is picked. Without the settle, the unit tap can open nothing.
        main.findViewById(R.id.id_feedback).performClick();
        waitFor(() -> StandInServer.calls().contains("feedback/getCategory"));
        settle();
    }

    /** Opens the unit picker, confirms the unit it offers, and returns the names it offered. */
    static String[] pickUnit(MainActivity main) {
        tap(main, R.id.input_Birim_FeedBack);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Displayed values are read before confirming, while the dialog still shows them.
        String[] units = ((NumberPicker) picker.findViewById(R.id.myNumberPicker)).getDisplayedValues();
        // dialog_select closes the picker and writes the chosen unit into the field.
        picker.findViewById(R.id.dialog_select).performClick();
        return units;
    }

    /** Chooses the type, fills in the fields (the name only when given), sends, and returns the key the backend gave it. */
    static String send(MainActivity main, int typeTile, String name, String title, String message) {
        // Counting the calls first lets the wait below tell the new backend call from earlier
        // ones.
        int before = StandInServer.calls().size();
        main.findViewById(typeTile).performClick();
        if (name != null) type(main, R.id.input_FullName_FeedBack, name);
        type(main, R.id.input_Aciklama_FeedBack, title);
        type(main, R.id.input_Mesaj_FeedBack, message);
        tap(main, R.id.SendFeedBack);
        waitFor(() -> "İşlem Başarılı".equals(alertTitle()) && StandInServer.calls().size() > before);
        List<String> calls = StandInServer.calls();
        // reduce keeps the last feedback/add entry, the one this call just made, when a test sends
        // more than once.
        String added = calls.stream().filter(c -> c.startsWith("feedback/add")).reduce((a, b) -> b).get();
        // The key is everything after "feedback_key=" to the end of the entry: for "... ->
        // feedback_key=k7" it returns "k7".
        return added.substring(added.indexOf("feedback_key=") + "feedback_key=".length());
    }

    /** A guest's feedback, sent from a freshly opened form. */
    static String sendFeedback(MainActivity main, String title) {
        openForm(main);
        pickUnit(main);
        // Uses the question tile, with a message built from the title, such as "Wi-Fi hakkında bir
        // sorum var.".
        return send(main, R.id.question_layout, "Ali Veli", title, title + " hakkında bir sorum var.");
    }
    //endregion

    /** The title of the last alert the app showed (AlertBuilder shows its own inner dialog). */
    static String alertTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog is null before any dialog has been shown, and a plain dialog has no
        // alert_info_title view.
        TextView title = dialog == null ? null : dialog.findViewById(R.id.alert_info_title);
        // Returns null once the latest alert has closed, so a dismissed alert's title is never
        // taken as the current one.
        return title == null || !dialog.isShowing() ? null : title.getText().toString();
    }

    /** The rows a list shows, laid out as on a phone screen. */
    static List<View> rows(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        // Without an explicit measure and layout, the RecyclerView attaches no rows in the test.
        // At 1080 by 1920 only the rows that fit are attached and returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String error(Activity activity, int id) {
        CharSequence error = ((TextInputLayout) activity.findViewById(id)).getError();
        // getError is null when no error is set; the validation test checks that null with
        // assertNull.
        return error == null ? null : error.toString();
    }

    @Test
    public void theUnitFieldTappedBeforeTheCategoriesCameOpensNothing() {
        MainActivity main = startApp();
        // performClick, with no waiting afterwards, so the categories' answer is still unhandled.
        main.findViewById(R.id.id_feedback).performClick();
        // The main thread has not yet handled the categories' answer.
        main.findViewById(R.id.input_Birim_FeedBack).performClick();
        // Tapping the unit field before the categories arrive is expected to open no dialog at
        // all; once they load, the picker offers all four.
        assertNull(ShadowDialog.getLatestDialog());
        waitFor(() -> StandInServer.calls().contains("feedback/getCategory"));
        settle();
        assertEquals(4, pickUnit(main).length);
    }

    @Test
    public void theFormLeftBeforeItsSendIsAnsweredStaysQuiet() {
        MainActivity main = startApp();
        openForm(main);
        pickUnit(main);
        main.findViewById(R.id.like_layout).performClick();
        type(main, R.id.input_FullName_FeedBack, "Ali Veli");
        type(main, R.id.input_Aciklama_FeedBack, "Wi-Fi");
        type(main, R.id.input_Mesaj_FeedBack, "Bağlantı kopuyor.");
        main.findViewById(R.id.SendFeedBack).performClick();
        // Back closes the "Gönderiliyor" alert, and back again the form, before the main thread has handled the answer.
        ShadowDialog.getLatestDialog().cancel();
        main.onBackPressed();
        // The answer lands after the form has gone, and the main page fragment is expected to stay
        // in the container.
        letTheAnswerCome("feedback/add");
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container_view) instanceof MainPageFragment);
    }

    /** Lets the answer to that call land, once the backend has had it (at most 3 s); a cancelled call may never reach it. */
    static void letTheAnswerCome(String call) {
        // Polls for at most three seconds, so a cancelled call that never reaches the backend
        // costs only a bounded wait.
        long end = System.currentTimeMillis() + 3000;
        while (!received(call) && System.currentTimeMillis() < end) settle();
        // One more settle handles an answer that arrived in the last pass of the loop.
        settle();
    }
}
