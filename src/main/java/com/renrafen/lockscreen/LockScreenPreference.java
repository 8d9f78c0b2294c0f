/*
 * Writes two integer settings for the CMNews interstitial ad into private preferences. Each setter
 * opens its own editor and applies it in the background.
 */
package com.renrafen.lockscreen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class LockScreenPreference {
    private static final String SP_NAME = "lock_screen_preference";
    private static final String CM_NEWS_INTERSTITIAL_AD_LOAD_SPACE = "cmnews_interstitial_ad_load_space";
    private static final String CM_NEWS_INTERSTITIAL_AD_STYLE = "cmnews_interstitial_ad_style";

    /**
     * The editor is returned uncommitted. Every caller must call apply or commit.
     */
    @SuppressLint("CommitPrefEdits")
    private static SharedPreferences.Editor getEditor(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
    }

    public static void setCMNewsInterstitialAdLoadSpace(Context context, int space) {
        // apply updates the in-memory preferences at once, so a read right after sees the value,
        // and writes to disk later.
        getEditor(context).putInt(CM_NEWS_INTERSTITIAL_AD_LOAD_SPACE, space).apply();
    }

    public static void setCMNewsInterstitalAdStyle(Context context, int style) {
        getEditor(context).putInt(CM_NEWS_INTERSTITIAL_AD_STYLE, style).apply();
    }
}
