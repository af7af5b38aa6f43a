/*
 * Holds no data; receiving an instance of this type is the whole message.
 */
package com.LanlaRel.managers.events.gold_module;

public class GoldFieldsRefreshEvent {

    public GoldFieldsRefreshEvent() {
    }
}
