/*
 * Static helpers over one private SharedPreferences file for the battery guide. It keeps the
 * Yindao counter, bumped when the guide dialog is created, and the system counter, bumped when the
 * system screen is launched. It also keeps the flag saved from the system result.
 */
package com.renrafen.lib.widget.guide_alive.plan.battery;

import android.content.Context;
import android.content.SharedPreferences;

public class WidgetAliveGuideBatteryPreference {

    private static final String SP_NAME = "battery_optimization_preference";
    private static final String YINDAO_BATTERY_OPTIMIZATION_DIALOG_COUNT = "yindao_battery_optimization_dialog_count";
    private static final String SYSTEM_BATTERY_OPTIMIZATION_DIALOG_COUNT = "system_battery_optimization_dialog_count";
    private static final String ALLOW_IGNORE_BATTERY_OPTIMIZATION = "show_ignore_battery_optimization";

    private static SharedPreferences getSharePreferences(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEdit(Context context) {
        return getSharePreferences(context).edit();
    }

    /**
     * Reads the current value, 0 if never stored, and writes it plus one; apply updates memory at
     * once and writes to disk in the background.
     */
    public static void addYindaoBatteryOptimizationDialogCount(Context context) {
        int oldCount = getYindaoBatteryOptimizationDialogCount(context);
        getEdit(context).putInt(YINDAO_BATTERY_OPTIMIZATION_DIALOG_COUNT, oldCount + 1).apply();
    }

    public static int getYindaoBatteryOptimizationDialogCount(Context context) {
        return getSharePreferences(context).getInt(YINDAO_BATTERY_OPTIMIZATION_DIALOG_COUNT, 0);
    }

    public static void addSystemBatteryOptimizationDialogCount(Context context) {
        int oldCount = getSystemBatteryOptimizationDialogCount(context);
        getEdit(context).putInt(SYSTEM_BATTERY_OPTIMIZATION_DIALOG_COUNT, oldCount + 1).apply();
    }

    public static int getSystemBatteryOptimizationDialogCount(Context context) {
        return getSharePreferences(context).getInt(SYSTEM_BATTERY_OPTIMIZATION_DIALOG_COUNT, 0);
    }

    /**
     * The battery dialog saves the system result here, and saves true when the system screen
     * cannot be opened.
     */
    public static void saveAllowIgnoreBatteryOptimization(Context context, boolean show) {
        getEdit(context).putBoolean(ALLOW_IGNORE_BATTERY_OPTIMIZATION, show).apply();
    }

    /**
     * Reads false until something has been saved.
     */
    public static boolean isAllowIgnoreBatteryOptimization(Context context) {
        return getSharePreferences(context).getBoolean(ALLOW_IGNORE_BATTERY_OPTIMIZATION, false);
    }


}
