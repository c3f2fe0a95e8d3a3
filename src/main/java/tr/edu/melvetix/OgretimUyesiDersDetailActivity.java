/*
 * Shows one OgretimUyesiDers passed in as JSON: its name as the page title, its student count, and
 * its weekly time slots fetched from the API, plus two buttons that open the student list and the
 * class message screen. onCreate decodes the course and inflates the content layout into the
 * container. It then subscribes to getOgretimUyesiDersProgram on an IO thread. On the main thread
 * the result is filtered to entries matching this course, sorted by day and start hour, and handed
 * to a CourseTimesAdapter. The subscription is kept so onDestroy can cancel it, and the button
 * listeners read the same decoded course through the final local.
 */
package tr.edu.melvetix;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hannesdorfmann.swipeback.Position;
import com.hannesdorfmann.swipeback.SwipeBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import tr.edu.melvetix.entity.CourseTime;
import tr.edu.melvetix.entity.OgrenciDersProgram;
import tr.edu.melvetix.entity.OgretimUyesiDers;
import tr.edu.melvetix.fragment.NotificationControl;
import tr.edu.melvetix.service.APIProvider;
import tr.edu.melvetix.util.SessionManager;
import tr.edu.melvetix.util.Utils;
import tr.edu.melvetix.widget.CourseTimesAdapter;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class OgretimUyesiDersDetailActivity extends AppCompatActivity {

	private ImageView _arelLogo;
	private TextView _pageTitle;
	private CourseTimesAdapter _adapter;
	/**
	 * Filled only when the program request delivers; until then it is null. It backs the adapter.
	 */
	private CourseTime[] _courseTimes;
	private FrameLayout _containerView;
	private RelativeLayout _backButton;
	private ListView _listView;
	private ImageView _ogrenciListesiButton;
	private ImageView _sinifaMesajGonderButton;
	private TextView _dersiAlanOgrenciSayisi;
	private SessionManager _sessionManager;
	/**
	 * Held so onDestroy can unsubscribe; it is assigned late in onCreate, so onDestroy relies on
	 * onCreate having reached that point.
	 */
	private Subscription _subscription;

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the base context with Calligraphy so views inflated in this activity go through
		// its font handling.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ders_detail);
		// Attaches the swipe-back panel on the left edge with the same detail layout; all view
		// lookups happen after this call.
		SwipeBack.attach(this, Position.LEFT)
				.setContentView(R.layout.activity_ders_detail)
				.setSwipeBackView(R.layout.swipeback_default);

		_arelLogo = (ImageView) findViewById(R.id.arel_logo);
		_pageTitle = (TextView) findViewById(R.id.pageTitle);
		_backButton = (RelativeLayout) findViewById(R.id.back_button);
		_containerView = (FrameLayout) findViewById(R.id.container_view);

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			// Pre-Lollipop only: gives the back button a 6dp top margin converted to pixels, e.g.
			// 12 px at a density of 2.0.
			int px = Math.round(TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 6, getResources()
							.getDisplayMetrics()));
			((ViewGroup.MarginLayoutParams) _backButton.getLayoutParams())
					.setMargins(0, px, 0, 0);
		}

		_sessionManager = SessionManager
				.getSessionManager(OgretimUyesiDersDetailActivity.this);
		// The launching intent must carry a courseJson string; the same value is parsed into an
		// OgretimUyesiDers on the next line.
		Log.d("courseJson", getIntent().getExtras().getString("courseJson"));
		final OgretimUyesiDers ders = new Gson().fromJson(getIntent()
				.getExtras().getString("courseJson"), OgretimUyesiDers.class);
		_arelLogo.setVisibility(View.GONE);
		_pageTitle.setVisibility(View.VISIBLE);
		_pageTitle.setText(ders.getDersAdi());
		// Plays the slide-in only on a fresh start, not when the activity is recreated with saved
		// state.
		if (savedInstanceState == null) {
			overridePendingTransition(R.anim.anim_slide_in_left,
					R.anim.anim_slide_out_left);
		}

		_backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// listView and the two buttons exist only after this inflate into the container.
		getLayoutInflater().inflate(
				R.layout.activity_ogretim_uyesi_ders_detail_content,
				_containerView);

		_listView = (ListView) _containerView.findViewById(R.id.listView);
		_ogrenciListesiButton = (ImageView) findViewById(R.id.ogrenci_listesi_button);
		_sinifaMesajGonderButton = (ImageView) findViewById(R.id.sinifa_mesaj_gonder_button);
		_dersiAlanOgrenciSayisi = (TextView) findViewById(R.id.dersi_alan_ogrenci_sayisi);

		_dersiAlanOgrenciSayisi.setText(String.valueOf(ders
				.getDersiAlanOgrenciSayisi()));
		// Request parameters come from the stored login data and the active year and period kept
		// by SessionManager.
		String kullaniciId = _sessionManager.getLoginData().getKullaniciID();
		String oturumNo = _sessionManager.getLoginData().getOturumNo();
		String currentYear = _sessionManager.getAktifYil();
		int currentPeriod = _sessionManager.getAktifDonemID();

		_subscription = APIProvider
				.getService()
				.getOgretimUyesiDersProgram(kullaniciId, oturumNo, currentYear,
						currentPeriod).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.onErrorReturn(new Func1<Throwable, OgrenciDersProgram[]>() {
					@Override
					public OgrenciDersProgram[] call(Throwable throwable) {
						Log.d("Hata", String.valueOf(throwable.getMessage()));
						return new OgrenciDersProgram[]{};
					}
				})
				.subscribe(new Action1<OgrenciDersProgram[]>() {
					@Override
					public void call(OgrenciDersProgram[] programs) {
						List<CourseTime> courseTimes = new ArrayList<>();
						for (int i = 0; i < programs.length; i++) {
							OgrenciDersProgram program = programs[i];

							Log.d("Ders Kodu ", ders.getDersKodu()
									+ "Ders dp Kodu :" + program.getDersKodu()
									+ "\n Ders Açılan Id"
									+ ders.getDersAcilanID() + "\n Program ID "
									+ ders.getProgramID() + "\n gelen Program ID"
									+ program.getOrganizasyonProgramID());

							// grupNo is the part of the course code after the first dot, e.g.
							// "ABC101.2" gives 2. With no dot, or a non-numeric suffix such as
							// "ABC101.A", it stays 0.
							int grupNo = 0;
							if (ders.getDersKodu().indexOf(".") != -1)
								try{	
								grupNo = Integer
										.valueOf(ders
												.getDersKodu()
												.substring(
														ders.getDersKodu()
																.indexOf(".") + 1));
								}catch(Exception e){
									grupNo=0;
								}

							// An entry is kept only when the name, group number and organization
							// program id all match this course.
							if (ders.getDersAdi().equals(program.getDersAdi())
									&& grupNo == program.getGrupNo() && ders.getOrganizasyonProgramID().equals(program.getOrganizasyonProgramID())) {
								String gun = program.getGun();
								String kampus = "-";
								// Campus falls back to "-" when it is null, empty or the literal
								// text <null>.
								if (program.getKampus() != null
										&& !"".equals(program.getKampus())
										&& !"<null>".equals(program.getKampus()))
									kampus = program.getKampus();
								String derslik = program.getDerslikKodu();
								String startTime = program.getBaslangicSaati();
								String endTime = program.getBitisSaati();

								// Four-character times get a leading zero, e.g. "9:00" becomes
								// "09:00", so the first two characters are the hour that the
								// comparator parses.
								if (startTime.length() == 4)
									startTime = String.format("0%s", startTime);
								if (endTime.length() == 4)
									endTime = String.format("0%s", endTime);
								courseTimes.add(new CourseTime(kampus, derslik,
										gun, startTime, endTime));
							}
						}
						Collections.sort(
								courseTimes,
								new Comparator<CourseTime>() {
									public int compare(CourseTime first,
											CourseTime second) {
										// Orders by day index, then by hour. "09:00" sorts before
										// "13:30" on the same day because 9 - 13 = -4; minutes are
										// not compared.
										if (first.getDayIndex() == second
												.getDayIndex()) {
											int time1 = Integer.parseInt(first
													.getStartime().substring(0,
															2));
											int time2 = Integer.parseInt(second
													.getStartime().substring(0,
															2));
											return time1 - time2;
										} else
											return first.getDayIndex()
													- second.getDayIndex();
									}
								});
						// Copied into the field array that the adapter is built from.
						_courseTimes = new CourseTime[courseTimes.size()];
						courseTimes.toArray(_courseTimes);

						_adapter = new CourseTimesAdapter(
								OgretimUyesiDersDetailActivity.this,
								_courseTimes);
						_listView.setAdapter(_adapter);
						// Sizes the list from its items after the adapter is attached; the empty
						// header and footer views are added afterwards.
						Utils.setListViewHeightBasedOnChildren(_listView);
						_listView
								.addHeaderView(new View(
										OgretimUyesiDersDetailActivity.this));
						_listView
								.addFooterView(new View(
										OgretimUyesiDersDetailActivity.this));

					}
				});

		_ogrenciListesiButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Thread.sleep(25);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Opens StudentListActivity with this course's dersAcilanID as its only extra.
				Intent intent = new Intent(OgretimUyesiDersDetailActivity.this,
						StudentListActivity.class);
				intent.putExtra("dersAcilanID", ders.getDersAcilanID());
				startActivity(intent);
			}
		});

		_sinifaMesajGonderButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// NotificationControl receives the course name, its DersAcilanID, and Durum set to
				// ADD.
				Intent intent = new Intent(OgretimUyesiDersDetailActivity.this,
						NotificationControl.class);
				intent.putExtra("DersAdi", ders.getDersAdi());
				intent.putExtra("DersAcilanID", ders.getDersAcilanID());
				intent.putExtra("Durum", "ADD");
				startActivity(intent);
			}
		});

	}

	@Override
	protected void onDestroy() {
		// Cancels the request so its callback does not touch the views of a destroyed activity.
		_subscription.unsubscribe();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Finishes as usual, then plays the slide to the right, the reverse of the entry
		// animation.
		super.onBackPressed();
		overridePendingTransition(R.anim.anim_slide_in_right,
				R.anim.anim_slide_out_right);
	}

}
