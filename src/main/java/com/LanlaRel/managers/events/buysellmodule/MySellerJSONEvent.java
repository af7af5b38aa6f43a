/*
 * Event wrapping one JSONArray, held by reference in a public field and returned by getDetails.
 */
package com.LanlaRel.managers.events.buysellmodule;

import org.json.JSONArray;

public class MySellerJSONEvent {
    public JSONArray mRecordsArray;

    public MySellerJSONEvent(JSONArray buyerRecordsarray) {
        this.mRecordsArray = buyerRecordsarray;
    }

    public JSONArray getDetails() {
        return mRecordsArray;
    }
}
