/*
 * Activity that only shows the activity_notification_edit_question layout, with no state or logic
 * of its own.
 */
package tr.edu.melvetix.fragment;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import tr.edu.melvetix.R;

public class NotificationEditQuestion extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_notification_edit_question);

  }
}
