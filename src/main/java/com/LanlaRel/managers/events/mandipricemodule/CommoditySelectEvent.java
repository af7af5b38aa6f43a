/*
 * Carries one MktCommodityObj by reference; the public field and getDetails always give the same
 * object.
 */
package com.LanlaRel.managers.events.mandipricemodule;

import com.LanlaRel.managers.serverobjects.mandimoduleobj.MktCommodityObj;

public class CommoditySelectEvent {
    public MktCommodityObj mCommodObj;

    public CommoditySelectEvent(MktCommodityObj commodObj) {
        mCommodObj = commodObj;
    }
    public MktCommodityObj getDetails(){
        return mCommodObj;
    }
}
