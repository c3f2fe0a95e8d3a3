/*
 * Fetches the logged-in user's exam schedule and shows it as a list grouped under sticky date
 * headers. onCreateView reads the session's credentials and active year and term, picks the
 * student or instructor request by role, and subscribes to it. The main-thread callback turns each
 * exam into a CourseTime, sorts the exams by day and installs a new adapter. The inner adapter
 * reads the fragment's _courseTimes list directly, so that list must be filled before the adapter
 * is set. onDestroyView cancels a pending request and closes the loading dialog.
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

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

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
import tr.edu.melvetix.entity.OgrenciSinavProgram;
import tr.edu.melvetix.entity.SinavProgramDerslikler;
import tr.edu.melvetix.service.APIProvider;
import tr.edu.melvetix.service.rest.ArelService;
import tr.edu.melvetix.util.SessionManager;
import tr.edu.melvetix.util.Utils;

public class SinavTakvimimFragment extends Fragment
{
    private StickyListHeadersListView _listView;
    private SinavProgramimAdapter _adapter;
    /**
     * Stays null until the first result arrives, and each result replaces it with a new list; the
     * adapter's getCount, getItem, getView and header methods all index into it.
     */
    private List<CourseTime> _courseTimes;
    private ProgressDialog _loadingDialog;
    private SessionManager _sessionManager;
    /**
     * Kept so onDestroyView can cancel a request still in flight, which stops the callback from
     * touching views that no longer exist.
     */
    private Subscription _subscription;

    public SinavTakvimimFragment()
    {
        // Required empty public constructor
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        final View view = inflater.inflate(R.layout.fragment_sinav_takvimim, container, false);

        _listView = (StickyListHeadersListView) view.findViewById(R.id.listView);

        _sessionManager = SessionManager.getSessionManager(getContext());

        _loadingDialog = Utils.getLoadingDialog(getContext());

        // Any exception from showing the dialog is printed and ignored, so the request below still
        // starts.
        try {
            _loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Needs a stored login, because getLoginData() is called here and on the next line with no
        // null check.
        String kullaniciID = _sessionManager.getLoginData().getKullaniciID();
        String oturumNo = _sessionManager.getLoginData().getOturumNo();
        String egitimYili = _sessionManager.getAktifYil();
        String egitimDonemi = _sessionManager.getAktifDonem();
        // The request sends this numeric term ID together with the year string.
        int _donemID  = _sessionManager.getAktifDonemID();
        int role = _sessionManager.getRole();

        ArelService service = APIProvider.getService();

        // The student request is built by default and replaced below only for the instructor role.
        Observable<OgrenciSinavProgram[]> observable = service.getOgrenciSinavProgram(kullaniciID,oturumNo,egitimYili,_donemID);

        // Instructors (role 2) get their own exam schedule
        if(role == SessionManager.ROLE_OGRETIM_UYESI)
            observable = service.getOgretimUyesiSinavProgram(kullaniciID,oturumNo,egitimYili,_donemID);


        // The request runs on the IO scheduler, and results come back on the main thread because
        // the callback touches views. A failed request is shown as an empty schedule.
        _subscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, OgrenciSinavProgram[]>() {
                    @Override
                    public OgrenciSinavProgram[] call(Throwable throwable) {
                        // An empty array makes the subscriber run with zero exams, which leads to
                        // the empty-list view.
                        return new OgrenciSinavProgram[]{};
                    }
                })
                .subscribe(new Action1<OgrenciSinavProgram[]>() {
                    @Override
                    public void call(OgrenciSinavProgram[] SinavProgrami) {
                        _courseTimes = new ArrayList<>();

                        for (int i = 0; i <SinavProgrami.length; i++)
                        {

                            OgrenciSinavProgram _ssp = SinavProgrami[i];

                            String gunVal = _ssp.getSinavTarihi();

                            // Defaults used when there is no first classroom entry, or when its
                            // campus is empty or the literal text "<null>".
                            String kampusVal = "-";
                            String derslikVal = "";

                            // Only the first classroom entry is read, and the checks run left to
                            // right so get(0) is never called on a null or empty list.
                            if (_ssp.getSinavProgramDerslikler() != null && !_ssp.getSinavProgramDerslikler().isEmpty() && _ssp.getSinavProgramDerslikler().get(0) != null && !"".equals(_ssp.getSinavProgramDerslikler().get(0).getKampus()) && !"<null>".equals(_ssp.getSinavProgramDerslikler().get(0).getKampus())) {

                                kampusVal = _ssp.getSinavProgramDerslikler().get(0).getKampus();
                                derslikVal = _ssp.getSinavProgramDerslikler().get(0).getDerslikKodu();
                            }

                            String startTimeVal = _ssp.getBaslangicSaati();
                            String endTimeVal = _ssp.getBitisSaati();

                            // Pads a one-digit hour: "9:30" becomes "09:30", so the adapter's
                            // substring(0,2) and substring(3,5) read "09" and "30". Times of any
                            // other length pass through unchanged.
                            if(startTimeVal.length() == 4) {
                                startTimeVal = String.format("0%s", startTimeVal);
                            }

                            if(endTimeVal.length() == 4) {
                                endTimeVal = String.format("0%s", endTimeVal);
                            }

                            // dersKoduVal holds the course code and dersAdiVal the course name.
                            // Their positions in the CourseTime constructor decide which getter
                            // returns each.
                            String dersKoduVal = _ssp.getDersKodu();
                            String dersAdiVal = _ssp.getDersAdi();
                            // No instructor is set, so this is always empty.
                            String ogretmenVal = "";

                            // Argument order: campus, classroom, day, start, end, instructor,
                            // course code, course name.
                            _courseTimes.add(new CourseTime(kampusVal, derslikVal, gunVal, startTimeVal , endTimeVal, ogretmenVal,dersKoduVal,dersAdiVal));
                        }

                        // Orders exams by their day string parsed as day.month.year, so days are
                        // compared as dates and not as text. Times within one day are not
                        // compared, and because Collections.sort is stable, exams on the same day
                        // keep the order the server sent.
                        Collections.sort(_courseTimes, new Comparator<CourseTime>() {
                            @Override
                            public int compare(CourseTime o1, CourseTime o2) {
                                // A new formatter is built for each comparison, and a day that
                                // fails to parse keeps the current time as its sort key.
                                DateFormat f = new SimpleDateFormat("dd.MM.yyyy", new Locale("tr", "TR"));
                                Date date1 = new Date();
                                Date date2 = new Date();

                                try {
                                    date1 = f.parse(o1.getDay());
                                    date2 = f.parse(o2.getDay());
                                }catch (Exception ex){}

                                return date1.compareTo(date2);
                            }
                        });

                        _adapter = null;
                        // Built only after _courseTimes is filled and sorted, because the adapter
                        // reads that list as soon as the list view asks for rows.
                        _adapter = new SinavProgramimAdapter(getContext());
                        _listView.setAdapter(_adapter);

                        // With no exams the list is hidden and the empty-state view from this
                        // fragment's layout is shown in its place.
                        if(_courseTimes.size() == 0)
                        {
                            _listView.setVisibility(View.GONE);
                            view.findViewById(R.id.derslerim_empty_list).setVisibility(View.VISIBLE);
                        }

                        try {
                            // Closed only after the list or the empty view is in place.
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
        _subscription.unsubscribe();
        _loadingDialog.dismiss();
    }

    /**
     * Supplies exam rows and sticky day headers; rows that share a header ID sit under one header,
     * which works because the list is already sorted by day.
     */
    private class SinavProgramimAdapter extends BaseAdapter implements StickyListHeadersAdapter
    {
        private LayoutInflater inflater;
        private SimpleDateFormat readFormat;
        private SimpleDateFormat writeFormat;

        public SinavProgramimAdapter(Context context)
        {
            this.inflater = LayoutInflater.from(context);
            // readFormat parses the stored day, and writeFormat renders the header in Turkish as
            // the day number, month name and weekday.
            this.readFormat = new SimpleDateFormat("dd.MM.yyyy", new Locale("tr", "TR"));
            this.writeFormat = new SimpleDateFormat("d MMMM EEEE", new Locale("tr", "TR"));
        }

        @Override
        public int getCount()
        {
            return _courseTimes.size();
        }

        @Override
        public Object getItem(int position)
        {
            return _courseTimes.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // The position serves as the row ID, which is why hasStableIds reports false.
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent)
        {
            ViewHolder holder;
            // Inflates a row only when no recycled view is given and keeps its TextViews in a
            // holder in the view's tag, so recycled rows skip the lookups.
            if (v == null)
            {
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
            }
            else {
                holder = (ViewHolder) v.getTag();
            }

            CourseTime ct = _courseTimes.get(position);

            holder.ogretmen.setText(ct.getInstructor());
            holder.derslik.setText(ct.getClassroom());
            holder.ders_kodu.setText(ct.getLectureCode());
            holder.ders_adi.setText(ct.getLectureName());
            holder.kampus.setText(ct.getCampus());
            // Each time must be at least five characters in "HH:MM" form; index 2 is the separator
            // that gets skipped, so "14:05" shows as "14" and "05". A shorter time throws here.
            holder.starttime_part1.setText(ct.getStartime().substring(0,2));
            holder.starttime_part2.setText(ct.getStartime().substring(3,5));
            holder.endtime_part1.setText(ct.getEndtime().substring(0,2));
            holder.endtime_part2.setText(ct.getEndtime().substring(3,5));

            return v;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent)
        {
            HeaderViewHolder holder;
            if (convertView == null)
            {
                holder = new HeaderViewHolder();
                convertView = inflater.inflate(R.layout.frag_ders_programim_list_header, parent, false);
                holder.text = (TextView) convertView.findViewById(R.id.textView);

                convertView.setTag(holder);
            }
            else
            {
                holder = (HeaderViewHolder) convertView.getTag();
            }

            // If the day fails to parse, the header shows the current date.
            Date date = new Date();
            String dateStr = _courseTimes.get(position).getDay();

            try {
                date = this.readFormat.parse(dateStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            String headerDate = this.writeFormat.format(date) ;

            holder.text.setText(headerDate);
            return convertView;
        }

        @Override
        public long getHeaderId(int position)
        {
            // The header ID is the day parsed to midnight in milliseconds, so every row on the
            // same day gets the same ID and shares one header.
            Date date = new Date();
            String dateStr = _courseTimes.get(position).getDay();

            try {
                date = this.readFormat.parse(dateStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            return date.getTime();
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean isEmpty() {
            // Reports non-empty whatever the count; the fragment itself hides the list when there
            // are no exams.
            return false;
        }

        /**
         * No observers are kept, so changes to _courseTimes reach the list only through a new
         * adapter, as the fragment's callback does.
         */
        @Override
        public void registerDataSetObserver(DataSetObserver observer) {

        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {

        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            // Rows cannot be selected or clicked.
            return false;
        }

        /**
         * Caches the TextViews of one inflated row.
         */
        class ViewHolder
        {
            TextView ogretmen;
            TextView derslik;
            TextView ders_kodu;
            TextView ders_adi;
            TextView kampus;
            TextView starttime_part1;
            TextView endtime_part1;
            TextView starttime_part2;
            TextView endtime_part2;
        }

        class HeaderViewHolder
        {
            TextView text;
        }
    }
}
