/*
 * Shows the logged-in student's attendance for the active term as a list of courses, each with its
 * code, name, total class hours and absence hours. onCreateView reads the user id, session number,
 * year and term id from SessionManager and asks the API for the term's records through an RxJava
 * Observable, with a loading dialog shown until the answer arrives. The callback sorts the records
 * by course name and installs a new adapter over the sorted list. When nothing came back, it swaps
 * the list for an empty-state view. onDestroyView ends the subscription and closes the dialog, so
 * the callback can no longer reach views that are gone.
 */
package tr.edu.melvetix.fragment;

import android.app.ProgressDialog;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import tr.edu.melvetix.R;
import tr.edu.melvetix.entity.OgrenciDevamDurum;
import tr.edu.melvetix.service.APIProvider;
import tr.edu.melvetix.util.SessionManager;
import tr.edu.melvetix.util.Utils;

public class DevamsizlikFragment extends Fragment {
    /**
     * Rows the adapter reads by index. It starts empty so the list draws nothing before the
     * answer, then the callback replaces it wholesale.
     */
    private List<OgrenciDevamDurum> _devamsizliklar;
    private DevamsizlikAdapter _adapter;
    private ListView _listView;
    private ProgressDialog _loadingDialog;
    private SessionManager _sessionManager;
    private Subscription _subscription;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

       final View view = inflater.inflate(R.layout.fragment_devamsizlik, container, false);
        _listView = (ListView)view.findViewById(R.id.listView);
        _sessionManager = SessionManager.getSessionManager(getContext());

        _loadingDialog = Utils.getLoadingDialog(getContext());
        // Must be set before the adapter is attached, since getCount reads its size as soon as the
        // list asks.
        _devamsizliklar = new ArrayList<>();
        _adapter = new DevamsizlikAdapter();
        _listView.setAdapter(_adapter);
        // Errors from showing the dialog are printed and ignored so the view is still built and
        // returned.
        try {
            _loadingDialog.show();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        // These calls assume a logged-in session: a null login data object would throw here before
        // any request is made.
        final String UserId = _sessionManager.getLoginData().getKullaniciID();
        final String OturumNo = _sessionManager.getLoginData().getOturumNo();
        final String Yil = _sessionManager.getAktifYil();
        final int DonemId = _sessionManager.getAktifDonemID();
        Observable<OgrenciDevamDurum[]> observable = APIProvider.getService().getOgrenciDevamDurumByDonem(DonemId, UserId, OturumNo, Yil);
        // The request runs on the io scheduler; results come back on the main thread, so the views
        // can be touched in the callback. A failed request is shown as an empty list.
        _subscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, OgrenciDevamDurum[]>() {
                    @Override
                    public OgrenciDevamDurum[] call(Throwable throwable) {
                        return new OgrenciDevamDurum[]{};
                    }
                })
                .subscribe(new Action1<OgrenciDevamDurum[]>() {
                    @Override
                    public void call(OgrenciDevamDurum[] ogrenciDevamDurums) {
                        // Arrays.asList gives a fixed-size list backed by the array; sorting is
                        // allowed on it because sorting only sets elements in place.
                        _devamsizliklar = Arrays.asList(ogrenciDevamDurums);
                        // String.compareTo orders by char value, so it is case-sensitive and
                        // Turkish letters sort after the ASCII ones: "Çevre" comes after
                        // "Zooloji".
                        Collections.sort(_devamsizliklar, new Comparator<OgrenciDevamDurum>() {
                            @Override
                            public int compare(OgrenciDevamDurum devamDurum, OgrenciDevamDurum devamDurum2) {
                                return devamDurum.getDersAdi().compareTo(devamDurum2.getDersAdi());
                            }
                        });
                        // The adapter keeps no data set observers, so a change cannot be signalled
                        // to the list; a fresh adapter is set instead to make it redraw with the
                        // new rows.
                        _adapter = null;
                        _adapter = new DevamsizlikAdapter();
                        _listView.setAdapter(_adapter);
                        // Only the empty case changes visibility; the list starts visible, so a
                        // non-empty answer needs no step here.
                        if (_devamsizliklar.size()==0){
                            _listView.setVisibility(View.GONE);
                            view.findViewById(R.id.derslerim_empty_list).setVisibility(View.VISIBLE);
                        }
                        try
                        {
                            // The dialog is closed only after the list is filled, whether the
                            // answer had rows or the error path gave an empty array.
                            _loadingDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing stops the callback from running after the views are torn down; a request
        // still in flight then has nowhere to deliver.
        _subscription.unsubscribe();
        _loadingDialog.dismiss();
    }

    /**
     * Minimal ListAdapter reading straight from _devamsizliklar; since it ignores observers, new
     * data reaches the screen only by setting a new adapter.
     */
    private class DevamsizlikAdapter implements ListAdapter {

        @Override
        public void registerDataSetObserver(DataSetObserver observer) { }

        @Override
        public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {

        }

        @Override
        public int getCount() {
            return _devamsizliklar.size();
        }

        @Override
        public Object getItem(int i) { return _devamsizliklar.get(i); }

        /**
         * Every row has id 0, which the list accepts because hasStableIds reports false.
         */
        @Override
        public long getItemId(int i) { return 0; }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getView(int i, View _view, ViewGroup viewGroup) {

            // A recycled row view is reused as given and only a null view is inflated; the child
            // views are looked up again on every call.
            if (_view == null)
                _view = ((LayoutInflater)getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE)).inflate(R.layout.frag_devamsizlik_list_item, viewGroup, false);
            TextView toplamDersSaati = (TextView)_view.findViewById(R.id.dersdetail_toplam_ders_saati_val);
            TextView devamsizlikSaati = (TextView)_view.findViewById(R.id.dersdetail_toplam_devamsizlik_saati_val);
            TextView courseIndex = (TextView)_view.findViewById(R.id.courseIndex);
            TextView derskodu = (TextView)_view.findViewById(R.id.ders_kodu);
            TextView dersadi = (TextView) _view.findViewById(R.id.ders_adi);

            OgrenciDevamDurum devamsizlik = _devamsizliklar.get(i);
            // The shown index is one-based: the row at position 0 reads "1".
            courseIndex.setText(String.valueOf((i + 1)));
            derskodu.setText(devamsizlik.getDersKodu());
            dersadi.setText(devamsizlik.getDersAdi());
            toplamDersSaati.setText(String.valueOf(devamsizlik.getToplamDersSaati()));
            devamsizlikSaati.setText(String.valueOf(devamsizlik.getDevamsizlikSaati()));

            return _view;
        }

        @Override
        public int getItemViewType(int i) {
            return 0;
        }

        @Override
        public int getViewTypeCount() { return 1; }

        @Override
        public boolean isEmpty() {
            return false;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        /**
         * All rows are disabled, so tapping a row does nothing.
         */
        @Override
        public boolean isEnabled(int i) {
            return false;
        }
    }
}
