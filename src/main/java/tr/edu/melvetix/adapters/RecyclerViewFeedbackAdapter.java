/*
 * Lists the user's feedback threads, one row each, showing title, message, a status label and an
 * unread count. Known status codes are turned into colored Turkish labels, and the unread line is
 * hidden when the count is "0". Tapping a row starts Activity_normal_default with extras naming
 * FeedBackMessageFragment and carrying that row's FeedbackMessageData in a bundle.
 * setReadableMessage raises the stored unread count of the rows whose key matches.
 */
package tr.edu.melvetix.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tr.edu.melvetix.Activity_normal_default;
import tr.edu.melvetix.R;
import tr.edu.melvetix.entity.FeedbackMessageData;
import tr.edu.melvetix.fragment.FeedBackMessageFragment;

public class RecyclerViewFeedbackAdapter extends RecyclerView.Adapter<RecyclerViewFeedbackAdapter.ViewHolder> {

    private static final String TAG = "FeedbackAdapter";

    //vars
    public List<FeedbackMessageData> messages = new ArrayList<>();
    Context context;
    RecyclerView recyclerView;
    SharedPreferences prefs = null;
    String UserId = "";
    private FragmentManager fragmentManager;

    /**
     * Keeps the caller's list object, so additions through newAddeddata also appear in the
     * caller's list.
     */
    public RecyclerViewFeedbackAdapter(Context context, List<FeedbackMessageData> messages, RecyclerView recyclerView, FragmentManager fragmentManager) {
        this.context = context;
        this.messages = messages;
        this.recyclerView = recyclerView;
        this.fragmentManager = fragmentManager;
        prefs = context.getApplicationContext().getSharedPreferences("MyData", Context.MODE_PRIVATE);
        UserId = prefs.getString("UserId", "null");
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;


        // Every row uses the same layout, matching the constant type from getItemViewType.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_feedback_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        Log.d(TAG, "onBindViewHolder : called.");


        holder.list_feedback_title.setText(messages.get(position).getFeedbackTitle().toString());
        holder.list_feedback_message.setText("" + messages.get(position).getFeedbackMessage());
        // The raw status is written first. Codes other than "waiting", "progressing", "error" and
        // "closed" keep that raw text and the view's existing color.
        holder.list_feedback_status.setText("" + messages.get(position).getFeedbackStatus());
        holder.list_feedback_readable_message.setText("" + messages.get(position).getFeedbackReadableMessage());


        // The count is compared as text, so only the exact string "0" hides the unread line.
        if (messages.get(position).getFeedbackReadableMessage().equals("0")) {
            holder.list_feedback_readable_message_ll.setVisibility(View.GONE);
        } else {
            holder.list_feedback_readable_message_ll.setVisibility(View.VISIBLE);
        }

        if (messages.get(position).getFeedbackStatus().equals("waiting")) {
            holder.list_feedback_status.setTextColor(context.getResources().getColor(R.color.status_waiting));
            holder.list_feedback_status.setText("Cevap Bekleniyor");
        } else if (messages.get(position).getFeedbackStatus().equals("progressing")) {
            holder.list_feedback_status.setTextColor(context.getResources().getColor(R.color.status_blue));
            holder.list_feedback_status.setText("Görüşme Devam Ediyor");
        } else if (messages.get(position).getFeedbackStatus().equals("error") || messages.get(position).getFeedbackStatus().equals("closed")) {
            holder.list_feedback_status.setTextColor(context.getResources().getColor(R.color.status_success));
            holder.list_feedback_status.setText("Tamamlandı");
        }


        // The click uses the position captured at bind time to pick the row's data.
        holder.list_feedback_item_cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Bundle bundle = new Bundle();
                // The row object goes into the bundle by Java serialization, so
                // FeedbackMessageData must be Serializable.
                bundle.putSerializable("feedbackMessageData", messages.get(position));
                Intent fragmentIntent = new Intent(context, Activity_normal_default.class);
                // The target activity reads these extras: the fragment's class name, the layout to
                // host it in, the title, the page name, and the bundle with the row data.
                fragmentIntent.putExtra("class", FeedBackMessageFragment.class.getCanonicalName());
                fragmentIntent.putExtra("PageContentLayout", R.layout.fragment_feedback_all);
                fragmentIntent.putExtra("PageTitle", "");
                fragmentIntent.putExtra("PageName", "FeedbackMessagePage");
                fragmentIntent.putExtra("Bundle", bundle);
                context.startActivity(fragmentIntent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    /**
     * This appends to the caller's list, shows the new row and scrolls to it.
     */
    public void newAddeddata(FeedbackMessageData feedbackMessageData) {
        messages.add(feedbackMessageData);
        notifyItemInserted(messages.size() - 1);
        Log.d(TAG, "" + messages.size());
        recyclerView.scrollToPosition(messages.size() - 1);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {


        TextView list_feedback_title, list_feedback_message, list_feedback_status, list_feedback_readable_message;
        LinearLayout list_feedback_readable_message_ll;
        ConstraintLayout list_feedback_item_cl;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            list_feedback_item_cl = itemView.findViewById(R.id.list_feedback_item_cl);
            list_feedback_title = itemView.findViewById(R.id.list_feedback_title);
            list_feedback_message = itemView.findViewById(R.id.list_feedback_message);
            list_feedback_status = itemView.findViewById(R.id.list_feedback_status);
            list_feedback_readable_message = itemView.findViewById(R.id.list_feedback_readable_message);
            list_feedback_readable_message_ll = itemView.findViewById(R.id.list_feedback_readable_message_ll);

        }

    }

    /**
     * Checks every entry, so duplicate keys are all incremented. Each matching count is parsed as
     * an int, raised by one and stored back as text, e.g. "2" becomes "3". A count that is not a
     * number throws NumberFormatException.
     */
    public void setReadableMessage(String feedbackKey) {
        for (FeedbackMessageData message : messages) {
            if (feedbackKey.equals(message.getFeedbackKey())) {
                Log.e("Readable", message.getFeedbackReadableMessage());
                message.setFeedbackReadableMessage(String.valueOf(Integer.parseInt(message.getFeedbackReadableMessage()) + 1));
                Log.e("Readable", message.getFeedbackReadableMessage());
            }
        }
    }

}
