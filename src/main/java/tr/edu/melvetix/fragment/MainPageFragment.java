/*
 * Home screen with a banner carousel and four shortcut buttons. The carousel's adapter reads the
 * mBanners array, which starts empty and is replaced by GetBannersTask once the banners are
 * fetched in the background. Each button logs a user action through SocketService and opens a web
 * page in WebViewActivity. The exception is the student-affairs button, which opens
 * StudentAffairsActivity directly when the user is logged in and otherwise goes through
 * LoginActivity first. newInstance hands out one shared instance.
 */
package tr.edu.melvetix.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.IOException;

import tr.edu.melvetix.LoginActivity;
import tr.edu.melvetix.R;
import tr.edu.melvetix.StudentAffairsActivity;
import tr.edu.melvetix.WebViewActivity;
import tr.edu.melvetix.entity.Banner;
import tr.edu.melvetix.service.MobileService;
import tr.edu.melvetix.service.SocketService;
import tr.edu.melvetix.util.SessionManager;

public class MainPageFragment extends Fragment {

  /**
   * Single instance returned by newInstance; held statically, so it outlives its views.
   */
  private static MainPageFragment _instance;

  private SessionManager _sessionManager;

  private ImageView _etkinlikler_button;
  private ImageView _ogrenci_kulupleri_button;
  private ImageView _arel_web_button;
  private ImageView _ogrenci_isleri_button;

  private BannerPagerAdapter mAdapter;
  private ViewPager mPager;
  private CirclePageIndicator mIndicator;
  /**
   * Starts as an empty array, not null, so getCount returns 0 before the banners load.
   */
  private Banner[] mBanners = new Banner[0];

