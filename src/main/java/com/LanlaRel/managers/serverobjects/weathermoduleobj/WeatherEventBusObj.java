package com.LanlaRel.managers.serverobjects.weathermoduleobj;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Parsed weather data handed to the weather screens: the stations, the sorted dates and each
 * station's rows keyed by station name.
 */
public class WeatherEventBusObj implements Parcelable {

    public ArrayList<WeatherCitySpinnerObj> cityList = new ArrayList<>();
    public ArrayList<WeatherDateObj> dateList = new ArrayList<>();
    public HashMap<String, ArrayList<WeatherDataObj>> weatherHashMap = new HashMap<>();

    public WeatherEventBusObj() {
    }

    /**
     * Reads the two lists, then the map as a count followed by key and row list pairs.
     */
    protected WeatherEventBusObj(Parcel in) {
        cityList = in.createTypedArrayList(WeatherCitySpinnerObj.CREATOR);
        dateList = in.createTypedArrayList(WeatherDateObj.CREATOR);
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            ArrayList<WeatherDataObj> rows = in.createTypedArrayList(WeatherDataObj.CREATOR);
            weatherHashMap.put(key, rows);
        }
    }

    public static final Creator<WeatherEventBusObj> CREATOR = new Creator<WeatherEventBusObj>() {
        @Override
        public WeatherEventBusObj createFromParcel(Parcel in) {
            return new WeatherEventBusObj(in);
        }

        @Override
        public WeatherEventBusObj[] newArray(int size) {
            return new WeatherEventBusObj[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(cityList);
        dest.writeTypedList(dateList);
        dest.writeInt(weatherHashMap.size());
        for (Map.Entry<String, ArrayList<WeatherDataObj>> entry : weatherHashMap.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeTypedList(entry.getValue());
        }
    }
}
