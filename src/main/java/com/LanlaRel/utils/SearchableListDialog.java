package com.LanlaRel.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.LanlaRel.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker opened by SearchableSpinner: shows the spinner's entries (through toString) under a
 * search box that filters them. A pick reports the entry and its index in the full, unfiltered
 * list, then closes the dialog.
 */
public class SearchableListDialog extends DialogFragment {

    private List mItems;
    private SearchableItem mSearchableItem;
    private ArrayAdapter<Object> mListAdapter;
    private ListView mListView;
    private SearchView mSearchView;

    /**
     * Callback of a pick: the entry and its position in the full list (-1 if not found).
     */
    public interface SearchableItem {
        void onSearchableItemClicked(Object item, int position);
    }

    public SearchableListDialog() {
    }

    /**
     * The list object is kept, not copied: the spinner refills it before each show, and the
     * dialog reads it when it is shown.
     */
    public static SearchableListDialog newInstance(List items, Context context) {
        SearchableListDialog dialog = new SearchableListDialog();
        dialog.mItems = items;
        return dialog;
    }

    public void setOnSearchableItemClickListener(SearchableItem searchableItem) {
        this.mSearchableItem = searchableItem;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A dialog restored by the system has lost its list; it shows nothing.
        if (mItems == null) {
            mItems = new ArrayList();
        }
        View rootView = View.inflate(getActivity(), R.layout.searchable_list_dialog, null);
        mSearchView = (SearchView) rootView.findViewById(R.id.search);
        mListView = (ListView) rootView.findViewById(R.id.listItems);

        mListAdapter = new ArrayAdapter<Object>(getActivity(), android.R.layout.simple_list_item_1,
                new ArrayList<Object>(mItems));
        mListView.setAdapter(mListAdapter);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = mListAdapter.getItem(position);
                if (mSearchableItem != null) {
                    mSearchableItem.onSearchableItemClicked(item, getFullListPosition(item));
                }
                dismiss();
            }
        });

        mSearchView.setIconifiedByDefault(false);
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                mSearchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                mListAdapter.getFilter().filter(newText);
                return true;
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(rootView);
        builder.setNegativeButton(R.string.close, null);
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * The spinner posts its current position on touch; that row is marked and scrolled to.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(SpinnerPosEvent spinnerPosEvent) {
        int pos = spinnerPosEvent.getSelectedPos();
        if (mListView != null && pos >= 0 && pos < mListAdapter.getCount()) {
            mListView.setItemChecked(pos, true);
            mListView.setSelection(pos);
        }
    }

    /**
     * Index of the very entry (not just an equal one) in the full list.
     */
    private int getFullListPosition(Object item) {
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i) == item) {
                return i;
            }
        }
        return -1;
    }
}
