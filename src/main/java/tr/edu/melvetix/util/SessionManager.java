/*
 * Process-wide session store and push-tag registration. The single instance, created by
 * getSessionManager, keeps the login response and the YilDonem array as Gson JSON in the
 * PREFS_SESSION_MANAGER preferences and decodes them again on each read, so the values in memory
 * follow what is stored. setLoginData and logout publish the new logged-in flag as a Boolean on
 * RxBus. registerUser_DB sends the user's details to the server, and on a success reply builds a
 * JSON object with Fakulte, Bolum and Dersler keys and passes it to Addtags. getService lazily
 * builds a Retrofit client for the ArelService interface.
 */
package tr.edu.melvetix.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;
import com.onesignal.OSPermissionSubscriptionState;
import com.onesignal.OneSignal;

import java.util.HashSet;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import tr.edu.melvetix.entity.LoginResponse;
import tr.edu.melvetix.entity.OgrenciDersNotDurum;
import tr.edu.melvetix.entity.UserLoginResponse;
import tr.edu.melvetix.entity.YilDonemResponse;
import tr.edu.melvetix.service.APIProvider;
import tr.edu.melvetix.service.rest.ArelService;

public class SessionManager {


    /**
     * Server root for the Retrofit client; it can be overridden with the melvetix.server system
     * property and is read once, when the class loads.
     */
    private static final String BASE_URL = System.getProperty("melvetix.server", "https://mobilapp.university.example");
    private static String PREFS_SESSION_MANAGER = "PREFS_SESSION_MANAGER";
    private static String PREFS_LOGIN_DATA = "PREFS_LOGIN_DATA";
    private static String PREFS_YIL_DONEM_DATA = "PREFS_YIL_DONEM_DATA";
    /**
     * Prefix of a per-term boolean key of the form PREFS_IS_COURSES_PN_REGISTERED_yil_donem; this
     * class only reads that key, and when it is true the student course fetch is skipped.
     */
    private static String PREFS_IS_COURSES_PN_REGISTERED = "PREFS_IS_COURSES_PN_REGISTERED";

    /**
     * Single instance; it keeps the Context from the first call, so later calls with other
     * contexts return the same object.
     */
    private static SessionManager _sessionManager = null;

    private static ArelService _service = null;

    // // ***********************************************
    private boolean _loggedIn = false;
    private Context ctx;

    /**
     * Taken from the first YilDonemResponse whose getAktif is true; they keep their previous
     * values (null and 0 at first) when no entry is active.
     */
    private String aktifYil;
    private String aktifDonem;
    private int aktifDonemID;

    public final static int LOGIN_REQUEST = 1;

    public final static int ROLE_UNKNOWN = -1;
    public final static int ROLE_OGRENCI = 1;
    public final static int ROLE_OGRETIM_UYESI = 2;
    // ***********************************************

    private SessionManager(Context context) {
        ctx = context;

        // _loggedIn starts from the stored response's authenticated flag, and stays false when
        // nothing is stored.
        if (getLoginData() != null) {
            _loggedIn = getLoginData().getAuthenticated();
        }
    }

    /**
     * synchronized so that two threads cannot each create an instance; the context argument is
     * ignored once the instance exists.
     */
    public static synchronized SessionManager getSessionManager(Context context) {
        if (_sessionManager == null) {
            _sessionManager = new SessionManager(context);
        }
        return _sessionManager;
    }

    /**
     * Kullanıcı girişli mi?
     *
     * @return true: kullanıcı girişli, false: kullanıcı girişsiz
     */
    public boolean isLoggedIn() {
        return _loggedIn;
    }

    /**
     * Kullanıcı çıkışı
     */
    public void logout() {
        // Addtags must run first, while _loggedIn is still true, because it returns at once for a
        // logged-out user; it sends an empty string as the tags.
        Addtags("");
        // Storing an unauthenticated response makes setLoginData post false on RxBus, so
        // subscribers get false twice during logout: once here and once at the end.
        LoginResponse loginData = new LoginResponse();
        loginData.setAuthenticated(false);
        setLoginData(loginData);
        _loggedIn = false;

        // Olanları temizle
        ctx.getSharedPreferences(PREFS_SESSION_MANAGER, Context.MODE_PRIVATE)
                .edit()
                .clear()
                .apply();

        SharedPreferences sp = ctx.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());
        // Only the NotificationKey saved for ROLE_OGRETIM_UYESI users in registerUser_DB is
        // removed from the default preferences.
        preferences.edit().remove("NotificationKey").commit();
        editor.commit();

