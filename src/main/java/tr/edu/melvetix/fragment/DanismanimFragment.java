/*
 * Shows the DanismanBilgileri record for the signed-in user: academic title, name, extension and
 * email. onCreateView binds the text views, shows a loading dialog and subscribes to
 * getDanismanBilgileri with the session's user ID and session number. The success callback fills
 * the views, and both callbacks dismiss the dialog. The subscription is kept so onDestroyView can
 * cancel it.
 */
package tr.edu.melvetix.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import tr.edu.melvetix.R;
import tr.edu.melvetix.entity.DanismanBilgileri;
import tr.edu.melvetix.service.APIProvider;
import tr.edu.melvetix.util.SessionManager;
import tr.edu.melvetix.util.Utils;

public class DanismanimFragment extends Fragment {
    private ProgressDialog _loadingDialog;
    private TextView _akademikUnvan;
    private TextView _adSoyad;
    private TextView _oda;
    private TextView _dahili;
    private TextView _email;

    private SessionManager _sessionManager;
    /**
     * Held so onDestroyView can stop delivery; a result arriving after that would write to views
     * that no longer exist.
     */
    private Subscription _subscription;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_danismanim, container, false);

        _akademikUnvan = (TextView) view.findViewById(R.id.akademik_unvan);
        _adSoyad = (TextView) view.findViewById(R.id.ad_soyad);
        _oda = (TextView) view.findViewById(R.id.oda);
        _dahili = (TextView) view.findViewById(R.id.dahili);
        _email = (TextView) view.findViewById(R.id.email);

        _sessionManager = SessionManager.getSessionManager(getContext());

        _loadingDialog = Utils.getLoadingDialog(getContext());

        // A failure to show the dialog is printed and ignored.
        try {
            _loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String kullaniciID = _sessionManager.getLoginData().getKullaniciID();
        String oturumNo = _sessionManager.getLoginData().getOturumNo();

        // The request runs on the io scheduler and the result is delivered on the main thread,
        // where the views can be updated. A failed request leaves the fields at "-".
        _subscription = APIProvider.getService().getDanismanBilgileri(kullaniciID, oturumNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DanismanBilgileri>() {
                    @Override
                    public void call(DanismanBilgileri danismanBilgileri) {
                        _akademikUnvan.setText(danismanBilgileri.getAkademikUnvan());
                        // Name and surname are joined by one space; String.format prints a null
                        // part as "null".
                        _adSoyad.setText(String.format("%s %s", danismanBilgileri.getAd(), danismanBilgileri.getSoyad()));
                        // The extension is always shown as "-", and _oda is not set by this code.
                        _dahili.setText("-");
                        _email.setText(String.format("%s", danismanBilgileri.getEMail()));

                        try {
                            _loadingDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On error only the dialog is closed; the fields keep their layout text.
                        _loadingDialog.dismiss();
                    }
                });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing stops callbacks from reaching the destroyed views; the dialog is closed
        // too in case the request was still running.
        _subscription.unsubscribe();
        _loadingDialog.dismiss();
    }
}
