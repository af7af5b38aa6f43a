/*
 * Event carrying one CategoryObj by reference; the public field and getDetails expose the same
 * object, so changes made through either are visible to all holders.
 */
package com.LanlaRel.managers.events.buysellmodule;

import com.LanlaRel.managers.serverobjects.buysellmoduleobj.CategoryObj;

public class SelectProductBuyerEvent {
    public CategoryObj mCatObj;

    public SelectProductBuyerEvent(CategoryObj catgoryObj) {
        mCatObj = catgoryObj;
    }

    public CategoryObj getDetails() {
        return mCatObj;
    }
}
