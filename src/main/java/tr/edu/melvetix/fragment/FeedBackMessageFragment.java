/*
 * Shows one feedback thread as a chat and keeps it live. On view creation it reads the thread from
 * the arguments and shows or hides the input box by the thread's status. It then loads the history
 * over Retrofit into the RecyclerView and marks the thread read. Sent messages go out through
 * SocketService and are added to the list locally at once. Incoming "FeedbackMessage" socket
 * events are mapped with Gson and handled on the UI thread: one for this thread is added to the
 * list, and one for another thread becomes a system notification while the static
 * ServiceExample.feedback_messaging flag is set. That flag is set in onStart and cleared in
 * onDestroy, and onDestroyView cancels the history call and detaches the socket listener.
 */
package tr.edu.melvetix.fragment;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.onesignal.OneSignal;

import io.socket.emitter.Emitter;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tr.edu.melvetix.Activity_normal_default;
import tr.edu.melvetix.R;
import tr.edu.melvetix.adapters.RecyclerViewChatAdapter;
import tr.edu.melvetix.entity.FeedbackMessage;
import tr.edu.melvetix.entity.FeedbackMessageData;
import tr.edu.melvetix.entity.FeedbackMessageInfoData;
import tr.edu.melvetix.entity.FeedbackMessageInfoDataInfo;
import tr.edu.melvetix.entity.Infob;
import tr.edu.melvetix.service.APIProvider;
import tr.edu.melvetix.service.ServiceExample;
import tr.edu.melvetix.service.SocketService;
import tr.edu.melvetix.service.rest.ArelService;
import tr.edu.melvetix.util.SessionManager;
import tr.edu.melvetix.util.Utils;
import tr.edu.melvetix.widget.AlertBuilder;

public class FeedBackMessageFragment extends Fragment {

    String TAG = "FeedBackAllFragment";

    /**
     * Root of the inflated layout; it must be assigned before Items() runs, since every
     * findViewById there reads this field.
     */
    View view = null;

    RecyclerView recyclerView;
    private ArrayList<FeedbackMessage> users = null;
    RecyclerViewChatAdapter adapter;
    TextView user_message_text;
    Button send_Message;

    LinearLayout layout_chatbox;

    /**
     * Host activity captured in onAttach; the socket listener uses it to post work to the UI
     * thread, because socket callbacks may arrive on another thread.
     */
    protected FragmentActivity mActivity;

    private SessionManager _sessionManager;
    /**
     * Logged-in user's ID, or "-1" when no session is active.
     */
    String UserId = "-1";

    /**
     * Thread shown by this fragment, read from the "feedbackMessageData" argument; its key filters
     * socket messages, and its status is set to "closed" when the satisfaction marker arrives.
     */
    FeedbackMessageData feedbackMessageData;

    /**
     * Kept so onDestroyView can cancel the history request if it is still pending.
     */
    Call<FeedbackMessageInfoDataInfo> historyCall;

    /**
     * Shared Gson instance that maps each incoming socket payload to a FeedbackMessageInfoData.
     */
    Gson gson = new Gson();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view must be inflated and stored first, because Items() and the listeners below look
        // up widgets through this field.
        view = inflater.inflate(R.layout.fragment_feedback_message, container, false);

        Items();

        new SocketService(getActivity(), getActivity()).UserAction(SocketService.Action_Clicked_Ogrenci_Dersler);

        // The listener goes on the static socket every time the view is created, and comes off
        // when the view is destroyed. It handles replies for every thread, not only this one.
        SocketService.socket.on("FeedbackMessage", onNewMessage);

        _sessionManager = SessionManager.getSessionManager(this.getContext());
        // Precondition: the arguments bundle must carry a FeedbackMessageData under
        // "feedbackMessageData", or the status check below throws.
        feedbackMessageData = (FeedbackMessageData) getArguments().getSerializable("feedbackMessageData");

        _sessionManager.isLoggedIn();
        if (_sessionManager.isLoggedIn()) {
            UserId = _sessionManager.getLoginData().getKullaniciID();
        } else
            UserId = "-1";

