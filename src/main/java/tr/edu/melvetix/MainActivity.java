/*
 * Runs the main drawer screen: drawer rows picked in onMenuRowSelected swap page fragments into
 * container_view, and rows that need a login send a logged-out user to LoginActivity, whose result
 * onActivityResult turns back into the chosen page. onCreate builds everything first: a socket
 * listener for feedback messages, a drawer toggle that slides the content frame, header and row
 * visibility from SessionManager, a term-data fetch, the login/logout button, an RxBus listener
 * for login-state booleans, a version check, and an optional page named by the launch intent.
 * Across calls the methods share nextTitle, currentFragment and the header widgets, plus static
 * context and window fields read through getContext and getmWindow. getService lazily builds one
 * Retrofit client kept in a static field.
 */
package tr.edu.melvetix;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.onesignal.OSPermissionSubscriptionState;
import com.onesignal.OneSignal;

import de.hdodenhof.circleimageview.CircleImageView;

import io.socket.emitter.Emitter;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import tr.edu.melvetix.entity.FeedbackMessageInfoData;
import tr.edu.melvetix.entity.LoginResponse;
import tr.edu.melvetix.entity.LogoutResponse;
import tr.edu.melvetix.entity.VersionResponse;
import tr.edu.melvetix.entity.YilDonemResponse;
import tr.edu.melvetix.fragment.BildirimGonder;
import tr.edu.melvetix.fragment.DanismanimFragment;
import tr.edu.melvetix.fragment.DersProgramimFragment;
import tr.edu.melvetix.fragment.DerslerimFragment;
import tr.edu.melvetix.fragment.DevamsizlikFragment;
import tr.edu.melvetix.fragment.EtkinliklerFragment;
import tr.edu.melvetix.fragment.FeedBackAllFragment;
import tr.edu.melvetix.fragment.FeedBackFragment;
import tr.edu.melvetix.fragment.HaritaFragment;
import tr.edu.melvetix.fragment.MainPageFragment;
import tr.edu.melvetix.fragment.NotificationListFragment;
import tr.edu.melvetix.fragment.NotlarimFragment;
import tr.edu.melvetix.fragment.QrCodeReaderFragment;
import tr.edu.melvetix.fragment.SinavTakvimimFragment;
import tr.edu.melvetix.fragment.WebViewFragment;
import tr.edu.melvetix.service.APIProvider;
import tr.edu.melvetix.service.SocketService;
import tr.edu.melvetix.service.rest.ArelService;
import tr.edu.melvetix.util.ActivityController;
import tr.edu.melvetix.util.NavigationManager;
import tr.edu.melvetix.util.RxBus;
import tr.edu.melvetix.util.SessionManager;
import tr.edu.melvetix.util.Utils;
import tr.edu.melvetix.widget.MenuRow;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Receives navigation item events from NavigationView, but page changes are driven by
 * onMenuRowSelected, which takes MenuRow views.
 */
