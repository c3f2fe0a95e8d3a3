/*
 * Runs a feedback form screen. The user picks one of three tiles, fills name, title and message,
 * and chooses a unit from a bottom-sheet wheel whose entries are loaded from the server when the
 * view is created. The Send button validates every field through FeedBackControl, which sets
 * UserId and the progress bar before calling SendFeedback, and SendFeedback posts the form through
 * ArelService. A success shows a thank-you alert and hands the same texts to SocketService; a
 * rejection opens an inline panel whose retry button runs Send again. State shared across these
 * steps lives in fields: Active_Select holds the chosen tile, idariBirimler the unit names indexed
 * by category id minus one, and Last_Select the last confirmed unit.
 */
package tr.edu.melvetix.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.onesignal.OneSignal;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tr.edu.melvetix.Activity_normal_default;
import tr.edu.melvetix.R;
import tr.edu.melvetix.entity.FeedbackCategory;
import tr.edu.melvetix.entity.FeedbackCategoryItem;
import tr.edu.melvetix.entity.Infob;
import tr.edu.melvetix.service.ArelService;
import tr.edu.melvetix.service.SocketService;
import tr.edu.melvetix.util.SessionManager;
import tr.edu.melvetix.util.Utils;
import tr.edu.melvetix.widget.AlertBuilder;

