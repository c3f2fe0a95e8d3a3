/*
 * Lists the signed-in instructor's courses and lets them pick several to send a notification for.
 * For the instructor role, onCreateView requests the courses on an io thread, removes duplicates
 * and sorts them by name. It then binds a GridListAdapter over the _courses array, hiding the list
 * behind an empty placeholder when nothing comes back. Tapping a row opens a course detail screen
 * with the course as JSON. The selection button maps the adapter's checked positions back into
 * _courses and opens NotificationControl with those courses. A loading dialog stays up until the
 * courses are bound.
 */
package tr.edu.melvetix.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import tr.edu.melvetix.DersDetailActivity;
import tr.edu.melvetix.OgretimUyesiDersDetailActivity;
import tr.edu.melvetix.R;
import tr.edu.melvetix.entity.Ders;
import tr.edu.melvetix.entity.OgretimUyesiDers;
import tr.edu.melvetix.service.APIProvider;
import tr.edu.melvetix.service.rest.ArelService;
import tr.edu.melvetix.util.SessionManager;
import tr.edu.melvetix.util.Utils;
import tr.edu.melvetix.widget.GridListAdapter;

public class BildirimGonder extends Fragment {
    private ListView _listView;
    private SessionManager _sessionManager;
    private ProgressDialog _loadingDialog;
    /**
     * Array the adapter shows; positions from the adapter's selection index straight into it, so
     * it is replaced only together with the adapter.
     */
    private OgretimUyesiDers[] _courses;
    private GridListAdapter adapter;
    private Button btnDersSecim;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_bildirim_gonder, container, false);

        _listView = (ListView) view.findViewById(R.id.listView);
        btnDersSecim = (Button) view.findViewById(R.id.btn_DersSecim);
        _sessionManager = SessionManager.getSessionManager(getContext());

        _loadingDialog = Utils.getLoadingDialog(getContext());

        // A failure to show the dialog is printed and ignored so the view is still built.
        try {
            _loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Login data must already be stored; the ID and session number are sent with the course
        // request.
        final String kullaniciID = _sessionManager.getLoginData().getKullaniciID();
        final String oturumNo = _sessionManager.getLoginData().getOturumNo();

        String aktifYil = _sessionManager.getAktifYil();
        String aktifDonem = _sessionManager.getAktifDonem();
        int aktifDonemID = _sessionManager.getAktifDonemID();

        final int role = _sessionManager.getRole();

        ArelService service = APIProvider.getService();

        // Only role 2 loads courses here. An empty adapter is bound first so the list has one
        // before the response arrives; other roles get an empty one at once.
        if (role == SessionManager.ROLE_OGRETIM_UYESI) {
            _courses = new OgretimUyesiDers[]{};
            adapter = new GridListAdapter(getContext(), _courses, true);
            _listView.setAdapter(adapter);
            // Runs the request on the io scheduler and delivers the result on the main thread,
            // where the list can be touched.
            service.getOgretimUyesiDersler(kullaniciID, oturumNo, aktifYil, aktifDonemID)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(new Func1<Throwable, OgretimUyesiDers[]>() {
                        @Override
                        public OgretimUyesiDers[] call(Throwable throwable) {
                            // A failed request shows the empty list, as no courses would.
                            return new OgretimUyesiDers[]{};
                        }
                    })
                    .subscribe(new Action1<OgretimUyesiDers[]>() {
                        @Override
                        public void call(OgretimUyesiDers[] courses) {
                            // Remove duplicates, then sort by course name
                            Set<OgretimUyesiDers> dersSet = new HashSet<>();

                            // Duplicates are judged by the OgretimUyesiDers equals and hashCode;
                            // the set loses the response order, which the sort below replaces.
                            for (OgretimUyesiDers ders : courses) {
                                dersSet.add(ders);
                            }

                            List<OgretimUyesiDers> dersListesi = new ArrayList<>(dersSet);

                            // Names compare with String.compareTo, so the order is case-sensitive
                            // by character code, e.g. "Zooloji" sorts before "ağ".
                            Collections.sort(dersListesi, new Comparator<OgretimUyesiDers>() {
                                @Override
                                public int compare(OgretimUyesiDers ogretimUyesiDers, OgretimUyesiDers t1) {
                                    return ogretimUyesiDers.getDersAdi().compareTo(t1.getDersAdi());
                                }
                            });

                            _courses = dersListesi.toArray(new OgretimUyesiDers[dersListesi.size()]);

                            adapter = null;
                            // The new adapter replaces the empty one bound earlier, so any
                            // selection made in the old one is dropped.
                            adapter = new GridListAdapter(getContext(), _courses, true);
                            _listView.setAdapter(adapter);

                            // A failed request also lands here with an empty array and shows the
                            // placeholder.
                            if (_courses.length == 0) {
                                _listView.setVisibility(View.GONE);
                                view.findViewById(R.id.derslerim_empty_list).setVisibility(View.VISIBLE);
                            }

                            // The dialog is dismissed only after the list is bound, whatever the
                            // result.
                            try {
                                _loadingDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            // Other roles load nothing to wait for, and their selection stays empty.
            adapter = new GridListAdapter(getContext(), new OgretimUyesiDers[]{}, true);
            _loadingDialog.dismiss();
        }

        _listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Reads the item from the list view's current adapter and casts it to Ders.
                Ders course = (Ders) _listView.getItemAtPosition(i);

                // Marks the tapped row, then blocks the main thread for 25 ms before starting the
                // next screen; an interrupt is printed and ignored.
                view.setSelected(true);

                try {
                    Thread.sleep(25);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                Intent intent;

                // The detail screen depends on the role captured when the view was created.
                if (role == SessionManager.ROLE_OGRETIM_UYESI) {
                    intent = new Intent(getActivity(), OgretimUyesiDersDetailActivity.class);
                } else {
                    intent = new Intent(getActivity(), DersDetailActivity.class);
                }

                // The detail screen receives the course as a Gson JSON string under "courseJson".
                intent.putExtra("courseJson", new Gson().toJson(course));

                startActivity(intent);
            }
        });

        btnDersSecim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<OgretimUyesiDers> ogretimUyesiDersList = new ArrayList<>();
                // Keys are list positions used as indices into _courses; only entries whose value
                // is true are taken. If entries exist but all are false, the screen still opens
                // with an empty list.
                SparseBooleanArray checked = adapter.getSelectedIds();
                if (checked.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < checked.size(); i++) {
                        if (checked.valueAt(i)) {
                            OgretimUyesiDers courseItem = _courses[checked.keyAt(i)];
                            // The term name is cut out of getTamBirimAdi the same way as in
                            // DerslerimAdapters.getView.
                            int donemBaslangic = courseItem.getTamBirimAdi().lastIndexOf("/");
                            int donemBitis = courseItem.getTamBirimAdi().length();
                            String donemAdi = courseItem.getTamBirimAdi().substring(Math.min(donemBaslangic + 2, donemBitis), donemBitis);

                            // Each checked course adds a line of its code and opened-course ID,
                            // e.g. "MAT101 42" followed by a newline.
                            sb.append(courseItem.getDersKodu() + " " + courseItem.getDersAcilanID() + "\n");

                            ogretimUyesiDersList.add(courseItem);
                        }
                    }
                    Context context = getContext().getApplicationContext();
                    Intent intent = new Intent(context, NotificationControl.class);
                    // The chosen courses are handed over through a static field, not the intent,
                    // so it must be assigned before startActivity.
                    NotificationControl.ogretimUyesiDersList = ogretimUyesiDersList;
                    intent.putExtra("Durum", "ADD_Multi");
                    startActivity(intent);
                }
            }
        });

        return view;
    }

    /**
     * ListAdapter over _courses with one checkbox per row. Checked state is kept in
     * checkedForCourse, keyed by course.
     */
    private class DerslerimAdapters implements ListAdapter {
        private HashMap<Ders, Boolean> checkedForCourse = new HashMap<Ders, Boolean>();
        /**
         * Replaced with a fresh all-false array of _courses.length on every getView, so it only
         * holds clicks made since the last row was drawn.
         */
        private boolean[] checkBoxState = null;

        @Override
        public boolean areAllItemsEnabled() {
            return true;
        }

        @Override
        public boolean isEnabled(int i) {
            return true;
        }

        /**
         * Observers are not kept, so this adapter never signals data changes to the list.
         */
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
            // Every item reports id 0, and ids are declared unstable.
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
            final Ders course = _courses[pos];

            ViewHolder holder;

            // Rows are inflated once and reused through the ViewHolder tag; the checkbox listener
            // is attached only here, so it keeps the pos of the call that inflated the row.
            if (convertView == null) {
                convertView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.fragment_bildirim_gonder_list_item, parent, false);

                holder = new ViewHolder();

                holder.courseCode = (TextView) convertView.findViewById(R.id.courseCode);
                holder.courseName = (TextView) convertView.findViewById(R.id.courseName);
                holder.courseCheckBox = (CheckBox) convertView.findViewById(R.id.courseCheckBox);
                holder.courseProgram = (TextView) convertView.findViewById(R.id.courseProgram);

                // A click records the new state both in checkBoxState and, through ischecked, in
                // checkedForCourse under the course at pos.
                holder.courseCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (((CheckBox) v).isChecked()) {
                            checkBoxState[pos] = true;
                            ischecked(pos, true);
                        } else {
                            checkBoxState[pos] = false;
                            ischecked(pos, false);
                        }
                    }
                });
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            checkBoxState = new boolean[_courses.length];

            holder.courseCode.setText(course.getDersKodu());
            holder.courseName.setText(course.getDersAdi());

            // Takes the text after the last "/" and skips the one character after it. For example,
            // "Bölüm / Güz" has "/" at index 6, so the substring starts at 8 and gives "Güz".
            // Without a "/", it starts at index 1 and drops the first character; a trailing "/"
            // gives empty text. Empty text leaves the label unchanged.
            if (!course.getTamBirimAdi().equals("")) {
                int donemBaslangic = course.getTamBirimAdi().lastIndexOf("/");
                int donemBitis = course.getTamBirimAdi().length();
                String donemAdi = course.getTamBirimAdi().substring(Math.min(donemBaslangic + 2, donemBitis), donemBitis);
                holder.courseProgram.setText(donemAdi);
            }


            if (checkedForCourse.get(_courses) != null)
                holder.courseCheckBox.setChecked(checkedForCourse.get(_courses));

            holder.courseCheckBox.setTag(course);

            return convertView;
        }

        /**
         * Stores the state keyed by the course object at pos; a later call for the same course
         * overwrites it.
         */
        public void ischecked(int pos, boolean b) {
            checkedForCourse.put(_courses[pos], b);
        }

        /**
         * Returns codes of courses whose stored state is true, in HashMap iteration order, which
         * is not the list order; an empty map gives an empty list.
         */
        public LinkedList<String> getSelectedCourseCodes() {
            LinkedList<String> selected = new LinkedList<>();

            for (Map.Entry<Ders, Boolean> entry : checkedForCourse.entrySet()) {
                if (entry.getValue())
                    selected.add(entry.getKey().getDersKodu());
            }

            return selected;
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
            // Reports non-empty even when _courses has no items.
            return false;
        }

        /**
         * Caches a row's views so findViewById runs only when the row is inflated.
         */
        private class ViewHolder {
            TextView courseCode;
            TextView courseName;
            TextView courseProgram;
            CheckBox courseCheckBox;
        }
    }


}
