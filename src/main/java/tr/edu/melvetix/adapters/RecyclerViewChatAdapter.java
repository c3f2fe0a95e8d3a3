/*
 * Shows the messages of one feedback conversation and lets the user rate it. getItemViewType picks
 * a row type for each message: the satisfaction marker gives a rating row, an "official" sender
 * gives a received bubble, and any other sender gives a sent bubble. onCreateViewHolder inflates
 * the matching layout. For a rating row, binding first asks the server for an existing score. If
 * there is none, a rating change opens a confirmation dialog, and on confirm update_score posts
 * the score after a delay. The dialog is shared through alertBuilder_question, and update_score's
 * callbacks hide whatever dialog that field holds.
 */
package tr.edu.melvetix.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.onesignal.OneSignal;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tr.edu.melvetix.R;
import tr.edu.melvetix.entity.FeedbackMessageInfoData;
import tr.edu.melvetix.entity.InfoData;
import tr.edu.melvetix.entity.Infob;
import tr.edu.melvetix.service.APIProvider;
import tr.edu.melvetix.service.rest.ArelService;
import tr.edu.melvetix.util.SessionManager;
import tr.edu.melvetix.widget.AlertBuilder;

public class RecyclerViewChatAdapter extends RecyclerView.Adapter<RecyclerViewChatAdapter.ViewHolder> {

    private static final String TAG = "RecyclerViewAdapter";
    /**
     * The latest confirmation dialog. Each rating change replaces it, and update_score's callbacks
     * hide it, so those callbacks assume a dialog was opened before the score was sent.
     */
    AlertBuilder alertBuilder_question;
    //vars
    Context context;
    RecyclerView recyclerView;
    SharedPreferences prefs = null;
    /**
     * Starts from the "MyData" preferences with "null" as the default. update_score later
     * overwrites it with the session's login id, or "-1" when nobody is logged in.
     */
    String UserId = "";
    String before_day = "";
    private FragmentManager fragmentManager;
    public List<FeedbackMessageInfoData> messages = new ArrayList<>();

