/*
 * Handles taps on Terminal's entry list: an entry whose 'ip' value contains "COM" is ignored, and
 * any other entry becomes the selected index, is shown through showSelected, and is marked in the
 * adapter before the list refreshes. The 'ip' value must be a non-null String.
 */
package com.telribex.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

final class TerminalItemClickListener implements AdapterView.OnItemClickListener {
    TerminalItemClickListener(Terminal terminal1) {
        this.terminal = terminal1;
    }

    public final void onItemClick(AdapterView<?> adapterView, View view,
                                  int position, long id) {
        if(((String) ((Map) this.terminal.entries.get(position)).get("ip"))
            .indexOf("COM") == -1) {
            this.terminal.selectedIndex = position;
            this.terminal.showSelected();
            this.terminal.adapter.setSelected(position);
            this.terminal.adapter.notifyDataSetChanged();
        }
    }

    final Terminal terminal;
}
