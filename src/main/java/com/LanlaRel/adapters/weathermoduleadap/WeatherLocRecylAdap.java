/*
 * Shows the user's saved weather locations as a list with one header row followed by one row per
 * location (taluka name and source), and lets the user delete a location after confirming in a
 * dialog. A confirmed delete sends a POST with the preference id. On success it starts two GET
 * requests, removes the row locally and refreshes. Each GET response is cached raw in
 * DatabaseHelper, then parsed. Weather rows are grouped by station into a shared
 * WeatherEventBusObj and preference rows are translated, and each result is posted as a sticky
 * EventBus event. The context is cast to Activity throughout, so it must be one.
 */
package com.LanlaRel.adapters.weathermoduleadap;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.LanlaRel.R;
import com.LanlaRel.database.DatabaseHelper;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.managers.APIRequest;
import com.LanlaRel.managers.dbobjects.WeatherData;
import com.LanlaRel.managers.events.weathermodule.MyLocWeatherPrefListEvent;
import com.LanlaRel.managers.events.weathermodule.WeatherDataEvent;
import com.LanlaRel.managers.serverobjects.LanguageObj;
import com.LanlaRel.managers.serverobjects.LocaleLabelObj;
import com.LanlaRel.managers.serverobjects.weathermoduleobj.WeatherCitySpinnerObj;
import com.LanlaRel.managers.serverobjects.weathermoduleobj.WeatherDataObj;
import com.LanlaRel.managers.serverobjects.weathermoduleobj.WeatherDateObj;
import com.LanlaRel.managers.serverobjects.weathermoduleobj.WeatherEventBusObj;
import com.LanlaRel.managers.serverobjects.weathermoduleobj.WeatherLocObj;
import com.LanlaRel.utils.TrackingApi;
import com.LanlaRel.utils.UtilsMethods;
import com.LanlaRel.weather.WeatherCommonMethods;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This customAdapter will be used to display weather location list in weather listing screen.
 */

