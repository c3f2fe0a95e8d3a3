/*
 * Displays one notification. onCreate fills the title and message from the intent. It loads the
 * image only when an "Image" URL is present and shows the link button only when a link is present.
 * If a token arrives, it asks the backend for the notification while a loading dialog covers the
 * screen, and overwrites the text when a body comes back. _backPage, read once in onCreate, is the
 * only state onBackPressed needs to choose between a normal back and a return to MainActivity.
 */
package tr.edu.melvetix.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tr.edu.melvetix.Activity_normal_default;
import tr.edu.melvetix.MainActivity;
import tr.edu.melvetix.R;
import tr.edu.melvetix.entity.NotificationResponse;
import tr.edu.melvetix.service.ArelService;
import tr.edu.melvetix.util.Utils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Shows one notification from the extras "Title", "Message", "Image" and "link". With a
 * "Notificaiton_Get_Token" it shows the title and message the backend holds for that token.
 * "BackPage" = "None" marks a screen opened from a push with nothing beneath it.
 */
public class NotificationFragmnet extends AppCompatActivity {

    private TextView _title;
    private TextView _message;
    private ImageView _image;
    private Button _linkButton;
    private ProgressDialog _loadingDialog;
    /**
     * Null unless the opener set "BackPage". Any value other than "None" means a normal back.
     */
    private String _backPage;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the shared header helper: it sets the content view, and this detail layout goes
        // into the container it returns.
        getLayoutInflater().inflate(R.layout.activity_notification_detail,
                NotificationListFragment.setHeader(this, getString(R.string.frag_title_bildirimler), savedInstanceState));
        _title = (TextView) findViewById(R.id.notification_detail_title);
        _message = (TextView) findViewById(R.id.notification_detail_message);
        _image = (ImageView) findViewById(R.id.notification_detail_image);
        _linkButton = (Button) findViewById(R.id.notification_detail_link);

        _backPage = getIntent().getStringExtra("BackPage");
        final String link = getIntent().getStringExtra("link");
        String image = getIntent().getStringExtra("Image");
        // The key is spelled "Notificaiton_Get_Token" and must match the sender's spelling
        // exactly, or no lookup happens.
        String token = getIntent().getStringExtra("Notificaiton_Get_Token");
        _title.setText(getIntent().getStringExtra("Title"));
        _message.setText(getIntent().getStringExtra("Message"));

        // TextUtils.isEmpty treats null and "" alike, so a missing extra leaves the image view as
        // the layout defines it.
        if (!TextUtils.isEmpty(image)) {
            _image.setVisibility(View.VISIBLE);
            // Picasso loads in the background and sets the bitmap once it arrives, so onCreate
            // does not wait for the image.
            Picasso.with(this).load(image).into(_image);
        }

        // The link opens the way ArelApplication opens an "open_url" push: WebViewFragment in
        // Activity_normal_default with the "url" argument.
        if (!TextUtils.isEmpty(link)) {
            _linkButton.setVisibility(View.VISIBLE);
            _linkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundles = new Bundle();
                    bundles.putString("url", link);
                    Intent intent = new Intent(NotificationFragmnet.this, Activity_normal_default.class);
                    // Activity_normal_default learns which fragment to host from this canonical
                    // class name.
                    intent.putExtra("class", WebViewFragment.class.getCanonicalName());
                    // The title is read at click time. If the token call has already replaced it,
                    // the web page is titled with the backend's text.
                    intent.putExtra("PageTitle", _title.getText().toString());
                    intent.putExtra("Bundle", bundles);
                    intent.putExtra("SwipeBack", false);
                    startActivity(intent);
                }
            });
        }

        if (!TextUtils.isEmpty(token)) {
            // Created only on the token path, so _loadingDialog stays null otherwise and is
            // touched only inside these callbacks.
            _loadingDialog = Utils.getLoadingDialog(NotificationFragmnet.this);
            try {
                _loadingDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // On failure the push's own title and message stay on screen.
            ArelService.getService().getNormalNotificaiton(token).enqueue(new Callback<NotificationResponse>() {
                @Override
                public void onResponse(Call<NotificationResponse> call, Response<NotificationResponse> response) {
                    // A null body, as with a non-2xx status, keeps the title and message that came
                    // in the intent.
                    if (response.body() != null) {
                        _title.setText(response.body().getNotification_title());
                        _message.setText(response.body().getNotification_message());
                    }
                    // Dismissal is guarded because the activity may already be finishing when the
                    // reply arrives.
                    try {
                        _loadingDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<NotificationResponse> call, Throwable t) {
                    // The dialog must be dismissed on failure too, or it would stay over the
                    // screen.
                    try {
                        _loadingDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * With "BackPage" = "None" back returns to MainActivity with CLEAR_TOP, as
     * Activity_normal_default's back button does, instead of leaving the app.
     */
    @Override
    public void onBackPressed() {
        if ("None".equals(_backPage)) {
            Intent intent = new Intent(NotificationFragmnet.this, MainActivity.class);
            // CLEAR_TOP closes everything above an existing MainActivity in the task, or starts a
            // new one if none exists.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // finish() removes this screen even when MainActivity had to be started fresh above
            // it.
            finish();
        } else {
            super.onBackPressed();
        }
        // Runs on both paths, so either way back shows the same rightward slide.
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }
}
