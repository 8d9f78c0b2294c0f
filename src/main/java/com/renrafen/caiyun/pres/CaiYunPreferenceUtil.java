package com.renrafen.caiyun.pres;

import android.content.Context;

public class CaiYunPreferenceUtil {

    /**
     * True when the device's country (the region of its locale) is the United States.
     */
    public static boolean isUs(Context context) {
        return "US".equalsIgnoreCase(context.getResources().getConfiguration().locale.getCountry());
    }
}
