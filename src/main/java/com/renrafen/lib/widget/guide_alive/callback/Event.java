/*
 * Listener with empty default methods, so a subclass overrides only the events it needs: one when
 * a guide dialog is started and one when a dialog reports a result.
 */
package com.renrafen.lib.widget.guide_alive.callback;

import com.renrafen.lib.widget.guide_alive.BaseWidgetAliveGuideDialog;
import com.renrafen.lib.widget.guide_alive.BaseWidgetAliveGuideLeader;

public class Event {
    public void onWidgetAliveSystemViewShowEvent(BaseWidgetAliveGuideLeader leader) {}
    public void onWidgetAliveSystemViewCallbackEvent(BaseWidgetAliveGuideDialog dialog, OpenDialogCallback.Result result) {}
}
