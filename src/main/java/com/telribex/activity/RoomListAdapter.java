/*
 * Shows one row per NameCardPacket, titled with the room string and a 1-based number and filled
 * with the packet's name, and marks at most one row as selected. Rows are recycled through a
 * RoomViewHolder kept as the view tag, and the marked row is set from outside with
 * setSelectedPosition followed by notifyDataSetChanged.
 */
package com.telribex.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telribex.R;
import com.telribex.packet.NameCardPacket;

import java.util.List;

public final class RoomListAdapter extends BaseAdapter {
    public RoomListAdapter(Room room, Activity activity, List list) {
        super();
        this.room = room;
        // -1 matches no row, so no row is marked until a position is set.
        selectedPosition = -1;
        inflater = LayoutInflater.from(activity);
        items = list;
        this.activity = activity;
    }

    public final void setSelectedPosition(int position) {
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
        RoomViewHolder roomViewHolder = null;
        // A row is inflated and its three TextViews are looked up only when no view is offered for
        // reuse; a reused view must carry the holder tag set here.
        if(convertView == null) {
            roomViewHolder = new RoomViewHolder(this);
            convertView = inflater.inflate(R.layout.list_item_scene, null);
            roomViewHolder.nameText = (TextView)convertView.findViewById(R.id.sc_titleItem);
            roomViewHolder.infoText = (TextView)convertView.findViewById(R.id.sc_infoItem);
            roomViewHolder.statusView = (TextView)convertView.findViewById(R.id.sc_TextView01);
            convertView.setTag(roomViewHolder);
        } else {
            roomViewHolder = (RoomViewHolder)convertView.getTag();
        }
        
        // Row index 0 is shown as number 1; the third row reads the room string, a space, 3 and a
        // separator character.
        roomViewHolder.nameText.setText(new StringBuilder(String.valueOf(room.getString(
            R.string.room))).append(" ").append(position + 1).append("\uFF1A").toString());
            
        roomViewHolder.infoText.setText(new StringBuilder(String.valueOf(
            ((NameCardPacket)items.get(position)).getName())).toString());
            
        // Both branches set a background, so a reused row never keeps its previous row's marker.
        if(selectedPosition == position)
            roomViewHolder.statusView.setBackgroundResource(R.drawable.scene_yes);
        else
            roomViewHolder.statusView.setBackgroundResource(R.drawable.scene_no);

        return convertView;
    }

    private LayoutInflater inflater;
    private List items;
    Activity activity;
    private int selectedPosition;
    Room room;
}
