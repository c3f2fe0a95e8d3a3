/*
 * Reports whether the device has an active network, using the ConnectivityManager of the context
 * passed to the constructor.
 */
package tr.edu.melvetix.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetConnectionControl {
    Context context;
    public InternetConnectionControl(Context context)
    {
        this.context =context;
    }

    public boolean isConnected(){
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as offline instead of throwing.
        if (connectivityManager == null) return false;
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Any active network counts, whatever its connection state; no reachability check is made.
        return networkInfo != null;
    }
}
