/*
 * Builds and controls a custom alert window. The constructor inflates R.layout.alert_dialog_normal
 * into a separate Dialog kept in the dialog field, looks up its image, title, message, progress
 * bar and two buttons, and picks an icon or spinner from the type code. The setters return this,
 * so calls can be chained. setShow and setHide show or dismiss that inner dialog, not this
 * object's own window. Both buttons run this class's onClick, which passes the AlertBuilder to the
 * registered listener or dismisses the inner dialog when no listener is set.
 */
package tr.edu.melvetix.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import tr.edu.melvetix.R;

public class AlertBuilder extends Dialog implements View.OnClickListener {
    /**
     * Type codes for the constructor. The switch there gives ERROR, SUCCESS, WARNING and QUESTION
     * an icon and PROGRESS a spinner. NORMAL and CUSTOM_IMAGE keep the layout's default image.
     */
    public static final int CUSTOM_IMAGE_TYPE = 4;
    public static final int ERROR_TYPE = 1;
    public static final int NORMAL_TYPE = 0;
    public static final int PROGRESS_TYPE = 5;
    public static final int QUESTION_TYPE = 6;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;


    private ImageView alert_info_image;
    private Button alert_info_cancel;
    private TextView alert_info_title;
    private TextView alert_info_message;
    private Button alert_info_ok;
    private ProgressBar progressBar2;

    private Context context;
    /**
     * When either listener is null, its button just dismisses the inner dialog.
     */
    private OnAlertBuilderClickListener mCancelClickListener;
    private OnAlertBuilderClickListener mConfirmClickListener;
    private int mAlertType;

    LayoutInflater mInflater;
    /**
     * This is the window that setShow, setHide and setCancelOutside act on, and the looked-up
     * views belong to it.
     */
    Dialog dialog;
    View bottomdialog_simple;


    public void CoolAlert() {


    }

