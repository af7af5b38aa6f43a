/*
 * Lists saved AgriSavePref entries as a table with one header row followed by one row per entry,
 * each showing a translated location name and category path plus a delete button. Adapter
 * positions are shifted by one: position 0 is the header and position p shows list entry p - 1,
 * which is why getItemCount adds one. Tapping a row's delete button hands that entry to the
 * Callback given to the constructor. The adapter does not remove the entry from its list itself.
 */
package com.LanlaRel.agrilibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.LanlaRel.R;
import com.LanlaRel.agrilibrary.model.AgriSavePref;
import com.LanlaRel.interfaces.Callback;
import com.LanlaRel.utils.UtilsMethods;

import java.util.ArrayList;

public class AgriLibUserSharedObjAdap extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Each Item in List is defined by these types
    private static final int TYPE_HEADER = 0;
    /**
     * The view-type values double as positions: isPositionHeader compares a position with
     * TYPE_HEADER, so only position 0 gets the header type.
     */
    private static final int TYPE_ITEM = 1;

    Context mContext;
    private final ArrayList<AgriSavePref> list;
    /**
     * Receives the AgriSavePref whose delete button was tapped.
     */
    private final Callback callback;

    public AgriLibUserSharedObjAdap(Context context, ArrayList<AgriSavePref> list, Callback callback) {
        this.mContext = context;
        this.list = list;
        this.callback = callback;
    }

    private boolean isPositionHeader(int position) {
        return position == TYPE_HEADER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // Inflates the header layout for TYPE_HEADER and the row layout for TYPE_ITEM. The two
        // holders look up the same view ids in whichever layout they get.
        RecyclerView.ViewHolder holder = null;
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View imagesView;

        if (viewType == TYPE_HEADER) {
            imagesView = inflater.inflate(R.layout.location_weather_row_header, parent, false);
            holder = new HeaderHolder(imagesView);
        } else if (viewType == TYPE_ITEM) {
            imagesView = inflater.inflate(R.layout.location_weather_row, parent, false);
            holder = new AdvisoryLocHolder(imagesView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
        // Position 0 is the header, and its labels are translated string resources rather than
        // list data. Example: with two saved entries getItemCount is 3, and positions 1 and 2 show
        // list entries 0 and 1.
        if (pos == 0) {
            final HeaderHolder mHeaderHolder = (HeaderHolder) holder;
            mHeaderHolder.txtLocation.setText(UtilsMethods.getTranslate(mContext.getString(R.string.location)));
            mHeaderHolder.txtSource.setText(UtilsMethods.getTranslate(mContext.getString(R.string.category)));
        } else {
            final AdvisoryLocHolder mLocHolder = (AdvisoryLocHolder) holder;
            mLocHolder.txtLocation.setText(UtilsMethods.getTranslate(list.get(pos - 1).getLocationName()));
            mLocHolder.txtSource.setText(UtilsMethods.getTranslate(list.get(pos - 1).getCatPath()));
            // The listener is replaced on every bind, so a recycled holder's button always refers
            // to the entry it now shows.
            mLocHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onCallback(list.get(pos - 1));
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        return isPositionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, so an empty list still yields a single header row.
        return list.size() + 1;
    }

    /**
     * Row holder with regular type; its deleteBtn gets its listener in onBindViewHolder.
     */
    public class AdvisoryLocHolder extends RecyclerView.ViewHolder {
        TextView txtSource;
        TextView txtLocation;
        ImageView deleteBtn;

        public AdvisoryLocHolder(View itemView) {
            super(itemView);
            txtLocation = (TextView) itemView.findViewById(R.id.txtLocationName);
            txtLocation.setTypeface(UtilsMethods.getTypefaceRegular(mContext));
            txtSource = (TextView) itemView.findViewById(R.id.txtSourceName);
            txtSource.setTypeface(UtilsMethods.getTypefaceRegular(mContext));
            deleteBtn = (ImageView) itemView.findViewById(R.id.delete_btn);
        }
    }


    /**
     * Header holder with bold type and up to four lines per label.
     */
    public class HeaderHolder extends RecyclerView.ViewHolder {
        TextView txtSource;
        TextView txtLocation;
        ImageView deleteBtn;

        public HeaderHolder(View itemView) {
            super(itemView);
            txtLocation = (TextView) itemView.findViewById(R.id.txtLocationName);
            txtLocation.setTypeface(UtilsMethods.getTypefaceBold(mContext));
            txtLocation.setMaxLines(4);
            txtSource = (TextView) itemView.findViewById(R.id.txtSourceName);
            txtSource.setTypeface(UtilsMethods.getTypefaceBold(mContext));
            txtSource.setMaxLines(4);
            deleteBtn = (ImageView) itemView.findViewById(R.id.delete_btn);
        }
    }

}
