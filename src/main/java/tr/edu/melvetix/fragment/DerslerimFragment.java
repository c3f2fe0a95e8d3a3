/*
 * Lists the signed-in user's courses for the active term and opens a detail screen for the tapped
 * course. onCreateView reads the login data, year, term and role from SessionManager. For a
 * student it fetches grade-status rows and keeps those that match the active year and term; for an
 * instructor it fetches the courses taught in that term. Both branches drop duplicates, sort by
 * course name, store the array in _courses and set a new adapter on the main thread, while any
 * other role makes no request. A tap serializes the tapped course with Gson and starts the student
 * or the instructor detail activity.
 */
package tr.edu.melvetix.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import tr.edu.melvetix.DersDetailActivity;
import tr.edu.melvetix.OgretimUyesiDersDetailActivity;
import tr.edu.melvetix.R;
import tr.edu.melvetix.entity.Ders;
import tr.edu.melvetix.entity.OgrenciDersNotDurum;
import tr.edu.melvetix.entity.OgretimUyesiDers;
import tr.edu.melvetix.service.APIProvider;
import tr.edu.melvetix.service.rest.ArelService;
import tr.edu.melvetix.util.SessionManager;
import tr.edu.melvetix.util.Utils;

public class DerslerimFragment extends Fragment {
    private ListView _listView;
    private DerslerimAdapter _adapter;
    /**
     * Shared with the adapter, which reads it on every call. It holds student or instructor course
     * rows depending on the role, and both are used through Ders. It stays unset for roles that
     * make no request.
     */
    private Ders[] _courses;
    private SessionManager _sessionManager;
    private ProgressDialog _loadingDialog;
    /**
     * Stays null when the role makes no request, which is why onDestroyView checks it.
     */
    private Subscription _subscription;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_derslerim, container, false);

        _listView = (ListView) view.findViewById(R.id.listView);
        _sessionManager = SessionManager.getSessionManager(getContext());
        _loadingDialog = Utils.getLoadingDialog(getContext());

        try {
            _loadingDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        String userID = _sessionManager.getLoginData().getKullaniciID();
        String acSession = _sessionManager.getLoginData().getOturumNo();
        final String yil = _sessionManager.getAktifYil();
        final String donem = _sessionManager.getAktifDonem();
        int donemID = _sessionManager.getAktifDonemID();
        final int role = _sessionManager.getRole();

        final ArelService service = APIProvider.getService();

        if (role == SessionManager.ROLE_OGRENCI) {
            // Students start with an empty array and adapter, so the list shows no rows while the
            // request runs.
            _courses = new OgrenciDersNotDurum[]{};
            _adapter = new DerslerimAdapter();
            _listView.setAdapter(_adapter);

            _subscription = service.getOgrenciDersNotDurum(userID, acSession)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(new Func1<Throwable, OgrenciDersNotDurum[]>() {
                        @Override
                        public OgrenciDersNotDurum[] call(Throwable throwable) {
                            // A failure is logged and turned into an empty array, which ends at
                            // the empty-list view.
                            Log.d("Hata", String.valueOf(throwable.getMessage()));
                            return new OgrenciDersNotDurum[]{};
                        }
                    })
                    .subscribe(new Action1<OgrenciDersNotDurum[]>() {
                        @Override
                        public void call(OgrenciDersNotDurum[] ogrenciDersleris) {
                            // A null array is handled like an empty result: the list is hidden,
                            // the empty view is shown and the dialog is dismissed.
                            if (ogrenciDersleris != null) {
                                Set<OgrenciDersNotDurum> tmpUniques = new HashSet<>();

                                for (OgrenciDersNotDurum ders : ogrenciDersleris) {
                                    Log.e("DERS_ME_DONEM_YIL", yil);
                                    Log.e("DERS_ME_DONEM_DONEM", donem);
                                    // Keeps only rows of the active term. The year string is
                                    // parsed to an Integer and compared with equals, so getYil
                                    // must yield an equal Integer, and the term text must match
                                    // donem exactly.
                                    if (Integer.valueOf(yil).equals(ders.getYil()) && donem.equals(ders.getDonem())) {
                                        // Duplicates are judged by the entity's equals and
                                        // hashCode. HashSet does not keep the order, so only the
                                        // sort below fixes the display order.
                                        if (!tmpUniques.contains(ders)) {
                                            Log.e("DERS_ME", ders.getDersAdi() + "\n" + ders.getDersKodu());
                                            tmpUniques.add(ders);
                                        }
                                    }
                                }

                                List<OgrenciDersNotDurum> list = new ArrayList<>(tmpUniques);
                                // Sorts by course name with String.compareTo, which compares
                                // character codes, so uppercase letters sort before lowercase
                                // ones.
                                Collections.sort(list, new Comparator<OgrenciDersNotDurum>() {
                                    @Override
                                    public int compare(OgrenciDersNotDurum lhs, OgrenciDersNotDurum rhs) {
                                        return lhs.getDersAdi().compareTo(rhs.getDersAdi());
                                    }
                                });

                                _courses = list.toArray(new OgrenciDersNotDurum[tmpUniques.size()]);

                                // A new adapter is set because its observer methods are empty; the
                                // list rereads _courses only through setAdapter.
                                _adapter = null;
                                _adapter = new DerslerimAdapter();

                                _listView.setAdapter(_adapter);

                                // When no course matches the active term, the list is hidden and
                                // the empty view is shown.
                                if (_courses.length == 0) {
                                    _listView.setVisibility(View.GONE);
                                    view.findViewById(R.id.derslerim_empty_list).setVisibility(View.VISIBLE);
                                }

                                try {
                                    _loadingDialog.dismiss();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else {
                                _listView.setVisibility(View.GONE);
                                view.findViewById(R.id.derslerim_empty_list).setVisibility(View.VISIBLE);

                                try {
                                    _loadingDialog.dismiss();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    });
        } else if (role == SessionManager.ROLE_OGRETIM_UYESI) {
            _courses = new OgretimUyesiDers[]{};
            _adapter = new DerslerimAdapter();
            _listView.setAdapter(_adapter);

            // This request already takes the year and term id, so rows are only de-duplicated
            // here, not filtered. A failed request is shown as an empty list.
            _subscription = service.getOgretimUyesiDersler(userID, acSession, yil, donemID)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(new Func1<Throwable, OgretimUyesiDers[]>() {
                        @Override
                        public OgretimUyesiDers[] call(Throwable throwable) {
                            return new OgretimUyesiDers[]{};
                        }
                    })
                    .subscribe(new Action1<OgretimUyesiDers[]>() {
                        @Override
                        public void call(OgretimUyesiDers[] ogretimUyesiDersler) {

                            // Same handling as the student branch: a null or empty result ends at
                            // the empty-list view.
                            if (ogretimUyesiDersler != null) {
                                Set<OgretimUyesiDers> tmpUniques = new HashSet<>();

                                for (OgretimUyesiDers ders : ogretimUyesiDersler) {
                                    // Adding to the HashSet drops rows that are equal according to
                                    // the entity's equals and hashCode.
                                    tmpUniques.add(ders);
                                }

                                // Sorting by course name restores a fixed order, since the HashSet
                                // keeps none.
                                List<OgretimUyesiDers> list = new ArrayList<>(tmpUniques);
                                Collections.sort(list, new Comparator<OgretimUyesiDers>() {
                                    @Override
                                    public int compare(OgretimUyesiDers lhs, OgretimUyesiDers rhs) {
                                        return lhs.getDersAdi().compareTo(rhs.getDersAdi());
                                    }
                                });

                                _courses = list.toArray(new OgretimUyesiDers[list.size()]);

                                _adapter = null;
                                _adapter = new DerslerimAdapter();

                                _listView.setAdapter(_adapter);

                                if (_courses.length == 0) {
                                    _listView.setVisibility(View.GONE);
                                    view.findViewById(R.id.derslerim_empty_list).setVisibility(View.VISIBLE);
                                }

                                try {
                                    _loadingDialog.dismiss();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else {
                                _listView.setVisibility(View.GONE);
                                view.findViewById(R.id.derslerim_empty_list).setVisibility(View.VISIBLE);

                                try {
                                    _loadingDialog.dismiss();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    });
        } else {
            // Roles other than student and instructor make no request. Only the dialog is closed,
            // and _courses and _subscription stay null.
            _loadingDialog.dismiss();
        }

        _listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition returns the adapter's getItem, so the row is a student or an
                // instructor course depending on which branch filled _courses.
                Ders course = (Ders) _listView.getItemAtPosition(position);

                view.setSelected(true);

                try {
                    // Blocks the main thread for 25 ms after the row is marked selected; an
                    // interrupt is only printed.
                    Thread.sleep(25);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                Intent startActivity = null;

                // The same role that chose the request chooses the screen, so instructor courses
                // open the instructor detail activity and all other courses open the student one.
                if (role == SessionManager.ROLE_OGRETIM_UYESI) {
                    startActivity = new Intent(getActivity(), OgretimUyesiDersDetailActivity.class);
                } else {
                    startActivity = new Intent(getActivity(), DersDetailActivity.class);
                }

                // The course is passed as JSON under the key "courseJson". Gson serializes the
                // fields of the object's runtime class.
                startActivity.putExtra("courseJson", new Gson().toJson(course));

                startActivity(startActivity);
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when no request was made. Unsubscribing keeps a late result from updating the
        // destroyed view.
        if (_subscription != null) {
            _subscription.unsubscribe();
        }
        _loadingDialog.dismiss();
    }

    /**
     * A plain ListAdapter over _courses. Positions index the array directly, every item id is 0,
     * and data set observers are ignored, so a refresh means setting a new adapter.
     */
    private class DerslerimAdapter implements ListAdapter {

        @Override
        public void registerDataSetObserver(DataSetObserver dataSetObserver) {

        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {

        }

        @Override
        public int getCount() {
            return _courses.length;
        }

        @Override
        public Object getItem(int i) {
            return _courses[i];
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Ders ders = _courses[i];

            // A layout is chosen only when there is no view to reuse: the one with a program line
            // when getTamBirimAdi is non-empty, otherwise the plain one. A reused view keeps the
            // layout it was first inflated with.
            if (view == null) {
                // LAYOUT_INFLATER_SERVICE is a static Context constant, reached here through the
                // application context.
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(getActivity().getApplicationContext().LAYOUT_INFLATER_SERVICE);

                if (!ders.getTamBirimAdi().equals("")) {
                    view = inflater.inflate(R.layout.fragment_derslerim_list_item2, viewGroup, false);
                } else {
                    view = inflater.inflate(R.layout.fragment_derslerim_list_item, viewGroup, false);
                }
            }

            TextView courseIndex = (TextView) view.findViewById(R.id.courseIndex);
            TextView courseCode = (TextView) view.findViewById(R.id.courseCode);
            TextView courseName = (TextView) view.findViewById(R.id.courseName);

            // Shows a 1-based row number, so position 0 is shown as "1".
            courseIndex.setText(String.valueOf(i + 1));
            courseCode.setText(ders.getDersKodu());
            courseName.setText(ders.getDersAdi());

            if (!ders.getTamBirimAdi().equals("")) {
                TextView courseprogram = (TextView) view.findViewById(R.id.courseProgram);
                // The program name is the text after the last "/" without the spaces around it:
                // "A / B" gives "B". With no "/", lastIndexOf is -1 and the whole text is shown; a
                // trailing "/" gives empty text.
                int last_index = ders.getTamBirimAdi().lastIndexOf("/");
                int strlength = ders.getTamBirimAdi().length();
                courseprogram.setText(ders.getTamBirimAdi().substring(last_index + 1, strlength).trim());
            }

            return view;
        }

        @Override
        public int getItemViewType(int i) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean isEmpty() {
            // Always reports non-empty; the fragment switches to its own empty-list view instead.
            return false;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return true;
        }

        @Override
        public boolean isEnabled(int i) {
            // Every row is enabled, which lets the item click listener receive taps.
            return true;
        }
    }
}
