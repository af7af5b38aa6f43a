/*
 * Immutable EventBus message holding an int; posting one makes AdFragment reload its adverts.
 */
package com.LanlaRel.core.fragments;

public class WhichEvent {
    private final int which;
    public WhichEvent(int whichActivity) {
        this.which = whichActivity;
    }

    public int getWhich() {
        return which;
    }
}
