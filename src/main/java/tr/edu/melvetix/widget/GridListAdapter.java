/*
 * Lists OgretimUyesiDers entries with a code, a name, a program line and a checkbox, and tracks
 * selection by position in a SparseBooleanArray. Tapping either the checkbox or the row calls
 * checkCheckBox, which updates the map and notifies the list. getView then re-binds every checkbox
 * from the map. Callers read the selection through getSelectedIds and clear it with
 * removeSelection.
 */
package tr.edu.melvetix.widget;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import tr.edu.melvetix.R;
import tr.edu.melvetix.entity.OgretimUyesiDers;

public class GridListAdapter extends BaseAdapter {
    private Context context;
    private OgretimUyesiDers[] arrayList;
    private boolean isListView; // itemView olupu olmadığı
    private LayoutInflater inflater;
    /**
     * Holds only checked positions, each mapped to true. Unchecking deletes the key, so size()
     * equals the number of selected rows.
     */
    private SparseBooleanArray mSelectedItemsIds;

    public GridListAdapter(Context context, OgretimUyesiDers[] arrayList, boolean isListView) {
        this.context = context;
        this.arrayList = arrayList;
        this.isListView = isListView;
        this.inflater = LayoutInflater.from(context);
        mSelectedItemsIds = new SparseBooleanArray(); // item şeçilmiş mi şeçilmemi desteği için
    }

    @Override
    public int getCount() {
        return arrayList.length;
    }

    @Override
    public Object getItem(int position) {
        return arrayList[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {


        // The holder is stored as the view's tag, so a recycled row skips the findViewById
        // lookups.
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = isListView ? inflater.inflate(R.layout.fragment_bildirim_gonder_list_item, parent, false) : inflater.inflate(R.layout.fragment_bildirim_gonder_list_item, parent, false);


            holder.courseCode = (TextView) view.findViewById(R.id.courseCode);
            holder.courseName = (TextView) view.findViewById(R.id.courseName);
            holder.checkBox = (CheckBox) view.findViewById(R.id.courseCheckBox);
            holder.courseProgram = (TextView) view.findViewById(R.id.courseProgram);
            holder.bildirim_gonder_list_item = (LinearLayout) view.findViewById(R.id.bildirim_gonder_list_item);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.courseCode.setText(arrayList[position].getDersKodu());
        holder.courseName.setText(arrayList[position].getDersAdi());

        // This shows the text after the last "/" without the spaces around it, so "A / B" gives
        // "B"; with no slash the whole name is shown. An empty name clears the recycled row's text.
        if (!arrayList[position].getTamBirimAdi().equals("")) {
            int lastSlashIndex = arrayList[position].getTamBirimAdi().lastIndexOf("/");
            int length = arrayList[position].getTamBirimAdi().length();
            String extractedTamBirimAdi = arrayList[position].getTamBirimAdi().substring(lastSlashIndex + 1, length).trim();
            holder.courseProgram.setText(extractedTamBirimAdi);
        } else {
            holder.courseProgram.setText("");
        }

        // The state comes from the map, not the view, because a recycled row still carries the
        // previous row's check. A missing key reads as false.
        holder.checkBox.setChecked(mSelectedItemsIds.get(position));
        // New listeners are set on every bind so they capture this row's position, not the
        // position the recycled view last showed.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCheckBox(position, !mSelectedItemsIds.get(position));
            }
        });

        // A tap anywhere on the row toggles it just like the checkbox does.
        holder.bildirim_gonder_list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCheckBox(position, !mSelectedItemsIds.get(position));
            }
        });
        return view;
    }

    private class ViewHolder {
        private TextView courseCode;
        private TextView courseName;
        private CheckBox checkBox;
        private TextView courseProgram;
        private LinearLayout bildirim_gonder_list_item;
    }

    // Secilmiş itemleri selections bolumunden kaldir
    public void removeSelection() {
        // A new array replaces the old one rather than clearing it, so a map obtained earlier from
        // getSelectedIds keeps the old selection.
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    /**
     * For example, checkCheckBox(3, true) stores 3 as true and checkCheckBox(3, false) removes key
     * 3. Each call redraws the whole list.
     */
    public void checkCheckBox(int position, boolean value) {
        if (value)
            mSelectedItemsIds.put(position, value);
        else
            mSelectedItemsIds.delete(position);
        notifyDataSetChanged();
    }

    /**
     * Returns the live map, not a copy. Later toggles show up in it until removeSelection swaps it
     * out.
     */
    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }
}
