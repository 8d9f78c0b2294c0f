package com.renrafen.lib.appuser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives com.android.vending.INSTALL_REFERRER and hands its "referrer" extra to AppUseInfo.
 */
public class ReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppUseInfo appUseInfo = AppUseInfo.getInstance();
        String referrer = intent.getStringExtra("referrer");
        // The declared receiver and the one AppUseInfoImpl registers both get the broadcast; a
        // referrer already stored is not handed on again.
        if (appUseInfo != null && referrer != null && !referrer.equals(appUseInfo.getReferrer())) {
            appUseInfo.notifyReferrer(referrer);
        }
    }
}
