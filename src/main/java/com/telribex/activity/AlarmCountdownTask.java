/*
 * Waits one second before each of four steps and posts the step index, 0 to 3, to AlarmWarn's
 * handler, which then calls loadPicture with it.
 */
package com.telribex.activity;

final class AlarmCountdownTask implements Runnable { 
    AlarmCountdownTask(AlarmWarn alarmwarn) {
        this.alarmWarn = alarmwarn;
    }

    public final void run() {
        for (int i = 0; i < 4; i++)
            try {
                Thread.sleep(1000L);
                final int index = i;
                // Views are touched on the UI thread.
                this.alarmWarn.handler.post(new Runnable() {
                    public void run() {
                        alarmWarn.loadPicture(index);
                    }
                });
            } catch (InterruptedException e) {
                // An interrupted sleep skips that index's post; the loop still goes on to the next
                // index.
                e.printStackTrace();
            }
    }

    final AlarmWarn alarmWarn;
}
