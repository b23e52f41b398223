/*
 * Sends a message with what set to 1 to DeviceSet's handler every 500 ms while the static
 * DeviceSet.active flag is false, and stops once that flag is true.
 */
package com.telribex.activity;

import android.os.Message;

final class StatusPollThread extends Thread
{
    StatusPollThread(DeviceSet deviceset)
    {
        super();
        this.deviceSet = deviceset;
    }

    public final void run()
    {
        while(!DeviceSet.active) 
        {
            Message localMessage = new Message();
            localMessage.what = 1;
            this.deviceSet.handler.sendMessage(localMessage);
            try
            {
                sleep(500L);
            }
            catch (InterruptedException localInterruptedException)
            {
                // An interrupt is only logged and the loop goes on, so only the flag ends it.
                localInterruptedException.printStackTrace();
            }
        }
    }

    final DeviceSet deviceSet;
}
