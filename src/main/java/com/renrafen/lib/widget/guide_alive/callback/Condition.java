package com.renrafen.lib.widget.guide_alive.callback;

/**
 * A condition that must hold before a guide is shown.
 */
public interface Condition {
    enum Result {
        FILL, NOT_FILL, ALREADY_SET
    }

    boolean isFillCondition();
}
