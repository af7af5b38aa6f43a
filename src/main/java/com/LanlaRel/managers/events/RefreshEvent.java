/*
 * Marker class with no fields; the type alone is its meaning.
 */
package com.LanlaRel.managers.events;

public class RefreshEvent {
}
