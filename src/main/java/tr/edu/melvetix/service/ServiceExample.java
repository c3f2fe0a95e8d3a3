/*
 * Android Service that listens on the shared Socket.IO socket for FeedbackMessage events and turns
 * each one into a system notification that opens the feedback list page. onCreate sets the default
 * font, builds an overlay view with its window parameters, creates a Handler, and subscribes
 * through startService; onDestroy removes that same listener. Socket callbacks are re-posted to
 * the Handler, so notification and adapter work runs on the thread that created the service. Two
 * public static flags set outside this class decide whether a message is dropped and whether the
 * open feedback list adapter is updated.
 */
package tr.edu.melvetix.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.google.gson.Gson;

import io.socket.emitter.Emitter;

import org.json.JSONObject;

import tr.edu.melvetix.Activity_normal_default;
import tr.edu.melvetix.R;
import tr.edu.melvetix.entity.FeedbackMessageInfoData;
import tr.edu.melvetix.fragment.FeedBackAllFragment;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class ServiceExample extends Service {

    /** The overlay view. */
    private View mView;

    /** The layout parameters to use for our UI. */
    private WindowManager.LayoutParams mParams;

    /** Working with windows. */
    private WindowManager mWindowManager;

    /**
     * While true, incoming feedback messages are dropped: no notification is shown and the adapter
     * is not updated.
     */
    public static boolean feedback_messaging = false;
    /**
     * When true and FeedBackAllFragment.adapter exists, each incoming message marks its key as
     * readable in that adapter and refreshes the list.
     */
    public static boolean feedback_all_feedback = false;
    /**
     * Created in onCreate, which Android runs on the main thread, so posted work runs on the main
     * looper.
     */
    Handler handler;
    @Override
    public void onCreate() {
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/HelveticaNeueLTPro-Lt.otf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );
        mView = new MyLoadView(this);
        // Full width, 150 pixels high, offset by 10,10 from the centre given by gravity; the
        // window takes no focus and lets touches outside it pass through.
        mParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                150,
                10, 10, // x, y
                WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        mParams.gravity = Gravity.CENTER;
        mParams.setTitle("Window test");
        mWindowManager = (WindowManager)getSystemService(WINDOW_SERVICE);
        handler = new Handler();
        // Must come after the Handler is created, because an event arriving right after
        // subscription is posted to handler.
        startService();
        Log.e(getClass().getName(), "onCreate(..)");
        super.onCreate();
    }



    @Override
    @Nullable
    public IBinder onBind(Intent intent)
    {
        Log.e(getClass().getName(), "onBind(..)");
        // Binding is not supported; the service only works when started.
        return null;
    }

    /**
     * Unlike Activity.runOnUiThread, this always queues the runnable, even when the caller is
     * already on the handler's thread.
     */
    private void runOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }



    private SocketService socketService;
    private void startService()
    {
        // socket is a static field of SocketService, so this reads the class field even while
        // socketService is still null; an existing socket is reused and only the listener is
        // attached.
        if(socketService.socket!= null)
        {
            socketService.socket.on("FeedbackMessage",onNewMessageControl);
        }
        else {
            // No socket yet: the constructor creates one without an Activity, and Connect opens it
            // and emits join before the listener is attached.
            socketService = new SocketService(null,getApplicationContext());
            socketService.Connect();
            socketService.socket.on("FeedbackMessage", onNewMessageControl);
        }
    }

    /**
     * Called on the socket client's own thread; args is captured final so the posted Runnable can
     * read it later.
     */
    private Emitter.Listener onNewMessageControl = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("Deneme","Control");
                    if(feedback_messaging) {

                    }
                    else {

                        // The first event argument must be a JSONObject; any other payload type
                        // throws ClassCastException here.
                        JSONObject data = (JSONObject) args[0];

                        // Round-trips through JSON text so Gson can map the org.json object onto
                        // FeedbackMessageInfoData.
                        FeedbackMessageInfoData feedbackMessageInfoData = new Gson().fromJson(data.toString(), FeedbackMessageInfoData.class);

                        View.OnClickListener onClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(getApplicationContext(), Activity_normal_default.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                i.putExtra("class", FeedBackAllFragment.class.getCanonicalName());
                                i.putExtra("PageContentLayout", R.layout.fragment_feedback_all);
                                i.putExtra("PageTitle", "Geri Bildirimlerim");
                                i.putExtra("PageName", "FullFeedbackPage");
                                i.putExtra("BackPage", "None");
                                startActivity(i);
                            }
                        };
                        String Mesaj = "";
                        // A special marker message is swapped for a fixed satisfaction-request
                        // text, and any other message is shown as received; a null message throws
                        // NullPointerException at equals.
                        if (feedbackMessageInfoData.getFeedbackMessageMessage().equals("<!send_satisfaction!>"))
                            Mesaj = "Geri Bildiriminize De\u011ferlendirme \u0130ste\u011fi G\u00f6nderildi.";
                        else
                            Mesaj = feedbackMessageInfoData.getFeedbackMessageMessage();

                        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                        // The message is set both as the big-text style, shown when the
                        // notification is expanded, and as the content text, shown when it is
                        // collapsed.
                        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplication())
                                .setColor(getResources().getColor(R.color.arel_blue))
                                .setSmallIcon(R.drawable.ic_stat_onesignal_default)
                                .setContentTitle("Geri Bildiriminize Cevap Verildi.")
                                .setAutoCancel(true).setPriority(Notification.PRIORITY_MAX)
                                .setSound(defaultSoundUri)
                                .setStyle(new NotificationCompat.BigTextStyle().bigText(Mesaj))
                                .setContentText(Mesaj);

                        // Opens the generic page activity configured for the feedback list, in a
                        // new task that replaces any existing task of the app.
                        Intent i = new Intent(getApplicationContext(), Activity_normal_default.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        i.putExtra("class", FeedBackAllFragment.class.getCanonicalName());
                        i.putExtra("PageContentLayout", R.layout.fragment_feedback_all);
                        i.putExtra("PageTitle", "Geri Bildirimlerim");
                        i.putExtra("PageName", "FullFeedbackPage");
                        i.putExtra("BackPage", "None");
                        // Request code 0 with FLAG_UPDATE_CURRENT makes all these notifications
                        // share one PendingIntent, whose extras are refreshed each time.
                        notificationBuilder.setContentIntent(PendingIntent.getActivity(getApplication(), 0, i, PendingIntent.FLAG_UPDATE_CURRENT));
                        NotificationManager notificationManager =
                                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        // Fixed tag and id 1, so a new message replaces the previous notification
                        // instead of adding another.
                        notificationManager.notify("FullFeedbackPage", 1, notificationBuilder.build());

                        // The static adapter is touched only while the list is flagged as visible
                        // and its answer has come.
                        if (feedback_all_feedback && FeedBackAllFragment.adapter != null) {
                            //Uygulama aktif eger fragment aktif ise aktif et
                            Log.e("islem", "Control True ->" + feedback_all_feedback);
                            FeedBackAllFragment.adapter.setReadableMessage(feedbackMessageInfoData.getFeedbackMessageKey());
                            FeedBackAllFragment.adapter.notifyDataSetChanged();
                        } else {
                            Log.e("islem", "Control False ->" + feedback_all_feedback);
                        }


                    }

                }
            });
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("Service", "Service Started");

        // If the system kills the service, it is not recreated on its own.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes only this service's listener; the shared static socket is not disconnected here.
        socketService.socket.off("FeedbackMessage", onNewMessageControl);
        Log.d("Service", "Service Destroyed");
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.e("Service", "END");

    }

    /**
     * Overlay content created in onCreate: draws one fixed line of translucent grey text.
     */
    public class MyLoadView extends View {

        private Paint mPaint = new Paint();

        public MyLoadView(Context context) {
            super(context);

            mPaint.setTextSize(50);

            // Alpha 200 of 255 with equal RGB gives a mostly opaque light grey.
            mPaint.setARGB(200, 200, 200, 200);

        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // y is the text baseline, so the 50-pixel text sits inside the 150-pixel-high overlay
            // window.
            canvas.drawText("test test test", 0, 100, mPaint);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }



    }

}
