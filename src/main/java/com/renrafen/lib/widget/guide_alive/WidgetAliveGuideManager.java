/*
 * Declares the single entry point of the guide. Callers register leaders, shared conditions and
 * optional listeners, then ask for or show the guide dialog. getInstance always returns the same
 * WidgetAliveGuideManagerImpl, built when Holder is first loaded by the first getInstance call.
 * The protected constructor limits construction to subclasses and this package.
 */
package com.renrafen.lib.widget.guide_alive;

import android.content.Context;
import android.support.annotation.NonNull;

import com.renrafen.lib.widget.guide_alive.callback.Condition;
import com.renrafen.lib.widget.guide_alive.callback.Event;
import com.renrafen.lib.widget.guide_alive.callback.OpenDialogCallback;

public abstract class WidgetAliveGuideManager {

    /**
     * The JVM initializes Holder only on first access, so the instance is created lazily and only
     * once.
     */
    private static class Holder {
        public static WidgetAliveGuideManager INSTANCE = new WidgetAliveGuideManagerImpl();
    }

    public static synchronized WidgetAliveGuideManager getInstance() {
        return Holder.INSTANCE;
    }

    protected WidgetAliveGuideManager() {}

    /**
     * 注册系统视图回调
     * @param callback
     */
    public abstract void registerSystemViewCallback(OpenDialogCallback callback);

    /**
     * 取消注册系统视图回调
     * @param callback
     */
    public abstract void unregisterSystemViewCallback(OpenDialogCallback callback);

    /**
     * 发送弹窗回调
     * @param dialog
     * @param result
     */
    public abstract void sendCloseCallback(BaseWidgetAliveGuideDialog dialog, OpenDialogCallback.Result result);

    /**
     * 打开引导弹窗
     * @param context
     */
    public abstract void showGuideDialog(@NonNull Context context);

    /**
     * 是否满足所有引导条件
     * @param context
     * @return
     */
    public abstract boolean isFillAllCondition(Context context);


    /**
     * 添加全部引导中均需满足的条件
     * @param condition
     */
    public abstract WidgetAliveGuideManager addConditionForAll(Condition condition);

    /**
     * 添加需要执行引导的类
     * @param leader
     */
    public abstract WidgetAliveGuideManager addLeader(BaseWidgetAliveGuideLeader leader);


    /**
     * 注册回调
     * @param event
     */
    public abstract WidgetAliveGuideManager setEvent(Event event);

    /**
     * 获取当前满足条件的引导者
     * @return
     */
    public abstract BaseWidgetAliveGuideLeader getCurrentLeader(Context context);

}
