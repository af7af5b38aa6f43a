/*
 * Turns an English "dd MMM yyyy" date string into a WeatherDateObj with month text, a two-digit
 * day and a numeric dd/MM/yyyy string.
 */
package com.LanlaRel.weather;

import com.LanlaRel.managers.serverobjects.weathermoduleobj.WeatherDateObj;
import com.LanlaRel.utils.UtilsMethods;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class WeatherCommonMethods {

    /**
     * Turns a date like "05 Jan 2018" into a WeatherDateObj. Spaces become slashes so it parses as
     * "dd/MMM/yyyy", which gives "05/01/2018". Month names parse in English. A date in any other
     * form gives null.
     */
    public static WeatherDateObj getDateObj(String currentDate) {

        String s = (currentDate.replace(" ", "/"));
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);
        Date date;
        try {
            date = sdf1.parse(s);
            // The numeric form is needed because getCalInstance is given this string, not the
            // parsed Date.
            SimpleDateFormat sdf11 = new SimpleDateFormat("dd/MM/yyyy");
            s = sdf11.format(date);

        } catch (ParseException e) {
            // A parse failure is only logged; callers must null-check the result.
            e.printStackTrace();
            return null;
        }
        Calendar cal = UtilsMethods.getCalInstance(s, 0);

        WeatherDateObj mDateObj = new WeatherDateObj();


        // Calendar.MONTH is zero-based, so January yields 0 before getMonthForInt turns it into
        // text.
        int month = cal.get(Calendar.MONTH);
        String currentMonth1 = UtilsMethods.getMonthForInt(month);

        mDateObj.currentMonth = currentMonth1;
        int date1 = cal.get(Calendar.DATE);
        // Pads single-digit days, so day 5 becomes "05" while day 12 stays "12".
        String mDate = date1 < 10 ? ("0" + Integer.toString(date1)) : Integer.toString(date1);

        mDateObj.currentDate = mDate;

        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

        Date gDate = cal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String year = sdf.format(gDate);

        mDateObj.formattedDate = year;

        return mDateObj;
    }
}
