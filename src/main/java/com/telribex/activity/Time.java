/*
 * Edits weekly timers for one group of items chosen by the integer "TIME" extra. A row of grid
 * cells lists the items, and each item has six time points, each with an hour, a minute and an
 * on/off label, plus seven weekday flags. onCreate fills the item list from the shared DataStore
 * maps according to the type and starts a TimeTickThread when the list is not empty. setupGrid
 * builds the grid and then runs initViews, which binds the widgets and shows the first item
 * through showItem and selectTimePoint. The plus and minus buttons rewrite the selected point both
 * on screen and in the UserProfilePacket, and save turns the labels and checkboxes into flag
 * strings and sends the packet.
 */
package com.telribex.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.telribex.R;
import com.telribex.a.GridAdapter;
import com.telribex.bean.Packet;
import com.telribex.common.BaseActivity;
import com.telribex.net.DataStore;
import com.telribex.packet.FileRecord;
import com.telribex.packet.PlayerDetailPacket;
import com.telribex.packet.UserProfilePacket;
import com.telribex.util.SettingsHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Time extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Static flag shared by all instances; onDestroy clears it.
     */
    static boolean active = false;

    private TextView statusText1;
    private TextView statusText2;
    private TextView statusText3;
    private TextView statusText4;
    private TextView statusText5;
    private TextView statusText6;

    private Button minuteMinusButton;
    private Button minutePlusButton;
    private Button hourMinusButton;
    private Button hourPlusButton;

    private TextView hourText;
    private TextView minuteText;

    private CheckBox dayBox1;
    private CheckBox dayBox2;
    private CheckBox dayBox3;
    private CheckBox dayBox4;
    private CheckBox dayBox5;
    private CheckBox dayBox6;
    private CheckBox dayBox7;

    private CheckBox allDaysBox;

    private ToggleButton statusToggle;

    private LinearLayout topLayout;

    private LinearLayout buttonLayout;

    LinearLayout gridHeightLayout;

    /**
     * Hour of the selected point, kept in 0 to 23 by the plus and minus buttons, which wrap at the
     * ends.
     */
    private int hour;

    /**
     * Minute of the selected point, kept in 0 to 59 with the same wrapping.
     */
    private int minute;

    private List gridItems;

    private Map deviceMap;

    private Map sceneMap;

    private Map timerMap;

    /**
     * Index 0 to 5 of the time point being edited; it indexes timeTexts, statusTexts and
     * timePointButtons and picks the packet field in getCurrentTime and setCurrentTime.
     */
    private int selectedPoint;

    /**
     * Packet of the item on screen. Every edit writes into it, and when it came from timerMap the
     * map's own entry changes.
     */
    private UserProfilePacket timer;

    /**
     * Value of the TIME extra; it picks the item source, the labels, the toggle setup and the word
     * that save treats as on.
     */
    private int timeType;

    private GridView gridView;

    private GridAdapter gridAdapter;

    private Button backButton;

    private Button deleteButton;

    private Button saveButton;

    /**
     * Label showItem uses for flag '1'; offText is the label for any other flag. Both are set per
     * type in onCreate or loadItems.
     */
    private String onText;

    private String offText;

    private Button timePointButton1;
    private Button timePointButton2;
    private Button timePointButton3;
    private Button timePointButton4;
    private Button timePointButton5;
    private Button timePointButton6;

    private TextView timeText1;
    private TextView timeText2;
    private TextView timeText3;
    private TextView timeText4;
    private TextView timeText5;
    private TextView timeText6;

    /**
     * Lets toggleAllDays alternate between checking and clearing all seven days.
     */
    private boolean allDaysChecked = false;

    /**
     * Slots are filled by initViews from timePointButtonIds, so index i is time point i; the
     * time-text and status-text arrays below follow the same order.
     */
    private Button[] timePointButtons = { timePointButton1, timePointButton2, timePointButton3, timePointButton4,
            timePointButton5, timePointButton6 };

    private int[] timePointButtonIds = { R.id.timepoint_button01, R.id.timepoint_button02, R.id.timepoint_button03,
            R.id.timepoint_button04, R.id.timepoint_button05, R.id.timepoint_button06 };

    private TextView[] timeTexts = { timeText1, timeText2, timeText3, timeText4, timeText5, timeText6 };

    private int[] timeTextIds = { R.id.time_text01, R.id.time_text02, R.id.time_text03, R.id.time_text04,
            R.id.time_text05, R.id.time_text06 };

    private TextView[] statusTexts = { statusText1, statusText2, statusText3, statusText4, statusText5, statusText6 };

    private int[] statusTextIds = { R.id.week_text01, R.id.week_text02, R.id.week_text03, R.id.week_text04,
            R.id.week_text05, R.id.week_text06 };

    /**
     * Seven slots, one per weekday, in the same order as the flags in the days string that
     * saveDays writes.
     */
    private CheckBox[] dayBoxes = { dayBox1, dayBox2, dayBox3, dayBox4, dayBox5, dayBox6, dayBox7 };

    private int[] dayBoxIds = { R.id.time_RadioButton01, R.id.time_RadioButton02, R.id.time_RadioButton03,
            R.id.time_RadioButton04, R.id.time_RadioButton05, R.id.time_RadioButton06, R.id.time_RadioButton07 };

    /**
     * One TimeItem per grid cell, in grid order, so a grid position is also an index into this
     * list.
     */
    private List items = new ArrayList<>();

    Handler handler = new TimeHandler(this);

    // Turns a stored "HHmm" value into "HH:mm" for display.
    private static String formatTime(String paramString) {
        if (paramString == null)
            return "";
        if (paramString.equals(""))
            return "";
        // Expects at least four characters, so "0730" gives "07:30".
        return paramString.substring(0, 2) + ":" + paramString.substring(2, 4);
    }

    /**
     * Adds a TimeItem for each device whose id lies from base to base + 999, so base 1000 takes
     * ids 1000 to 1999 and skips 2000. Items follow the iteration order of deviceMap.values(), and
     * the on and off labels become the open and closed strings.
     */
    private void loadItems(int base) {
        this.onText = getString(R.string.open);
        this.offText = getString(R.string.closed);
        for (FileRecord item : (Collection<FileRecord>) this.deviceMap.values()) {
            int id = item.getId();
            if (id >= base && id < base + 1000) {
                TimeItem timeItem = new TimeItem(this);
                timeItem.setName(item.getDeviceName());
                timeItem.setValue(item.getId());
                this.items.add(timeItem);
            }
        }
    }

    private void setCurrentTime(String paramString) {
        // The selected time point picks which timer field receives the "HHmm" string. It uses
        // the same mapping as getCurrentTime, and any index above 4 writes time6.
        if (this.selectedPoint == 0) {
            this.timer.setTime1(paramString);
        } else if (this.selectedPoint == 1) {
            this.timer.setTime2(paramString);
        } else if (this.selectedPoint == 2) {
            this.timer.setTime3(paramString);
        } else if (this.selectedPoint == 3) {
            this.timer.setTime4(paramString);
        } else if (this.selectedPoint == 4) {
            this.timer.setTime5(paramString);
        } else
            this.timer.setTime6(paramString);
    }

    /**
     * Builds one map per item in items order, holding the item name under the key "GalltextView"
     * for GridAdapter, and stores the new list in gridItems as well.
     */
    private List createGridItems() {
        this.gridItems = new ArrayList<>();
        for (int i = 0; i < this.items.size(); i++) {
            Map map = new HashMap<>();
            map.put("GalltextView", ((TimeItem) this.items.get(i)).getName());
            this.gridItems.add(map);
        }
        return this.gridItems;
    }

    /**
     * Binds the editor widgets, makes this activity their click listener and ends by showing item
     * 0, so items must not be empty when this runs.
     */
    private void initViews() {
        this.saveButton = (Button) findViewById(R.id.time_button_save);
        this.deleteButton = (Button) findViewById(R.id.time_button_del);
        this.hourText = (TextView) findViewById(R.id.time_hour_text);
        this.minuteText = (TextView) findViewById(R.id.time_minute_text);
        this.minuteMinusButton = (Button) findViewById(R.id.time_minute_min);
        this.minutePlusButton = (Button) findViewById(R.id.time_minute_add);
        this.hourMinusButton = (Button) findViewById(R.id.time_hour_min);
        this.hourPlusButton = (Button) findViewById(R.id.time_hour_add);
        this.saveButton.setOnClickListener(this);
        this.deleteButton.setOnClickListener(this);
        this.minuteMinusButton.setOnClickListener(this);
        this.minutePlusButton.setOnClickListener(this);
        this.hourMinusButton.setOnClickListener(this);
        this.hourPlusButton.setOnClickListener(this);
        for (int i = 0; i < 6; i++) {
            this.timeTexts[i] = (TextView) findViewById(this.timeTextIds[i]);
            this.statusTexts[i] = (TextView) findViewById(this.statusTextIds[i]);
            this.timePointButtons[i] = (Button) findViewById(this.timePointButtonIds[i]);
            this.timePointButtons[i].setOnClickListener(this);
        }
        for (int i = 0; i < 7; i++) {
            this.dayBoxes[i] = (CheckBox) findViewById(this.dayBoxIds[i]);
        }
        this.allDaysBox = (CheckBox) findViewById(R.id.time_RadioButton08);
        this.statusToggle = (ToggleButton) findViewById(R.id.time_ToggleButton);
        // Type 4 relabels the toggle with the protection and removal strings and starts it
        // checked.
        if (this.timeType == 4) {
            this.statusToggle.setTextOff(getString(R.string.removal));
            this.statusToggle.setTextOn(getString(R.string.protection));
            this.statusToggle.setChecked(true);
        }
        // Type 5 hides the toggle, so its status labels change only through delete or by loading
        // an item again.
        if (this.timeType == 5) {
            this.statusToggle.setVisibility(View.GONE);
        } else {
            this.statusToggle.setOnClickListener(this);
        }
        showItem(0);
    }

    private void showItem(int paramInt) {
        // An item value is a device id, 3000 or 3001, or a scene id plus 4000, and it is the key
        // into timerMap.
        int value = ((TimeItem) this.items.get(paramInt)).getValue();

        // A timer already in timerMap is edited in place. Otherwise a new packet is created
        // and keyed only by its user id.
        if (!this.timerMap.keySet().contains(value)) {
            this.timer = new UserProfilePacket();
            this.timer.setTargetId(value);
        } else {
            this.timer = (UserProfilePacket) this.timerMap.get(value);
        }

        // A missing or empty time is shown as blank text.
        this.timeTexts[0].setText(formatTime(this.timer.getTime1()));
        this.timeTexts[1].setText(formatTime(this.timer.getTime2()));
        this.timeTexts[2].setText(formatTime(this.timer.getTime3()));
        this.timeTexts[3].setText(formatTime(this.timer.getTime4()));
        this.timeTexts[4].setText(formatTime(this.timer.getTime5()));
        this.timeTexts[5].setText(formatTime(this.timer.getTime6()));

        for (int i = 0; i < 6; i++) {
            String str = this.timer.getOnOffFlags();
            // The on/off flags hold one '0'/'1' flag per time point; null or empty flags show every
            // point as off.
            if ((str != null) && (!str.equals("")) && (str.charAt(i) == '1')) {
                this.statusTexts[i].setText(this.onText);
            } else
                this.statusTexts[i].setText(this.offText);
        }

        for (int i = 0; i < 7; i++) {
            String str = this.timer.getDays();
            // A missing or empty days string is shown as every day selected. Otherwise character i is
            // the flag for day i.
            if ((str == null) || (str.equals(""))) {
                this.dayBoxes[i].setChecked(true);
            } else if (str.charAt(i) == '1') {
                this.dayBoxes[i].setChecked(true);
            } else {
                this.dayBoxes[i].setChecked(false);
            }
        }

        // The box is cleared with its flag, so the next tap selects all days.
        this.allDaysBox.setChecked(false);
        this.allDaysChecked = false;

        // The all-days listener is registered here, each time an item is shown, and not in
        // initViews.
        this.allDaysBox.setOnClickListener(this);

        // Each item opens on its first time point.
        selectTimePoint(0);
    }

    /**
     * Highlights the chosen point's button, dims the other five, and loads the stored time into
     * hour and minute; an empty time blanks both fields and sets both values to 0.
     */
    private void selectTimePoint(int paramInt) {
        this.selectedPoint = paramInt;
        for (int i = 0; i < 6; i++) {
            this.timePointButtons[i].setBackgroundResource(R.drawable.button_concave);
        }

        this.timePointButtons[paramInt].setBackgroundResource(R.drawable.button_background);
        // A null time leaves hour, minute, their fields and the toggle as they were.
        if (getCurrentTime() != null) {
            if (getCurrentTime().equals("")) {
                this.hourText.setText("");
                this.minuteText.setText("");
                this.hour = 0;
                this.minute = 0;
            } else {
                // For "0705" this gives hour 7 and minute 5, shown unpadded as "7" and "5";
                // updateHour and updateMinute pad them again later.
                int hour = Integer.parseInt(getCurrentTime().substring(0, 2));
                int minute = Integer.parseInt(getCurrentTime().substring(2, 4));
                this.hour = hour;
                this.minute = minute;
                this.hourText.setText("" + hour);
                this.minuteText.setText("" + minute);
            }

            // The toggle follows the point's flag. Any character other than '0' or '1' leaves the
            // toggle unchanged.
            if ((this.timer.getOnOffFlags() != null) && (!this.timer.getOnOffFlags().equals(""))) {
                if (this.timer.getOnOffFlags().charAt(paramInt) == '1') {
                    this.statusToggle.setChecked(true);
                }
                if (this.timer.getOnOffFlags().charAt(paramInt) == '0')
                    this.statusToggle.setChecked(false);
            }
        }
    }

    private String getCurrentTime() {
        // The six time points map onto six text fields of the timer packet: 0 is time1, 1
        // time2, 2 time3, 3 time4, 4 time5, and any other value time6. This order must match
        // setCurrentTime and showItem.
        return this.selectedPoint == 0 ? this.timer.getTime1() : this.selectedPoint == 1 ? this.timer.getTime2()
                : this.selectedPoint == 2 ? this.timer.getTime3() : this.selectedPoint == 3 ? this.timer.getTime4()
                : this.selectedPoint == 4 ? this.timer.getTime5() : this.timer.getTime6();
    }

    private void toggleAllDays() {
        if (!this.allDaysChecked) {
            this.allDaysBox.setChecked(true);

            for (int i = 0; i < 7; i++) {
                this.dayBoxes[i].setChecked(true);
            }

            this.allDaysChecked = true;

            return;
        }
        for (int i = 0; i < 7; i++) {
            this.dayBoxes[i].setChecked(false);
        }

        this.allDaysBox.setChecked(false);

        this.allDaysChecked = false;
    }

    /**
     * Pads the minute to two digits, so 5 becomes "05", before it is written to the field and to
     * the point.
     */
    private void updateMinute() {
        String str1;
        if (this.minute < 10) {
            str1 = "0" + this.minute;
        } else {
            str1 = "" + this.minute;
        }
        this.minuteText.setText(str1);

        // Reads the displayed "HH:mm" instead of the stored field. For example, "07:05" with
        // minute 6 becomes "07:06" on screen and "0706" in the timer.
        String name = this.timeTexts[this.selectedPoint].getText().toString();
        // A blank point starts at hour "00", so minute 5 gives "00:05" on screen and "0005" in the
        // packet.
        if (name.equals("")) {
            this.timeTexts[this.selectedPoint].setText("00:" + str1);
            setCurrentTime("00" + str1);
        } else {
            // substring(0, 3) keeps "HH:" for the screen, and substring(0, 2) keeps "HH" for the
            // packet.
            this.timeTexts[this.selectedPoint].setText(name.substring(0, 3) + str1);
            setCurrentTime(name.substring(0, 2) + str1);
        }
    }

    /**
     * Pads the hour to two digits and writes it into the selected point, the same way updateMinute
     * does for minutes.
     */
    private void updateHour() {
        String str1;
        if (this.hour < 10) {
            str1 = "0" + this.hour;
        } else {
            str1 = "" + this.hour;
        }
        this.hourText.setText(str1);

        String name = this.timeTexts[this.selectedPoint].getText().toString();
        if (name.equals("")) {
            // A blank point starts at minute "00", so hour 8 gives "08:00" on screen and "0800" in
            // the packet.
            this.timeTexts[this.selectedPoint].setText(str1 + ":00");
            setCurrentTime(str1 + "00");
        } else {
            // substring(2, 5) keeps ":mm" and substring(3, 5) keeps "mm", so hour 8 on "07:05"
            // gives "08:05" and "0805".
            this.timeTexts[this.selectedPoint].setText(str1 + name.substring(2, 5));
            setCurrentTime(str1 + name.substring(3, 5));
        }
    }

    // Stores the checked weekdays as a string of seven '0'/'1' flags.
    private void saveDays() {
        StringBuffer localStringBuffer = new StringBuffer();

        byte[] dayFlags = new byte[7];

        for (int i = 0; i < dayFlags.length; i++) {
            if (this.dayBoxes[i].isChecked())
                dayFlags[i] = 1;
            else
                dayFlags[i] = 0;
            // Appending the byte gives "1" or "0", so checking only the first and last boxes
            // stores "1000001".
            localStringBuffer.append(dayFlags[i] + "");
        }

        this.timer.setDays(localStringBuffer.toString());
    }

    /**
     * Lays out every item in a single row with one 140-pixel column each, selects cell 0 and then
     * runs initViews; with 3 items the grid is 420 pixels wide. Like initViews, it needs at least
     * one item.
     */
    final void setupGrid(int mode) {
        this.gridView = ((GridView) findViewById(R.id.quet_gridview));
        this.gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        this.gridItems = createGridItems();

        this.gridAdapter = new GridAdapter(this, this.gridItems, mode);

        this.gridAdapter.setSelectedIndex(0);
        this.gridView.setLayoutParams(new LinearLayout.LayoutParams(this.gridItems.size() * 140, LinearLayout.LayoutParams.WRAP_CONTENT));

        this.gridView.setColumnWidth(140);

        this.gridView.setStretchMode(GridView.NO_STRETCH);

        this.gridView.setNumColumns(this.gridItems.size());
        this.gridView.setAdapter(this.gridAdapter);
        this.gridView.setOnItemClickListener(this);

        initViews();
    }

    @Override
    public final void onPacketReceived(Packet paramPacket) {
        super.onPacketReceived(paramPacket);

        // Type 17 is also the header type that save sets on the timer; receiving it shows the
        // success toast.
        if (paramPacket.getType() == 17) {
            SettingsHelper.getInstance(this).showShortToast(getString(R.string.updateSuccessful));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.timepoint_button01:
                selectTimePoint(0);
                break;
            case R.id.timepoint_button02:
                selectTimePoint(1);
                break;
            case R.id.timepoint_button03:
                selectTimePoint(2);
                break;
            case R.id.timepoint_button04:
                selectTimePoint(3);
                break;
            case R.id.timepoint_button05:
                selectTimePoint(4);
                break;
            case R.id.timepoint_button06:
                selectTimePoint(5);
                break;
            case R.id.time_RadioButton08:
                toggleAllDays();
                break;
            case R.id.time_hour_add:
                // The check holds for every hour from 0 to 23, and 23 wraps to 0.
                if (this.hour <= 23) {
                    this.hour += 1;
                    if (this.hour > 23)
                        this.hour = 0;
                    updateHour();
                }
                break;
            case R.id.time_hour_min:
                // Decrementing from 0 wraps to 23.
                if (this.hour >= 0) {
                    this.hour -= 1;
                    if (this.hour < 0)
                        this.hour = 23;
                    updateHour();
                }
                break;
            case R.id.time_minute_add:
                // Incrementing from 59 wraps to 0.
                if (this.minute <= 59) {
                    this.minute += 1;
                    if (this.minute > 59)
                        this.minute = 0;
                    updateMinute();
                }
                break;
            case R.id.time_minute_min:
                // Decrementing from 0 wraps to 59.
                if (this.minute >= 0) {
                    this.minute -= 1;
                    if (this.minute < 0)
                        this.minute = 59;
                    updateMinute();
                }
                break;
            case R.id.time_ToggleButton:
                // Copies the toggle's current text into the point's status label; save later
                // compares that label against the on word.
                this.statusTexts[this.selectedPoint].setText(this.statusToggle.getText());
                break;
            case R.id.time_button_del:
                // Delete clears the point's time in the packet and blanks its label, which save
                // reads as flag '0'. The hour and minute values stay as they were.
                this.timeTexts[this.selectedPoint].setText("");
                setCurrentTime("");
                this.statusTexts[this.selectedPoint].setText("");
                this.minuteText.setText("");
                this.hourText.setText("");
                break;
            case R.id.time_button_save: {
                String strOn;
                // The on word depends on the type: protection for 4, perform for 5, and open for
                // every other type.
                if (this.timeType == 4)
                    strOn = getString(R.string.protection);
                else if (this.timeType == 5)
                    strOn = getString(R.string.perform);
                else
                    strOn = getString(R.string.open);

                // One '0'/'1' flag per time point, taken from the status labels.
                StringBuffer localStringBuffer = new StringBuffer();
                byte[] pointFlags = new byte[6];
                for (int i = 0; i < pointFlags.length; i++) {
                    // A label counts as on only when its text equals strOn, so "open" followed by
                    // five "closed" labels gives "100000".
                    if (this.statusTexts[i].getText().toString().equals(strOn)) {
                        pointFlags[i] = 1;
                    } else
                        pointFlags[i] = 0;
                    localStringBuffer.append(pointFlags[i] + "");
                }
                this.timer.setOnOffFlags(localStringBuffer.toString());

                // saveDays always writes seven characters, so the empty-days default below only
                // applies if that changes.
                saveDays();
                if (this.timer.getDays().equals(""))
                    this.timer.setDays("1111111");
                if (this.timer.getOnOffFlags().equals(""))
                    this.timer.setOnOffFlags("0000000");

                // Logs the six times, the flags, the days and the target id, separated by dashes.
                System.out.println(this.timer.getTime1() + "-" + this.timer.getTime2() + "-"
                        + this.timer.getTime3() + "-" + this.timer.getTime4() + "-" + this.timer.getTime5()
                        + "-" + this.timer.getTime6() + "-" + this.timer.getOnOffFlags() + "-"
                        + this.timer.getDays() + "-" + this.timer.getTargetId());

                Packet localPacket = new Packet();
                // The timer is serialized with toBytes after its header is set, and is sent
                // together with a new, empty Packet.
                this.timer.setHeader(17, 88);
                sendPacketWithData(1, 1, this.timer.toBytes(), localPacket);
                break;
            }
            case R.id.time_button_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setupWindow();

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_timeset);

        // Blank timer, replaced when showItem runs.
        this.timer = new UserProfilePacket();

        // These are shared maps, so edits to a timer from timerMap are visible to every other
        // user of that map.
        this.deviceMap = DataStore.deviceMap;
        this.sceneMap = DataStore.sceneMap;
        this.timerMap = DataStore.timerMap;

        this.topLayout = (LinearLayout) findViewById(R.id.timeset_tops);

        this.buttonLayout = (LinearLayout) findViewById(R.id.timeset_buttons);
        this.gridHeightLayout = (LinearLayout) findViewById(R.id.time_GridviewHeight);
        showLayoutsIfConnected(this.topLayout, this.buttonLayout);

        this.backButton = (Button) findViewById(R.id.time_button_back);

        this.backButton.setOnClickListener(this);

        // TIME selects the item source. 1 to 3 load id blocks from 0, 1000 and 2000, 4 adds two
        // fixed items with ids 3000 and 3001, and 5 adds scenes offset by 4000. Any other value
        // leaves the list empty.
        this.timeType = getIntent().getIntExtra("TIME", 0);
        switch (this.timeType) {

            // Scenes use perform for both labels, so every point shows the same word whatever its
            // flag.
            case 5:
                this.onText = getString(R.string.perform);

                this.offText = getString(R.string.perform);

                for (PlayerDetailPacket scene : (Collection<PlayerDetailPacket>) this.sceneMap.values()) {
                    TimeItem sceneItem = new TimeItem(this);
                    sceneItem.setName(scene.getName());

                    // The 4000 offset keeps scene values clear of the 0 to 3001 ids used by the
                    // other types.
                    sceneItem.setValue(scene.getId() + 4000);
                    this.items.add(sceneItem);
                }
                break;
            case 1:
                loadItems(0);
                break;
            case 2:
                loadItems(1000);
                break;
            case 3:
                loadItems(2000);
                break;
            // Two fixed zone items whose labels are the protection and removal strings.
            case 4: {
                this.onText = getString(R.string.protection);

                this.offText = getString(R.string.removal);

                TimeItem indoorItem = new TimeItem(this);
                indoorItem.setName(getString(R.string.IndoorProtectionZones));
                indoorItem.setValue(3000);
                this.items.add(indoorItem);

                TimeItem outdoorItem = new TimeItem(this);
                outdoorItem.setName(getString(R.string.OutdoorPlay));
                outdoorItem.setValue(3001);
                this.items.add(outdoorItem);
                break;
            }
            default:
                break;
        }

        // TimeTickThread is given this activity and started only when at least one item was
        // loaded.
        if (this.items.size() > 0) {
            new TimeTickThread(this).start();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        active = false;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Marks the tapped cell as selected and redraws the grid before loading that item.
        this.gridAdapter.setSelectedIndex(position);
        this.gridAdapter.notifyDataSetChanged();
        // Switching items drops unsaved edits on screen, because showItem reloads from timerMap
        // or a fresh packet.
        showItem(position);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
