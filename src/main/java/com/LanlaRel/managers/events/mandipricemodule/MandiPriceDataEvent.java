/*
 * Carries one MandiEventBusObj by reference; the public field and getDetails both expose it.
 */
package com.LanlaRel.managers.events.mandipricemodule;

import com.LanlaRel.managers.serverobjects.mandimoduleobj.MandiEventBusObj;

public class MandiPriceDataEvent {
    public MandiEventBusObj mMandiObj;

    public MandiPriceDataEvent(MandiEventBusObj mandiEventBusObj) {
        mMandiObj = mandiEventBusObj;
    }
    public MandiEventBusObj getDetails(){
        return mMandiObj;
    }
}
