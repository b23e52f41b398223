/*
 * Menu of five type buttons, each of which opens Time with its own integer "TIME" extra from 1 to
 * 5, plus a back button that finishes the screen. onCreate binds the layouts and buttons and makes
 * this activity the click listener of every button. onClick maps each button id to its type
 * number.
 */
package com.telribex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.telribex.R;
import com.telribex.common.BaseActivity;

public class TimeType extends BaseActivity implements View.OnClickListener {
    LinearLayout timeTypeLayout = null;

    LinearLayout topLayout = null;

    LinearLayout buttonLayout = null;

    Button typeButton1 = null;

    Button typeButton2 = null;

    Button typeButton3 = null;

    Button typeButton4 = null;

    Button typeButton5 = null;

    Button backButton = null;

    /**
     * Passes the chosen type as the integer extra "TIME", which Time reads in onCreate. Time
     * leaves its item list empty for any value outside 1 to 5.
     */
    private void startTimeActivity(int paramInt) {
        Intent localIntent = new Intent();
        localIntent.setClass(this, Time.class);
        localIntent.putExtra("TIME", paramInt);
        startActivity(localIntent);
    }

    @Override
    public void onClick(View paramView) {
        // Buttons 01 to 05 map to types 1 to 5. In Time, types 1 to 3 pick device id blocks
        // starting at 0, 1000 and 2000, type 4 picks the two fixed zones, and type 5 picks the
        // scenes.
        switch (paramView.getId()) {
            case R.id.timetype_button_back:
                finish();
                break;
            case R.id.time_Button01:
                startTimeActivity(1);
                break;
            case R.id.time_Button02:
                startTimeActivity(2);
                break;
            case R.id.time_Button03:
                startTimeActivity(3);
                break;
            case R.id.time_Button04:
                startTimeActivity(4);
                break;
            case R.id.time_Button05:
                startTimeActivity(5);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setupWindow();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_timeset_type);

        this.topLayout = (LinearLayout) findViewById(R.id.time_tops);

        this.buttonLayout = (LinearLayout) findViewById(R.id.time_buttons);
        showLayoutsIfConnected(this.topLayout, this.buttonLayout);

        this.timeTypeLayout = ((LinearLayout) findViewById(R.id.timemet_bgd));

        this.typeButton1 = ((Button) findViewById(R.id.time_Button01));

        this.typeButton2 = ((Button) findViewById(R.id.time_Button02));

        this.typeButton3 = ((Button) findViewById(R.id.time_Button03));

        this.typeButton4 = ((Button) findViewById(R.id.time_Button04));

        this.typeButton5 = ((Button) findViewById(R.id.time_Button05));

        this.backButton = ((Button) findViewById(R.id.timetype_button_back));

        this.typeButton1.setOnClickListener(this);

        this.typeButton2.setOnClickListener(this);

        this.typeButton3.setOnClickListener(this);

        this.typeButton4.setOnClickListener(this);

        this.typeButton5.setOnClickListener(this);

        this.backButton.setOnClickListener(this);
    }
}
