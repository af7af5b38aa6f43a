/*
 * Holds fourteen text fields of one weather record so it can go through a Parcel. All values are
 * strings, including temperatures, humidity, rainfall and wind, so nothing here parses or checks a
 * number. writeToParcel and the Parcel constructor move the fields in declaration order.
 */
package com.LanlaRel.managers.serverobjects.weathermoduleobj;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One weather row of a station for one date, as read from the weather data reply.
 */
public class WeatherDataObj implements Parcelable {

    public String weatherDate;
    public String weatherState;
    public String weatherStationName;
    public String weatherRainfall;
    public String weatherSource;
    /**
     * Temperatures are kept as text. Comparing them as strings puts "9" after "10", so parse them
     * before ordering or doing arithmetic.
     */
    public String minTemp;
    public String maxTemp;
    /**
     * The numeric cloud cover and its text form in cloudCoverText are separate fields, and both
     * are parceled.
     */
    public String cloudCover;
    public String maxRH;
    /**
     * maxRH is declared, written and read before minRH. The two must stay in that order in both
     * methods.
     */
    public String minRH;
    public String windSpeed;
    public String windDirection;
    public String cloudCoverText;
    public String weatherIcon;

    public WeatherDataObj() {
    }

    protected WeatherDataObj(Parcel in) {
        weatherDate = in.readString();
        weatherState = in.readString();
        weatherStationName = in.readString();
        weatherRainfall = in.readString();
        weatherSource = in.readString();
        minTemp = in.readString();
        maxTemp = in.readString();
        cloudCover = in.readString();
        maxRH = in.readString();
        minRH = in.readString();
        windSpeed = in.readString();
        windDirection = in.readString();
        cloudCoverText = in.readString();
        weatherIcon = in.readString();
    }

    public static final Creator<WeatherDataObj> CREATOR = new Creator<WeatherDataObj>() {
        @Override
        public WeatherDataObj createFromParcel(Parcel in) {
            return new WeatherDataObj(in);
        }

        @Override
        public WeatherDataObj[] newArray(int size) {
            return new WeatherDataObj[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All fields are strings, so a misordered pair would not fail when read but would silently
        // swap values, for example maxRH with minRH.
        dest.writeString(weatherDate);
        dest.writeString(weatherState);
        dest.writeString(weatherStationName);
        dest.writeString(weatherRainfall);
        dest.writeString(weatherSource);
        dest.writeString(minTemp);
        dest.writeString(maxTemp);
        dest.writeString(cloudCover);
        dest.writeString(maxRH);
        dest.writeString(minRH);
        dest.writeString(windSpeed);
        dest.writeString(windDirection);
        dest.writeString(cloudCoverText);
        dest.writeString(weatherIcon);
    }
}
