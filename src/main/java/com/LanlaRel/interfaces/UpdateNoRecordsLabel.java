/*
 * Callback taking one Boolean about whether a text view is shown.
 */
package com.LanlaRel.interfaces;

public interface UpdateNoRecordsLabel {
	public void removeTextView(Boolean isShowing);

}
