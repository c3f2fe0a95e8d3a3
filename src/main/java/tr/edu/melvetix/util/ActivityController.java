/*
 * Base activity that reports user touches to a SocketService. onStart builds a SocketService,
 * connects its socket if it is not already connected, and reports the activity's simple class name
 * through UserPage. On every ACTION_DOWN, dispatchTouchEvent builds a fresh SocketService and
 * packs the raw coordinates, the screen size in pixels, a formatted timestamp and the class name
 * into a UserAction, which it sends and also appends to the in-memory actions list. Move and up
 * events are only logged, and every event still goes on to the normal dispatch through super.
 */
package tr.edu.melvetix.util;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tr.edu.melvetix.entity.UserAction;
import tr.edu.melvetix.service.SocketService;

public class ActivityController extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {

    /**
     * Screen size in pixels, read again from DisplayMetrics on each touch-down before it is copied
     * into the UserAction; both stay 0 until the first touch.
     */
    int width = 0;
    int height = 0;
    public String page_name = "";
    /**
     * Each touch-down appends one UserAction here, and nothing in this class removes entries.
     */
    List<UserAction> actions = new ArrayList<UserAction>();
    String TAG = "ActivityController";
    protected String className;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        Log.e(TAG, "onCreate: ");
        super.onCreate(savedInstanceState, persistentState);
    }

    String getCurrentActivityName() {
        return className;
    }


    @Override
    protected void onStart() {
        // A new SocketService is created on every start and replaces any earlier one; Connect is
        // called only when its socket reports that it is not connected.
        socketService = new SocketService(ActivityController.this, this.getApplicationContext());
        if (!socketService.socket.connected())
            socketService.Connect();
        socketService.UserPage(this.getClass().getSimpleName());
        Log.e(TAG, "onStart: Name: -> " + this.getClass().getSimpleName());
        super.onStart();

    }

    @Override
    public void onBackPressed() {
        Log.e(TAG, "onBackPressed: HMMMMMM");
        super.onBackPressed();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only ACTION_UP reaches the default handling; every other action is reported as not
        // handled by returning false.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        return false;
    }

    private SocketService socketService = null;

    @Override
    public void onClick(View view) {

        Log.e(TAG, "onClick: ");

    }

    private float previousX;
    private float previousY;
    private final float TOUCH_SCALE_FACTOR = 180.0f / 320;

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        Log.e(TAG, "onTouch: ");
        return true;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // Only touch-downs are recorded, and the switch below repeats the same test, so its single
        // case always runs once this block is entered.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            socketService = new SocketService(this, this.getApplicationContext());
            int action = event.getAction();
            float x = event.getX();
            float y = event.getY();

            Log.e(TAG, "");
            Log.e(TAG, "");
            Log.e(TAG, "---------------------------------");
            Log.e(TAG, "------ dispatchTouchEvent -------");
            Log.e(TAG, "------------------");
            Log.e(TAG, "" + x);
            Log.e(TAG, "" + y);
            Log.e(TAG, "---------------------------------");
            Log.e(TAG, "");
            Log.e(TAG, "");


            final Resources resources = getResources();
            final DisplayMetrics displayMetrics = resources.getDisplayMetrics();

            width = displayMetrics.widthPixels;
            height = displayMetrics.heightPixels;

            Log.e(TAG, "" + x);
            Log.e(TAG, "" + y);
            Log.e(TAG, "---------------------------------");

            // Day-first timestamp on a 24-hour clock with seconds, in the device's default time
            // zone.
            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            String date = df.format(new Date());

            switch (action) {
                case MotionEvent.ACTION_DOWN:

                getPreferences(MODE_PRIVATE);
                Log.e(TAG, "Down");

                UserAction userAction = new UserAction(1, "Down", x, y, width, height, date, this.getClass().getSimpleName());
                    socketService.UserAction(userAction);
                    actions.add(userAction);
                    break;
            }
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            Log.e(TAG, "Move");

        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Log.e(TAG, "Up");

        }
        // Every event is passed on whatever its action, so recording never stops normal touch
        // delivery to views.
        return super.dispatchTouchEvent(event);
    }


}
