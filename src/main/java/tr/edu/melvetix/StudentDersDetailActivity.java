/*
 * Shows one Ogrenci passed in as JSON, together with two results fetched for it and the
 * dersAcilanID extra: a grade summary and a pair of hour totals. onCreate builds the shell layout,
 * inflates the detail content into container_view and fills the header from the Ogrenci at once.
 * It then starts two independent Retrofit calls whose callbacks fill their own views in whatever
 * order they finish. The grade callback hands its body to setGradeValues, which writes the summary
 * fields and appends one row per AraSinavlar entry. Both extras must be present;
 * StudentListActivity supplies them under the same keys.
 */
package tr.edu.melvetix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hannesdorfmann.swipeback.Position;
import com.hannesdorfmann.swipeback.SwipeBack;

import de.hdodenhof.circleimageview.CircleImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tr.edu.melvetix.entity.AraSinavlar;
import tr.edu.melvetix.entity.Ders;
import tr.edu.melvetix.entity.Ogrenci;
import tr.edu.melvetix.entity.OgrenciDersNotDurum;
import tr.edu.melvetix.entity.OgrenciDevamDurum;
import tr.edu.melvetix.entity.OgretimUyesiBilgileri;
import tr.edu.melvetix.service.APIProvider;
import tr.edu.melvetix.service.rest.ArelService;
import tr.edu.melvetix.util.SessionManager;
import tr.edu.melvetix.widget.CourseTimesAdapter;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class StudentDersDetailActivity extends AppCompatActivity {

    private ImageView _arelLogo;
    private TextView _pageTitle;

    private FrameLayout _containerView;
    private RelativeLayout _backButton;
    private ListView _listView;
    private CircleImageView _profileImage;
    private Ders[] _courses;
    private CourseTimesAdapter _adapter;
    private SessionManager _sessionManager;
    String JSON_STRING;
    String json_string;
    private LinearLayout _araSinavlar;
    private TextView _toplamDersSaati;
    private TextView _toplamDevamsizlikSaati;
    private TextView _yilIciOrt;
    private TextView _yilIciOrt_val;
    private TextView _final;
    private TextView _final_val;
    private TextView _gecmeNotu;
    private TextView _gecmeNotu_val;
    private TextView _hbn;
    private TextView _hbn_val;
    private TextView _akademikUnvan;
    private TextView _adSoyad;
    private TextView _ogrenciNo;
    private TextView _dahili;
    private TextView _email;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to every view this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the right-slide pair so that leaving mirrors the left slide played on entry.
        overridePendingTransition(R.anim.anim_slide_in_right,
                R.anim.anim_slide_out_right);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ders_detail);
        // Attaches swipe-to-go-back from the left edge, giving SwipeBack the same shell layout as
        // content and swipeback_default as the view shown behind it.
        SwipeBack.attach(this, Position.LEFT)
                .setContentView(R.layout.activity_ders_detail)
                .setSwipeBackView(R.layout.swipeback_default);
        _arelLogo = (ImageView) findViewById(R.id.arel_logo);
        _pageTitle = (TextView) findViewById(R.id.pageTitle);
        _backButton = (RelativeLayout) findViewById(R.id.back_button);
        _containerView = (FrameLayout) findViewById(R.id.container_view);
        // Before Lollipop the back button gets a 6dp top margin; applyDimension scales dp by
        // screen density, so on a 1.5 density screen 6dp becomes 9.0 and rounds to 9 pixels.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            float yPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
            ((ViewGroup.MarginLayoutParams) _backButton.getLayoutParams()).setMargins(0,Math.round(yPx),0,0);
        }
        _sessionManager = SessionManager.getSessionManager(StudentDersDetailActivity.this);
        // getInt returns 0 when the key is absent, so a missing dersAcilanID reaches both requests
        // as 0 rather than failing here.
        final int dersAcilanID = getIntent().getExtras().getInt("dersAcilanID");
        // The Ogrenci is rebuilt from the JSON that StudentListActivity made with Gson, so both
        // sides must map fields the same way; a missing ogrenciJson extra makes fromJson return
        // null, and the first getter below then throws.
        final Ogrenci ogrenci = new Gson().fromJson(getIntent().getExtras().getString("ogrenciJson"), Ogrenci.class);

        _arelLogo.setVisibility(View.GONE);
        _pageTitle.setVisibility(View.VISIBLE);
        _pageTitle.setText(getResources().getString(R.string.ogrenci_listesi_baslik));
        // Only a fresh start plays the entry slide; a recreated activity, which receives a saved
        // state, skips it.
        if (savedInstanceState == null) {
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
        }
        _backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                onBackPressed();
            }
        });
        final LayoutInflater layoutInflater = getLayoutInflater();
        // The content layout is attached to container_view, so the ids looked up below, and the
        // hour and grade views found later through the activity, all come from this inflated
        // layout.
        layoutInflater.inflate(R.layout.activity_student_ders_detail_content, _containerView);
        _listView = (ListView) _containerView.findViewById(R.id.listView);
        _araSinavlar = (LinearLayout) _containerView.findViewById(R.id.arasinavlar);
        _akademikUnvan = (TextView) _containerView.findViewById(R.id.akademik_unvan);
        _adSoyad = (TextView) _containerView.findViewById(R.id.ad_soyad);
        _ogrenciNo = (TextView) _containerView.findViewById(R.id.ogrenci_no);
        _dahili = (TextView) _containerView.findViewById(R.id.dahili);
        _email = (TextView) _containerView.findViewById(R.id.email);
        _profileImage = (CircleImageView) findViewById(R.id.profile_image);
        _akademikUnvan.setVisibility(View.GONE);
        // String.format with %s writes a null value as the text null instead of throwing.
        _ogrenciNo.setText(String.format("%s", ogrenci.getOgrenciNo()));
        _adSoyad.setText(String.format("%s %s", ogrenci.getAd(), ogrenci.getSoyad()));
        _dahili.setText(String.format("%s", ogrenci.getTelefon()));
        _email.setText(String.format("%s", ogrenci.getEMail()));
        // The photo is a Base64 string; a malformed string throws and is caught, leaving the
        // layout's default image, while bytes BitmapFactory cannot decode give a null bitmap.
        if (ogrenci.getFoto() != null) {
            try {
                byte[] imageAsBytes = Base64.decode(ogrenci.getFoto().getBytes(), Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
                _profileImage.setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The session's login data supplies the kullaniciID and oturumNo sent with both requests.
        final ArelService service = APIProvider.getService();
        String kullaniciID = _sessionManager.getLoginData().getKullaniciID();
        String oturumNo = _sessionManager.getLoginData().getOturumNo();
        String aktifYil = _sessionManager.getAktifYil();
        String aktifDonemID = "" + _sessionManager.getAktifDonemID();
        // The hour views are found before the calls are enqueued, so the callbacks only write to
        // them.
        _toplamDersSaati=(TextView) findViewById(R.id.dersdetail_toplam_ders_saati_val);
        _toplamDevamsizlikSaati=(TextView) findViewById(R.id.dersdetail_toplam_devamsizlik_saati_val);
        _courses = new OgrenciDersNotDurum[0];
        // Retrofit runs this call off the main thread and, on Android, delivers onResponse and
        // onFailure on the main thread, which is why both callbacks can write to views directly.
        Call<OgrenciDersNotDurum>  listCall= service.getOgretimUyesiDersOgrenciNotDurum(kullaniciID, oturumNo, dersAcilanID, ogrenci.getOgrenciNo());
        listCall.enqueue(new Callback<OgrenciDersNotDurum>() {
            @Override
            public void onResponse(Call<OgrenciDersNotDurum> call, Response<OgrenciDersNotDurum> response) {
                OgrenciDersNotDurum responseBody = response.body();
                // body() is null for a non-success HTTP status or an empty body; in that case
                // nothing on screen changes.
                if (response.body() != null) {
                    setGradeValues(responseBody);
                    // Only log when every part used in the message is present
                    if (responseBody.getAraSinavlar() != null && !responseBody.getAraSinavlar().isEmpty()
                            && responseBody.getYilIciOrt() != null && responseBody.getGecmeNotu() != null) {
                        Log.d("ResponseBody",  responseBody.getAraSinavlar().get(0).getSinavAdi() + "_" + responseBody.getAraSinavlar().get(0).getSinavNotu() + "\n" +
                                responseBody.getYilIciOrt().getSinavAdi() + "_" + responseBody.getYilIciOrt().getSinavNotu() + "\n" +
                                responseBody.getYilIciOrt().getSinavAdi() + "_" + responseBody.getYilIciOrt().getSinavNotu() + "\n" +
                                responseBody.getGecmeNotu().getSinavAdi() + "_" + responseBody.getGecmeNotu().getSinavNotu() + "\n" +
                                "Final:_-" + "\n" +
                                "HBN:_" + responseBody.getHBN());
                        responseBody.getYilIciOrt().getSinavNotu();
                    }
                }
            }
            @Override
            public void onFailure(Call<OgrenciDersNotDurum> call, Throwable t) {
                // A transport or parsing failure is shown to the user as a long toast carrying the
                // throwable's text.
                Toast.makeText(getApplicationContext(), "HATA" + t, Toast.LENGTH_LONG).show();
                Log.v("error_Ret", ""+t.getMessage());
            }
        });
        Log.v("dersAcilanID",""+dersAcilanID);
        // Uses the same kullaniciID, oturumNo, dersAcilanID and OgrenciNo as the grade request;
        // the two run in parallel and touch separate views.
        Call<OgrenciDevamDurum> devamCall= service.getOgretimUyesiDersOgrenciDevamDurum(kullaniciID, oturumNo, dersAcilanID,ogrenci.getOgrenciNo());
        devamCall.enqueue(new Callback<OgrenciDevamDurum>() {
            @Override
            public void onResponse(Call<OgrenciDevamDurum> call, Response<OgrenciDevamDurum> response) {
                OgrenciDevamDurum responseBody = response.body();

                if (response.body() != null) {
                    _toplamDersSaati.setText(String.valueOf(responseBody.getToplamDersSaati()));
                    _toplamDevamsizlikSaati.setText(String.valueOf(responseBody.getDevamsizlikSaati()));
                } else {
                    Toast.makeText(getApplicationContext(),"Null Bdoy",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<OgrenciDevamDurum> call, Throwable t) {
                Toast.makeText(getApplicationContext(),"HATA"+t,Toast.LENGTH_LONG).show();
                Log.v("error_Ret",""+t.getMessage());
            }
        });
        }

    /**
     * Fills the summary views from a response already checked for null: YilIciOrt, Final and
     * GecmeNotu each set their label and value only when present, otherwise the layout's own text
     * stays. The views are looked up on each call, so this must run after onCreate has inflated
     * the content layout.
     */
    private void setGradeValues(OgrenciDersNotDurum responseBody) {
        _yilIciOrt = (TextView) findViewById(R.id.dersdetail_yilici_ort);
        _yilIciOrt_val = (TextView) findViewById(R.id.dersdetail_yilici_ort_val);
        _final = (TextView) findViewById(R.id.dersdetail_final);
        _final_val = (TextView) findViewById(R.id.dersdetail_final_val);
        _gecmeNotu = (TextView) findViewById(R.id.dersdetail_gecme_notu);
        _gecmeNotu_val = (TextView) findViewById(R.id.dersdetail_gecme_notu_val);
        _hbn = (TextView) findViewById(R.id.dersdetail_hbn);
        _hbn_val = (TextView) findViewById(R.id.dersdetail_hbn_val);
        if (responseBody.getYilIciOrt() != null) {
            _yilIciOrt.setText(responseBody.getYilIciOrt().getSinavAdi());
            _yilIciOrt_val.setText(responseBody.getYilIciOrt().getSinavNotu());
        }
        if (responseBody.getFinal()!= null) {
            _final.setText(responseBody.getFinal().getSinavAdi());
            _final_val.setText(responseBody.getFinal().getSinavNotu());
        }
        if (responseBody.getGecmeNotu() != null) {
            _gecmeNotu.setText(responseBody.getGecmeNotu().getSinavAdi());
            _gecmeNotu_val.setText(responseBody.getGecmeNotu().getSinavNotu());
        }
        // HBN is written only when it is non-null, non-empty and not the literal text <null>; any
        // of those three cases keeps the layout's default.
        String HBN = responseBody.getHBN();
        if (HBN != null && !"".equals(HBN) && !"<null>".equals(HBN)) {
            _hbn_val.setText(HBN);
        }

        // Rows are only appended, never cleared, and one response arrives per onCreate. Each entry
        // gets a fresh LinearLayout into which the grade item layout is inflated, so a list of
        // three entries adds three rows in server order.
        if (responseBody.getAraSinavlar() != null) {
            for (final AraSinavlar aras : responseBody.getAraSinavlar()) {
                LinearLayout view = new LinearLayout(this);
                getLayoutInflater().inflate(R.layout.activity_ders_detail_grade_item, view);

                final TextView sinavAdi = (TextView) view.findViewById(R.id.dersdetail_sinav_adi);
                final TextView sinavNotu = (TextView) view.findViewById(R.id.dersdetail_sinav_notu);
                // The name gets a trailing colon, so an entry named A shows as A:.
                sinavAdi.setText(String.format("%s:", aras.getSinavAdi()));
                sinavNotu.setText(aras.getSinavNotu());
                _araSinavlar.addView(view);
            }
        }

    }

    private void setInstructorValues(OgrenciDersNotDurum responseBody) {
        _akademikUnvan = (TextView) _containerView.findViewById(R.id.akademik_unvan);
        _adSoyad = (TextView) _containerView.findViewById(R.id.ad_soyad);
        _dahili = (TextView) _containerView.findViewById(R.id.dahili);
        _email = (TextView) _containerView.findViewById(R.id.email);
        final OgretimUyesiBilgileri ouBilgileri = responseBody.getOgretimUyesiBilgileri().get(0);
        _akademikUnvan.setText(ouBilgileri.getAkademikUnvan());
        _adSoyad.setText(String.format("%s %s", ouBilgileri.getAd(), ouBilgileri.getSoyad()));
        _dahili.setText(String.format("%s / %s", ouBilgileri.getTelefon(), ouBilgileri.getGsm()));
        _email.setText(String.format("%s", ouBilgileri.getEMail()));
    }
}
