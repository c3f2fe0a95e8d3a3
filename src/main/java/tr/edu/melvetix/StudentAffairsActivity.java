/*
 * Hub screen that shows a role-specific menu and opens the matching fragment screen for each
 * entry. onCreate sets the activity_ders_detail layout with swipe-back, titles the page, and
 * inflates either the ROLE_OGRENCI or the ROLE_OGRETIM_UYESI menu layout into the container. Three
 * buttons are wired for both roles; three more are looked up and wired only for ROLE_OGRENCI. Each
 * click reports a SocketService action, then starts CustomFragmentActivity with the fragment's
 * canonical class name in the class extra.
 */
package tr.edu.melvetix;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hannesdorfmann.swipeback.Position;
import com.hannesdorfmann.swipeback.SwipeBack;

import tr.edu.melvetix.fragment.DanismanimFragment;
import tr.edu.melvetix.fragment.DersProgramimFragment;
import tr.edu.melvetix.fragment.DerslerimFragment;
import tr.edu.melvetix.fragment.DevamsizlikFragment;
import tr.edu.melvetix.fragment.NotlarimFragment;
import tr.edu.melvetix.fragment.SinavTakvimimFragment;
import tr.edu.melvetix.service.SocketService;
import tr.edu.melvetix.util.SessionManager;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class StudentAffairsActivity extends AppCompatActivity {

	private ImageView _arelLogo;
	private TextView _pageTitle;
	private Button _datePickerButton;
	private RelativeLayout _backButton;
	private FrameLayout _containerView;
	private LinearLayout _button_derslerim;
	private LinearLayout _button_ders_programim;
	private LinearLayout _button_sinav_takvimim;
	private LinearLayout _button_notlarim;
	private LinearLayout _button_devamsizlik;
	/**
	 * The three student-only button fields stay null unless the role is ROLE_OGRENCI.
	 */
	private LinearLayout _button_danismanim;

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Reuses the activity_ders_detail layout and attaches swipe-back on the left edge; all
		// lookups follow this call.
		setContentView(R.layout.activity_ders_detail);
		SwipeBack.attach(this, Position.LEFT)
				.setContentView(R.layout.activity_ders_detail)
				.setSwipeBackView(R.layout.swipeback_default);

		_arelLogo = (ImageView) findViewById(R.id.arel_logo);
		_pageTitle = (TextView) findViewById(R.id.pageTitle);
		_datePickerButton = (Button) findViewById(R.id.datePickerButton);
		_backButton = (RelativeLayout) findViewById(R.id.back_button);
		_containerView = (FrameLayout) findViewById(R.id.container_view);

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			// Before Lollipop, the back button gets a 6dp top margin in pixels, e.g. 18 px at a
			// density of 3.0.
			int px = Math.round(TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 6, getResources()
							.getDisplayMetrics()));
			((ViewGroup.MarginLayoutParams) _backButton.getLayoutParams())
					.setMargins(0, px, 0, 0);
		}

		// The slide-in plays only on a fresh start, not on recreation from saved state.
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

		_arelLogo.setVisibility(View.GONE);
		_pageTitle.setVisibility(View.VISIBLE);
		_pageTitle.setText("Öğrenci İşleri");

		// 1: student, 2: academic staff
		int role = SessionManager.getSessionManager(this).getRole();
		// Which menu layout is inflated depends on the role; for any other role value nothing is
		// inflated, and the lookups below search only inside the container.
		if (role == SessionManager.ROLE_OGRENCI)
			getLayoutInflater().inflate(R.layout.fragment_ogrenci_isleri,
					_containerView);
		else if (role == SessionManager.ROLE_OGRETIM_UYESI)
			getLayoutInflater().inflate(R.layout.fragment_ogrenci_isleri_hoca,
					_containerView);

		// These three ids are looked up in whichever menu layout was inflated, so the listeners
		// below need both layouts to define them.
		_button_derslerim = (LinearLayout) _containerView
				.findViewById(R.id.button_derslerim);
		_button_ders_programim = (LinearLayout) _containerView
				.findViewById(R.id.button_ders_programim);
		_button_sinav_takvimim = (LinearLayout) _containerView
				.findViewById(R.id.button_sinav_takvimim);
		// Only the ROLE_OGRENCI layout is searched for these three buttons; the same check guards
		// their listeners further down.
		if (role == SessionManager.ROLE_OGRENCI) {
			_button_notlarim = (LinearLayout) _containerView
					.findViewById(R.id.button_notlarim);
			_button_devamsizlik = (LinearLayout) _containerView
					.findViewById(R.id.button_devamsizlik);
			_button_danismanim = (LinearLayout) _containerView
					.findViewById(R.id.button_danismanim);
		}

		_button_derslerim.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// A new SocketService is built on every click to report the action before the
				// screen opens.
				SocketService _socketService = new SocketService(
						StudentAffairsActivity.this, getApplicationContext());
				_socketService
						.UserAction(SocketService.Action_Clicked_Ogrenci_Dersler_Full);

				Intent intent = new Intent(StudentAffairsActivity.this,
						CustomFragmentActivity.class);
				// CustomFragmentActivity receives the fragment to show under the class key, as its
				// canonical class name.
				intent.putExtra("class",
						DerslerimFragment.class.getCanonicalName());
				startActivity(intent);

			}
		});

		// Reports Action_Clicked_Ogrenci_DersProgrami_Full, then opens DersProgramimFragment
		// through the same class extra.
		_button_ders_programim.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				SocketService _socketService = new SocketService(
						StudentAffairsActivity.this, getApplicationContext());
				_socketService
						.UserAction(SocketService.Action_Clicked_Ogrenci_DersProgrami_Full);

				Intent intent = new Intent(StudentAffairsActivity.this,
						CustomFragmentActivity.class);
				intent.putExtra("class",
						DersProgramimFragment.class.getCanonicalName());
				startActivity(intent);
			}
		});

		// Reports Action_Clicked_Ogrenci_Sinav_Takvimi_Full, then opens SinavTakvimimFragment.
		_button_sinav_takvimim.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				SocketService _socketService = new SocketService(
						StudentAffairsActivity.this, getApplicationContext());
				_socketService
						.UserAction(SocketService.Action_Clicked_Ogrenci_Sinav_Takvimi_Full);

				Intent intent = new Intent(StudentAffairsActivity.this,
						CustomFragmentActivity.class);
				intent.putExtra("class",
						SinavTakvimimFragment.class.getCanonicalName());
				startActivity(intent);
			}
		});

		// The student-only listeners sit under the same role check as their lookups, because the
		// fields are null otherwise.
		if (role == SessionManager.ROLE_OGRENCI) {
			// Reports Action_Clicked_Ogrenci_Devamsizlik_Full, then opens DevamsizlikFragment.
			_button_devamsizlik.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					SocketService _socketService = new SocketService(
							StudentAffairsActivity.this,
							getApplicationContext());
					_socketService
							.UserAction(SocketService.Action_Clicked_Ogrenci_Devamsizlik_Full);

					Intent intent = new Intent(StudentAffairsActivity.this,
							CustomFragmentActivity.class);
					intent.putExtra("class",
							DevamsizlikFragment.class.getCanonicalName());
					startActivity(intent);
				}
			});

			// Reports Action_Clicked_Ogrenci_Notlar_Full, then opens NotlarimFragment.
			_button_notlarim.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					SocketService _socketService = new SocketService(
							StudentAffairsActivity.this,
							getApplicationContext());
					_socketService
							.UserAction(SocketService.Action_Clicked_Ogrenci_Notlar_Full);

					Intent intent = new Intent(StudentAffairsActivity.this,
							CustomFragmentActivity.class);
					intent.putExtra("class",
							NotlarimFragment.class.getCanonicalName());
					startActivity(intent);
				}
			});
			// Reports Action_Clicked_Ogrenci_Danismanim_Full, then opens DanismanimFragment.
			_button_danismanim.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					SocketService _socketService = new SocketService(
							StudentAffairsActivity.this,
							getApplicationContext());
					_socketService
							.UserAction(SocketService.Action_Clicked_Ogrenci_Danismanim_Full);

					Intent intent = new Intent(StudentAffairsActivity.this,
							CustomFragmentActivity.class);
					intent.putExtra("class",
							DanismanimFragment.class.getCanonicalName());
					startActivity(intent);
				}
			});
		}
	}

	@Override
	public void onBackPressed() {
		// After finishing, plays the right-hand slide to mirror the entry animation.
		super.onBackPressed();
		overridePendingTransition(R.anim.anim_slide_in_right,
				R.anim.anim_slide_out_right);
	}
}
