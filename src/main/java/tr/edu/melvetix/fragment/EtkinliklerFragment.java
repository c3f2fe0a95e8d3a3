/*
 * Lists events for one month, grouped under sticky headers that name each day, and lets the user
 * add any event to the device calendar. onCreateView builds the list and hooks a month/year picker
 * to a button that sits in the host activity's layout. It then starts a GetEtkinliklerTask for the
 * current month while a loading dialog shows. Picking another month through onDateSet relabels the
 * button and starts a new task the same way. The task fetches the month on a background thread,
 * then on the main thread flattens its days into _etkinlikler, installs a fresh EtkinlikAdapter
 * and toggles between the list and the empty-state view.
 */
package tr.edu.melvetix.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import tr.edu.melvetix.R;
import tr.edu.melvetix.entity.Etkinlik;
import tr.edu.melvetix.entity.EtkinlikRoot;
import tr.edu.melvetix.entity.Gunler;
import tr.edu.melvetix.service.MobileService;
import tr.edu.melvetix.util.Utils;
import tr.edu.melvetix.widget.SimpleDatePickerDialog;
import tr.edu.melvetix.widget.SimpleDatePickerDialogFragment;

public class EtkinliklerFragment extends Fragment implements SimpleDatePickerDialog.OnDateSetListener
{
    private StickyListHeadersListView _listView;
    private EtkinlikAdapter _adapter;
    private ProgressDialog _loadingDialog;
    /**
     * Flat event list in the day order the service returns. The adapter reads it by index, and the
     * header grouping depends on same-day events being adjacent.
     */
    private List<Etkinlik> _etkinlikler;
    private Button _datePickerButton;
    private View _emptyListView;
    private SimpleDatePickerDialogFragment _datePicker;
    /**
     * The most recently started load; onDestroyView cancels it so its result does not touch
     * discarded views.
     */
    private AsyncTask<String, Void, EtkinlikRoot> _task;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_etkinlikler, container, false);
        _listView = (StickyListHeadersListView)view.findViewById(R.id.listView);
        _loadingDialog = Utils.getLoadingDialog(getContext());
        _etkinlikler = new ArrayList<>();
        _adapter = new EtkinlikAdapter(getContext());
        _listView.setAdapter(_adapter);
        _emptyListView = view.findViewById(R.id.derslerim_empty_list);

        // The notification icon and the date button are found in the activity, not in this
        // fragment's view; the icon is hidden while this screen is shown.
        ImageView imgview = (ImageView) getActivity().findViewById(R.id.notification_icon);
        imgview.setVisibility(View.GONE);

        _datePickerButton = (Button)getActivity().findViewById(R.id.datePickerButton);
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);//calendar'da ay aralığı 0-11
        _datePicker = SimpleDatePickerDialogFragment.getInstance(year, month);
        _datePicker.setOnDateSetListener(this);
        // Calendar months run 0-11, so the label and the request use month + 1: for March,
        // Calendar gives 2 and the button shows "3/" followed by the year.
        _datePickerButton.setText(String.format("%d/%d", month + 1, year));
        // The button belongs to the activity and outlives this view, so any listener left by an
        // earlier view is dropped before one tied to this fragment's picker is set.
        _datePickerButton.setOnClickListener(null);
        _datePickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The picker is shown through the child fragment manager, so the dialog is tied to
                // this fragment rather than to the activity.
                _datePicker.show(getChildFragmentManager(), null);

            }
        });

        // Parameters are strings in the order year, then one-based month, matching how
        // doInBackground passes them on.
        _task = new GetEtkinliklerTask().execute(String.valueOf(year), String.valueOf(month + 1));
        try
        {
            _loadingDialog.show();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return view;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // cancel(false) lets the background request finish, but AsyncTask then skips
        // onPostExecute, so the result never touches the destroyed views.
        _task.cancel(false);
        _loadingDialog.dismiss();
    }

    @Override
    public void onDateSet(int year, int month) {
        _datePickerButton.setText(String.format("%d/%d", month + 1, year));
        _task = new GetEtkinliklerTask().execute(String.valueOf(year), String.valueOf(month + 1));
        try
        {
            _loadingDialog.show();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        CharSequence forRestartDate = _datePickerButton.getText();
        Integer chbreak = 0;
        for(Integer i = 0 ; i < forRestartDate.length(); i++){
            if (forRestartDate.charAt(i) =='/'){
                chbreak = i;
                break ;
            }
        }
        Integer month_int = Integer.valueOf(forRestartDate.subSequence(0,chbreak).toString());
        chbreak = chbreak + 1 ;
        Integer year_int = Integer.valueOf(forRestartDate.subSequence(chbreak,forRestartDate.length()).toString());
        // A new picker is built starting at the chosen year and month, so the next time it opens
        // it shows that month.
        _datePicker = SimpleDatePickerDialogFragment.getInstance(year, month);
        _datePicker.setOnDateSetListener(this);
    }

    /**
     * Adapter for the sticky-header list: rows come from _etkinlikler by position, and each row's
     * header is its event's date.
     */
    private class EtkinlikAdapter extends BaseAdapter implements StickyListHeadersAdapter
    {
        private LayoutInflater inflater;
        private SimpleDateFormat dateFormat;

        public EtkinlikAdapter(Context context)
        {
            inflater = LayoutInflater.from(context);
            // The Turkish locale is fixed regardless of the device setting, so month and weekday
            // names in headers are always Turkish.
            dateFormat = new SimpleDateFormat("d MMMM EEEE", new Locale("tr", "TR"));
        }

        @Override
        public int getCount() {
            return _etkinlikler.size();
        }

        @Override
        public Object getItem(int i) {
            return _etkinlikler.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup)
        {
            ViewHolder holder;

            // Row views are recycled. A new view gets a ViewHolder stored as its tag, and a reused
            // view hands back that holder, saving the child lookups.
            if (view == null)
            {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.frag_etkinlikler_list_item, viewGroup, false);
                holder.etkinlik_adi = (TextView)view.findViewById(R.id.etkinlik_adi);
                holder.starttime_part1 = (TextView)view.findViewById(R.id.lst_starttime_part1);
                holder.starttime_part2 = (TextView)view.findViewById(R.id.lst_starttime_part2);
                holder.endtime_part1 = (TextView)view.findViewById(R.id.lst_endtime_part1);
                holder.endtime_part2 = (TextView)view.findViewById(R.id.lst_endtime_part2);
                holder.ekle_button = (TextView)view.findViewById(R.id.ekle_button);
                view.setTag(holder);
            }
            else
                holder = (ViewHolder) view.getTag();

            final Etkinlik etkinlik = _etkinlikler.get(i);
            holder.etkinlik_adi.setText(etkinlik.getBaslik());

            String starttime = etkinlik.getBaslangic_saati();
            String endtime = etkinlik.getBitis_saati();

            // Missing times fall back to 09:00 start and 17:30 end. A four-character time such as
            // "9:30" gets a leading zero and becomes "09:30", so the fixed HH:MM positions below
            // line up.
            if(starttime == null || starttime.length() == 0) starttime = "09:00";
            else if(starttime.length() == 4) starttime = String.format("0%s", starttime);

            if(endtime == null || endtime.length() == 0) endtime = "17:30";
            else if(endtime.length() == 4) endtime = String.format("0%s", endtime);

            // Hours are chars 0-1 and minutes chars 3-4, skipping the separator at index 2;
            // "09:30" splits into "09" and "30".
            holder.starttime_part1.setText(starttime.substring(0, 2));
            holder.starttime_part2.setText(starttime.substring(3, 5));
            holder.endtime_part1.setText(endtime.substring(0, 2));
            holder.endtime_part2.setText(endtime.substring(3, 5));

            // The times are parsed once per bind and captured by the click listener, so the button
            // adds the times of the row it was last bound to.
            final int starttime_part1_int = Integer.valueOf(starttime.substring(0, 2));
            final int starttime_part2_int = Integer.valueOf(starttime.substring(3, 5));
            final int endtime_part1_int = Integer.valueOf(endtime.substring(0, 2));
            final int endtime_part2_int = Integer.valueOf(endtime.substring(3, 5));

            // A new listener is set on each bind, replacing the one from the row view's previous
            // use.
            holder.ekle_button.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Date tarih = etkinlik.getTarihDate();

                    Calendar beginTime = Calendar.getInstance();
                    beginTime.setTime(tarih);
                    // Keeps the event's calendar day and replaces only hour and minute; seconds
                    // and milliseconds stay as in the date from getTarihDate. With "09:30" and
                    // "17:30" the event spans 9:30 to 17:30 on that day.
                    beginTime.set(beginTime.get(Calendar.YEAR), beginTime.get(Calendar.MONTH), beginTime.get(Calendar.DATE), starttime_part1_int, starttime_part2_int);

                    Calendar endTime = Calendar.getInstance();
                    endTime.setTime(tarih);
                    endTime.set(endTime.get(Calendar.YEAR), endTime.get(Calendar.MONTH), endTime.get(Calendar.DATE), endtime_part1_int, endtime_part2_int);

                    // Opens the calendar app's new-event screen prefilled with begin, end and
                    // title; the user still confirms the event there.
                    Intent i = new Intent(Intent.ACTION_INSERT)
                            .setData(CalendarContract.Events.CONTENT_URI)
                            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime.getTimeInMillis())
                            .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime.getTimeInMillis())
                            .putExtra(CalendarContract.Events.TITLE, etkinlik.getBaslik());

                    startActivity(i);
                }
            });

            return view;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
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
            return false;
        }

        /**
         * Rows are disabled, so taps on a row itself are ignored; only the add button inside it
         * reacts.
         */
        @Override
        public boolean isEnabled(int i) {
            return false;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) { }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) { }

        @Override
        public View getHeaderView(int i, View view, ViewGroup viewGroup)
        {
            HeaderViewHolder holder;

            if (view == null)
            {
                holder = new HeaderViewHolder();
                view = inflater.inflate(R.layout.frag_ders_programim_list_header, viewGroup, false);
                holder.text = (TextView)view.findViewById(R.id.textView);
                view.setTag(holder);
            }
            else
                holder = (HeaderViewHolder) view.getTag();

            // Each row asks for the header of its own event; the list shows one header per run of
            // adjacent rows with equal getHeaderId.
            Etkinlik etkinlik = _etkinlikler.get(i);
            String headerText = dateFormat.format(etkinlik.getTarihDate());
            holder.text.setText(headerText);

            return view;
        }

        @Override
        public long getHeaderId(int i)
        {
            Etkinlik etkinlik = _etkinlikler.get(i);
            // Rows on the same day format to the same string and so share an id, which groups them
            // under one header.
            return dateFormat.format(etkinlik.getTarihDate()).hashCode();
        }

        class HeaderViewHolder
        {
            TextView text;
        }

        class ViewHolder
        {
            TextView etkinlik_adi;
            TextView starttime_part1;
            TextView starttime_part2;
            TextView endtime_part1;
            TextView endtime_part2;
            TextView ekle_button;
        }
    }

    /**
     * Loads one month of events: doInBackground runs the network call off the main thread, and
     * onPostExecute updates the list back on it.
     */
    class GetEtkinliklerTask extends AsyncTask<String, Void, EtkinlikRoot>
    {
        @Override
        protected EtkinlikRoot doInBackground(String... params)
        {
            EtkinlikRoot etkinlikler = null;
            try
            {
                // params[0] is the year and params[1] the one-based month; an IOException leaves
                // the result null.
                etkinlikler = MobileService.getEtkinlikler(params[0], params[1]);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            return etkinlikler;
        }

        @Override
        protected void onPostExecute(EtkinlikRoot result)
        {
            // A null result, as after an IOException, shows the empty view, and the previous
            // adapter stays attached behind it.
            if (result != null)
            {
                _etkinlikler = new ArrayList<>();
                // Days are walked in order and their events appended; a day whose event list is
                // null adds nothing.
                for (Gunler etkinlikGun : result.getGunler()) {
                    if (etkinlikGun.getEtkinlikler() != null) {
                        for (Etkinlik etkinlik : etkinlikGun.getEtkinlikler()) {
                            _etkinlikler.add(etkinlik);
                        }
                    }
                }
                // Observers are not kept by this adapter, so a new one is set to show the rebuilt
                // list.
                _adapter = null;
                _adapter = new EtkinlikAdapter(getContext());
                _listView.setAdapter(_adapter);
                // Both views are set in each branch, since this task runs again on every month
                // change and the last state may be either.
                if (_etkinlikler.size()==0){
                    _listView.setVisibility(View.GONE);
                    _emptyListView.setVisibility(View.VISIBLE);
                }
                else {
                    _listView.setVisibility(View.VISIBLE);
                    _emptyListView.setVisibility(View.GONE);
                }
            }
            else {
                _listView.setVisibility(View.GONE);
                _emptyListView.setVisibility(View.VISIBLE);
            }
            try
            {
                _loadingDialog.dismiss();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }
}
