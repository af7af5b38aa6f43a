/*
 * Callback contract with separate success and failure methods, each taking an Object.
 */
package com.LanlaRel.interfaces;

public interface APICallback {

	public void onSuccess(Object results);

	public void onFailure(Object object);
}
