/*
 * Shows the current user's visible notifications and lets a lecturer manage their own. onCreate
 * sets up the header, the adapter and the user number. onResume fetches the list each time, drops
 * hidden entries, and switches between the list and the empty text. The adapter reads
 * _notifications directly, so each reload replaces that field and then calls notifyDataSetChanged.
 * Hiding sends visible "0" and reloads on success. Editing hands off to NotificationControl, and
 * the change appears on return through onResume. setHeader is a static helper that the
 * notification screens share.
 */
package tr.edu.melvetix.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tr.edu.melvetix.R;
import tr.edu.melvetix.entity.NotificationResponse;
import tr.edu.melvetix.entity.RemoveNotificationResponse;
import tr.edu.melvetix.service.ArelService;
import tr.edu.melvetix.util.SessionManager;
import tr.edu.melvetix.util.Utils;
import tr.edu.melvetix.widget.AlertBuilder;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Lists the logged-in user's notifications. Tapping one opens it in NotificationFragmnet. A
 * lecturer can edit (NotificationControl with "Durum" = "EDIT") or hide the ones they sent.
 */
public class NotificationListFragment extends AppCompatActivity {

    private ListView _listView;
    private TextView _emptyList;
    /**
     * Starts empty so the adapter reports a count of 0 before the first load finishes. Each load
     * replaces it rather than clearing it.
     */
    private List<NotificationResponse> _notifications = new ArrayList<>();
    private ProgressDialog _loadingDialog;
    private SessionManager _sessionManager;
    private boolean _ogretimUyesi;
    /**
     * Compared as text with each notification's sender in the adapter to decide whether the edit
     * and hide tools show.
     */
    private String _userNo;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_notification_list,
                setHeader(this, getString(R.string.frag_title_bildirimler), savedInstanceState));
        _listView = (ListView) findViewById(R.id.notification_listView);
        _emptyList = (TextView) findViewById(R.id.notification_empty_list);
        // The adapter is attached before any data exists; the load in onResume fills it.
        _listView.setAdapter(new NotificationListAdapter());
        _loadingDialog = Utils.getLoadingDialog(NotificationListFragment.this);

        // The same user number SessionManager registers the user under: the student number, or
        // the lecturer id for lecturers.
        _sessionManager = SessionManager.getSessionManager(NotificationListFragment.this);
        // Fixed for the life of the screen; both the user number and the per-row tools depend on
        // it.
        _ogretimUyesi = _sessionManager.getRole() == SessionManager.ROLE_OGRETIM_UYESI;
        if (_ogretimUyesi)
            _userNo = "" + _sessionManager.getLoginData().getOgretimUyesiID();
        else
            _userNo = _sessionManager.getLoginData().getOgrenciNo();

        // position indexes _notifications directly, which matches the rows because the adapter's
        // getItem reads the same list.
        _listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NotificationResponse notification = _notifications.get(position);
                // Only the title and message are passed, with no "BackPage", so back in the detail
                // screen returns here normally.
                Intent intent = new Intent(NotificationListFragment.this, NotificationFragmnet.class);
                intent.putExtra("Title", notification.getNotification_title());
                intent.putExtra("Message", notification.getNotification_message());
                startActivity(intent);
            }
        });
    }

    /**
     * Puts up the app's header layout (activity_ders_detail) with the title and a back button that
     * calls onBackPressed, as the sibling screens do. Returns the container for the content.
     */
    static FrameLayout setHeader(final AppCompatActivity activity, String title, Bundle savedInstanceState) {
        // Replaces the whole content view, so callers must call this before any findViewById on
        // their own layout.
        activity.setContentView(R.layout.activity_ders_detail);
        // Hides the logo so the title text takes its place in the header.
        activity.findViewById(R.id.arel_logo).setVisibility(View.GONE);
        TextView pageTitle = (TextView) activity.findViewById(R.id.pageTitle);
        pageTitle.setVisibility(View.VISIBLE);
        pageTitle.setText(title);
        // Runs only on a fresh start, so a rotation or restore does not replay the entry slide.
        if (savedInstanceState == null) {
            activity.overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
        }
        activity.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going through onBackPressed keeps each screen's own back handling, such as
                // NotificationFragmnet's "BackPage" check.
                activity.onBackPressed();
            }
        });
        // Callers inflate their own layout with this container as the parent.
        return (FrameLayout) activity.findViewById(R.id.container_view);
    }

    /**
     * Loading here rather than in onCreate lets the list show an edit made in NotificationControl
     * as soon as the user is back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate on first display, so this one call covers the
        // first load as well.
        loadNotifications();
    }

    private void loadNotifications() {
        try {
            // Guarded so a dialog failure while the window is going away does not prevent the
            // request.
            _loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The request is keyed only by _userNo. The array in the reply is filtered before anything
        // is shown.
        ArelService.getService().getUserNotification(_userNo).enqueue(new Callback<NotificationResponse[]>() {
            @Override
            public void onResponse(Call<NotificationResponse[]> call, Response<NotificationResponse[]> response) {
                dismissLoading();
                // Retrofit gives a null body for a non-2xx status, which is treated the same as a
                // network failure.
                if (response.body() == null) {
                    showError("Bildirimler alınamadı.");
                    return;
                }
                // A new list is assigned before the notify call, so the adapter reads the fresh
                // entries.
                _notifications = new ArrayList<>();
                // Hidden notifications ("0") are left out of the list.
                for (NotificationResponse notification : response.body()) {
                    // Any value other than "0", including null, counts as visible. For example,
                    // five returned items with two marked "0" give three rows.
                    if (!"0".equals(notification.getNotification_visible()))
                        _notifications.add(notification);
                }
                ((BaseAdapter) _listView.getAdapter()).notifyDataSetChanged();
                // The visibility follows the filtered count, so a reply made up only of hidden
                // items shows the empty text.
                _listView.setVisibility(_notifications.size() == 0 ? View.GONE : View.VISIBLE);
                _emptyList.setVisibility(_notifications.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<NotificationResponse[]> call, Throwable t) {
                dismissLoading();
                // On failure the previous list, if any, stays on screen beneath the error alert.
                showError("Bildirimler alınamadı.");
            }
        });
    }

    /**
     * Sends notification_visible "0" for the notification, then reloads the list.
     */
    private void hideNotification(NotificationResponse notification) {
        try {
            _loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String notificationKey = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("NotificationKey", null);
        // Sends "0" together with the notification id as text and the same "NotificationKey"
        // preference that NotificationControl uses.
        ArelService.getService().notificationControl("0", String.valueOf(notification.getNotification_id()), notificationKey)
                .enqueue(new Callback<RemoveNotificationResponse>() {
                    @Override
                    public void onResponse(Call<RemoveNotificationResponse> call, Response<RemoveNotificationResponse> response) {
                        dismissLoading();
                        // Any body counts as done, and the reload then fetches the updated list. A
                        // null body leaves the list as it was.
                        if (response.body() != null)
                            loadNotifications();
                        else
                            showError("Bildirim gizlenemedi.");
                    }

                    @Override
                    public void onFailure(Call<RemoveNotificationResponse> call, Throwable t) {
                        dismissLoading();
                        showError("Bildirim gizlenemedi.");
                    }
                });
    }

    /**
     * Shared by load and hide so that a dialog that is already gone never throws out of a
     * callback.
     */
    private void dismissLoading() {
        try {
            _loadingDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends a fixed request to check the connection and try again to the given message.
     */
    private void showError(String message) {
        new AlertBuilder(NotificationListFragment.this, AlertBuilder.ERROR_TYPE)
                .setConfirmText("Tamam")
                .setTitleText("İşlem Başarısız")
                .setMessageText(message + " Lütfen internet bağlantınızı kontrol edip tekrar deneyiniz.")
                .setShow();
    }

    /**
     * Reads the outer _notifications on every call, so replacing that field and notifying is
     * enough to refresh the rows.
     */
    private class NotificationListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return _notifications.size();
        }

        @Override
        public Object getItem(int position) {
            return _notifications.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, since there are no stable ids here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when there is no recycled view to reuse.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.activity_notification_list_item, parent, false);
            }
            final NotificationResponse notification = _notifications.get(position);
            ((TextView) convertView.findViewById(R.id.notification_item_title)).setText(notification.getNotification_title());
            ((TextView) convertView.findViewById(R.id.notification_item_message)).setText(notification.getNotification_message());
            // Only a lecturer's own notifications (sent under their user number) can be changed.
            boolean own = _ogretimUyesi && _userNo.equals(notification.getNotification_sender());
            // Set on every bind, because a recycled row may still carry the previous row's
            // visibility.
            convertView.findViewById(R.id.notification_item_tools).setVisibility(own ? View.VISIBLE : View.GONE);
            // Listeners are reset on each bind so a recycled row acts on its current notification.
            // They are set even when the tools are hidden.
            convertView.findViewById(R.id.notification_item_edit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NotificationListFragment.this, NotificationControl.class);
                    intent.putExtra("Durum", "EDIT");
                    // NotificationControl reads this extra with getInt, so it is only used there
                    // when the id is stored as an int.
                    intent.putExtra("NotificationId", notification.getNotification_id());
                    intent.putExtra("Title", notification.getNotification_title());
                    intent.putExtra("Message", notification.getNotification_message());
                    startActivity(intent);
                }
            });
            convertView.findViewById(R.id.notification_item_hide).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hiding reloads the whole list on success rather than removing just this row.
                    hideNotification(notification);
                }
            });
            return convertView;
        }
    }
}
