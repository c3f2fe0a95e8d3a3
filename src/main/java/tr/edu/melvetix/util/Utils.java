package tr.edu.melvetix.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import tr.edu.melvetix.MainActivity;
import tr.edu.melvetix.R;
import tr.edu.melvetix.fragment.QrCodeReaderFragment;

/**
 * Small helpers shared by the screens: loading dialogs, toasts, the snackbar of the main screen,
 * input checks and the calendar insert of a scanned event.
 */
public class Utils {

    public static ProgressDialog getLoadingDialog(Context context) {
        return getLoadingDialog(context, "Yükleniyor...");
    }

    /**
     * The dialog is only created here; callers show and dismiss it.
     */
    public static ProgressDialog getLoadingDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        return dialog;
    }

    public static Toast getToast(Context context, String message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * Gives a list inside a scroll view the height of all its rows, so it does not scroll on its
     * own. Rows are measured at the list's laid-out width, so wrapped text is counted; before the
     * list's first layout that width is not known, so the rows are measured once it is laid out.
     * Header and footer views added before then count, those added later do not.
     */
    public static void setListViewHeightBasedOnChildren(final ListView listView) {
        if (listView.getWidth() == 0) {
            listView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    listView.removeOnLayoutChangeListener(this);
                    setListViewHeightBasedOnChildren(listView);
                }
            });
            return;
        }
        ListAdapter adapter = listView.getAdapter();
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth() - listView.getPaddingLeft() - listView.getPaddingRight(), View.MeasureSpec.EXACTLY);
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }

    /**
     * A push's "open_page" link names a page by its menu row id without "id_" (the names the
     * frag_title_ strings use too), e.g. "derslerim" or "ders_programim". An unknown name opens
     * the home page.
     */
    public static int getRedirectPageID(String page) {
        switch (page) {
            case "derslerim": return R.id.id_derslerim;
            case "ders_programim": return R.id.id_ders_programim;
            case "sinav_takvimim": return R.id.id_sinav_takvimim;
            case "notlarim": return R.id.id_notlarim;
            case "devamsizlik": return R.id.id_devamsizlik;
            case "danismanim": return R.id.id_danismanim;
            case "bildirimler": return R.id.id_bildirimler;
            case "bildirimGonder": return R.id.id_bildirimGonder;
            case "etkinlikler": return R.id.id_etkinlikler;
            case "duyurular": return R.id.id_duyurular;
            case "haberler": return R.id.id_haberler;
            case "akademik_takvim": return R.id.id_akademik_takvim;
            case "yemek_menusu": return R.id.id_yemek_menusu;
            case "ring_saatleri": return R.id.id_ring_saatleri;
            case "harita": return R.id.id_harita;
            case "qrcode": return R.id.id_qrcode;
            case "feedback": return R.id.id_feedback;
            case "arelkart": return R.id.id_arelkart;
            default: return R.id.id_ana_sayfa;
        }
    }

    /**
     * Shows the message on the window of the last created MainActivity, with an action that runs
     * the given listener.
     */
    public static void snackbar_custom(String message, View.OnClickListener listener) {
        Snackbar snackbar = Snackbar.make(MainActivity.getmWindow().findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
        snackbar.setAction("Görüntüle", listener);
        snackbar.setActionTextColor(ContextCompat.getColor(MainActivity.getContext(), R.color.arel_gold));
        snackbar.show();
    }

    /**
     * Blank text (only spaces) counts as empty.
     */
    public static boolean isEmpty(TextView textView) {
        return TextUtils.isEmpty(textView.getText().toString().trim());
    }

    /**
     * Only a JSON object counts, because the caller reads the text as one.
     */
    public static boolean isJSONValid(String text) {
        try {
            new JSONObject(text);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Opens the calendar app prefilled with the scanned event, as the events list does. DTSTART
     * and DTEND are read in the iCalendar UTC form, e.g. "20190315T093000Z"; a time that is
     * missing or does not parse is left out, and so is DTEND when DTSTART does not parse.
     */
    public static void EtkinlikEkle(Activity activity, QrCodeReaderFragment.VEvent event) {
        Intent i = new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.Events.TITLE, event.getSummary());

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            if (event.getDtStart() != null)
                i.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, format.parse(event.getDtStart()).getTime());
            if (event.getDtEnd() != null)
                i.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, format.parse(event.getDtEnd()).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        activity.startActivity(i);
    }
}
