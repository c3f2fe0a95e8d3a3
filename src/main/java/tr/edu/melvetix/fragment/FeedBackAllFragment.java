/*
 * Shows the current user's feedback messages in a RecyclerView, or a text view instead when there
 * are none. onCreateView inflates the layout, connects a SocketService and looks up the two views.
 * Each onStart raises ServiceExample.feedback_all_feedback, sets the session manager and sends a
 * Retrofit request for the user's feedback; the response callback builds the adapter and fills the
 * list. onStop cancels that request, and onDestroy lowers the flag and clears the static adapter.
 */
package tr.edu.melvetix.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.onesignal.OneSignal;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tr.edu.melvetix.R;
import tr.edu.melvetix.adapters.RecyclerViewFeedbackAdapter;
import tr.edu.melvetix.entity.FeedbackMessage;
import tr.edu.melvetix.entity.FeedbackMessageDataInfo;
import tr.edu.melvetix.service.APIProvider;
import tr.edu.melvetix.service.ServiceExample;
import tr.edu.melvetix.service.SocketService;
import tr.edu.melvetix.service.rest.ArelService;
import tr.edu.melvetix.util.SessionManager;

public class FeedBackAllFragment extends Fragment {

    String TAG = "FeedBackAllFragment";

     /**
      * Found in initRecyclerView; its adapter and layout manager are set only when a response
      * arrives.
      */
     RecyclerView recyclerView ;
     /**
      * Static and public, so it is reachable outside this fragment. Each successful response
      * replaces it, and onDestroy lets it go.
      */
     public static RecyclerViewFeedbackAdapter adapter;


    /**
     * Sent as the user id in the request; "-1" is used when no one is logged in.
     */
    String UserId = "-1";
    View view = null;
    TextView feedback_list_empty ;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_feedback_all, container, false);

        // A new SocketService is made and connected each time the view is created.
        SocketService ss=new SocketService(getActivity(),getContext());
        ss.Connect();

        Items();



        return view;
    }



    private ArrayList<FeedbackMessage> users = null;

    private SessionManager _sessionManager;

    /**
     * The feedback request in flight, cancelled at onStop; onStart asks again.
     */
    private Call<FeedbackMessageDataInfo> request;

    /**
     * Only looks up views; the data comes later, from onStart.
     */
    private void Items(){

        initRecyclerView();

    }
    private void initRecyclerView(){
        Log.d(TAG, "initRecyclerView: init recyclerview");

        recyclerView = (RecyclerView) view.findViewById(R.id.rw_Feedbacks);
        feedback_list_empty = (TextView) view.findViewById(R.id.feedback_list_empty);

    }


    private void getFeedbacks(){
        // Needs _sessionManager, which onStart sets just before calling this method.
        if(_sessionManager.isLoggedIn()) {
             UserId = _sessionManager.getLoginData().getKullaniciID();

        }else{
            UserId = "-1";
        }


        APIProvider.getService();
        ArelService service = tr.edu.melvetix.service.ArelService.getService();
        // The OneSignal subscription id of this device is sent along with the user id.
        String appItentifer = OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId();
        request =  service.getUserFeedback(UserId,appItentifer);


        // Retrofit on Android delivers these callbacks on the main thread, so the views are
        // updated here directly. A request cancelled at onStop comes back as a failure.
        request.enqueue(new Callback<FeedbackMessageDataInfo>() {
            @Override
            public void onResponse(Call<FeedbackMessageDataInfo> call, Response<FeedbackMessageDataInfo> response) {
                // A response without a body changes nothing on screen.
                if (response.body() != null) {
                    FeedbackMessageDataInfo Value = response.body();
                    if(Value.getData() != null){
                        // An empty list still gets an adapter below, so the RecyclerView holds no
                        // rows while the empty text shows.
                        if(Value.getData().size() == 0) {
                            feedback_list_empty.setVisibility(View.VISIBLE);
                        }
                        else {
                            feedback_list_empty.setVisibility(View.GONE);
                        }
                        // A new adapter is built for every response and also stored in the static
                        // field, replacing any earlier one.
                        adapter = new RecyclerViewFeedbackAdapter(getActivity(), Value.getData(), recyclerView,getFragmentManager());
                        recyclerView.setAdapter(adapter);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
                        adapter.notifyDataSetChanged();
                    }
                    else{
                        feedback_list_empty.setVisibility(View.VISIBLE);
                    }

                }

                 }

            @Override
            public void onFailure(Call<FeedbackMessageDataInfo> call, Throwable t) {

            }
        });

    }


    @Override
    public void onResume()
    {
        Log.e("DEBUG", "onResume of HomeFragment");
        super.onResume();
    }

    @Override
    public void onPause()
    {
        Log.e("DEBUG", "OnPause of HomeFragment");
        super.onPause();
    }

    @Override
    public void onStart()
    {
        // The flag is raised on every start but lowered only in onDestroy, so it stays true while
        // the fragment is merely stopped.
        ServiceExample.feedback_all_feedback = true ;
        Log.e("islem", "onStart");
        _sessionManager = SessionManager.getSessionManager(getContext());
        getFeedbacks();
        super.onStart();
    }

    @Override
    public void onStop()
    {
        Log.e("DEBUG", "onStop of HomeFragment");
        // request is always set by now, since onStart assigns it before any onStop can run.
        request.cancel();
        super.onStop();
    }

    @Override
    public void onDestroy()
    {
        ServiceExample.feedback_all_feedback = false ;
        adapter = null;
        Log.e("islem", "onDestroy");
        super.onDestroy();
    }


}
