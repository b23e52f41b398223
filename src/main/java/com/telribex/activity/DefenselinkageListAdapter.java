/*
 * List adapter for the linkage screen. Each row shows a title and info text from a map in items,
 * plus two checkboxes whose states come from one of the owner's boolean tables, picked by
 * currentTab: lightStates for 0, curtainStates for 1, electricStates for 2. A row's table slot is
 * found through the FileRecord at the same position in owner.deviceList, so items and deviceList
 * must be in the same order. The checkbox listeners call setCellChecked to write changes back, and
 * checking one box unchecks the other.
 */
package com.telribex.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telribex.R;
import com.telribex.packet.FileRecord;

import java.util.List;
import java.util.Map;

/**
 * 连动控制适配器
 */
public final class DefenselinkageListAdapter extends BaseAdapter {

    final Defenselinkage owner;
    private LayoutInflater inflater; // 视图容器
    /**
     * Row data: each element is a Map read by its "title" and "info" keys, and the list size sets
     * the row count.
     */
    private List items; // 每项的内容

    public DefenselinkageListAdapter(Defenselinkage out, Context context, List b) {
        this.owner = out;
        inflater = LayoutInflater.from(context);
        this.items = b;
    }

    /**
     * 为Checkbox绑定监听器的时候位置是对应的
     *
     * @param position
     * @param checkboxPosition
     * @param isChecked
     */
    public void setCellChecked(int position, int checkboxPosition,
                               boolean isChecked) {
        // Maps the row's device id to a table row: tab 0 uses the id as is, tab 1 subtracts 1000
        // and tab 2 subtracts 2000, so id 1003 on tab 1 writes curtainStates[3][checkboxPosition];
        // any other tab value changes nothing.
        switch (owner.currentTab) {
            case 0:
                owner.lightStates[((FileRecord) (owner.deviceList.get(position))).getId()][checkboxPosition] = isChecked;
                break;
            case 1:
                owner.curtainStates[((FileRecord) (owner.deviceList.get(position))).getId() - 1000][checkboxPosition] = isChecked;
                break;
            case 2:
                owner.electricStates[((FileRecord) (owner.deviceList.get(position))).getId() - 2000][checkboxPosition] = isChecked;
                break;
        }

    }

    public int getCount() {
        return items.size();
    }

    /**
     * No item object or stable id is provided; rows are identified only by position.
     */
    public Object getItem(int arg0) {
        return null;
    }

    public long getItemId(int arg0) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        FileRecord entry;
        // A new row view is inflated on every call and convertView is ignored, so no listener from
        // an earlier row is carried into this one.
        convertView = inflater.inflate(R.layout.list_item_defenselinkage, null);
        TextView Text_Title = (TextView) convertView
                .findViewById(R.id.titleItem);
        TextView Text_Info = (TextView) convertView.findViewById(R.id.infoItem);

        final CheckBox Check_input = (CheckBox) convertView
                .findViewById(R.id.Pz_RadioButton01);
        final CheckBox Check_output = (CheckBox) convertView
                .findViewById(R.id.Pz_RadioButton02);
        // 绑定数据
        Text_Title.setText(((Map) items.get(position)).get("title")
                .toString());
        Text_Info.setText(((Map) items.get(position)).get("info").toString());

        switch (owner.currentTab) {
            case 0:
                entry = (FileRecord) (owner.deviceList.get(position));
                int index = entry.getId();
                // 判断Item中CheckBox的状态
                if (owner.lightStates[index][0] && !owner.lightStates[index][1]) {
                    Check_input.setChecked(true);
                    Check_output.setChecked(false);
                }
                if (!owner.lightStates[index][0] && !owner.lightStates[index][1]) {
                    Check_input.setChecked(false);
                    Check_output.setChecked(false);
                }
                if (!owner.lightStates[index][0] && owner.lightStates[index][1]) {
                    Check_input.setChecked(false);
                    Check_output.setChecked(true);
                }
                break;
            case 1:
                entry = (FileRecord) (owner.deviceList.get(position));
                // This id offset must match the one in setCellChecked, or reads and writes would
                // use different slots.
                int index1 = entry.getId() - 1000;
                if (owner.curtainStates[index1][0]
                        && !owner.curtainStates[index1][1]) {
                    Check_input.setChecked(true);
                    Check_output.setChecked(false);
                }
                if (!owner.curtainStates[index1][0]
                        && !owner.curtainStates[index1][1]) {
                    Check_input.setChecked(false);
                    Check_output.setChecked(false);
                }
                if (!owner.curtainStates[index1][0]
                        && owner.curtainStates[index1][1]) {
                    Check_input.setChecked(false);
                    Check_output.setChecked(true);
                }
                break;
            case 2:
                entry = (FileRecord) (owner.deviceList.get(position));
                int index2 = entry.getId() - 2000;
                if (owner.electricStates[index2][0]
                        && !owner.electricStates[index2][1]) {
                    Check_input.setChecked(true);
                    Check_output.setChecked(false);
                }
                if (!owner.electricStates[index2][0]
                        && !owner.electricStates[index2][1]) {
                    Check_input.setChecked(false);
                    Check_output.setChecked(false);
                }
                if (!owner.electricStates[index2][0]
                        && owner.electricStates[index2][1]) {
                    Check_input.setChecked(false);
                    Check_output.setChecked(true);
                }
                break;
        }

        // Listeners are attached only after the boxes are set from the table, so the setChecked
        // calls above neither write back nor clear the partner box.
        Check_input
                .setOnCheckedChangeListener(new ColumnZeroCheckListener(this,
                        position, Check_output));
        Check_output
                .setOnCheckedChangeListener(new ColumnOneCheckListener(this,
                        position, Check_input));

        return convertView;
    }

}
