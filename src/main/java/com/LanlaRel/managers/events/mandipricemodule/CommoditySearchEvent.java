/*
 * Carries one MktCommodityObj by reference in a public field, which getDetails also returns, so
 * both give the same object.
 */
package com.LanlaRel.managers.events.mandipricemodule;

import com.LanlaRel.managers.serverobjects.mandimoduleobj.MktCommodityObj;

public class CommoditySearchEvent {
    public MktCommodityObj mCommodObj;

    public CommoditySearchEvent(MktCommodityObj event) {
        mCommodObj = event;
    }
    public MktCommodityObj getDetails(){
        return mCommodObj;
    }
}
