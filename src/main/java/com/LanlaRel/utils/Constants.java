/*
 * Shared constants: module names, analytics keys and screen tags are plain strings, so callers
 * must compare them with equals, and the two int values at the end are kept apart from them.
 */
package com.LanlaRel.utils;

public class Constants {

    /**
     * Same value as MODULE_HELP, so a check against either name matches the other.
     */
    public static final String HELP_MODULE = "help";

    /**
     * MODULE_BUYSELL is "Market" while MODULE_BUSINESS_FACILITY below is "Buy & Sell"; they are
     * different strings and are not interchangeable.
     */
    public static final String MODULE_BUYSELL = "Market";
    public static final String MODULE_HELP = "help";
    public static final String MODULE_MANDI_PRICE = "Mandi Price";
    public static final String MODULE_NEW_ADVISORIES = "New Advisories";
    public static final String MODULE_NEWS = "News";
    public static final String MODULE_VIDEOS = "Videos";
    public static final String MODULE_AGRI_TECHNOLOGY = "Agri Technology";
    public static final String MODULE_WEATHER = "Weather";
    public static final String MODULE_AGRI_LIB = "Agri Library";
    public static final String MODULE_INSURANCE = "Insurance";
    public static final String MODULE_LOAN = "Loan";
    public static final String MODULE_ASK_THE_EXPERT = "Ask The Expert";
    /**
     * MODULE_JOBS equals TRACK_JOBS and MODULE_VIDEOS equals TRACK_GET_VIDEOS, so a module name
     * cannot be told from the matching tracking tag by value alone.
     */
    public static final String MODULE_JOBS = "Jobs";

    // Analytics constants
    // Common
    public static final String TYPE = "Type";
    /**
     * The GOLD_ keys carry no GOLD prefix in their values, for example GOLD_STATE_ID is "StateId",
     * so code must use the constant rather than build a key from its name.
     */
    public static final String GOLD_ID = "GoldId";
    public static final String GOLD_STATE_ID = "StateId";
    public static final String GOLD_DISTRICT_ID = "DistrictId";
    public static final String GOLD_CONTACT_NO = "ContactNo";
    public static final String GOLD_PRODUCT_TYPE = "ProductType";
    public static final String GOLD_REMARKS = "Remarks";
    public static final String GOLD_NAME = "Name";

    /**
     * NEWS_JOBS joins two labels in one string; it equals neither MODULE_NEWS nor MODULE_JOBS, so
     * matching either one will not catch it.
     */
    public static final String NEWS_JOBS = "News and Jobs";
    public static final String MODULE_SETTINGS = "Settings";
    public static final String MODULE_CHAT = "Chat";

    //Content type value for analytcs
    public static final String TRACK_CONTENT_OBD_DETAIL_TYPEID = "1";
    /**
     * Type ids are strings such as "1" and "10"; compared as text, "10" sorts before "2", so parse
     * them before any numeric ordering.
     */
    public static final String TRACK_CONTENT_IBD_TYPEID = "2";
    public static final String TRACK_CONTENT_NEWS_TYPEID = "3";
    public static final String TRACK_CONTENT_MANDI_TYPEID = "6";
    public static final String TRACK_CONTENT_BUYSELL_TYPEID = "7";
    public static final String TRACK_CONTENT_AGRI_TYPEID = "8";
    public static final String TRACK_CONTENT_OBD_TYPEID = "9";
    public static final String TRACK_CONTENT_PROFILE_TYPEID = "10";

    // screen tags
    public static final String TRACK_IBD_DETAIL = "IBD Detail Page";
    public static final String TRACK_MANDI_DETAIL = "Mandi Detail Page";
    /**
     * Values carry spaces and an ampersand, as in "Buy & Sell", so they must be escaped wherever
     * such characters are not allowed.
     */
    public static final String MODULE_HOME_SCREEN = "HomeScreen";
    public static final String MODULE_PROFILE = "Profile";
    public static final String MODULE_FINANCIAL_SERVICES = "Financial Services";
    public static final String MODULE_BUSINESS_FACILITY = "Buy & Sell";

