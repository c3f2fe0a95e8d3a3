/*
 * Hosts one fragment chosen at run time, under a title bar with a back button. onCreate reads the
 * intent extras (page title, back page, swipe-back flag, fragment class name and argument bundle),
 * optionally wraps the screen in a left-edge swipe-back view, and adds a new instance of the named
 * fragment to the container. The back button and the system back key share one rule: if the static
 * WebViewFragment web view exists and has history, they step back in it. Otherwise the button
 * returns to MainActivity when the back page is "None", and in every other case both use the
 * default back behaviour with a right slide animation.
 */
package tr.edu.melvetix;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hannesdorfmann.swipeback.Position;
import com.hannesdorfmann.swipeback.SwipeBack;

import tr.edu.melvetix.entity.CourseTime;
import tr.edu.melvetix.entity.OgrenciDersNotDurum;
import tr.edu.melvetix.fragment.WebViewFragment;
import tr.edu.melvetix.util.SessionManager;
import tr.edu.melvetix.widget.CourseTimesAdapter;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Activity_normal_default extends AppCompatActivity {

    private Button _datePickerButton;
    private TextView _pageTitle;
    private RelativeLayout _backButton;
    private FrameLayout _containerView;

    private String PageTitle;
    private String PageName;
    private int PageContentLayout;

    private SessionManager _sessionManager;

    private TextView _gecmeNotu;
    private TextView _email;
    private TextView _dahili;
    private TextView _adSoyad;
    private TextView _akademikUnvan;
    private TextView _hbn;
    private TextView _yilIciOrt;
    private TextView _gecmeNotu_val;
    private TextView _hbn_val;
    private TextView _yilIciOrt_val;
    private TextView _final;
    private TextView _final_val;
    private LinearLayout _araSinavlar;
    private ImageView _arelLogo;
    private TextView _oda;
    private TextView _toplamDersSaati;
    private TextView _toplamDevamsizlikSaati;
    private Boolean SwipeBackControl;
    private ListView _listView;
    private CourseTimesAdapter _adapter;
    private CourseTime[] _courseTimes;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so that views inflated here use the default font
        // configured in ArelApplication.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal_default);

        _sessionManager = SessionManager.getSessionManager(this);


        // getExtras() is used without a check, so this activity must be started with extras or
        // onCreate throws here.
        String _courseJson = getIntent().getExtras().getString("courseJson");

        Gson gson = new Gson();
        OgrenciDersNotDurum course;
        course = gson.fromJson(_courseJson, OgrenciDersNotDurum.class);

        PageContentLayout = getIntent().getExtras().getInt("PageContentLayout");
        PageTitle = getIntent().getExtras().getString("PageTitle");
        PageName = getIntent().getExtras().getString("PageName");
        // Read with getStringExtra, so a missing value arrives as null and is replaced by an empty
        // string below; this keeps the trim() call in the click listener from failing.
        String BackPage = getIntent().getStringExtra("BackPage");
        // Defaults to true, so swipe-back stays on unless the caller passes false, as
        // ArelApplication does when it opens a web page from a notification.
        SwipeBackControl =  getIntent().getExtras().getBoolean("SwipeBack",true);

        if (BackPage == null)
            BackPage = "";

        if(SwipeBackControl){
            // Attaches a swipe-back panel on the left edge and installs the content through the
            // wrapper; the findViewById calls below run after this step, so they resolve against
            // whatever content is active at that point.
            SwipeBack.attach(this, Position.LEFT)
                    .setContentView(R.layout.activity_ders_detail)
                    .setSwipeBackView(R.layout.swipeback_default);
        }



        _arelLogo = (ImageView)findViewById(R.id.arel_logo);
        _pageTitle = (TextView)findViewById(R.id.pageTitle);
        _datePickerButton =  (Button)findViewById(R.id.datePickerButton);
        _backButton =  (RelativeLayout) findViewById(R.id.back_button);
        _containerView =  (FrameLayout) findViewById(R.id.container_view);


        // Converts 6 dp to pixels using the display density: a density of 2.0 gives 12 pixels, and
        // 1.5 gives 9.0, which Math.round keeps at 9.
        float dp =6f;
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Below Lollipop the back button gets an extra top margin
            float fpixels = getResources().getDisplayMetrics().density * dp;
            int pixels = Math.round(fpixels);
            ViewGroup.MarginLayoutParams marginLayoutParams =
                    (ViewGroup.MarginLayoutParams) _backButton.getLayoutParams();
            marginLayoutParams.setMargins(0,pixels, 0,0);

        }

            // These run on every page, so the logo is always hidden and the title from the intent
            // is always shown.
            _arelLogo.setVisibility(View.GONE);
            _pageTitle.setVisibility(View.VISIBLE);
            _pageTitle.setText(PageTitle);


        // Only on first creation, so recreating the activity, for example after a rotation, does
        // not replay the slide-in animation.
        if (savedInstanceState == null)
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);

        // The anonymous listener can only capture effectively final locals, and BackPage is
        // reassigned above, so a final copy is taken.
        final String finalBackPage = BackPage;
        _backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // _webView is a static field on WebViewFragment, so this sees any web view that
                // fragment has set, not only one hosted by this activity.
                if(WebViewFragment._webView != null)
                {
                    if(WebViewFragment._webView.canGoBack())
                    {
                        WebViewFragment._webView.goBack();
                    }else
                    {
                        // trim() lets a padded " None" match as well; the value is never null here
                        // because null was turned into an empty string earlier.
                        if(finalBackPage.trim().equals("None")) {
                            Intent intent = new Intent(Activity_normal_default.this, MainActivity.class);
                            // CLEAR_TOP brings an existing MainActivity in the task to the top and
                            // finishes the activities above it, this one included.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
                        } else {
                            onBackPressed();
                        }





                    }

                }else
                {
                    if(finalBackPage.trim().equals("None")) {
                        Intent intent = new Intent(Activity_normal_default.this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
                    } else {
                        onBackPressed();
                    }
                }


            }
        });

        try {
            // The fragment class comes from the "class" extra and needs a public no-argument
            // constructor. Any failure, such as a null or unknown name or a class that is not a
            // Fragment, is caught below and only logged, so the container stays empty.
            Fragment fragment =  (Fragment) getClassLoader().loadClass(getIntent().getStringExtra("class")).newInstance();
            fragment.setArguments(getIntent().getExtras().getBundle("Bundle"));

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // A recreated activity gets its fragment back from the saved state.
            if (savedInstanceState == null) ft.add(R.id.container_view, fragment).commit();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Runs the queued add at once so that the fragment's views exist before onCreate
            // returns.
            fragmentManager.executePendingTransactions();


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same web view check as the back button, but without the "None" case: once there is no
     * history it always uses the default back behaviour with the right slide animation.
     */
    @Override
    public void onBackPressed()
    {
        if(WebViewFragment._webView != null)
        {
            if(WebViewFragment._webView.canGoBack())
            {
                WebViewFragment._webView.goBack();
            }else
            {
                super.onBackPressed();
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
            }
        } else
        {
            super.onBackPressed();
            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        }

    }

}
