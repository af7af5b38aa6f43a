/*
 * Holds no data; receiving an instance of this type is the whole signal.
 */
package com.LanlaRel.managers.events.mandipricemodule;

public class MandiRefreshSpinnerEvent {

    public MandiRefreshSpinnerEvent() {
    }
}
