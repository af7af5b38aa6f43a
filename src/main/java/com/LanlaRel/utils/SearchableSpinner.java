/*
 * Spinner whose touch opens a searchable list dialog instead of the built-in dropdown. Every touch
 * event posts the current selection as a sticky SpinnerPosEvent. On release, the adapter's entries
 * are copied into the list object the dialog was created with, sorted by the type of the first
 * entry, and the dialog is shown on the hosting AppCompatActivity. A pick from the dialog comes
 * back through onSearchableItemClicked, which maps it to the adapter's own index and selects it.
 * setAdapter must be given a MyCustomSpinnerAdap, since the spinner keeps it to read entries.
 */
package com.LanlaRel.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SpinnerAdapter;

import com.LanlaRel.managers.serverobjects.LocaleSpinnerObj;
import com.LanlaRel.managers.serverobjects.createprofilemoduleobj.LocationSpinnerObj;
import com.LanlaRel.managers.serverobjects.mandimoduleobj.MandiSpinnerObj;
import com.LanlaRel.managers.serverobjects.myprofilemoduleobj.personaldetail.GenderObj;
import com.LanlaRel.managers.serverobjects.weathermoduleobj.WeatherCitySpinnerObj;
import com.LanlaRel.managers.serverobjects.weathermoduleobj.WeatherSpinnerObj;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchableSpinner extends AppCompatSpinner implements View.OnTouchListener, SearchableListDialog.SearchableItem {
    private Context mContext;
    /**
     * Handed to the dialog once in init and afterwards only cleared and refilled, never
     * reassigned, so the dialog was built with the same list object that onTouch updates.
     */
    private List items;
    /**
     * Null until setAdapter runs; while it is null, a touch only posts the position event and
     * opens nothing.
     */
    MyCustomSpinnerAdap<String> arrayAdapter;
    private SearchableListDialog searchableListDialog;

    public SearchableSpinner(Context context) {
        super(context);
        // Stored before init, which passes it to the dialog factory; onTouch later walks it to
        // find the activity.
        mContext = context;
        init();
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public SearchableSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }


    private void init() {
        items = new ArrayList();
        searchableListDialog = SearchableListDialog.newInstance(items, mContext);
        searchableListDialog.setOnSearchableItemClickListener(this);
        // onTouch returns true for every event, so Spinner's own touch handling, and with it the
        // default dropdown, never runs.
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        int pos = getSelectedItemPosition();

        // Posted on every event, not only on release, and before the dialog opens, so the sticky
        // event holds the selection as it was before this pick; each post replaces the previous
        // sticky SpinnerPosEvent.
        EventBus.getDefault().postSticky(new SpinnerPosEvent(pos));
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (arrayAdapter != null) {
                // The list is filled with the adapter's own objects, so sorting reorders only this
                // list, not the adapter, and a dialog pick can later be matched by reference.
                items.clear();
                for (int i = 0; i < arrayAdapter.getCount(); i++) {
                    items.add(arrayAdapter.getItem(i));
                }
                // An empty adapter skips sorting, since item 0 decides the comparator.
                if(arrayAdapter.getCount()>0) {
                    sortCustomList(arrayAdapter.getItem(0), items);
                }
                AppCompatActivity act = scanForActivity(mContext);
                // The visibility and attachment checks stop a second release from showing the same
                // fragment while it is up; with no AppCompatActivity in the context chain, no
                // dialog is shown.
                if (!searchableListDialog.isVisible() && !searchableListDialog.isAdded() && act!=null)
                    searchableListDialog.show(act.getSupportFragmentManager(), "TAG");
            }
        }
        return true;
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {

        // Any other adapter type throws ClassCastException here.
        arrayAdapter = (MyCustomSpinnerAdap<String>) adapter;
        super.setAdapter(arrayAdapter);

    }

    @Override
    public void onSearchableItemClicked(Object item, int position) {

        // A position of -1 from the dialog resets the spinner to its first entry.
        if (position == -1) {
            setSelection(0);
        } else {
            // The dialog lists a sorted copy, so find the tapped entry's own index in the adapter.
            for (int i = 0; arrayAdapter != null && i < arrayAdapter.getCount(); i++) {
                // Reference comparison works because the dialog's list holds the adapter's
                // objects. Example: adapter [Select, C, A, B] is listed as [Select, A, B, C];
                // tapping A arrives as position 1 and becomes adapter index 2. With no match, the
                // dialog's position is used unchanged.
                if (arrayAdapter.getItem(i) == item) {
                    position = i;
                    break;
                }
            }
            setSelection(position);
        }
    }

    // If you ever need to get the Activity from a ContextWrapper.
    // Since some Activitys are themselves ContextWrappers, in their
    // case they are their own base Context and are also returned.
    private AppCompatActivity scanForActivity(Context cont) {
        // Recurses through base contexts until it meets an AppCompatActivity or a context that is
        // not a wrapper; a plain Activity is itself a ContextWrapper, so the walk continues below
        // it.
        if (cont == null) return null;
        else if (cont instanceof AppCompatActivity) return (AppCompatActivity) cont;
        else if (cont instanceof ContextWrapper)
            return scanForActivity(((ContextWrapper) cont).getBaseContext());

        return null;
    }

    @Override
    public int getSelectedItemPosition() {
        return super.getSelectedItemPosition();
    }

    @Override
    public Object getSelectedItem() {
        return super.getSelectedItem();
    }

    // Sorts the entries after the first one, except for weather cities which are sorted entirely
    public void sortCustomList(Object obj, List<String> items) {
        // Only the first entry's type picks the comparator, which then casts every element. Index
        // 0 stays in place for every type except WeatherCitySpinnerObj. A one-entry list gives an
        // empty subList, and any other type leaves the order unchanged.
        if (obj instanceof WeatherSpinnerObj) {
            Collections.sort(items.subList(1, items.size()), new MyComparator(MyComparator.WeatherSpinner));
        } else if (obj instanceof LocaleSpinnerObj) {
            Collections.sort(items.subList(1, items.size()), new MyComparator(MyComparator.LocaleSpinner));
        } else if (obj instanceof LocationSpinnerObj) {
            Collections.sort(items.subList(1, items.size()), new MyComparator(MyComparator.LocationSpinner));
        }else if (obj instanceof UtilsMethods.StringWithTag) {
            Collections.sort(items.subList(1, items.size()), new MyComparator(MyComparator.StringWithTag));
        }else if (obj instanceof WeatherCitySpinnerObj) {
            Collections.sort(items, new MyComparator(MyComparator.WeatherCitySpinner));
        } else if (obj instanceof MandiSpinnerObj) {
            Collections.sort(items.subList(1, items.size()), new MyComparator(MyComparator.MandiSpinner));
        } else if (obj instanceof GenderObj) {
            Collections.sort(items.subList(1, items.size()), new MyComparator(MyComparator.GenderSpinner));
        } else if (obj instanceof String) {
            Collections.sort(items.subList(1, items.size()), new MyComparator(MyComparator.StringType));
        }
    }

    /**
     * The type codes are not in declaration order; compare tests each one by its constant. An
     * unknown code returns 0, and the stable sort keeps the order.
     */
    public static class MyComparator implements Comparator<Object> {

        public static final int StringWithTag = 0;
        public static final int StringType = 4;
        public static final int LocaleSpinner = 1;
        public static final int LocationSpinner = 2;
        public static final int WeatherSpinner = 3;
        public static final int WeatherCitySpinner = 5;
        public static final int MandiSpinner = 6;
        public static final int GenderSpinner = 7;
        /**
         * Fixed at construction; selects which cast and key compare uses.
         */
        int type;

        public MyComparator(int type) {
            this.type = type;
        }

        @Override
        public int compare(Object o1, Object o2) {
            int compare = 0;
            if (type == StringWithTag) {
                UtilsMethods.StringWithTag w_o1 = (UtilsMethods.StringWithTag) o1;
                UtilsMethods.StringWithTag w_o2 = (UtilsMethods.StringWithTag) o2;
                return w_o1.tag.compareTo(w_o2.tag);
            }
            if (type == LocaleSpinner) {
                LocaleSpinnerObj w_o1 = (LocaleSpinnerObj) o1;
                LocaleSpinnerObj w_o2 = (LocaleSpinnerObj) o2;
                return w_o1.valueInLocale.compareTo(w_o2.valueInLocale);
            }else
                if (type == LocationSpinner) {
                LocationSpinnerObj w_o1 = (LocationSpinnerObj) o1;
                LocationSpinnerObj w_o2 = (LocationSpinnerObj) o2;
                return w_o1.valueInLocale.compareTo(w_o2.valueInLocale);
            }else
                if (type == WeatherSpinner) {
                WeatherSpinnerObj w_o1 = (WeatherSpinnerObj) o1;
                WeatherSpinnerObj w_o2 = (WeatherSpinnerObj) o2;
                return w_o1.valueInLocale.compareTo(w_o2.valueInLocale);
            }else if (type == StringType) {
                String w_o1 = (String) o1;
                String w_o2 = (String) o2;
                return w_o1.compareTo(w_o2);
            }else if (type == WeatherCitySpinner) {
                WeatherCitySpinnerObj w_o1 = (WeatherCitySpinnerObj) o1;
                WeatherCitySpinnerObj w_o2 = (WeatherCitySpinnerObj) o2;
                return w_o1.valueInLocale.compareTo(w_o2.valueInLocale);
            }else if (type == MandiSpinner) {
                MandiSpinnerObj w_o1 = (MandiSpinnerObj) o1;
                MandiSpinnerObj w_o2 = (MandiSpinnerObj) o2;
                return w_o1.valueInLocale.compareTo(w_o2.valueInLocale);
            }else if (type == GenderSpinner) {
                GenderObj w_o1 = (GenderObj) o1;
                GenderObj w_o2 = (GenderObj) o2;
                return w_o1.genderInLocale.compareTo(w_o2.genderInLocale);
            }
            return compare;

        }
    }
}
