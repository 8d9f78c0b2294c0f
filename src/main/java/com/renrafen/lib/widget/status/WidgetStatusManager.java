package com.renrafen.lib.widget.status;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the widgets use now: the package of the theme that draws them and how many are placed.
 * The main app sets both when a theme is applied or a widget is added or removed. The theme is kept
 * in SharedPreferences, so it survives a restart; until one is applied it is this app's own package.
 */
public class WidgetStatusManager {

    private static final String SP_NAME = "widget_status";
    private static final String KEY_USING_THEME = "using_theme";
    private static final WidgetStatusManager INSTANCE = new WidgetStatusManager();

    private Context mContext;
    private int usingWidgetNumber;

    private WidgetStatusManager() {
    }

    public static WidgetStatusManager getInstance() {
        return INSTANCE;
    }

    /**
     * Called by the start with the application context.
     */
    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    private SharedPreferences getPreferences() {
        return mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public String getUsingTheme() {
        return getPreferences().getString(KEY_USING_THEME, mContext.getPackageName());
    }

    public void setUsingTheme(String usingTheme) {
        getPreferences().edit().putString(KEY_USING_THEME, usingTheme).apply();
    }

    public int getUsingWidgetNumber() {
        return usingWidgetNumber;
    }

    public void setUsingWidgetNumber(int usingWidgetNumber) {
        this.usingWidgetNumber = usingWidgetNumber;
    }
}
