package com.hannesdorfmann.swipeback;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for com.hannesdorfmann.swipeback.SwipeBack of the SwipeBack library, which no registry
 * serves. attach() makes this FrameLayout the activity's content; setContentView() inflates the
 * activity's layout into it; setSwipeBackView() puts the swipe-back view at the left edge, shown
 * while a drag from there is under way. A drag that starts within 24dp of the left edge and ends
 * more than a third of the width to the right finishes the activity. Resources come only from the
 * layout ids the callers pass (never from com.hannesdorfmann.swipeback.R).
 */
public class SwipeBack extends FrameLayout {

    private final Activity activity;
    private final FrameLayout content;
    private View swipeBackView;
    private float startX = -1;

    private SwipeBack(Activity activity) {
        super(activity);
        this.activity = activity;
        content = new FrameLayout(activity);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public static SwipeBack attach(Activity activity, Position position) {
        SwipeBack swipeBack = new SwipeBack(activity);
        activity.setContentView(swipeBack);
        return swipeBack;
    }

    public SwipeBack setContentView(int layoutId) {
        content.removeAllViews();
        LayoutInflater.from(activity).inflate(layoutId, content, true);
        return this;
    }

    public SwipeBack setSwipeBackView(int layoutId) {
        swipeBackView = LayoutInflater.from(activity).inflate(layoutId, this, false);
        ((LayoutParams) swipeBackView.getLayoutParams()).gravity = Gravity.START;
        swipeBackView.setVisibility(GONE);
        addView(swipeBackView);
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX() <= 24 * getResources().getDisplayMetrics().density ? ev.getX() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (swipeBackView != null && startX >= 0) swipeBackView.setVisibility(VISIBLE);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swipeBackView != null) swipeBackView.setVisibility(GONE);
                if (startX >= 0 && ev.getActionMasked() == MotionEvent.ACTION_UP && ev.getX() - startX > getWidth() / 3f) {
                    activity.finish();
                }
                startX = -1;
                break;
        }
        // A drag from the edge keeps receiving events even when no child takes the touch.
        return super.dispatchTouchEvent(ev) || startX >= 0;
    }
}