    /**
     * Tags starting with CRM/ read like request paths while the rest are spaced labels; both kinds
     * are matched as whole strings.
     */
    public static final String TRACK_GET_PERSONAL_DETAIL_PAGE = "CRM/GetPersonalDetail";
    public static final String TRACK_ADD_PERSONAL_DETAIl = "CRM/AddPersonalDetail";
    public static final String TRACK_SET_MANDI_PREFERENCE = "Set Mandi Preference";
    public static final String TRACK_SET_IBD_PREFERENCE = "Set IBD Preference";
    public static final String TRACK_SET_OBD_ADVIS_PREFERENCE = "Set IKSL Advisory Preference";
    public static final String TRACK_WEATHER_PREFERENCE = "Set Weather Preference";
    public static final String TRACK_KISSAN_HELPLINE_NO = "Kissan Helpline No";
    public static final String TRACK_KISSAN_CALL_CENTER_NO = "Kissan Call Center No";
    public static final String TRACK_EDIT_LAND_PAGE = "CRM/EditLandDetail";
    public static final String TRACK_EDIT_FAMILY_PAGE = "CRM/EditFamilyDetail";
    public static final String TRACK_GET_FAMILY_PAGE = "CRM/GetFamilyDetail";
    public static final String TRACK_ADD_FAMILY_PAGE = "CRM//AddFamilyMember";
    public static final String TRACK_GET_CROP_PAGE = "CRM/GetCropDetail";
    public static final String TRACK_ADD_CROP_PAGE = "CRM//AddCropDetail";
    public static final String TRACK_EDIT_CROP_PAGE = "CRM/EditCropDetail";
    public static final String TRACK_GET_LAND_PAGE = "CRM/GetLandDetail";
    public static final String TRACK_ADD_LAND_PAGE = "CRM//AddLandDetail";
    public static final String TRACK_ADD_ANIMAL_PAGE = "CRM/AddAnimalDetail";
    public static final String TRACK_GET_ANIMAL_PAGE = "CRM/GetAnimalDetail";
    public static final String TRACK_EDIT_ANIMAL_PAGE = "CRM/EditAnimalDetail";
    /**
     * Buyer and seller tags come in pairs such as Search Buyer and Search Seller; each value
     * differs from its partner, so swapping them files the event under the other side.
     */
    public static final String TRACK_SEARCH_BUYER = "Search Buyer";
    public static final String TRACK_SEARCH_SELLER = "Search Seller";
    public static final String TRACK_ADD_SELLER = "Add Seller";
    public static final String TRACK_ADD_BUYER = "Add Buyer";
    public static final String TRACK_USER_BUYER_POST = "User Buyer Post";
    public static final String TRACK_DELETE_BUYER_POST = "Delete Buyer Post";
    public static final String TRACK_WEATHER_SEARCH = "Search Weather Preference";
    public static final String TRACK_VOICE_MAIL = "Voice Mail";
    public static final String TRACK_SELLER_POST = "Seller Post";
    public static final String TRACK_VIEW_NOTIFICATIONS = "View Notifications";
    public static final String TRACK_WEATHER_DATA = "Weather Data";
    public static final String TRACK_IKSL_ADVISORY_DATA = "IKSL Advisory Data";
    public static final String TRACK_IKSL_NEWS = "IKSL News";
    public static final String TRACK_MANDI_DATA = "Mandi Data";
    public static final String TRACK_AGRI_DATA = "IKSL Gyan Bhandar Data";
    public static final String TRACK_JOBS  = "Jobs";
    public static final String TRACK_ASK_EXPERT  = "Ask an Expert";
    public static final String TRACK_GET_VIDEOS = "Videos";
    public static final String TRACK_ALL_QUERY_REPLY = "All Query Reply";
    public static final String TRACK_SEARCH_OBD_PREFERENCE  = "Search IKSL Advisory";
    public static final String TRACK_SEARCH_MANDI_PREFERENCE  = "Search Mandi Preference";
    public static final String TRACK_SEARCH_IBD_PREFERENCE  = "Search IBD Preference";
    public static final String TRACK_JOB_DETAILS  = "Job Details";
    public static final String TRACK_LOAN_REQUEST  = "Loan Request";
    public static final String TRACK_BUYER_VIEW  = "Market/Buyer View";
    public static final String TRACK_SELLER_VIEW  = "Market/Seller View";
    public static final String TRACK_CHAT_GROUP_PAGE = "Chat Group Page";
    public static final String TRACK_CHAT_ROOM_PAGE = "Chat Room Page";
    public static final String TRACK_START_CHAT_PAGE = "Start Chat Page";
    /**
     * The four fragment tags are distinct strings, so a lookup by one tag never returns a fragment
     * added under another.
     */
    public static final String BUYER_SELLER_FRAG = "BuyerSellerFrag";
    public static final String BUYER_BUSIN_FRAG = "BuyerBusinFrag";
    public static final String SEARCH_SELLER_FRAG = "SearchSellerFrag";
    public static final String SEARCH_BUYER_FRAG = "SearchBuyerFrag";

    /**
     * The two values differ, so a handler comparing an incoming code against both can tell camera
     * from gallery.
     */
    public static final int ImageViewOne_From_Camera = 11;
    public static final int ImageViewOne_From_Gallery = 12;
}
