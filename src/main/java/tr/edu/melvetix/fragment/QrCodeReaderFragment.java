/*
 * Scans barcodes with the device camera and acts on the decoded text. A web address is opened in a
 * viewer, and text starting with BEGIN:VEVENT is parsed into a VEvent and passed to
 * Utils.EtkinlikEkle. JSON parsed into a QrCode whose function is TestDeviceAdd or TEST is sent to
 * the server through ArelService. From Android M on, camera permission is asked for at run time;
 * the camera is started in onResume and stopped in onPause and onDestroy. Each decoded code stops
 * the camera, which starts again through startCamera, called by the result dialogs' buttons, or on
 * the next onResume. VEventParser turns the line-based VEVENT text into VEvent fields,
 * VEventCostant holds its keys and separators, and VEvent.buildString writes the same form back
 * out.
 */
package tr.edu.melvetix.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.zxing.Result;
import com.onesignal.OneSignal;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tr.edu.melvetix.entity.InfoData;
import tr.edu.melvetix.entity.Infob;
import tr.edu.melvetix.entity.QrCode;
import tr.edu.melvetix.service.APIProvider;
import tr.edu.melvetix.service.ArelService;
import tr.edu.melvetix.util.SessionManager;
import tr.edu.melvetix.util.Utils;
import tr.edu.melvetix.widget.AlertBuilder;

/**
 * Acts as the scanner's ResultHandler: the view calls handleResult with each decoded code, but
 * only once setResultHandler(this) has run before startCamera.
 */
public class QrCodeReaderFragment extends Fragment implements ZXingScannerView.ResultHandler {
    /**
     * Log tag for the decoded text and barcode format written in handleResult.
     */
    private String TAG = "QrCodeReader";
    /**
     * Request code sent with the camera permission request; onRequestPermissionsResult ignores
     * results that carry any other code.
     */
    private static final int REQUEST_CAMERA = 1;
    /**
     * Camera preview and decoder, created in onCreateView and returned as the fragment's whole
     * view; onResume and startCamera create a new one if it is null.
     */
    private ZXingScannerView scannerView;
    private static int camId = Camera.CameraInfo.CAMERA_FACING_BACK;
    private SessionManager _sessionManager;

