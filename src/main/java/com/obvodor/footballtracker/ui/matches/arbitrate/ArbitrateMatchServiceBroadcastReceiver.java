package com.obvodor.footballtracker.ui.matches.arbitrate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts the match clock service again when it is destroyed without having been stopped
 * (ArbitrateMatchService sends this broadcast from onDestroy).
 */
public class ArbitrateMatchServiceBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, ArbitrateMatchService.class));
    }
}
