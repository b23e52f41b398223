/*
 * Mirrors LightControl's brightness bar as a percentage label while it is dragged, and sends a
 * level to the device only when the user releases the bar.
 */
package com.telribex.activity;

import android.widget.SeekBar;

final class BrightnessSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    BrightnessSeekBarListener(LightControl lightcontrol) {
        this.lightControl = lightcontrol;
    }

    public final void onProgressChanged(SeekBar seekBar, int progress,
                                        boolean fromUser) {
        int i = this.lightControl.brightnessBar.getProgress();
        this.lightControl.percentText.setText(String.valueOf(new StringBuilder(String.valueOf(i))
            .toString()) + "%");
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {}

    public final void onStopTrackingTouch(SeekBar seekBar) {
        int i = this.lightControl.brightnessBar.getProgress();
        // The level sent is progress plus 100, so releasing at 40 sends 140 for deviceId;
        // positions passed while dragging are never sent.
        this.lightControl.sendLevel(100 + i, this.lightControl.deviceId);
    }

    final LightControl lightControl;
}
