/*
 * Marker class with no fields; only its type carries information.
 */
package com.LanlaRel.managers.events.buysellmodule;

public class BuyerSellerRefreshEvent {
    public BuyerSellerRefreshEvent() {
    }

}
