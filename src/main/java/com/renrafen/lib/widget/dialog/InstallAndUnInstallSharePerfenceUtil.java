/*
 * Stores each page switch as a boolean in the private preference file named by SP_NAME, one key
 * per page; every setter opens a fresh editor and applies its single value.
 */
package com.renrafen.lib.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the Remote Config switches for the install and uninstall page buttons.
 */
public class InstallAndUnInstallSharePerfenceUtil {
    private static final String SP_NAME = "install_uninstall_preference";
    private static final String INSTALL_PAGE_STATUS = "install_page_status";
    private static final String UNINSTALL_PAGE_STATUS = "uninstall_page_status";

    /**
     * The editor is returned uncommitted, so each caller must end its chain with apply, or nothing
     * is written.
     */
    @SuppressLint("CommitPrefEdits")
    private static SharedPreferences.Editor getEditor(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
    }

    public static void setInstallPageStatus(Context context, boolean status) {
        // apply updates memory at once and writes to disk in the background without reporting
        // failure.
        getEditor(context).putBoolean(INSTALL_PAGE_STATUS, status).apply();
    }

    public static void setUnInstallPageStatus(Context context, boolean status) {
        getEditor(context).putBoolean(UNINSTALL_PAGE_STATUS, status).apply();
    }
}
