/*
 * Declares one no-argument callback, updateGpsPermisFlag, for implementing classes to provide.
 */
package com.LanlaRel.businessfacility;

public interface GpsPermisFlag {

    public abstract void updateGpsPermisFlag();
}