    /**
     * Keeps the caller's list object itself, so newAddeddata and the caller both see the same
     * messages.
     */
    public RecyclerViewChatAdapter(Context context, List<FeedbackMessageInfoData> messages, RecyclerView recyclerView) {
        this.context = context;
        this.messages = messages;
        this.recyclerView = recyclerView;
        prefs = context.getApplicationContext().getSharedPreferences("MyData", Context.MODE_PRIVATE);
        UserId = prefs.getString("UserId", "null");
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        // These locals hide the fields of the same names; they are read here only for logging.
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("MyData", Context.MODE_PRIVATE);
        String UserId = prefs.getString("UserId","null");
        Log.d(TAG, "viewType-> " + viewType);
        Log.d(TAG, "UserId-> " + UserId);
        if (viewType == 1) {
            //Mesaj Yollayan
            InfoData dataSend = new InfoData();
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_chat, parent, false);
            dataSend.setDescription("item_user_chat");
            view.setTag(dataSend);
        } else if (viewType == 2) {
            //Mesaj Alan
            InfoData dataGet = new InfoData();

            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_chat_get, parent, false);
            dataGet.setDescription("item_user_chat_get");
            view.setTag(dataGet);
        } else if (viewType == 3) {
            InfoData dataGet = new InfoData();

            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_chat_satisfaction, parent, false);
            dataGet.setDescription("item_user_chat_satisfaction");
            view.setTag(dataGet);
        }
        return new RecyclerViewChatAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        Log.d(TAG, "onBindViewHolder : called.");

        // This is the same marker that getItemViewType turns into type 3. So this branch gets the
        // satisfaction layout and only touches ratingBar, leaving userMessage and send_time alone.
        if (messages.get(position).getFeedbackMessageMessage().equals("<!send_satisfaction!>")) {

            APIProvider.getService();
            ArelService UserService = tr.edu.melvetix.service.ArelService.getService();
            OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId();
            // Asks the server for the score already stored under this message's key; the answer
            // arrives asynchronously on the callback below.
            Call<Infob> request = UserService.getUserFeedbackScore(messages.get(position).getFeedbackMessageKey());
            request.enqueue(new Callback<Infob>() {
                @Override
                public void onResponse(Call<Infob> call, Response<Infob> response) {
                    if (response.body() != null) {
                        Infob userInfo = response.body();
                        // A true isInfo means a score already exists, and the description holds it
                        // as text, e.g. "4.0" becomes 4.0 stars on a locked, indicator-only bar.
                        if (userInfo.isInfo()) {
                            //Zaten puan verdiler
                            holder.ratingBar.setOnRatingBarChangeListener(null);
                            // The change listener is cleared just before this, so setting the
                            // stored score here does not open the confirmation dialog.
                            holder.ratingBar.setRating(Float.parseFloat(userInfo.getDesciription()));
                            holder.ratingBar.setFocusable(false);
                            holder.ratingBar.setIsIndicator(true);

                        } else {
                            //hiçbir puan vermedi
                            holder.ratingBar.setIsIndicator(false);
                            // No score exists yet, so the bar is made editable.
                            holder.ratingBar.setFocusable(true);
                            // Every rating change, including changes made by dragging, builds and
                            // shows a new dialog.
                            holder.ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                                @Override
                                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                                    // The question shows the bar's current value, e.g. a rating of
                                    // 3.5 gives "3.5 puan vericeksiniz…".
                                    alertBuilder_question  = new AlertBuilder(context, AlertBuilder.QUESTION_TYPE)
                                            .setCancelText("Hayır")
                                            .setConfirmText("Evet")
                                            .setTitleText("Değerlendirme")
                                            .setMessageText(holder.ratingBar.getRating()+ " puan vericeksiniz işlem tamamalansın mı?")
                                            .setConfirmClickListener(new AlertBuilder.OnAlertBuilderClickListener() {
                                                @Override
                                                public void onClick(AlertBuilder alertBuilder_question) {
                                                    //YES
                                                    alertBuilder_question.setLoading();
                                                    Log.d("Click", "setConfirmClickListener");
                                                    // Creates a Handler on the thread running the click,
                                                    // which is the UI thread. After 5000 ms it sends the
                                                    // score, while the dialog stays in its loading
                                                    // state.
                                                    Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        public void run() {
                                                            // The score is read from the bar when the delay
                                                            // ends, not when the user confirmed. The key comes
                                                            // from the position captured when this row was
                                                            // bound.
                                                            update_score("" + holder.ratingBar.getRating(), messages.get(position).getFeedbackMessageKey(), holder.ratingBar);
                                                        }
                                                    }, 5000);//time in milisecond
                                                }
                                            })
                                            .setShow();
                                }
                            });
                        }
                    }

                }

                @Override
                public void onFailure(Call<Infob> call, Throwable t) {

                }
            });


        } else {
            Log.d(TAG, "Mesaj-> " + messages.get(position).getFeedbackMessageMessage());
            // The text is rendered as HTML, and LinkMovementMethod makes any links in it tappable.
            holder.userMessage.setText(Html.fromHtml(messages.get(position).getFeedbackMessageMessage().toString()));
            holder.userMessage.setMovementMethod(LinkMovementMethod.getInstance());
            try {
                String date = messages.get(position).getFeedbackMessageSendDate();
                // The send date must look like "yyyy-MM-dd HH:mm:ss", and only the hour and minute
                // are shown, e.g. a value ending in 14:05:33 shows 14:05.
                SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date2 = dateFormat1.parse(date);
                DateFormat dateFormat2 = new SimpleDateFormat("HH:mm");
                holder.send_time.setText(dateFormat2.format(date2));
            } catch (ParseException e) {
                // If parsing fails, send_time keeps whatever text the view already had.
                e.printStackTrace();
            }
        }

    }

    @Override
    public int getItemCount() {
        return messages.size();
    }


    /**
     * The types returned here must match the branches in onCreateViewHolder. The marker text gives
     * 3, sender type "official" gives 2, and any other sender type gives 1.
     */
    public int getItemViewType(int position) {
        FeedbackMessageInfoData feedbackMessageInfoData = messages.get(position);

        if (feedbackMessageInfoData.getFeedbackMessageMessage().equals("<!send_satisfaction!>")) {
            return 3;
        } else {
            if (feedbackMessageInfoData.getFeedbackMessageSenderType().equals("official")) {
                return 2;
            } else if (!feedbackMessageInfoData.getFeedbackMessageSenderType().equals("official")) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Appends to the shared list and scrolls to the last index, e.g. a list grown to 5 messages
     * scrolls to position 4.
     */
    public void newAddeddata(FeedbackMessageInfoData feedbackMessageInfoData) {
        messages.add(feedbackMessageInfoData);
        Log.d(TAG, "" + messages.size());
        recyclerView.scrollToPosition(messages.size() - 1);
    }


    /**
     * Looks up all three views whatever the layout; findViewById returns null for an id the
     * inflated layout does not contain.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView userMessage, send_time;
        RatingBar ratingBar;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Relies on the tag set in onCreateViewHolder.
            InfoData dataCat = (InfoData) itemView.getTag();
            Log.d("Dataname1", dataCat.getDescription());
            userMessage = itemView.findViewById(R.id.UserMessage);
            send_time = itemView.findViewById(R.id.send_time);
            ratingBar = itemView.findViewById(R.id.ratingBar);
        }

    }


    /**
     * Refreshes UserId from the session, sends the score under the feedback key, and reports the
     * outcome in a new alert.
     */
    private void update_score(String score, String feedbackKey, RatingBar ratingBar) {

        SessionManager sessionManager = SessionManager.getSessionManager(context);
        sessionManager.isLoggedIn();
        if (sessionManager.isLoggedIn()) {
            UserId = sessionManager.getLoginData().getKullaniciID();
        } else {
            //Kullanıcı giriş yapmamış
            UserId = "-1";
        }

        APIProvider.getService();
        final ArelService UserService = tr.edu.melvetix.service.ArelService.getService();
        OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId();
        // The score arrives as the float's string form, e.g. "4.0".
        Call<Infob> request = UserService.updateScoreFeedback(feedbackKey, "" + score);
        request.enqueue(new Callback<Infob>() {
            @Override
            public void onResponse(Call<Infob> call, Response<Infob> response) {
                // Any non-null body closes the confirmation dialog and locks the bar before the
                // success or retry alert appears. A null body is handled as a failure.
                if (response.body() != null) {
                    Infob userInfo = response.body();
                    alertBuilder_question.setHide();
                    ratingBar.setFocusable(false);
                    ratingBar.setIsIndicator(true);
                    // On a true result the success alert is shown. On a false result the bar is
                    // already locked above, so the retry button only closes the alert.
                    if (userInfo.isInfo()) {

                        new AlertBuilder(context, AlertBuilder.SUCCESS_TYPE)
                                .setConfirmText("Tamam")
                                .setTitleText("İşlem Başarılı")
                                .setMessageText("Değerlendirmeniz için Teşşekürler.")
                                .setConfirmClickListener(new AlertBuilder.OnAlertBuilderClickListener() {
                                    @Override
                                    public void onClick(AlertBuilder alertBuilder_question) {
                                        //YES
                                        alertBuilder_question.setHide();
                                    }
                                })
                                .setShow();

                    } else {
                        //Hata Bir şey oldu
                        //Tekra dene.
                        new AlertBuilder(context, AlertBuilder.ERROR_TYPE)
                                .setConfirmText("Tekrar Dene")
                                .setTitleText("İşlem Başarısız!")
                                .setMessageText("Lütfen Tekrar Deneyin")
                                .setConfirmClickListener(new AlertBuilder.OnAlertBuilderClickListener() {
                                    @Override
                                    public void onClick(AlertBuilder alertBuilder_question) {
                                        //YES
                                        alertBuilder_question.setHide();
                                    }
                                })
                                .setShow();
                    }
                } else {
                    // The throwable passed here is null, so onFailure must not use it.
                    onFailure(call, null);
                }

            }

            /**
             * Closes the confirmation dialog and says that the score was not saved; the bar stays
             * open for another try.
             */
            @Override
            public void onFailure(Call<Infob> call, Throwable t) {
                alertBuilder_question.setHide();
                new AlertBuilder(context, AlertBuilder.ERROR_TYPE)
                        .setConfirmText("Tekrar Dene")
                        .setTitleText("İşlem Başarısız!")
                        .setMessageText("Lütfen Tekrar Deneyin")
                        .setShow();
            }
        });
    }


}