public class WeatherLocRecylAdap extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Cast to Activity for dialog sizing, orientation locking and progress display, so passing a
     * non-Activity context fails with a ClassCastException at those points.
     */
    private final Context mContext;
    /**
     * Adapter position p maps to index p - 1 here because position 0 is the header.
     * saveWeatherPrefLoc clears this list and then replaces the reference with a shallow clone, so
     * a list passed in by the caller ends up empty and is no longer the one shown.
     */
    private ArrayList<WeatherLocObj> mLocationLst;

    /**
     * Loaded once from assets in the constructor and shared by both holders and the delete dialog.
     */
    Typeface boldFont, mediumFont, regularFont;
    /**
     * One instance is reused for every weather response: saveWeatherPref clears and refills it,
     * then posts that same instance, so a subscriber holding an earlier event sees the newer
     * contents.
     */
    WeatherEventBusObj mWeatherBusObj;

    /**
     * View type 0 is only ever returned for position 0; every other position is type 1.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * JSON field names: WEATHER_PREF_ID, WEATHER_LOC_NAME, WEATHER_TALUKA_NAME and
     * WEATHER_SERVICE_SOURCE_NAME are read from the preference-location response, and the rest
     * from the weather-data response.
     */
    public static final String WEATHER_PREF_ID="UserWeatherPreferences_ID";
    private final String WEATHER_TALUKA_NAME="Talukaname";
    public static final String WEATHER_LOC_NAME="LocationName";
    public static final String WEATHER_SERVICE_SOURCE_NAME="ServiceSource_Name";
    private final String WEATHER_STATE="state";
    private final String WEATHER_STATION_NAME="StationName";
    private final String WEATHER_DATE="Date";
    private final String WEATHER_RAINFALL="Rainfall";
    private final String MIN_TEMP="MinTemp";
    private final String MAX_TEMP="MaxTemp";
    private final String CLOUD_COVER="Cloudcover";
    private final String MAX_RH="maxRH";
    private final String MIN_RH="minRH";
    private final String WIND_SPEED="WindSpeed";
    private final String WIND_DIRECTION="WindDirection";
    private final String WEATHER_SOURCE="source";
    private final String WEATHER_ICON="Icon";
    private final String WEATHER_CLOUD_COVER="NewText";

    /**
     * Scratch list holding the rows of the station currently being parsed. It is cleared whenever
     * a station not yet in cityList appears, so grouping works when a station's rows arrive
     * together in the response.
     */
    ArrayList<WeatherDataObj> mWeatherObjList;
    /**
     * Rebuilt on each preference response. The same instance is posted in
     * MyLocWeatherPrefListEvent and cleared again by the next response.
     */
    ArrayList<WeatherLocObj> weatherPrefList;
     LocaleLabelObj mLocaleObj;
    /**
     * Translation lookup. It starts as an empty case-insensitive TreeMap and is replaced by the
     * locale label map when labels exist. Callers look up the lower-cased English text and fall
     * back to that text when the value is null.
     */
    Map<String, String> mHashMap = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    /**
     * Stays null when no user language is saved. It is only used to upper-case translated station
     * names.
     */
    Locale savedLocale;
    DialogPlus visibleDialog;

    /**
     *
     * @param context : context
     * @param mArrayList : mLocationLst
     */
    public WeatherLocRecylAdap(Context context, ArrayList<WeatherLocObj> mArrayList) {
        mContext = context;
        mLocationLst=mArrayList;
        mWeatherBusObj = new WeatherEventBusObj();
        mWeatherObjList = new ArrayList<>();
        weatherPrefList=new ArrayList<>();

        boldFont = Typeface.createFromAsset(mContext.getAssets(),
                "fonts/roboto_bold.ttf");
        mediumFont = Typeface.createFromAsset(mContext.getAssets(),
                "fonts/roboto_medium.ttf");
        regularFont = Typeface.createFromAsset(mContext.getAssets(),
                "fonts/roboto_regular.ttf");

        // Labels and language are read once here, so a language change after construction is not
        // reflected until a new adapter is built.
        mLocaleObj = lanlaRel.getInstance().getLabelsInLocale();
        if(mLocaleObj !=null){
            mHashMap = mLocaleObj.localHashMap;
        }

        LanguageObj mLangObj = lanlaRel.getInstance().getSaveUserLanguage();
        if (mLangObj != null) {
            savedLocale = new Locale(mLangObj.culture);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than 0 or 1, which getItemViewType never returns.
        RecyclerView.ViewHolder holder = null;
        View imagesView;
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        if (viewType == TYPE_HEADER) {

            imagesView = inflater.inflate(R.layout.location_weather_row_header, parent, false);

            holder = new HeaderHolder(imagesView);

        } else if (viewType == TYPE_ITEM) {

            imagesView = inflater.inflate(R.layout.location_weather_row, parent, false);
            holder = new WeatherLocHolder(imagesView);
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position))
            return TYPE_HEADER;
        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // For data rows the item index is pos - 1. For example, position 3 shows
        // mLocationLst.get(2) and stores 2 in the delete button's tag.
        if (pos == 0) {
            HeaderHolder mHeaderHolder = (HeaderHolder) holder;
            mHeaderHolder.txtLocation.setText(UtilsMethods.getTranslate("LOCATION"));
            mHeaderHolder.txtSource.setText(UtilsMethods.getTranslate("SOURCE"));

        } else {
            WeatherLocHolder mLocHolder = (WeatherLocHolder) holder;
            // Taluka name is title-cased for display. The source text is shown as stored, already
            // translated in saveWeatherPrefLoc when a translation exists.
            mLocHolder.txtLocation.setText(UtilsMethods.toTitleCase(mLocationLst.get(pos - 1).talukaName));
            mLocHolder.txtSource.setText(mLocationLst.get(pos - 1).serviceSourceName);
            // The tag is reset on every bind because recycled holders would otherwise keep another
            // row's index. WeatherLocHolder.onClick reads it back.
            mLocHolder.deleteBtn.setTag(pos - 1);

        }
    }



    /**
     * to show deleteWeatherPreferenceList dialog window
     */
    private void showDeleteDialog( final int mPosition) {
        final DialogPlus deleteDialog;
        // Dialog width is 80% of the screen in portrait and 62% otherwise. For example, 1080 px
        // gives 1080 - 216 = 864, and 1920 px gives 1920 - (int) 729.6 = 1191.
        int screenWidth = UtilsMethods.getScreenWidth(((Activity) mContext));
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            deleteDialog = DialogPlus.newDialog(mContext)
                    .setContentHolder(new com.orhanobut.dialogplus.ViewHolder(R.layout.delete_confirm_dialog))
                    .setCancelable(true)
                    .setGravity(Gravity.CENTER)
                    .setContentWidth(screenWidth - (int) (screenWidth * 0.2))
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                            // Rotation is released back to the sensor on dismiss only when the
                            // system auto-rotate setting is 1. Otherwise the orientation requested
                            // before showing stays in place.
                            if (Settings.System.getInt(
                                    mContext.getContentResolver(),
                                    Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            }
                        }
                    })
                    .setInAnimation(R.anim.fade_in)
                    .setOutAnimation(R.anim.fade_out)
                    .create();

        } else {
            deleteDialog = DialogPlus.newDialog(mContext)
                    .setContentHolder(new com.orhanobut.dialogplus.ViewHolder(R.layout.delete_confirm_dialog))
                    .setCancelable(true)
                    .setGravity(Gravity.CENTER)
                    .setContentWidth(screenWidth - (int) (screenWidth * 0.38))
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                            if (Settings.System.getInt(
                                    mContext.getContentResolver(),
                                    Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            }
                        }
                    })
                    .setInAnimation(R.anim.fade_in)
                    .setOutAnimation(R.anim.fade_out)
                    .create();

        }
         ((Activity) mContext).setRequestedOrientation(UtilsMethods.getScreenOrientation((Activity) mContext));
        // Just before this, the Activity's requested orientation is set from
        // UtilsMethods.getScreenOrientation, so rotating while the dialog is open does not
        // recreate the screen under it. The dismiss listeners release it.
        deleteDialog.show();

        TextView delteHeader = (TextView) deleteDialog.findViewById(R.id.txtDeleteHeader);
        delteHeader.setTypeface(mediumFont);
        TextView deleteLabel = (TextView) deleteDialog.findViewById(R.id.deleteLabel);
        deleteLabel.setTypeface(regularFont);
        ImageView cancel = (ImageView) deleteDialog.findViewById(R.id.btnCancel);

        Button confirm = (Button) deleteDialog.findViewById(R.id.btnApprove);
        confirm.setTypeface(regularFont);
        Button reject = (Button) deleteDialog.findViewById(R.id.btnReject);
        reject.setTypeface(regularFont);

        // Labels are looked up by their lower-cased English text, and the English text is used
        // when the map has no entry or is null.
        if (mHashMap != null) {
            deleteLabel.setText(mHashMap.get("Want to delete?".toLowerCase()) == null ? "Want to delete?" : mHashMap.get("Want to delete?".toLowerCase()));
            confirm.setText(mHashMap.get("Ok".toLowerCase()) == null ? "Ok" : mHashMap.get("Ok".toLowerCase()));
            reject.setText(mHashMap.get("Cancel".toLowerCase()) == null ? "Cancel" : mHashMap.get("Cancel".toLowerCase()));

        } else {
            deleteLabel.setText("Want to delete?");
            confirm.setText("Ok");
            reject.setText("Cancel");
        }

        final DialogPlus plus = deleteDialog;
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                plus.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index is checked again after dismissing because the list may have been
                // replaced while the dialog was open. An index at or past the end sends no
                // request.
                plus.dismiss();
                if(mPosition<mLocationLst.size()) {

                    // The server is given the preference id, while the index is kept only for
                    // removing the row locally after success.
                    removeWeatherPref(mLocationLst.get(mPosition).preferId,mPosition);
                }
            }
        });
        reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                plus.dismiss();
            }
        });
    }

    /**
     * remove weather data on deleting  weather preference from listing
     * @param weatherPreferenceId: WeatherPreferenceId of that instance
     */
    private void removeWeatherPref(int weatherPreferenceId, final int mPosition) {

        // Request body is {"weatherpreferenceid": id}. The user token is passed to APIManager for
        // the URL.
        JSONObject prefJson=new JSONObject();
        try {
            prefJson.put("weatherpreferenceid",weatherPreferenceId);

            // Progress is shown before the request and dismissed in both callbacks and in the
            // JSONException path, so it never stays up after this method finishes its work.
            lanlaRel.getInstance().showProgress((Activity)mContext);
            APIRequest.makePostJsonObjectRequest(APIManager.removeWeatherPref(lanlaRel.getInstance().getUserTokenId()), prefJson, new APIRequest.VolleyResponseListener() {
                @Override
                public void onError(String message) {
                    lanlaRel.getInstance().dismissProgress((Activity)mContext);
                    lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
                }

                @Override
                public void onResponse(Object response) {
                    lanlaRel.getInstance().dismissProgress((Activity)mContext);
                    JSONObject object1 = (JSONObject) response;
                    try {
                        // Only a "success" result refreshes anything. Any other result leaves the
                        // list unchanged with no message, and a missing "result" key throws a
                        // JSONException that the catch below absorbs.
                        if (object1.get("result").equals("success")) {
                            // Both fetches are asynchronous, so the local removal and refresh
                            // below run before their responses arrive. If the refreshed preference
                            // array is empty, saveWeatherPrefLoc does not replace the list, and
                            // this removal is what empties it.
                            getWeatherDataPref();
                            getPreferenceWeatherLocations();
                            mLocationLst.remove(mPosition);
                            notifyDataSetChanged();


                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (JSONException e) {
            lanlaRel.getInstance().dismissProgress((Activity)mContext);
            e.printStackTrace();
        }
    }

    /**
     * method to display weather data for all the location present in weather location list
     */

    private  void getWeatherDataPref() {

        // The raw response is written to the database before parsing, so the cache is updated even
        // if parsing fails. A response that is not a JSONArray throws a ClassCastException, which
        // the generic catch absorbs.
        lanlaRel.getInstance().showProgress((Activity)mContext);
        APIRequest.makeGetArrayObjectRequest(APIManager.getWeatherDataPref(lanlaRel.getInstance().getUserTokenId().toString()), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity)mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {
                lanlaRel.getInstance().dismissProgress((Activity)mContext);
                try { WeatherData weatherData=new WeatherData();
                    weatherData.weatherData=response.toString();
                    weatherData.createdDate="";
                    DatabaseHelper.getInstance(mContext).addOrUpdateWeatherTable(weatherData);
                    saveWeatherPref((JSONArray) response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * used to store weather data coming from server in weather event bus object
     *
     * @param respArray : receieved server response array
     */
    private void saveWeatherPref(JSONArray respArray) {
        // The stations, dates and station entries are reset per response.
        mWeatherBusObj.cityList.clear();
        mWeatherBusObj.dateList.clear();
        mWeatherBusObj.weatherHashMap.clear();
        // A JSONException skips only the failing row. If it fails after its date was added, that
        // date stays in dateList without data for that row.
        for (int i = 0; i < respArray.length(); i++) {
            try {
                JSONObject wJson = respArray.getJSONObject(i);
                WeatherDataObj mDataObj = new WeatherDataObj();

				/*Weather services date and sort*/
                mDataObj.weatherDate = wJson.getString(WEATHER_DATE);
                String currentDate = mDataObj.weatherDate;
                WeatherDateObj mDateObj = new WeatherDateObj();
                // The row is still parsed when getDateObj returns null; only its date is left out
                // of dateList. Duplicate dates are skipped through WeatherDateObj equality.
                mDateObj = WeatherCommonMethods.getDateObj(currentDate);
                if (mDateObj != null) {
					/*to add the this date for checking only small number of date which are present in all cty response list*/
                    if (!mWeatherBusObj.dateList.contains(mDateObj)) {
                        mWeatherBusObj.dateList.add(mDateObj);
                    }
                }

                /*Assigned state variable on every response comes*/

                    mDataObj.weatherState = wJson.getString(WEATHER_STATE);

                mDataObj.weatherStationName=wJson.getString(WEATHER_STATION_NAME);
                mDataObj.weatherRainfall=wJson.getString(WEATHER_RAINFALL);
                mDataObj.weatherSource=wJson.getString(WEATHER_SOURCE);

                WeatherCitySpinnerObj mCitySpinner=new WeatherCitySpinnerObj();
                mCitySpinner.valueInEnglish=mDataObj.weatherStationName;
                // The localized name defaults to the station name and is replaced below by its
                // translation, upper-cased in savedLocale, when one exists.
                mCitySpinner.valueInLocale=mDataObj.weatherStationName;

                if(mHashMap!=null){
                    // Rainfall and source text are swapped for their translations, looked up by
                    // their lower-cased values, when the map has them.
                    mDataObj.weatherRainfall=mHashMap.get(wJson.getString(WEATHER_RAINFALL).toLowerCase())==null ?wJson.getString(WEATHER_RAINFALL) : mHashMap.get(wJson.getString(WEATHER_RAINFALL).toLowerCase());
                    mDataObj.weatherSource=mHashMap.get(wJson.getString(WEATHER_SOURCE).toLowerCase())==null ?wJson.getString(WEATHER_SOURCE) : mHashMap.get(wJson.getString(WEATHER_SOURCE).toLowerCase());
                    mCitySpinner.valueInLocale=mHashMap.get(mDataObj.weatherStationName.toLowerCase())==null ?mDataObj.weatherStationName :mHashMap.get(mDataObj.weatherStationName.toLowerCase()).toUpperCase(savedLocale);
                }

                mDataObj.minTemp=wJson.getString(MIN_TEMP);
                mDataObj.maxTemp=wJson.getString(MAX_TEMP);
                mDataObj.cloudCover=wJson.getString(CLOUD_COVER);
                mDataObj.maxRH=wJson.getString(MAX_RH);
                mDataObj.minRH=wJson.getString(MIN_RH);
                mDataObj.windSpeed=wJson.getString(WIND_SPEED);
                mDataObj.windDirection=wJson.getString(WIND_DIRECTION);
                mDataObj.weatherIcon=wJson.getString(WEATHER_ICON);
                // Cloud-cover text is empty when UtilsMethods.checkJSONObject reports true for the
                // NewText value. Otherwise the raw value is kept.
                mDataObj.cloudCoverText=UtilsMethods.checkJSONObject(wJson,wJson.getString(WEATHER_CLOUD_COVER))?"":wJson.getString(WEATHER_CLOUD_COVER);

                /* list of citye with that corresponding state */
                if (!mWeatherBusObj.cityList.contains(mCitySpinner)) {
                    mWeatherBusObj.cityList.add(mCitySpinner);
                    mWeatherObjList.clear();
                }

                /* add weather data of each city*/
                mWeatherObjList.add(mDataObj);
                // The map stores a shallow clone, so clearing the scratch list for the next
                // station does not empty lists already stored. Keys are station names upper-cased
                // in the default locale.
                ArrayList<WeatherDataObj> myObjectList = (ArrayList<WeatherDataObj>)mWeatherObjList.clone();
                mWeatherBusObj.weatherHashMap.put(mDataObj.weatherStationName.toUpperCase(), myObjectList);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Dates are sorted by WeatherDateObj's natural ordering. A sticky post lets subscribers
        // that register later still receive the latest data.
        Collections.sort(mWeatherBusObj.dateList);
        EventBus.getDefault().postSticky(new WeatherDataEvent(mWeatherBusObj));

    }

    /**
     * get list of the locations selected by the user as their weather location preferences
     */
    private  void getPreferenceWeatherLocations() {
        // pid is fixed at 1 and passed as is to APIManager.getPrefWeatherLocations.
        int pid=1;
        APIRequest.makeGetArrayObjectRequest(APIManager.getPrefWeatherLocations(lanlaRel.getInstance().getUserTokenId().toString(), pid), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                // No progress is shown by this method, but its error path still dismisses progress
                // and shows the message.
                lanlaRel.getInstance().dismissProgress((Activity)mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {
                try {
                    WeatherData weatherData=new WeatherData();
                    weatherData.weatherPrefLocations=response.toString();
                    weatherData.createdDate="";
                    // The raw array is cached before parsing, as in getWeatherDataPref, and any
                    // parsing exception is absorbed by the catch.
                    DatabaseHelper.getInstance(mContext).addOrUpdateWeatherTableForLocPref(weatherData);
                    saveWeatherPrefLoc((JSONArray) response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * used to store user preference weather location in weatherPrefList
     *
     * @param respArray :response containing all locations selected as their weather preference
     */
    private void saveWeatherPrefLoc(JSONArray respArray) {

        weatherPrefList.clear();
        for (int i = 0; i < respArray.length(); i++) {

            try {
                JSONObject prefJson = respArray.getJSONObject(i);
                WeatherLocObj mLocObj=new WeatherLocObj();

                // A missing preference id throws a JSONException, which skips the whole row.
                mLocObj.preferId=prefJson.getInt(WEATHER_PREF_ID);
                // A null taluka becomes "", as in WeatherActivity. The translation lookup below uses
                // the lower-cased value.
                mLocObj.locationName=prefJson.isNull(WEATHER_LOC_NAME)?" ":prefJson.getString(WEATHER_LOC_NAME);
                // A missing Talukaname key throws here and skips the row. An empty string is used
                // when UtilsMethods.checkJSONObject reports true for its value.
                mLocObj.talukaName=UtilsMethods.checkJSONObject(prefJson,prefJson.getString(WEATHER_TALUKA_NAME))?"":prefJson.getString(WEATHER_TALUKA_NAME);
                mLocObj.serviceSourceName=prefJson.isNull(WEATHER_SERVICE_SOURCE_NAME)?" ":prefJson.getString(WEATHER_SERVICE_SOURCE_NAME);

                // Each field is replaced by its translation, looked up by its lower-cased value,
                // and kept unchanged when the map has none.
                if(mHashMap!=null){
                    mLocObj.locationName=mHashMap.get(mLocObj.locationName.toLowerCase())==null ? mLocObj.locationName :mHashMap.get(mLocObj.locationName.toLowerCase());
                    mLocObj.talukaName=mHashMap.get(mLocObj.talukaName.toLowerCase())==null ? mLocObj.talukaName :mHashMap.get(mLocObj.talukaName.toLowerCase());
                    mLocObj.serviceSourceName=mHashMap.get(mLocObj.serviceSourceName.toLowerCase())==null ? mLocObj.serviceSourceName :mHashMap.get(mLocObj.serviceSourceName.toLowerCase());
                }
                weatherPrefList.add(mLocObj);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // Only a non-empty response replaces the displayed list and logs the page view. An empty
        // response leaves the current rows, such as those after a local delete, in place.
        if(respArray.length()>0){
            mLocationLst.clear();
            mLocationLst=(ArrayList<WeatherLocObj>)weatherPrefList.clone();
            notifyDataSetChanged();
            TrackingApi.getInstance().insertPageLog("Set Weather Preference", lanlaRel.getInstance().getUserTokenId());
            lanlaRel.getTrackerInstance().logScreenViewAnalytics("Set Weather Preference");
        }
       // Posted even for an empty response, so subscribers learn that no preferences remain.
       EventBus.getDefault().postSticky(new MyLocWeatherPrefListEvent(weatherPrefList));

    }
        @Override
        public int getItemCount() {
            // The extra item is the header. An empty location list still yields a count of 1, so
            // the header always shows.
            return mLocationLst.size() +1;
        }


    /**
     * view holder for showing weather location rows
     */
    public class WeatherLocHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {

        ImageView deleteBtn;
        TextView txtLocation;
        TextView txtSource;

        /**
         * The holder is the click listener for its delete button only. The row index comes from
         * the button's tag, not from the adapter position.
         */
        public WeatherLocHolder(View itemView) {
            super(itemView);
            txtLocation = (TextView) itemView.findViewById(R.id.txtLocationName);
            txtLocation.setTypeface(mediumFont);
            txtSource=(TextView) itemView.findViewById(R.id.txtSourceName);
            txtSource.setTypeface(mediumFont);
            deleteBtn=(ImageView) itemView.findViewById(R.id.delete_btn);
            deleteBtn.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Unboxes the Integer tag stored in onBindViewHolder, which is the item index, not the
            // adapter position.
            int mPosition = (int) v.getTag();

            if (v == deleteBtn) {
                showDeleteDialog(mPosition);
            }
        }

    }

    /**
     * view holder used for showing header row of weather location list.
     */
    public class HeaderHolder extends RecyclerView.ViewHolder {

        TextView txtLocation;
        TextView txtSource;
        /**
         * Looked up but given no click listener, so nothing happens when it is tapped in the
         * header.
         */
        ImageView deleteBtn;

        public HeaderHolder(View itemView) {
            super(itemView);
            txtLocation = (TextView) itemView.findViewById(R.id.txtLocationName);
            txtLocation.setTypeface(boldFont);
            txtSource=(TextView) itemView.findViewById(R.id.txtSourceName);
            txtSource.setTypeface(boldFont);
            deleteBtn=(ImageView) itemView.findViewById(R.id.delete_btn);
        }

    }

}
