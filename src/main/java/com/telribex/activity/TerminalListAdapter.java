/*
 * Adapter for Terminal's list. Each row is a map whose four string values fill four text views of
 * the log row layout. The row at selectedPosition is drawn in orange, and every other row is drawn
 * white.
 */
package com.telribex.activity;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telribex.R;

import java.util.List;
import java.util.Map;

/**
 * Lists terminal rows (maps with ip, port, type and state) and colors the selected row.
 */
public final class TerminalListAdapter extends BaseAdapter {
    public TerminalListAdapter(Terminal terminal, Activity activity, List list) {
        super();
        this.terminal = terminal;
        // -1 means no row is highlighted until setSelected is called.
        selectedPosition = -1;
        inflater = LayoutInflater.from(activity);
        items = list;
        this.activity = activity;
    }

    /**
     * This only stores the index. Rows change colour on their next getView, so the caller must
     * redraw the list.
     */
    public final void setSelected(int position) {
        selectedPosition = position;
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int position) {
        return null;
    }

    public final long getItemId(int position) {
        return 0L;
    }

    public final View getView(int position, View convertView,
                              ViewGroup parent) {
        if(convertView == null) {
            // Recycled rows are reused, and their texts and colours are always overwritten below.
            convertView = inflater.inflate(R.layout.list_item_log, null);
        }
        // The views pair with keys by index: ItemDate1 shows ip, ItemTime1 shows port, ItemUSer1
        // shows type and ItemXM shows state. Both arrays must keep the same length and order.
        TextView[] texts = { (TextView)convertView.findViewById(R.id.ItemDate1),
            (TextView)convertView.findViewById(R.id.ItemTime1),
            (TextView)convertView.findViewById(R.id.ItemUSer1),
            (TextView)convertView.findViewById(R.id.ItemXM) };
        String[] keys = { "ip", "port", "type", "state" };
        for(int i = 0; i < texts.length; i++) {
            // Each value is cast to String, so the maps must hold strings. A missing key shows as
            // empty text.
            texts[i].setText((String)((Map)items.get(position)).get(keys[i]));
            // Both colors are set, so a reused row never keeps another row's highlight.
            if(selectedPosition == position)
                texts[i].setTextColor(Color.rgb(251, 152, 23));
            else
                texts[i].setTextColor(Color.WHITE);
        }
        return convertView;
    }

    private LayoutInflater inflater;
    private List items;
    Activity activity;
    private int selectedPosition;
    Terminal terminal;
}