        // Only "waiting" and "progressing" threads keep the input box; "error" and "closed" hide
        // it, and any other status leaves the layout's own visibility.
        if (feedbackMessageData.getFeedbackStatus().equals("waiting")) {
            layout_chatbox.setVisibility(View.VISIBLE);
        } else if (feedbackMessageData.getFeedbackStatus().equals("progressing")) {
            layout_chatbox.setVisibility(View.VISIBLE);
        } else if (feedbackMessageData.getFeedbackStatus().equals("error")) {
            layout_chatbox.setVisibility(View.GONE);
        } else if (feedbackMessageData.getFeedbackStatus().equals("closed")) {
            layout_chatbox.setVisibility(View.GONE);
        }

        APIProvider.getService();
        ArelService arelService = tr.edu.melvetix.service.ArelService.getService();

        OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId();

        // The history's adapter replaces the empty one once a response with non-null data
        // arrives. A failed call is ignored and leaves the empty one. The call is cancelled when
        // the view is destroyed.
        historyCall = arelService.getUserFeedbackMessage(feedbackMessageData.getFeedbackKey());
        historyCall.enqueue(new Callback<FeedbackMessageInfoDataInfo>() {
            @Override
            public void onResponse(Call<FeedbackMessageInfoDataInfo> call, Response<FeedbackMessageInfoDataInfo> response) {
                if (response.body() != null) {
                    FeedbackMessageInfoDataInfo body = response.body();
                    if (body.getData() != null) {

                        adapter = new RecyclerViewChatAdapter(getActivity(), body.getData(), recyclerView);
                        recyclerView.setAdapter(adapter);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
                        adapter.notifyDataSetChanged();

                        // Jumps to the newest message at the last index: with 12 messages it
                        // scrolls to position 11.
                        recyclerView.scrollToPosition(body.getData().size() - 1);
                    }
                }
            }

            @Override
            public void onFailure(Call<FeedbackMessageInfoDataInfo> call, Throwable t) {
            }
        });

        // Resizing the window, rather than panning it, shrinks the layout when the keyboard opens,
        // so the input row stays above the keyboard.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Log.d("hasfocus", recyclerView.getHeight() + "");

