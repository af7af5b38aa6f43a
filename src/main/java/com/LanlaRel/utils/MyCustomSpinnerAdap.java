/*
 * Spinner adapter that sorts its items in place when built, keeping the first item fixed for most
 * item types, and draws both the closed view and the drop-down rows in the medium Roboto font. The
 * type of the first element picks a MyComparator mode; drop-down rows get white text while
 * activated and dark grey otherwise.
 */
package com.LanlaRel.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.LanlaRel.R;
import com.LanlaRel.managers.serverobjects.LocaleSpinnerObj;
import com.LanlaRel.managers.serverobjects.createprofilemoduleobj.LocationSpinnerObj;
import com.LanlaRel.managers.serverobjects.weathermoduleobj.WeatherCitySpinnerObj;
import com.LanlaRel.managers.serverobjects.weathermoduleobj.WeatherSpinnerObj;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Class for custom spinner adapter
 */
public class MyCustomSpinnerAdap<S> extends ArrayAdapter<S> {

    Context mContext;
    Typeface boldFont;
    Typeface mediumFont;
    Typeface regularFont;

    public List<S> stringList;

    /**
     * Constructor
     *
     * @param c               Context
     * @param textViewResId   Text View Resource ID
     * @param spinnerDataList String List used with Spinner
     */
    public MyCustomSpinnerAdap(Context c, int textViewResId, List<S> spinnerDataList) {
        // Passing android.R.id.text1 tells ArrayAdapter which TextView inside the row layout
        // receives each item's toString text.
        super(c, textViewResId, android.R.id.text1, spinnerDataList);
        this.stringList = spinnerDataList;
        mContext = c;
        // Each adapter loads its own Typeface objects from the assets/fonts folder.
        boldFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_bold.ttf");
        mediumFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_medium.ttf");
        regularFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_regular.ttf");

        // A list of zero or one items is left unsorted; from two items on there is an order to
        // fix, and the first element decides how.
        if (spinnerDataList.size() > 1) {
            Object obj = spinnerDataList.get(0);
            sortCustomList(obj, spinnerDataList);
        }
    }

    /* Function for sorting a list */
    public void sortCustomList(Object object, List<S> dataList) {
        // Sorting a subList view reorders the backing list itself, so the caller's list changes;
        // starting at index 1 keeps the first item, for example ["Select", "Delhi", "Agra"]
        // becomes ["Select", "Agra", "Delhi"].
        if (object instanceof WeatherSpinnerObj) {
            Collections.sort(dataList.subList(1, dataList.size()), new MyComparator(MyComparator.WeatherSpinner));
        } else if (object instanceof LocaleSpinnerObj) {
            Collections.sort(dataList.subList(1, dataList.size()), new MyComparator(MyComparator.LocaleSpinner));
        } else if (object instanceof LocationSpinnerObj) {
            Collections.sort(dataList.subList(1, dataList.size()), new MyComparator(MyComparator.LocationSpinner));
        } else if (object instanceof UtilsMethods.StringWithTag) {
            Collections.sort(dataList.subList(1, dataList.size()), new MyComparator(MyComparator.StringWithTag));
        } else if (object instanceof WeatherCitySpinnerObj) {
            // Weather city lists are sorted whole, so their first item moves like any other.
            Collections.sort(dataList, new MyComparator(MyComparator.WeatherCitySpinner));
        } else if (object instanceof String) {
            // Plain strings sort by String.compareTo, which is case-sensitive: "Zebra" comes
            // before "apple" because uppercase letters have lower char values. A first element of
            // any other type leaves the list in its order.
            Collections.sort(dataList.subList(1, dataList.size()), new MyComparator(MyComparator.StringType));
        }
    }

    /**
     * Function for loading custom list into the adapter
     * Overridden function
     *
     * @param pos         int position to load at an index
     * @param cnvtView    View to load
     * @param prnt        View Group of the view
     * @return View
     */
    @Override
    public View getView(int pos, View cnvtView, ViewGroup prnt) {

        final TextView textView;
        // The superclass inflates or reuses the row and sets its text; the cast works only because
        // the row layout passed to the constructor must itself be a TextView.
        textView = (TextView) super.getView(pos, cnvtView, prnt);
        textView.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        textView.setTypeface(mediumFont);

        return textView;
    }