    /**
     * Builds the scanner view with autofocus and, from Android M on, asks for camera access when
     * it is not yet granted. The camera is not started here; onResume runs after this and starts
     * it once permission is held.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        scannerView = new ZXingScannerView(getActivity());
        scannerView.setAutoFocus(true);
        _sessionManager = SessionManager.getSessionManager(getContext());
        if(_sessionManager.isLoggedIn()) {
            _sessionManager.getLoginData().getKullaniciID();
            _sessionManager.getLoginData().getOturumNo();
            _sessionManager.getAktifYil();
            _sessionManager.getAktifDonem();
            _sessionManager.getAktifDonemID();
            _sessionManager.getRole();
            APIProvider.getService();
        }
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.M){
            if(checkPermission()){
            }else{
                requestPermission();
            }
        }else{
            checkPermission();
        }

        return scannerView;
    }

    /**
     * True only when the app currently holds CAMERA permission; it reads the state through the
     * attached activity's application context, so the fragment must be attached.
     */
    private boolean checkPermission() {
        return (ContextCompat.checkSelfPermission(getActivity().getApplicationContext(),
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Uses the fragment's own requestPermissions, so the answer arrives in this fragment's
     * onRequestPermissionsResult with REQUEST_CAMERA.
     */
    private void requestPermission() {
        requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
    }

    /**
     * Starts the camera when permission is held and asks for it otherwise. Both version branches
     * take the same steps; setResultHandler must run before startCamera so that decoded results
     * reach handleResult.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onResume() {
        super.onResume();
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!checkPermission()){
                requestPermission();
            }else{
                if(scannerView == null){
                    scannerView = new ZXingScannerView(getActivity());
                    Log.e("LOG","Error Null Scw");
                }
                scannerView.setResultHandler(this);
                scannerView.startCamera();
            }
        }else{
            if(checkPermission()) {
                if (scannerView == null) {
                    scannerView = new ZXingScannerView(getActivity());
                    Log.e("LOG","Error Null Scw");
                }
                scannerView.setResultHandler(this);
                scannerView.startCamera();
            }else{
                requestPermission();
            }
        }
    }

    /**
     * Releases the camera whenever the fragment leaves the foreground; onResume starts it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        scannerView.stopCamera();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        scannerView.stopCamera();
    }

    /**
     * Handles only a denied camera request. shouldShowRequestPermissionRationale is true when the
     * user has refused before without asking not to be asked again; a dialog then explains the
     * need, and its OK button requests again. A grant, an empty result from an interrupted
     * request, or a permanent denial does nothing here.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CAMERA) {
            if (grantResults.length > 0) {
                // Only the first entry is read, because exactly one permission was requested.
                boolean cameraAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (!cameraAccepted && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                        showMessageOKCancel("Bütün izinleri kabul etmeniz gerekmektedir.",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            requestPermissions(new String[]{Manifest.permission.CAMERA},
                                                    REQUEST_CAMERA);
                                        }
                                    }
                                });
                        return;
                    }

                }
            }
        }
    }

    /**
     * Shows a two-button dialog: OK runs the given listener, while Cancel has no listener and only
     * dismisses the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Called by the scanner for each decoded code. The camera is stopped first so no further codes
     * arrive while this one is handled.
     */
    @Override
    public void handleResult(Result result) {
        scannerView.stopCamera();
        // A web address is opened with ACTION_VIEW in whatever app handles it. Neither this branch
        // nor the VEVENT branch returns, so the same text then also goes through the JSON check
        // below.
        if(Patterns.WEB_URL.matcher(result.getText()).matches()){
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result.getText())));
        }else if(result.getText().startsWith(VEventCostant.KEY_BEGIN_VEVENT)){
            // VEventParser.parse returns null only when the prefix is missing, and the test above
            // has ruled that out, so event is non-null here.
            VEvent event = VEventParser.parse(result.getText());
            Utils.EtkinlikEkle(getActivity(),event);
        }
        // The text and barcode format are logged for every scan, whichever branch ran above.
        Gson gson = new Gson();
        Log.v(TAG, result.getText());
        Log.v(TAG, result.getBarcodeFormat().toString());

        String value = result.getText();
        // JSON text is decoded into a QrCode and routed on its function. Any other text shows its
        // format and content in a dialog whose button restarts the camera.
        if(Utils.isJSONValid(value.toString())){
            QrCode qrcode = gson.fromJson(value.toString(),QrCode.class);
            // Without a function, the raw text and format are shown, just as for non-JSON input.
            if(qrcode.getFunction()==null){
                new AlertBuilder(getActivity(), AlertBuilder.SUCCESS_TYPE).setConfirmText("Tamam").setTitleText(result.getBarcodeFormat().toString()).setMessageText(result.getText())
                        .setConfirmClickListener(new AlertBuilder.OnAlertBuilderClickListener() {
                            @Override
                            public void onClick(AlertBuilder alertBuilder) {
                                alertBuilder.setHide();
                                startCamera();
                            }
                        })
                        .setCancelOutside(false)
                        .setShow();
            }else {
                // TestDeviceAdd sends only the token, while TEST sends the whole JSON text. Any
                // other function value shows no dialog, so the camera stays stopped until
                // startCamera or onResume runs.
                if (qrcode.getFunction().equals("TestDeviceAdd")) {
                    AddTestDevice(qrcode.getToken());
                } else if(qrcode.getFunction().equals("TEST")){
                    AddServiceFunction(value.toString());
                }
            }
        }else{
            new AlertBuilder(getActivity(), AlertBuilder.SUCCESS_TYPE).setConfirmText("Tamam").setTitleText(result.getBarcodeFormat().toString()).setMessageText(result.getText())
                    .setConfirmClickListener(new AlertBuilder.OnAlertBuilderClickListener() {
                        @Override
                        public void onClick(AlertBuilder alertBuilder) {
                            alertBuilder.setHide();
                            startCamera();
                        }
                    })
                    .setCancelOutside(false)
                    .setShow();
        }
        Log.d("QRCodeScanner", result.getText());
        Log.d("QRCodeScanner", result.getBarcodeFormat().toString());
    }
    /**
     * Registers the OneSignal user id together with the given value through TestDeviceAdd and
     * reports the outcome only in toasts. It makes the same request as AddTestDevice, but without
     * dialogs or back-stack handling.
     */
    private void QRCodeReader(String qrcode) {
            String userid = OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId();
            Log.e("Errror", "QRCodeReader 1.0.3");
            APIProvider.getService();
            Call<InfoData> testDeviceAddCall = ArelService.getService().TestDeviceAdd(userid,qrcode);
            testDeviceAddCall.enqueue(new Callback<InfoData>() {
                @Override
                public void onResponse(Call<InfoData> call, Response<InfoData> response) {
                    // Retrofit delivers this callback later on the main thread. If the fragment is
                    // no longer attached, getActivity would be null, so the response is dropped.
                    if (!isAdded()) return;
                    if (response.body() != null) {
                        Toast.makeText(getActivity().getApplicationContext(), "BODY", Toast.LENGTH_LONG).show();

                    }
                }

                @Override
                public void onFailure(Call<InfoData> call, Throwable t) {
                    if (!isAdded()) return;
                    Toast.makeText(getActivity().getApplicationContext(), "HATA" + t, Toast.LENGTH_LONG).show();
                }
            });

    }
    /**
     * Sends the OneSignal user id and the scanned token to TestDeviceAdd. When a body arrives,
     * getInfo picks a success or an error dialog, and both dialogs' buttons restart the camera;
     * the back stack is then popped if it has entries. A response without a body, such as an HTTP
     * error, shows nothing and leaves the camera stopped.
     */
    private void AddTestDevice(String qrcode) {
        String userid = OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId();
        Log.e("Errror", "versionControl 1.0.3");
        APIProvider.getService();
        Call<InfoData> testDeviceAddCall = ArelService.getService().TestDeviceAdd(userid, qrcode);
        testDeviceAddCall.enqueue(new Callback<InfoData>() {
            @Override
            public void onResponse(Call<InfoData> call, Response<InfoData> response) {
                if (!isAdded()) return;
                if (response.body() != null) {
                    InfoData gelenCevap = response.body();
                   // On refusal, the server's getDescription text is appended to the error message
                   // as the reason.
                   if(gelenCevap.getInfo())
                   {
                       new AlertBuilder(getActivity(), AlertBuilder.SUCCESS_TYPE).setConfirmText("Tamam").setTitleText("İşlem Başarılı").setMessageText("Test Cihazı Başarılı Bir Şekilde Eklendi.")
                               .setConfirmClickListener(new AlertBuilder.OnAlertBuilderClickListener() {
                                   @Override
                                   public void onClick(AlertBuilder alertBuilder) {
                                       alertBuilder.setHide();
                                       startCamera();
                                   }
                               })
                               .setCancelOutside(false)
                               .setShow();
                   }else
                   {
                       new AlertBuilder(getActivity(), AlertBuilder.ERROR_TYPE).setConfirmText("Tekrar Dene").setCancelText("İPTAL").setTitleText("İşlem Başarısız").setMessageText("Test Cihazı Eklenemedi. \n Sorun:" + gelenCevap.getDescription())
                               .setConfirmClickListener(new AlertBuilder.OnAlertBuilderClickListener() {
                                   @Override
                                   public void onClick(AlertBuilder alertBuilder) {
                                       alertBuilder.setHide();
                                       startCamera();
                                   }
                               })
                               .setCancelClickListener(new AlertBuilder.OnAlertBuilderClickListener() {
                                   @Override
                                   public void onClick(AlertBuilder alertBuilder) {
                                       alertBuilder.setHide();
                                       startCamera();
                                   }
                               })
                               .setCancelOutside(false)
                               .setShow();

                   }
                    // The pop runs as soon as the dialog is shown, not when one of its buttons is
                    // pressed.
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStack();
                    }

                }
            }

            @Override
            public void onFailure(Call<InfoData> call, Throwable t) {
                if (!isAdded()) return;
                // On a network or conversion failure, the throwable is shown in a toast and the
                // back stack is popped the same way; the camera is not restarted.
                Toast.makeText(getActivity().getApplicationContext(), "HATA" + t, Toast.LENGTH_LONG).show();
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }
            }
        });
    }
    /**
     * Sends the whole scanned JSON text to qrCodeReader, and isInfo picks a success or an error
     * dialog showing the server's getDesciription text. The rest mirrors AddTestDevice: dialog
     * buttons restart the camera, the back stack is popped after a response body or a failure, and
     * a response without a body shows nothing.
     */
    private void AddServiceFunction(String qrcode) {
        String userid = OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId();
        Log.e("Errror", "versionControl 1.0.3");
        APIProvider.getService();
        Call<Infob> qrCodeReaderCall = ArelService.getService().qrCodeReader(qrcode);
        qrCodeReaderCall.enqueue(new Callback<Infob>() {
            @Override
            public void onResponse(Call<Infob> call, Response<Infob> response) {
                if (!isAdded()) return;
                if (response.body() != null) {
                    Infob gelenCevap = response.body();
                    if(gelenCevap.isInfo())
                    {
                        new AlertBuilder(getActivity(), AlertBuilder.SUCCESS_TYPE).setConfirmText("Tamam").setTitleText("İşlem Başarılı").setMessageText(gelenCevap.getDesciription())
                                .setConfirmClickListener(new AlertBuilder.OnAlertBuilderClickListener() {
                                    @Override
                                    public void onClick(AlertBuilder alertBuilder) {
                                        alertBuilder.setHide();
                                        startCamera();
                                    }
                                })
                                .setCancelOutside(false)
                                .setShow();
                    }else
                    {
                        new AlertBuilder(getActivity(), AlertBuilder.ERROR_TYPE).setConfirmText("Tamam").setTitleText("İşlem Başarısız").setMessageText(gelenCevap.getDesciription())
                                .setConfirmClickListener(new AlertBuilder.OnAlertBuilderClickListener() {
                                    @Override
                                    public void onClick(AlertBuilder alertBuilder) {
                                        alertBuilder.setHide();
                                        startCamera();
                                    }
                                })
                                .setCancelOutside(false)
                                .setShow();
                    }
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStack();
                    }

                }
            }

            @Override
            public void onFailure(Call<Infob> call, Throwable t) {
                if (!isAdded()) return;
                Toast.makeText(getActivity().getApplicationContext(), "HATA" + t, Toast.LENGTH_LONG).show();
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }
            }
        });
    }
    /**
     * Restarts scanning after a result dialog. When camera permission is not held it requests it
     * instead, so the camera stays off until access is granted.
     */
    private void startCamera() {
        if(checkPermission()){
            if(scannerView == null){
                scannerView = new ZXingScannerView(getActivity());
                Log.e("LOG","Error Null Scw");
            }
            scannerView.setResultHandler(this);
            scannerView.startCamera();
        }else{
            requestPermission();
        }
    }
    /**
     * Parses text of the form BEGIN:VEVENT followed by KEY:value lines into a VEvent. The
     * recognised keys are SUMMARY, URL, LOCATION, DTSTART, DTEND, DESCRIPTION and IMAGE; other
     * keys are read into the map but never copied.
     */
    public static class VEventParser {
        public static VEvent parse(String input) {
            VEvent vEvent = new VEvent();
            // Returns null when the prefix is absent; the prefix test is case-sensitive.
            if (!input.startsWith(VEventCostant.KEY_BEGIN_VEVENT)) {
                return null;
            }
            // Only the BEGIN:VEVENT marker is removed; the rest, END:VEVENT line included, is
            // parsed as content.
            input = input.substring(VEventCostant.KEY_BEGIN_VEVENT.length(), input.length());
            // Semicolons split the text into tokens, and each token is parsed into the same
            // VEvent, so a key in a later token overwrites an earlier value. For
            // BEGIN:VEVENT\nSUMMARY:A;B\nLOCATION:C, the tokens are \nSUMMARY:A and B\nLOCATION:C.
            // The summary becomes A, the location becomes C, and the line B, which has no colon,
            // is dropped.
            StringTokenizer tokenizer = new StringTokenizer(input, ";");
            while (tokenizer.hasMoreTokens()) {
                executeParsing(vEvent, tokenizer.nextToken());
            }
            return vEvent;
        }
        /**
         * Copies each recognised key from one token's map into the VEvent; a key that the token
         * lacks leaves the field as it was.
         */
        private static void executeParsing(VEvent vEvent, String string) {
            Map<String, String> map = populateMap(string);
            if (map.containsKey(VEventCostant.KEY_SUMMARY)) {
                vEvent.setSummary(map.get(VEventCostant.KEY_SUMMARY));
            }
            if (map.containsKey(VEventCostant.KEY_URL)) {
                vEvent.setUrl(map.get(VEventCostant.KEY_URL));
            }
            if (map.containsKey(VEventCostant.KEY_LOCATION)) {
                vEvent.setLocation(map.get(VEventCostant.KEY_LOCATION));
            }
            if (map.containsKey(VEventCostant.KEY_DTSTART)) {
                vEvent.setDtStart(map.get(VEventCostant.KEY_DTSTART));
            }
            if (map.containsKey(VEventCostant.KEY_DTEND)) {
                vEvent.setDtEnd(map.get(VEventCostant.KEY_DTEND));
            }
            if (map.containsKey(VEventCostant.KEY_DESCRIPTION)) {
                vEvent.setDescription(map.get(VEventCostant.KEY_DESCRIPTION));
            }
            if (map.containsKey(VEventCostant.KEY_IMAGE)) {
                vEvent.setImage(map.get(VEventCostant.KEY_IMAGE));
            }
        }

        /**
         * Splits a token into lines on \n or \r\n, then each line on colons. A line with exactly
         * one colon gives a key and a value. A URL line with more colons keeps its first two value
         * parts joined by a colon, so URL:a:b:c gives a:b. Other lines with several colons, lines
         * without a colon, and lines with an empty value are skipped, since split drops trailing
         * empty parts and SUMMARY: yields one part. A repeated key keeps its last value.
         */
        public static Map<String, String> populateMap(String strValue) {
            Map<String, String> map = new HashMap<>();
            String[] splittedInput = strValue.split(VEventCostant.KEY_SEPARATOR);
            for (String string : splittedInput) {
                String[] splittedString = string.split(VEventCostant.KEY_SPLIT);
                if (splittedString.length == 2) {
                    map.put(splittedString[0], splittedString[1]);
                }
                if (splittedString.length > 2 && splittedString[0].equals(VEventCostant.KEY_URL)) {
                    map.put(splittedString[0], splittedString[1] + VEventCostant.KEY_SPLIT + splittedString[2]);
                }
            }
            return map;
        }

    }
    /**
     * Keys and separators shared by VEventParser and VEvent.buildString. String.split treats
     * KEY_SEPARATOR and KEY_SPLIT as regular expressions, while KEY_LINE_ESCAPE is the literal
     * newline that buildString writes.
     */
    public class VEventCostant {

        public static final String KEY_SUMMARY = "SUMMARY";
        public static final String KEY_URL = "URL";
        public static final String KEY_LOCATION = "LOCATION";
        public static final String KEY_DTSTART = "DTSTART";
        public static final String KEY_DTEND = "DTEND";
        public static final String KEY_SEPARATOR = "\r?\n";
        public static final String KEY_BEGIN_VEVENT = "BEGIN:VEVENT";
        public static final String KEY_END_VEVENT = "END:VEVENT";
        public static final String KEY_LINE_ESCAPE = "\n";
        public static final String KEY_DESCRIPTION = "DESCRIPTION";
        public static final String KEY_IMAGE = "IMAGE";
        public static final String KEY_SPLIT = ":";
        public static final String DATE_FORMAT = "YYYYMMdd'T'hhmmss'Z'";
    }
    /**
     * Holds the event fields filled by VEventParser; every value, dates included, is kept as the
     * raw string with no format check.
     */
    public static class VEvent {
        private String summary;
        private String location;
        private String url;
        private String dtStart;
        private String dtEnd;
        private String description;
        private String image;
        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getDtStart() {
            return dtStart;
        }

        public void setDtStart(String dtStart) {
            this.dtStart = dtStart;
        }

        public String getDtEnd() {
            return dtEnd;
        }

        public void setDtEnd(String dtEnd) {
            this.dtEnd = dtEnd;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        /**
         * Writes the fields back in the line form the parser reads. The summary line follows the
         * BEGIN line's own newline, and each later field starts its own line. Summary, location
         * and URL are written only when non-empty, while the two dates are written whenever
         * non-null, even if empty. With summary T and dtStart S the result is
         * BEGIN:VEVENT\nSUMMARY:T\nDTSTART:S\nEND:VEVENT.
         */
        public String buildString() {
            StringBuilder builder = new StringBuilder();
            builder.append(VEventCostant.KEY_BEGIN_VEVENT).append(VEventCostant.KEY_LINE_ESCAPE);
            if (!TextUtils.isEmpty(summary)) {
                builder.append(VEventCostant.KEY_SUMMARY).append(VEventCostant.KEY_SPLIT).append(summary);
            }
            // Without a summary this leaves an empty line after BEGIN:VEVENT, which populateMap
            // skips when the text is parsed again.
            if (!TextUtils.isEmpty(location)) {
                builder.append(VEventCostant.KEY_LINE_ESCAPE).append(VEventCostant.KEY_LOCATION).append(VEventCostant.KEY_SPLIT).append(location);
            }
            if (!TextUtils.isEmpty(url)) {
                builder.append(VEventCostant.KEY_LINE_ESCAPE).append(VEventCostant.KEY_URL).append(VEventCostant.KEY_SPLIT).append(url);
            }
            if (dtStart != null) {
                builder.append(VEventCostant.KEY_LINE_ESCAPE).append(VEventCostant.KEY_DTSTART).append(VEventCostant.KEY_SPLIT).append(dtStart);
            }
            if (dtEnd != null) {
                builder.append(VEventCostant.KEY_LINE_ESCAPE).append(VEventCostant.KEY_DTEND).append(VEventCostant.KEY_SPLIT).append(dtEnd);
            }
            builder.append(VEventCostant.KEY_LINE_ESCAPE).append(VEventCostant.KEY_END_VEVENT);
            return builder.toString();
        }
    }
}
