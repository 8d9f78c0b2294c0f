/*
 * Base for one guide plan. It holds its own conditions, starts its dialog and tells the manager
 * whether it applies. The continue flag read by the manager decides whether an ALREADY_SET result
 * ends the search or lets it move on to the next leader.
 */
package com.renrafen.lib.widget.guide_alive;

import android.content.Context;

import com.renrafen.lib.widget.guide_alive.callback.Condition;

import java.util.ArrayList;

public abstract class BaseWidgetAliveGuideLeader {
    private ArrayList<Condition> conditions = new ArrayList<>();
    private boolean isContinueForAlreadySet = false;

    protected abstract void startGuideDialog(Context context);

    public BaseWidgetAliveGuideLeader addCondition(Condition condition) {
        conditions.add(condition);
        return this;
    }

    public void setIsContinueForAlreadySet(boolean isContinue) {
        isContinueForAlreadySet = isContinue;
    }

    public boolean isContinueForAlreadySet() {
        return isContinueForAlreadySet;
    }

    /**
     * Returns NOT_FILL at the first condition not met, and FILL if all are met or none were added;
     * context is not used here.
     */
    public Condition.Result getConditionResult(Context context) {
        for (Condition condition : conditions) {
            if (!condition.isFillCondition()) {
                return Condition.Result.NOT_FILL;
            }
        }
        return Condition.Result.FILL;
    }
}