public class FeedBackFragment extends Fragment {
    String TAG = "FeedBackFragment";
    /**
     * Four parallel lists filled by SelectFunction, where index i of each refers to the same tile
     * (0 question, 1 like, 2 dislike); SelectedChanger walks them together and relies on exactly
     * three entries in each.
     */
    ArrayList<LinearLayout> select_layouts = new ArrayList<LinearLayout>();
    ArrayList<ImageView> select_image = new ArrayList<ImageView>();
    ArrayList<TextView> select_text = new ArrayList<TextView>();
    ArrayList<String> select_names = new ArrayList<String>();
    /**
     * Name of the chosen tile, empty until the user taps one; FeedBackControl treats empty as not
     * selected, and it is sent as the feedback type.
     */
    String Active_Select = "";
    View view = null;
    String UserId = "";
    String kullaniciID, oturumNo, userFullName;
    Button Send, AllSendedFeedbacks;
    TextInputLayout input_layout_FullName_FeedBack, input_layout_Aciklama_FeedBack, input_layout_Mesaj_FeedBack,input_layout_Birim_FeedBack;
    EditText input_FullName_FeedBack, input_Aciklama_FeedBack, input_Mesaj_FeedBack,input_Birim_FeedBack;
    ProgressBar Feedback_progressBar;
    private SessionManager _sessionManager;
    private ProgressDialog _loadingDialog;
    private LinearLayout question_layout, like_layout, dislike_layout;
    private ImageView question_image, like_image, dislike_image;
    private TextView question_text, like_text, dislike_text;
    private Button Popup_open;
    private EditText input_Birim_register;
    /**
     * Unit names where slot k holds the category whose id is k+1; stays empty until
     * getFeedbackCategory succeeds, and generateUnitCreate refuses to open while it is empty.
     */
    private String idariBirimler[] = {};
    /**
     * Unit text confirmed by the picker dialog, restored into the field when the user presses
     * Cancel; null before any choice.
     */
    String Last_Select;
    TextView Feedback_select_error;
    Boolean sendStatus;
    /////////Info Layout///////////////////
    TextView Feedback_info;
    Button Feedback_info_btn;
    ImageView Feedback_info_image;
    ScrollView FeedBack_info_ll;
    /**
     * The category and send requests, cancelled when the view is destroyed.
     */
    private Call<FeedbackCategory> categoryCall;
    private Call<Infob> sendCall;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_feedback, container, false);

        // SelectFunction reads from view, so it must follow the inflate; the category request
        // starts here so the units are usually ready by the first tap on the unit field.
        SelectFunction();
        getFeedbackCategory();

        _sessionManager = SessionManager.getSessionManager(getContext());
        _loadingDialog = Utils.getLoadingDialog(getContext());

        Feedback_select_error = (TextView) view.findViewById(R.id.Feedback_select_error);
        Feedback_select_error.setVisibility(View.GONE);
        FeedBack_info_ll = (ScrollView) view.findViewById(R.id.FeedBack_info_ll);
        Feedback_info = (TextView) view.findViewById(R.id.Feedback_info);
        Feedback_info_btn = (Button) view.findViewById(R.id.Feedback_info_btn);
        Feedback_info_image = (ImageView) view.findViewById(R.id.Feedback_info_image);
        // "Tekrar Gönder": back to the form, sent again through its own button and checks.
        Feedback_info_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedBack_info_ll.setVisibility(View.GONE);
                // performClick repeats the whole Send path, including the vibration and the field
                // checks, instead of posting directly.
                Send.performClick();
            }
        });

        Send = (Button) view.findViewById(R.id.SendFeedBack);
        Send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Vibrates for 200 ms as tap feedback; API 26 and above need a VibrationEffect,
                // older versions take the plain duration overload.
                Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(200);
                }
                FeedBackControl();
            }
        });

        input_layout_FullName_FeedBack = (TextInputLayout) view.findViewById(R.id.input_layout_FullName_FeedBack);
        input_FullName_FeedBack = (EditText) view.findViewById(R.id.input_FullName_FeedBack);

        input_layout_Aciklama_FeedBack = (TextInputLayout) view.findViewById(R.id.input_layout_Aciklama_FeedBack);
        input_Aciklama_FeedBack = (EditText) view.findViewById(R.id.input_Aciklama_FeedBack);

        input_layout_Mesaj_FeedBack = (TextInputLayout) view.findViewById(R.id.input_layout_Mesaj_FeedBack);
        input_Mesaj_FeedBack = (EditText) view.findViewById(R.id.input_Mesaj_FeedBack);

        input_layout_Birim_FeedBack = (TextInputLayout) view.findViewById(R.id.input_layout_Birim_FeedBack);
        input_Birim_FeedBack = (EditText) view.findViewById(R.id.input_Birim_FeedBack);

        AllSendedFeedbacks = (Button) view.findViewById(R.id.AllSendedFeedbacks);

        // A logged-in user's name comes from the session as first name plus surname and the field
        // is locked so it cannot be edited; guests type their own name.
        if (_sessionManager.isLoggedIn()) {
            kullaniciID = _sessionManager.getLoginData().getKullaniciID();
            oturumNo = _sessionManager.getLoginData().getOturumNo();
            userFullName = _sessionManager.getLoginData().getAd() + " " + _sessionManager.getLoginData().getSoyad();
            input_FullName_FeedBack.setText(userFullName);
            input_FullName_FeedBack.setFocusable(false);
            input_FullName_FeedBack.setClickable(false);
            input_FullName_FeedBack.setFocusableInTouchMode(false);
            input_FullName_FeedBack.setCursorVisible(false);

        }

        // Opens the list of sent feedback inside a generic host activity, which receives the
        // fragment class name, layout, title and page name as extras.
        AllSendedFeedbacks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Activity_normal_default.class);
                intent.putExtra("class", FeedBackAllFragment.class.getCanonicalName());
                intent.putExtra("PageContentLayout", R.layout.fragment_feedback_all);
                intent.putExtra("PageTitle", "Geri Bildirimlerim");
                intent.putExtra("PageName", "FullFeedbackPage");
                startActivity(intent);

            }
        });

        // The unit field takes no typing or focus; its only source of text is the picker opened by
        // the click below, so its value is always one of the loaded names or empty.
        input_Birim_FeedBack.setFocusable(false);
        input_Birim_FeedBack.setClickable(false);
        input_Birim_FeedBack.setFocusableInTouchMode(false);
        input_Birim_FeedBack.setCursorVisible(false);
        input_Birim_FeedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                generateUnitCreate();

            }
        });


        return view;
    }

    /**
     * Validates the form and, only if every check passes, prepares the send state and calls
     * SendFeedback; otherwise it shows a warning alert.
     */
    private void FeedBackControl() {
        // Each check runs into its own variable instead of being chained with &&, so every empty
        // field gets its error message in one pass rather than stopping at the first.
        boolean fullNameFilled = InputControl(input_layout_FullName_FeedBack, input_FullName_FeedBack, "Ad Soyad Boş Geçilemez");
        boolean titleFilled = InputControl(input_layout_Aciklama_FeedBack, input_Aciklama_FeedBack, "Başlık Boş Geçilemez");
        boolean messageFilled = InputControl(input_layout_Mesaj_FeedBack, input_Mesaj_FeedBack, "Mesaj Boş Geçilemez");
        boolean tileSelected = true;

        boolean unitFilled = InputControl(input_layout_Birim_FeedBack, input_Birim_FeedBack, "Birim Boş Geçilemez");

        if (Active_Select.toString().trim().length() == 0) {
            Feedback_select_error.setVisibility(View.VISIBLE);
            tileSelected = false;
        } else {
            Feedback_select_error.setVisibility(View.GONE);
        }
        if (fullNameFilled && titleFilled && messageFilled && tileSelected && unitFilled) {

            // Guests are sent with the user id "-1"; this must be set here because SendFeedback
            // reads UserId directly.
            if (_sessionManager.isLoggedIn()) {
                UserId = _sessionManager.getLoginData().getKullaniciID();
            } else {
                UserId = "-1";
            }

            ScrollView FeedBack_main = (ScrollView) view.findViewById(R.id.FeedBack_main);

            // The progress bar is bound here because the send callback hides it; SendFeedback must
            // not run before this line.
            Feedback_progressBar = (ProgressBar) view.findViewById(R.id.Feedback_progressBar);

            SendFeedback();
        } else {
            new AlertBuilder(getActivity(), AlertBuilder.WARNING_TYPE)
                    .setTitleText("Alanlar Boş Geçilemez")
                    .setMessageText("Lütfen Gerekli Alanları doldurduktan sonra tekrar deneyin.")
                    .showOkButton(true)
                    .setShow();
        }
    }

    /**
     * Shows error_message on the layout when the field is empty and clears any earlier error
     * otherwise, returning whether the field passed.
     */
    private boolean InputControl(TextInputLayout inputLayout, EditText input, String error_message) {
        if (isEmpty(input)) {
            inputLayout.setError(error_message);
            return false;
        } else {
            inputLayout.setError(null);
            return true;
        }
    }

    /**
     * Linear search for the unit name, giving its array index or -1 when it is not in the list.
     * With idariBirimler = {"A", "B"}, "B" gives 1 and an empty field gives -1.
     */
    private int get_birim_text_to_id(String input) {
        int id = -1;
        for (int i = 0; i < idariBirimler.length; i++) {
            if (idariBirimler[i].equals(input))
                return i;
        }
        return id;
    }

    /**
     * Binds the three tiles and registers each with a listener built from the same String object
     * held in select_names, which SelectedChanger's reference comparison depends on.
     */
    private void SelectFunction() {
        question_layout = (LinearLayout) view.findViewById(R.id.question_layout);
        question_image = (ImageView) view.findViewById(R.id.question_image);
        question_text = (TextView) view.findViewById(R.id.question_text);

        like_layout = (LinearLayout) view.findViewById(R.id.like_layout);
        like_image = (ImageView) view.findViewById(R.id.like_image);
        like_text = (TextView) view.findViewById(R.id.like_text);

        dislike_layout = (LinearLayout) view.findViewById(R.id.dislike_layout);
        dislike_image = (ImageView) view.findViewById(R.id.dislike_image);
        dislike_text = (TextView) view.findViewById(R.id.dislike_text);

        select_layouts.add(question_layout);
        select_layouts.add(like_layout);
        select_layouts.add(dislike_layout);

        select_image.add(question_image);
        select_image.add(like_image);
        select_image.add(dislike_image);

        select_text.add(question_text);
        select_text.add(like_text);
        select_text.add(dislike_text);

        select_names.add("question");
        select_names.add("like");
        select_names.add("dislike");


        question_layout.setOnClickListener(new SelectFunctionOnclickListener(select_names.get(0)));
        like_layout.setOnClickListener(new SelectFunctionOnclickListener(select_names.get(1)));
        dislike_layout.setOnClickListener(new SelectFunctionOnclickListener(select_names.get(2)));
    }

    /**
     * Highlights the tapped tile and resets the other two, storing the tapped name in
     * Active_Select; it also hides the "no tile chosen" error.
     */
    private void SelectedChanger(String selected_name) {
        Feedback_select_error.setVisibility(View.GONE);
        for (int i = 0; i <= 2; i++) {
            // Compares references, which matches only because each listener passes the exact
            // String instance taken from select_names; a newly built string with equal text would
            // never match.
            if (select_names.get(i) == selected_name) {
                Active_Select = selected_name;

                select_layouts.get(i).setBackgroundColor(getResources().getColor(R.color.arel_blue));
                // Icons are looked up by name: for "like" the selected tile uses drawable
                // like_circle_white and the unselected ones use like_circle, so drawables must
                // keep these names or getIdentifier finds no resource.
                int ID = getResources().getIdentifier(select_names.get(i) + "_circle_white", "drawable", getActivity().getApplicationContext().getPackageName());
                select_image.get(i).setImageDrawable(getResources().getDrawable(ID));
                select_text.get(i).setTextColor(getResources().getColor(R.color.white));
            } else {
                select_layouts.get(i).setBackgroundColor(getResources().getColor(R.color.arel_soft_gray));
                int ID = getResources().getIdentifier(select_names.get(i) + "_circle", "drawable", getActivity().getApplicationContext().getPackageName());
                select_image.get(i).setImageDrawable(getResources().getDrawable(ID));
                select_text.get(i).setTextColor(getResources().getColor(R.color.arel_blue));

            }
        }
    }

    /**
     * Trims before measuring, so a field holding only spaces counts as empty.
     */
    private boolean isEmpty(EditText editText) {
        return editText.getText().toString().trim().length() == 0;
    }

    ///////////// Gönderme Servisi /////////////////////////////
    private void SendFeedback() {
        // The progress alert stays up until a callback hides it; a cancelled request returns early
        // in onFailure and leaves it as is.
        final AlertBuilder send_progress_alert = new AlertBuilder(getActivity(), AlertBuilder.PROGRESS_TYPE).setTitleText("Geri Bildirim Gönderiliyor")
                .setMessageText("Yavaş internet Koşullarında İşlem Uzun Sürebilir.")
                .setShow();
        String player_id = OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId();
        // The time is taken when sending starts, but it is only formatted and used for the socket
        // message after a successful answer; Locale.US keeps the digits in ASCII form.
        Date currentTime = Calendar.getInstance().getTime();
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        // Category ids are 1-based, picker positions 0-based
        sendCall = ArelService.getService().addUserFeedback(
                input_FullName_FeedBack.getText().toString(),
                UserId,
                Active_Select,
                input_Aciklama_FeedBack.getText().toString(),
                input_Mesaj_FeedBack.getText().toString(),
                player_id,
                (get_birim_text_to_id(input_Birim_FeedBack.getText().toString()) + 1) + "",
                "android");
        // Copies UserId into a local so the callback reports the id this request was sent with.
        final String finalUserId = UserId;
        sendCall.enqueue(new Callback<Infob>() {
            @Override
            public void onResponse(Call<Infob> call, Response<Infob> response) {
                // The inline progress bar is hidden and the progress alert closed for every answer
                // before the body is checked.
                Feedback_progressBar.setIndeterminate(false);
                Feedback_progressBar.setVisibility(View.GONE);
                send_progress_alert.setHide();
                // Retrofit gives a null body for an unsuccessful HTTP status or an empty body;
                // that case gets the generic system-error alert.
                if (response.body() != null) {
                    if (response.body().isInfo() == true) {
                        sendStatus = true;
                        new AlertBuilder(getActivity(), AlertBuilder.SUCCESS_TYPE)
                                .setConfirmText("Tamam")
                                .setTitleText("İşlem Başarılı")
                                .setMessageText("Bize yazdığınız için Teşekkür ederiz.\n\n Geri Bildiriminiz Bize Ulaşmıştır, en kısa sürede dönüş yapılacaktır. \n\n Gönderilenlerden, Geri Bildiriminize ekleme  ve takip edebilirsiniz.")
                                .setConfirmClickListener(new AlertBuilder.OnAlertBuilderClickListener() {
                                    @Override
                                    public void onClick(AlertBuilder alertBuilder) {
                                        alertBuilder.setHide();
                                    }
                                })
                                .setShow();
                        // The socket message reads the form fields at callback time, not at send
                        // time, so it carries whatever they hold when the answer arrives.
                        new SocketService(getActivity(), getView().getContext()).UserFeedback(Active_Select, input_FullName_FeedBack.getText() + "", input_Aciklama_FeedBack.getText() + "", input_Mesaj_FeedBack.getText() + "", _sessionManager.isLoggedIn(), finalUserId, sdf.format(currentTime));

                    } else {
                        // A refusal from the server opens the info panel in its error state; its
                        // button reads "Tekrar Gönder" and sends the form again through Send.
                        FeedBack_info_ll.setVisibility(View.VISIBLE);
                        Feedback_info_btn.setText("Tekrar Gönder");
                        sendStatus = false;
                        Feedback_info_image.setImageResource(R.drawable.error_circle);
                        Feedback_info.setText("İletiniz Gönderilemedi.");
                        Feedback_info.setTextColor(getResources().getColor(R.color.red_error));
                    }
                } else {
                    new AlertBuilder(getActivity(), AlertBuilder.ERROR_TYPE)
                            .setConfirmText("Tamam")
                            .setTitleText("İşlem Başarısız")
                            .setMessageText("Sistem üzerinde bir hata gerçekleşti en kısa sürede düzeltilecektir.")
                            .setConfirmClickListener(new AlertBuilder.OnAlertBuilderClickListener() {
                                @Override
                                public void onClick(AlertBuilder alertBuilder) {
                                    alertBuilder.setHide();
                                }
                            })
                            .setShow();
                }
            }

            @Override
            public void onFailure(Call<Infob> call, Throwable t) {
                // A request cancelled by onDestroyView ends here without touching any view or
                // alert, since the screen is gone.
                if (call.isCanceled()) return;
                send_progress_alert.setHide();
                new AlertBuilder(getActivity(), AlertBuilder.ERROR_TYPE)
                        .setConfirmText("Tamam")
                        .setTitleText("İşlem Başarısız")
                        .setMessageText("İletiniz gönderirken hata ile karşılaşıldı, Lütfen internet bağlantınızı kontrol edip tekrar deneyiniz")
                        .setConfirmClickListener(new AlertBuilder.OnAlertBuilderClickListener() {
                            @Override
                            public void onClick(AlertBuilder alertBuilder) {
                                alertBuilder.setHide();
                            }
                        })
                        .setShow();
            }
        });
    }


    /**
     * Opens a bottom-sheet wheel of the loaded units. Scrolling writes each value into the field
     * as it changes; Select keeps it, and Cancel restores the previous choice.
     */
    private void generateUnitCreate() {
        // Before the categories have loaded (or when their request failed) there is no unit to
        // offer, and a picker needs at least one.
        if (idariBirimler.length == 0) return;
        final View dialogView = getLayoutInflater().inflate(R.layout.dialog_simple, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialog);
        dialog.setContentView(dialogView);

        final NumberPicker myNumberPicker = (NumberPicker) dialog.findViewById(R.id.myNumberPicker);

        // Must run before the picker is shown, since it swaps the divider drawable the picker
        // draws.
        setDividerColor(myNumberPicker);

        myNumberPicker.setMinValue(0);
        // The picker range is 0..length-1, so getValue() can index idariBirimler directly. It
        // depends on getFeedbackCategory having already filled the array, checked above.
        myNumberPicker.setMaxValue(idariBirimler.length - 1);
        myNumberPicker.setWrapSelectorWheel(true);

        myNumberPicker.setDisplayedValues(idariBirimler);

        // The wheel starts at the chosen unit, or at the second one while none is chosen.
        myNumberPicker.setValue(get_birim_text_to_id(input_Birim_FeedBack.getText().toString()));
        // The first setValue got -1 when no unit is chosen yet, so the wheel is moved to index 1
        // instead.
        if (get_birim_text_to_id(input_Birim_FeedBack.getText().toString()) < 0) myNumberPicker.setValue(1);

        final Button DialogSelect = (Button) dialog.findViewById(R.id.dialog_select);
        final Button DialogCancel = (Button) dialog.findViewById(R.id.dialog_cancel);

        DialogSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Confirms the unit now on the wheel and remembers it as the value Cancel returns
                // to.
                input_Birim_FeedBack.setText(idariBirimler[myNumberPicker.getValue()].toString());
                Last_Select = input_Birim_FeedBack.getText().toString();
                dialog.cancel();
            }
        });

        DialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needed because the value-change listener has already written each scrolled name
                // into the field; this puts back the last confirmed unit, or clears the field when
                // none was ever confirmed.
                input_Birim_FeedBack.setText(Last_Select);
                dialog.cancel();
            }
        });
        myNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Live preview: newVal is an index into idariBirimler, valid because the picker
                // range is 0..length-1.
                input_Birim_FeedBack.setText(idariBirimler[newVal].toString());
            }
        });

        // Runs for both buttons, which call cancel, and for a back press or outside tap; in those
        // last two cases the scrolled value in the field becomes the new Last_Select.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                Last_Select = input_Birim_FeedBack.getText().toString();
            }
        });

        dialog.show();

    }

    // Replaces the picker's private selection divider drawable via reflection
    private void setDividerColor(NumberPicker picker) {
        // Searches NumberPicker's declared fields for mSelectionDivider and sets it to the app
        // drawable; if no field has that name nothing changes, and a failed set is only logged.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);

                try {
                    pf.set(picker, getResources().getDrawable(R.drawable.number_picker_divider));
                } catch (IllegalArgumentException e) {
                    Log.v(TAG, "Illegal Argument Exception");
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    Log.v(TAG, "Resources NotFound");
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    Log.v(TAG, "Illegal Access Exception");
                    e.printStackTrace();
                }

                // Stops at the first matching field, since only one divider field is changed.
                break;
            }
        }
    }
    /**
     * Loads the unit list into idariBirimler. A failed flag shows the server's description, a null
     * body shows a generic error, and a network failure shows a connection error.
     */
    private void getFeedbackCategory() {
        categoryCall = ArelService.getService().getFeedbackCategory();
        final String finalUserId = UserId;
        categoryCall.enqueue(new Callback<FeedbackCategory>() {
            @Override
            public void onResponse(Call<FeedbackCategory> call, Response<FeedbackCategory> response) {
               if (response.body() != null) {
                   FeedbackCategory feedbackCategory = response.body();
                    if (feedbackCategory.isInfo()){
                        // The array is sized by the item count and filled by id rather than
                        // response order: items with ids "2" then "1" put the second name in slot
                        // 0. Ids must be exactly 1..n, each once; an id outside that range throws,
                        // and a gap leaves a null slot.
                        idariBirimler = new String[feedbackCategory.getFeedbackCategoryItems().size()];
                        for(int i=0; i<feedbackCategory.getFeedbackCategoryItems().size(); i++){
                            FeedbackCategoryItem feedbackCategoryItem = feedbackCategory.getFeedbackCategoryItems().get(i);
                            idariBirimler[Integer.parseInt(feedbackCategoryItem.getCategory_id())-1] = feedbackCategoryItem.getCategory_name();
                        }
                    }
                    else{
                        // The server reported a failure, so its own description text becomes the
                        // alert message and idariBirimler keeps its previous contents.
                        new AlertBuilder(getActivity(), AlertBuilder.ERROR_TYPE)
                                .setConfirmText("Tamam")
                                .setTitleText("Hata")
                                .setMessageText(feedbackCategory.getDesciription())
                                .setConfirmClickListener(new AlertBuilder.OnAlertBuilderClickListener() {
                                    @Override
                                    public void onClick(AlertBuilder alertBuilder) {
                                        alertBuilder.setHide();
                                    }
                                })
                                .setShow();
                    }
                }
               else {
                   new AlertBuilder(getActivity(), AlertBuilder.ERROR_TYPE)
                           .setConfirmText("Tamam")
                           .setTitleText("İşlem Başarısız")
                           .setMessageText("Sistem üzerinde bir hata gerçekleşti en kısa sürede düzeltilecektir.")
                           .setConfirmClickListener(new AlertBuilder.OnAlertBuilderClickListener() {
                               @Override
                               public void onClick(AlertBuilder alertBuilder) {
                                   alertBuilder.setHide();
                               }
                           })
                           .setShow();
               }

            }
            @Override
            public void onFailure(Call<FeedbackCategory> call, Throwable t) {
                // A request cancelled in onDestroyView is dropped silently, because no screen is
                // left to show an alert on.
                if (call.isCanceled()) return;
                new AlertBuilder(getActivity(), AlertBuilder.ERROR_TYPE)
                        .setConfirmText("Tamam")
                        .setTitleText("İşlem Başarısız")
                        .setMessageText("İletiniz gönderirken hata ile karşılaşıldı, Lütfen internet bağlantınızı kontrol edip tekrar deneyiniz")
                        .setConfirmClickListener(new AlertBuilder.OnAlertBuilderClickListener() {
                            @Override
                            public void onClick(AlertBuilder alertBuilder) {
                                alertBuilder.setHide();
                            }
                        })
                        .setShow();

            }
        });
    }

    @Override
    public void onDestroyView() {
        // An answer that comes after the form is gone finds no screen to show it on.
        categoryCall.cancel();
        if (sendCall != null) sendCall.cancel();
        super.onDestroyView();
    }

    /**
     * Click listener for one tile, carrying the name it was built with; any of the three known
     * names switches the highlight, and any other name does nothing.
     */
    private class SelectFunctionOnclickListener implements View.OnClickListener {
        private String selected = "";

        public SelectFunctionOnclickListener(String selected_name) {
            selected = selected_name;
        }

        @Override
        public void onClick(View v) {

            if (selected.equals("question")) {
                SelectedChanger(selected);

            } else if (selected.equals("like")) {
                SelectedChanger(selected);

            } else if (selected.equals("dislike")) {
                SelectedChanger(selected);
            }
        }
    }

}
