/*
 * Shows a dialog with a searchable single-choice list of DataModel items and reports the chosen
 * item over EventBus. onCreate reads the full list and a view id from the fragment arguments.
 * onCreateDialog then builds the search box, the list and a filtering Adapter from them. Typing
 * narrows the adapter's filtered copy, and the full list itself is never changed. A tap dismisses
 * the dialog, clears the filter, maps the tapped item back to its index in the full list, and
 * posts a SelectionEvent carrying that index and the view id.
 */
package com.LanlaRel.agrilibrary;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SearchView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import com.LanlaRel.R;
import com.LanlaRel.core.DataModel;
import com.LanlaRel.utils.UtilsMethods;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class DFragment extends DialogFragment implements AdapterView.OnItemClickListener, SearchView.OnQueryTextListener {

    public static final String TAG = "DIALOG_FRAGMENT";
    /**
     * Package-visible because Spinner compares an event's parent with this ListView, so it only
     * reacts to picks made in its own dialog.
     */
    ListView listView;
    /**
     * The full, unfiltered list from the "data" argument; every position this fragment posts is an
     * index into it.
     */
    ArrayList<? extends DataModel> dataList;
    /**
     * The "viewId" argument, copied into every SelectionEvent so a receiver can tell which view
     * opened the dialog.
     */
    private int viewId;
    private Adapter adapter;
    private SearchView searchView;
    private Dialog dialog;
    /**
     * Index in the full list of the row shown checked when the dialog is built; it defaults to the
     * first row.
     */
    private int selectedPosition = 0;
    /**
     * Label shown in place of rows when the filtered list is empty; Adapter.getCount toggles it.
     */
    private TextView txtNoRecords;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here, before onCreateDialog, because the adapter built there needs
        // dataList.
        if (getArguments() != null && getArguments().containsKey("data")) {
            dataList = getArguments().getParcelableArrayList("data");
        }
        if (getArguments() != null && getArguments().containsKey("viewId")) {
            viewId = getArguments().getInt("viewId");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.Theme_AppCompat_Light_Dialog);
        dialog.setContentView(R.layout.searchable_list_dialog);
        txtNoRecords = (TextView) dialog.findViewById(R.id.txtNoRecords);
        txtNoRecords.setVisibility(View.GONE);
        searchView = (SearchView) dialog.findViewById(R.id.search);
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);

        listView = (ListView) dialog.findViewById(R.id.listItems);
        adapter = new Adapter(getActivity(), dataList);
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The adapter still holds the whole list at this point, so selectedPosition lines up with
        // a full-list index.
        listView.setItemChecked(selectedPosition, true);
        listView.setSelector(R.drawable.spinner_text_selector);
        listView.setOnItemClickListener(this);

        // Each time the dialog appears, the query is emptied, which through onQueryTextChange
        // restores the full list. Focus is then cleared and the keyboard hidden so it does not pop
        // up over the list.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                searchView.setQuery("", false);
                searchView.clearFocus();
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
            }
        });
        return dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read from the filtered list before the filter is reset, so the tapped
        // position still refers to what the user saw.
        dialog.dismiss();
        DataModel dataObj = adapter.getItem(position);
        // Clearing the filter makes the next opening start with the full list; the filter runs
        // asynchronously, so this does not change dataObj.
        adapter.getFilter().filter("");
        // Filtered rows are the same elements as in dataList, so indexOf finds them; with equal
        // duplicates it returns the first. Example: full list [A, B, C], query leaves [C], tap at
        // 0 gives dataObj C and pos 2.
        int pos = dataList.indexOf(dataObj);
        listView.setSelection(pos);
        selectedPosition = pos;
        // The posted position is the full-list index. The id argument is the adapter's item id,
        // which is the position in the filtered list.
        EventBus.getDefault().post(new SelectionEvent(parent, view, selectedPosition, viewId, dataObj, id));

    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves the SearchView's default submit handling in place.
        adapter.getFilter().filter(query);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each keystroke refilters the list from the full list, not from the previous result.
        adapter.getFilter().filter(newText);
        return false;
    }

    /**
     * Only takes effect if called before onCreateDialog, which is where the checked row is set.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }


    /**
     * Caches the row's TextView in the view's tag, so recycled rows skip findViewById.
     */
    private static class TextVH {
        TextView textView;
    }

    /**
     * Payload of one pick: pos is the index in the full list, id is the opener's view id, and
     * rowId is the filtered-list position.
     */
    class SelectionEvent {
        private final AdapterView<?> parent;
        private final View view;
        private final int pos;
        private final int id;
        private final DataModel obj;
        private final long rowId;

        public SelectionEvent(AdapterView<?> parent, View view, int selectedPosition, int parentViewId, DataModel data, long rowId) {
            this.parent = parent;
            this.view = view;
            this.pos = selectedPosition;
            this.id = parentViewId;
            this.obj = data;
            this.rowId = rowId;
        }

        public int getViewId() {
            return id;
        }

        public int getPosition() {
            return pos;
        }

        public AdapterView<?> getParent() {
            return parent;
        }

        public View getView() {
            return view;
        }

        public DataModel getData() {
            return obj;
        }

        public long getRowId() {
            return rowId;
        }

    }

    /**
     * Shows filterList, a copy of originalList that the Filter replaces wholesale. The full list
     * itself is only read.
     */
    private class Adapter extends BaseAdapter implements Filterable {
        private final Context context;
        private final ArrayList<? extends DataModel> originalList;
        private final ArrayList<DataModel> filterList;
        private final ColorStateList colorList;
        private Filter filter;

        public Adapter(Context context, ArrayList<? extends DataModel> dataList
        ) {
            this.context = context;
            this.originalList = dataList;
            filterList = new ArrayList<>();
            filterList.addAll(this.originalList);

            // ColorStateList uses the first matching state set. The activated (checked) row gets
            // white text, a focused row gets dark grey, and the empty set matches every other row,
            // also dark grey.
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_activated},
                    new int[]{android.R.attr.state_focused},
                    new int[0]
            };
            int[] colors = new int[]{
                    ContextCompat.getColor(context, R.color.colorWhite),
                    ContextCompat.getColor(context, R.color.dark_grey),
                    ContextCompat.getColor(context, R.color.dark_grey)
            };
            colorList = new ColorStateList(states, colors);
        }

        @Override
        public int getCount() {
            // Besides counting, this shows or hides the "No Records Found" label. The ListView
            // queries it whenever data changes, so the label follows each filter result.
            if (filterList.size() <= 0) {
                if (txtNoRecords != null) {
                    txtNoRecords.setVisibility(View.VISIBLE);
                    txtNoRecords.setText(UtilsMethods.toTitleCase(UtilsMethods.getTranslate("No Records Found")));
                }
            } else {
                if (txtNoRecords != null) {
                    txtNoRecords.setVisibility(View.GONE);
                }
            }
            return filterList.size();
        }

        @Override
        public DataModel getItem(int position) {
            return filterList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions in the current filtered list, so they change as the filter
            // changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextVH holder;
            if (convertView == null) {
                holder = new TextVH();
                convertView = LayoutInflater.from(context).inflate(R.layout.spinner_dialog_textview, parent, false);
                holder.textView = (TextView) convertView.findViewById(android.R.id.text1);
                holder.textView.setTypeface(UtilsMethods.getTypefaceMedium(context));
                holder.textView.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                holder.textView = (TextView) convertView.findViewById(android.R.id.text1);
                holder.textView.setTextColor(this.colorList);
                convertView.setTag(holder);
            } else {
                holder = (TextVH) convertView.getTag();
            }
            // Rows display each item's getInLocale text.
            holder.textView.setText(filterList.get(position).getInLocale());
            return convertView;
        }

        @Override
        public Filter getFilter() {
            // One Filter is built and reused. performFiltering runs on a worker thread, and
            // publishResults runs on the UI thread.
            if (filter == null) filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    // An empty or null query returns originalList itself; publishResults copies
                    // it, so filterList stays a separate list.
                    if (!TextUtils.isEmpty(constraint)) {
                        ArrayList<DataModel> FilteredArrayNames = new ArrayList<>();
                        for (int i = 0; i < originalList.size(); i++) {
                            DataModel model = originalList.get(i);
                            // Case-insensitive substring match on the localized text; for example,
                            // query "RI" matches "Rice" because both sides are lowercased.
                            if (model.getInLocale().toLowerCase().contains(constraint.toString().toLowerCase())) {
                                FilteredArrayNames.add(model);
                            }
                        }
                        results.count = FilteredArrayNames.size();
                        results.values = FilteredArrayNames;
                    } else {
                        results.count = originalList.size();
                        results.values = originalList;
                    }
                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Clearing and refilling the same list object keeps the adapter's reference
                    // valid; notifyDataSetChanged then redraws the rows and re-runs getCount.
                    filterList.clear();
                    filterList.addAll((ArrayList<DataModel>) results.values);
                    notifyDataSetChanged();
                }
            };
            return filter;
        }
    }
}
