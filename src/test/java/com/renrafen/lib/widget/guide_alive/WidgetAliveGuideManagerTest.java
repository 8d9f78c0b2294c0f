/*
 * Tests how WidgetAliveGuideManagerImpl picks a guide leader, gates it with global conditions,
 * starts its dialog and passes close results on. Each FakeLeader can be forced to a fixed
 * condition result and counts its dialog starts in place of opening one, so the tests only see the
 * manager's choices. Leaders are asked in the order they were added. The manager works the result
 * out again on each call, so changing a leader's state between calls changes the next answer.
 */
package com.renrafen.lib.widget.guide_alive;

import android.content.Context;

import com.renrafen.lib.widget.guide_alive.callback.Condition;
import com.renrafen.lib.widget.guide_alive.callback.Event;
import com.renrafen.lib.widget.guide_alive.callback.OpenDialogCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WidgetAliveGuideManagerTest {

    /**
     * Returns its forced result, except that FILL defers to the base class, so conditions added
     * with addCondition still count against it; started counts startGuideDialog calls.
     */
    static class FakeLeader extends BaseWidgetAliveGuideLeader {
        Condition.Result result;
        int started;

        FakeLeader(Condition.Result result) {
            this.result = result;
        }

        @Override
        protected void startGuideDialog(Context context) {
            started++;
        }

        @Override
        public Condition.Result getConditionResult(Context context) {
            // For blockedByOwnCondition the forced result is FILL, but its own false condition is
            // still checked, and the test expects that leader to be skipped.
            return result == Condition.Result.FILL ? super.getConditionResult(context) : result;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a Condition whose isFillCondition always returns the given flag.
     */
    private static Condition condition(final boolean fill) {
        return new Condition() {
            @Override
            public boolean isFillCondition() {
                return fill;
            }
        };
    }

    @Test
    public void leadersAreTriedInOrderAndTheFirstFillWins() {
        FakeLeader notFill = new FakeLeader(Condition.Result.NOT_FILL);
        FakeLeader blockedByOwnCondition = new FakeLeader(Condition.Result.FILL);
        blockedByOwnCondition.addCondition(condition(false));
        FakeLeader first = new FakeLeader(Condition.Result.FILL);
        FakeLeader second = new FakeLeader(Condition.Result.FILL);
        // Order matters: notFill and blockedByOwnCondition are passed over, and first beats second
        // although both would fill.
        WidgetAliveGuideManager manager = new WidgetAliveGuideManagerImpl()
                .addLeader(notFill).addLeader(blockedByOwnCondition).addLeader(first).addLeader(second);

        assertSame(first, manager.getCurrentLeader(context));
        // Once a leader is chosen, the manager reports all conditions as filled.
        assertTrue(manager.isFillAllCondition(context));
    }

    @Test
    public void aFailingConditionForAllBlocksEveryLeader() {
        // A single false condition for all, even next to a true one, means no leader is returned
        // though the only leader fills.
        WidgetAliveGuideManager manager = new WidgetAliveGuideManagerImpl()
                .addConditionForAll(condition(true)).addConditionForAll(condition(false))
                .addLeader(new FakeLeader(Condition.Result.FILL));

        assertNull(manager.getCurrentLeader(context));
        assertFalse(manager.isFillAllCondition(context));
    }

    @Test
    public void alreadySetStopsTheSearchUnlessTheLeaderContinues() {
        FakeLeader alreadySet = new FakeLeader(Condition.Result.ALREADY_SET);
        FakeLeader next = new FakeLeader(Condition.Result.FILL);
        WidgetAliveGuideManager manager = new WidgetAliveGuideManagerImpl().addLeader(alreadySet).addLeader(next);

        // An ALREADY_SET leader ends the search with null rather than falling through to next.
        assertNull(manager.getCurrentLeader(context));
        // The same manager now skips past alreadySet, which shows the search runs again on each
        // call.
        alreadySet.setIsContinueForAlreadySet(true);
        assertSame(next, manager.getCurrentLeader(context));
    }

    @Test
    public void showGuideDialogStartsTheCurrentLeaderAndTellsTheEvent() {
        final List<BaseWidgetAliveGuideLeader> shown = new ArrayList<>();
        FakeLeader leader = new FakeLeader(Condition.Result.FILL);
        WidgetAliveGuideManager manager = new WidgetAliveGuideManagerImpl().addLeader(leader)
                .setEvent(new Event() {
                    @Override
                    public void onWidgetAliveSystemViewShowEvent(BaseWidgetAliveGuideLeader l) {
                        shown.add(l);
                    }
                });

        // The first call finds a filling leader, starts it once and tells the event about that
        // leader.
        manager.showGuideDialog(context);
        leader.result = Condition.Result.NOT_FILL;
        // With the leader now NOT_FILL, no leader is found, so started and shown both stay at 1.
        manager.showGuideDialog(context);

        assertEquals(1, leader.started);
        assertEquals(1, shown.size());
        assertSame(leader, shown.get(0));
    }

    @Test
    public void closeCallbacksReachRegisteredCallbacksAndTheEvent() {
        final List<OpenDialogCallback.Result> told = new ArrayList<>();
        final List<OpenDialogCallback.Result> events = new ArrayList<>();
        OpenDialogCallback callback = new OpenDialogCallback() {
            @Override
            public void onWidgetAliveSystemViewCallback(BaseWidgetAliveGuideDialog dialog, Result result) {
                told.add(result);
            }
        };
        WidgetAliveGuideManager manager = new WidgetAliveGuideManagerImpl().setEvent(new Event() {
            @Override
            public void onWidgetAliveSystemViewCallbackEvent(BaseWidgetAliveGuideDialog dialog, OpenDialogCallback.Result result) {
                events.add(result);
            }
        });
        manager.registerSystemViewCallback(callback);
        // Registering null must be tolerated; the sendCloseCallback calls below must not fail
        // because of it.
        manager.registerSystemViewCallback(null);

        // A null dialog is passed on unchanged to the callback and the event.
        manager.sendCloseCallback(null, OpenDialogCallback.Result.SET_SUCCESS);
        manager.unregisterSystemViewCallback(callback);
        // After unregistering, only the event hears SET_FAIL: told keeps one entry while events
        // gets two.
        manager.sendCloseCallback(null, OpenDialogCallback.Result.SET_FAIL);

        assertEquals(1, told.size());
        assertEquals(OpenDialogCallback.Result.SET_SUCCESS, told.get(0));
        assertEquals(2, events.size());
    }
}
