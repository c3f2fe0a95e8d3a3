/*
 * Tests the QR reader screen by feeding it decoded results directly. Setup registers a back
 * camera, grants camera permission, opens the reader from the drawer and waits until the scanner
 * view holds an open camera. scan renders text to a QR image with zxing, decodes it back, passes
 * the Result to the fragment's handler and lets pending work settle. camera() reads the scanner's
 * private camera wrapper by reflection, which is how the tests see the camera open and release.
 * Outcomes are checked through dialogs, started activities and the calls the server records.
 */
package tr.edu.melvetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Instrumentation;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.CalendarContract;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import androidx.test.platform.app.InstrumentationRegistry;

import java.lang.reflect.Field;

import me.dm7.barcodescanner.core.BarcodeScannerView;
import me.dm7.barcodescanner.core.CameraWrapper;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;
import tr.edu.melvetix.fragment.MainPageFragment;

public class QrCodeTest extends AppTestBase {

    private MainActivity main;
    /**
     * The reader fragment's root view, cast to the base scanner class because the camera field is
     * declared there.
     */
    private BarcodeScannerView scanner;

    /** A device with a back camera, its use allowed; the QR row opens the reader. */
    @Before
    public void openTheReader() {
        // Camera id 0 is registered as the back camera; the first test expects the scanner to open
        // that id.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // Permission is granted before the app starts, so the reader can open the camera without
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main = startApp();
        tap(main, R.id.id_qrcode);
        scanner = (BarcodeScannerView) main.getSupportFragmentManager().findFragmentById(R.id.container_view).getView();
        // The camera opens after the fragment starts, so setup polls instead of checking at once.
        waitFor(() -> camera() != null);
    }

    @Test
    public void aPlainTextShowsInADialogWhoseButtonStartsTheCameraAgain() throws Exception {
        // The first camera is kept to show later that a new Camera object is opened after the
        // dialog, not the old one reused.
        Camera first = camera();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertFalse(((ShadowCamera) Shadow.extract(first)).isReleased());

        // A plain text result releases the camera and drops the wrapper, so camera() returns null
        // while the dialog shows.
        scan("Kutuphane giris kodu 42");
        assertTrue(((ShadowCamera) Shadow.extract(first)).isReleased());
        assertNull(camera());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog title is the barcode format's name and the message is the raw scanned text.
        assertEquals("QR_CODE", text(dialog, R.id.alert_info_title));
        assertEquals("Kutuphane giris kodu 42", text(dialog, R.id.alert_info_message));

        // Pressing OK dismisses the dialog and restarts the camera, which is why the next line
        // polls.
        dialog.findViewById(R.id.alert_info_ok).performClick();
        assertFalse(dialog.isShowing());
        waitFor(() -> camera() != null);
        assertNotSame(first, camera());
    }

