/*
 * Loads the Ogrenci list for the dersAcilanID extra, shows it in a ListView, and opens
 * StudentDersDetailActivity for the tapped entry. onCreate shows a loading dialog and subscribes
 * to an RxJava request whose result either installs a new adapter or reveals the empty-list view;
 * both the result and the error dismiss the dialog. The adapter reads _ogrenciler directly, so it
 * is set only after that list is assigned. The subscription is kept so onDestroy can cancel
 * delivery to a destroyed activity.
 */
package tr.edu.melvetix;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hannesdorfmann.swipeback.Position;
import com.hannesdorfmann.swipeback.SwipeBack;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import tr.edu.melvetix.entity.Ogrenci;
import tr.edu.melvetix.entity.OgretimUyesiOgrencilerResponse;
import tr.edu.melvetix.service.APIProvider;
import tr.edu.melvetix.service.rest.ArelService;
import tr.edu.melvetix.util.SessionManager;
import tr.edu.melvetix.util.Utils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class StudentListActivity extends AppCompatActivity {

    private ImageView _arelLogo;
    private TextView _pageTitle;

    private FrameLayout _containerView;
    private RelativeLayout _backButton;
    private ListView _listView;
    private List<Ogrenci> _ogrenciler;
    private StudentListAdapter _adapter;
    private ProgressDialog _loadingDialog;
    private SessionManager _sessionManager;
    private Subscription _subscription;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_slide_in_right,
                R.anim.anim_slide_out_right);
    }

    @Override
    protected void onDestroy() {
        // _subscription is assigned in onCreate; unsubscribing stops a pending result from
        // touching this activity's views after it is destroyed.
        _subscription.unsubscribe();
        super.onDestroy();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the shared detail shell layout; the list content is inflated into its
        // container_view below.
        setContentView(R.layout.activity_ders_detail);
        SwipeBack.attach(this, Position.LEFT)
                .setContentView(R.layout.activity_ders_detail)
                .setSwipeBackView(R.layout.swipeback_default);
        _arelLogo = (ImageView) findViewById(R.id.arel_logo);
        _pageTitle = (TextView) findViewById(R.id.pageTitle);
        _backButton = (RelativeLayout) findViewById(R.id.back_button);
        _containerView = (FrameLayout) findViewById(R.id.container_view);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            float yPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
            ((ViewGroup.MarginLayoutParams) _backButton.getLayoutParams()).setMargins(0,Math.round(yPx),0,0);
        }
        if (savedInstanceState == null) {
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
        }
        _backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                onBackPressed();
            }
        });
        // show() is wrapped so that a failure to display the dialog does not stop the screen from
        // being built.
        _loadingDialog = Utils.getLoadingDialog(StudentListActivity.this);
        try{
            _loadingDialog.show();
        }catch (Exception e) {
            e.printStackTrace();
        }
        _sessionManager = SessionManager.getSessionManager(StudentListActivity.this);
        // The dersAcilanID extra is both the request parameter here and the value forwarded
        // unchanged to the detail screen on each tap.
        final int dersAcilanID = getIntent().getExtras().getInt("dersAcilanID");

        _arelLogo.setVisibility(View.GONE);
        _pageTitle.setVisibility(View.VISIBLE);
        _pageTitle.setText(getResources().getString(R.string.ogrenci_listesi_baslik));

        final LayoutInflater layoutInflater = getLayoutInflater();
        // fragment_derslerim supplies both listView and the derslerim_empty_list view that the
        // subscriber toggles.
        layoutInflater.inflate(R.layout.fragment_derslerim, _containerView);
        _listView = (ListView) _containerView.findViewById(R.id.listView);
        String kullaniciID = _sessionManager.getLoginData().getKullaniciID();
        String oturumNo = _sessionManager.getLoginData().getOturumNo();
        final ArelService service = APIProvider.getService();
        // subscribeOn moves the request onto the io scheduler and observeOn brings both the result
        // and the error back to the main thread, so both actions can change views.
        _subscription = service.getOgretimUyesiDersOgrenciler(kullaniciID, oturumNo, dersAcilanID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OgretimUyesiOgrencilerResponse>() {
                    @Override
                    public void call(OgretimUyesiOgrencilerResponse response) {
                        // A fresh adapter is needed because StudentListAdapter ignores data set
                        // observers and so cannot be told that _ogrenciler changed.
                        _ogrenciler = response.getOgrenciler();
                        _adapter = null;
                        _adapter = new StudentListAdapter();
                        _listView.setAdapter(_adapter);
                        // An empty list hides the ListView and shows the placeholder, the same
                        // state the error action produces.
                        if (_ogrenciler.size() == 0) {
                            _listView.setVisibility(View.GONE);
                            _containerView.findViewById(R.id.derslerim_empty_list).setVisibility(View.VISIBLE);
                        }
                        try{
                            _loadingDialog.dismiss();
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed request shows the empty list's placeholder.
                        _listView.setVisibility(View.GONE);
                        _containerView.findViewById(R.id.derslerim_empty_list).setVisibility(View.VISIBLE);
                        _loadingDialog.dismiss();
                    }
                });

        _listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // getItemAtPosition returns the adapter's getItem, which is the Ogrenci at that
                // index of _ogrenciler.
                Ogrenci ogrenci = (Ogrenci) _listView.getItemAtPosition(position);
                view.setSelected(true);
                try {
                    Thread.sleep(25);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(StudentListActivity.this, StudentDersDetailActivity.class);
                Gson gson = new Gson();
                // The Ogrenci travels as a JSON string under ogrenciJson and dersAcilanID as an
                // int; StudentDersDetailActivity reads both keys, so renaming one side breaks the
                // other.
                String ogrenciJson = gson.toJson(ogrenci);
                intent.putExtra("ogrenciJson", ogrenciJson);
                intent.putExtra("dersAcilanID", dersAcilanID);
                startActivity(intent);
            }
        });
    }

    /**
     * A ListAdapter over _ogrenciler with one row type; it reads the list live on every call and
     * never notifies observers, so the list is refreshed by installing a new instance.
     */
    private class StudentListAdapter implements ListAdapter {

        @Override
        public boolean areAllItemsEnabled() {
            return true;
        }

        @Override
        public boolean isEnabled(int position) {
            return true;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {

        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {

        }

        @Override
        public int getCount() {
            return _ogrenciler.size();
        }

        @Override
        public Object getItem(int position) {
            return _ogrenciler.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every id is 0, which fits hasStableIds returning false because the ListView then
            // does not rely on ids.
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is and every field is rewritten below; a new row is
            // inflated with attachToRoot false so the ListView adds it itself.
            if (convertView == null) {

                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.activity_student_list_item, parent, false);
            }
            CircleImageView profileImage = (CircleImageView) convertView.findViewById(R.id.profile_image);
            TextView studentName = (TextView) convertView.findViewById(R.id.studentName);
            Ogrenci ogrenci = _ogrenciler.get(position);
            studentName.setText(String.format("%s %s", ogrenci.getAd(), ogrenci.getSoyad()));
            if (ogrenci.getFoto() != null) {
                try {
                    byte[] imageAsBytes = Base64.decode(ogrenci.getFoto().getBytes(), Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
                    profileImage.setImageBitmap(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Resetting to the placeholder matters for recycled rows, which would otherwise
                // keep the previous entry's photo.
                profileImage.setImageResource(R.drawable.profile_placeholder);
            }
            return convertView;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        /**
         * With a single view type any recycled row fits any position, which the reuse in getView
         * depends on.
         */
        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean isEmpty() {
            return false;
        }
    }
}
