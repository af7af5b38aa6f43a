/*
 * Dialog callback with separate methods for cancel and confirm.
 */
package com.LanlaRel.interfaces;

public interface onDialogCallback {

	public void onCancel();
	public void onConfirm();
}
