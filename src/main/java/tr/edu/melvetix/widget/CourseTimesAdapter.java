/*
 * Feeds a fixed CourseTime array to a list view, one row per entry. Each row shows the day, campus
 * and classroom, and splits the start and end times into an hour part and a minute part. Observer
 * registration is ignored, so rows show the array as it is when each row is bound.
 */
package tr.edu.melvetix.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import tr.edu.melvetix.R;
import tr.edu.melvetix.entity.CourseTime;

public class CourseTimesAdapter implements ListAdapter {

    private Context _ctx;
    private CourseTime[] _courseTimes;

    public CourseTimesAdapter(Context ctx, CourseTime[] courseTimes){
        _ctx = ctx;
        _courseTimes = courseTimes;
    }

    @Override
    public int getCount() {
        return _courseTimes.length;
    }

    @Override
    public Object getItem(int position) {
        return _courseTimes[position];
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0 and hasStableIds is false, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when there is one. Its views are looked up again on every bind
        // because no holder is stored.
        View v = convertView;

        if(v == null){
            LayoutInflater inflater = (LayoutInflater) _ctx.getSystemService(_ctx.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.activity_ders_detail_ders_list_item, parent, false);
        }

        TextView lstDay = (TextView) v.findViewById(R.id.lst_day);
        TextView lstCampus = (TextView) v.findViewById(R.id.lst_campus);
        TextView lstClassRoom = (TextView) v.findViewById(R.id.lst_classroom);

        TextView lstStartHourPart1 = (TextView) v.findViewById(R.id.lst_starttime_part1);
        TextView lstStartHourPart2 = (TextView) v.findViewById(R.id.lst_starttime_part2);

        TextView lstEndHourPart1 = (TextView) v.findViewById(R.id.lst_endtime_part1);
        TextView lstEndHourPart2 = (TextView) v.findViewById(R.id.lst_endtime_part2);

        CourseTime courseTime = _courseTimes[position];

        lstDay.setText(courseTime.getDay());
        lstCampus.setText(courseTime.getCampus());
        lstClassRoom.setText(courseTime.getClassroom());

        // Times must be at least five characters in "HH:mm" form. "08:30" gives "08" and "30", and
        // a shorter string throws StringIndexOutOfBoundsException.
        lstStartHourPart1.setText(courseTime.getStartime().substring(0, 2));
        lstStartHourPart2.setText(courseTime.getStartime().substring(3, 5));

        lstEndHourPart1.setText(courseTime.getEndtime().substring(0, 2));
        lstEndHourPart2.setText(courseTime.getEndtime().substring(3, 5));

        return v;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * With a single view type, any recycled row can be reused for any position.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }

    /**
     * Every row is enabled, so every row is clickable.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }
}
