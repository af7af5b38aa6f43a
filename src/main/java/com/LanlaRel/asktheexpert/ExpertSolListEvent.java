package com.LanlaRel.asktheexpert;

import org.json.JSONArray;

/**
 * Carries one page of expert solution JSON to EventBus subscribers.
 */
public class ExpertSolListEvent {

    JSONArray mListArray;

    public ExpertSolListEvent(JSONArray listArray) {
        mListArray = listArray;
    }

    public JSONArray getDetailArray() {
        return mListArray;
    }
}