        user_message_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posted with zero delay so the scroll runs on a later turn of the main loop,
                // after work already queued. It reads the adapter current at run time, so it
                // follows the history adapter once that is set.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                    }
                }, 0);
            }
        });

        send_Message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank input shows a warning dialog instead of sending.
                if (!Utils.isEmpty(user_message_text)) {

                    // The text goes out over the socket keyed by the thread; no reply is awaited,
                    // and the local copy below is added at once.
                    new SocketService(getActivity(), getContext()).SendFeedbackSenderMessage(feedbackMessageData.getFeedbackKey(), user_message_text.getText().toString());


                    // Local time formatted as yyyy-MM-dd HH:mm:ss, a 19-character string, used as
                    // the echo's send date.
                    DateFormat df = new DateFormat();
                    String time = df.format("yyyy-MM-dd HH:mm:ss", new Date()).toString();

                    FeedbackMessageInfoData feedbackMessageInfoData = new FeedbackMessageInfoData();
                    feedbackMessageInfoData.setFeedbackMessageSenderType("normal");
                    // The echo is built locally rather than taken from the server, with sender
                    // "-1" and type "normal".
                    feedbackMessageInfoData.setFeedbackMessageSender("-1");
                    feedbackMessageInfoData.setFeedbackMessageKey(feedbackMessageData.getFeedbackKey());
                    feedbackMessageInfoData.setFeedbackMessageMessage(user_message_text.getText().toString());
                    feedbackMessageInfoData.setFeedbackMessageSendDate(time);

                    adapter.newAddeddata(feedbackMessageInfoData);
                    adapter.notifyDataSetChanged();

                    // Cleared only after the text has been read for both the socket send and the
                    // echo; clearing it first would send and show an empty message.
                    user_message_text.setText("");

                } else {
                    new AlertBuilder(getActivity(), AlertBuilder.WARNING_TYPE)
                            .setTitleText("Bilgi")
                            .setMessageText("L\u00fctfen Mesaj\u0131 Bo".concat("\u015f B\u0131rakmay\u0131n\u0131z."))
                            .setShow();
                }
            }
        });


        // Marks the thread read as soon as it is opened; this runs again for each new message that
        // arrives in this thread.
        setReadStatus();

        return view;
    }

    /**
     * Finds the input widgets and sets up the list, so it needs view to be inflated already.
     */
    private void Items() {

        user_message_text = view.findViewById(R.id.user_message_text);
        send_Message = view.findViewById(R.id.send_Message);
        layout_chatbox = view.findViewById(R.id.layout_chatbox);

        initRecyclerView();
    }

    private void initRecyclerView() {

        Log.d(TAG, "initRecyclerView: init recyclerview");

        recyclerView = view.findViewById(R.id.rw_Feedbacks_message);
        // An empty thread until the history comes, so a message sent or received before it, or
        // without it, has a list to go to.
        adapter = new RecyclerViewChatAdapter(getActivity(), new ArrayList<FeedbackMessageInfoData>(), recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (FragmentActivity) activity;
    }

    /**
     * Tells the server that the thread's messages are read, keyed by the thread. Neither the
     * response nor a failure changes the screen.
     */
    private void setReadStatus() {

        APIProvider.getService();
        ArelService arelService = tr.edu.melvetix.service.ArelService.getService();

        OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId();

        arelService.setReadStatus(feedbackMessageData.getFeedbackKey()).enqueue(new Callback<Infob>() {
            @Override
            public void onResponse(Call<Infob> call, Response<Infob> response) {
                if (response.body() != null) {
                    Infob body = response.body();
                    body.isInfo();
                }
            }

            @Override
            public void onFailure(Call<Infob> call, Throwable t) {

            }
        });
    }

    /**
     * Socket handler for "FeedbackMessage" events. The same listener object is attached in
     * onCreateView and detached in onDestroyView, which is why it is held in a field.
     */
    private Emitter.Listener onNewMessage = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {

            // This catch only covers posting the Runnable. When the listener is called off the UI
            // thread, the body runs later, outside it, where only the notification branch has its
            // own catch.
            try {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Log.d("Deneme", "Control");

                        // The first event argument is expected to be a JSONObject; it is turned
                        // into text and back into a FeedbackMessageInfoData.
                        JSONObject data = (JSONObject) args[0];

                        final FeedbackMessageInfoData feedbackMessageInfoData = gson.fromJson(data.toString(), FeedbackMessageInfoData.class);

                        Log.d("Mesaj", "Yeni Mesaj Message  ->" + feedbackMessageInfoData.getFeedbackMessageMessage());
                        Log.d("Mesaj", "Yeni Mesaj Key      ->" + feedbackMessageInfoData.getFeedbackMessageKey());
                        Log.d("Mesaj", "Mesaj Key           ->" + feedbackMessageData.getFeedbackKey());

                        // The payload's key decides the path: a key equal to this thread's key
                        // means the message belongs to the open chat.
                        if (feedbackMessageInfoData.getFeedbackMessageKey().equals(feedbackMessageData.getFeedbackKey())) {

                            // The satisfaction marker ends the chat: the input box is hidden and
                            // the status set to "closed", and the marker is still added to the
                            // list below.
                            if (feedbackMessageInfoData.getFeedbackMessageMessage().equals("<!send_satisfaction!>")) {
                                layout_chatbox.setVisibility(View.GONE);
                                feedbackMessageData.setFeedbackStatus("closed");
                            }

                            // Each message arriving in the open thread is marked read at once.
                            setReadStatus();
                            adapter.newAddeddata(feedbackMessageInfoData);
                            adapter.notifyDataSetChanged();

                        } else {

                            // The flag is set in onStart and cleared in onDestroy, so other
                            // threads' messages raise notifications only between those calls.
                            if (ServiceExample.feedback_messaging) {
                                try {

                                    String body = "";
                                    // The satisfaction marker is replaced by a fixed sentence; any
                                    // other message text is shown as it is.
                                    if (feedbackMessageInfoData.getFeedbackMessageMessage().equals("<!send_satisfaction!>")) {
                                        body = "Geri Bildiriminize De".concat("\u011F");
                                        body = body.concat("erlendirme ");
                                        body = body.concat("\u0130");
                                        body = body.concat("ste");
                                        body = body.concat("\u011F");
                                        body = body.concat("i G");
                                        body = body.concat("\u00F6");
                                        body = body.concat("nderildi.");
                                    } else {
                                        body = feedbackMessageInfoData.getFeedbackMessageMessage();
                                    }


                                    Uri defaultRingtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                                    // The color is read through getView(), so this path needs the
                                    // fragment's view to exist.
                                    android.support.v4.app.NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(FeedBackMessageFragment.this.getContext())
                                            .setColor(getView().getResources().getColor(R.color.arel_blue))
                                            .setSmallIcon(R.drawable.ic_stat_onesignal_default)
                                            .setContentTitle("Geri Bildiriminize Cevap Verildi.")
                                            .setAutoCancel(true)
                                            .setPriority(Notification.PRIORITY_MAX)
                                            .setSound(defaultRingtoneUri)
                                            .setStyle(new android.support.v4.app.NotificationCompat.BigTextStyle()
                                                    .bigText(body))
                                            .setContentText(body);


                                    // Tapping the notification opens Activity_normal_default
                                    // showing the feedback list page described by these extras.
                                    // REORDER_TO_FRONT brings an instance already running in the
                                    // task forward instead of stacking a new one.
                                    Intent resultIntent = new Intent(getContext(), Activity_normal_default.class);
                                    resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    resultIntent.putExtra("class", FeedBackAllFragment.class.getCanonicalName());
                                    resultIntent.putExtra("PageContentLayout", R.layout.fragment_feedback_all);
                                    resultIntent.putExtra("PageTitle", "Geri Bildirimlerim");
                                    resultIntent.putExtra("PageName", "FullFeedbackPage");
                                    resultIntent.putExtra("BackPage", "None");

                                    // Request code 0 with FLAG_UPDATE_CURRENT reuses one
                                    // PendingIntent and overwrites its extras each time.
                                    PendingIntent resultPendingIntent =
                                            PendingIntent.getActivity(
                                                    getContext(),
                                                    0,
                                                    resultIntent,
                                                    PendingIntent.FLAG_UPDATE_CURRENT
                                            );

                                    mBuilder.setContentIntent(resultPendingIntent);

                                    NotificationManager mNotificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);

                                    // A fixed tag and ID make each new notification replace the
                                    // previous one, so at most one of these is shown.
                                    String NOTIFICATION_TAG = "FullFeedbackPage";
                                    int NOTIFICATION_ID = 1;
                                    mNotificationManager.notify(NOTIFICATION_TAG, NOTIFICATION_ID, mBuilder.build());
                                } catch (Exception ex) {
                                    Log.e(TAG, ex.getMessage());
                                }
                            }
                        }
                    }
                });
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage());
            }
        }
    };

    @Override
    public void onDestroyView() {
        // Cancels a pending history request and detaches the listener from the static socket, so
        // later events no longer reach this fragment's destroyed view.
        historyCall.cancel();
        SocketService.socket.off("FeedbackMessage", onNewMessage);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Clearing the flag stops other threads' messages from raising notifications until onStart
        // sets it again.
        ServiceExample.feedback_messaging = false;
        Log.e("islem", "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onResume() {
        Log.e("islem", "onResume");
        super.onResume();
    }

    @Override
    public void onStart() {
        // Turns on notifications for messages from other threads while this fragment is started.
        ServiceExample.feedback_messaging = true;
        Log.e("islem", "onStart");
        super.onStart();
    }
}
