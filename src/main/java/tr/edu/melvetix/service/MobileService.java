/*
 * Fetches banner and event data from a web host over OkHttp with HTTP basic authentication, then
 * maps the JSON onto entity classes with Gson. Both static methods call execute(), which blocks
 * the calling thread until the response arrives, and they share one OkHttpClient and one Gson
 * instance. Either method throws IOException on a network failure or a non-2xx status. The event
 * response is patched by plain text replacement and then parsed leniently, because its raw text is
 * not read as-is.
 */
package tr.edu.melvetix.service;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.StringReader;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import tr.edu.melvetix.entity.Banner;
import tr.edu.melvetix.entity.EtkinlikRoot;

//region MobileService
public class MobileService {

    /**
     * Host from the melvetix.server system property, with a fixed fallback; each service path
     * below is appended to it.
     */
    private static final String BASE_URL = System.getProperty("melvetix.server", "https://www.campus.example");

    private static final OkHttpClient client = new OkHttpClient();
    private static final Gson gson = new Gson();

    //region Services
    private static final String BANNER_SERVICE = "/servis/banner/json";
    /**
     * The two %s slots take the start and end date strings exactly as given, with no URL encoding,
     * as path segments.
     */
    private static final String ETKINLIK_SERVICE = "/servis/etkinlik/json/%s/%s";
    //endregion

    //region Infos

    private static final String Username = "YOUR_USERNAME";
    private static final String Password = "YOUR_PASSWORD";

    //endregion

    public static Banner[] getBanner() throws IOException {

        //region - Request
        Request request = new Request.Builder()
                .header("Authorization", Credentials.basic(Username, Password))
                .url(BASE_URL + BANNER_SERVICE)
                .get()
                .build();
        //endregion

        //region - Response
        Response response = client.newCall(request).execute();
        // Any non-2xx status closes the response and throws, so only successful bodies reach
        // parsing.
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("Unexpected code " + response);
        }
        // string() reads the whole body into memory and closes it, which releases the connection.
        String responseText = response.body().string();
        Log.d("APIProvider",responseText);
        //endregion

        return gson.fromJson(responseText, Banner[].class);
    }

    /**
     * The same request and status handling as getBanner, but with the dates placed in the path and
     * the body rewritten before parsing.
     */
    public static EtkinlikRoot getEtkinlikler(String baslangicTarihi, String bitisTarihi) throws IOException {

        //region - Request
        Request request = new Request.Builder()
                .header("Authorization", Credentials.basic(Username, Password))
                .url(BASE_URL + String.format(ETKINLIK_SERVICE, baslangicTarihi, bitisTarihi))
                .get()
                .build();
        Log.d("APIProvider",request.url().toString());
        //endregion
        //region - Response
        Response response = client.newCall(request).execute();
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("Unexpected code " + response);
        }
        String responseText = response.body().string();
        //endregion

        // Gelen json'daki \"\" problemini düzeltiyoruz.
        responseText = responseText.replace("\\\"\"", "\\\" \"");
        // Must run after the escaped-quote rewrite above, which separates a backslash-quote
        // followed by a quote with a space so that pair is not matched here; every other pair of
        // adjacent quotes, such as an empty string value "", becomes a JSON null.
        responseText = responseText.replace("\"\"", "null");
        // These two lines turn back two specific sequences that the null rewrite produced inside
        // text, putting a quote back where null was inserted.
        responseText = responseText.replace("\\nullKay", "\"Kay");
        responseText = responseText.replace("ler\\null", "ler\"");

        JsonReader reader = new JsonReader(new StringReader(responseText.trim()));
        // Lenient mode lets Gson read the patched text even where it still breaks strict JSON
        // syntax.
        reader.setLenient(true);


        return gson.fromJson(reader, EtkinlikRoot.class);
    }
}
//endregion