    /**
     * Function for loading custom drop down view into the adapter
     *
     * @param position   position of the view
     * @param cnvtView   View to load
     * @param prnt       View Group of the view
     * @return DropDownView
     */
    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        // A new drop-down row is inflated from spinner_dialog_textview only when there is no
        // recycled view; the superclass then fills its text1 field.
        View vw =
                super.getDropDownView(position, cnvtView == null ? View.inflate(getContext(),
                        R.layout.spinner_dialog_textview, null) : cnvtView, prnt);

        final TextView tv = (TextView) vw.findViewById(android.R.id.text1);
        tv.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        tv.setTypeface(mediumFont);

        // ColorStateList picks the first state set that matches, and the empty set matches every
        // state, so it must stay last: an activated row is white, a focused or plain row dark
        // grey.
        int[][] state = new int[][]{
                new int[]{android.R.attr.state_activated},
                new int[]{android.R.attr.state_focused},
                new int[]{}
        };

        int[] color = new int[]{
                ContextCompat.getColor(mContext, R.color.colorWhite),
                ContextCompat.getColor(mContext, R.color.dark_grey),
                ContextCompat.getColor(mContext, R.color.dark_grey)
        };

        ColorStateList myColorList = new ColorStateList(state, color);

        tv.setTextColor(myColorList);

        return vw;
    }

    /**
     * Static Comparator class for comparing two spinner items of the given type
     */

    public static class MyComparator implements Comparator<Object> {

        /**
         * Mode codes are package-private ints, so only code in this package picks a mode; any
         * other value leaves compare returning 0 for every pair.
         */
        final static int StringWithTag = 0;
        final static int LocaleSpinner = 1;
        final static int LocationSpinner = 2;
        final static int WeatherSpinner = 3;
        final static int StringType = 4;
        final static int WeatherCitySpinner = 5;
        int type;

        public MyComparator(int strType) {
            type = strType;
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            // Each branch casts both items to its mode's type, so mixing item types in one list
            // throws ClassCastException during sorting.
            int retVal = 0;
            if (type == StringWithTag) {
                UtilsMethods.StringWithTag swt1 = (UtilsMethods.StringWithTag) lhs;
                UtilsMethods.StringWithTag swt2 = (UtilsMethods.StringWithTag) rhs;
                // Tags are Strings, compared as text.
                retVal = swt1.tag.compareTo(swt2.tag);
            } else if (type == LocaleSpinner) {
                LocaleSpinnerObj localeObj1 = (LocaleSpinnerObj) lhs;
                LocaleSpinnerObj localeObj2 = (LocaleSpinnerObj) rhs;
                retVal = localeObj1.valueInLocale
                        .compareTo(localeObj2.valueInLocale);
            } else if (type == LocationSpinner) {
                LocationSpinnerObj lcObj1 = (LocationSpinnerObj) lhs;
                LocationSpinnerObj lcObj2 = (LocationSpinnerObj) rhs;
                retVal = lcObj1.valueInLocale.compareTo(lcObj2.valueInLocale);
            } else if (type == WeatherSpinner) {
                WeatherSpinnerObj wtObj1 = (WeatherSpinnerObj) lhs;
                WeatherSpinnerObj wtObj2 = (WeatherSpinnerObj) rhs;
                retVal = wtObj1.valueInLocale.compareTo(wtObj2.valueInLocale);
            }else if(type == StringType){
                String str1 = (String)lhs;
                String str2 = (String)rhs;
                retVal = str1.compareTo(str2);
            }else if(type == WeatherCitySpinner){
                WeatherCitySpinnerObj wCityObj1 = (WeatherCitySpinnerObj) lhs;
                WeatherCitySpinnerObj wCityObj2 = (WeatherCitySpinnerObj) rhs;
                retVal = wCityObj1.valueInLocale.compareTo(wCityObj2.valueInLocale);
            }
            // Returning 0 makes the two items equal; Collections.sort is stable, so equal items
            // keep their original order.
            return retVal;
        }

    }
}
