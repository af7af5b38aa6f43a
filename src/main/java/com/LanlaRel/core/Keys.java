/*
 * Gathers string keys in one place so callers spell field, extra and preference names the same
 * way. Some keys differ only in letter case.
 */
package com.LanlaRel.core;

public class Keys {
    public static final String AD_PATH = "adpath";
    public static final String LOCATION_ID = "LocationID";
    public static final String LOCATION = "Location";
    public static final String ROW_ID = "rowid";
    public static final String RATING = "rating";
    public static final String COMMENT = "comments";
    public static final String ALERT = "alert";
    public static final String SAVE = "save";
    /**
     * A file name rather than a lookup key.
     */
    public static final String AUDIO_FILE = "audiorecordtest.3gp";
    public static final String MODIFIED_DATE = "ModifiedDate";
    /**
     * "catId", "CatId" and "catid" are separate keys. JSONObject and Bundle lookups are
     * case-sensitive, so use the one that matches the data.
     */
    public static final String CAT_ID = "catId";
    public static final String LocId = "LocId";
    public static final String LOCATION_NAME = "LocationName";
    public static final String CatId = "CatId";
    public static final String OBD_IMAGE = "obdimage";
    public static final String IMAGE = "Image";
    public static final String TITLE = "Title";
    public static final String OBD_TITLE = "OBDTitle";
    public static final String CAT_PATH = "CatPath";
    public static final String OBD_ID = "OBDID";
    public static final String CREATED_DATE = "CreatedDate";
    public static final String RESULT = "result";
    public static final String MSG_LOCAL = "MsgLocal";
    public static final String CATEGORY = "category";
    public static final String DATA = "data";
    public static final String C_ID = "cId";
    /**
     * Differs from LOCATION_ID ("LocationID") only in case, so the two keys do not match each
     * other.
     */
    public static final String LOCATION_Id = "LocationId";
    public static final String LOCATION_PATH = "LocationPath";
    public static final String SOUND_FILENAME = "soundfilename";
    public static final String PARENT_CATEGORY_ID = "parentcategoryid";
    public static final String PARENT_CAT_NAME = "ParentCatName";
    public static final String REFRESH_ALARM = "refreshAlarm";
    public static final String cat_id = "catid";
    public static final String ID = "id";

}
