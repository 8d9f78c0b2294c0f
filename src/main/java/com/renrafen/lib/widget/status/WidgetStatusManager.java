package com.renrafen.lib.widget.status;

/**
 * What the widgets use now: the package of the theme that draws them and how many are placed.
 * The main app sets both when a theme is applied or a widget is added or removed.
 */
public class WidgetStatusManager {

    private static final WidgetStatusManager INSTANCE = new WidgetStatusManager();

    private String usingTheme;
    private int usingWidgetNumber;

    private WidgetStatusManager() {
    }

    public static WidgetStatusManager getInstance() {
        return INSTANCE;
    }

    public String getUsingTheme() {
        return usingTheme;
    }

    public void setUsingTheme(String usingTheme) {
        this.usingTheme = usingTheme;
    }

    public int getUsingWidgetNumber() {
        return usingWidgetNumber;
    }

    public void setUsingWidgetNumber(int usingWidgetNumber) {
        this.usingWidgetNumber = usingWidgetNumber;
    }
}
