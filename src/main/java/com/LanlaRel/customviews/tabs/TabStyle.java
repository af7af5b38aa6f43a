package com.LanlaRel.customviews.tabs;

/**
 * Has no members, so instances carry no state.
 */
public class TabStyle {
}
