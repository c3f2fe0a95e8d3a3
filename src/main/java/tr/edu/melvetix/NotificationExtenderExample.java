package tr.edu.melvetix;

import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationDisplayedResult;
import com.onesignal.OSNotificationReceivedResult;

/**
 * Runs before the notification is posted and displays it with the app's
 * accent color instead of the default one.
 */
public class NotificationExtenderExample extends NotificationExtenderService {
	/**
	 * OneSignal calls this for each incoming push. The notification is posted here through
	 * displayNotification with a tint extender, and returning true keeps OneSignal from posting
	 * its own copy.
	 */
	@Override
	protected boolean onNotificationProcessing(
			OSNotificationReceivedResult receivedResult) {
		OverrideSettings overrideSettings = new OverrideSettings();
		overrideSettings.extender = new NotificationCompat.Extender() {
			@Override
			public NotificationCompat.Builder extend(
					NotificationCompat.Builder builder) {
				// Sets the notification color to the app's blue.
				return builder.setColor(getResources().getColor(
						R.color.arel_blue));
			}
		};

		// The returned id is only logged.
		OSNotificationDisplayedResult displayedResult = displayNotification(overrideSettings);
		Log.d("OneSignalExample", "Notification displayed with id: NEx"
				+ displayedResult.androidNotificationId);

		// Return true to stop the default notification from displaying.
		return true;
	}
}
