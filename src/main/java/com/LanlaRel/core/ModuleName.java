/*
 * Lint-checked set of module-name strings: @StringDef with source retention limits annotated
 * String values to these thirteen constants, at no runtime cost.
 */
package com.LanlaRel.core;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({ModuleName.VIDEOS , ModuleName.COMMON, ModuleName.LATEST_ADVISORY , ModuleName.LATEST_ADVISORY_CATEGORY , ModuleName.PROFILE , ModuleName.BUYSELL , ModuleName.NAVHEADER , ModuleName.NEWS , ModuleName.HELP , ModuleName.JOBS , ModuleName.AGRI  , ModuleName.AGRI_CAT , ModuleName.MANDI})
@Retention(RetentionPolicy.SOURCE)
public @interface ModuleName {
    String COMMON = "common";
    // Several constant names differ from their string values, and annotated code receives the
    // value, not the name.
    String LATEST_ADVISORY = "OBD" , LATEST_ADVISORY_CATEGORY = "OBD_CAT";
    String PROFILE = "PROFILE" , NAVHEADER  = "NAVHEADER" , BUYSELL = "BUYSELL" , VIDEOS = "VIDEOS", NEWS = "NEWS", HELP = "HELP" ,
            JOBS = "JOBS" , AGRI = "IBD" , AGRI_CAT = "IBD_CAT" , MANDI = "MANDI";
}
