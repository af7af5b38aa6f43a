/*
 * Keeps the server root, an API path segment and endpoint names as string constants. Several come
 * in pairs for calls with and without a user token.
 */
package com.LanlaRel.core;

public class EndPoints {
    /**
     * Ends in "/", as NAMESPACE does, so root + namespace + endpoint joins into a full path
     * without extra separators.
     */
    public static final String BASE_URL = "https://www.farmservice.example/";
    public static final String NAMESPACE = "MobileApi/";
    public static final String GET_STATES = "Getlocationsstateformobilewithouttoken";
    /**
     * Token variant; the next constant is the same lookup for callers without a token.
     */
    public static final String GET_DISTRICT_FOR_STATE_WITH_TOKEN = "Getlocationsdistrictformobile";
    public static final String GET_DISTRICT_FOR_STATE_WITHOUT_TOKEN = "Getlocationsdistrictformobilewithouttoken";
    public static final String GET_ALL_LANGUAGE = "GetAllLanguagesWithoutToken";
    public static final String GET_BY_LANGUAGE = "getbylanguage";
    public static final String POST_ASK_EXPERT_QUERY = "SaveUserQueryDataMobile";
    /**
     * These two already carry a query string, so any further parameter appended to them must start
     * with "&".
     */
    public static final String GET_ADVISORY_CATEGORY = "SelectCategoryNEW?moduletype=OBD";
    public static final String GET_AGRI_CATEGORY = "SelectCategoryNEW?moduletype=IBD";
    public static final String POST_NOTIFICATION_READ_STATUS = "UpdateNotificationStatus";
    public static final String SEARCH_AGRI_LIB = "GetSearchIBDData";
    public static final String SEARCH_ADVISORY = "BindSeletedCategoryOBDData";
    public static final String GET_ADVISORY_DATA_BY_PREF = "GetUserPreferenceOBDData_New";
    public static final String SAVE_AGRI_LIB_PREF = "SaveUserIBDPreference";
    public static final String GET_SAVE_ADVISORY_PREF = "GetUserSavedOBDPreference";
    public static final String GET_AGRI_SAVE_PREF = "GetUserSavedIBDPreference";
    public static final String SAVE_AUDIO = "SaveAudio";
    public static final String AGRI_LIB_DETAILS = "GetUserPreferenceIBDData_New";
    public static final String GET_NOTIFICATION = "GetNotification";
    public static final String COMMON_SEARCH = "CommonSearch";
    public static final String SAVE_ADVISORY_PREF = "SaveUserOBDPreference";
    public static final String DEL_SAVE_AGRI_PREF = "DeleteUserSavedIBDPreference";
    public static final String DEL_SAVE_ADVI_PREF = "DeleteUserSavedOBDPreference";
    public static final String GET_LOAN_TYPE = "GetLoanType";
    /**
     * Has the same value as GET_LOAN_TYPE, so both names reach the same endpoint.
     */
    public static final String GET_VEHICLE_BRAND = "GetLoanType";
    public static final String POST_LOAN_DETAILS = "InsertLoanDetails";
    public static final String GET_LOAN_DETAIL ="GetLoanDetailOfUsers";




}
