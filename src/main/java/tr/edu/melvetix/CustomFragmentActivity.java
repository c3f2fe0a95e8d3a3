/*
 * Hosts one fragment chosen at runtime. The launching intent's "class" extra names a Fragment
 * subclass, which is loaded through the activity's class loader, built with its no-arg constructor
 * and added to the container view. The page title is picked from the fragment's concrete type, and
 * the logo and date-picker button are hidden. A swipe from the left edge or the back button leaves
 * with a slide animation. Any failure while loading or adding the fragment is caught and printed,
 * and the header is still shown.
 */
package tr.edu.melvetix;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CustomFragmentActivity extends AppCompatActivity {


	private ImageView _arelLogo;
	private TextView _pageTitle;
	private Button _datePickerButton;
	private RelativeLayout _backButton;
	private FrameLayout _containerView;

	/**
	 * Wrapping the base context lets Calligraphy apply its custom fonts to the views this activity
	 * inflates.
	 */
	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_ders_detail);
		// SwipeBack sets the same layout again as the swipeable content, next to the default
		// swipe-back view, so that a swipe from the left edge goes back.
		SwipeBack.attach(this, Position.LEFT)
				.setContentView(R.layout.activity_ders_detail)
				.setSwipeBackView(R.layout.swipeback_default);

		_arelLogo = (ImageView) findViewById(R.id.arel_logo);
		_pageTitle = (TextView) findViewById(R.id.pageTitle);
		_datePickerButton = (Button) findViewById(R.id.datePickerButton);
		_backButton = (RelativeLayout) findViewById(R.id.back_button);
		_containerView = (FrameLayout) findViewById(R.id.container_view);


		// Below Lollipop the back button gets a 6 dp top margin. applyDimension converts it to
		// pixels for the screen density, so 6 dp at density 2.0 gives 12 px.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			float marginInPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, getResources().getDisplayMetrics());
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) _backButton.getLayoutParams();
			mlp.setMargins(0, Math.round(marginInPx), 0, 0);
		}



		_arelLogo.setVisibility(View.GONE);
		_pageTitle.setVisibility(View.VISIBLE);
		_datePickerButton.setVisibility(View.GONE);
		
		// The slide-in runs only on a fresh start and not when the activity is recreated from
		// saved state.
		if (savedInstanceState == null) overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
		_backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});



		try {
			ClassLoader loader = getClassLoader();
			// The extra must hold the fully qualified name of a Fragment subclass that has a
			// public no-arg constructor. Otherwise loadClass, newInstance or the cast throws, and
			// the outer catch handles it.
			String className = getIntent().getStringExtra("class");
			Class<?> classObj = loader.loadClass(className);
			Fragment fragment = (Fragment) classObj.newInstance();

			// A fragment type not in this chain leaves the title with whatever text the layout
			// gives it.
			if (fragment instanceof DerslerimFragment) _pageTitle.setText(R.string.frag_title_derslerim);
			else if (fragment instanceof DanismanimFragment) _pageTitle.setText(R.string.frag_title_danismanim);
			else if (fragment instanceof DersProgramimFragment) _pageTitle.setText(R.string.frag_title_ders_programim);
			else if (fragment instanceof DevamsizlikFragment) _pageTitle.setText(R.string.frag_title_devamsizlik);
			else if (fragment instanceof NotlarimFragment) _pageTitle.setText(R.string.frag_title_notlarim);
			else if (fragment instanceof SinavTakvimimFragment) _pageTitle.setText(R.string.frag_title_sinav_takvimim);



			FragmentManager fragmentManager = getSupportFragmentManager();
			// A recreated activity gets its fragment back from the saved state.
			if (savedInstanceState == null) fragmentManager.beginTransaction().add(R.id.container_view, fragment).commit();

			try
			{
			    Thread.sleep(100);
			}
			catch(InterruptedException e)
			{
			    e.printStackTrace();
			}
			
			// Runs the queued add at once, so the fragment is attached before onCreate returns.
			fragmentManager.executePendingTransactions();


		} catch (Exception e) {
			// Any exception from loading, creating or adding the fragment is only printed and is
			// not rethrown.
			e.printStackTrace();
		}
			
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// This is the reverse of the slide-in used on start, so the screen slides back out to the
		// right.
		overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
	}



}
