package tr.edu.melvetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;
import tr.edu.melvetix.entity.OgretimUyesiDers;
import tr.edu.melvetix.fragment.BildirimGonder;
import tr.edu.melvetix.fragment.NotificationControl;
import tr.edu.melvetix.fragment.NotificationFragmnet;
import tr.edu.melvetix.fragment.NotificationListFragment;
import tr.edu.melvetix.util.SessionManager;

/**
 * Tests lecturer notifications from sending to reading. A lecturer ticks classes on the
 * BildirimGonder page, writes a title and message in NotificationControl and sends them, and
 * students of those classes find them in NotificationListFragment and NotificationFragmnet.
 * Further cases cover editing and hiding by the sender, opening one from a push's token, rejected
 * empty input, program names on class rows, and the send page for a student or a lost session.
 * sendToClasses, switchUser and confirm are shared by the tests. They wait for the NotificationKey
 * preference and the new user's course tags, and they dismiss each alert, so every step starts
 * from a settled screen.
 */
public class NotificationsTest extends AppTestBase {

    @Test
    public void aLecturersNotificationReachesTheStudentsOfTheChosenClassesOnly() {
        MainActivity main = startAppLoggedIn(LECTURER, LECTURER_PASSWORD);
        // Classes 1001 and 1003 are ticked, and the send call's Info lists their course names
        // joined by ", ".
        sendToClasses(main, "Vize ertelendi", "Vize sınavı gelecek haftaya alındı.", 1001, 1003);
        assertTrue(StandInServer.calls().stream().anyMatch(c -> c.startsWith("notification/send")
                && c.contains("Info=Programlamaya Giriş, Veri Yapıları")));

        // STUDENT takes both chosen courses, so their list shows the notification.
        switchUser(main, STUDENT, STUDENT_PASSWORD);
        tap(main, R.id.id_ana_sayfa);
        // The home page's notification icon is shown and opens the notification list.
        assertTrue(main.findViewById(R.id.notification_icon).isShown());
        tap(main, R.id.notification_icon);
        NotificationListFragment list = follow(NotificationListFragment.class);
        ListView rows = list.findViewById(R.id.notification_listView);
        waitFor(() -> rows.getAdapter().getCount() == 1);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("Vize ertelendi", text(row, R.id.notification_item_title));
        // A recipient's row hides the edit and hide tools.
        assertEquals(View.GONE, row.findViewById(R.id.notification_item_tools).getVisibility());
        // Clicking the row starts NotificationFragmnet with the full message.
        rows.performItemClick(row, 0, 0);
        NotificationFragmnet shown = follow(NotificationFragmnet.class);
        assertEquals("Vize sınavı gelecek haftaya alındı.", text(shown.getWindow().getDecorView(), R.id.notification_detail_message));

        // OTHER_STUDENT takes neither chosen class, so the list stays empty and its empty text
        // shows.
        switchUser(main, OTHER_STUDENT, OTHER_STUDENT_PASSWORD);
        tap(main, R.id.id_bildirimler);
        NotificationListFragment empty = follow(NotificationListFragment.class);
        waitFor(() -> empty.findViewById(R.id.notification_empty_list).getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) empty.findViewById(R.id.notification_listView)).getAdapter().getCount());
    }

    @Test
    public void theLecturerEditsAndHidesTheirNotification() {
        MainActivity main = startAppLoggedIn(LECTURER, LECTURER_PASSWORD);
        sendToClasses(main, "Vize ertelendi", "Vize sınavı gelecek haftaya alındı.", 1001);

        tap(main, R.id.id_bildirimler);
        // The list's controller is kept so the list can be sent to the background while the editor
        // is open.
        ActivityController<NotificationListFragment> listScreen = followController(NotificationListFragment.class);
        ListView rows = listScreen.get().findViewById(R.id.notification_listView);
        waitFor(() -> rows.getAdapter().getCount() == 1);
        View row = rows.getAdapter().getView(0, null, rows);
        // On the sender's own row, the edit and hide tools are visible.
        assertEquals(View.VISIBLE, row.findViewById(R.id.notification_item_tools).getVisibility());
        row.findViewById(R.id.notification_item_edit).performClick();
        // Pausing and stopping the list matches it being covered by NotificationControl.
        listScreen.pause().stop();
        NotificationControl edit = follow(NotificationControl.class);
        assertEquals("Vize ertelendi", ((TextView) edit.findViewById(R.id.notification_control_title)).getText().toString());
        type(edit, R.id.notification_control_title, "Vize yeni tarihte");
        tap(edit, R.id.notification_control_send);
        confirm("İşlem Başarılı");
        waitFor(edit::isFinishing);
        // After the list comes back to the front, the edited title is awaited.
        listScreen.restart().start().resume();
        waitFor(() -> "Vize yeni tarihte".equals(text(rows.getAdapter().getView(0, null, rows), R.id.notification_item_title)));

        // Hiding sends notification/control with notification_visible=0, after which the
        // lecturer's list shows its empty text.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.notification_item_hide).performClick();
        waitFor(() -> listScreen.get().findViewById(R.id.notification_empty_list).getVisibility() == View.VISIBLE);
        assertTrue(StandInServer.calls().stream().anyMatch(c -> c.startsWith("notification/control") && c.contains("notification_visible=0")));
    }

    @Test
    public void aPushWithATokenShowsWhatTheBackendHolds() {
        MainActivity main = startAppLoggedIn(LECTURER, LECTURER_PASSWORD);
        sendToClasses(main, "Lab iptal", "Bu haftaki laboratuvar yapılmayacak.", 1003);
        String sent = StandInServer.calls().stream().filter(c -> c.startsWith("notification/send")).findFirst().get();
        // The token is everything after "notification_Token=" in the recorded call, trimmed. This
        // relies on the token being the last field of that call's text.
        String token = sent.substring(sent.indexOf("notification_Token=") + "notification_Token=".length()).trim();

        // The intent ArelApplication's opened-handler builds for a push of Type "notification"
        // whose data carries only its Token.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), NotificationFragmnet.class);
        push.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Link, message, title and image are null, so the screen must fetch the title and message
        // from the backend by token alone.
        push.putExtra("link", (String) null);
        push.putExtra("Message", (String) null);
        push.putExtra("Title", (String) null);
        push.putExtra("Image", (String) null);
        push.putExtra("BackPage", "None");
        push.putExtra("Notificaiton_Get_Token", token);
        NotificationFragmnet shown = Robolectric.buildActivity(NotificationFragmnet.class, push).setup().get();
        waitFor(() -> "Lab iptal".equals(text(shown.getWindow().getDecorView(), R.id.notification_detail_title)));
        assertEquals("Bu haftaki laboratuvar yapılmayacak.", text(shown.getWindow().getDecorView(), R.id.notification_detail_message));

        // With BackPage "None", back leads to MainActivity.
        tap(shown, R.id.back_button);
        follow(MainActivity.class);
    }

    @Test
    public void anEmptyTitleOrMessageSendsNothingAndSaysWhy() {
        MainActivity main = startAppLoggedIn(LECTURER, LECTURER_PASSWORD);
        // Sending needs the stored NotificationKey, so it is awaited first.
        waitFor(() -> notificationKey() != null);
        tap(main, R.id.id_derslerim);
        ListView courses = main.getSupportFragmentManager().findFragmentById(R.id.container_view).getView().findViewById(R.id.listView);
        waitFor(() -> courses.getAdapter().getCount() == 3);
        // Class 1003 is found by its id, because the adapter's order is never asserted.
        int position = positionOf(courses, 1003);
        courses.performItemClick(courses.getAdapter().getView(position, null, courses), position, position);
        OgretimUyesiDersDetailActivity detail = follow(OgretimUyesiDersDetailActivity.class);
        tap(detail, R.id.sinifa_mesaj_gonder_button);
        NotificationControl control = follow(NotificationControl.class);
        // Opened from one class's detail page, the control lists only that course.
        assertEquals("Veri Yapıları", text(control.getWindow().getDecorView(), R.id.notification_control_courses));

        // The message is filled but the title is empty, so the send is refused.
        type(control, R.id.notification_control_message, "Bu haftaki laboratuvar yapılmayacak.");
        tap(control, R.id.notification_control_send);
        confirm("Alanlar Boş Geçilemez");
        type(control, R.id.notification_control_title, "Lab iptal");
        // A message of spaces is refused like an empty one.
        type(control, R.id.notification_control_message, "  ");
        tap(control, R.id.notification_control_send);
        confirm("Alanlar Boş Geçilemez");
        settle();
        // Neither refused attempt reached notification/send.
        assertFalse(StandInServer.calls().stream().anyMatch(c -> c.startsWith("notification/send")));

        type(control, R.id.notification_control_message, "Bu haftaki laboratuvar yapılmayacak.");
        tap(control, R.id.notification_control_send);
        confirm("İşlem Başarılı");
        // Once both fields are filled, the send goes out with class 1003 in the call.
        assertTrue(StandInServer.calls().stream().anyMatch(c -> c.startsWith("notification/send") && c.contains("1003")));
    }

    /** Drawer row "Bildirim Gönder": ticks the classes, opens NotificationControl, sends and confirms. */
    private static void sendToClasses(MainActivity main, String title, String message, int... dersAcilanIDs) {
        // Without the key the send could not succeed, so it is awaited before the page opens.
        waitFor(() -> notificationKey() != null);
        tap(main, R.id.id_bildirimGonder);
        Fragment screen = main.getSupportFragmentManager().findFragmentById(R.id.container_view);
        ListView courses = screen.getView().findViewById(R.id.listView);
        waitFor(() -> courses.getAdapter().getCount() == 3);
        // Each tick clicks a row view made fresh with a null convertView. btn_DersSecim still sees
        // the ticks, so the selection is kept outside those views.
        for (int dersAcilanID : dersAcilanIDs) {
            courses.getAdapter().getView(positionOf(courses, dersAcilanID), null, courses)
                    .findViewById(R.id.bildirim_gonder_list_item).performClick();
        }
        // btn_DersSecim opens NotificationControl for the ticked classes.
        tap(main, R.id.btn_DersSecim);
        NotificationControl control = follow(NotificationControl.class);
        type(control, R.id.notification_control_title, title);
        type(control, R.id.notification_control_message, message);
        tap(control, R.id.notification_control_send);
        confirm("İşlem Başarılı");
        // The control finishes only after the success alert is dismissed.
        waitFor(control::isFinishing);
    }

    private static int positionOf(ListView courses, int dersAcilanID) {
        // Linear search on getDersAcilanID, failing when the class is not in the list.
        for (int i = 0; i < courses.getAdapter().getCount(); i++) {
            if (((OgretimUyesiDers) courses.getAdapter().getItem(i)).getDersAcilanID() == dersAcilanID) return i;
        }
        throw new AssertionError("no course " + dersAcilanID);
    }

    /** Logs out through the drawer's button, then logs in as the other user with the same button. */
    private static void switchUser(MainActivity main, String user, String password) {
        // The first tap logs out; once logged out, the same button opens LoginActivity.
        tap(main, R.id.logoutButton);
        waitFor(() -> !SessionManager.getSessionManager(main).isLoggedIn());
        tap(main, R.id.logoutButton);
        LoginActivity login = follow(LoginActivity.class);
        type(login, R.id.ogrenci_no, user);
        type(login, R.id.sifre, password);
        login.findViewById(R.id.loginButton).performClick();
        waitFor(login::isFinishing);
        // userNo drops the user name's first character, so a name like "s1234" gives "1234" to
        // match User_UserNo.
        String userNo = user.substring(1);
        // Waiting for a tag call that carries Dersler makes sure the new user's courses are
        // registered before the test goes on.
        waitFor(() -> StandInServer.calls().stream().anyMatch(c -> c.startsWith("user/addtags")
                && c.contains("User_UserNo=" + userNo) && c.contains("Dersler")));
    }

    /** Checks the title of the alert on screen and taps its button. */
    private static void confirm(String title) {
        // Requiring alert_info_title singles out the info alert from other dialogs, such as a
        // loading one.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.alert_info_title) != null);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) alert.findViewById(R.id.alert_info_title)).getText().toString());
        alert.findViewById(R.id.alert_info_ok).performClick();
        // Runs the work posted by the ok click before the caller continues.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static ActivityController<NotificationListFragment> followController(Class<NotificationListFragment> expected) {
        // The list is built from the started intent rather than by follow, so the caller gets the
        // controller and can drive its lifecycle.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        ActivityController<NotificationListFragment> controller = Robolectric.buildActivity(expected, next).setup();
        // Idling after setup lets the list's posted loading run before rows are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return controller;
    }

    private static String notificationKey() {
        // Returns null until the key has been stored.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("NotificationKey", null);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void eachClassRowShowsTheProgramPartOfItsUnitName() {
        // This lecturer has four classes, one of which has no unit name.
        MainActivity main = startAppLoggedIn("mehmet.kaya", "mehmet1234");
        tap(main, R.id.id_bildirimGonder);
        Fragment screen = main.getSupportFragmentManager().findFragmentById(R.id.container_view);
        ListView courses = screen.getView().findViewById(R.id.listView);
        waitFor(() -> courses.getAdapter().getCount() == 4);
        // The row for 1004 shows "Matematik" and is reused below as convertView.
        View analiz = courses.getAdapter().getView(positionOf(courses, 1004), null, courses);
        assertEquals("Matematik", text(analiz, R.id.courseProgram));
        // "Yabancı Diller Yüksekokulu /" names no program.
        assertEquals("", text(courses.getAdapter().getView(positionOf(courses, 1006), null, courses), R.id.courseProgram));
        // A row recycled for the class with no unit name keeps nothing of the row before.
        assertEquals("", text(courses.getAdapter().getView(positionOf(courses, 1007), analiz, courses), R.id.courseProgram));
    }

    @Test
    public void bildirimGonderOpenedForAStudentLeavesNoLoadingAndSendsNothing() {
        // The student is logged in before the page is opened as a push would open it.
        startAppLoggedIn(STUDENT, STUDENT_PASSWORD);
        // The intent ArelApplication's opened-handler builds for a push of Type "open_page" whose Link is "bildirimGonder".
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        push.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
        push.putExtra("PageTitle", "Bildirim");
        push.putExtra("PageName", "Bildirim");
        push.putExtra("Page", "bildirimGonder");
        MainActivity page = Robolectric.buildActivity(MainActivity.class, push).setup().get();
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.container_view) instanceof BildirimGonder);
        // No loading dialog is left showing when the page opens for a student.
        assertFalse(loading());

        // Earlier started intents are cleared, so the null check sees only what this tap starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap(page, R.id.btn_DersSecim);
        // For a student, btn_DersSecim starts no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void whenTheSisNoLongerKnowsTheLecturersSessionBildirimGonderIsEmpty() {
        MainActivity main = startAppLoggedIn(LECTURER, LECTURER_PASSWORD);
        // The reset drops the lecturer's session at the server.
        StandInServer.reset();
        CoursesTest.assertEmpty(main, R.id.id_bildirimGonder);
        assertFalse(loading());
    }

    /** Whether a loading dialog is on screen. */
    private static boolean loading() {
        // Checks every shown dialog for a ProgressDialog that is still showing.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing());
    }
}
