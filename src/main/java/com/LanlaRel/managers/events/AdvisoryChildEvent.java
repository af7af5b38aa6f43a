/*
 * Immutable event carrying one CEREALSAdvi object and a from string; both are set once in the
 * constructor and read back through getters.
 */
package com.LanlaRel.managers.events;

import com.LanlaRel.advisory.model.CEREALSAdvi;

public class AdvisoryChildEvent {
    private final CEREALSAdvi data;
    private final String from;

    public AdvisoryChildEvent(CEREALSAdvi childCategoryObj, String from) {
        this.data = childCategoryObj;
        this.from = from;
    }

    public CEREALSAdvi getData() {
        return data;
    }

    public String getFrom() {
        return from;
    }
}