        RxBus.getDefault().send(new Boolean(_loggedIn));
    }

    public void setLoginData(LoginResponse response) {
        // The flag is set before saving, and commit writes synchronously, so the stored JSON is
        // already on disk when subscribers get the event.
        _loggedIn = response.getAuthenticated();

        SharedPreferences.Editor spe = ctx.getSharedPreferences(PREFS_SESSION_MANAGER, Context.MODE_PRIVATE).edit();

        Gson gson = new Gson();
        String loginData = gson.toJson(response);
        spe.putString(PREFS_LOGIN_DATA, loginData);
        spe.commit();

        RxBus.getDefault().send(new Boolean(_loggedIn));
    }

    /**
     * Decodes on every call; with no stored string Gson.fromJson returns null, which is why
     * callers such as getRole test for null first.
     */
    public LoginResponse getLoginData() {
        String loginData = ctx.getSharedPreferences(PREFS_SESSION_MANAGER, Context.MODE_PRIVATE)
                .getString(PREFS_LOGIN_DATA, null);

        Gson gson = new Gson();
        return gson.fromJson(loginData, LoginResponse.class);
    }

    /**
     * Stores the whole array and then updates the cached aktif fields from it; a null array fails
     * in findAktifYilDonem.
     */
    public void setYilDonemData(YilDonemResponse[] yilDonemData) {
        SharedPreferences.Editor spe = ctx.getSharedPreferences(PREFS_SESSION_MANAGER, Context.MODE_PRIVATE).edit();

        Gson gson = new Gson();
        String data = gson.toJson(yilDonemData);
        spe.putString(PREFS_YIL_DONEM_DATA, data);
        spe.commit();

        findAktifYilDonem(yilDonemData);
    }

    /**
     * Each read also refreshes the aktif fields; with nothing stored Gson returns null, and
     * findAktifYilDonem then throws a NullPointerException on length.
     */
    public YilDonemResponse[] getYilDonemData() {
        String data = ctx.getSharedPreferences(PREFS_SESSION_MANAGER, Context.MODE_PRIVATE)
                .getString(PREFS_YIL_DONEM_DATA, null);

        Gson gson = new Gson();
        YilDonemResponse[] yilDonemData = gson.fromJson(data, YilDonemResponse[].class);
        findAktifYilDonem(yilDonemData);
        return yilDonemData;
    }

    /**
     * The first active entry wins: with three entries where the second and third have getAktif
     * true, the fields come from the second one.
     */
    private void findAktifYilDonem(YilDonemResponse[] yilDonemData) {
        for (int i = 0; i < yilDonemData.length; i++) {
            YilDonemResponse r = yilDonemData[i];
            if (r.getAktif()) {
                aktifYil = r.getYil();
                aktifDonem = r.getDonem();
                aktifDonemID = r.getDonemID();
                break;
            }
        }
    }

    /**
     * Each of these getters reads the stored array again first, so it returns the value from the
     * latest setYilDonemData.
     */
    public String getAktifYil() {
        getYilDonemData();
        return aktifYil;
    }

    public String getAktifDonem() {
        getYilDonemData();
        return aktifDonem;
    }

    public int getAktifDonemID() {
        getYilDonemData();
        return aktifDonemID;
    }

    /**
     * Kullanıcının rolünü döndürür
     *
     * @return, -1 (ROLE_UNKNOWN) : bilinmiyor, 1 (ROLE_OGRENCI) : öğrenci, 2 (ROLE_OGRETIM_UYESI) : öğretim üyesi
     */
    public int getRole() {
        if (getLoginData() != null) {
            // Returns whatever rol the stored response carries, which is not limited to the three
            // ROLE constants.
            return getLoginData().getRol();
        } else {
            return ROLE_UNKNOWN;
        }
    }

    // FOR OneSignal REGISTRATION ****************************************************
    public void registerPNCourses() {
        // Both entry points require _loggedIn; registerPNCourses adds nothing beyond that test.
        if (!_loggedIn) return;

        registerUser_DB();
    }

    public void registerUser_DB() {
        if (!_loggedIn) return;

        try {
            OSPermissionSubscriptionState status = OneSignal.getPermissionSubscriptionState();
            boolean _oskDurumu = status.getPermissionStatus().getEnabled();                 //notificationsEnabled
            boolean _subscribed = status.getSubscriptionStatus().getSubscribed();           //userSubscriptionEnabled
            boolean _subscriptionInfo = status.getSubscriptionStatus().getUserSubscriptionSetting(); // subscriptionStatusInfo
            // The OneSignal user id becomes _uniqueDevice, the device key sent as the first
            // argument of both requests.
            String _osUserId = status.getSubscriptionStatus().getUserId();                  //oneSignalUserId
            String _regId = status.getSubscriptionStatus().getPushToken();              //registrationID

            String _kullaniciId = getLoginData().getKullaniciID();
            String _sessionId = getLoginData().getOturumNo();
            // getAktifYil needs a stored YilDonem array; without one it throws, the outer catch
            // absorbs the exception and nothing is sent.
            String _yil = getAktifYil();
            String _donem = getAktifDonem();
            String _ogrenciNo = getLoginData().getOgrenciNo();
            ctx.getSharedPreferences(PREFS_SESSION_MANAGER, Context.MODE_PRIVATE);
            String.format("%s_%s_%s", PREFS_IS_COURSES_PN_REGISTERED, _yil, _donem);
            String _uniqueDevice = _osUserId;

            // The client comes from the service package's ArelService.getService, not from
            // getService in this class.
            ArelService service = tr.edu.melvetix.service.ArelService.getService();

            Call<UserLoginResponse> request = null;
            String _brans = getLoginData().getFoto();

            // The role picks the request: ROLE_OGRENCI sends the student number and the getBolum
            // and getFakulte values, while ROLE_OGRETIM_UYESI sends getOgretimUyesiID as text and
            // the getBolumID and getFakulteID values. For any other role request stays null,
            // enqueue throws, and the outer catch absorbs it, so nothing is sent.
            if (getRole() == ROLE_OGRENCI) {
                request = service.sendUserInfo(
                        _uniqueDevice,
                        getLoginData().getAd(),
                        getLoginData().getSoyad(),
                        "YOUR_STUDENT_LOGIN_TYPE_KEY",
                        _ogrenciNo,
                        getLoginData().getOturumNo(),
                        getLoginData().getKullaniciID(),
                        getLoginData().getFoto(),
                        getLoginData().getBolum(),
                        getLoginData().getFakulte(),
                        1
                );
            } else if (getRole() == ROLE_OGRETIM_UYESI) {
                request = service.sendUserInfoOgretimUyesi(
                        _uniqueDevice,
                        getLoginData().getAd(),
                        getLoginData().getSoyad(),
                        "YOUR_LECTURER_LOGIN_TYPE_KEY",
                        "" + getLoginData().getOgretimUyesiID(),
                        getLoginData().getOturumNo(),
                        getLoginData().getKullaniciID(),
                        getLoginData().getFoto(),
                        getLoginData().getBolumID(),
                        getLoginData().getFakulteID(),
                        1
                );
            }

            // The reply arrives asynchronously; only a non-null body whose getSuccess equals "1"
            // leads to tag registration, and onFailure does nothing.
            request.enqueue(new Callback<UserLoginResponse>() {
                @Override
                public void onResponse(Call<UserLoginResponse> call, Response<UserLoginResponse> response) {
                    if (response.body() != null) {
                        UserLoginResponse r = response.body();
                        if (r.getSuccess().equals("1")) {

                            // The role is read again when the reply arrives, so if logout happened
                            // in between, getRole gives ROLE_UNKNOWN and neither branch runs.
                            if (getRole() == ROLE_OGRETIM_UYESI) {

                                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());
                                SharedPreferences.Editor editor = sp.edit();
                                // The server's NotificationKey is kept in the default preferences,
                                // and logout removes it from there.
                                editor.putString("NotificationKey", r.getNotificationKey());
                                editor.commit();

                                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());
                                JSONObject json = new JSONObject();
                                JSONArray ders = new JSONArray();

                                // A single Dersler entry built from getOgretimUyesiID and a fixed
                                // -999 suffix; for example, an id of 42 gives 42_-999.
                                final String dersID = String.format("%s_%s", getLoginData().getOgretimUyesiID(), "-999");
                                {
                                    try {
                                        json.put("Fakulte", "" + getLoginData().getFakulteID());
                                        json.put("Bolum", "" + getLoginData().getBolumID());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }

                                ders.put(dersID);

                                try {
                                    json.put("Dersler", ders);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // For the example above with faculty id 3 and department id 7 the
                                // tags are {"Fakulte":"3","Bolum":"7","Dersler":["42_-999"]}, with
                                // the ids held as strings.
                                Addtags(json.toString());

                            } else if (getRole() == ROLE_OGRENCI) {

                                try {
                                    String kullaniciId = getLoginData().getKullaniciID();
                                    String sessionId = getLoginData().getOturumNo();
                                    String yil = getAktifYil();
                                    String donem = getAktifDonem();
                                    // The per-term key joins the prefix with the active yil and
                                    // donem, for example yil A and donem B give
                                    // PREFS_IS_COURSES_PN_REGISTERED_A_B; it defaults to false
                                    // when absent.
                                    boolean coursesRegistered = ctx.getSharedPreferences(PREFS_SESSION_MANAGER, Context.MODE_PRIVATE).getBoolean(String.format("%s_%s_%s", PREFS_IS_COURSES_PN_REGISTERED, yil, donem), false);

                                    if (!coursesRegistered) {

                                        // The fetch runs on the io scheduler and its result is
                                        // handled on the main thread; any error becomes an empty
                                        // array, which still sends tags with an empty Dersler
                                        // list.
                                        APIProvider.getService().getOgrenciDersNotDurum(kullaniciId, sessionId)
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .onErrorReturn(new Func1<Throwable, OgrenciDersNotDurum[]>() {
                                                    @Override
                                                    public OgrenciDersNotDurum[] call(Throwable throwable) {
                                                        Log.d("Hata", "Hata ->" + throwable.getMessage());
                                                        return new OgrenciDersNotDurum[0];
                                                    }
                                                })
                                                .subscribe(new Action1<OgrenciDersNotDurum[]>() {
                                                    @Override
                                                    public void call(OgrenciDersNotDurum[] ogrenciDersNotlari) {

                                                        // _loggedIn is tested again because the fetch may
                                                        // finish after a logout.
                                                        if (ogrenciDersNotlari != null && _loggedIn) {

                                                            HashSet<OgrenciDersNotDurum> temp = new HashSet<>();


                                                            for (OgrenciDersNotDurum ogrenciDersNot : ogrenciDersNotlari) {

                                                                // Keeps only rows of the active term: yil is parsed
                                                                // with Integer.valueOf, and Integer.equals matches
                                                                // only when getYil yields an Integer of the same
                                                                // value. Duplicates are dropped through the HashSet,
                                                                // which relies on equals and hashCode of
                                                                // OgrenciDersNotDurum.
                                                                if (Integer.valueOf(yil).equals(ogrenciDersNot.getYil()) &&
                                                                        donem.equals(ogrenciDersNot.getDonem()) &&
                                                                        !temp.contains(ogrenciDersNot)) {
                                                                    temp.add(ogrenciDersNot);
                                                                }
                                                            }

                                                            JSONObject json = new JSONObject();
                                                            JSONArray ders = new JSONArray();


                                                            try {
                                                                // This branch uses the getFakulte and getBolum
                                                                // values, where the ROLE_OGRETIM_UYESI branch uses
                                                                // the ids.
                                                                json.put("Fakulte", "" + _sessionManager.getLoginData().getFakulte());
                                                                json.put("Bolum", "" + _sessionManager.getLoginData().getBolum());
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }

                                                            for (OgrenciDersNotDurum ogrenciDersNot : temp) {
                                                                // The lecturer is the first in the list, or -1 when
                                                                // the list is null. Each course adds two entries:
                                                                // lecturer 42 and getDersAcilanID 1001 give
                                                                // "42_1001" and "1001", and a course with no
                                                                // lecturer list gives "-1_1001".
                                                                int ogretimUyesiID = ogrenciDersNot.getOgretimUyesiBilgileri() != null ? ogrenciDersNot.getOgretimUyesiBilgileri().get(0).getOgretimUyesiID() : -1;
                                                                final String dersID = String.format("%s_%s", ogretimUyesiID, ogrenciDersNot.getDersAcilanID());
                                                                final String dersID2 = String.format("%s", ogrenciDersNot.getDersAcilanID());
                                                                ders.put(dersID);
                                                                ders.put(dersID2);
                                                            }

                                                            try {
                                                                json.put("Dersler", ders);
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                            Addtags(json.toString());
                                                        }
                                                    }
                                                });
                                    }

                                } catch (Exception e) {

                                }

                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<UserLoginResponse> call, Throwable t) {
                }
            });
        } catch (Exception e2) {
        }
    }

    /**
     * Sends the given string as tags for the current user, keyed by the student number for
     * ROLE_OGRENCI or getOgretimUyesiID as text for ROLE_OGRETIM_UYESI. It returns at once when
     * the user is not logged in. With an unknown role, no stored YilDonem array, or any other
     * exception, the empty catch absorbs the error and nothing is sent.
     */
    public void Addtags(String json) {
        if (!_loggedIn) return;

        try {
            OSPermissionSubscriptionState status = OneSignal.getPermissionSubscriptionState();
            boolean _oskDurumu = status.getPermissionStatus().getEnabled();                 //notificationsEnabled
            boolean _subscribed = status.getSubscriptionStatus().getSubscribed();           //userSubscriptionEnabled
            boolean _subscriptionInfo = status.getSubscriptionStatus().getUserSubscriptionSetting(); // subscriptionStatusInfo
            String _osUserId = status.getSubscriptionStatus().getUserId();                  //oneSignalUserId
            String _regId = status.getSubscriptionStatus().getPushToken();              //registrationID

            String _kullaniciId = getLoginData().getKullaniciID();
            String _sessionId = getLoginData().getOturumNo();
            String _yil = getAktifYil();
            String _donem = getAktifDonem();
            ctx.getSharedPreferences(PREFS_SESSION_MANAGER, Context.MODE_PRIVATE);
            String.format("%s_%s_%s", PREFS_IS_COURSES_PN_REGISTERED, _yil, _donem);

            ArelService service = tr.edu.melvetix.service.ArelService.getService();

            Call<String> request = null;

            if (getRole() == ROLE_OGRENCI) {
                request = service.AddTags(
                        getLoginData().getOgrenciNo(),
                        json
                );
            } else if (getRole() == ROLE_OGRETIM_UYESI) {
                request = service.AddTags(
                        "" + getLoginData().getOgretimUyesiID().intValue(),
                        json
                );
            }

            // The result does not change any local state; the success and failure handlers leave
            // the session as it is.
            request.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.body() != null) {
                        String r = response.body();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                }
            });
        } catch (Exception e2) {
        }
    }
    // ***************************************************************************************

    public static synchronized ArelService getService() {
        // Builds the client once under the class lock and returns the cached instance on later
        // calls. It logs each request and response line at BASIC level and supports both Call and
        // RxJava return types, with JSON handled by Gson.
        if (_service == null) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            httpClient.addInterceptor(logging);

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient.build())
                    // Callbacks on the main thread, as Retrofit does by itself only on a Dalvik VM.
                    .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                    .build();

            _service = retrofit.create(tr.edu.melvetix.service.ArelService.class);
        }
        return _service;
    }
}
