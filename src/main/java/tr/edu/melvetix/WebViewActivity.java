/*
 * Shows a web page in WebViewFragment under the shared shell layout, taking the page title from
 * the title extra and the address from the url extra. Back navigation first steps through the web
 * view's history and closes the activity only when no earlier page remains.
 */
package tr.edu.melvetix;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tr.edu.melvetix.fragment.WebViewFragment;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class WebViewActivity extends AppCompatActivity {

    private Button _datePickerButton;

    private ImageView _arelLogo;
    private TextView _pageTitle;

    private FrameLayout _containerView;
    private RelativeLayout _backButton;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ders_detail);

        _arelLogo = (ImageView) findViewById(R.id.arel_logo);
        _pageTitle = (TextView) findViewById(R.id.pageTitle);
        _datePickerButton = (Button) findViewById(R.id.datePickerButton);
        _backButton = (RelativeLayout) findViewById(R.id.back_button);
        _containerView = (FrameLayout) findViewById(R.id.container_view);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            float yPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
            ((ViewGroup.MarginLayoutParams) _backButton.getLayoutParams()).setMargins(0,Math.round(yPx),0,0);
        }

        _arelLogo.setVisibility(View.GONE);
        _pageTitle.setVisibility(View.VISIBLE);

        if (savedInstanceState == null) {
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
        }

        _backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                onBackPressed();
            }
        });

        // A missing title extra gives null, which TextView shows as empty text.
        _pageTitle.setText(getIntent().getStringExtra("title"));

        // The fragment is placed in container_view of the shared shell layout; a recreated
        // activity gets it back from the saved state.
        if (savedInstanceState == null) getSupportFragmentManager().beginTransaction()
                .add(R.id.container_view, WebViewFragment.newInstance(getIntent().getStringExtra("url")))
                .commit();
    }

    @Override
    public void onBackPressed() {
        // The web view is reached through the fragment's static _webView field, so the fragment
        // must have created it before back is pressed.
        if (WebViewFragment._webView.canGoBack()) {
            WebViewFragment._webView.goBack();
        } else {
            // Closing uses the right-slide pair, mirroring the left slide played on first
            // creation.
            super.onBackPressed();
            overridePendingTransition(R.anim.anim_slide_in_right,
                    R.anim.anim_slide_out_right);
        }
    }
}
