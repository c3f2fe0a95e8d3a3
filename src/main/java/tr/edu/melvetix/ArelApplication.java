/*
 * Sets up process-wide services when the application starts: Calligraphy's default font and
 * OneSignal push notifications with two handlers. The opened handler reads the notification's
 * additional data, reports the notification id through ArelServiceMain, and routes on its Type
 * value to a notification screen, a web page in Activity_normal_default, a MainActivity page, or
 * the feedback list. The received handler logs the payload fields and reports delivery through
 * setNotificaitonStatus, which sends a Retrofit log call tagged with the device's OneSignal user
 * id.
 */
package tr.edu.melvetix;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tr.edu.melvetix.entity.Infob;
import tr.edu.melvetix.entity.NotificationResponse;
import tr.edu.melvetix.fragment.FeedBackAllFragment;
import tr.edu.melvetix.fragment.NotificationFragmnet;
import tr.edu.melvetix.fragment.WebViewFragment;
import tr.edu.melvetix.service.APIProvider;
import tr.edu.melvetix.service.ArelService;
import tr.edu.melvetix.service.rest.ArelServiceMain;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class ArelApplication extends Application {

    /**
     * Tag for the Log.e call that dumps the data of an opened notification.
     */
    private String TAG = ArelApplication.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        // Registers the default font and the attribute that can override it for a single view;
        // activities apply it by wrapping their base context, as Activity_normal_default does.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/HelveticaNeueLTPro-Lt.otf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        // Notifications that arrive while the app is in the foreground are still shown as system
        // notifications, and the device is unsubscribed when the user turns notifications off.
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new ExampleNotificationOpenedHandler())
                .setNotificationReceivedHandler(new ExampleNotificationReceivedHandler())
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();

    }



    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs in attachBaseContext, before onCreate, so that classes in
        // secondary dex files can be loaded during the rest of startup.
        MultiDex.install(this);
    }

    class ExampleNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {

        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            JSONObject data = result.notification.payload.additionalData;
            String notificationID = result.notification.payload.notificationID;
            // A notification without additional data is neither routed nor reported as opened.
            if (data != null) {


                Log.e(TAG, data.toString());
                String customKey;
                String openURL;
                String message;
                String title;
                String type;
                String img;
                String token;



                // optString with a null fallback returns null for a missing key, so any of these
                // may be null; the checks below put the literal first so that equals works on a
                // null value.
                customKey = data.optString("customkey", null);
                openURL = data.optString("Link", null);
                message = data.optString("Message", null);
                title = data.optString("Title", null);
                type = data.optString("Type", null);
                img = data.optString("Image", null);
                token = data.optString("Token", null);

                NotificationResponse notificationResponse[] = new NotificationResponse[1];
                notificationResponse[0] = null;
                // Reports the opened notification before any navigation, whatever its Type.
                ArelServiceMain.setNotificaitonStatus(notificationID);

                if ("notification".equals(type)) {

                    Intent myIntent = new Intent(getApplicationContext(), NotificationFragmnet.class);
                    // NEW_TASK is needed because the activity is started from the application
                    // context rather than from an activity; REORDER_TO_FRONT brings an existing
                    // instance forward instead of stacking another.
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                    myIntent.putExtra("link", openURL);
                    myIntent.putExtra("Message", message);
                    myIntent.putExtra("Title", title);
                    myIntent.putExtra("Image", img);
                    myIntent.putExtra("BackPage", "None");
                    myIntent.putExtra("Notificaiton_Get_Token", token);
                    startActivity(myIntent);

                } else if ("open_url".equals(type)) {
                    Bundle bundles = new Bundle();
                    bundles.putString("url", openURL);


                    // Loads the Link URL in WebViewFragment: the "url" bundle becomes the
                    // fragment's arguments, BackPage "None" sends the back button to MainActivity
                    // once the web history is used up, and SwipeBack false skips the swipe-back
                    // wrapper.
                    Intent myIntent = new Intent(getApplicationContext(), Activity_normal_default.class);
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                    myIntent.putExtra("class", WebViewFragment.class.getCanonicalName());
                    myIntent.putExtra("PageContentLayout", R.layout.fragment_feedback_all);
                    myIntent.putExtra("PageTitle", title);
                    myIntent.putExtra("PageName", title);
                    myIntent.putExtra("Bundle", bundles);
                    myIntent.putExtra("BackPage", "None");
                    myIntent.putExtra("SwipeBack",false);
                    startActivity(myIntent);

                } else if ("open_page".equals(type)) {
                    // Every page name except this one goes to MainActivity as the "Page" extra;
                    // this one opens FeedBackAllFragment in Activity_normal_default instead.
                    if(!"mobil_bize_yazin_mesaj".equals(openURL))
                    {
                        Intent myIntent = new Intent(getApplicationContext(), MainActivity.class);
                        myIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                        myIntent.putExtra("PageTitle", title);
                        myIntent.putExtra("PageName", title);
                        myIntent.putExtra("Page", openURL);
                        startActivity(myIntent);
                    }
                    else{
                        // No SwipeBack extra is passed here, so the swipe-back wrapper stays on by
                        // default.
                        Intent myIntent = new Intent(getApplicationContext(), Activity_normal_default.class);
                        myIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                        myIntent.putExtra("class", FeedBackAllFragment.class.getCanonicalName());
                        myIntent.putExtra("PageContentLayout", R.layout.fragment_feedback_all);
                        myIntent.putExtra("PageTitle", "Geri Bildirimlerim");
                        myIntent.putExtra("PageName", "FullFeedbackPage");
                        myIntent.putExtra("BackPage", "None");
                        startActivity(myIntent);
                    }
                } else {
                    // An unknown or missing Type only produces a log entry and opens nothing.
                    Log.i("OpenPage", "Type: " + type);
                }

                if (customKey != null)
                    Log.i("OneSignalExample", "customkey set with value: " + customKey);

                if (openURL != null)
                    Log.i("OneSignalExample", "openURL to webview with URL value: " + openURL);
            }
        }

    }
    class ExampleNotificationReceivedHandler implements OneSignal.NotificationReceivedHandler {
        @Override
        public void notificationReceived(OSNotification notification) {
            JSONObject data = notification.payload.additionalData;
            String notificationID = notification.payload.notificationID;
            String notificationTitle = notification.payload.title;
            String notificationBody = notification.payload.body;
            String smallIcon = notification.payload.smallIcon;
            String largeIcon = notification.payload.largeIcon;
            String bigPicture = notification.payload.bigPicture;
            String smallIconAccentColor = notification.payload.smallIconAccentColor;
            String sound = notification.payload.sound;
            String ledColor = notification.payload.ledColor;
            int lockScreenVisibility = notification.payload.lockScreenVisibility;
            String groupKey = notification.payload.groupKey;
            String groupMessage = notification.payload.groupMessage;
            String fromProjectNumber = notification.payload.fromProjectNumber;
            String rawPayload = notification.payload.rawPayload;
            String customKey;

            Log.i("OneSignalExample", "NotificationID received: " + notificationID);
            Log.i("OneSignalExample", "NotificationID title: " + notificationTitle);
            Log.i("OneSignalExample", "NotificationID body: " + notificationBody);
            Log.i("OneSignalExample", "NotificationID smallIcon: " + smallIcon);
            Log.i("OneSignalExample", "NotificationID largeIcon: " + largeIcon);
            Log.i("OneSignalExample", "NotificationID bigPicture: " + bigPicture);
            Log.i("OneSignalExample", "NotificationID smallIconAccentColor: " + smallIconAccentColor);
            Log.i("OneSignalExample", "NotificationID sound: " + sound);
            Log.i("OneSignalExample", "NotificationID ledColor: " + ledColor);
            Log.i("OneSignalExample", "NotificationID lockScreenVisibility: " + lockScreenVisibility);
            Log.i("OneSignalExample", "NotificationID groupKey: " + groupKey);
            Log.i("OneSignalExample", "NotificationID groupMessage: " + groupMessage);
            Log.i("OneSignalExample", "NotificationID fromProjectNumber: " + fromProjectNumber);
            Log.i("OneSignalExample", "NotificationID rawPayload: " + rawPayload);
            if (data != null) {
                customKey = data.optString("customkey", null);
                if (customKey != null)
                    Log.i("OneSignalExample", "customkey set with value: " + customKey);
            }


                // Runs for every received notification, including one without additional data,
                // unlike the report in the opened handler, which needs data.
                setNotificaitonStatus(notificationID);



        }
    }


    /**
     * Sends a "notification_sended" log entry with the notification id and the OneSignal user id.
     * The response body is read but does nothing further, and onFailure is empty, so this call has
     * no effect on the UI.
     */
    private void setNotificaitonStatus(String nid)
    {

        APIProvider.getService();
        ArelService.getService()
                .notification_log("notification_sended" ,nid,  OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId()).enqueue(new Callback<Infob>() {
            @Override
            public void onResponse(Call<Infob> call, Response<Infob> response) {
                if(response.body() !=null)
                {
                    response.body().isInfo();
                }
            }

            @Override
            public void onFailure(Call<Infob> call, Throwable t) {

            }
        });

    }
}
