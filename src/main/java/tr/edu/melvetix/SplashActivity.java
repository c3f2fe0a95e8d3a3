/*
 * Launch screen that sets up crash reporting, a background service and a socket connection, wakes
 * and unlocks the device, plays a frame animation, and then moves on to MainActivity. onCreate
 * does the setup and calls StartApp. If a connection exists, StartApp waits for the total
 * animation length before opening MainActivity; otherwise it shows a retry dialog that reruns the
 * check. When connected it also registers this activity as a OneSignal subscription observer, and
 * onOSSubscriptionChanged sends the new user id and push token to FirstLauncher. The keyguard lock
 * and wake lock taken in onCreate are released in onDestroy.
 */
package tr.edu.melvetix;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import com.onesignal.OSPermissionSubscriptionState;
import com.onesignal.OSSubscriptionObserver;
import com.onesignal.OSSubscriptionStateChanges;
import com.onesignal.OneSignal;

import io.fabric.sdk.android.Fabric;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tr.edu.melvetix.service.ArelService;
import tr.edu.melvetix.service.InternetConnectionControl;
import tr.edu.melvetix.service.ServiceExample;
import tr.edu.melvetix.service.SocketService;
import tr.edu.melvetix.util.SessionManager;

public class SplashActivity extends Activity implements OSSubscriptionObserver {

	private AnimationDrawable animation;
	private SocketService socketService;
	private ImageView img;
	private SessionManager _sessionManager;
	private KeyguardLock keyguardLock;
	private WakeLock wakeLock;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Fabric.with(this, new Crashlytics());
		// Installs ExceptionHandler as the process-wide default for uncaught exceptions, after
		// Fabric has been set up.
		Thread.setDefaultUncaughtExceptionHandler(new tr.edu.melvetix.exeptionTest.ExceptionHandler(this));

		Intent serviceIntent = new Intent(getApplicationContext(),
				ServiceExample.class);
		startService(serviceIntent);

		// Disables the keyguard and acquires a full wake lock that also turns the screen on;
		// onDestroy undoes both and needs these fields set.
		KeyguardManager myKM = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		keyguardLock = myKM.newKeyguardLock("MyKeyguardLock");
		keyguardLock.disableKeyguard();
		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(
				PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
						| PowerManager.ON_AFTER_RELEASE, "MyWakeLock");
		wakeLock.acquire();

		// Connects the socket and reports the application-open action straight away.
		socketService = new SocketService(this, getApplicationContext());
		socketService.Connect();

		socketService.UserAction(SocketService.Action_Open_Application);
		// Both branches go fullscreen. From Jelly Bean on, the title bar is also removed, which
		// requestWindowFeature requires to happen before setContentView.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			this.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		setContentView(R.layout.splash);

		_sessionManager = SessionManager
				.getSessionManager(getApplicationContext());
		_sessionManager.registerPNCourses();

		img = (ImageView) findViewById(R.id.splashImg);
		// Starts the spin animation drawable; StartApp reads its frame durations.
		img.setImageResource(R.drawable.spin_animation);
		animation = (AnimationDrawable) img.getDrawable();
		animation.start();

		StartApp();
	}

	private void StartApp() {

		// The delay is the sum of all frame durations, e.g. 10 frames of 100 ms give 1000 ms.
		long time = 0L;
		for (int i = 0; i < animation.getNumberOfFrames(); i++) {
			time += animation.getDuration(i);
		}

		Timer timer = new Timer();
		final InternetConnectionControl icc = new InternetConnectionControl(
				getApplication().getBaseContext());

		if (icc.isConnected()) {
			OneSignal.addSubscriptionObserver(this);
			// The task runs on the Timer's own thread after the delay. It clears the top of the
			// stack and finishes the splash so the splash does not stay on the back stack.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					animation.stop();
					Intent intent = new Intent(SplashActivity.this,
							MainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
			}, time);
		} else {
			// Without a connection, the timer only stops the animation on schedule, while the
			// dialog below is shown at once.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					animation.stop();
				}
			}, time);

			Log.d("Error", "İnternet Bağlatınız YOK!");

			DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						// Retry checks again. When connected, MainActivity opens immediately with
						// no delay; otherwise StartApp runs again, which restarts the timer and
						// shows a new dialog.
						if (icc.isConnected()) {
							Intent intent = new Intent(SplashActivity.this,
									MainActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							finish();
						} else {
							StartApp();
						}
						break;

					case DialogInterface.BUTTON_NEGATIVE:
						// Exit only finishes the splash.
						finish();

						break;
					}
				}
			};

			ContextThemeWrapper ctw = new ContextThemeWrapper(this,
					R.style.NotificationFBtn);
			AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
			// setCanceledOnTouchOutside(false) stops a tap outside the dialog from dismissing it.
			builder.setMessage("İnternet Bağlatınız yok Lütfen Internet Bağlatınızı Kontrol Edip Tekrar Bağlanınız.")
					.setPositiveButton("Tekrar Bağlan... ", dialogClickListener)
					.setNegativeButton("Çıkış", dialogClickListener).show()
					.setCanceledOnTouchOutside(false);

		}

	}

	@Override
	protected void onDestroy() {
		// Releases what onCreate acquired: the keyguard first, then the wake lock.
		keyguardLock.reenableKeyguard();
		wakeLock.release();
		super.onDestroy();
	}

	private void cleanUpAnimation() {
		for (int i = 0; i < animation.getNumberOfFrames(); i++) {
			Drawable frame = animation.getFrame(i);
			if (frame instanceof BitmapDrawable) {
				((BitmapDrawable) frame).getBitmap().recycle();
			}
			frame.setCallback(null);
		}
		animation.setCallback(null);
	}

	@Override
	public void onOSSubscriptionChanged(OSSubscriptionStateChanges stateChanges) {

		// User id and push token are read from the new (to) side of the state change.
		String userId = stateChanges.getTo().getUserId();
		String device_push_token = stateChanges.getTo().getPushToken();

		OSPermissionSubscriptionState status = OneSignal
				.getPermissionSubscriptionState();
		Boolean isPushNotificationsEnabled = status.getPermissionStatus().getEnabled();
		boolean isSubscribed = status.getSubscriptionStatus()
				.getSubscribed();
		boolean userSubscriptionSetting = status.getSubscriptionStatus()
				.getUserSubscriptionSetting();

		try {
			// The response body is read only when it is non-null, and request failures are logged.
			// Exceptions thrown while building or enqueuing the call are caught, so the log line
			// below still runs.
			Call<String> call = ArelService.getService().FirstLauncher(
					userId, device_push_token);
			call.enqueue(new Callback<String>() {
				@Override
				public void onResponse(Call<String> call,
						Response<String> response) {
					String firstLauncherResponse = null;
					if (response.body() != null) {
						firstLauncherResponse = response.body();

					}

				}

				@Override
				public void onFailure(Call<String> call, Throwable t) {
					Log.v("error_Ret", "" + t.getMessage());
				}
			});
		} catch (Exception e) {

		}

		Log.i("Debug", "onOSPermissionChanged: " + stateChanges);

	}
}
