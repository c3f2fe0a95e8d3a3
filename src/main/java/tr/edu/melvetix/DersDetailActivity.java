/*
 * Shows the detail screen for one course, which arrives as JSON in the "courseJson" extra and is
 * parsed with Gson into OgrenciDersNotDurum. onCreate inflates the content layout into the
 * container and then fills four sections: instructor and grades come straight from the parsed
 * course, while attendance and the weekly schedule come from two service calls. Both calls read
 * the user ID, session number, active year and active term from SessionManager, run on the IO
 * scheduler and deliver on the main thread. They share one CompositeSubscription, which onDestroy
 * unsubscribes. A failed call is logged and treated as an empty array.
 */
package tr.edu.melvetix;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hannesdorfmann.swipeback.Position;
import com.hannesdorfmann.swipeback.SwipeBack;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import tr.edu.melvetix.entity.AraSinavlar;
import tr.edu.melvetix.entity.CourseTime;
import tr.edu.melvetix.entity.OgrenciDersNotDurum;
import tr.edu.melvetix.entity.OgrenciDersProgram;
import tr.edu.melvetix.entity.OgrenciDevamDurum;
import tr.edu.melvetix.entity.OgretimUyesiBilgileri;
import tr.edu.melvetix.service.APIProvider;
import tr.edu.melvetix.service.rest.ArelService;
import tr.edu.melvetix.util.SessionManager;
import tr.edu.melvetix.util.Utils;
import tr.edu.melvetix.widget.CourseTimesAdapter;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class DersDetailActivity extends AppCompatActivity {


	private ImageView _arelLogo;
	private TextView _pageTitle;
	private Button _datePickerButton;
	private RelativeLayout _backButton;
	private FrameLayout _containerView;

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wrapping the base context lets Calligraphy apply its custom fonts to the views this
		// activity inflates.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_ders_detail);
		// SwipeBack sets the same layout again as the swipeable content, so that a swipe from the
		// left edge goes back.
		SwipeBack.attach(this, Position.LEFT)
				.setContentView(R.layout.activity_ders_detail)
				.setSwipeBackView(R.layout.swipeback_default);

		_arelLogo = (ImageView) findViewById(R.id.arel_logo);
		_pageTitle = (TextView) findViewById(R.id.pageTitle);
		_datePickerButton = (Button) findViewById(R.id.datePickerButton);
		_backButton = (RelativeLayout) findViewById(R.id.back_button);
		_containerView = (FrameLayout) findViewById(R.id.container_view);


		// Below Lollipop the back button gets a 6 dp top margin, converted to pixels for the
		// density; at density 2.0 that is 12 px.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			float marginInPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, getResources().getDisplayMetrics());
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) _backButton.getLayoutParams();
			mlp.setMargins(0, Math.round(marginInPx), 0, 0);
		}

		// This must be set before the set*Values calls below, because the two network methods read
		// login data, active year and active term from it.
		_sessionManager =SessionManager.getSessionManager(this);
		Gson gson = new Gson();
		// The course must arrive as JSON in the intent extras. Every section below reads from this
		// parsed object, starting with the title.
		OgrenciDersNotDurum ders = gson.fromJson(this.getIntent().getExtras().getString("courseJson"), OgrenciDersNotDurum.class);

		_arelLogo.setVisibility(View.GONE);
		_pageTitle.setVisibility(View.VISIBLE);
		_pageTitle.setText(ders.getDersAdi());


		// The slide-in runs only on a fresh start and not when the activity is recreated from
		// saved state.
		if (savedInstanceState == null) overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
		_backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// The content layout is inflated into the container, so the list, the midterm holder and
		// the field views are found inside it. This must come before the four set*Values calls
		// that look them up.
		getLayoutInflater().inflate(R.layout.activity_ders_detail_content, _containerView);
		_listView = (ListView)_containerView.findViewById(R.id.listView);
		_araSinavlar = (LinearLayout)_containerView.findViewById(R.id.arasinavlar);
		setInstructorValues(ders);
		setGradeValues(ders);
		setDevamsizlikValues(ders);
		setDersProgramValues(ders);



	}
	/**
	 * Builds the weekly time list for this course. It fetches the student's whole program for the
	 * active year and term and keeps only the entries whose course code matches this course's
	 * code.
	 */
	private void setDersProgramValues(final OgrenciDersNotDurum ders) {

		String userID = _sessionManager.getLoginData().getKullaniciID();
		String token = _sessionManager.getLoginData().getOturumNo();
		String yil = _sessionManager.getAktifYil();
		int donem = _sessionManager.getAktifDonemID();
		ArelService service = APIProvider.getService();
		_subscriptions.add(service.getOgrenciDersProgram(userID, token, yil, donem)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.onErrorReturn(new Func1<Throwable, OgrenciDersProgram[]>() {
					@Override
					public OgrenciDersProgram[] call(Throwable throwable) {
						Log.d("Hata", String.valueOf(throwable.getMessage()));
						// Returning an empty array turns any error into a normal result, so the
						// subscriber still runs and sets an empty list.
						return new OgrenciDersProgram[]{};
					}
				})
				.subscribe(new Action1<OgrenciDersProgram[]>() {
					@Override
					public void call(OgrenciDersProgram[] programs) {
						List<CourseTime> courseTimeList = new ArrayList<>();

						for (int i = 0; i < programs.length; i++) {
							OgrenciDersProgram p = programs[i];
							// The parsed course is the receiver of equals, so a program entry with
							// a null code simply fails to match. The course's own code must be
							// non-null.
							if (ders.getDersKodu().equals(p.getDersKodu())) {
								String gun = p.getGun();
								String kampus = "-";
								// The campus shows "-" when the value is null, empty or the
								// literal text "<null>".
								if (p.getKampus() != null && !"".equals(p.getKampus()) && !"<null>".equals(p.getKampus())) kampus = p.getKampus();
								String derslik = p.getDerslikKodu();
								String baslama = p.getBaslangicSaati();
								String bitis = p.getBitisSaati();

								// Pad times like "9:00" to "09:00"
								if (baslama.length() == 4) baslama = String.format("0%s", baslama);
								// Only values exactly four characters long are padded. Any other
								// length passes through unchanged.
								if (bitis.length() == 4) bitis = String.format("0%s", bitis );

								courseTimeList.add(new CourseTime(kampus, derslik, gun, baslama, bitis));
							}
						}

						// The matches are copied into an array field because CourseTimesAdapter is
						// built from an array.
						_courseTimes = new CourseTime[courseTimeList.size()];
						courseTimeList.toArray(_courseTimes);
						_adapter = new CourseTimesAdapter(DersDetailActivity.this, _courseTimes);
						_listView.setAdapter(_adapter);
						// The list is sized from its adapter's rows. The empty header and footer
						// views are added only after this call.
						Utils.setListViewHeightBasedOnChildren(_listView);
						_listView.addHeaderView(new View(DersDetailActivity.this));
						_listView.addFooterView(new View(DersDetailActivity.this));
					}
				}));


	}

	/**
	 * Fetches attendance for this course code in the active term. It shows the first record's
	 * absence hours and total class hours.
	 */
	private void setDevamsizlikValues(OgrenciDersNotDurum ders) {

		_toplamDersSaati = (TextView) findViewById(R.id.dersdetail_toplam_ders_saati_val);
		_toplamDevamsizlikSaati = (TextView) findViewById(R.id.dersdetail_toplam_devamsizlik_saati_val);


		String userID = _sessionManager.getLoginData().getKullaniciID();
		String token = _sessionManager.getLoginData().getOturumNo();
		String yil = _sessionManager.getAktifYil();
		int donem =  _sessionManager.getAktifDonemID();
		ArelService service = APIProvider.getService();
		Log.v("DevamDurumByDersCode",ders.getDersKodu()+","+donem+","+userID+","+yil);
		// The argument order here differs from the program call: course code, term, user ID,
		// token, year.
		_subscriptions.add(service.getOgrenciDevamDurumByDersKodu(ders.getDersKodu(), donem, userID, token, yil)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.onErrorReturn(new Func1<Throwable, OgrenciDevamDurum[]>() {
					@Override
					public OgrenciDevamDurum[] call(Throwable throwable) {
						Log.d("Hata", String.valueOf(throwable.getMessage()));
						return new OgrenciDevamDurum[]{};
					}
				})
				.subscribe(new Action1<OgrenciDevamDurum[]>() {
					@Override
					public void call(OgrenciDevamDurum[] ogrenciDevamDurum) {
						// An empty result, including the error fallback, leaves both fields as the
						// layout set them. When several records come back, only the first is
						// shown.
						if (ogrenciDevamDurum.length > 0 && ogrenciDevamDurum[0] != null) {
							Log.v("ogrenciDevamDurum",""+ogrenciDevamDurum[0].getDevamsizlikSaati() + " getDevamsizlikSaati");
							Log.v("ogrenciDevamDurum",""+ogrenciDevamDurum[0].getToplamDersSaati() + " getToplamDersSaati");
							_toplamDevamsizlikSaati.setText(String.valueOf(ogrenciDevamDurum[0].getDevamsizlikSaati()));
							_toplamDersSaati.setText(String.valueOf(ogrenciDevamDurum[0].getToplamDersSaati()));
						}
					}
				}));

	}


	/**
	 * Fills the grade rows from the parsed course with no network call. The term average, the
	 * final and the passing grade are each shown only when present. The HBN is shown when it holds
	 * real text, followed by one inflated row per midterm.
	 */
	private void setGradeValues(OgrenciDersNotDurum ders) {

		_yilIciOrt = (TextView) findViewById(R.id.dersdetail_yilici_ort);
		_yilIciOrt_val = (TextView) findViewById(R.id.dersdetail_yilici_ort_val);
		_final = (TextView) findViewById(R.id.dersdetail_final);
		_final_val = (TextView) findViewById(R.id.dersdetail_final_val);
		_gecmeNotu = (TextView) findViewById(R.id.dersdetail_gecme_notu);
		_gecmeNotu_val = (TextView) findViewById(R.id.dersdetail_gecme_notu_val);
		_hbn = (TextView) findViewById(R.id.dersdetail_hbn);
		_hbn_val = (TextView) findViewById(R.id.dersdetail_hbn_val);

		if (ders.getYilIciOrt() != null) {
			_yilIciOrt.setText((ders.getYilIciOrt()).getSinavAdi());
			_yilIciOrt_val.setText((ders.getYilIciOrt()).getSinavNotu());
		}

		if (ders.getFinal() != null) {
			_final.setText(ders.getFinal().getSinavAdi());
			_final_val.setText(ders.getFinal().getSinavNotu());
		}

		if (ders.getGecmeNotu() != null) {
			_gecmeNotu.setText(ders.getGecmeNotu().getSinavAdi());
			_gecmeNotu_val.setText(ders.getGecmeNotu().getSinavNotu());
		}

		String hbn = ders.getHBN();
		// The HBN is skipped when it is null, empty or the literal "<null>". Only the value view
		// is set; the label keeps its layout text.
		if (hbn != null && !"".equals(hbn) && !"<null>".equals(hbn)) _hbn_val.setText(hbn);


		if (ders.getAraSinavlar() != null) {
			// Each midterm gets its own LinearLayout wrapper inflated from the grade item layout,
			// so the repeated ids are found inside that wrapper. The name gets a trailing colon,
			// so "Quiz" is shown as "Quiz:".
			for (AraSinavlar araSinav : ders.getAraSinavlar()) {
				LinearLayout lnLayout = new LinearLayout(DersDetailActivity.this);
				getLayoutInflater().inflate(R.layout.activity_ders_detail_grade_item, lnLayout);
				TextView sinavAdi = (TextView) lnLayout.findViewById(R.id.dersdetail_sinav_adi);
				TextView sinavNotu = (TextView) lnLayout.findViewById(R.id.dersdetail_sinav_notu);
				sinavAdi.setText(String.format("%s:", araSinav.getSinavAdi()));
				sinavNotu.setText(araSinav.getSinavNotu());
				_araSinavlar.addView(lnLayout);
			}
		}
	}



	/**
	 * Shows the first listed instructor when the course has an instructor list. When that list is
	 * null, both instructor sections are hidden.
	 */
	private void setInstructorValues(OgrenciDersNotDurum ders) {
		LinearLayout _ogretmenBilgileriText = (LinearLayout) _containerView.findViewById(R.id.ogretmen_bilgileri_text);
		LinearLayout _ogretmenBilgileriInfo = (LinearLayout) _containerView.findViewById(R.id.ogretmen_bilgileri_info);
		_akademikUnvan = (TextView) _containerView.findViewById(R.id.akademik_unvan);
		_adSoyad = (TextView) _containerView.findViewById(R.id.ad_soyad);
		_oda = (TextView) _containerView.findViewById(R.id.oda);
		_dahili = (TextView) _containerView.findViewById(R.id.dahili);
		_email = (TextView) _containerView.findViewById(R.id.email);



		OgretimUyesiBilgileri ogretmen;

		if (ders.getOgretimUyesiBilgileri() != null) {
			_ogretmenBilgileriText.setVisibility(View.VISIBLE);
			_ogretmenBilgileriInfo.setVisibility(View.VISIBLE);
			// Only the first instructor is shown, so the list must be non-empty whenever it is
			// non-null.
			ogretmen = ders.getOgretimUyesiBilgileri().get(0);
			_akademikUnvan.setText(ogretmen.getAkademikUnvan());
			_adSoyad.setText(String.format("%s %s", ogretmen.getAd(), ogretmen.getSoyad()));
			// The extension field always shows "-". The name joins the first and last name with a
			// single space.
			_dahili.setText("-");
			_email.setText(String.format("%s", ogretmen.getEMail()));
		}else {
			_ogretmenBilgileriText.setVisibility(View.GONE);
			_ogretmenBilgileriInfo.setVisibility(View.GONE);
			ogretmen = new OgretimUyesiBilgileri();
		}


	}

	@Override
	protected void onDestroy() {
		// Unsubscribing before super.onDestroy stops pending calls from delivering results to the
		// views of a destroyed activity.
		_subscriptions.unsubscribe();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// This is the reverse of the slide-in used on start.
		overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
	}

	private TextView _oda;
	private TextView _dahili;
	private TextView _email;
	private LinearLayout _araSinavlar;
	private TextView _yilIciOrt;
	private TextView _yilIciOrt_val;
	private TextView _final;
	private TextView _final_val;
	private TextView _gecmeNotu;
	private TextView _gecmeNotu_val;
	private TextView _hbn;
	private TextView _hbn_val;
	private TextView _toplamDersSaati;
	private TextView _toplamDevamsizlikSaati;
	private TextView _akademikUnvan;
	private TextView _adSoyad;


	/**
	 * Holds the matched schedule entries and is rebuilt each time the program call returns.
	 */
	private CourseTime [] _courseTimes;
	private CourseTimesAdapter _adapter;
	private ListView _listView;
	private SessionManager _sessionManager;
	/**
	 * Holds both service subscriptions for the activity's lifetime. It is created at field
	 * initialisation, so it exists before onCreate adds to it.
	 */
	private CompositeSubscription _subscriptions = new CompositeSubscription();
}
