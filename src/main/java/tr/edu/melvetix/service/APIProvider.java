/*
 * Lazily builds one Retrofit client for the ArelService interface and caches it in a static field,
 * so every caller of the synchronized getter shares it. The base URL is the melvetix.server system
 * property, or a fallback host, plus a fixed API path. Gson decodes the responses, calls are
 * exposed as RxJava observables, and callbacks are posted to the Android main looper.
 */
package tr.edu.melvetix.service;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import tr.edu.melvetix.service.rest.ArelService;

public class APIProvider {

    private static final String BASE_URL = "";

    private static ArelService _service = null;

    //region Getters
    public synchronized static ArelService getService()
    {
        // Only the first call builds the service. The getter is synchronized on the class, so two
        // threads arriving at once cannot build two instances.
        if (_service == null)
        {
            _service =  new Retrofit.Builder()
                    .baseUrl(System.getProperty("melvetix.server", "https://mobile.campus.example") + "/MobilService/api/Main/")
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(new OkHttpClient())
                    // Callbacks on the main thread, as Retrofit does by itself only on a Dalvik VM.
                    .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                    .build()
                    .create(ArelService.class);
        }

        return _service;
    }
    //endregion
}
