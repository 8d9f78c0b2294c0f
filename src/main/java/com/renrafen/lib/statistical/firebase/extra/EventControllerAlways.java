/*
 * Firebase event filter built from a fixed list of names, matched by exact equals.
 */
package com.renrafen.lib.statistical.firebase.extra;

import com.renrafen.lib.statistical.firebase.FirebaseEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Always counts the named events as Firebase events.
 */
public class EventControllerAlways implements FirebaseEvent.EventController {

    private final List<String> mEventNames;

    public EventControllerAlways(List<String> eventNames) {
        // The list is copied, so later changes to the caller's list have no effect; a null list
        // throws here.
        mEventNames = new ArrayList<>(eventNames);
    }

    @Override
    public boolean isFirebaseEvent(String eventName) {
        return mEventNames.contains(eventName);
    }
}
