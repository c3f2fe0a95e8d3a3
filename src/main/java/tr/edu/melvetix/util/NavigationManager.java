/*
 * Keeps a single-selection group of MenuRow views from the MainActivity layout. The constructor
 * finds each listed row by id and attaches a listener to it. Selecting any row clears the selected
 * flag on all rows, marks the chosen one and forwards it to MainActivity.onMenuRowSelected. The
 * activity's content view must already be set, because the rows are found with findViewById.
 */
package tr.edu.melvetix.util;

import java.util.ArrayList;

import tr.edu.melvetix.MainActivity;
import tr.edu.melvetix.R;
import tr.edu.melvetix.widget.MenuRow;
import tr.edu.melvetix.widget.MenuRowSelectedListener;

public class NavigationManager {

    MainActivity _activity = null;
    ArrayList<MenuRow> _menuItems = null;

    /**
     * Yaratıcı
     *
     * @param activity
     */
    public NavigationManager(MainActivity activity) {
        _activity = activity;

        // Rows are stored in the order of the addMenuItem calls below; an id that is absent from
        // the layout gives a null row and fails at setOnMenuRowSelectedListener.
        _menuItems = new ArrayList<MenuRow>();

        addMenuItem(R.id.id_ana_sayfa);
        addMenuItem(R.id.id_derslerim);
        addMenuItem(R.id.id_ders_programim);
        addMenuItem(R.id.id_sinav_takvimim);
        addMenuItem(R.id.id_notlarim);
        addMenuItem(R.id.id_devamsizlik);
        addMenuItem(R.id.id_danismanim);
        addMenuItem(R.id.id_bildirimler);
        addMenuItem(R.id.id_bildirimGonder);
        addMenuItem(R.id.id_etkinlikler);
        addMenuItem(R.id.id_duyurular);
        addMenuItem(R.id.id_haberler);
        addMenuItem(R.id.id_akademik_takvim);
        addMenuItem(R.id.id_yemek_menusu);
        addMenuItem(R.id.id_ring_saatleri);
        addMenuItem(R.id.id_harita);
        addMenuItem(R.id.id_qrcode);
        addMenuItem(R.id.id_feedback);
        addMenuItem(R.id.id_arelkart);
    }

    private void addMenuItem(int id) {
        final MenuRow row = (MenuRow) _activity.findViewById(id);
        _menuItems.add(row);
        row.setOnMenuRowSelectedListener(new MenuRowSelectedListener() {
            @Override
            public void OnMenuRowSelected(MenuRow row) {
                // Clearing every row before marking the chosen one keeps at most one row selected
                // at a time.
                for (MenuRow menuItem : _menuItems) {
                    menuItem.setSelected(false);
                }

                row.setSelected(true);
                _activity.onMenuRowSelected(row);
            }
        });
    }
}
