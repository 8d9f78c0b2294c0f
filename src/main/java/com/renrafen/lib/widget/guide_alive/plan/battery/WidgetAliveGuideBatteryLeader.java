/*
 * Leader for the battery plan. It applies only on API 23 and up, where the power manager can tell
 * whether the app already ignores battery optimizations.
 */
package com.renrafen.lib.widget.guide_alive.plan.battery;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import com.renrafen.lib.widget.guide_alive.BaseWidgetAliveGuideLeader;
import com.renrafen.lib.widget.guide_alive.callback.Condition;

public class WidgetAliveGuideBatteryLeader extends BaseWidgetAliveGuideLeader {

    @Override
    public void startGuideDialog(Context context) {
        WidgetAliveGuideBatteryDialog.startBatteryOptimizationDialog(context);
    }

    @Override
    public BaseWidgetAliveGuideLeader addCondition(Condition condition) {
        return super.addCondition(condition);
    }

    @Override
    public Condition.Result getConditionResult(Context context) {
        // The plan is skipped with NOT_FILL below API 23, with a null context, or when the power
        // manager or package name is missing. An app that already ignores optimizations yields
        // ALREADY_SET; otherwise the added conditions decide.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (powerManager == null || context.getPackageName() == null) {
                return Condition.Result.NOT_FILL;
            }
            boolean isIgnoring = powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
            if (isIgnoring) {
                return Condition.Result.ALREADY_SET;
            }
        } else {
            return Condition.Result.NOT_FILL;
        }
        return super.getConditionResult(context);
    }
}
