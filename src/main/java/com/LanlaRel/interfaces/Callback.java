/*
 * Single-method callback that hands back one Object result.
 */
package com.LanlaRel.interfaces;

public interface Callback {

    public void onCallback(Object result);
}
