package com.renrafen.lib.widget.guide_alive.callback;

import com.renrafen.lib.widget.guide_alive.BaseWidgetAliveGuideDialog;

/**
 * Told when a guide dialog's system view has given its result.
 */
public interface OpenDialogCallback {
    enum Result {
        SET_SUCCESS, SET_FAIL, ERROR
    }

    void onWidgetAliveSystemViewCallback(BaseWidgetAliveGuideDialog dialog, Result result);
}
