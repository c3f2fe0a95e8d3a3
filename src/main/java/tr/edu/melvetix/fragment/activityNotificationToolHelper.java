/*
 * Activity that only sets the notification tool helper layout as its content and has no other
 * behavior.
 */
package tr.edu.melvetix.fragment;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import tr.edu.melvetix.R;

public class activityNotificationToolHelper extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_tool_helper);
    }
}
