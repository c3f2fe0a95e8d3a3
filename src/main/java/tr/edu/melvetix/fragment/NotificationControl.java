/*
 * Composes a lecturer's notification and then sends or edits it. onCreate reads "Durum". It builds
 * the comma-joined course names shown on screen and a tags object of the form {"Dersler": [ids]},
 * then wires the send button. The button checks both fields and shows the loading dialog. It then
 * calls updateNotification for EDIT, or sendNotification_CI for any other mode. Every callback
 * ends in showResult, which dismisses the dialog and shows a success or error alert. The static
 * course list is read only in onCreate, so it must already be set when an ADD_Multi start reaches
 * that point.
 */
package tr.edu.melvetix.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tr.edu.melvetix.R;
import tr.edu.melvetix.entity.Info;
import tr.edu.melvetix.entity.OgretimUyesiDers;
import tr.edu.melvetix.entity.SendNotificationResponse;
import tr.edu.melvetix.service.ArelService;
import tr.edu.melvetix.util.SessionManager;
import tr.edu.melvetix.util.Utils;
import tr.edu.melvetix.widget.AlertBuilder;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The lecturer writes a title and a message. "Durum" = "ADD_Multi" sends it to the courses in
 * ogretimUyesiDersList, "ADD" to the one course of "DersAdi" and "DersAcilanID", and "EDIT" (from
 * NotificationListFragment) changes the notification "NotificationId".
 */
public class NotificationControl extends AppCompatActivity {

    /**
     * Set by BildirimGonder right before it starts this screen with "ADD_Multi".
     */
    public static List<OgretimUyesiDers> ogretimUyesiDersList;

    private TextView _courses;
    private EditText _title;
    private EditText _message;
    private Button _sendButton;
    private ProgressDialog _loadingDialog;
    private SessionManager _sessionManager;
    /**
     * Compared only through "X".equals(_durum), so a missing extra never throws. It just fails
     * every match.
     */
    private String _durum;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to every view this screen
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super, so the rightward slide replaces the default closing animation.
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _durum = getIntent().getStringExtra("Durum");
        // setHeader sets the whole content view and returns its container, so this screen's layout
        // is inflated into that container. Only the title depends on EDIT.
        getLayoutInflater().inflate(R.layout.activity_notification_control, NotificationListFragment.setHeader(this,
                "EDIT".equals(_durum) ? "Bildirimi Düzenle" : getString(R.string.frag_title_bildirimGonder), savedInstanceState));
        _courses = (TextView) findViewById(R.id.notification_control_courses);
        _title = (EditText) findViewById(R.id.notification_control_title);
        _message = (EditText) findViewById(R.id.notification_control_message);
        _sendButton = (Button) findViewById(R.id.notification_control_send);
        // Built once and reused for every send attempt from this screen.
        _loadingDialog = Utils.getLoadingDialog(NotificationControl.this);
        _sessionManager = SessionManager.getSessionManager(NotificationControl.this);

