/*
 * Logs a notification click to the backend by sending the type "notification_clicked", the given
 * notification id and the OneSignal subscription user id through notification_log. The call is
 * queued with enqueue, so the method returns before the reply arrives.
 */
package tr.edu.melvetix.service.rest;

import com.onesignal.OneSignal;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tr.edu.melvetix.entity.Infob;
import tr.edu.melvetix.service.APIProvider;

public class ArelServiceMain {
    public static void setNotificaitonStatus(String notificationId) {
        APIProvider.getService();
        // The device id is read from OneSignal at the moment of the call.
        tr.edu.melvetix.service.ArelService.getService().notification_log("notification_clicked",notificationId, OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId()).enqueue(new Callback<Infob>() {
            @Override
            public void onResponse(Call<Infob> call, Response<Infob> response) {
                if (response.body() != null) {
                    response.body().isInfo();
                }
            }

            @Override
            public void onFailure(Call<Infob> call, Throwable t) {
            }
        });
    }
}
