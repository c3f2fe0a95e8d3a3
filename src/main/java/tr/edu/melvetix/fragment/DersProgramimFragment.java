/*
 * Shows the signed-in user's weekly timetable in a list with sticky day headers. onCreateView
 * reads the user id, session number, active year, term id and role from SessionManager and
 * requests either the instructor or the student timetable. On the main thread it turns each
 * returned entry into a CourseTime, sorts the rows by day and start hour, and sets a fresh
 * adapter. The inner adapter reads the shared _courseTimes field on every call, so that field must
 * be replaced before the adapter is set. A loading dialog is shown before the request and
 * dismissed when the result arrives or the view is destroyed.
 */
package tr.edu.melvetix.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import tr.edu.melvetix.R;
import tr.edu.melvetix.entity.CourseTime;
import tr.edu.melvetix.entity.OgrenciDersProgram;
import tr.edu.melvetix.entity.OgretimUyesiBilgileri;
import tr.edu.melvetix.service.APIProvider;
import tr.edu.melvetix.service.rest.ArelService;
import tr.edu.melvetix.util.SessionManager;
import tr.edu.melvetix.util.Utils;

public class DersProgramimFragment extends Fragment {
    /**
     * Replaced by a new instance after each result. The list view is pointed at the new one
     * because the adapter ignores data set observers, so a notify call would not refresh the rows.
     */
    private DersProgramimAdapter _adapter;
    private StickyListHeadersListView _listView;
    private SessionManager _sessionManager;
    private ProgressDialog _loadingDialog;
    /**
     * Rows of the timetable in display order. The adapter reads this field at every call, so
     * getCount and getView follow whatever list it currently holds.
     */
    private List<CourseTime> _courseTimes;
    /**
     * Kept so onDestroyView can stop the callback before it touches a destroyed view.
     */
    private Subscription _subscription;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_ders_programim, container, false);
        _listView = (StickyListHeadersListView) view.findViewById(R.id.listView);

        _sessionManager = SessionManager.getSessionManager(getContext());
        _loadingDialog = Utils.getLoadingDialog(getContext());
        // Starts as an empty list, so the adapter set just below reports zero rows until the
        // request answers.
        _courseTimes = new ArrayList<>();
        _adapter = new DersProgramimAdapter(getContext());
        _listView.setAdapter(_adapter);

        // If showing the dialog fails, the view is still built; the error is only printed.
        try {
            _loadingDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        String userID = _sessionManager.getLoginData().getKullaniciID();
        String acSession = _sessionManager.getLoginData().getOturumNo();
        String activeYear = _sessionManager.getAktifYil();
        int activeTermID = _sessionManager.getAktifDonemID();
        int role = _sessionManager.getRole();

        final ArelService service = APIProvider.getService();

        Observable<OgrenciDersProgram[]> studentSchoolProgram = service.getOgrenciDersProgram(userID, acSession, activeYear, activeTermID);

        // Instructors (ROLE_OGRETIM_UYESI) get their teaching timetable. Every other role gets the
        // student timetable, called with the same four arguments.
        final Observable<OgrenciDersProgram[]> observable = role == SessionManager.ROLE_OGRETIM_UYESI
                ? service.getOgretimUyesiDersProgram(userID, acSession, activeYear, activeTermID)
                : studentSchoolProgram;

        // The request runs on the io scheduler. The callback runs on the main thread because it
        // touches the list and the dialog. A failed request is shown as an empty timetable.
        _subscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, OgrenciDersProgram[]>() {
                    @Override
                    public OgrenciDersProgram[] call(Throwable throwable) {
                        return new OgrenciDersProgram[]{};
                    }
                })
                .subscribe(new Action1<OgrenciDersProgram[]>() {
                    @Override
                    public void call(OgrenciDersProgram[] programim) {
                        // A new list on each emission, so rows from an earlier result are not
                        // kept.
                        _courseTimes = new ArrayList<>();

                        for (int i = 0; i < programim.length; i++) {
                            OgrenciDersProgram lecture = programim[i];

                            String day = lecture.getGun();
                            // A null, empty or literal "<null>" campus is shown as "-".
                            String campus = lecture.getKampus() == null || "".equals(lecture.getKampus()) || "<null>".equals(lecture.getKampus()) ? "-" : lecture.getKampus();
                            String classRoom = lecture.getDerslikKodu();
                            String startTime = lecture.getBaslangicSaati();
                            String endTime = lecture.getBitisSaati();

                            // Pads a one-digit hour so the adapter's fixed substrings work. "8:30"
                            // has length 4 and becomes "08:30", which then splits into "08" and
                            // "30".
                            if (startTime.length() == 4) {
                                startTime = String.format("0%s", startTime);
                            }

                            if (endTime.length() == 4) {
                                endTime = String.format("0%s", endTime);
                            }

                            String instructor = "";

                            // Only the first listed instructor is shown, as first name then
                            // surname. With no instructor the field stays an empty string.
                            if (lecture.getOgretimUyesiBilgileri().size() > 0) {
                                OgretimUyesiBilgileri bilgileri = lecture.getOgretimUyesiBilgileri().get(0);
                                instructor = String.format("%s %s", bilgileri.getAd(), bilgileri.getSoyad());
                            }

                            String lectureCode = lecture.getDersKodu();
                            String lectureName = lecture.getDersAdi();

                            _courseTimes.add(new CourseTime(campus, classRoom, day, startTime, endTime, instructor, lectureCode, lectureName));
                        }

                        Collections.sort(_courseTimes, new Comparator<CourseTime>() {

                            @Override
                            public int compare(CourseTime lhs, CourseTime rhs) {
                                /*
                                1. Key the date
                                        1.1 If the first is Monday and Second is Tuesday. . . MON, TUE, WED, . . .
                                2. Key the time
                                        2.1 8:00 comes before 15:00
                                */

                                // Order by date then by time
                                if (lhs.getDayIndex() == rhs.getDayIndex()) {
                                    // Within one day only the two-digit hour is compared. "09:00"
                                    // against "15:00" gives 9 - 15 = -6, so nine o'clock comes
                                    // first. "08:00" against "08:45" gives 0, and because
                                    // Collections.sort is stable those rows keep the order the
                                    // server sent.
                                    return Integer.parseInt(lhs.getStartime().substring(0, 2)) - Integer.parseInt(rhs.getStartime().substring(0, 2));
                                } else {
                                    // Rows on different days are ordered by getDayIndex. The same
                                    // value is the header id, so each day forms one contiguous
                                    // block under a single header.
                                    return lhs.getDayIndex() - rhs.getDayIndex();
                                }

                            }

                        });

                        // A new adapter is built because the adapter's observer methods are empty.
                        // Calling setAdapter makes the list read the replaced _courseTimes.
                        _adapter = null;
                        _adapter = new DersProgramimAdapter(getContext());

                        _listView.setAdapter(_adapter);

                        // When there are no rows, including after a failed request, the list is
                        // hidden and the empty-list view is made visible.
                        if (_courseTimes.size() == 0) {
                            _listView.setVisibility(View.GONE);
                            view.findViewById(R.id.derslerim_empty_list).setVisibility(View.VISIBLE);
                        }

                        try {
                            _loadingDialog.dismiss();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing stops a late result from touching the destroyed list. The dialog is also
        // dismissed here in case no result ever arrived.
        _subscription.unsubscribe();
        _loadingDialog.dismiss();
    }

    /**
     * Backs the sticky-header list from the enclosing fragment's _courseTimes, with a single row
     * type and no stable ids.
     */
    private class DersProgramimAdapter extends BaseAdapter implements StickyListHeadersAdapter {

        private LayoutInflater inflater;

        public DersProgramimAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return _courseTimes.size();
        }

        public Object getItem(int i) {
            return _courseTimes.get(i);
        }

        /**
         * Reuses convertView through the ViewHolder tag, so findViewById runs only when a row is
         * first inflated. Times are split at fixed offsets and must be in "HH:MM" form: "08:30"
         * shows "08" and "30".
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            View v = convertView;

            if (v == null) {
                holder = new ViewHolder();
                v = inflater.inflate(R.layout.frag_ders_programim_list_item, parent, false);

                holder.ogretmen = (TextView) v.findViewById(R.id.ogretmen);
                holder.derslik = (TextView) v.findViewById(R.id.derslik);
                holder.ders_kodu = (TextView) v.findViewById(R.id.ders_kodu);
                holder.ders_adi = (TextView) v.findViewById(R.id.ders_adi);
                holder.kampus = (TextView) v.findViewById(R.id.kampus);

                holder.starttime_part1 = (TextView) v.findViewById(R.id.lst_starttime_part1);
                holder.starttime_part2 = (TextView) v.findViewById(R.id.lst_starttime_part2);
                holder.endtime_part1 = (TextView) v.findViewById(R.id.lst_endtime_part1);
                holder.endtime_part2 = (TextView) v.findViewById(R.id.lst_endtime_part2);

                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            CourseTime courseTime = _courseTimes.get(position);

            holder.ogretmen.setText(courseTime.getInstructor());
            holder.derslik.setText(courseTime.getClassroom());
            holder.ders_kodu.setText(courseTime.getLectureCode());
            holder.ders_adi.setText(courseTime.getLectureName());
            holder.kampus.setText(courseTime.getCampus());
            holder.starttime_part1.setText(courseTime.getStartime().substring(0, 2));
            holder.starttime_part2.setText(courseTime.getStartime().substring(3, 5));
            holder.endtime_part1.setText(courseTime.getEndtime().substring(0, 2));
            holder.endtime_part2.setText(courseTime.getEndtime().substring(3, 5));

            return v;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            HeaderViewHolder holder;

            View v = convertView;

            if (v == null) {
                holder = new HeaderViewHolder();
                v = inflater.inflate(R.layout.frag_ders_programim_list_header, parent, false);

                holder.text = (TextView) v.findViewById(R.id.textView);

                v.setTag(holder);
            } else {
                holder = (HeaderViewHolder) v.getTag();
            }

            CourseTime courseTime = _courseTimes.get(position);
            String day = courseTime.getDay();
            holder.text.setText(day);

            return v;
        }

        @Override
        public long getHeaderId(int position) {
            // Groups rows by day index. Because the sort puts all rows of one day together, each
            // day gets exactly one header.
            return _courseTimes.get(position).getDayIndex();
        }

        class HeaderViewHolder {
            TextView text;
        }

        class ViewHolder {
            TextView ogretmen;
            TextView derslik;
            TextView ders_kodu;
            TextView ders_adi;
            TextView kampus;
            TextView starttime_part1;
            TextView starttime_part2;
            TextView endtime_part1;
            TextView endtime_part2;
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
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isEmpty() {
            // Always reports non-empty; the fragment shows its own empty-list view instead.
            return false;
        }

        /**
         * Left empty, so notifyDataSetChanged reaches no observer and a refresh is done by setting
         * a new adapter.
         */
        @Override
        public void registerDataSetObserver(DataSetObserver dataSetObserver) {

        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {

        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int i) {
            // Every row is disabled, so rows can be neither clicked nor selected.
            return false;
        }

        @Override
        public long getItemId(int i) {
            // Uses the position as the id. Because hasStableIds is false, these ids are not relied
            // on across refreshes.
            return i;
        }
    }
}