  /**
   * Last non-zero pager size, shared by every instance through static fields; 0 means not yet
   * known.
   */
  private static int cachedHeight = 0;
  private static int cachedWidth = 0;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_main, container, false);

    mPager = (ViewPager) view.findViewById(R.id.pager);
    mAdapter = new BannerPagerAdapter(getActivity());
    mPager.setAdapter(mAdapter);
    mIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
    mIndicator.setViewPager(mPager);

    // Fetches banners off the main thread; the pager stays empty until onPostExecute swaps the
    // array in.
    new GetBannersTask().execute();

    _sessionManager = SessionManager.getSessionManager(this.getContext());

    _ogrenci_isleri_button = (ImageView) view.findViewById(R.id.ogrenci_isleri_button);
    _etkinlikler_button = (ImageView) view.findViewById(R.id.etkinlikler_button);
    _ogrenci_kulupleri_button = (ImageView) view.findViewById(R.id.ogrenci_kulupleri_button);
    _arel_web_button = (ImageView) view.findViewById(R.id.arel_web_button);

    //region Click Listeners
    _etkinlikler_button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        new SocketService(getActivity(), getContext()).UserAction(SocketService.Action_Clicked_Anasayfa_Duyurular);

        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("url", "http://www.melvetix.edu.tr/mobile/duyurular");
        intent.putExtra("title", "Duyurular");
        startActivity(intent);
      }
    });

    _ogrenci_kulupleri_button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        new SocketService(getActivity(), getContext()).UserAction(SocketService.Action_Clicked_Anasayfa_Ogrenci_Kulupleri);

        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("url", "http://ogrenci-kulupleri.melvetix.edu.tr/");
        intent.putExtra("title", "Öğrenci Kulüpleri");
        startActivity(intent);
      }
    });

    _arel_web_button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        new SocketService(getActivity(), getContext()).UserAction(SocketService.Action_Clicked_Anasayfa_Ogrenci_Arel_Web);

        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("url", "http://www.melvetix.edu.tr/");
        intent.putExtra("title", "Arel Web");
        startActivity(intent);
      }
    });

    //Öğrenci İşleri
    _ogrenci_isleri_button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // A logged-in user goes straight to student affairs. Otherwise the action is logged and
        // the login screen is started through the activity with LOGIN_REQUEST and
        // StudentAffairsActivity as nextScreen, so the result reaches the activity rather than
        // this fragment.
        if (_sessionManager.isLoggedIn()) {
          Intent intent = new Intent(getActivity(), StudentAffairsActivity.class);
          startActivity(intent);
        } else {
          new SocketService(getActivity(), getContext()).UserAction(SocketService.Action_Clicked_Anasayfa_Ogrenci_Isleri);

          Intent intent = new Intent(getActivity(), LoginActivity.class);
          intent.putExtra("nextScreen", StudentAffairsActivity.class);
          getActivity().startActivityForResult(intent, SessionManager.LOGIN_REQUEST);
        }
      }
    });
    //endregion

    return view;
  }

  /**
   * Creates the instance on the first call; later calls return the same fragment.
   */
  public static MainPageFragment newInstance() {
    if (_instance == null) {
      _instance = new MainPageFragment();
    }

    return _instance;
  }

  /**
   * Fragment has no such callback, so this runs only when called explicitly. With an empty back
   * stack the host activity finishes; otherwise the top entry is popped.
   */
  public void onBackPressed() {
    if (getFragmentManager().getBackStackEntryCount() == 0) {
      getActivity().finish();
    } else {
      getFragmentManager().popBackStack();
    }

  }

  /**
   * getCount and every page read mBanners directly, so the pager sees a new array only after
   * notifyDataSetChanged.
   */
  class BannerPagerAdapter extends PagerAdapter {
    Context mContext;
    LayoutInflater mLayoutInflater;

    public BannerPagerAdapter(Context context) {
      mContext = context;
      mLayoutInflater = (LayoutInflater) mContext
              .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
      return mBanners.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      // Each page object is cast to RelativeLayout, so the root of banner_pager_item must be one.
      return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
      View itemView = mLayoutInflater.inflate(R.layout.banner_pager_item, container, false);
      ImageView imageView = (ImageView) itemView.findViewById(R.id.banner_image);
      imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

      // determine and cache the view's size
      Log.v("Size", container.getWidth() + "__" + container.getHeight());
      // Before layout the container reports 0×0; such sizes are skipped, so an earlier cached size
      // stays in use.
      if (container.getWidth() > 0 && container.getHeight() > 0) {
        cachedWidth = container.getWidth();
        cachedHeight = container.getHeight();
      }

      // With a known size, the image is resized to the whole pager, for example 1080×400. With
      // none yet, fit() waits for the image view's own measured size.
      if (cachedWidth != 0 && cachedHeight != 0) {
        // then we can apply resize
        Picasso.with(mContext).load(mBanners[position].getMobil_resim()).resize(cachedWidth, cachedHeight).into(imageView);
      } else {
        // otherwise fit to the image view's size once it is laid out
        Picasso.with(mContext).load(mBanners[position].getMobil_resim()).fit().into(imageView);
      }


      imageView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Only links longer than five characters that are not "-" open; "-" and "" count as no
          // link, so such banners ignore taps.
          if (!mBanners[position].getLink().equals("-") && !mBanners[position].getLink().equals("") && mBanners[position].getLink().length() > 5) {
            // position is final and captured when the page is built, so a tap always refers to
            // that page's banner.
            new SocketService(getActivity(), getContext()).UserAction(SocketService.Action_Clicked_Slider, mBanners[position].getLink());

            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("url", mBanners[position].getLink());
            intent.putExtra("title", mBanners[position].getBaslik());
            startActivity(intent);
          }
        }
      });

      Log.d("instantiateItem", mBanners[position].getResim());
      TextView textView = (TextView) itemView.findViewById(R.id.banner_text);
      textView.setText(mBanners[position].getBaslik());

      // The page adds itself to the container and returns its root, which isViewFromObject and
      // destroyItem then match.
      container.addView(itemView);
      return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((RelativeLayout) object);
    }
  }


  /**
   * An IOException yields null, which onPostExecute ignores, leaving the banners already shown.
   */
  class GetBannersTask extends AsyncTask<Void, Void, Banner[]> {
    @Override
    protected Banner[] doInBackground(Void... voids) {
      try {
        return MobileService.getBanner();
      } catch (IOException e) {
        e.printStackTrace();
      }
      return null;
    }

    @Override
    protected void onPostExecute(Banner[] banners) {
      if (banners != null) {
        mBanners = banners;
        mAdapter.notifyDataSetChanged();
        // New banners restart the carousel at the first page.
        mPager.setCurrentItem(0);
        mPager.invalidate();
      }
    }
  }
}