    @Test
    public void aUrlOpensInTheBrowserAndAnEventGoesToTheCalendar() throws Exception {
        // A URL result starts a view intent whose data is the parsed URL.
        scan("http://127.0.0.1/etkinlik/501");
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://127.0.0.1/etkinlik/501"), view.getData());

        // A VEVENT starts a calendar insert: DTSTART 07:00Z and DTEND 09:00Z give begin and end
        // times 7200000 ms apart, that is two hours.
        scan("BEGIN:VEVENT\nSUMMARY:Kariyer Gunleri\nLOCATION:Konferans Salonu\nDTSTART:20261203T070000Z\nDTEND:20261203T090000Z\nEND:VEVENT");
        Intent insert = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, insert.getData());
        assertEquals("Kariyer Gunleri", insert.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals(1796281200000L, insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(1796288400000L, insert.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));

        // An event without an end time goes to the calendar with the time it gives.
        scan("BEGIN:VEVENT\nSUMMARY:Kulup Tanisma\nDTSTART:20270304T110000Z\nEND:VEVENT");
        // With only DTSTART, the begin time is still set and the end extra is left out rather than
        // filled with a default.
        Intent startOnly = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("Kulup Tanisma", startOnly.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals(1804158000000L, startOnly.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertFalse(startOnly.hasExtra(CalendarContract.EXTRA_EVENT_END_TIME));
    }

    @Test
    public void jsonCodesRegisterATestDeviceOrCallTheReaderService() throws Exception {
        // A TestDeviceAdd code sends its Token to the device endpoint, and the success dialog
        // waits for the server's answer.
        scan("{\"Function\":\"TestDeviceAdd\",\"Token\":\"t-42\"}");
        waitFor(() -> StandInServer.calls().contains("device/addTestDevice user_token=t-42"));
        waitFor(() -> "İşlem Başarılı".equals(text(ShadowDialog.getLatestDialog(), R.id.alert_info_title)));
        assertEquals("Test Cihazı Başarılı Bir Şekilde Eklendi.", text(ShadowDialog.getLatestDialog(), R.id.alert_info_message));

        // Without a Token the failure dialog names the missing token as the problem.
        scan("{\"Function\":\"TestDeviceAdd\"}");
        waitFor(() -> "İşlem Başarısız".equals(text(ShadowDialog.getLatestDialog(), R.id.alert_info_title)));
        assertEquals("Test Cihazı Eklenemedi. \n Sorun:QR kodunda token yok.", text(ShadowDialog.getLatestDialog(), R.id.alert_info_message));

        // Any other Function is sent whole as qrCode to the reader endpoint, and the dialog shows
        // the Function and Data joined by a space.
        String test = "{\"Function\":\"TEST\",\"Data\":\"B-204\"}";
        scan(test);
        waitFor(() -> StandInServer.calls().contains("QrCode/reader qrCode=" + test));
        waitFor(() -> "QR kod okundu: TEST B-204".equals(text(ShadowDialog.getLatestDialog(), R.id.alert_info_message)));
        assertEquals("İşlem Başarılı", text(ShadowDialog.getLatestDialog(), R.id.alert_info_title));
    }

    /** Hands the scanner's result handler what zxing reads from a QR code of the text, as the scanner does. */
    private void scan(String text) throws Exception {
        // The pixel buffer and loops take their size from the matrix, not from the requested 240.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        // Set modules become opaque black and the rest opaque white, in row-major order as
        // RGBLuminanceSource reads them.
        for (int y = 0; y < code.getHeight(); y++)
            for (int x = 0; x < code.getWidth(); x++)
                pixels[y * code.getWidth() + x] = code.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
        // Decoding the image back checks that the text survives a real QR round trip before the
        // app sees it.
        Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels))));
        assertEquals(text, result.getText());
        ((ZXingScannerView.ResultHandler) main.getSupportFragmentManager().findFragmentById(R.id.container_view)).handleResult(result);
        // settle lets the work the handler posts run before the caller asserts.
        settle();
    }

    /** The camera the scanner view holds open, or null. */
    private Camera camera() throws Exception {
        // mCameraWrapper is private to BarcodeScannerView, so it is read by reflection; a null
        // wrapper means no camera is open.
        Field field = BarcodeScannerView.class.getDeclaredField("mCameraWrapper");
        field.setAccessible(true);
        CameraWrapper wrapper = (CameraWrapper) field.get(scanner);
        return wrapper == null ? null : wrapper.mCamera;
    }

    private static String text(Dialog dialog, int id) {
        // Returns null when no dialog has been shown yet, so waitFor conditions that call it keep
        // polling instead of failing.
        return dialog == null ? null : ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void theCameraClosesWhileTheAppIsAwayAndOpensAgainOnItsReturn() throws Exception {
        Instrumentation lifecycle = InstrumentationRegistry.getInstrumentation();
        // Pausing and stopping the activity must close the camera, since the reader follows the
        // activity's lifecycle.
        lifecycle.callActivityOnPause(main);
        lifecycle.callActivityOnStop(main);
        assertNull(camera());
        // Restart, start and resume replay the return to the app, and the camera reopens
        // asynchronously.
        lifecycle.callActivityOnRestart(main);
        lifecycle.callActivityOnStart(main);
        lifecycle.callActivityOnResume(main);
        waitFor(() -> camera() != null);
    }

    @Test
    public void leavingTheReaderBeforeTheServerAnswersIsQuiet() {
        ((ZXingScannerView.ResultHandler) main.getSupportFragmentManager().findFragmentById(R.id.container_view))
                .handleResult(new Result("{\"Function\":\"TestDeviceAdd\",\"Token\":\"t-42\"}", null, null, BarcodeFormat.QR_CODE));
        // Back leaves the reader while the device call is still pending.
        main.onBackPressed();
        // The call is confirmed sent, then settle lets its answer arrive after the reader is gone;
        // the main page must still be showing.
        waitFor(() -> StandInServer.calls().contains("device/addTestDevice user_token=t-42"));
        settle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container_view) instanceof MainPageFragment);
    }
}
