/*
 * Collects a student number and password, logs in through the service, and on success returns
 * RESULT_OK to the caller. The caller passes a Class in the "nextScreen" extra, which is only
 * carried through and put back into the result intent. Login is a two-step chain. The login
 * response is stored in SessionManager, then a year-and-term call stores that data and calls
 * registerPNCourses before the activity finishes. One loading dialog stays up across both calls
 * and is dismissed on each outcome. A rejected login or an error in either call shows the same
 * failure toast.
 */
package tr.edu.melvetix;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.Locale;
import java.util.UUID;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import tr.edu.melvetix.entity.LoginResponse;
import tr.edu.melvetix.entity.YilDonemResponse;
import tr.edu.melvetix.service.APIProvider;
import tr.edu.melvetix.service.rest.ArelEnums;
import tr.edu.melvetix.service.rest.ArelService;
import tr.edu.melvetix.util.SessionManager;
import tr.edu.melvetix.util.Utils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class LoginActivity extends AppCompatActivity {
	
	
	
	private ImageView _loginButton;
	private EditText _ogrenciNo;
	private EditText _sifre;
	private TextView _sifremiUnuttum;
	private TextView _loginInfo;


	private ProgressDialog _loadingDialog;
	private SessionManager _sessionManager;
	@Override
	protected void attachBaseContext(Context newBase) {
		// Wrapping the base context lets Calligraphy apply its custom fonts to this screen.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		Bundle extras = getIntent().getExtras();
		// The intent must carry extras. The value is final so the click and response callbacks
		// below can capture it.
		final Class nextScreen =  (Class) extras.get("nextScreen");


		// The session manager is obtained with the application context, not the activity.
		_sessionManager = SessionManager.getSessionManager(getApplicationContext());

		_loginButton = (ImageView) findViewById(R.id.loginButton);
		_ogrenciNo = (EditText)findViewById(R.id.ogrenci_no);
		_sifre = (EditText)findViewById(R.id.sifre);
		_sifremiUnuttum = (TextView) findViewById(R.id.sifremiUnuttum);
		_loginInfo = (TextView) findViewById(R.id.login_info);
		_loginInfo.setText(Html.fromHtml("<b>Bilgilendirme</b> <br><br> " +
				" Öğrenci Bilgi Sistemine (sis.university.example) Giriş için kullanmış olduğunuz Kullanıcı Adı ve Şifre" +
				" ile giriş yapabilirsiniz. <br><br> <b> Örnek Kullanıcı Adı: o123456789 </b>"));


		// The forgot-password link only shows a message dialog, and its single button just closes
		// it.
		_sifremiUnuttum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(LoginActivity.this);
				alertDialog.setMessage(R.string.login_sifremi_unuttum_dialog);
				alertDialog.setNeutralButton(R.string.dialog_tamam, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {}
                });
				alertDialog.show();
			}
		});


		
		// On a fresh start the screen slides up from the bottom while the screen below it stays
		// still.
		if (savedInstanceState == null) overridePendingTransition(R.anim.anim_slide_in_bottom, R.anim.no_anim);


        /* Colored StatusBar */
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // Android 4.4+
            final Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) window.setStatusBarColor(getResources().getColor(R.color.arel_blue));
        }



		// One dialog is created here and reused by every login attempt.
		_loadingDialog = Utils.getLoadingDialog(this);
		_loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

                if ("".equals(_ogrenciNo.getText().toString()) || "".equals(_sifre.getText().toString())) {
                    // Both fields are required; nothing is sent when one is empty.
                } else {
                    String language = "tr-TR";
                    if (Locale.getDefault().getLanguage().toLowerCase() == "tr") language = "tr-TR";
                    // A new random UUID is sent as the device token on each attempt.
                    final String deviceToken = UUID.randomUUID().toString();
                    _loadingDialog.show();


                    final ArelService service = APIProvider.getService();
                    // The credentials are read from the fields at click time. The platform code
                    // comes from ArelEnums.
                    service.login(_ogrenciNo.getText().toString(), _sifre.getText().toString(), ArelEnums.Platform.Android.getCode(), deviceToken, language)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<LoginResponse>() {
                                @Override
                                public void call(final LoginResponse loginResponse) {
                                    // The login data is stored before the year and term are
                                    // requested. If that request fails, logout in its error
                                    // handler clears it again.
                                    if (loginResponse.getAuthenticated()) {
                                        _sessionManager.setLoginData(loginResponse);
                                        GetYilDonem(loginResponse, service);

                                    } else {
                                        _loadingDialog.dismiss();
                                        Utils.getToast(LoginActivity.this, getString(R.string.login_failed)).show();
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    _loadingDialog.dismiss();
                                    Utils.getToast(LoginActivity.this, getString(R.string.login_failed)).show();
                                }
                            });
                }
			}

            // Second step of the chain: requests the year and term list using the new user ID and
            // session number.
            private void GetYilDonem(LoginResponse loginResponse, ArelService service) {
                service.getYilDonem(loginResponse.getKullaniciID(), loginResponse.getOturumNo())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<YilDonemResponse[]>() {
                    @Override
                    public void call(YilDonemResponse[] yilDonemResponses) {

                        // Each returned entry is logged as JSON.
                        for (YilDonemResponse y : yilDonemResponses) Log.e("DERS_ME_DONEM", new Gson().toJson(y));

                        _sessionManager.setYilDonemData(yilDonemResponses);

                        // registerPNCourses runs only after the year and term data are stored.
                        _sessionManager.registerPNCourses();
                        _loadingDialog.dismiss();
                        Intent result = new Intent();
                        // The Class received at start is handed back unchanged with the result.
                        result.putExtra("nextScreen", nextScreen);
                        setResult(RESULT_OK, result);
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The login data stored above is taken back, so the user is not left
                        // logged in without a year and term.
                        _sessionManager.logout();
                        _loadingDialog.dismiss();
                        Utils.getToast(LoginActivity.this, getString(R.string.login_failed)).show();
                    }
                });
            }
        });
	}


	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Closing slides the screen out through the top, the reverse of the slide-in from the
		// bottom.
		overridePendingTransition(R.anim.no_anim, R.anim.anim_slide_out_top);
	}
	
	
	/**
	 * Eğer yazma moduna geçilmek isteniyorsa bu metot çağrılır.
	 * @param v Hangi View'a odaklanılacağını seçmemizi sağlar. 
	 */
	private void showInputMethod(View v) {
	    // "input_method" is the value of Context.INPUT_METHOD_SERVICE. A null manager is skipped.
	    InputMethodManager inputMethodManager = (InputMethodManager)this.getSystemService("input_method");
	    if (inputMethodManager != null) inputMethodManager.showSoftInput(v, 0);
    }
}
