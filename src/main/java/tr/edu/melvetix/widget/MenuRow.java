/*
 * A navigation row that inflates menu_row into itself. It reads its text, normal icon, selected
 * icon and starting selected flag from the menu_row styleable attributes. setSelected swaps the
 * background, icon and text color between the two looks. A tap only notifies the
 * MenuRowSelectedListener and does not change selection, so the handler must call setSelected
 * itself.
 */
package tr.edu.melvetix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tr.edu.melvetix.R;

public class MenuRow extends LinearLayout {

    private String _text;
    private int _iconResId;
    private int _iconResIdDown;
    private boolean _selected;

    private MenuRowSelectedListener _menuRowSelectedListener = null;

    private LinearLayout _linearLayout;
    private TextView _textView;
    private ImageView _icon;

    public MenuRow(Context context){
        // With null attributes every read below falls back to its default: no text, both icons -1,
        // not selected.
        this(context, null);
    }

    public MenuRow(Context context, AttributeSet attrs){
        super(context, attrs);

        // get text and icons from style
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.menu_row);
        _text = attributes.getString(R.styleable.menu_row_menuRowText);
        // -1 marks an icon attribute that was not given, and the check further down skips it.
        _iconResId = attributes.getResourceId(R.styleable.menu_row_menuRowIcon, -1);
        _iconResIdDown = attributes.getResourceId(R.styleable.menu_row_menuRowIconSelected, -1);
        _selected = attributes.getBoolean(R.styleable.menu_row_menuRowSelected, false);

        // Recycling returns the array to the system, so it must not be read after this line.
        attributes.recycle();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this row makes the layout's views its children, which lets the findViewById
        // calls here find them.
        inflater.inflate(R.layout.menu_row, this, true);

        _linearLayout = (LinearLayout) findViewById(R.id.background);

        // setSelected below uses _textView and _icon, so both are looked up even when the text or
        // icon attribute is not given.
        _textView = (TextView) findViewById(R.id.text);
        _icon = (ImageView) findViewById(R.id.icon);
        if(_text != null && !_text.isEmpty()){
            _textView.setText(_text);
        }

        if(_iconResId != -1) {
            _icon.setImageResource(_iconResId);
        }

        // Applies the starting look. This sets the icon again from the flag, replacing the one set
        // just above with the same icon or the selected one.
        setSelected(_selected);

        // set click up event for calling the event
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_menuRowSelectedListener != null) {
                    _menuRowSelectedListener.OnMenuRowSelected(MenuRow.this);
                }
            }
        });
    }

    public void setOnMenuRowSelectedListener(MenuRowSelectedListener listener){
        _menuRowSelectedListener = listener;
    }

    @Override
    public void setSelected(boolean selected){
        // Kept in _selected, which isSelected returns in place of the view's own flag.
        _selected = selected;

        if(_selected){ // seçilmişse
            _linearLayout.setBackgroundColor(getResources().getColor(R.color.arel_blue));
            _icon.setImageResource(_iconResIdDown);
            _textView.setTextColor(getResources().getColor(R.color.nav_item_text_selected));
        }else{
            _linearLayout.setBackgroundColor(Color.TRANSPARENT);
            _icon.setImageResource(_iconResId);
            _textView.setTextColor(getResources().getColor(R.color.nav_item_text));
        }

        // Refreshes drawable state so drawables that depend on it are redrawn after the change.
        refreshDrawableState();
    }

    @Override
    public boolean isSelected(){
        return _selected;
    }
}
