/*
 * Shows a crash report passed in the "error" extra and sends it, with device details, to the
 * server. onCreate installs ExceptionHandler as the default handler and fills the text view. It
 * then wires the close button and works out the connection type into the Connection field before
 * starting Task1. Task1 reads that field in the background and calls Error_Handler_add. That
 * method enqueues a Retrofit error_handler request carrying the OneSignal user ID, device model,
 * OS release, screen size, a fixed app version and the signed-in user number.
 */
package tr.edu.melvetix.exeptionTest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.onesignal.OneSignal;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tr.edu.melvetix.R;
import tr.edu.melvetix.entity.Infob;
import tr.edu.melvetix.service.APIProvider;
import tr.edu.melvetix.service.ArelService;
import tr.edu.melvetix.util.SessionManager;

public class AnotherActivity extends Activity {

    TextView error;
    Button close_btn;
    String Connection="none";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every uncaught exception in the process from here on goes to a new ExceptionHandler
        // holding this activity, replacing whatever default handler was set before.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));

        setContentView(R.layout.activity_a_exeption);
        error = (TextView)findViewById(R.id.error);

        Intent intent = getIntent();
        String stack = intent.getStringExtra("error");

        error.setText(stack);
        close_btn=(Button)findViewById(R.id.close_btn);
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Ends the whole app process rather than just finishing this activity; System.exit
                // with status 10 follows as a second way out.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(10);
            }
        });

        Context context = getApplicationContext();
        ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        boolean wifiCon = false;
        boolean mobileCon = false;
        // Older SDKs are reported as having no connection
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Network[] networks = connManager.getAllNetworks();
            NetworkInfo networkInfo;
            for (Network network : networks) {
                networkInfo = connManager.getNetworkInfo(network);
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
                    wifiCon |= networkInfo.isConnected();
                if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
                    mobileCon |= networkInfo.isConnected();
            }
        }
        // Wi-Fi wins when both kinds are connected; with neither, or on SDKs before Lollipop, the
        // value is the text "null".
        if (wifiCon)
            Connection= "WIFI";
        else if (mobileCon)
            Connection= "MOBILE";
        else
            Connection= "null";


        // Started last so the background call reads the final Connection value, not the initial
        // "none".
        Task1 task=new Task1();
        task.execute();

    }
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
    public void Error_Handler_add(String platform, String model, String version,String connection,String screenWidth,
                            String screenHeight, String AppVersion, String error_data){
        APIProvider.getService();
        // Stays the text "null" when the session lookup throws, for example with no login data;
        // the exception is dropped.
        String UserNo="null";
        try {
            UserNo=SessionManager.getSessionManager(getApplicationContext()).getLoginData().getKullaniciID();
        }catch (Exception e){

        }
        ArelService arelService = ArelService.getService();

            // enqueue returns at once and the callback runs later; success is only logged when a
            // body is present and isInfo is true, and failures are ignored.
            arelService.error_handler(OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId(),
                    platform, model, version,connection,screenWidth,screenHeight,
                    AppVersion,UserNo, error_data)
                    .enqueue(new Callback<Infob>() {
                        @Override
                        public void onResponse(Call<Infob> call, Response<Infob> response) {
                            if (response.body() != null) {
                                if (response.body().isInfo()) {
                                    Log.e("Error","Error Gönderimi Başarılı");

                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<Infob> call, Throwable t) {

                        }
                    });

    }
    class Task1 extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            // Each value is turned into text by concatenation, so a missing "error" extra is sent
            // as "null"; the app version is fixed at 1.0.3.
            Error_Handler_add("android",""+ Build.MODEL,""+Build.VERSION.RELEASE,
                    ""+Connection,""+getScreenWidth(),
                    ""+getScreenHeight(),"1.0.3",""+getIntent().getStringExtra("error"));
            return null;
        }
    }
}
