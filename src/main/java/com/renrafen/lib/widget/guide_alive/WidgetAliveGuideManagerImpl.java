/*
 * Keeps the guide's state: registered close callbacks, leaders in the order added, conditions
 * shared by all leaders, one Event listener and the leader last chosen. getCurrentLeader picks a
 * leader and stores it. isFillAllCondition calls it, and showGuideDialog uses the stored leader
 * only after that call returns non-null, so the leader shown is the one just chosen.
 */
package com.renrafen.lib.widget.guide_alive;

import android.content.Context;
import android.support.annotation.NonNull;

import com.renrafen.lib.widget.guide_alive.callback.Condition;
import com.renrafen.lib.widget.guide_alive.callback.Event;
import com.renrafen.lib.widget.guide_alive.callback.OpenDialogCallback;

import java.util.ArrayList;

public final class WidgetAliveGuideManagerImpl extends WidgetAliveGuideManager {

    /**
     * May hold duplicates and nulls; sendCloseCallback skips nulls and calls a callback once per
     * registration.
     */
    private final ArrayList<OpenDialogCallback> openDialogCallbacks = new ArrayList<>();
    private final ArrayList<BaseWidgetAliveGuideLeader> leaderArrayList = new ArrayList<>();
    private final ArrayList<Condition> conditions = new ArrayList<>();
    private Event event;


    protected WidgetAliveGuideManagerImpl() {
        super();
    }

    /**
     * Written only by getCurrentLeader when a leader returns FILL; an earlier choice stays here
     * when a later search returns null.
     */
    private BaseWidgetAliveGuideLeader leader = null;

    @Override
    public void registerSystemViewCallback(OpenDialogCallback callback) {
        openDialogCallbacks.add(callback);
    }

    @Override
    public void unregisterSystemViewCallback(OpenDialogCallback callback) {
        // Removes only the first matching registration.
        openDialogCallbacks.remove(callback);
    }

    @Override
    public void sendCloseCallback(BaseWidgetAliveGuideDialog dialog, OpenDialogCallback.Result result) {
        for (OpenDialogCallback callback : openDialogCallbacks) {
            if (callback != null) {
                callback.onWidgetAliveSystemViewCallback(dialog, result);
            }
        }
        // The Event listener is optional and is told after all callbacks.
        if (event != null) {
            event.onWidgetAliveSystemViewCallbackEvent(dialog, result);
        }
    }

    @Override
    public void showGuideDialog(@NonNull Context context) {
        if (this.isFillAllCondition(context)){
            leader.startGuideDialog(context);
            if (event != null) {
                event.onWidgetAliveSystemViewShowEvent(leader);
            }
        }
    }

    @Override
    public boolean isFillAllCondition(Context context) {
       return getCurrentLeader(context) != null;
    }

    @Override
    public WidgetAliveGuideManager addConditionForAll(Condition condition) {
        conditions.add(condition);
        return this;
    }

    @Override
    public WidgetAliveGuideManager addLeader(BaseWidgetAliveGuideLeader leader) {
        leaderArrayList.add(leader);
        return this;
    }

    @Override
    public WidgetAliveGuideManager setEvent(Event event) {
        this.event = event;
        return this;
    }

    @Override
    public BaseWidgetAliveGuideLeader getCurrentLeader(Context context) {
        // Any shared condition that is not met blocks every leader.
        for (Condition condition : conditions) {
            if ( !condition.isFillCondition() ) {
                return null;
            }
        }
        // Leaders are tried in the order added. Example: A gives NOT_FILL, B gives ALREADY_SET
        // with its continue flag on, and C gives FILL. A is skipped, B falls through, and C is
        // stored and returned. If B's flag were off, the search would stop with null and C would
        // never be asked.
        for (BaseWidgetAliveGuideLeader leader : leaderArrayList) {
            Condition.Result result = leader.getConditionResult(context);
            if (result == Condition.Result.NOT_FILL) {
                continue;
            }
            if (result == Condition.Result.ALREADY_SET && !leader.isContinueForAlreadySet()) {
                return null;
            }
            if (result == Condition.Result.FILL) {
                this.leader = leader;
                return this.leader;
            }
        }
        return null;
    }
}