        // Students are tagged "<dersAcilanID>" for each of their courses (SessionManager), so the
        // course ids go out as "Dersler", the key of the user's own tags.
        List<String> dersAdlari = new ArrayList<>();
        // For ADD_Multi with courses A (id 12) and B (id 15), this becomes ["12","15"] and the
        // label reads "A, B". The ids go in as strings, not numbers.
        JSONArray dersler = new JSONArray();
        if ("ADD_Multi".equals(_durum)) {
            // Throws if ogretimUyesiDersList is still null, so this mode depends on the list being
            // set before the screen starts.
            for (OgretimUyesiDers ders : ogretimUyesiDersList) {
                dersAdlari.add(ders.getDersAdi());
                dersler.put(String.valueOf(ders.getDersAcilanID()));
            }
        } else if ("ADD".equals(_durum)) {
            dersAdlari.add(getIntent().getStringExtra("DersAdi"));
            // getInt falls back to 0 when "DersAcilanID" is absent, which would put "0" in the
            // tags.
            dersler.put(String.valueOf(getIntent().getExtras().getInt("DersAcilanID")));
        } else {
            // Edit mode leaves the course label empty and Dersler as an empty array. Neither is
            // used by updateNotification.
            _title.setText(getIntent().getStringExtra("Title"));
            _message.setText(getIntent().getStringExtra("Message"));
        }
        // info and tags are final so the click listener can capture them. Both are fixed in
        // onCreate and do not change afterwards.
        final String info = TextUtils.join(", ", dersAdlari);
        _courses.setText(info);
        final JSONObject tags = new JSONObject();
        // put cannot fail with this fixed key and an array value, but JSONException is checked, so
        // it has to be caught.
        try {
            tags.put("Dersler", dersler);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        _sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent or shown as loading until both fields pass Utils.isEmpty.
                if (Utils.isEmpty(_title) || Utils.isEmpty(_message)) {
                    new AlertBuilder(NotificationControl.this, AlertBuilder.WARNING_TYPE)
                            .setConfirmText("Tamam")
                            .setTitleText("Alanlar Boş Geçilemez")
                            .setMessageText("Lütfen başlık ve mesaj alanlarını doldurduktan sonra tekrar deneyin.")
                            .setShow();
                    return;
                }
                // show() is guarded so that a dialog failure, for example while the window is
                // going away, does not stop the request.
                try {
                    _loadingDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Read from the default shared preferences and passed on unchanged. It is null if
                // nothing was ever stored under "NotificationKey".
                String notificationKey = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("NotificationKey", null);
                String title = _title.getText().toString();
                String message = _message.getText().toString();
                if ("EDIT".equals(_durum)) {
                    // The notification id goes out as text. getInt gives 0 if the extra is missing
                    // or not an int. The session number comes from the stored login data.
                    ArelService.getService().updateNotification(title, message,
                            String.valueOf(getIntent().getExtras().getInt("NotificationId")),
                            _sessionManager.getLoginData().getOturumNo(), notificationKey)
                            .enqueue(new Callback<Info>() {
                                @Override
                                public void onResponse(Call<Info> call, Response<Info> response) {
                                    // Success needs both a body and its success flag. Retrofit
                                    // gives a null body for a non-2xx status, so that case counts
                                    // as a failure.
                                    showResult(response.body() != null && response.body().getSuccess());
                                }

                                @Override
                                public void onFailure(Call<Info> call, Throwable t) {
                                    // Network errors and unparseable replies land here and are
                                    // shown as a failure.
                                    showResult(false);
                                }
                            });
                } else {
                    ArelService.getService().sendNotification_CI(title, message, tags.toString(), info, notificationKey)
                            .enqueue(new Callback<SendNotificationResponse>() {
                                @Override
                                public void onResponse(Call<SendNotificationResponse> call, Response<SendNotificationResponse> response) {
                                    // SendNotificationResponse has no accessor, so any body counts as sent.
                                    showResult(response.body() != null);
                                }

                                @Override
                                public void onFailure(Call<SendNotificationResponse> call, Throwable t) {
                                    // A transport failure on send is reported the same way as a
                                    // failure on edit.
                                    showResult(false);
                                }
                            });
                }
            }
        });
    }

    /**
     * After a success the screen closes once the user confirms.
     */
    private void showResult(boolean success) {
        // Retrofit on Android delivers callbacks on the main thread, so the dialogs and alerts can
        // be touched here directly.
        try {
            _loadingDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (success) {
            new AlertBuilder(NotificationControl.this, AlertBuilder.SUCCESS_TYPE)
                    .setConfirmText("Tamam")
                    .setTitleText("İşlem Başarılı")
                    .setMessageText("EDIT".equals(_durum) ? "Bildirim güncellendi." : "Bildirim gönderildi.")
                    .setConfirmClickListener(new AlertBuilder.OnAlertBuilderClickListener() {
                        @Override
                        public void onClick(AlertBuilder alertBuilder) {
                            // The alert is hidden before finish() so it is not left attached to a
                            // closing activity.
                            alertBuilder.setHide();
                            finish();
                        }
                    })
                    .setShow();
        } else {
            new AlertBuilder(NotificationControl.this, AlertBuilder.ERROR_TYPE)
                    .setConfirmText("Tamam")
                    .setTitleText("İşlem Başarısız")
                    .setMessageText("Bildirim gönderilemedi. Lütfen internet bağlantınızı kontrol edip tekrar deneyiniz.")
                    .setShow();
        }
    }
}