    /**
     * Shows a stock platform AlertDialog with fixed texts, using the Material alert theme on API
     * 21 and above. Both handlers are empty, so a tap only closes the dialog.
     */
    public void CreateAlert() {
        AlertDialog.Builder builder;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        builder.setTitle("Delete entry")
                .setMessage("Are you sure you want to delete this entry?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    public AlertBuilder(@NonNull Context context, int mAlertType) {
        super(context);
        this.context = context;

        this.mAlertType = mAlertType;


        mInflater = LayoutInflater.from(this.context);
        bottomdialog_simple = mInflater.inflate(R.layout.alert_dialog_normal, null);
        dialog = new Dialog(this.context, R.style.AlertNormal);
        // Must come before setContentView, because the platform refuses window features once
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background means only what the inflated layout draws is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(bottomdialog_simple);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert_info_image = (ImageView) dialog.findViewById(R.id.alert_info_image);
        alert_info_cancel = (Button) dialog.findViewById(R.id.alert_info_cancel);
        alert_info_title = (TextView) dialog.findViewById(R.id.alert_info_title);
        alert_info_message = (TextView) dialog.findViewById(R.id.alert_info_message);
        alert_info_ok = (Button) dialog.findViewById(R.id.alert_info_ok);
        progressBar2 = (ProgressBar) dialog.findViewById(R.id.progressBar2);
        // Hidden by default. Only PROGRESS_TYPE or setLoading makes it visible.
        progressBar2.setVisibility(View.GONE);


        // Both buttons share one handler, and onClick tells them apart by view id.
        alert_info_ok.setOnClickListener(this);
        alert_info_cancel.setOnClickListener(this);

        alert_info_cancel.setText("Deneme");



        // A value that matches no case leaves the layout defaults, the same as NORMAL_TYPE.
        switch (mAlertType){
            case NORMAL_TYPE:
                break;
            case ERROR_TYPE:
                alert_info_image.setImageResource(R.drawable.error_circle);
                break;
            case SUCCESS_TYPE:
                alert_info_image.setImageResource(R.drawable.success_circle);
                break;
            case WARNING_TYPE:
                alert_info_image.setImageResource(R.drawable.warning_circle);
                break;
            case CUSTOM_IMAGE_TYPE:
                break;
            case PROGRESS_TYPE:
                progressBar2.setVisibility(View.VISIBLE);
                alert_info_image.setVisibility(View.GONE);
                progressBar2.setIndeterminate(true);
                break;
            case QUESTION_TYPE:
                alert_info_image.setImageResource(R.drawable.question_circle);
                break;
        }

        ClipboardManager myClipboard;
        myClipboard = (ClipboardManager)context.getSystemService(context.CLIPBOARD_SERVICE);




        // Long-press selection also works, so the user can pick out part of the message.
        alert_info_message.setTextIsSelectable(true);
        // Tapping the message copies it to the clipboard
        alert_info_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager)context.getSystemService(context.CLIPBOARD_SERVICE);
                // The text is read at tap time, so the clip reflects any later setMessageText
                // call.
                ClipData clip = ClipData.newPlainText("copy", alert_info_message.getText());
                clipboard.setPrimaryClip(clip);
            }
        });



    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    public String getTitleText() {
        return alert_info_title.getText().toString();
    }

    /**
     * Null is ignored and keeps the old title, while an empty string clears it.
     */
    public AlertBuilder setTitleText(String text) {
        if (text != null) {
            alert_info_title.setText(text);
        }
        return this;
    }


    public String getCancelText() {
        return alert_info_cancel.getText().toString();
    }

    /**
     * Non-null text also makes the button visible, undoing an earlier showCancelButton(false).
     * Null changes nothing.
     */
    public AlertBuilder setCancelText(String text) {
        if (text != null) {
            showCancelButton(true);
            alert_info_cancel.setText(text);
        }
        return this;
    }

    /**
     * Usually ends a chain, for example new AlertBuilder(ctx,
     * ERROR_TYPE).setTitleText(t).setShow().
     */
    public AlertBuilder setShow() {
        dialog.show();

        return this;
    }

    public AlertBuilder setHide() {
        dialog.dismiss();

        return this;
    }

    /**
     * Does the same as the PROGRESS_TYPE branch, turning any type into a spinner after
     * construction.
     */
    public AlertBuilder setLoading() {

        progressBar2.setVisibility(View.VISIBLE);
        alert_info_image.setVisibility(View.GONE);
        progressBar2.setIndeterminate(true);

        return this;
    }


    public String getConfirmText() {
        return alert_info_ok.getText().toString();
    }

    /**
     * Like setCancelText, non-null text makes the OK button visible again.
     */
    public AlertBuilder setConfirmText(String text) {
        if (text != null) {
            showOkButton(true);
            alert_info_ok.setText(text);
        }
        return this;
    }


    public String getMessageText() {
        return alert_info_message.getText().toString();
    }

    public AlertBuilder setMessageText(String text) {
        if (text != null) {
            alert_info_message.setText(text);
        }
        return this;
    }


    /**
     * Only VISIBLE counts as shown, so INVISIBLE and GONE both give false.
     */
    public boolean isShowCancelButton() {
        return alert_info_cancel.getVisibility() == View.VISIBLE;
    }

    public AlertBuilder showCancelButton(boolean isShow) {
        alert_info_cancel.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }


    public boolean isShowOKButton() {
        return alert_info_ok.getVisibility() == View.VISIBLE;
    }

    public AlertBuilder showOkButton(boolean isShow) {
        alert_info_ok.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }


    public AlertBuilder setCancelClickListener(OnAlertBuilderClickListener listener) {
        mCancelClickListener = listener;
        return this;
    }

    public AlertBuilder setConfirmClickListener(OnAlertBuilderClickListener listener) {
        mConfirmClickListener = listener;
        return this;
    }

    public AlertBuilder setCancelOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }




    /**
     * When a listener is set, the dialog stays open here, so the listener must call setHide to
     * close it.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.alert_info_cancel) {
            if (mCancelClickListener != null) {
                mCancelClickListener.onClick(this);
            } else {
                dialog.dismiss();
            }
        } else if (v.getId() == R.id.alert_info_ok) {
            if (mConfirmClickListener != null) {
                mConfirmClickListener.onClick(this);
            } else {
                dialog.dismiss();
            }
        }
    }

    /**
     * Overrides this object's own cancel. It runs the cancel listener, or dismisses the inner
     * dialog if there is none, before the base cancel.
     */
    @Override
    public void cancel() {
        Log.d("AlertDialog", "Canceled");

        if (mCancelClickListener != null) {
            mCancelClickListener.onClick(this);
        } else {
            dialog.dismiss();
        }

        super.cancel();
    }


    /**
     * The handler gets the AlertBuilder itself, so it can hide the dialog or change its texts.
     */
    public interface OnAlertBuilderClickListener {
        void onClick(AlertBuilder alertBuilder);
    }
}
