/*
 * Keeps the app's local SQLite store, named lanlaRel, behind one shared SQLiteOpenHelper that
 * callers get through getInstance. Most features have a table holding a single row of serialized
 * text. Each addOrUpdate method first updates and inserts only when no row changed, so repeated
 * saves rewrite that row instead of adding rows, and the matching getFrom method reads it back
 * into a data object. Chat, image and business rows are instead matched on a group, image or
 * business id, and the two category tables are filled from a JSON payload and searched by prefix
 * through a cursor-backed LazyList. Every write runs in its own transaction, and any change of
 * version drops and recreates all tables.
 */
package com.LanlaRel.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.LanlaRel.advisory.model.CEREALSAdvi;
import com.LanlaRel.agrilibrary.model.AgriLibUserSharedData;
import com.LanlaRel.agrilibrary.model.CEREALSAgri;
import com.LanlaRel.core.LazyList;
import com.LanlaRel.managers.dbobjects.AnimalDetailsData;
import com.LanlaRel.managers.dbobjects.AskExpertData;
import com.LanlaRel.managers.dbobjects.BusinessFacilityData;
import com.LanlaRel.managers.dbobjects.ChatData;
import com.LanlaRel.managers.dbobjects.CommodityData;
import com.LanlaRel.managers.dbobjects.CropDetailsData;
import com.LanlaRel.managers.dbobjects.FamilyDetailsData;
import com.LanlaRel.managers.dbobjects.GoldDetailsData;
import com.LanlaRel.managers.dbobjects.HelpData;
import com.LanlaRel.managers.dbobjects.ImagesData;
import com.LanlaRel.managers.dbobjects.JobsData;
import com.LanlaRel.managers.dbobjects.LandDetailsData;
import com.LanlaRel.managers.dbobjects.LoanDetailsData;
import com.LanlaRel.managers.dbobjects.MarketData;
import com.LanlaRel.managers.dbobjects.MasterData;
import com.LanlaRel.managers.dbobjects.MyProfileDbData;
import com.LanlaRel.managers.dbobjects.NewsData;
import com.LanlaRel.managers.dbobjects.PersonalDetailsData;
import com.LanlaRel.managers.dbobjects.VideosData;
import com.LanlaRel.managers.dbobjects.WeatherData;
import com.LanlaRel.utils.UtilsMethods;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Database Helper class

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Log tag passed to every Log.d call in this class; it is public, so code outside the class
     * can log under the same tag.
     */
    public static final String TAG = "DatabaseHelper";

    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "lanlaRel";

    // Table Names
    private static final String MASTER_TABLE = "master_table";
    /**
     * These strings are the on-disk table names. onCreate runs only when the database file is
     * first created, so a renamed string on an existing install points at a table that is not
     * there until DATABASE_VERSION changes and onUpgrade rebuilds everything. Image rows are
     * looked up by image_id and removed in bulk by module_name, so unlike most tables here this
     * one holds many rows.
     */
    private static final String IMAGES_DATA_TABLE = "images_data_table";
    /**
     * Help content lives in one row; addOrUpdateHelpTable rewrites it and deleteHelpData clears
     * it.
     */
    private static final String HELP_TABLE = "help_table";
    /**
     * Holds one row per chat group, matched on group_id by the chat upsert and lookup methods,
     * while getFromChatTable returns every row.
     */
    private static final String CHAT_TABLE = "chat_table";
    /**
     * A single row shared by two writers: addOrUpdateWeatherTable fills the preferences column and
     * addOrUpdateWeatherTableForLocPref fills the locations column of that same row.
     */
    private static final String WEATHER_TABLE = "weather_table";
    /**
     * Like the weather table, one row whose two columns are written by two separate methods,
     * addOrUpdateMarketRateTable and addOrUpdateMarketRateTableForLocPref.
     */
    private static final String MARKET_RATE_TABLE = "market_rate_table";
    /**
     * Single-row table for the commodity image name and data strings.
     */
    private static final String COMMODITY_TABLE = "commodity_table";
    /**
     * Single-row table; addOrUpdateAskExpertTable rewrites it and deletExpertSolData empties it.
     */
    private static final String ASK_EXPERT_TABLE = "ask_expert_table";
    /**
     * Single-row table read back by name-based column lookups in getFromAgriLibUserSharedData.
     */
    private static final String AGRI_LIB_USER_SHARED_TABLE = "agri_lib_user_shared_table";
    /**
     * One row per business id (bid); buyer and seller entries share this table and are told apart
     * only by the business_type column.
     */
    private static final String BUSINESS_FACILITY_TABLE = "business_facility_table";
    /**
     * News, jobs and videos each keep one row with a data column and an images or thumbnails
     * column.
     */
    private static final String NEWS_TABLE = "news_table";
    private static final String JOBS_TABLE = "jobs_table";
    private static final String VIDEOS_TABLE = "videos_table";
    /**
     * The profile-related tables from here down to gold each hold one row that its addOrUpdate
     * method rewrites in place.
     */
    private static final String MY_PROFILE_TABLE = "my_profile_table";
    private static final String PERSONAL_DETAILS_TABLE = "personal_details_table";
    private static final String ANIMAL_DETAILS_TABLE = "animal_details_table";
    private static final String CROP_DETAILS_TABLE = "crop_details_table";
    private static final String LAND_DETAILS_TABLE = "land_details_table";
    private static final String FAMILY_DETAILS_TABLE = "family_details_table";
    /**
     * The loan table has only a data column besides id and created_at; getFromLoanTable reads it.
     */
    private static final String LOAN_DETAILS_TABLE = "loan_details_table";
    /**
     * The stored table name is gold_table even though the constant says details; queries go
     * through the constant, so only the string matters on disk.
     */
    private static final String GOLD_DETAILS_TABLE = "gold_table";
    /**
     * Language rows use an AUTOINCREMENT _id, so SQLite never reuses an id even after rows are
     * deleted.
     */
    private static final String LANG_TABLE = "lang_table";
    /**
     * Translation rows are unique on trans_key, which CREATE_TRANS_TABLE declares UNIQUE NOT NULL.
     */
    private static final String TRANS_TABLE = "trans_table";
    /**
     * Public, unlike most names here; the key column of this table is UNIQUE NOT NULL, so each key
     * can appear in at most one row.
     */
    public static final String STATE_TABLE = "state_table";
    /**
     * Same layout as the state table: _id, data and a UNIQUE NOT NULL key.
     */
    public static final String DISTRICT_TABLE = "district_table";
    /**
     * Advisory rows follow the same data plus unique key layout as the state and district tables.
     */
    public static final String NEW_ADVISORY_TABLE = "new_advisory_table";
    /**
     * Advisory preferences use the same data plus unique key layout.
     */
    public static final String NEW_ADVISORY_PREF_TABLE = "new_advisory_pref_table";
    /**
     * Rows carry data, an isSync integer, a timestamp and a groupId, with an AUTOINCREMENT _id.
     */
    public static final String CHAT_SYNC_TABLE = "chat_sync_table";
    /**
     * Filled by insertIntoAdvisoryCategory and searched by searchAdvisoryCategory; its catid
     * column is UNIQUE, which is what the replace-on-conflict insert relies on.
     */
    public static final String ADVISORY_CAT_TABLE = "advisory_category_table";
    /**
     * Filled by insertIntoAgriLibCategory and searched by searchAgriLibCategory, with the same
     * column layout as the advisory category table.
     */
    public static final String AGRI_LIB_CAT_TABLE = "agri_lib_category_table";
    private static final String AGRI_LIBRARY_IMAGES = "agri_library_images";
    private static final String AGRI_LIBRARY_DETAILS = "agri_library_details";
    private static final String AGRI_USER_SHARED_PREF = "agri_library_user_shared_data";

    // Column Names -------------------------------------------------------------------------------
    // Common Column Names
    private static final String KEY_CREATED_AT = "created_at";
    /**
     * Declared INTEGER PRIMARY KEY, which in SQLite makes it an alias for the rowid, so inserts
     * that leave it out get the next integer automatically. It is column 0 of every SELECT * on
     * these tables, and the readers below index columns by that position.
     */
    private static final String KEY_ID = "id";

    // Master Data
    private static final String GET_BY_LANGUAGE = "get_by_language";
    /**
     * Master table columns come back from SELECT * in the order id, get_by_language,
     * general_notifications, created_at, indexes 0 to 3, which getFromMasterTable uses.
     */
    private static final String GENERAL_NOTIFICATIONS = "general_notifications";

    //Images Data Columns
    private static final String IMAGE_ID = "image_id";
    /**
     * Declared TEXT in the create statement, yet written as a byte array; SQLite keeps the blob
     * storage class of the bound value, which is why getFromImagesTable reads it back with
     * getBlob.
     */
    private static final String IMAGE_BITMAP = "image_bitmap";
    /**
     * Tags each image with its module so deleteImages can remove all images of one module with a
     * single statement.
     */
    private static final String MODULE_NAME = "module_name";

    // Help Data
    private static final String HELP_DATA = "help_data";
    /**
     * Help columns in SELECT * order are id, help_data, help_images, current_lang, created_at.
     */
    private static final String HELP_IMAGES = "help_images";
    private static final String CURRENT_LANG = "current_lang";

    //Chat data
    private static final String GROUP_ID = "group_id";
    /**
     * group_id is declared INTEGER, so SQLite stores a numeric group id string as an integer and
     * applies numeric affinity to the bound text in GROUP_ID=? comparisons, letting string ids
     * still match the stored rows.
     */
    private static final String GROUP_NAME = "group_name";
    /**
     * Chat columns in SELECT * order are id, group_id, group_name, chat_history, created_at,
     * indexes 0 to 4.
     */
    private static final String CHAT_HISTORY = "chat_history";

    //Weather Data
    private static final String WEATHER_PREFERENCES_DATA = "weather_preferences_data";
    /**
     * Written on its own by addOrUpdateWeatherTableForLocPref; weather columns come back as id,
     * preferences data, locations, created_at.
     */
    private static final String PREFERENCES_WEATHER_LOCATIONS = "preferences_weather_locations";

    //Market_rate Data
    private static final String MARKET_PREFERENCES_DATA = "market_preferences_data";
    /**
     * Written on its own by addOrUpdateMarketRateTableForLocPref, next to market_preferences_data
     * in the same row.
     */
    private static final String PREFERENCES_MARKET_LOCATIONS = "preferences_market_locations";

    //Commodity Images Data
    private static final String COMMODITY_IMAGES_NAME = "commodity_images_name";
    /**
     * The commodity table lists the name column before the data column, so SELECT * returns name
     * at index 1 and data at index 2.
     */
    private static final String COMMODITY_IMAGES_DATA = "commodity_images_data";

    //Ask The Expert Data
    private static final String EXPERT_CHECK_SOLUTION = "expert_check_solution";

    //Agri Lib Shared Store
    private static final String AGRI_LIB_USER_SHARED_DATA = "agri_library_user_shared_data";

    //Business Facility Data
    private static final String BUS_ID = "bid";
    /**
     * getFromBusinessFacilityTable filters on this column, so it is what separates buyer rows from
     * seller rows when reading.
     */
    private static final String BUSINESS_TYPE = "business_type";
    /**
     * Business columns in SELECT * order are id, bid, business_type, buy_seller_info,
     * buyer_seller_images, created_at, indexes 0 to 5.
     */
    private static final String BUY_SELLER_INFO = "buy_seller_info";
    /**
     * The stored column name is buyer_seller_images although the constant is BUY_SELLER_IMAGES;
     * SQL always goes through the constant.
     */
    private static final String BUY_SELLER_IMAGES = "buyer_seller_images";

    //News Data
    private static final String NEWS_DATA = "news_data";
    /**
     * News columns come back as id, news_data, news_images, created_at.
     */
    private static final String NEWS_IMAGES = "news_images";

    //Jobs Data
    private static final String JOBS_DATA = "jobs_data";
    /**
     * Jobs columns come back as id, jobs_data, jobs_images, created_at, which getFromJobsTable
     * reads at indexes 1 to 3.
     */
    private static final String JOBS_IMAGES = "jobs_images";

    //Videos Data
    private static final String VIDEOS_DATA = "videos_data";
    /**
     * The stored column is videos_thumbnails, plural, while the constant is singular.
     */
    private static final String VIDEOS_THUMBNAIL = "videos_thumbnails";

    //myProfileData
    private static final String MY_PROFILE_DATA = "my_profile_data";
    /**
     * The profile images column exists in the table, but addOrUpdateMyprofileTable writes only the
     * data column.
     */
    private static final String MY_PROFILE_IMAGES = "my_profile_images";

    //Personal Data
    private static final String PERSONAL_DATA = "personal_data";
    /**
     * Personal rows keep a data column and an images column, both written by
     * addOrUpdatePersonalDetailsTable.
     */
    private static final String PERSONAL_IMAGES = "personal_images";

    //Animal Details Data
    private static final String ANIMAL_DATA = "animal_data";
    /**
     * Animal rows have an images column, but addOrUpdateAnimalDetailsTable writes only
     * animal_data.
     */
    private static final String ANIMAL_IMAGES = "animal_images";

    //Crop Details Data
    private static final String CROP_DATA = "crop_data";
    /**
     * Crop data and images are both written on every crop upsert.
     */
    private static final String CROP_IMAGES = "crop_images";

    //Land Details Data
    private static final String LAND_DATA = "land_data";
    /**
     * Land data and images are both written on every land upsert.
     */
    private static final String LAND_IMAGES = "land_images";

    //Family Data
    private static final String FAMILY_DATA = "family_data";
    /**
     * Family data and images are both written on every family upsert.
     */
    private static final String FAMILY_IMAGES = "family_images";

    //Loan Data
    private static final String LOAN_DATA = "loan_data";

    //Gold Data
    private static final String GOLD_DATA = "gold_data";

    //Advisory Category Data
    public static final String ADVI_CAT_CATID = "catid";
    /**
     * Public column names matching CREATE_TABLE_ADVISORY_CAT exactly; the LazyList in
     * searchAdvisoryCategory reads columns by these names. This column is filled from the JSON key
     * parentcategoryid.
     */
    public static final String ADVI_CAT_PARENTCATID = "parentcatid";
    /**
     * Holds the category text as received; the search results are ordered by this column, not by
     * the translated one.
     */
    public static final String ADVI_CAT_CATEGORY = "category";
    /**
     * The translated category text; searchAdvisoryCategory matches its prefix against this column.
     */
    public static final String ADVI_CAT_CATEGORYINLOCALE = "categoryInLocale";
    /**
     * Case matters for these names only when reading by getColumnIndex, so they must match the
     * CREATE statement's spelling.
     */
    public static final String ADVI_CAT_PARENTCATNAME = "ParentCatName";
    /**
     * Filled with the translation of ParentCatName at insert time.
     */
    public static final String ADVI_CAT_PARENTCATNAMEINLOCALE = "ParentCatNameInLocale";
    /**
     * Image string copied straight from the JSON key Image.
     */
    public static final String ADVI_CAT_IMAGE = "Image";

    //Agri Library Category Data
    private static final String AGRI_LIB_CATID = "catid";
    /**
     * Same strings as the ADVI_CAT names because both category tables share one column layout;
     * here parentcatid is filled from the JSON key parentcatid, not parentcategoryid.
     */
    private static final String AGRI_LIB_PARENTCATID = "parentcatid";
    /**
     * Raw category text used as the sort key in searchAgriLibCategory.
     */
    private static final String AGRI_LIB_CATEGORY = "category";
    /**
     * Translated category text that searchAgriLibCategory matches against.
     */
    private static final String AGRI_LIB_CATEGORYINLOCALE = "categoryInLocale";
    /**
     * Parent category name as received from the JSON payload.
     */
    private static final String AGRI_LIB_PARENTCATNAME = "ParentCatName";
    /**
     * Translated parent category name, computed during insertIntoAgriLibCategory.
     */
    private static final String AGRI_LIB_PARENTCATNAMEINLOCALE = "ParentCatNameInLocale";
    /**
     * Image string copied from the JSON key Image.
     */
    private static final String AGRI_LIB_IMAGE = "Image";


    // Table Create Statements
    // Language Table
    private static final String CREATE_TABLE_LANG = "CREATE TABLE " + LANG_TABLE
            + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, lang_data TEXT)";

    // Chat Sync Table
    private static final String CREATE_TABLE_CHAT_SYNC = "CREATE TABLE " + CHAT_SYNC_TABLE
            + " (_id  INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT,isSync INTEGER,timestamp TEXT,groupId TEXT);";

    // District Table
    private static final String CREATE_DISTRICT_TABLE = "CREATE TABLE " + DISTRICT_TABLE
            + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT,key TEXT UNIQUE NOT NULL)";

    // State Table
    private static final String CREATE_STATE_TABLE = "CREATE TABLE " + STATE_TABLE
            + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT,key TEXT UNIQUE NOT NULL)";

    // Translation Table
    private static final String CREATE_TRANS_TABLE = "CREATE TABLE " + TRANS_TABLE
            + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,trans_data TEXT,trans_key TEXT UNIQUE NOT NULL)";

    // Advisory Table
    private static final String CREATE_TABLE_ADVISORY = "CREATE TABLE " + NEW_ADVISORY_TABLE
            + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT,key TEXT UNIQUE NOT NULL)";

    // Advisory Preferences Table
    private static final String CREATE_TABLE_ADVISORY_PREF = "CREATE TABLE " + NEW_ADVISORY_PREF_TABLE
            + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT,key TEXT UNIQUE NOT NULL)";

    // Advisory Category Table
    private static final String CREATE_TABLE_ADVISORY_CAT = "CREATE TABLE " + ADVISORY_CAT_TABLE
            + " (catid INT UNIQUE NOT NULL, parentcatid INT, category TEXT, categoryInLocale TEXT, ParentCatName TEXT, ParentCatNameInLocale TEXT, Image TEXT);";

    // Agri Library Category Table
    private static final String CREATE_TABLE_AGRI_CAT = "CREATE TABLE " + AGRI_LIB_CAT_TABLE
            + " (catid INT UNIQUE NOT NULL, parentcatid INT, category TEXT, categoryInLocale TEXT,ParentCatName TEXT, ParentCatNameInLocale TEXT,Image TEXT);";

    // Master Table
    private static final String CREATE_TABLE_MASTER = "CREATE TABLE " + MASTER_TABLE
            + "(" + KEY_ID + " INTEGER PRIMARY KEY" + "," + GET_BY_LANGUAGE + " TEXT"
            + "," + GENERAL_NOTIFICATIONS + " TEXT,"
            + KEY_CREATED_AT + " DATETIME" + ")";

    //Creating  Table For Images
    private static final String CREATE_TABLE_IMAGES = "CREATE TABLE " + IMAGES_DATA_TABLE
            + "(" + KEY_ID + " INTEGER PRIMARY KEY," + IMAGE_ID + " TEXT," + IMAGE_BITMAP + " TEXT,"
            + MODULE_NAME + " TEXT," + KEY_CREATED_AT + " DATETIME" + ")";

    //Help Table All help images and data
    private static final String CREATE_TABLE_HELP = "CREATE TABLE " + HELP_TABLE
            + "(" + KEY_ID + " INTEGER PRIMARY KEY," + HELP_DATA + " TEXT,"
            + HELP_IMAGES + " TEXT," + CURRENT_LANG + " TEXT,"
            + KEY_CREATED_AT + " DATETIME" + ")";

    //Chat history
    private static final String CREATE_TABLE_CHAT = "CREATE TABLE " + CHAT_TABLE
            + "(" + KEY_ID + " INTEGER PRIMARY KEY," + GROUP_ID + " INTEGER," + GROUP_NAME + " TEXT,"
            + CHAT_HISTORY + " TEXT," + KEY_CREATED_AT + " DATETIME" + ")";

    //Weather Column
    private static final String CREATE_TABLE_WEATHER = "CREATE TABLE " + WEATHER_TABLE
            + "(" + KEY_ID + " INTEGER PRIMARY KEY," + WEATHER_PREFERENCES_DATA + " TEXT,"
            + PREFERENCES_WEATHER_LOCATIONS + " TEXT," + KEY_CREATED_AT + " DATETIME" + ")";

    //Market_rate Column
    private static final String CREATE_TABLE_MARKET = "CREATE TABLE " + MARKET_RATE_TABLE
            + "(" + KEY_ID + " INTEGER PRIMARY KEY," + MARKET_PREFERENCES_DATA + " TEXT,"
            + PREFERENCES_MARKET_LOCATIONS + " TEXT," + KEY_CREATED_AT + " DATETIME" + ")";

    //Commodity Column
    private static final String CREATE_TABLE_COMMODITY = "CREATE TABLE " + COMMODITY_TABLE
            + "(" + KEY_ID + " INTEGER PRIMARY KEY," + COMMODITY_IMAGES_NAME + " TEXT,"
            + COMMODITY_IMAGES_DATA + " TEXT," + KEY_CREATED_AT + " DATETIME" + ")";

    //Ask The Expert Column
    private static final String CREATE_TABLE_ASK_EXPERT = "CREATE TABLE " + ASK_EXPERT_TABLE
            + "(" + KEY_ID + " INTEGER PRIMARY KEY," + EXPERT_CHECK_SOLUTION + " TEXT,"
            + KEY_CREATED_AT + " DATETIME" + ")";

    //Agri library Shared Store
    private static final String CREATE_TABLE_AGRI = "CREATE TABLE " + AGRI_LIB_USER_SHARED_TABLE
            + "(" + KEY_ID + " INTEGER PRIMARY KEY, " + AGRI_LIB_USER_SHARED_DATA + " TEXT,"
            + KEY_CREATED_AT + " DATETIME" + ")";

    //Business Facility Table
    private static final String CREATE_TABLE_BUSINESS_FACILITY = "CREATE TABLE " + BUSINESS_FACILITY_TABLE
            + "(" + KEY_ID + " INTEGER PRIMARY KEY ," + BUS_ID + " INTEGER,"
            + BUSINESS_TYPE + " TEXT,"
            + BUY_SELLER_INFO + " TEXT," + BUY_SELLER_IMAGES + " TEXT,"
            + KEY_CREATED_AT + " DATETIME" + ")";

    //News Table
    private static final String CREATE_TABLE_NEWS = "CREATE TABLE " + NEWS_TABLE
            + "(" + KEY_ID + " INTEGER PRIMARY KEY," + NEWS_DATA + " TEXT,"
            + NEWS_IMAGES + " TEXT," + KEY_CREATED_AT + " DATETIME" + ")";

    //Jobs Table
    private static final String CREATE_TABLE_JOBS = "CREATE TABLE " + JOBS_TABLE
            + "(" + KEY_ID + " INTEGER PRIMARY KEY," + JOBS_DATA + " TEXT,"
            + JOBS_IMAGES + " TEXT," + KEY_CREATED_AT + " DATETIME" + ")";

    //Videos Table
    private static final String CREATE_TABLE_VIDEOS = "CREATE TABLE " + VIDEOS_TABLE
            + "(" + KEY_ID + " INTEGER PRIMARY KEY," + VIDEOS_DATA + " TEXT,"
            + VIDEOS_THUMBNAIL + " TEXT," + KEY_CREATED_AT + " DATETIME" + ")";

    //My Profile Table
    private static final String CREATE_TABLE_MYPROFILE = "CREATE TABLE " + MY_PROFILE_TABLE
            + "(" + KEY_ID + " INTEGER PRIMARY KEY," + MY_PROFILE_DATA + " TEXT,"
            + MY_PROFILE_IMAGES + " TEXT," + KEY_CREATED_AT + " DATETIME" + ")";

    //Personal Table
    private static final String CREATE_TABLE_PERSONAL = "CREATE TABLE " + PERSONAL_DETAILS_TABLE
            + "(" + KEY_ID + " INTEGER PRIMARY KEY," + PERSONAL_DATA + " TEXT,"
            + PERSONAL_IMAGES + " TEXT," + KEY_CREATED_AT + " DATETIME" + ")";

    //Animal Details Table
    private static final String CREATE_TABLE_ANIMAL = "CREATE TABLE " + ANIMAL_DETAILS_TABLE
            + "(" + KEY_ID + " INTEGER PRIMARY KEY," + ANIMAL_DATA + " TEXT,"
            + ANIMAL_IMAGES + " TEXT," + KEY_CREATED_AT + " DATETIME" + ")";

    //Crop Details Table
    private static final String CREATE_TABLE_CROP = "CREATE TABLE " + CROP_DETAILS_TABLE
            + "(" + KEY_ID + " INTEGER PRIMARY KEY," + CROP_DATA + " TEXT,"
            + CROP_IMAGES + " TEXT," + KEY_CREATED_AT + " DATETIME" + ")";

    //Land Details table
    private static final String CREATE_TABLE_LAND = "CREATE TABLE " + LAND_DETAILS_TABLE
            + "(" + KEY_ID + " INTEGER PRIMARY KEY," + LAND_DATA + " TEXT,"
            + LAND_IMAGES + " TEXT," + KEY_CREATED_AT + " DATETIME" + ")";

    //Family Details table
    private static final String CREATE_TABLE_FAMILY = "CREATE TABLE " + FAMILY_DETAILS_TABLE
            + "(" + KEY_ID + " INTEGER PRIMARY KEY," + FAMILY_DATA + " TEXT,"
            + FAMILY_IMAGES + " TEXT," + KEY_CREATED_AT + " DATETIME" + ")";

    //Loan Details Table
    private static final String CREATE_TABLE_LOAN = "CREATE TABLE " + LOAN_DETAILS_TABLE
            + "(" + KEY_ID + " INTEGER PRIMARY KEY," + LOAN_DATA + " TEXT,"
            + KEY_CREATED_AT + " DATETIME" + ")";

    //Gold Details Table
    private static final String CREATE_TABLE_GOLD = "CREATE TABLE " + GOLD_DETAILS_TABLE
            + "(" + KEY_ID + " INTEGER PRIMARY KEY," + GOLD_DATA + " TEXT,"
            + KEY_CREATED_AT + " DATETIME" + ")";

    /**
     * The one helper shared across the app; only getInstance assigns it, under the class lock that
     * the synchronized modifier takes.
     */
    private static DatabaseHelper sInstance;
    /**
     * Holds the application context that getInstance passes in, for the lifetime of the singleton.
     */
    private final Context mContext;

    /**
     * Private so every caller goes through getInstance. The null cursor factory means SQLite's
     * default cursors are used, and the database file is opened or created lazily on the first
     * getWritableDatabase or getReadableDatabase call, not here.
     */
    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Kept only as a field; nothing else in this class reads it.
        mContext = context;
    }

    /* This function ensures that only a SINGLE instance is ever allowed to be open */
    public static synchronized DatabaseHelper getInstance(Context context) {
        // Only the first call builds the helper; later calls return the same object and ignore the
        // context they pass.
        if (sInstance == null) {
            // Uses the application context, so the long-lived singleton does not keep a
            // shorter-lived context such as an Activity reachable.
            sInstance = new DatabaseHelper(context.getApplicationContext());
        }
        // Every caller shares this instance and therefore the same underlying database connection.
        return sInstance;
    }

    /**
     * Runs before onCreate or onUpgrade each time the database opens; here it only defers to the
     * default behaviour.
     */
    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
    }

    /**
     * Runs once, the first time the database file is created under this name.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // creating required tables
        db.execSQL(CREATE_TABLE_LANG);
        // No table here references another, so the order of these statements does not affect
        // whether creation succeeds.
        db.execSQL(CREATE_TABLE_CHAT_SYNC);
        db.execSQL(CREATE_DISTRICT_TABLE);
        db.execSQL(CREATE_STATE_TABLE);
        db.execSQL(CREATE_TRANS_TABLE);
        // The upsert and delete methods below assume each of these tables exists; a table missing
        // from this list makes its methods fail, and the failure is only logged.
        db.execSQL(CREATE_TABLE_MASTER);
        db.execSQL(CREATE_TABLE_IMAGES);
        db.execSQL(CREATE_TABLE_HELP);
        db.execSQL(CREATE_TABLE_CHAT);
        db.execSQL(CREATE_TABLE_WEATHER);
        db.execSQL(CREATE_TABLE_MARKET);
        db.execSQL(CREATE_TABLE_COMMODITY);
        db.execSQL(CREATE_TABLE_ASK_EXPERT);
        db.execSQL(CREATE_TABLE_AGRI);
        // Advisory and advisory preference tables are created here but have no reader or writer in
        // this class.
        db.execSQL(CREATE_TABLE_ADVISORY);
        db.execSQL(CREATE_TABLE_ADVISORY_PREF);
        db.execSQL(CREATE_TABLE_BUSINESS_FACILITY);
        db.execSQL(CREATE_TABLE_NEWS);
        db.execSQL(CREATE_TABLE_JOBS);
        db.execSQL(CREATE_TABLE_VIDEOS);
        db.execSQL(CREATE_TABLE_MYPROFILE);
        db.execSQL(CREATE_TABLE_PERSONAL);
        db.execSQL(CREATE_TABLE_ANIMAL);
        db.execSQL(CREATE_TABLE_CROP);
        db.execSQL(CREATE_TABLE_LAND);
        db.execSQL(CREATE_TABLE_FAMILY);
        db.execSQL(CREATE_TABLE_LOAN);
        db.execSQL(CREATE_TABLE_GOLD);
        // The two category tables have no id column of their own; catid is UNIQUE NOT NULL and
        // acts as their replace key.
        db.execSQL(CREATE_TABLE_ADVISORY_CAT);
        // Together with the advisory category table, this is the only table filled by a bulk JSON
        // insert.
        db.execSQL(CREATE_TABLE_AGRI_CAT);
    }

    /**
     * SQLiteOpenHelper calls this when the stored version differs from DATABASE_VERSION.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Any version change, up or down in number, takes this path, and all stored data is lost
        // because every table is dropped before being recreated.
        if (oldVersion != newVersion) {
            // on upgrade drop existing tables
            db.execSQL("DROP TABLE IF EXISTS " + IMAGES_DATA_TABLE);
            // IF EXISTS keeps a drop from failing when a table was never created under the old
            // schema. Every table made in onCreate must also be dropped here, or its CREATE TABLE
            // in onCreate would fail because the table is still there.
            db.execSQL("DROP TABLE IF EXISTS " + MASTER_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + HELP_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + CHAT_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + WEATHER_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + MARKET_RATE_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + COMMODITY_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + ASK_EXPERT_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + AGRI_LIB_USER_SHARED_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + NEW_ADVISORY_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + NEW_ADVISORY_PREF_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + BUSINESS_FACILITY_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + NEWS_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + JOBS_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + VIDEOS_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + MY_PROFILE_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + PERSONAL_DETAILS_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + ANIMAL_DETAILS_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + CROP_DETAILS_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + LAND_DETAILS_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + FAMILY_DETAILS_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + LOAN_DETAILS_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + GOLD_DETAILS_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + LANG_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + TRANS_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + STATE_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + DISTRICT_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + ADVISORY_CAT_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + AGRI_LIB_CAT_TABLE);
            // Last drop before the rebuild; after this the database holds none of the tables that
            // onCreate makes.
            db.execSQL("DROP TABLE IF EXISTS " + CHAT_SYNC_TABLE);
            // creating new tables
            onCreate(db);
        }
    }

    //Insert or update the images
    public boolean addOrUpdateImagesTable(ImagesData imagesData) {
        // Opens or creates the database; on first use this triggers onCreate.
        SQLiteDatabase db = this.getWritableDatabase();
        //inserting in Transaction
        db.beginTransaction();
        // Starts true and turns false only in the catch block, so the caller learns of a failure
        // only when an exception was thrown.
        boolean isUpdateInsertSuccess = true;
        try {
            ContentValues values = new ContentValues();
            // The image id doubles as the match key for the update below.
            values.put(IMAGE_ID, imagesData.imagesId);
            // A byte array is bound here, so SQLite stores a blob in the TEXT-declared column.
            values.put(IMAGE_BITMAP, imagesData.imageByteArray);
            values.put(MODULE_NAME, imagesData.moduleName);
            //updating Row
            int rows = db.update(IMAGES_DATA_TABLE, values, IMAGE_ID + "=?",
                                 new String[]{imagesData.imagesId});
            // update returns how many rows matched the image id. On the first save of id a1 it
            // returns 0 and the row is inserted; a second save of a1 returns 1 and rewrites that
            // row instead.
            if (rows <= 0) {
                //inserting row
                db.insertOrThrow(IMAGES_DATA_TABLE, null, values);
                // Both branches mark the transaction successful so that endTransaction commits
                // either the update or the insert.
                db.setTransactionSuccessful();
            } else {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            // The same message is logged for every table and any kind of exception, so the log
            // alone does not show which table failed.
            Log.d(TAG, "Error while trying to add or update user");
            isUpdateInsertSuccess = false;
        } finally {
            // In finally so the transaction always ends; without setTransactionSuccessful having
            // run, ending it rolls back.
            db.endTransaction();
        }
        return isUpdateInsertSuccess;
    }

    //Insert or update the master data
    public boolean addOrUpdateMasterTable(MasterData masterData) {
        // Same update-then-insert pattern as the images table, but for a table meant to hold one
        // row.
        SQLiteDatabase db = this.getWritableDatabase();
        //inserting in Transaction
        db.beginTransaction();
        boolean isUpdateInsertSuccess = true;
        try {
            ContentValues values = new ContentValues();
            // Both master columns are written on every save, so passing a null field clears the
            // stored value.
            values.put(GET_BY_LANGUAGE, masterData.getByLanguage);
            values.put(GENERAL_NOTIFICATIONS, masterData.generalNotifications);
            //updating Row
            int rows = db.update(MASTER_TABLE, values, null, null);
            // The update before this had no where clause and touched every row, so 0 here means
            // the table was empty; the insert then creates the single row that later saves
            // rewrite.
            if (rows <= 0) {
                //inserting row
                db.insertOrThrow(MASTER_TABLE, null, values);
                // Commits the insert branch; an exception from insertOrThrow skips this line.
                db.setTransactionSuccessful();
            } else {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to add or update user");
            isUpdateInsertSuccess = false;
        } finally {
            db.endTransaction();
        }
        // True on update or insert, false only after an exception.
        return isUpdateInsertSuccess;
    }

    //Insert or update the help data
    public boolean addOrUpdateHelpTable(HelpData helpData) {
        // Help data follows the single-row pattern: update every row, insert if none existed.
        SQLiteDatabase db = this.getWritableDatabase();
        //inserting in Transaction
        db.beginTransaction();
        boolean isUpdateInsertSuccess = true;
        try {
            ContentValues values = new ContentValues();
            values.put(HELP_DATA, helpData.helpData);
            values.put(HELP_IMAGES, helpData.helpImages);
            // The language is saved together with the help content in the same row.
            values.put(CURRENT_LANG, helpData.helpCurrentLang);
            //updating Row
            int rows = db.update(HELP_TABLE, values, null, null);
            // Zero rows updated means an empty table, so the first help save inserts.
            if (rows <= 0) {
                //inserting row
                db.insertOrThrow(HELP_TABLE, null, values);
                db.setTransactionSuccessful();
            } else {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to add or update user");
            isUpdateInsertSuccess = false;
        } finally {
            db.endTransaction();
        }
        return isUpdateInsertSuccess;
    }

    //Insert or update the chat data
    public boolean addOrUpdateChatTable(ChatData chatData) {
        // Chat rows are matched by group id, so each group gets its own row.
        SQLiteDatabase db = this.getWritableDatabase();
        //inserting in Transaction
        db.beginTransaction();
        boolean isUpdateInsertSuccess = true;
        try {
            ContentValues values = new ContentValues();
            // group_id is included in the values as well, so an update rewrites it with the same
            // id and an insert creates the row with it.
            values.put(GROUP_ID, chatData.groupId);
            values.put(GROUP_NAME, chatData.groupName);
            values.put(CHAT_HISTORY, chatData.chatHistory);
            //updating Row
            int rows = db.update(CHAT_TABLE, values, GROUP_ID + "=?",
                                 new String[]{chatData.groupId});
            // No row for this group yet, so a new one is added; other groups' rows are left
            // untouched.
            if (rows <= 0) {
                //inserting row
                db.insertOrThrow(CHAT_TABLE, null, values);
                // Commits the new group's row together with nothing else, since the transaction
                // covers only this save.
                db.setTransactionSuccessful();
            } else {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to add or update user");
            isUpdateInsertSuccess = false;
        } finally {
            db.endTransaction();
        }
        return isUpdateInsertSuccess;
    }

    //Insert or update the chat data - Update only Chat history
    public boolean addOrUpdateChatHistoryInChatTable(ChatData chatData) {
        // Unlike addOrUpdateChatTable, this path can keep the stored group name unchanged when the
        // group already exists.
        SQLiteDatabase db = this.getWritableDatabase();
        //inserting in Transaction
        db.beginTransaction();
        boolean isUpdateInsertSuccess = true;
        try {
            ContentValues values = new ContentValues();
            // Only chat_history is written. When a row for the group exists, its group_name is
            // left as stored; a new row gets the group id and name too.
            values.put(CHAT_HISTORY, chatData.chatHistory);
            //updating Row
            int rows = db.update(CHAT_TABLE, values, GROUP_ID + "=?",
                                 new String[]{chatData.groupId});
            // Zero rows means this group has no row yet; the id and name are added to the values
            // before inserting.
            if (rows <= 0) {
                //inserting row
                values.put(GROUP_ID, chatData.groupId);
                values.put(GROUP_NAME, chatData.groupName);
                db.insertOrThrow(CHAT_TABLE, null, values);
                db.setTransactionSuccessful();
            } else {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to add or update user");
            isUpdateInsertSuccess = false;
        } finally {
            db.endTransaction();
        }
        return isUpdateInsertSuccess;
    }

    //Insert or update the weather data
    public boolean addOrUpdateWeatherTable(WeatherData weatherData) {
        // Writes only the preferences column of the single weather row.
        SQLiteDatabase db = this.getWritableDatabase();
        //inserting in Transaction
        db.beginTransaction();
        boolean isUpdateInsertSuccess = true;
        try {
            ContentValues values = new ContentValues();
            // Only this column is in the values, so the update leaves the locations column as it
            // was.
            values.put(WEATHER_PREFERENCES_DATA, weatherData.weatherData);
            //updating Row
            int rows = db.update(WEATHER_TABLE, values, null, null);
            // If this is the first weather write, the inserted row has only the preferences column
            // set; the locations column stays null until addOrUpdateWeatherTableForLocPref runs,
            // which then updates this same row.
            if (rows <= 0) {
                //inserting row
                db.insertOrThrow(WEATHER_TABLE, null, values);
                db.setTransactionSuccessful();
            } else {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to add or update user");
            isUpdateInsertSuccess = false;
        } finally {
            db.endTransaction();
        }
        return isUpdateInsertSuccess;
    }

    //Insert or update the weather particular location data - Insert or update only particular locations
    public boolean addOrUpdateWeatherTableForLocPref(WeatherData weatherData) {
        // Writes only the locations column of the single weather row shared with
        // addOrUpdateWeatherTable.
        SQLiteDatabase db = this.getWritableDatabase();
        //inserting in Transaction
        db.beginTransaction();
        boolean isUpdateInsertSuccess = true;
        try {
            ContentValues values = new ContentValues();
            // The preferences column is not in the values, so it keeps its stored value on update.
            values.put(PREFERENCES_WEATHER_LOCATIONS, weatherData.weatherPrefLocations);
            //updating Row
            int rows = db.update(WEATHER_TABLE, values, null, null);
            // Whichever of the two weather writers runs first inserts the row; the other then
            // finds it and updates its own column.
            if (rows <= 0) {
                //inserting row
                db.insertOrThrow(WEATHER_TABLE, null, values);
                db.setTransactionSuccessful();
            } else {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to add or update user");
            isUpdateInsertSuccess = false;
        } finally {
            db.endTransaction();
        }
        return isUpdateInsertSuccess;
    }

    //Insert or update the market data
    public boolean addOrUpdateMarketRateTable(MarketData marketData) {
        // Writes only the market preferences column of the single market row.
        SQLiteDatabase db = this.getWritableDatabase();
        //inserting in Transaction
        db.beginTransaction();
        boolean isUpdateInsertSuccess = true;
        try {
            ContentValues values = new ContentValues();
            values.put(MARKET_PREFERENCES_DATA, marketData.marketData);
            //updating Row
            int rows = db.update(MARKET_RATE_TABLE, values, null, null);
            // An empty table gets a row with only this column; the locations writer fills the
            // other column later by updating this row.
            if (rows <= 0) {
                //inserting row
                db.insertOrThrow(MARKET_RATE_TABLE, null, values);
                db.setTransactionSuccessful();
            } else {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to add or update user");
            isUpdateInsertSuccess = false;
        } finally {
            db.endTransaction();
        }
        return isUpdateInsertSuccess;
    }

    //Insert or update the market data - Insert or update only particular locations
    public boolean addOrUpdateMarketRateTableForLocPref(MarketData marketData) {
        // Writes only the market locations column, sharing the one row with
        // addOrUpdateMarketRateTable.
        SQLiteDatabase db = this.getWritableDatabase();
        //inserting in Transaction
        db.beginTransaction();
        boolean isUpdateInsertSuccess = true;
        try {
            ContentValues values = new ContentValues();
            values.put(PREFERENCES_MARKET_LOCATIONS, marketData.marketPrefLocations);
            //updating Row
            int rows = db.update(MARKET_RATE_TABLE, values, null, null);
            // With no row yet, the inserted row has the locations set and the market data left
            // null.
            if (rows <= 0) {
                //inserting row
                db.insertOrThrow(MARKET_RATE_TABLE, null, values);
                db.setTransactionSuccessful();
            } else {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to add or update user");
            isUpdateInsertSuccess = false;
        } finally {
            db.endTransaction();
        }
        return isUpdateInsertSuccess;
    }

    //Insert or update the commodity data
    public boolean addOrUpdateCommodityTable(CommodityData commodityData) {
        // Commodity data and name are saved together in one single-row table.
        SQLiteDatabase db = this.getWritableDatabase();
        //inserting in Transaction
        db.beginTransaction();
        boolean isUpdateInsertSuccess = true;
        try {
            ContentValues values = new ContentValues();
            // Both commodity columns are written, so each save replaces the previous pair
            // completely.
            values.put(COMMODITY_IMAGES_DATA, commodityData.commodityImagesData);
            values.put(COMMODITY_IMAGES_NAME, commodityData.commodityImagesName);
            //updating Row
            int rows = db.update(COMMODITY_TABLE, values, null, null);
            // An empty table gets its first and only row here.
            if (rows <= 0) {
                //inserting row
                db.insertOrThrow(COMMODITY_TABLE, null, values);
                db.setTransactionSuccessful();
            } else {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to add or update user");
            isUpdateInsertSuccess = false;
        } finally {
            db.endTransaction();
        }
        return isUpdateInsertSuccess;
    }

    //Insert or update the ask the expert data
    public boolean addOrUpdateAskExpertTable(AskExpertData askExpertData) {
        // The ask-expert table keeps one row holding the solution text.
        SQLiteDatabase db = this.getWritableDatabase();
        //inserting in Transaction
        db.beginTransaction();
        boolean isUpdateInsertSuccess = true;
        try {
            ContentValues values = new ContentValues();
            values.put(EXPERT_CHECK_SOLUTION, askExpertData.expertCheckSolution);
            //updating Row
            int rows = db.update(ASK_EXPERT_TABLE, values, null, null);
            // Zero rows means the table was empty or had been cleared by deletExpertSolData, so a
            // fresh row is inserted.
            if (rows <= 0) {
                //inserting row
                db.insertOrThrow(ASK_EXPERT_TABLE, null, values);
                db.setTransactionSuccessful();
            } else {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to add or update user");
            isUpdateInsertSuccess = false;
        } finally {
            db.endTransaction();
        }
        return isUpdateInsertSuccess;
    }

    //Insert or update the agri library
    public boolean addOrUpdateAgriLibUserSharedTable(AgriLibUserSharedData data) {
        // Agri library shared data goes into one row, written through the data object's getter.
        SQLiteDatabase db = this.getWritableDatabase();
        //inserting in Transaction
        db.beginTransaction();
        boolean isUpdateInsertSuccess = true;
        try {
            ContentValues values = new ContentValues();
            values.put(AGRI_LIB_USER_SHARED_DATA, data.getData());
            //updating Row
            int rows = db.update(AGRI_LIB_USER_SHARED_TABLE, values, null, null);
            // Only the insert is conditional; the single setTransactionSuccessful after the if
            // commits either path.
            if (rows <= 0) {
                //inserting row
                db.insertOrThrow(AGRI_LIB_USER_SHARED_TABLE, null, values);
            }
            // Reached only when neither update nor insert threw, which commits the transaction at
            // endTransaction.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to add or update user");
            isUpdateInsertSuccess = false;
        } finally {
            db.endTransaction();
        }
        return isUpdateInsertSuccess;
    }

    //Insert or update the business facility - buyer
    public boolean addOrUpdateBusinessFacilityBuyerTable(BusinessFacilityData businessFacilityData) {
        // Rows are matched by business id; buyer and seller saves go through identical code into
        // the same table.
        SQLiteDatabase db = this.getWritableDatabase();
        //inserting in Transaction
        db.beginTransaction();
        boolean isUpdateInsertSuccess = true;
        try {
            ContentValues values = new ContentValues();
            // bid is part of the values too, so an insert creates the row under that id.
            values.put(BUS_ID, businessFacilityData.bId);
            values.put(BUY_SELLER_INFO, businessFacilityData.buySellerInfo);
            values.put(BUSINESS_TYPE, businessFacilityData.businessType);
            values.put(BUY_SELLER_IMAGES, businessFacilityData.buySellerImages);
            //updating Row
            int rows = db.update(BUSINESS_FACILITY_TABLE, values, BUS_ID + " = ?",
                                 new String[]{businessFacilityData.bId});
            // Zero rows means no row has this bid. A row with the same bid is overwritten whatever
            // its business_type, because business_type is among the updated columns.
            if (rows <= 0) {
                //inserting row
                db.insertOrThrow(BUSINESS_FACILITY_TABLE, null, values);
                db.setTransactionSuccessful();
            } else {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to add or update user");
            isUpdateInsertSuccess = false;
        } finally {
            db.endTransaction();
        }
        return isUpdateInsertSuccess;
    }

    //Insert or update the business facility - seller
    public boolean addOrUpdateBusinessFacilitySellerTable(BusinessFacilityData businessFacilityData) {
        // Identical to the buyer method; which kind of entry is stored depends only on the
        // businessType field of the argument.
        SQLiteDatabase db = this.getWritableDatabase();
        //inserting in Transaction
        db.beginTransaction();
        boolean isUpdateInsertSuccess = true;
        try {
            ContentValues values = new ContentValues();
            values.put(BUS_ID, businessFacilityData.bId);
            values.put(BUY_SELLER_INFO, businessFacilityData.buySellerInfo);
            values.put(BUSINESS_TYPE, businessFacilityData.businessType);
            values.put(BUY_SELLER_IMAGES, businessFacilityData.buySellerImages);
            //updating Row
            int rows = db.update(BUSINESS_FACILITY_TABLE, values, BUS_ID + " = ?",
                                 new String[]{businessFacilityData.bId});
            // A seller save with a bid already stored as a buyer entry rewrites that row,
            // business_type included, rather than adding a second row.
            if (rows <= 0) {
                //inserting row
                db.insertOrThrow(BUSINESS_FACILITY_TABLE, null, values);
                db.setTransactionSuccessful();
            } else {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to add or update user");
            isUpdateInsertSuccess = false;
        } finally {
            db.endTransaction();
        }
        return isUpdateInsertSuccess;
    }

    //Insert or update the news data
    public boolean addOrUpdateNewsTable(NewsData newsData) {
        // News content and images are kept in one row that each save rewrites.
        SQLiteDatabase db = this.getWritableDatabase();
        //inserting in Transaction
        db.beginTransaction();
        boolean isUpdateInsertSuccess = true;
        try {
            ContentValues values = new ContentValues();
            values.put(NEWS_DATA, newsData.newsData);
            values.put(NEWS_IMAGES, newsData.newsImages);
            //updating Row
            int rows = db.update(NEWS_TABLE, values, null, null);
            // The first news save inserts; later saves update that row.
            if (rows <= 0) {
                //inserting row
                db.insertOrThrow(NEWS_TABLE, null, values);
                db.setTransactionSuccessful();
            } else {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to add or update user");
            isUpdateInsertSuccess = false;
        } finally {
            db.endTransaction();
        }
        return isUpdateInsertSuccess;
    }

    //Insert or update the jobs data
    public boolean addOrUpdateJobsTable(JobsData jobsData) {
        // Jobs data and images share one row, rewritten on each save.
        SQLiteDatabase db = this.getWritableDatabase();
        //inserting in Transaction
        db.beginTransaction();
        boolean isUpdateInsertSuccess = true;
        try {
            ContentValues values = new ContentValues();
            values.put(JOBS_DATA, jobsData.jobsData);
            values.put(JOBS_IMAGES, jobsData.jobsImages);
            //updating Row
            int rows = db.update(JOBS_TABLE, values, null, null);
            // Zero rows means the jobs table is empty, as after deleteJobsData.
            if (rows <= 0) {
                //inserting row
                db.insertOrThrow(JOBS_TABLE, null, values);
                db.setTransactionSuccessful();
            } else {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to add or update user");
            isUpdateInsertSuccess = false;
        } finally {
            db.endTransaction();
        }
        return isUpdateInsertSuccess;
    }

    //Insert or update the videos data
    public boolean addOrUpdateVideosTable(VideosData videosData) {
        // Videos data and thumbnails share one row, rewritten on each save.
        SQLiteDatabase db = this.getWritableDatabase();
        //inserting in Transaction
        db.beginTransaction();
        boolean isUpdateInsertSuccess = true;
        try {
            ContentValues values = new ContentValues();
            values.put(VIDEOS_DATA, videosData.videosData);
            values.put(VIDEOS_THUMBNAIL, videosData.videosThumbnails);
            //updating Row
            int rows = db.update(VIDEOS_TABLE, values, null, null);
            // Zero rows means the videos table is empty, as after deleteVideosData.
            if (rows <= 0) {
                //inserting row
                db.insertOrThrow(VIDEOS_TABLE, null, values);
                db.setTransactionSuccessful();
            } else {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to add or update user");
            isUpdateInsertSuccess = false;
        } finally {
            db.endTransaction();
        }
        return isUpdateInsertSuccess;
    }

    //Insert or update the myProfileData data
    public boolean addOrUpdateMyprofileTable(MyProfileDbData mProfileData) {
        // Only the profile data column is written; the images column is never set by this method.
        SQLiteDatabase db = this.getWritableDatabase();
        //inserting in Transaction
        db.beginTransaction();
        boolean isUpdateInsertSuccess = true;
        try {
            ContentValues values = new ContentValues();
            values.put(MY_PROFILE_DATA, mProfileData.myProfileData);
            //updating Row
            int rows = db.update(MY_PROFILE_TABLE, values, null, null);
            // Zero rows means no profile row exists yet, as on first run or after
            // deleteMyProfileData.
            if (rows <= 0) {
                //inserting row
                db.insertOrThrow(MY_PROFILE_TABLE, null, values);
                db.setTransactionSuccessful();
            } else {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to add or update user");
            isUpdateInsertSuccess = false;
        } finally {
            db.endTransaction();
        }
        return isUpdateInsertSuccess;
    }

    //Insert or update the personal details data
    public boolean addOrUpdatePersonalDetailsTable(PersonalDetailsData personalDetailsData) {
        // Personal data and images are both written into the single personal row.
        SQLiteDatabase db = this.getWritableDatabase();
        //inserting in Transaction
        db.beginTransaction();
        boolean isUpdateInsertSuccess = true;
        try {
            ContentValues values = new ContentValues();
            values.put(PERSONAL_DATA, personalDetailsData.personalData);
            values.put(PERSONAL_IMAGES, personalDetailsData.personalImages);
            //updating Row
            int rows = db.update(PERSONAL_DETAILS_TABLE, values, null, null);
            // The first personal save inserts; later saves update the row in place.
            if (rows <= 0) {
                //inserting row
                db.insertOrThrow(PERSONAL_DETAILS_TABLE, null, values);
                db.setTransactionSuccessful();
            } else {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to add or update user");
            isUpdateInsertSuccess = false;
        } finally {
            db.endTransaction();
        }
        return isUpdateInsertSuccess;
    }

    //Insert or update the animal details data
    public boolean addOrUpdateAnimalDetailsTable(AnimalDetailsData animalDetailsData) {
        // Only animal_data is written, so animal_images keeps whatever it held.
        SQLiteDatabase db = this.getWritableDatabase();
        //inserting in Transaction
        db.beginTransaction();
        boolean isUpdateInsertSuccess = true;
        try {
            ContentValues values = new ContentValues();
            values.put(ANIMAL_DATA, animalDetailsData.animalData);
            //updating Row
            int rows = db.update(ANIMAL_DETAILS_TABLE, values, null, null);
            // An empty animal table gets a row whose images column is null.
            if (rows <= 0) {
                //inserting row
                db.insertOrThrow(ANIMAL_DETAILS_TABLE, null, values);
                db.setTransactionSuccessful();
            } else {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to add or update user");
            isUpdateInsertSuccess = false;
        } finally {
            db.endTransaction();
        }
        return isUpdateInsertSuccess;
    }

    //Insert or update the crop details data
    public boolean addOrUpdateCropDetailsTable(CropDetailsData cropDetailsData) {
        // Crop data and images are both written to the single crop row.
        SQLiteDatabase db = this.getWritableDatabase();
        //inserting in Transaction
        db.beginTransaction();
        boolean isUpdateInsertSuccess = true;
        try {
            ContentValues values = new ContentValues();
            values.put(CROP_DATA, cropDetailsData.cropData);
            values.put(CROP_IMAGES, cropDetailsData.cropImages);
            //updating Row
            int rows = db.update(CROP_DETAILS_TABLE, values, null, null);
            // Zero rows means the crop table is empty, as after deleteCropDetailData.
            if (rows <= 0) {
                //inserting row
                db.insertOrThrow(CROP_DETAILS_TABLE, null, values);
                db.setTransactionSuccessful();
            } else {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to add or update user");
            isUpdateInsertSuccess = false;
        } finally {
            db.endTransaction();
        }
        return isUpdateInsertSuccess;
    }

    //Insert or update the land details data
    public boolean addOrUpdateLandDetailsTable(LandDetailsData landDetailsData) {
        // Land data and images are both written to the single land row.
        SQLiteDatabase db = this.getWritableDatabase();
        //inserting in Transaction
        db.beginTransaction();
        boolean isUpdateInsertSuccess = true;
        try {
            ContentValues values = new ContentValues();
            values.put(LAND_DATA, landDetailsData.landData);
            values.put(LAND_IMAGES, landDetailsData.landImages);
            //updating Row
            int rows = db.update(LAND_DETAILS_TABLE, values, null, null);
            // Zero rows means the land table is empty, as after deleteLandDetailData.
            if (rows <= 0) {
                //inserting row
                db.insertOrThrow(LAND_DETAILS_TABLE, null, values);
                db.setTransactionSuccessful();
            } else {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to add or update user");
            isUpdateInsertSuccess = false;
        } finally {
            db.endTransaction();
        }
        return isUpdateInsertSuccess;
    }

    //Insert or update the family details data
    public boolean addOrUpdateFamilyDetailsTable(FamilyDetailsData familyDetailsData) {
        // Family data and images are both written to the single family row.
        SQLiteDatabase db = this.getWritableDatabase();
        //inserting in Transaction
        db.beginTransaction();
        boolean isUpdateInsertSuccess = true;
        try {
            ContentValues values = new ContentValues();
            values.put(FAMILY_DATA, familyDetailsData.familyData);
            values.put(FAMILY_IMAGES, familyDetailsData.familyImages);
            //updating Row
            int rows = db.update(FAMILY_DETAILS_TABLE, values, null, null);
            // Zero rows means the family table is empty, as after deleteFamilyDetailData.
            if (rows <= 0) {
                //inserting row
                db.insertOrThrow(FAMILY_DETAILS_TABLE, null, values);
                db.setTransactionSuccessful();
            } else {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to add or update user");
            isUpdateInsertSuccess = false;
        } finally {
            db.endTransaction();
        }
        return isUpdateInsertSuccess;
    }

    //Insert or update the gold details data
    public boolean addOrUpdateGoldTable(GoldDetailsData goldDetailsData) {
        // Gold data is the only column written besides the id assigned on insert.
        SQLiteDatabase db = this.getWritableDatabase();
        //inserting in Transaction
        db.beginTransaction();
        boolean isUpdateInsertSuccess = true;
        try {
            ContentValues values = new ContentValues();
            values.put(GOLD_DATA, goldDetailsData.goldDetailsData);
            //updating Row
            int rows = db.update(GOLD_DETAILS_TABLE, values, null, null);
            // Zero rows means the gold table is empty, as after deleteGoldTableData.
            if (rows <= 0) {
                //inserting row
                db.insertOrThrow(GOLD_DETAILS_TABLE, null, values);
                db.setTransactionSuccessful();
            } else {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to add or update user");
            isUpdateInsertSuccess = false;
        } finally {
            db.endTransaction();
        }
        return isUpdateInsertSuccess;
    }

    //Delete all Chat data
    public boolean deleteChatData() {
        // Starts at 0 so an exception leaves it at 0 and the method reports false.
        SQLiteDatabase db = this.getWritableDatabase();
        int deletedRows = 0;
        db.beginTransaction();
        try {
            // The where clause 1 is always true, so every chat row is removed; delete returns how
            // many went.
            deletedRows = db.delete(CHAT_TABLE, "1", null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to delete all images for that module");
        } finally {
            db.endTransaction();
        }
        // True only when at least one row was removed. An already empty table and a failed delete
        // both give false; three stored groups give 3 and therefore true.
        return !(deletedRows <= 0);
    }

    //Delete all weather data
    public boolean deleteWeatherData() {
        // Clears both weather columns at once by removing the shared row, so the next write from
        // either weather method inserts afresh.
        SQLiteDatabase db = this.getWritableDatabase();
        int deletedRows = 0;
        db.beginTransaction();
        try {
            // The where clause 1 matches every row of the weather table.
            deletedRows = db.delete(WEATHER_TABLE, "1", null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to delete all images for that module");
        } finally {
            db.endTransaction();
        }
        // False for an empty table as well as on error, so false does not by itself mean failure.
        return !(deletedRows <= 0);
    }

    //Delete all Market data
    public boolean deleteMandiData() {
        // Removes the single market row, clearing both the market data and the locations.
        SQLiteDatabase db = this.getWritableDatabase();
        int deletedRows = 0;
        db.beginTransaction();
        try {
            // The where clause 1 matches every market row.
            deletedRows = db.delete(MARKET_RATE_TABLE, "1", null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to delete all images for that module");
        } finally {
            db.endTransaction();
        }
        return !(deletedRows <= 0);
    }

    //Delete all myProfile data
    public boolean deleteMyProfileData() {
        // Removes the profile row, so the next addOrUpdateMyprofileTable call inserts.
        SQLiteDatabase db = this.getWritableDatabase();
        int deletedRows = 0;
        db.beginTransaction();
        try {
            // The where clause 1 matches every profile row.
            deletedRows = db.delete(MY_PROFILE_TABLE, "1", null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to delete all images for that module");
        } finally {
            db.endTransaction();
        }
        return !(deletedRows <= 0);
    }

    /**
     * Empties the ask-expert table with the same always-true where clause as the other bulk
     * deletes; returns true only when at least one row was removed, and false on an empty table or
     * an exception.
     */
    public boolean deletExpertSolData() {
        SQLiteDatabase db = this.getWritableDatabase();
        int deletedRows = 0;
        db.beginTransaction();
        try {
            // After this the next addOrUpdateAskExpertTable call takes its insert branch.
            deletedRows = db.delete(ASK_EXPERT_TABLE, "1", null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to delete all images for that module");
        } finally {
            db.endTransaction();
        }
        return !(deletedRows <= 0);
    }

    //Delete all business facility data
    public boolean deleteBusinFacilData() {
        // Removes buyer and seller rows alike, since both kinds live in this one table.
        SQLiteDatabase db = this.getWritableDatabase();
        int deletedRows = 0;
        db.beginTransaction();
        try {
            // The where clause 1 matches every business row regardless of type or id.
            deletedRows = db.delete(BUSINESS_FACILITY_TABLE, "1", null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to delete all images for that module");
        } finally {
            db.endTransaction();
        }
        return !(deletedRows <= 0);
    }

    //Delete all News data
    public boolean deleteNewsData() {
        // Removes the news row; the next news save inserts a new one.
        SQLiteDatabase db = this.getWritableDatabase();
        int deletedRows = 0;
        db.beginTransaction();
        try {
            deletedRows = db.delete(NEWS_TABLE, "1", null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to delete all images for that module");
        } finally {
            db.endTransaction();
        }
        return !(deletedRows <= 0);
    }

    //Delete all Jobs data
    public boolean deleteJobsData() {
        // Removes the jobs row; the next jobs save inserts a new one.
        SQLiteDatabase db = this.getWritableDatabase();
        int deletedRows = 0;
        db.beginTransaction();
        try {
            deletedRows = db.delete(JOBS_TABLE, "1", null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to delete all images for that module");
        } finally {
            db.endTransaction();
        }
        return !(deletedRows <= 0);
    }

    //Delete all Videos data
    public boolean deleteVideosData() {
        // Removes the videos row; the next videos save inserts a new one.
        SQLiteDatabase db = this.getWritableDatabase();
        int deletedRows = 0;
        db.beginTransaction();
        try {
            deletedRows = db.delete(VIDEOS_TABLE, "1", null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to delete all images for that module");
        } finally {
            db.endTransaction();
        }
        return !(deletedRows <= 0);
    }

    //Delete all Animal Details data
    public boolean deleteAnimalDetailData() {
        // Removes the animal details row; the next animal save inserts a new one.
        SQLiteDatabase db = this.getWritableDatabase();
        int deletedRows = 0;
        db.beginTransaction();
        try {
            deletedRows = db.delete(ANIMAL_DETAILS_TABLE, "1", null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to delete all images for that module");
        } finally {
            db.endTransaction();
        }
        return !(deletedRows <= 0);
    }

    //Delete all Crop Details data
    public boolean deleteCropDetailData() {
        // Removes the crop details row; the next crop save inserts a new one.
        SQLiteDatabase db = this.getWritableDatabase();
        int deletedRows = 0;
        db.beginTransaction();
        try {
            deletedRows = db.delete(CROP_DETAILS_TABLE, "1", null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to delete all images for that module");
        } finally {
            db.endTransaction();
        }
        return !(deletedRows <= 0);
    }

    //Delete all Land Details data
    public boolean deleteLandDetailData() {
        // Removes the land details row; the next land save inserts a new one.
        SQLiteDatabase db = this.getWritableDatabase();
        int deletedRows = 0;
        db.beginTransaction();
        try {
            deletedRows = db.delete(LAND_DETAILS_TABLE, "1", null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to delete all images for that module");
        } finally {
            db.endTransaction();
        }
        return !(deletedRows <= 0);
    }

    //Delete all Family Details data
    public boolean deleteFamilyDetailData() {
        // Removes the family details row; the next family save inserts a new one.
        SQLiteDatabase db = this.getWritableDatabase();
        int deletedRows = 0;
        db.beginTransaction();
        try {
            deletedRows = db.delete(FAMILY_DETAILS_TABLE, "1", null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to delete all images for that module");
        } finally {
            db.endTransaction();
        }
        return !(deletedRows <= 0);
    }

    //Delete all Gold Details Data
    public boolean deleteGoldTableData() {
        // Removes the gold row; the next gold save inserts a new one.
        SQLiteDatabase db = this.getWritableDatabase();
        int deletedRows = 0;
        db.beginTransaction();
        try {
            deletedRows = db.delete(GOLD_DETAILS_TABLE, "1", null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to delete all images for that module");
        } finally {
            db.endTransaction();
        }
        return !(deletedRows <= 0);
    }

    //Delete the business facility row with the given business id
    public boolean deleteParticularData(String bIds) {
        // Unlike deleteBusinFacilData, this removes only rows whose bid matches the argument.
        SQLiteDatabase db = this.getWritableDatabase();
        int deletedRows = 0;
        db.beginTransaction();
        try {
            // String.valueOf returns a non-null string unchanged and the text null for a null
            // reference, so a null id matches no stored number and deletes nothing.
            deletedRows = db.delete(BUSINESS_FACILITY_TABLE, BUS_ID + "=?", new String[]{String.valueOf(bIds)});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to delete all images for that module");
        } finally {
            db.endTransaction();
        }
        // False when no row had this id, so the caller cannot tell an unknown id from a failure.
        return !(deletedRows <= 0);
    }

    // Get the images form images table for the respective Images ID
    public ImagesData getFromImagesTable(String imageId) {
        // Stays null when no row matches, which is what the caller receives in that case.
        ImagesData images = null;
        //Do Database queries here
        String[] projections = new String[]{
                KEY_ID,
                IMAGE_ID,
                IMAGE_BITMAP,
                MODULE_NAME,
                KEY_CREATED_AT
        };
        // A writable handle is used even though this only reads; it opens the database the same
        // way.
        SQLiteDatabase db = this.getWritableDatabase();
        // With this projection the cursor columns are, in order, id, image_id, image_bitmap,
        // module_name, created_at, which the indexes below rely on.
        Cursor cursor = db.query(
                IMAGES_DATA_TABLE,  // The table to query
                projections,        // The array of columns to return (pass null to get all)
                IMAGE_ID + "=?",    // where clause
                new String[]{
                        imageId
                },                  // The values for the where clause
                null,               // don't group the rows
                null,               // don't filter by row groups
                null                // The sort order
        );
        try {
            // moveToFirst is false on an empty result, so an unknown image id returns null.
            if (cursor.moveToFirst()) {
                // Each row replaces the previous object, so if several rows share an image id the
                // last one read is returned.
                do {
                    images = new ImagesData();
                    images.imagesId = cursor.getString(1);
                    // Read as a blob because the save path binds a byte array.
                    images.imageByteArray = cursor.getBlob(2);
                    images.moduleName = cursor.getString(3);
                    images.createdDate = cursor.getString(4);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to get images from database");
        } finally {
            // Closed in finally so the cursor is released even when reading a column throws.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // Null on no match, or when an exception occurs before the first row is read.
        return images;
    }

    // Get the master from master table
    public MasterData getFromMasterTable() {
        // Null is returned when the master table is empty.
        MasterData master = null;
        //Do Database queries here
        String selectQuery = "SELECT  * FROM " + MASTER_TABLE;
        // Reads every master row; the single-row upsert keeps this to one row in practice.
        SQLiteDatabase db = this.getWritableDatabase();
        // SELECT * returns columns in table definition order, which the numeric indexes below
        // depend on.
        Cursor cursor = db.rawQuery(selectQuery, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    master = new MasterData();
                    // Index 3 is created_at in the master table layout.
                    master.createdDate = cursor.getString(3);
                    // Index 1 is get_by_language and index 2 general_notifications.
                    master.getByLanguage = cursor.getString(1);
                    master.generalNotifications = cursor.getString(2);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to get master data from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // The last row read, or null when there were none.
        return master;
    }

    // Get the help data from help table
    public HelpData getFromHelpTable() {
        // Null is returned when the help table is empty.
        HelpData help = null;
        //Do Database queries here
        String selectQuery = "SELECT  * FROM " + HELP_TABLE;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    help = new HelpData();
                    help.createdDate = cursor.getString(0);
                    // Indexes 1 to 3 are help_data, help_images and current_lang in table order.
                    help.helpData = cursor.getString(1);
                    help.helpImages = cursor.getString(2);
                    help.helpCurrentLang = cursor.getString(3);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to get help data from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // The last help row read, or null if none.
        return help;
    }

    //Deleting help data in  help table
    public boolean deleteHelpData() {
        // Removes all help rows, so the next addOrUpdateHelpTable call inserts.
        SQLiteDatabase db = this.getWritableDatabase();
        int deletedRows = 0;
        db.beginTransaction();
        try {
            // The where clause 1 matches every help row.
            deletedRows = db.delete(HELP_TABLE, "1", null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to delete all images for that module");
        } finally {
            db.endTransaction();
        }
        // True only when at least one help row was removed.
        return !(deletedRows <= 0);
    }

    // Get all chats from chat table
    public ArrayList<ChatData> getFromChatTable() {
        // The list is created up front, so the caller gets an empty list, never null, when there
        // are no rows or reading fails.
        ArrayList<ChatData> mChatDataList = new ArrayList<>();
        //Do Database queries here
        String selectQuery = "SELECT  * FROM " + CHAT_TABLE;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        try {
            // An empty table leaves the list empty.
            if (cursor.moveToFirst()) {
                do {
                    ChatData chatData = new ChatData();
                    // Indexes 1 to 4 follow the chat table order: group_id, group_name,
                    // chat_history, created_at.
                    chatData.groupId = cursor.getString(1);
                    chatData.groupName = cursor.getString(2);
                    chatData.chatHistory = cursor.getString(3);
                    chatData.createdDate = cursor.getString(4);
                    // Every row becomes its own entry, unlike the single-object readers that keep
                    // only the last row.
                    mChatDataList.add(chatData);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to get chats from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // Rows read before an exception stay in the returned list.
        return mChatDataList;
    }

    // Get chat history for particular chat id
    public ChatData getChatHistoryRow(String groupId) {
        // Null is returned when no row has this group id.
        ChatData chatData = null;
        //Do Database queries here
        String selectQuery = "SELECT  * FROM " + CHAT_TABLE + " WHERE " + GROUP_ID + "=?";
        SQLiteDatabase db = this.getWritableDatabase();
        // The id is bound as a parameter, so any quotes in it cannot change the SQL;
        // String.valueOf turns a null id into the text null.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(groupId)});
        try {
            // No matching group gives an empty cursor and a null result.
            if (cursor.moveToFirst()) {
                do {
                    chatData = new ChatData();
                    // Same column indexes as getFromChatTable.
                    chatData.groupId = cursor.getString(1);
                    chatData.groupName = cursor.getString(2);
                    chatData.chatHistory = cursor.getString(3);
                    chatData.createdDate = cursor.getString(4);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to get chats from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // At most one row is expected per group, because the chat upserts update by group id
        // before inserting.
        return chatData;
    }

    // Get weather Preferences from Weather Table
    public WeatherData getFromWeatherTable() {
        // Null when the weather table is empty.
        WeatherData weatherData = null;
        //Do Database queries here
        String selectQuery = "SELECT  * FROM " + WEATHER_TABLE;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    weatherData = new WeatherData();
                    // Index 1 is the preferences data, index 2 the locations and index 3
                    // created_at, following the weather table order.
                    weatherData.weatherData = cursor.getString(1);
                    weatherData.weatherPrefLocations = cursor.getString(2);
                    weatherData.createdDate = cursor.getString(3);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to get weather from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // Either field may be null if only one of the two weather writers has run.
        return weatherData;
    }

    // Get market Preferences from market Table
    public MarketData getFromMarketRateTable() {
        // Null when the market table is empty.
        MarketData marketData = null;
        //Do Database queries here
        String selectQuery = "SELECT  * FROM " + MARKET_RATE_TABLE;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    marketData = new MarketData();
                    marketData.createdDate = cursor.getString(0);
                    // Index 1 is the market data and index 2 the locations, following the market
                    // table order.
                    marketData.marketData = cursor.getString(1);
                    marketData.marketPrefLocations = cursor.getString(2);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to get market data from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // Either field may be null if only one of the two market writers has run.
        return marketData;
    }

    // Get Commodity Preferences from commodity Table
    public CommodityData getFromCommodityTable() {
        // Null when the commodity table is empty.
        CommodityData commodityData = null;
        //Do Database queries here
        String selectQuery = "SELECT  * FROM " + COMMODITY_TABLE;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    commodityData = new CommodityData();
                    commodityData.createdDate = cursor.getString(0);
                    commodityData.commodityImagesData = cursor.getString(1);
                    commodityData.commodityImagesName = cursor.getString(2);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to get commodity from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // The last commodity row read, or null if none.
        return commodityData;
    }

    // Get Ask The Expert Preferences from Ask the expert Table
    public AskExpertData getFromAskTheExpertTable() {
        // Null when the ask-expert table is empty, as after deletExpertSolData.
        AskExpertData askTheExpert = null;
        //Do Database queries here
        String selectQuery = "SELECT  * FROM " + ASK_EXPERT_TABLE;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    askTheExpert = new AskExpertData();
                    askTheExpert.createdDate = cursor.getString(0);
                    // Index 1 is expert_check_solution in the ask-expert table order.
                    askTheExpert.expertCheckSolution = cursor.getString(1);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to get Ask expert data from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // The last row read, or null if none.
        return askTheExpert;
    }

    // Get Agri Lib user shared data from Agri Lib table
    public AgriLibUserSharedData getFromAgriLibUserSharedData() {
        // Created before the query, so this method never returns null; with no rows the caller
        // gets an object whose fields were never set.
        AgriLibUserSharedData agriLibUserSharedData = new AgriLibUserSharedData();
        //Do Database queries here
        String selectQuery = "SELECT  * FROM " + AGRI_LIB_USER_SHARED_TABLE;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        try {
            // An empty table skips the loop and leaves the object untouched.
            if (cursor.moveToFirst()) {
                do {
                    // Columns are looked up by name here, so this reader does not depend on column
                    // order the way the index-based readers do.
                    agriLibUserSharedData.setCreatedDate(cursor.getString(cursor.getColumnIndex(KEY_CREATED_AT)));
                    // Each row overwrites the same object, so the last row's values win.
                    agriLibUserSharedData.setData(cursor.getString(cursor.getColumnIndex(AGRI_LIB_USER_SHARED_DATA)));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to get Agri Data from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // The same object is returned whether or not any row was read.
        return agriLibUserSharedData;
    }

    // Get Business data from business table
    public BusinessFacilityData getFromBusinessFacilityTable(String businType) {
        // Null when no row has the requested business type.
        BusinessFacilityData businessFacilityData = null;
        //Do Database queries here
        String selectQuery = "SELECT  * FROM " + BUSINESS_FACILITY_TABLE + " WHERE " + BUSINESS_TYPE + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        // The type is bound as a parameter rather than joined into the SQL text.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{businType});
        try {
            if (cursor.moveToFirst()) {
                do {
                    businessFacilityData = new BusinessFacilityData();
                    // Indexes 1 to 5 follow the business table order: bid, business_type,
                    // buy_seller_info, buyer_seller_images, created_at.
                    businessFacilityData.bId = cursor.getString(1);
                    businessFacilityData.businessType = cursor.getString(2);
                    businessFacilityData.buySellerInfo = cursor.getString(3);
                    businessFacilityData.buySellerImages = cursor.getString(4);
                    businessFacilityData.createdDate = cursor.getString(5);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to get Business from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // Only one object comes back, so when several rows share a type only the last row read is
        // returned.
        return businessFacilityData;
    }

    // Get News data from News table
    public NewsData getFromNewsTable() {
        // Null when the news table is empty.
        NewsData newsData = null;
        //Do Database queries here
        String selectQuery = "SELECT  * FROM " + NEWS_TABLE;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    newsData = new NewsData();
                    newsData.createdDate = cursor.getString(0);
                    // Index 1 is news_data and index 2 news_images.
                    newsData.newsData = cursor.getString(1);
                    newsData.newsImages = cursor.getString(2);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to get news from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // The last news row read, or null if none.
        return newsData;
    }

    // Get Jobs data from Jobs table
    public JobsData getFromJobsTable() {
        // Null when the jobs table is empty.
        JobsData jobsData = null;
        //Do Database queries here
        String selectQuery = "SELECT  * FROM " + JOBS_TABLE;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    jobsData = new JobsData();
                    // Indexes 1 to 3 are jobs_data, jobs_images and created_at.
                    jobsData.jobsData = cursor.getString(1);
                    jobsData.jobsImages = cursor.getString(2);
                    jobsData.createdDate = cursor.getString(3);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to get Jobs from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // The last jobs row read, or null if none.
        return jobsData;
    }

    // Get Videos data from Videos table
    public VideosData getFromVideosTable() {
        // Null when the videos table is empty.
        VideosData videosData = null;
        //Do Database queries here
        String selectQuery = "SELECT  * FROM " + VIDEOS_TABLE;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    videosData = new VideosData();
                    videosData.createdDate = cursor.getString(0);
                    // Index 1 is videos_data and index 2 videos_thumbnails.
                    videosData.videosData = cursor.getString(1);
                    videosData.videosThumbnails = cursor.getString(2);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to get Videos from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return videosData;
    }

    // Get My Profile data from my profile table
    public MyProfileDbData getFromMyProfileTable() {
        // Null when the profile table is empty, as after deleteMyProfileData.
        MyProfileDbData mProfileData = null;
        //Do Database queries here
        String selectQuery = "SELECT  * FROM " + MY_PROFILE_TABLE;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    mProfileData = new MyProfileDbData();
                    mProfileData.createdDate = cursor.getString(0);
                    // Index 1 is my_profile_data; index 2 is the images column, which
                    // addOrUpdateMyprofileTable never writes.
                    mProfileData.myProfileData = cursor.getString(1);
                    mProfileData.myProfileImages = cursor.getString(2);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to get Personal details from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return mProfileData;
    }

    // Get Personal details data from personal details table
    public PersonalDetailsData getFromPersonalDetailsTable() {
        // Null when the personal details table is empty.
        PersonalDetailsData personalDetailsData = null;
        //Do Database queries here
        String selectQuery = "SELECT  * FROM " + PERSONAL_DETAILS_TABLE;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    personalDetailsData = new PersonalDetailsData();
                    personalDetailsData.createdDate = cursor.getString(0);
                    // Index 1 is personal_data and index 2 personal_images.
                    personalDetailsData.personalData = cursor.getString(1);
                    personalDetailsData.personalImages = cursor.getString(2);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to get Personal details from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return personalDetailsData;
    }

    // Get Animal details data from Animal details table
    public AnimalDetailsData getFromAnimalDetailsTable() {
        // Null when the animal details table is empty.
        AnimalDetailsData animalDetailsData = null;
        //Do Database queries here
        String selectQuery = "SELECT  * FROM " + ANIMAL_DETAILS_TABLE;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    animalDetailsData = new AnimalDetailsData();
                    animalDetailsData.createdDate = cursor.getString(0);
                    // Index 1 is animal_data and index 2 animal_images.
                    animalDetailsData.animalData = cursor.getString(1);
                    animalDetailsData.animalImages = cursor.getString(2);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to get Animal Details from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return animalDetailsData;
    }

    // Get Crop details data from Crop details table
    public CropDetailsData getFromCropTable() {
        // Null when the crop details table is empty.
        CropDetailsData cropDetailsData = null;
        //Do Database queries here
        String selectQuery = "SELECT  * FROM " + CROP_DETAILS_TABLE;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    cropDetailsData = new CropDetailsData();
                    cropDetailsData.createdDate = cursor.getString(0);
                    // Index 1 is crop_data and index 2 crop_images.
                    cropDetailsData.cropData = cursor.getString(1);
                    cropDetailsData.cropImages = cursor.getString(2);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to get Crops from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return cropDetailsData;
    }


    // Get Land details data from Land details table
    public LandDetailsData getFromLandDetailsTable() {
        // Null when the land details table is empty.
        LandDetailsData landDetailsData = null;
        //Do Database queries here
        String selectQuery = "SELECT  * FROM " + LAND_DETAILS_TABLE;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    landDetailsData = new LandDetailsData();
                    landDetailsData.createdDate = cursor.getString(0);
                    // Index 1 is land_data and index 2 land_images.
                    landDetailsData.landData = cursor.getString(1);
                    landDetailsData.landImages = cursor.getString(2);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to get Land data from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return landDetailsData;
    }

    // Get Family details data from Family details table
    public FamilyDetailsData getFromFamilyDetailsTable() {
        // Null when the family details table is empty.
        FamilyDetailsData familyDetailsData = null;
        //Do Database queries here
        String selectQuery = "SELECT  * FROM " + FAMILY_DETAILS_TABLE;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    familyDetailsData = new FamilyDetailsData();
                    familyDetailsData.createdDate = cursor.getString(0);
                    // Index 1 is family_data and index 2 family_images.
                    familyDetailsData.familyData = cursor.getString(1);
                    familyDetailsData.familyImages = cursor.getString(2);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to get family data from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return familyDetailsData;
    }

    // Get loan details data from Loan details table
    public LoanDetailsData getFromLoanTable() {
        // Created before the query, so this reader never returns null, unlike most getFrom methods
        // here.
        LoanDetailsData loanDetailsData = new LoanDetailsData();
        //Do Database queries here
        String selectQuery = "SELECT  * FROM " + LOAN_DETAILS_TABLE;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    loanDetailsData.setCreatedDate(cursor.getString(0));
                    // Index 1 is loan_data in the loan table order.
                    loanDetailsData.setLoanData(cursor.getString(1));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to get loan data from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // Always non-null; with an empty table its fields were never set.
        return loanDetailsData;
    }

    // Get Gold details data from Gold details table
    public GoldDetailsData getFromGoldTable() {
        // Null when the gold table is empty.
        GoldDetailsData goldDetailsData = null;
        //Do Database queries here
        String selectQuery = "SELECT  * FROM " + GOLD_DETAILS_TABLE;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    goldDetailsData = new GoldDetailsData();
                    goldDetailsData.createdDate  = cursor.getString(0);
                    // Index 1 is gold_data in the gold table order.
                    goldDetailsData.goldDetailsData = cursor.getString(1);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to get family data from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return goldDetailsData;
    }

    //Delete the images for the module
    public boolean deleteImages(String moduleName) {
        // Removes only the images tagged with this module name, leaving other modules' images in
        // place.
        SQLiteDatabase db = this.getWritableDatabase();
        int deletedRows = 0;
        db.beginTransaction();
        try {
            // A null module name fails the bind, so the exception is caught, logged and false is
            // returned.
            deletedRows = db.delete(IMAGES_DATA_TABLE, MODULE_NAME + "=?", new String[]{moduleName});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d(TAG, "Error while trying to delete all images for that module");
        } finally {
            db.endTransaction();
        }
        // True only when at least one image of the module was removed.
        return !(deletedRows <= 0);
    }

    /**
     * Fills the advisory category table from a JSON string whose CEREALS array holds one object
     * per category, inserting or replacing one row per catid, all inside one transaction that
     * commits only if the whole array parses.
     */
    public void insertIntoAdvisoryCategory(String jsonStringToBeParsed) {

        SQLiteDatabase database = this.getWritableDatabase();
        JSONObject jsonObject;
        JSONArray array;
        ContentValues cv;

        try {
            // Started inside the try so that the finally block ending it always pairs with this
            // begin.
            database.beginTransaction();
            // One ContentValues is reused for every element; all seven keys are put on each pass,
            // so no value from an earlier element carries into the next row.
            cv = new ContentValues();
            jsonObject = new JSONObject(jsonStringToBeParsed);
            // getJSONArray throws JSONException when CEREALS is missing or not an array, which
            // skips the loop and rolls back.
            array = jsonObject.getJSONArray("CEREALS");

            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                // getInt and getString throw when a key is missing. With 10 elements and the
                // seventh lacking Image, the exception skips setTransactionSuccessful, so the six
                // rows already inserted are rolled back and none of the 10 are kept.
                cv.put(ADVI_CAT_CATID, obj.getInt("catid"));
                cv.put(ADVI_CAT_IMAGE, obj.getString("Image"));
                // The advisory payload names this field parentcategoryid, unlike the agri library
                // payload.
                cv.put(ADVI_CAT_PARENTCATID, obj.getInt("parentcategoryid"));
                cv.put(ADVI_CAT_CATEGORY, obj.getString("category"));
                cv.put(ADVI_CAT_PARENTCATNAME, obj.getString("ParentCatName"));
                // The locale columns are derived at insert time by passing the category and parent
                // names through UtilsMethods.getTranslate; the search matches against this stored
                // value.
                cv.put(ADVI_CAT_CATEGORYINLOCALE, UtilsMethods.getTranslate(obj.getString("category")));
                cv.put(ADVI_CAT_PARENTCATNAMEINLOCALE, UtilsMethods.getTranslate(obj.getString("ParentCatName")));

                // CONFLICT_REPLACE removes any existing row with the same catid before inserting,
                // so catid 5 received twice leaves one row holding the later values.
                database.insertWithOnConflict(ADVISORY_CAT_TABLE, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            }

            // Reached only when every element was read and inserted without a JSONException.
            database.setTransactionSuccessful();
        } catch (JSONException e) {
            // Only JSONException is caught; another exception leaves the method after the finally
            // block ends the transaction without committing.
            e.printStackTrace();
        } finally {
            // Ends the transaction, committing only if setTransactionSuccessful ran.
            database.endTransaction();
        }
    }

    /**
     * Searches the advisory categories whose translated name starts with the given text and
     * returns them as a LazyList that builds each CEREALSAdvi from the open cursor on demand.
     */
    public LazyList<CEREALSAdvi> searchAdvisoryCategory(String query) {

        // A readable handle is enough here since the search only reads.
        SQLiteDatabase db = this.getReadableDatabase();

        // The % appended to the bound query makes this a prefix match: Ri becomes Ri% and matches
        // Rice. SQLite's default LIKE ignores case for ASCII letters, and % or _ typed by the user
        // act as wildcards. Results are sorted by the raw category, case-insensitively, not by the
        // translated text being matched.
        Cursor cursor = db.rawQuery("select * from " + ADVISORY_CAT_TABLE + " where " + ADVI_CAT_CATEGORYINLOCALE + " LIKE ? ORDER BY " + ADVI_CAT_CATEGORY + " COLLATE NOCASE", new String[]{query + "%"});

        // The cursor is not closed here; the LazyList receives it and reads rows from it after
        // this method returns.
        return new LazyList<CEREALSAdvi>(cursor) {
            @Override
            public CEREALSAdvi create(Cursor cursor, int cursorPosition) {
                CEREALSAdvi findCls = new CEREALSAdvi();
                // Moves to the requested row first, because the cursor is shared and may still be
                // on whatever row was read last.
                cursor.moveToPosition(cursorPosition);
                // Columns are read by name, so this does not depend on the column order in
                // CREATE_TABLE_ADVISORY_CAT.
                findCls.setCategory(cursor.getString(cursor.getColumnIndex(ADVI_CAT_CATEGORY)));
                findCls.setParentCatName(cursor.getString(cursor.getColumnIndex(ADVI_CAT_PARENTCATNAME)));
                findCls.setCategoryLocale(cursor.getString(cursor.getColumnIndex(ADVI_CAT_CATEGORYINLOCALE)));
                findCls.setParentCatInLocale(cursor.getString(cursor.getColumnIndex(ADVI_CAT_PARENTCATNAMEINLOCALE)));

                // catid and parentcatid are integer columns, read with getInt.
                findCls.setCatid(cursor.getInt(cursor.getColumnIndex(ADVI_CAT_CATID)));
                findCls.setParentcategoryid(cursor.getInt(cursor.getColumnIndex(ADVI_CAT_PARENTCATID)));
                findCls.setImage(cursor.getString(cursor.getColumnIndex(ADVI_CAT_IMAGE)));

                // Returns a new object for every call, even for a position already built.
                return findCls;
            }
        };
    }

    /**
     * Fills the agri library category table from a JSON string's CEREALS array in one transaction,
     * inserting or replacing one row per catid, with the same rollback on any JSONException as
     * insertIntoAdvisoryCategory.
     */
    public void insertIntoAgriLibCategory(String jsonStringToBeParsed) {

        SQLiteDatabase database = this.getWritableDatabase();
        JSONObject jsonObject;
        JSONArray array;
        ContentValues cv;

        try {
            database.beginTransaction();
            // Reused for every element; each pass puts all seven keys, so values never leak
            // between rows.
            cv = new ContentValues();
            jsonObject = new JSONObject(jsonStringToBeParsed);
            // A missing or non-array CEREALS throws JSONException and nothing is committed.
            array = jsonObject.getJSONArray("CEREALS");

            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                // A missing key in any element throws and rolls back every row inserted so far in
                // this call.
                cv.put(AGRI_LIB_CATID, obj.getInt("catid"));
                cv.put(AGRI_LIB_IMAGE, obj.getString("Image"));
                // The agri library payload names this field parentcatid, unlike the advisory
                // payload's parentcategoryid.
                cv.put(AGRI_LIB_PARENTCATID, obj.getInt("parentcatid"));
                cv.put(AGRI_LIB_CATEGORY, obj.getString("category"));
                cv.put(AGRI_LIB_PARENTCATNAME, obj.getString("ParentCatName"));
                // The locale columns hold the result of UtilsMethods.getTranslate for the category
                // and parent names; searchAgriLibCategory matches against the category one.
                cv.put(AGRI_LIB_CATEGORYINLOCALE, UtilsMethods.getTranslate(obj.getString("category")));
                cv.put(AGRI_LIB_PARENTCATNAMEINLOCALE, UtilsMethods.getTranslate(obj.getString("ParentCatName")));

                // Replaces any row with the same catid, so reloading the same list updates rows
                // instead of duplicating them.
                database.insertWithOnConflict(AGRI_LIB_CAT_TABLE, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            }

            // Commits only after the whole array was inserted.
            database.setTransactionSuccessful();
        } catch (JSONException e) {
            // Only JSONException is caught; other exceptions propagate after the transaction ends
            // uncommitted.
            e.printStackTrace();
        } finally {
            // Ends the transaction, committing only if setTransactionSuccessful ran.
            database.endTransaction();
        }
    }

    /**
     * Searches the agri library categories whose translated name starts with the given text and
     * returns a cursor-backed LazyList that creates each CEREALSAgri on demand.
     */
    public LazyList<CEREALSAgri> searchAgriLibCategory(String query) {

        // A readable handle is enough here since the search only reads.
        SQLiteDatabase db = this.getReadableDatabase();

        // Prefix match on the translated category: a query of Wh binds Wh% and matches Wheat,
        // ignoring ASCII case. Results are ordered by the raw category with NOCASE collation.
        Cursor cursor = db.rawQuery("select * from " + AGRI_LIB_CAT_TABLE + " where " + AGRI_LIB_CATEGORYINLOCALE + " LIKE ? ORDER BY " + AGRI_LIB_CATEGORY + " COLLATE NOCASE", new String[]{query + "%"});

        // The open cursor is handed to the LazyList and is not closed in this method.
        return new LazyList<CEREALSAgri>(cursor) {
            @Override
            public CEREALSAgri create(Cursor cursor, int cursorPosition) {
                CEREALSAgri findCategory = new CEREALSAgri();
                // Positions the shared cursor on the requested row before any column is read.
                cursor.moveToPosition(cursorPosition);
                // Reads by column name, so the shared column layout of both category tables is
                // what this relies on.
                findCategory.setCategory(cursor.getString(cursor.getColumnIndex(AGRI_LIB_CATEGORY)));
                findCategory.setParentCatName(cursor.getString(cursor.getColumnIndex(AGRI_LIB_PARENTCATNAME)));
                findCategory.setCategoryInLocale(cursor.getString(cursor.getColumnIndex(AGRI_LIB_CATEGORYINLOCALE)));
                findCategory.setParentCatInLocale(cursor.getString(cursor.getColumnIndex(AGRI_LIB_PARENTCATNAMEINLOCALE)));

                // catid and parentcatid are integer columns, read with getInt.
                findCategory.setCatid(cursor.getInt(cursor.getColumnIndex(AGRI_LIB_CATID)));
                findCategory.setParentcatid(cursor.getInt(cursor.getColumnIndex(AGRI_LIB_PARENTCATID)));
                findCategory.setImage(cursor.getString(cursor.getColumnIndex(AGRI_LIB_IMAGE)));

                // A new object is returned on every call, even for a position built before.
                return findCategory;
            }
        };
    }
}
