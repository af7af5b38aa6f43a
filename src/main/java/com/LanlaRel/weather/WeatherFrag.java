/*
 * Shows the weather forecast for one chosen city and one chosen date. Data arrives as a sticky
 * WeatherDataEvent on the main thread once onStart registers with EventBus. onEvent stores a map
 * from station name to a per-date list of WeatherDataObj, fills the city spinner and builds the
 * horizontal date list. setUpInitialData(pos) then reads the spinner's selected city and shows
 * entry pos of that city's list; it runs from onEvent, from city changes in the spinner and
 * through the WeatherInterface handed to the date adapter. Labels come from a localized map with
 * English fallbacks, and the city and date positions survive recreation through the saved-instance
 * Bundle.
 */
package com.LanlaRel.weather;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.LanlaRel.R;
import com.LanlaRel.adapters.weathermoduleadap.WeatherDateListRecylAdap;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.events.weathermodule.WeatherDataEvent;
import com.LanlaRel.managers.serverobjects.LanguageObj;
import com.LanlaRel.managers.serverobjects.LocaleLabelObj;
import com.LanlaRel.managers.serverobjects.weathermoduleobj.WeatherCitySpinnerObj;
import com.LanlaRel.managers.serverobjects.weathermoduleobj.WeatherDataObj;
import com.LanlaRel.managers.serverobjects.weathermoduleobj.WeatherDateObj;
import com.LanlaRel.managers.serverobjects.weathermoduleobj.WeatherEventBusObj;
import com.LanlaRel.utils.MyCustomSpinnerAdap;
import com.LanlaRel.utils.SearchableSpinner;
import com.LanlaRel.utils.UtilsMethods;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeatherFrag extends Fragment implements View.OnClickListener, WeatherInterface {

    /**
     * Replaced wholesale by each event; setUpInitialData looks up entries with the upper-cased
     * English station name, and the list index is the date position.
     */
    public Map<String, ArrayList<WeatherDataObj>> mWeatherHashMap = new TreeMap<>();

    /**
     * Both lists are replaced by copies of the event's lists on every event, so the adapters built
     * from them never share the event's own lists.
     */
    public ArrayList<WeatherCitySpinnerObj> mCityList = new ArrayList<WeatherCitySpinnerObj>();
    public ArrayList<WeatherDateObj> mDateList = new ArrayList<WeatherDateObj>();
    View rootView = null;
    RelativeLayout rlWeatherFrag, rlTopLeft, rlTopRight, rlBotLeft, rlBotRight;
    RecyclerView recylDateList;
    WeatherDateListRecylAdap mDateListAdap;
    SearchableSpinner spWeatherCity;
    LinearLayoutManager ltHorRcylMang;
    Typeface regularFont, boldFont, mediumFont;
    LinearLayout ltWeatherDetail;
    TypedArray weatherImagesArray;
    TextView txtTempLabel, txtSourceVal, txtMaxTempVal, txtMinTempVal, txtWindSpeedVal;
    TextView txtWindDirectVal, txtRainVal, txtMaxRh, txtCloudCover, txtMinRh, txtKmUnit;
    TextView lbSource, labelMax, labelMin, lbWindSpeed, lbWindDirec, lbHumidity, lbRain, labelMaxCel, labelMinCel;
    ImageView imgWeatherCondition;
    /**
     * Restored from the saved Bundle in onActivityCreated and applied when the next event arrives;
     * neither is reset after use, so later events reuse them.
     */
    int weatherCityPos = 0, dateListPos = 0;
    Context mContext;
    /**
     * The default map ignores case, but it may be swapped for the locale map, so every lookup in
     * onCreateView passes a lower-case key.
     */
    Map<String, String> mHashMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    LocaleLabelObj mLocaleObj;
    /**
     * Stays null when no user language is saved; it is only used to upper-case the Max and Min
     * labels.
     */
    Locale savedLocale;
    /**
     * Orientation is read once in onCreate, and setUpInitialData uses it to pick text sizes.
     */
    int display_mode = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getActivity();
        // A rotation recreates the fragment, so this value tracks the current orientation.
        display_mode = mContext.getResources().getConfiguration().orientation;

        //Typefaces for the screen
        boldFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_bold.ttf");
        mediumFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_medium.ttf");
        regularFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_regular.ttf");

        // Held for the fragment's lifetime and recycled in onDestroy; setUpInitialData indexes it
        // with the value from checkImageLocation.
        weatherImagesArray = getResources().obtainTypedArray(R.array.weather_condition_images);
        LanguageObj mLangObj = lanlaRel.getInstance().getSaveUserLanguage();

        if (mLangObj != null) {
            savedLocale = new Locale(mLangObj.culture);
        }

        // The label map is replaced only when both the locale object and its map exist; otherwise
        // the empty default stays and every label shows its English fallback.
        mLocaleObj = lanlaRel.getInstance().getLabelsInLocale();
        if (mLocaleObj != null) {
            if (mLocaleObj.localHashMap != null) {
                mHashMap = mLocaleObj.localHashMap;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_weather, container, false);

        rlWeatherFrag = rootView.findViewById(R.id.rlWeatherFrag);

        recylDateList = rootView.findViewById(R.id.recylDateList);

        ltHorRcylMang = new LinearLayoutManager(getActivity());
        // Dates scroll sideways in a single row.
        ltHorRcylMang.setOrientation(LinearLayoutManager.HORIZONTAL);

        recylDateList.setLayoutManager(ltHorRcylMang);
        recylDateList.setNestedScrollingEnabled(false);

        ltWeatherDetail = rootView.findViewById(R.id.ltWeatherContentDate);

        spWeatherCity = rootView.findViewById(R.id.spWeatherCity);

        txtTempLabel = rootView.findViewById(R.id.txtTempLabel);
        txtTempLabel.setTypeface(regularFont);

        txtSourceVal = rootView.findViewById(R.id.txtSourceVal);
        txtSourceVal.setTypeface(regularFont);

        lbSource = rootView.findViewById(R.id.lbSource);
        lbSource.setTypeface(regularFont);

        txtMaxTempVal = rootView.findViewById(R.id.txtMaxTempVal);
        txtMaxTempVal.setTypeface(mediumFont);

        txtMinTempVal = rootView.findViewById(R.id.txtMinTempVal);
        txtMinTempVal.setTypeface(mediumFont);

        rlTopLeft = rootView.findViewById(R.id.rlTopLeft);
        rlTopRight = rootView.findViewById(R.id.rlTopRight);
        rlBotLeft = rootView.findViewById(R.id.rlBotLeft);
        rlBotRight = rootView.findViewById(R.id.rlBotRight);

        labelMax = rootView.findViewById(R.id.labelMax);
        labelMax.setTypeface(mediumFont);

        labelMin = rootView.findViewById(R.id.labelMin);
        labelMin.setTypeface(mediumFont);

        lbWindSpeed = rootView.findViewById(R.id.lbWindSpeed);
        lbWindSpeed.setTypeface(mediumFont);

        lbWindDirec = rootView.findViewById(R.id.lbWindDirection);
        lbWindDirec.setTypeface(mediumFont);

        lbHumidity = rootView.findViewById(R.id.lbHumidity);
        lbHumidity.setTypeface(mediumFont);

        lbRain = rootView.findViewById(R.id.lbRainText);
        lbRain.setTypeface(mediumFont);

        txtCloudCover = rootView.findViewById(R.id.txtCloudCover);
        txtCloudCover.setTypeface(mediumFont);

        txtWindSpeedVal = rootView.findViewById(R.id.txtWindSpeedVal);
        txtWindSpeedVal.setTypeface(mediumFont);

        txtWindDirectVal = rootView.findViewById(R.id.txtWindDirectVal);
        txtWindDirectVal.setTypeface(mediumFont);

        txtMaxRh = rootView.findViewById(R.id.txtMaxRh);
        txtMaxRh.setTypeface(mediumFont);

        txtRainVal = rootView.findViewById(R.id.txtRainVal);
        txtRainVal.setTypeface(mediumFont);

        imgWeatherCondition = rootView.findViewById(R.id.imgWeatherCondition);


        //Setting the adapter for the Searchable Spinner view
        ArrayList<String> mSelectCity = new ArrayList<>();
        // A placeholder "Select" item fills the spinner until onEvent supplies the real city list.
        mSelectCity.add("Select");
        MyCustomSpinnerAdap<String> servicSrcAdap = new MyCustomSpinnerAdap<String>(getActivity(), R.layout.spinner_myloc, mSelectCity);
        spWeatherCity.setAdapter(servicSrcAdap);

        // Changing the city redraws the details for the date already highlighted in the adapter;
        // -1 from getSelectedPos means no date is marked, so nothing is redrawn.
        spWeatherCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                if (mDateListAdap != null) {
                    // mDateListAdap is null until the first event, so selections made before then
                    // are ignored.
                    int selectedPos = mDateListAdap.getSelectedPos();
                    if (selectedPos != -1) {
                        setUpInitialData(selectedPos);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        String strLblDot = null;


        if (mHashMap != null) {

            lbSource.setText(mHashMap.get("Source".toLowerCase()) == null ? "Source :" : (mHashMap.get("Source".toLowerCase()) + " :"));

            // The translated word is upper-cased in the saved locale and gets a trailing dot.
            // Anything longer than 6 characters is cut to 6 and ended with "..", so "Maximum"
            // becomes "MAXIMUM." (8 chars) and then "MAXIMU..". The default "MAX." (4 chars) is
            // shown unchanged.
            strLblDot = mHashMap.get("Max".toLowerCase()) == null ? "MAX." : mHashMap.get("Max".toLowerCase()).toUpperCase(savedLocale) + ".";
            if (strLblDot.length() > 6) {
                strLblDot = strLblDot.substring(0, 6);
                labelMax.setText(strLblDot + "..");
            } else {
                labelMax.setText(strLblDot);
            }

            // The same 6-character cut as the Max label, with "MIN." as the fallback.
            strLblDot = mHashMap.get("Min".toLowerCase()) == null ? "MIN." : mHashMap.get("Min".toLowerCase()).toUpperCase(savedLocale) + ".";
            if (strLblDot.length() > 6) {
                strLblDot = strLblDot.substring(0, 6);
                labelMin.setText(strLblDot + "..");
            } else {
                labelMin.setText(strLblDot);
            }

            // Each label shows the translated text as it is, or an English default when the key is
            // absent.
            lbWindSpeed.setText(mHashMap.get("Wind Speed".toLowerCase()) == null ? "WIND SPEED" : mHashMap.get("Wind Speed".toLowerCase()));
            lbWindDirec.setText(mHashMap.get("Wind Direction".toLowerCase()) == null ? "WIND DIRECTION" : mHashMap.get("Wind Direction".toLowerCase()));
            lbHumidity.setText(mHashMap.get("Humidity".toLowerCase()) == null ? "HUMIDITY" : mHashMap.get("Humidity".toLowerCase()));
            lbRain.setText(mHashMap.get("Rains".toLowerCase()) == null ? "RAINS" : mHashMap.get("Rains".toLowerCase()));
            txtTempLabel.setText(mHashMap.get("Temperature".toLowerCase()) == null ? "Temperature" : mHashMap.get("Temperature".toLowerCase()));
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ScrollView ltWeatherScroll = rootView.findViewById(R.id.ltWeatherScroll);
        // Starts the screen scrolled to the top each time the view is created.
        ltWeatherScroll.fullScroll(ScrollView.FOCUS_UP);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onSaveInstanceState always writes both keys as numeric strings, so these parses get
        // numbers. A saved date position of -1 later takes the non-zero branch in onEvent, and
        // setUpInitialData's bounds check then hides the detail panel.
        if (savedInstanceState != null) {
            weatherCityPos = Integer.parseInt(savedInstanceState.getString("WeatherCityPos"));
            dateListPos = Integer.parseInt(savedInstanceState.getString("DatelistPos"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("WeatherCityPos", Integer.toString(spWeatherCity.getSelectedItemPosition()));
        // The date adapter exists only after the first event; before that, position 0 is saved.
        if (mDateListAdap != null) {
            outState.putString("DatelistPos", Integer.toString(mDateListAdap.getSelectedPos()));
        } else {
            outState.putString("DatelistPos", "0");
        }
    }


    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId) {

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run several times while unregister happens only in onDestroy, so the check
        // prevents a second registration. Because the subscriber is sticky, registering delivers
        // the last posted WeatherDataEvent at once.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this the TypedArray is recycled and must not be read, so no view update may
        // follow.
        EventBus.getDefault().unregister(this);
        weatherImagesArray.recycle();

    }

    @Override
    public void onResume() {
        super.onResume();


    }

    /**
     * MAIN delivery lets the handler touch views directly. Sticky delivery means a recreated
     * fragment gets the latest data without a new post.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(final WeatherDataEvent mWeatherDataEvent) {

        WeatherEventBusObj weatherEventObj = mWeatherDataEvent.getDetails();

        if (weatherEventObj != null) {

            // The map is kept by reference while the lists are shallow-copied with clone. Clearing
            // therefore empties only the fragment's previous copies, never the event's lists.
            mWeatherHashMap = weatherEventObj.weatherHashMap;
            mCityList.clear();
            mDateList.clear();

            mCityList = (ArrayList<WeatherCitySpinnerObj>) weatherEventObj.cityList.clone();
            mDateList = (ArrayList<WeatherDateObj>) weatherEventObj.dateList.clone();


            // With no cities the whole weather layout is hidden; the spinner and date list are
            // still rebuilt below.
            if (mCityList.size() == 0) {
                rlWeatherFrag.setVisibility(View.GONE);
            } else {
                rlWeatherFrag.setVisibility(View.VISIBLE);
            }

            if (mCityList != null) {
                // The raw List cast lets the String-typed spinner adapter hold the city objects.
                // setSelection then reapplies the restored city position, so setUpInitialData
                // reads that city.
                MyCustomSpinnerAdap<String> servicSrcAdap = new MyCustomSpinnerAdap<String>(getActivity(), R.layout.spinner_myloc, (List) mCityList);
                spWeatherCity.setAdapter(servicSrcAdap);
                spWeatherCity.setSelection(weatherCityPos);
            }

            // Must run after the spinner is set, because setUpInitialData reads the selected city.
            setupDateList();

            // A restored position both draws that entry and marks it in the new adapter, e.g. 2
            // shows the third forecast and highlights the third date. Position 0 is only drawn,
            // leaving the adapter's own default highlight.
            if (dateListPos != 0) {
                setUpInitialData(dateListPos);
                mDateListAdap.setSelectedPos(dateListPos);
            } else {
                setUpInitialData(0);
            }
        }

    }

    private void setupDateList() {

        if (mDateList != null) {
            // A new adapter is built on every event; it receives this fragment as its
            // WeatherInterface and the RecyclerView it fills.
            mDateListAdap = new WeatherDateListRecylAdap(getActivity(), mDateList, this, recylDateList);
            recylDateList.setAdapter(mDateListAdap);
        }
    }


    @Override
    public void setUpInitialData(int pos) {

        WeatherCitySpinnerObj mWeatherCity = (WeatherCitySpinnerObj) spWeatherCity.getSelectedItem();

        if (mWeatherCity != null) {

            String stationName = mWeatherCity.valueInEnglish;
            ArrayList<WeatherDataObj> mWeatherList = mWeatherHashMap.get(stationName.toUpperCase());

            // A missing city or an out-of-range pos hides the detail panel instead of showing
            // stale values.
            if (mWeatherList != null && pos >= 0 && pos < mWeatherList.size()) {

                ltWeatherDetail.setVisibility(View.VISIBLE);
                try {
                    WeatherDataObj mObj = mWeatherList.get(pos);

                    if (mObj != null) {
                        txtSourceVal.setText(mObj.weatherSource);
                        txtCloudCover.setText(mObj.cloudCoverText);
                        txtRainVal.setText(mObj.weatherRainfall);

                        // The wind direction arrives as numeric text and is parsed to a double
                        // before getWindDirection produces the displayed text.
                        txtWindDirectVal.setText(UtilsMethods.getWindDirection(Double.valueOf(Double.parseDouble(mObj.windDirection))));

                        SpannableString spanSpeed = new SpannableString(mObj.windSpeed);
                        // The unit is translated and title-cased before being styled.
                        String kmUnit = UtilsMethods.toTitleCase(UtilsMethods.getTranslate("km/hr"));
                        SpannableString spanKM = new SpannableString(kmUnit);

                        // Humidity values get a percent sign, e.g. maxRH 85 becomes "85%".
                        String maxRh = mObj.maxRH + "%";
                        SpannableString spanMaxRh = new SpannableString(maxRh);

                        String minRh = mObj.minRH + "%";
                        SpannableString spanMinRh = new SpannableString(minRh);

                        // Screens under 4 inches get the small background drawables for the four
                        // table corners.
                        if (UtilsMethods.getScreenSizeInches(mContext) < 4.0) {
                            rlTopLeft.setBackgroundResource(R.drawable.weather_top_left_small_back);
                            rlTopRight.setBackgroundResource(R.drawable.weather_top_right_small_back);
                            rlBotLeft.setBackgroundResource(R.drawable.weather_table_bot_left_small_backg);
                            rlBotRight.setBackgroundResource(R.drawable.weather_table_bot_right_small_back);
                        } else {
                            rlTopLeft.setBackgroundResource(R.drawable.weather_top_left_table_background);
                            rlTopRight.setBackgroundResource(R.drawable.weather_top_right_table_background);
                            rlBotLeft.setBackgroundResource(R.drawable.weather_table_bottom_left_background);
                            rlBotRight.setBackgroundResource(R.drawable.weather_table_bottom_right_background);
                        }

                        // In landscape, wind speed and max humidity use 22sp and the unit and min
                        // humidity use 14sp; portrait uses 24sp and 16sp. The same colour is
                        // applied to every span, and each span covers its whole string.
                        if (display_mode == Configuration.ORIENTATION_LANDSCAPE) {
                            spanSpeed.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textsize_22sp)), 0, mObj.windSpeed.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            spanSpeed.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorCamarone)), 0, mObj.windSpeed.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            spanKM.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textsize_14sp)), 0, kmUnit.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            spanKM.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorCamarone)), 0, kmUnit.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            spanMaxRh.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textsize_22sp)), 0, maxRh.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            spanMaxRh.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorCamarone)), 0, maxRh.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            spanMinRh.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textsize_14sp)), 0, minRh.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            spanMinRh.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorCamarone)), 0, minRh.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                            // Landscape temperature text also depends on screen size; portrait
                            // uses a single pair of helpers.
                            if (UtilsMethods.getScreenSizeInches(mContext) < 4.0) {
                                txtMaxTempVal.setText(UtilsMethods.getSpanMaxLandscapeLowerScreen(getContext(), mObj.maxTemp));
                                txtMinTempVal.setText(UtilsMethods.getSpanMinLandscapeLowerScreen(getContext(), mObj.minTemp));
                            } else {
                                txtMaxTempVal.setText(UtilsMethods.getSpanMaxLandscape(getContext(), mObj.maxTemp));
                                txtMinTempVal.setText(UtilsMethods.getSpanMinLandscape(getContext(), mObj.minTemp));
                            }

                        } else {
                            spanSpeed.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textsize_24sp)), 0, mObj.windSpeed.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            spanSpeed.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorCamarone)), 0, mObj.windSpeed.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            spanKM.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textsize_16sp)), 0, kmUnit.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            spanKM.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorCamarone)), 0, kmUnit.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            spanMaxRh.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textsize_24sp)), 0, maxRh.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            spanMaxRh.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorCamarone)), 0, maxRh.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            spanMinRh.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textsize_16sp)), 0, minRh.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            spanMinRh.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorCamarone)), 0, minRh.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                            txtMaxTempVal.setText(UtilsMethods.getSpanMaxPortrait(getContext(), mObj.maxTemp));
                            txtMinTempVal.setText(UtilsMethods.getSpanMinPortrait(getContext(), mObj.minTemp));
                        }
                        // Joins the styled pieces with a plain space, giving e.g. "85% 40%" with
                        // the max value in the larger size.
                        txtWindSpeedVal.setText(TextUtils.concat(spanSpeed, " ", spanKM));
                        txtMaxRh.setText(TextUtils.concat(spanMaxRh, " ", spanMinRh));
                        // getResourceId falls back to 0 when the indexed entry holds no resource.
                        int resourceId = weatherImagesArray.getResourceId(UtilsMethods.checkImageLocation(mObj.weatherIcon), 0);
                        imgWeatherCondition.setImageResource(resourceId);

                    } else {
                        ltWeatherDetail.setVisibility(View.GONE);
                    }
                } catch (IndexOutOfBoundsException ind) {
                    ind.printStackTrace();
                }

            } else {
                ltWeatherDetail.setVisibility(View.GONE);
            }
        }
    }
}