public class MainActivity extends ActivityController implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Opened and closed on its START side; onDrawerSlide also compares it with the view that is
     * sliding to choose the direction of the content shift.
     */
    private DrawerLayout _drawer;
    private NavigationView _navigationView;

    /**
     * Fragment last built by onMenuRowSelected or onBackPressed; onMenuRowSelected resets it to
     * null on every call before choosing a new page.
     */
    private Fragment currentFragment;

    /**
     * Base URL for the client built in getService; Retrofit requires a base URL to end with a
     * slash, so relative endpoint paths resolve under this folder.
     */
    private static final String BASE_URL = "https://mobilapp.melvetix.edu.tr/arelmobil/";

    /**
     * Static, so every MainActivity instance and any caller of getService shares the same client
     * once it exists; it is created under the class lock.
     */
    private static ArelService _service;

    /**
     * One view serves as both login and logout button: its image is swapped between two drawables
     * as login state changes, and its click handler checks isLoggedIn at click time rather than at
     * setup time.
     */
    private ImageView _logoutButton;

    /**
     * Last x offset given to the pre-Honeycomb TranslateAnimation, so each new animation starts
     * where the previous one left the frame.
     */
    private float _lastTranslate = 0.0f;

    private Toolbar _toolbar;

    /**
     * Toolbar title text; shown for every page except the main page, where the logo and
     * notification icon take its place.
     */
    private TextView _pageTitle;
    private CircleImageView _profileImage;
    private TextView _profileName;
    private ImageView _arelLogo;
    private ImageView _notification_icon;

    /**
     * Made visible only by the id_etkinlikler row; every other row and the back-to-main path hide
     * it.
     */
    private  Button _datePickerButton;

    /**
     * _notlarim, _devamsizlik and _danismanim are hidden for ROLE_OGRETIM_UYESI and shown for
     * ROLE_OGRENCI by setMenuRowVisibilities.
     */
    private MenuRow _notlarim;
    private MenuRow _devamsizlik;
    private MenuRow _danismanim;
    /**
     * Hidden whenever nobody is logged in and shown only for ROLE_OGRETIM_UYESI.
     */
    private MenuRow _bildirimGonder;
    private MenuRow _bildirimler;
    private MenuRow _qrcode;


    /**
     * Holds the profile image and name; visible only while a session exists, and filled by
     * setNavigationHeaderValues.
     */
    private LinearLayout _navigationHeader;
    private NavigationManager _navigationManager;
    /**
     * Title applied by onActivityResult after a login round trip; gated rows set it when tapped
     * while logged out, and every onMenuRowSelected call first resets it to an empty string.
     */
    private String nextTitle;
    /**
     * Built once in onCreate; shown while the logout request runs and dismissed in the logout
     * subscriber whatever the outcome.
     */
    private ProgressDialog _loadingDialog;

    /**
     * Content frame that is moved sideways while the drawer slides, so the page shifts along with
     * the drawer.
     */
    private CoordinatorLayout _frame;

    /**
     * Static fields overwritten by each onCreate, so getContext and getmWindow return values from
     * the most recently created instance; mContext always holds the application context.
     */
    private static Window mWindow;
    private static Context mContext;
    private SessionManager _sessionManager;
    /**
     * The connected socket wrapper for this screen; rows in onMenuRowSelected create separate
     * SocketService instances only to call UserAction.
     */
    private SocketService socketService;
    /**
     * RxBus subscription made in onCreate and released in onDestroy.
     */
    private Subscription _busSubscription;


    /**
     * Wraps the base context with Calligraphy before any view is inflated, so the library can
     * apply its font handling to views created from layouts.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        // setContentView must run before any findViewById below, and mContext/mWindow are set here
        // so static callers can reach them once the screen exists.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mContext=getApplicationContext();
        mWindow=getWindow();
        // Connects before attaching the "FeedbackMessage" listener to the static
        // SocketService.socket, whose events are handled by onNewMessageControl on the UI thread.
        socketService = new SocketService(this, getApplicationContext());
        socketService.Connect();
        SocketService.socket.on("FeedbackMessage", onNewMessageControl);

        // Reads the OneSignal subscription state and logs the player id, push token and subscribed
        // flag for debugging.
        OSPermissionSubscriptionState status = OneSignal.getPermissionSubscriptionState();
        status.getPermissionStatus().getEnabled();
        boolean isSubscribed = status.getSubscriptionStatus().getSubscribed();
        status.getSubscriptionStatus().getUserSubscriptionSetting();
        Log.d("infoOneSignal", "PlayerID: "+status.getSubscriptionStatus().getUserId()+
                "\nPushToken: "+status.getSubscriptionStatus().getPushToken() + "\nSubscription Status, is subscribed:"+isSubscribed);

        _arelLogo = findViewById(R.id.arel_logo);
        _pageTitle = findViewById(R.id.pageTitle);
        _datePickerButton=findViewById(R.id.datePickerButton);
        _frame = findViewById(R.id.content_frame);
        _toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Hides the default action bar title so only the custom logo or _pageTitle appear in the
        // toolbar.
        setSupportActionBar(_toolbar);
        getSupportActionBar().setTitle(null);
        _drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Overrides onDrawerSlide to move the content frame by drawer width times slideOffset.
        // Example: a 300 px drawer at offset 0.5 gives 150, so the frame is set to -150 when the
        // sliding view is _drawer itself and to +150 otherwise.
        ActionBarDrawerToggle t_toggle=new ActionBarDrawerToggle(this, _drawer, _toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close){
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Below Honeycomb setTranslationX is unavailable, so a zero-duration
                // TranslateAnimation with fillAfter holds the frame at the new offset, starting
                // from the previous one.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    int moveFactor = (_drawer == drawerView) ? -1 : 1;
                    float moveOffset = drawerView.getWidth() * slideOffset;
                    TranslateAnimation anim = new TranslateAnimation(_lastTranslate, moveFactor * moveOffset, 0, 0);
                    anim.setDuration(0);
                    anim.setFillAfter(true);
                    _frame.startAnimation(anim);
                    _lastTranslate = moveOffset;
                } else {
                    // From Honeycomb on, the frame's translation is set directly and no animation
                    // state needs tracking.
                    if (_drawer == drawerView) {
                        float moveFactor = -1 * drawerView.getWidth() * slideOffset;
                        _frame.setTranslationX(moveFactor);
                    } else {
                        float moveFactor = drawerView.getWidth() * slideOffset;
                        _frame.setTranslationX(moveFactor);
                    }
                }
            }
        };

        // Needed before the click handlers and visibility branches below, all of which read login
        // state from it.
        this._sessionManager = SessionManager.getSessionManager(getApplicationContext());
        _drawer.setDrawerListener(t_toggle);
        // Aligns the toggle's toolbar icon with the drawer's current open or closed state.
        t_toggle.syncState();

        _notification_icon = findViewById(R.id.notification_icon);
        _notification_icon.setVisibility(View.VISIBLE);
        // Logged in: opens NotificationListFragment through an Intent, so it runs as an activity,
        // with CLEAR_TOP so an instance already in the task is reused and the ones above it are
        // closed. Logged out: LoginActivity is started for a result with MainPageFragment as
        // nextScreen, so onActivityResult shows the main page after login.
        _notification_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =null;
                if (_sessionManager.isLoggedIn()){
                    intent = new Intent(MainActivity.this, NotificationListFragment.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
                }else{
                     intent = new Intent(MainActivity.this, LoginActivity.class);
                    intent.putExtra("nextScreen", MainPageFragment.class);
                    MainActivity.this.startActivityForResult(intent, SessionManager.LOGIN_REQUEST);
                }

            }
        });

        _navigationView = (NavigationView) findViewById(R.id.nav_view);
        _navigationView.setNavigationItemSelectedListener(this);
        _navigationManager = new NavigationManager(this);
        _navigationHeader = (LinearLayout) findViewById(R.id.navigation_header_container);

        // The profile widgets live inside the navigation header, so they are looked up on that
        // container rather than the whole activity.
        _profileImage =(CircleImageView)_navigationHeader.findViewById(R.id.profile_image);
        _profileImage.setLayerType(_profileImage.LAYER_TYPE_SOFTWARE, null);
        _profileName = (TextView)_navigationHeader.findViewById(R.id.profile_name);
        _logoutButton = (ImageView) findViewById(R.id.logoutButton);
        _notlarim = findViewById(R.id.id_notlarim);
        _devamsizlik = (MenuRow) findViewById(R.id.id_devamsizlik);
        _danismanim = (MenuRow) findViewById(R.id.id_danismanim);
        _bildirimGonder = (MenuRow) findViewById(R.id.id_bildirimGonder);
        _bildirimler = (MenuRow) findViewById(R.id.id_bildirimler);
        _qrcode=(MenuRow) findViewById(R.id.qrcode);

       // Captured as final so the logout click handler below can use the same service instance.
       final ArelService service = APIProvider.getService();

        // With a session, fetches the year/term list for the user id and session number on the I/O
        // scheduler and delivers it on the main thread; any error becomes a zero-length array, so
        // the subscriber still runs.
        if(this._sessionManager.isLoggedIn()) {


            new LoginActivity();
            Observable<YilDonemResponse[]> yd_call = service.getYilDonem(this._sessionManager.getLoginData().getKullaniciID(), this._sessionManager.getLoginData().getOturumNo())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(new Func1<Throwable, YilDonemResponse[]>() {
                        @Override
                        public YilDonemResponse[] call(Throwable e) {
                            return new YilDonemResponse[0];
                        }
                    });

            yd_call.subscribe(new Action1<YilDonemResponse[]>() {
                @Override
                public void call(YilDonemResponse[] yilDonemleri) {
                    // An error from the fetch yields an empty array, which passes this check, so
                    // an empty list is stored and registerPNCourses still runs.
                    if (yilDonemleri != null) {
                        for (YilDonemResponse yilDonemResponse : yilDonemleri) {
                            Log.e("DERS_ME_DONEM", new Gson().toJson(yilDonemResponse));
                        }
                        MainActivity.this._sessionManager.setYilDonemData(yilDonemleri);
                        MainActivity.this._sessionManager.registerPNCourses();
                    }
                }
            });
        }



        // Sets the initial drawer state: logged in shows the header, the logout image and
        // role-based rows; logged out hides both notification rows and the header and shows the
        // login image.
        if (this._sessionManager.isLoggedIn()) {
            this.setNavigationHeaderValues();
            this._bildirimler.setVisibility(View.VISIBLE);
            this._navigationHeader.setVisibility(View.VISIBLE);
            this._logoutButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.cikis_yap_button));
            this.setMenuRowVisibilities();
        } else {
            this._bildirimler.setVisibility(View.GONE);
            this._bildirimGonder.setVisibility(View.GONE);
            this._navigationHeader.setVisibility(View.GONE);
            this._logoutButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.giris_yap_button));
        }

        // Created before the logout listener is attached, since that listener shows it.
        this._loadingDialog = Utils.getLoadingDialog(this);
        // Starts the asynchronous version check; its dialog, if any, appears later when the
        // response arrives.
        versionControl();
        // Logged in: shows the loading dialog and calls logout with the stored user id and session
        // number; results come back on the main thread. Logged out: falls through to open
        // LoginActivity.
        this._logoutButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent login_intent;
                if (MainActivity.this._sessionManager.isLoggedIn()) {


                    MainActivity.this._loadingDialog.show();
                    LoginResponse loginResponse = MainActivity.this._sessionManager.getLoginData();
                    service.logout(loginResponse.getKullaniciID(), loginResponse.getOturumNo())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .onErrorReturn(new Func1<Throwable, LogoutResponse>() {
                        // On a failed request the local session is cleared here and a
                        // LogoutResponse built with true and a message is returned, so the
                        // subscriber still runs and dismisses the loading dialog.
                        @Override
                        public LogoutResponse call(Throwable throwable) {

                            Log.d("Hata",String.valueOf(throwable.getMessage()));

                            MainActivity.this._sessionManager.logout();

                            if (String.valueOf(throwable.getMessage())=="HTTP 400 User registration has not been found."){
                                Utils.getToast(MainActivity.this, MainActivity.this.getString(R.string.logout_success)).show();
                            }

                            LogoutResponse logoutResponse=new LogoutResponse(true,"HTTP 400 User registration has not been found.");


                            return logoutResponse;
                        }
                    })
                            .subscribe(new Action1<LogoutResponse>() {
                        public void call(LogoutResponse resObj) {

                            if(resObj== null)
                            {
                                Log.d("HataV2",String.valueOf(resObj));
                            }


                            // Dismissed before branching so the dialog closes on both the success
                            // and the failure path.
                            MainActivity.this._loadingDialog.dismiss();
                            // Only a non-null response whose getIsLoggedOut is true clears the
                            // session and shows the success toast; any other result shows the
                            // failure toast and keeps the session.
                            if (resObj != null && resObj.getIsLoggedOut()) {
                                MainActivity.this._sessionManager.logout();
                                Utils.getToast(MainActivity.this, MainActivity.this.getString(R.string.logout_success)).show();

                            } else {
                                Utils.getToast(MainActivity.this, MainActivity.this.getString(R.string.logout_failed)).show();
                            }
                        }
                    });
                    // Ends here so the login intent below is built only when nobody is logged in.
                    return;
                }
                // Opened with plain startActivity, not for a result, so onActivityResult does not
                // run for this login and MainActivity is only passed as nextScreen.
                login_intent = new Intent(MainActivity.this, LoginActivity.class);
                login_intent.putExtra("nextScreen", MainActivity.class);
                MainActivity.this.startActivity(login_intent);
            }
        });
        // Only Boolean events are handled; other objects on the bus are ignored. true restores the
        // logged-in header, logout image, profile values and role rows; false shows the student
        // rows, hides _bildirimGonder and the header, and switches to the login image.
        _busSubscription = RxBus.getDefault().toObserverable().subscribe(new Action1<Object>() {
            public void call(Object obj) {
                if (obj instanceof Boolean) {
                    if (((Boolean) obj).booleanValue()) {
                        MainActivity.this._navigationHeader.setVisibility(View.VISIBLE);
                        MainActivity.this._logoutButton.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.cikis_yap_button));
                        MainActivity.this.setNavigationHeaderValues();
                        MainActivity.this.setMenuRowVisibilities();
                        return;
                    }
                    MainActivity.this._notlarim.setVisibility(View.VISIBLE);
                    MainActivity.this._devamsizlik.setVisibility(View.VISIBLE);
                    MainActivity.this._danismanim.setVisibility(View.VISIBLE);
                    MainActivity.this._bildirimler.setVisibility(View.VISIBLE);
                    MainActivity.this._bildirimGonder.setVisibility(View.GONE);
                    MainActivity.this._navigationHeader.setVisibility(View.GONE);
                    MainActivity.this._logoutButton.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.giris_yap_button));
                }
            }
        });
        // A recreated activity gets its page back from the saved state.
        if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.container_view, MainPageFragment.newInstance()).commit();
        // The launch intent may name a page to open through the "Page" extra; without the extra
        // the main page stays.
        if (!getIntent().hasExtra("Page")) {
            return;
        }
        // The double negation reduces to "page is null or the text null": for example Page="null"
        // returns here and leaves the main page, while any other value goes on to open a row.
        if (!(!(getIntent().getExtras().getString("Page", null) == null || getIntent().getExtras().getString("Page", "null").equals("null")))) {
            return;
        }
        new Utils();
        // Utils.getRedirectPageID maps the page name to a view id; the result must be a MenuRow in
        // this layout, which is then marked selected and handled exactly as a tap would be.
        MenuRow pageOpenRow = (MenuRow) findViewById(Utils.getRedirectPageID(getIntent().getExtras().getString("Page", "null")));
        MenuRow mainPageRow = (MenuRow) findViewById(R.id.id_ana_sayfa);
        pageOpenRow.setSelected(true);
        onMenuRowSelected(pageOpenRow);

    }

    @Override
    protected void onDestroy() {
        // Releases the bus subscription so the bus stops delivering events to this destroyed
        // activity.
        _busSubscription.unsubscribe();
        super.onDestroy();
    }


    /**
     * ROLE_OGRENCI shows _notlarim, _devamsizlik, _danismanim and _bildirimler and hides
     * _bildirimGonder; ROLE_OGRETIM_UYESI hides the three student rows and shows both notification
     * rows. Any other role leaves every row as it was.
     */
    private void setMenuRowVisibilities () {
        if (this._sessionManager.getRole() == SessionManager.ROLE_OGRENCI) {
            this._notlarim.setVisibility(View.VISIBLE);
            this._devamsizlik.setVisibility(View.VISIBLE);
            this._danismanim.setVisibility(View.VISIBLE);
            this._bildirimler.setVisibility(View.VISIBLE);
            this._bildirimGonder.setVisibility(View.GONE);
        } else if (this._sessionManager.getRole() == SessionManager.ROLE_OGRETIM_UYESI) {
            this._notlarim.setVisibility(View.GONE);
            this._devamsizlik.setVisibility(View.GONE);
            this._danismanim.setVisibility(View.GONE);
            this._bildirimler.setVisibility(View.VISIBLE);
            this._bildirimGonder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the header from the stored login data: the name is getAd and getSoyad joined by one
     * space, and a non-null getFoto is Base64-decoded into a bitmap. BitmapFactory returns null
     * for bytes it cannot decode, and a bad Base64 string throws, which is caught and printed,
     * leaving the previous image.
     */
    private void setNavigationHeaderValues () {
        LoginResponse response = this._sessionManager.getLoginData();
        this._profileName.setText(String.format("%s %s", new Object[]{response.getAd(), response.getSoyad()}));
        if (response.getFoto() != null) {
            try {
                byte[] decodedString = Base64.decode(response.getFoto(), Base64.DEFAULT);
                Bitmap profileImg = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);


                MainActivity.this._profileImage.setImageBitmap(profileImg);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    /**
     * Back closes an open drawer first; if the main page is already shown the activity finishes;
     * any other page is replaced by a new main page with the logo and icon restored.
     */
    @Override
    public void onBackPressed () {
        if (_drawer.isDrawerOpen(GravityCompat.START)) {
            _drawer.closeDrawer(GravityCompat.START);

        } else if (getSupportFragmentManager().findFragmentById(R.id.container_view) instanceof MainPageFragment) {
            finish();

        } else {
            _arelLogo.setVisibility(View.VISIBLE);
            _notification_icon.setVisibility(View.VISIBLE);
            _pageTitle.setVisibility(View.GONE);
            _datePickerButton.setVisibility(View.GONE);
            currentFragment = MainPageFragment.newInstance();
            FragmentManager t_fragmentManager = getSupportFragmentManager();
            // executePendingTransactions applies the replace at once, so the main page is in place
            // before this method returns.
            t_fragmentManager.beginTransaction().replace(tr.edu.melvetix. R.id.container_view, currentFragment).commit();
            t_fragmentManager.executePendingTransactions();
        }

    }

    /**
     * The settings item is consumed without any action; other items go to the default handling.
     */
    public boolean onOptionsItemSelected (MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Every navigation item is reported as handled without doing anything.
     */
    public boolean onNavigationItemSelected (MenuItem item) {
        return true;
    }

    /**
     * Maps a row's id to a fragment class, a toolbar title and, for web pages, a URL, and sets the
     * header widgets for that page. Rows that need a login only set canNavigate when a session
     * exists. Example: a logged-out tap on id_notlarim sets NotlarimFragment and its title in
     * nextTitle, leaves canNavigate false, and starts LoginActivity for a result with
     * NotlarimFragment.class as nextScreen.
     */
    public void onMenuRowSelected (MenuRow menuRow) {
        boolean canNavigate=false;
        // set for rows that open their own activity instead of a fragment
        boolean opensActivity=false;
        Class fragmentClass = null;
        String urlAddress=null;
        // Reset on every call so a title or fragment from an earlier selection cannot carry over;
        // after a login with no gated title the toolbar title becomes empty.
        currentFragment = null;
        nextTitle="";


        Log.e("MENU", ""+ menuRow.getId() );
        Log.e("MENU", "2131230934");
        Log.e("MENU", "2131230940");


        // Each case except id_ana_sayfa reports the tap through UserAction on a new SocketService,
        // and each sets the logo, notification icon, title and date picker visibility for its
        // page.
        switch (menuRow.getId()) {
            case R.id.id_ana_sayfa:
                fragmentClass = MainPageFragment.class;
                _arelLogo.setVisibility(View.VISIBLE);
                _notification_icon.setVisibility(View.VISIBLE);
                _pageTitle.setVisibility(View.GONE);
                _datePickerButton.setVisibility(View.GONE);
                canNavigate = true;
                break;
            case R.id.id_qrcode:

                new SocketService(this, getApplicationContext()).UserAction(SocketService.Action_Clicked_QrKod);

                fragmentClass = QrCodeReaderFragment.class;
                this._pageTitle.setText("QR KOD OKUYUCU");
                _arelLogo.setVisibility(View.GONE);
                _notification_icon.setVisibility(View.GONE);
                _pageTitle.setVisibility(View.VISIBLE);
                _datePickerButton.setVisibility(View.GONE);
                canNavigate = true;
                break;

            // Rows with a URL use WebViewFragment.newInstance(url) below instead of the
            // no-argument constructor, so the class set here is only a marker.
            case R.id.id_duyurular:
                new SocketService(this, getApplicationContext()).UserAction(SocketService.Action_Clicked_Duyurular);
                fragmentClass = WebViewFragment.class;
                this._pageTitle.setText(R.string.frag_title_duyurular);
                urlAddress= "http://www.melvetix.edu.tr/mobile/duyurular";
                _arelLogo.setVisibility(View.GONE);
                _notification_icon.setVisibility(View.GONE);
                _pageTitle.setVisibility(View.VISIBLE);
                _datePickerButton.setVisibility(View.GONE);
                canNavigate = true;
                break;
            // The only row that shows the date picker button.
            case R.id.id_etkinlikler:
                new SocketService(this, getApplicationContext()).UserAction(SocketService.Action_Clicked_Etkinlikler);
                fragmentClass = EtkinliklerFragment.class;
                this._pageTitle.setText(R.string.frag_title_etkinlikler);
                _arelLogo.setVisibility(View.GONE);
                _notification_icon.setVisibility(View.GONE);
                _pageTitle.setVisibility(View.VISIBLE);
                _datePickerButton.setVisibility(View.VISIBLE);
                canNavigate = true;
                break;
            case R.id.id_akademik_takvim:
                new SocketService(this, getApplicationContext()).UserAction(SocketService.Action_Clicked_Akademik_Takvim);
                fragmentClass = WebViewFragment.class;
                this._pageTitle.setText(R.string.frag_title_akademik_takvim);

                urlAddress= "http://www.melvetix.edu.tr/akademik-takvim";
                _arelLogo.setVisibility(View.GONE);
                _notification_icon.setVisibility(View.GONE);
                _pageTitle.setVisibility(View.VISIBLE);
                _datePickerButton.setVisibility(View.GONE);
                 canNavigate = true;
                break;
            case R.id.id_ring_saatleri:
                new SocketService(this, getApplicationContext()).UserAction(SocketService.Action_Clicked_Ring_Servisler);
                fragmentClass = WebViewFragment.class;
                this._pageTitle.setText(R.string.frag_title_ring_saatleri);
                urlAddress= "http://www.melvetix.edu.tr/mobile/servis_programi";
                _arelLogo.setVisibility(View.GONE);
                _notification_icon.setVisibility(View.GONE);
                _pageTitle.setVisibility(View.VISIBLE);
                _datePickerButton.setVisibility(View.GONE);
                 canNavigate = true;
                break;
            case R.id.id_yemek_menusu:
                new SocketService(this, getApplicationContext()).UserAction(SocketService.Action_Clicked_Yemekler);
                fragmentClass = WebViewFragment.class;
                this._pageTitle.setText(R.string.frag_title_yemek_menusu);
                urlAddress= "http://www.melvetix.edu.tr/mobile/yemek";
                _arelLogo.setVisibility(View.GONE);
                _notification_icon.setVisibility(View.GONE);
                _pageTitle.setVisibility(View.VISIBLE);
                _datePickerButton.setVisibility(View.GONE);
                 canNavigate = true;
                break;
            case R.id.id_haberler:
                new SocketService(this, getApplicationContext()).UserAction(SocketService.Action_Clicked_Haberler);
                fragmentClass = WebViewFragment.class;
                this._pageTitle.setText(R.string.frag_title_haberler);
                urlAddress= "http://www.melvetix.edu.tr/mobile/haberler";
                _arelLogo.setVisibility(View.GONE);
                _notification_icon.setVisibility(View.GONE);
                _pageTitle.setVisibility(View.VISIBLE);
                _datePickerButton.setVisibility(View.GONE);
                 canNavigate = true;
                break;




            case R.id.id_harita:
                new SocketService(this, getApplicationContext()).UserAction(SocketService.Action_Clicked_Haritalar);
                fragmentClass = HaritaFragment.class;
                this._pageTitle.setText(R.string.frag_title_harita);
                _arelLogo.setVisibility(View.GONE);
                _notification_icon.setVisibility(View.GONE);
                _pageTitle.setVisibility(View.VISIBLE);
                _datePickerButton.setVisibility(View.GONE);
                 canNavigate = true;
                break;
            // Logged in, the student number is appended as the ONO query value; logged out, the
            // plain page opens and nextTitle is filled, but canNavigate is still set, so no login
            // is asked for.
            case R.id.id_arelkart:
                new SocketService(this, getApplicationContext()).UserAction(SocketService.Action_Clicked_Duyurular);
                fragmentClass = WebViewFragment.class;
                this._pageTitle.setText(R.string.nav_arelkart);
                if(this._sessionManager.isLoggedIn()) {

                    urlAddress = "https://arelkart.melvetix.edu.tr/LoadRemain.php?ONO=" + this._sessionManager.getLoginData().getOgrenciNo();
                }else{
                    nextTitle=getString(R.string.nav_arelkart);
                    urlAddress= "https://arelkart.melvetix.edu.tr/LoadRemain.php";
                }
                Log.e("url",urlAddress);
                _arelLogo.setVisibility(View.GONE);
                _notification_icon.setVisibility(View.GONE);
                _pageTitle.setVisibility(View.VISIBLE);
                _datePickerButton.setVisibility(View.GONE);
                 canNavigate = true;
                break;


            // Gated row: logged in it reports the tap and navigates; logged out it only records
            // the title for use after login.
            case R.id.id_derslerim:
                fragmentClass = DerslerimFragment.class;
                if(this._sessionManager.isLoggedIn()) {

                    new SocketService(this, getApplicationContext()).UserAction(SocketService.Action_Clicked_Ogrenci_Dersler);
                    this._pageTitle.setText(R.string.frag_title_derslerim);
                    _arelLogo.setVisibility(View.GONE);
                    _notification_icon.setVisibility(View.GONE);
                    _pageTitle.setVisibility(View.VISIBLE);
                    _datePickerButton.setVisibility(View.GONE);
                    canNavigate = true;
                } else {
                    nextTitle=getString(R.string.frag_title_derslerim);
                }
                break;
            case R.id.id_notlarim:
                fragmentClass = NotlarimFragment.class;
                if(this._sessionManager.isLoggedIn()) {
                    new SocketService(this, getApplicationContext()).UserAction(SocketService.Action_Clicked_Ogrenci_Notlar);
                    this._pageTitle.setText(R.string.frag_title_notlarim);
                    _arelLogo.setVisibility(View.GONE);
                    _notification_icon.setVisibility(View.GONE);
                    _pageTitle.setVisibility(View.VISIBLE);
                    _datePickerButton.setVisibility(View.GONE);
                    canNavigate = true;
                }else{
                    nextTitle=getString(R.string.frag_title_notlarim);
                }
                break;
            case R.id.id_devamsizlik:
                fragmentClass = DevamsizlikFragment.class;
                if(this._sessionManager.isLoggedIn()) {
                    new SocketService(this, getApplicationContext()).UserAction(SocketService.Action_Clicked_Ogrenci_Devamsizlik);
                    this._pageTitle.setText(R.string.frag_title_devamsizlik);
                    _arelLogo.setVisibility(View.GONE);
                    _notification_icon.setVisibility(View.GONE);
                    _pageTitle.setVisibility(View.VISIBLE);
                    _datePickerButton.setVisibility(View.GONE);
                    canNavigate = true;
                }else{
                    nextTitle=getString(R.string.frag_title_devamsizlik);
                }
                break;

            case R.id.id_sinav_takvimim:
                fragmentClass = SinavTakvimimFragment.class;
                if(this._sessionManager.isLoggedIn()) {
                    new SocketService(this, getApplicationContext()).UserAction(SocketService.Action_Clicked_Ogrenci_Sinav_Takvimi);
                    this._pageTitle.setText(R.string.frag_title_sinav_takvimim);
                    _arelLogo.setVisibility(View.GONE);
                    _notification_icon.setVisibility(View.GONE);
                    _pageTitle.setVisibility(View.VISIBLE);
                    _datePickerButton.setVisibility(View.GONE);
                    canNavigate = true;
                }else{
                    nextTitle=getString(R.string.frag_title_sinav_takvimim);
                }
                break;
            case R.id.id_ders_programim:

                fragmentClass = DersProgramimFragment.class;
                if(this._sessionManager.isLoggedIn()) {
                    new SocketService(this, getApplicationContext()).UserAction(SocketService.Action_Clicked_Ogrenci_DersProgrami);
                    this._pageTitle.setText(R.string.frag_title_ders_programim);
                    _arelLogo.setVisibility(View.GONE);
                    _notification_icon.setVisibility(View.GONE);
                    _pageTitle.setVisibility(View.VISIBLE);
                    _datePickerButton.setVisibility(View.GONE);
                    canNavigate = true;

                }else{
                    nextTitle=getString(R.string.frag_title_ders_programim);
                }
                break;
            case R.id.id_danismanim:
                fragmentClass = DanismanimFragment.class;
                if(this._sessionManager.isLoggedIn()) {
                    new SocketService(this, getApplicationContext()).UserAction(SocketService.Action_Clicked_Ogrenci_Danismanim);
                    this._pageTitle.setText(R.string.frag_title_danismanim);
                    _arelLogo.setVisibility(View.GONE);
                    _notification_icon.setVisibility(View.GONE);
                    _pageTitle.setVisibility(View.VISIBLE);
                    _datePickerButton.setVisibility(View.GONE);
                    canNavigate = true;
                }else{
                    nextTitle=getString(R.string.frag_title_danismanim);
                }
                break;
            // Not gated; it uses the static getContext, which holds the application context set in
            // onCreate.
            case R.id.id_feedback:
                new SocketService(this, this.getContext()).UserAction(SocketService.Action_Clicked_Geri_Bildirim);
                fragmentClass = FeedBackFragment.class;
                this._pageTitle.setText(R.string.frag_title_feedback);
                _arelLogo.setVisibility(View.GONE);
                _notification_icon.setVisibility(View.GONE);
                _pageTitle.setVisibility(View.VISIBLE);
                _datePickerButton.setVisibility(View.GONE);
                canNavigate = true;
                break;

            case R.id.id_bildirimGonder:
                fragmentClass = BildirimGonder.class;
                if(this._sessionManager.isLoggedIn()) {
                    new SocketService(this, getApplicationContext()).UserAction(SocketService.Action_Clicked_Bildirim_Gonder);
                    this._pageTitle.setText(R.string.frag_title_bildirimGonder);
                    _arelLogo.setVisibility(View.GONE);
                    _notification_icon.setVisibility(View.GONE);
                    _pageTitle.setVisibility(View.VISIBLE);
                    _datePickerButton.setVisibility(View.GONE);
                    canNavigate = true;
                }else{
                    nextTitle=getString(R.string.frag_title_bildirimGonder);
                }
                break;
            // Sets opensActivity in every case, so the fragment path is skipped. Logged in,
            // NotificationListFragment is started as an activity here; logged out, the code after
            // the switch asks for a login with MainPageFragment as nextScreen.
            case R.id.id_bildirimler:

                fragmentClass = MainPageFragment.class;
                if(this._sessionManager.isLoggedIn()) {
                    new SocketService(this, getApplicationContext()).UserAction(SocketService.Action_Clicked_Bildirimler);
                    this._pageTitle.setText(R.string.frag_title_bildirimler);
                    _arelLogo.setVisibility(View.GONE);
                    _notification_icon.setVisibility(View.GONE);
                    _pageTitle.setVisibility(View.VISIBLE);
                    _datePickerButton.setVisibility(View.GONE);
                    canNavigate = true;
                    Intent intentNotification  = new Intent(this, NotificationListFragment.class);
                    intentNotification.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intentNotification);
                    overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);

                }else{
                    nextTitle=getString(R.string.frag_title_bildirimler);
                }
                opensActivity = true;
                break;



            // Any id without its own case reports a main page action and shows the main page with
            // the logo and icon visible.
            default:
                new SocketService(this, getApplicationContext()).UserAction(SocketService.Action_Clicked_Anasayfa);
                fragmentClass = MainPageFragment.class;
                _arelLogo.setVisibility(View.VISIBLE);
                _notification_icon.setVisibility(View.VISIBLE);
                _pageTitle.setVisibility(View.GONE);
                _datePickerButton.setVisibility(View.GONE);
                 canNavigate = true;
                break;
        }


        // Only a logged-out user needs handling here, since the logged-in case already started its
        // activity inside the switch.
        if(opensActivity) {
             if(this._sessionManager.isLoggedIn()==false) {
                 Intent loginIntent = new Intent(this, LoginActivity.class);
                 loginIntent.putExtra("nextScreen", MainPageFragment.class);
                 startActivityForResult(loginIntent, SessionManager.LOGIN_REQUEST);
             }

        } else {
            // Every case sets fragmentClass, so reflection only needs a public no-argument
            // constructor; if it throws, the trace is printed and currentFragment stays null.
            try {
                if (urlAddress == null)
                    currentFragment = (Fragment) fragmentClass.newInstance();
                else
                    currentFragment = WebViewFragment.newInstance(urlAddress);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // canNavigate is false only for gated rows tapped while logged out; then the row's
            // fragment class goes to LoginActivity as nextScreen instead of being shown.
            if (canNavigate) {
                navigateToFragment(currentFragment);
            } else {
                Intent loginIntent = new Intent(this, LoginActivity.class);
                loginIntent.putExtra("nextScreen", fragmentClass);
                startActivityForResult(loginIntent, SessionManager.LOGIN_REQUEST);
            }
        }

    }

    /**
     * Replaces the container's fragment, pauses the calling thread for 100 ms, then executes
     * pending transactions so the new page is attached before the drawer closes.
     */
    private void navigateToFragment (Fragment targetFragment) {
        FragmentManager t_fragmentManager = getSupportFragmentManager();

        t_fragmentManager.beginTransaction().replace(R.id.container_view, targetFragment).commit();

        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        t_fragmentManager.executePendingTransactions();
        this._drawer.closeDrawer(GravityCompat.START);
    }

    /**
     * Handles only a successful LOGIN_REQUEST; the result intent must carry the "nextScreen"
     * Class. A support Fragment subclass is built and shown with nextTitle as its title; an
     * Activity subclass is started; any other class is ignored.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == SessionManager.LOGIN_REQUEST && resultCode == RESULT_OK) {
            Class targetClass = (Class) intent.getExtras().get("nextScreen");
            if (Fragment.class.isAssignableFrom(targetClass)) {
                Fragment targetFragment = null;
                try {
                    targetFragment = (Fragment) targetClass.newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e2) {
                    e2.printStackTrace();
                }


                    this._pageTitle.setText(nextTitle);

                 navigateToFragment(targetFragment);
                return;
            }
            if (Activity.class.isAssignableFrom(targetClass)) {
                startActivity(new Intent(this, targetClass));
            }
        }
    }

    /**
     * Lazily builds the shared Retrofit service with a body-level logging interceptor, the RxJava
     * call adapter and the Gson converter; later calls return the same instance from the static
     * field.
     */
    public static synchronized ArelService getService () {
        ArelService service;
        synchronized (MainActivity.class) {
            if (_service == null) {
                HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
                logging.setLevel(HttpLoggingInterceptor.Level.BODY);
                OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
                httpClient.addInterceptor(logging);
                _service = new Retrofit.Builder().baseUrl(BASE_URL).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).addConverterFactory(GsonConverterFactory.create()).client(httpClient.build()).build().create(ArelService.class);
            }
            service = _service;
        }
        return service;
    }


    /**
     * Socket callbacks are posted to the UI thread with runOnUiThread before touching views.
     * args[0] must be a JSONObject; Gson maps it to FeedbackMessageInfoData, whose message text is
     * shown in a snackbar.
     */
    private Emitter.Listener onNewMessageControl =new Emitter.Listener() {
        @Override
        public void call(final Object... args) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("Deneme","Control");
                    JSONObject data=(JSONObject) args[0];
                    FeedbackMessageInfoData feedbackMessage = new Gson().fromJson(data.toString(), FeedbackMessageInfoData.class);

                    // Tapping the snackbar opens Activity_normal_default with extras naming the
                    // fragment class, its layout, title, page name and back page; REORDER_TO_FRONT
                    // brings an existing instance forward instead of creating another.
                    View.OnClickListener myOnClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            Intent nextScreen = new Intent(getApplicationContext(), tr.edu.melvetix.Activity_normal_default.class);
                            nextScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            nextScreen.putExtra("class", FeedBackAllFragment.class.getCanonicalName());
                            nextScreen.putExtra("PageContentLayout", R.layout.fragment_feedback_all);
                            nextScreen.putExtra("PageTitle", "Geri Bildirimlerim");
                            nextScreen.putExtra("PageName", "FullFeedbackPage");
                            nextScreen.putExtra("BackPage", "None");

                            MainActivity.this.startActivity(nextScreen);
                        }
                    };


                    Utils.snackbar_custom(feedbackMessage.getFeedbackMessageMessage(),myOnClickListener);

                }
            });
        }
    };

    /**
     * Sends the platform, the fixed version "1.0.3" and the OneSignal user id, then compares the
     * server's version name with "1.0.3". Any difference, not only a higher number, opens the
     * update dialog: "1.0.4" shows it, "1.0.3" only logs. A null body does nothing.
     */
    private void versionControl() {

        String getOneSignalPlayer = OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId();
        String version_name = "1.0.3";
        Log.e("Errror", "versionControl " + version_name);
        APIProvider.getService();
        tr.edu.melvetix.service.ArelService.getService().versionControl("android", version_name, getOneSignalPlayer).enqueue(new Callback<VersionResponse>() {
            public void onResponse(Call<VersionResponse> call, Response<VersionResponse> response) {
                if (response.body() != null) {
                    VersionResponse versionResponse = response.body();

                    String newVersion = versionResponse.getVersionName();
                    if (!"1.0.3".equals(newVersion)) {
                        String newVerionInfo = versionResponse.getVersionInfo();
                        Log.e("Errror", "YENI SURUM " + version_name);
                        ContextThemeWrapper ctw = new ContextThemeWrapper(MainActivity.this, R.style.NotificationFBtn);
                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        };
                        View view = MainActivity.this.getLayoutInflater().inflate(R.layout.dialog_version, null);
                        // A title-less dialog with a transparent background that holds a WebView
                        // for the update notes and two buttons; the progress bar is shown until
                        // the page finishes loading.
                        final Dialog dialog2 = new Dialog(MainActivity.this, R.style.Theme_Dialog);
                        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog2.setContentView(view);
                        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog2.show();
                        final WebView myWebView = (WebView) dialog2.findViewById(R.id.TestWebview);
                        final ProgressBar new_ProgressBar = (ProgressBar) dialog2.findViewById(R.id.new_ProgressBar);
                        final LinearLayout new_buttons_layer = (LinearLayout) dialog2.findViewById(R.id.new_buttons_layer);
                        Button new_UpdateButton = (Button) dialog2.findViewById(R.id.Update_Button);
                        Button new_UpdateLaterButton = (Button) dialog2.findViewById(R.id.Update_Later_Button);
                        new_UpdateButton.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                dialog2.cancel();
                                String appPackageName = MainActivity.this.getPackageName();
                                Intent intent;
                                try {
                                    intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + appPackageName));
                                    MainActivity.this.startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    intent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                                    MainActivity.this.startActivity(intent);
                                }
                            }
                        });
                        // Dismisses the dialog without any other action.
                        new_UpdateLaterButton.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                dialog2.dismiss();
                            }
                        });
                        new_ProgressBar.setVisibility(View.VISIBLE);

                        String mimeType = "text/html";
                        String encoding = "utf-8";
                        // The page shows the new version name and the server's version info as
                        // HTML, using a stylesheet and font from the app assets and scripts from
                        // public CDNs.
                        String summary = ("<html>\n" +
                                "<head lang=\"tr\">\n" +
                                "<meta charset=\"utf-8\">\n" +
                                "  <meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">\n" +
                                "  <link rel=\"stylesheet\" href=\"file:///android_asset/fonts/bootstrap.min.css\">\n" +
                                "  <script src=\"https://ajax.googleapis.com/ajax/libs/jquery/3.2.0/jquery.min.js\"></script>\n" +
                                "  <script src=\"https://maxcdn.bootstrapcdn.com/bootstrap/3.3.7/js/bootstrap.min.js\"></script>" +
                                "<style type=\"text/css\">\n" +
                                "@font-face {\n" +
                                "    font-family: MyFont;\n" +
                                "    src: url(\"file:///android_asset/fonts/HelveticaNeueLTPro-Lt.otf\")\n" +
                                "}\n" +
                                "body {\n" +
                                "    background-color: transparent;\n" +
                                "    font-family: MyFont;\n" +
                                "    font-size: medium;\n" +
                                "    margin-top: 15px !important;\n" +
                                "    margin-bottom: 15px !important;\n" +
                                "}\n" +
                                "img {\n" +
                                "    height: auto;\n" +
                                "  width: 100%;\n" +
                                "}\n" +
                                "</style>\n" +
                                "</head>\n" +
                                "<body class=\"container-fluid\">" +
                                "<div class='row'>" +
                                "<div class='col-md-12'>\n" +
                                "<p align=\"center\" style=\" font-size:20px\">Arel Üniversitesi Mobil'in (" + newVersion + ") Güncellemesi Çıkmıştır.</p>" +

                                "<div>" + newVerionInfo + "</div>" +

                                "</div>" +
                                "</div>" +
                                "</body>\n" +
                                "</html>");
                        // File access lets the page load the stylesheet and font from the assets
                        // folder; JavaScript and DOM storage let the CDN scripts run.
                        myWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                        myWebView.getSettings().setAllowFileAccess(true);
                        myWebView.getSettings().setDomStorageEnabled(true);
                        myWebView.getSettings().setJavaScriptEnabled(true);

                        // Loaded with a null base URL and the mime type and encoding set above.
                        myWebView.loadDataWithBaseURL(null, summary, mimeType, encoding, null);
                        // When loading finishes the progress bar is hidden and the WebView and
                        // buttons are shown, so the buttons do not appear before the notes.
                        myWebView.setWebViewClient(new WebViewClient() {
                            public void onPageFinished(WebView view, String url) {
                                new_ProgressBar.setVisibility(View.GONE);
                                myWebView.setVisibility(View.VISIBLE);
                                new_buttons_layer.setVisibility(View.VISIBLE);
                            }
                        });
                        dialog2.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog) {
                            }
                        });
                        return;
                    }
                    Log.e("Errror", "Zaten Aynı Sürüm" + version_name);
                }
            }

            // Network or parse failures only show a long toast with the error's text; no dialog is
            // shown.
            public void onFailure(Call<VersionResponse> call, Throwable t) {
                Toast.makeText(MainActivity.this.getApplicationContext(), "HATA" + t, Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Returns the application context stored by the latest onCreate; it is null until the first
     * instance is created.
     */
    public static Context getContext() {
        return mContext;
    }
    /**
     * Returns the window of the most recently created instance, which may belong to an activity
     * that is already destroyed.
     */
    public static Window getmWindow()
    {
        return mWindow;
    }
}
