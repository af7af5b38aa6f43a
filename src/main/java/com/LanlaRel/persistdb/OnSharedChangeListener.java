/*
 * Callback that Data invokes after a successful, non-empty string write.
 */
package com.LanlaRel.persistdb;

public interface OnSharedChangeListener {

    void onChange();
}
