/*
 * Starts FloatingFaceBubbleService on any broadcast this receiver gets, whatever the intent's
 * action is.
 */
package com.zenvenex.Instatube;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {


    public BootReceiver(){

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context,FloatingFaceBubbleService.class));
    }
}
