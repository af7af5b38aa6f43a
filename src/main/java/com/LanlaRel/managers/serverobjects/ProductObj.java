package com.LanlaRel.managers.serverobjects;

/**
 * Represents a parent category name and its id.
 */
public class ProductObj {

    public String parentCatName;
    public int parentCatId;

    @Override
    public String toString() {
        return parentCatName;
    }

    /**
     * Compares only the parentCatId and parentCatName.
     */
    @Override
    public boolean equals(Object anotherObject) {
        // Objects of any other type, and null, are never equal.
        if (anotherObject instanceof ProductObj) {
            ProductObj p = (ProductObj) anotherObject;
            // parentCatName must be non-null on this object, or this comparison throws.
            return parentCatId == p.parentCatId && parentCatName.equals(p.parentCatName);
        }
        return false;
    }
}
