/*
 * Shows the user's saved advisory preferences as a list with one header row on top. Each data row
 * shows a location name and a category path, and its delete button passes that row's model to the
 * callback. getItemCount adds one row for the header, and getItemViewType marks position 0 as the
 * header. onCreateViewHolder inflates the matching layout, and onBindViewHolder moves each
 * position back by one to index the list. The adapter works on the caller's own list, so refresh
 * must be called after that list changes.
 */
package com.LanlaRel.advisory.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.LanlaRel.R;
import com.LanlaRel.advisory.model.AdvisoryPrefModel;
import com.LanlaRel.interfaces.Callback;
import com.LanlaRel.utils.UtilsMethods;

import java.util.ArrayList;

/**
 * Purpose of the class : Adapter used for Advi preference saved objects <br>
 * <br>
 */
public class SavedAdviObjAdap extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder; the two
     * places must stay in step.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    Context mContext;
    /**
     * The caller's list itself, not a copy; changes to it appear only after refresh.
     */
    private final ArrayList<AdvisoryPrefModel> list;
    private final Callback callback;

    public SavedAdviObjAdap(Context mContext, ArrayList<AdvisoryPrefModel> list, Callback callback) {
        this.mContext = mContext;
        this.list = list;
        this.callback = callback;
    }


    /**
     * Only position 0 is the header, so data item i sits at adapter position i + 1.
     */
    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than the two constants, which getItemViewType
        // never returns.
        RecyclerView.ViewHolder holder = null;
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_HEADER) {
            View imagesView = inflater.inflate(R.layout.location_weather_row_header, parent, false);
            holder = new HeaderHolder(imagesView);
        } else if (viewType == TYPE_ITEM) {

            View imagesView = inflater.inflate(R.layout.location_weather_row, parent, false);
            holder = new AdvisoryLocHolder(imagesView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // The header row shows translated column titles instead of data.
        if (pos == 0) {
            HeaderHolder mHeaderHolder = (HeaderHolder) holder;
            mHeaderHolder.txtLocation.setText(UtilsMethods.getTranslate(mContext.getString(R.string.location)));
            mHeaderHolder.txtSource.setText(UtilsMethods.getTranslate(mContext.getString(R.string.category)));
        } else {
            // Adapter position pos maps to list index pos - 1; for example, position 1 shows the
            // first saved preference.
            AdvisoryLocHolder mLocHolder = (AdvisoryLocHolder) holder;
            mLocHolder.txtLocation.setText(list.get(pos - 1).getLocationName());
            mLocHolder.txtSource.setText(list.get(pos - 1).getCatPath());
            mLocHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the model itself to the callback; the adapter removes nothing, so the
                    // receiver must change the list and call refresh.
                    callback.onCallback(list.get(pos - 1));
                }
            });
        }

    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position))
            return TYPE_HEADER;

        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty list still gives a count of 1 and shows the
        // header.
        return list.size() + 1;
    }

    /**
     * Rebinds every row, which is needed because the adapter reads the shared list directly.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Header holder with a bold typeface and up to four lines per title; its deleteBtn is looked
     * up but given no listener.
     */
    public class HeaderHolder extends RecyclerView.ViewHolder {
        TextView txtLocation, txtSource;
        ImageView deleteBtn;

        public HeaderHolder(View itemView) {
            super(itemView);
            txtLocation = itemView.findViewById(R.id.txtLocationName);
            txtLocation.setTypeface(UtilsMethods.getTypefaceBold(mContext));
            txtLocation.setMaxLines(4);
            txtSource = itemView.findViewById(R.id.txtSourceName);
            txtSource.setMaxLines(4);
            txtSource.setTypeface(UtilsMethods.getTypefaceBold(mContext));
            txtSource.setMaxLines(4);
            deleteBtn = itemView.findViewById(R.id.delete_btn);
        }
    }

    /**
     * Row holder with a regular typeface; the delete listener is set in onBindViewHolder because
     * it depends on the position.
     */
    public class AdvisoryLocHolder extends RecyclerView.ViewHolder {
        TextView txtLocation, txtSource;
        ImageView deleteBtn;

        public AdvisoryLocHolder(View itemView) {
            super(itemView);
            txtLocation = itemView.findViewById(R.id.txtLocationName);
            txtLocation.setTypeface(UtilsMethods.getTypefaceRegular(mContext));
            txtSource = itemView.findViewById(R.id.txtSourceName);
            txtSource.setTypeface(UtilsMethods.getTypefaceRegular(mContext));
            deleteBtn = itemView.findViewById(R.id.delete_btn);
        }
    }
}
