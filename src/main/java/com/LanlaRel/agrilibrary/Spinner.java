/*
 * Turns a text view into a tap-to-choose field backed by DFragment. setList sorts the list, shows
 * its first item, and builds the dialog fragment with the list and this view's id. A tap opens
 * that dialog, and the SelectionEvent it posts back updates the text, the selected position and
 * the listener. setList must run before the first tap, because showFragment uses the fragment and
 * activity it stores.
 */
package com.LanlaRel.agrilibrary;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AdapterView;

import com.LanlaRel.R;
import com.LanlaRel.core.DataModel;
import com.LanlaRel.utils.UtilsMethods;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A TextView that behaves like a spinner: tapping opens a DFragment list. Results come back over
 * EventBus and are matched by view id and by the spinner's own list, so every Spinner needs an id.
 */
public class Spinner extends AppCompatTextView {


    private AdapterView.OnItemSelectedListener itemClickListener;
    private int selectedPosition = 0;
    private AppCompatActivity activity;
    /**
     * Recreated by every setList call; its ListView is what onEvent compares against.
     */
    DFragment dFragment;
    private ArrayList<? extends DataModel> dataModelsList = new ArrayList<>();

    public Spinner(Context context) {
        super(context);
        ini();
    }

    public Spinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        ini();
    }

    public Spinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ini();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming every event (returning true) ensures the ACTION_UP arrives, so the dialog
        // opens on finger release.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            showFragment();
        }
        return true;
    }

    void ini() {
        // The padding is 10dp at the start and 20dp at the end, and the "Item1" text is a
        // placeholder until setList supplies the real first item.
        setPadding(UtilsMethods.dpToPx(getContext(), 10), 0, UtilsMethods.dpToPx(getContext(), 20), 0);
        setText("Item1");
        setEllipsize(TextUtils.TruncateAt.END);
        setMaxLines(1);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textsize_16sp));
        setTypeface(UtilsMethods.getTypefaceMedium(getContext()));
        setGravity(Gravity.CENTER_VERTICAL);
        setSaveEnabled(true);
        setTextColor(ContextCompat.getColor(getContext(), R.color.dark_grey));

        // Registered at construction and again when attached, unregistered when detached from the window.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void setList(AppCompatActivity activity, ArrayList<? extends DataModel> list) {
        // An id is needed because DFragment copies it into each event and onEvent filters events
        // by it.
        if (getId() == NO_ID) {
            throw new IllegalStateException("Spinner " + this + " requires a valid view id");
        }
        // The first element stays in place and only the rest is sorted by natural order. For
        // example, [Select, Wheat, Barley] becomes [Select, Barley, Wheat]. The caller's list is
        // sorted in place and is the same list put in the bundle.
        if (list.size() > 0) {
            Collections.sort(list.subList(1, list.size()));
        }
        dataModelsList = list;

        if (dataModelsList.size() > 0) {
            setText(list.get(0).getInLocale());
        }
        this.activity = activity;
        dFragment = new DFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("data", list);
        bundle.putInt("viewId", getId());
        dFragment.setArguments(bundle);

        // Resets to the first item; if a listener is set, it is notified of position 0.
        setSelection(0);
    }

    private void showFragment() {
        // The check stops a second tap from showing the fragment while it is already added or
        // visible.
        if (!dFragment.isVisible() && !dFragment.isAdded()) {
            // The current position is passed so the dialog opens with that row checked.
            dFragment.setSelectedPosition(selectedPosition);
            dFragment.show(activity.getSupportFragmentManager(), DFragment.TAG);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Saves both the position and the displayed text, since after restore the list may not
        // have been set yet.
        SearchSavedState savedState = new SearchSavedState(super.onSaveInstanceState());
        savedState.setPosition(selectedPosition);
        savedState.setText(getText().toString());
        return savedState;

    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        try {
            SearchSavedState savedState = (SearchSavedState) state;
            // The saved text is applied first; setSelection replaces it only if the list is long
            // enough for the saved position, and in that case it also notifies the listener.
            setText(savedState.getText());
            setSelection(savedState.getPosition());
            super.onRestoreInstanceState(savedState.getSuperState());
        } catch (Exception e) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DFragment.SelectionEvent event) {
        // Every Spinner receives every SelectionEvent; only the one whose id matches and whose own
        // list was picked from reacts. The position refers to the full list.
        if (getId() == event.getViewId() && dFragment != null && event.getParent() == dFragment.listView) {
            // The event's position is a full-list index. Its rowId is the position in the filtered
            // dialog list and is passed on unchanged.
            selectedPosition = event.getPosition();
            setText(event.getData().getInLocale());
            if (itemClickListener != null) {
                itemClickListener.onItemSelected(event.getParent(), event.getView(), event.getPosition(), event.getRowId());
            }

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering here means a detached spinner no longer receives events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener onItemSelectedListener) {
        this.itemClickListener = onItemSelectedListener;
    }

    /**
     * The text falls back to item 0 and then moves to item position if that index exists. Example:
     * with 3 items, setSelection(5) shows item 0, stores 5 and notifies no one.
     */
    public void setSelection(int position) {
        selectedPosition = position;
        if (dataModelsList.size() > 0) {
            setText(dataModelsList.get(0).getInLocale());
        }
        if (dataModelsList.size() > position) {
            setText(dataModelsList.get(position).getInLocale());
        }
        if (itemClickListener != null && dataModelsList.size() > position) {
            // Programmatic selections pass a null parent and view and row id 0 to the listener.
            itemClickListener.onItemSelected(null, null, position, 0);
        }
    }

    /**
     * Returns the last position stored, which can be out of range after setSelection with a large
     * index.
     */
    public int getSelectedItemPosition() {
        return selectedPosition;
    }
}
