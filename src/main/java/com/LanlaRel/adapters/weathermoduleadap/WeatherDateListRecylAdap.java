/*
 * Shows a horizontal strip of weather dates, sizing each row so that the whole list fits across
 * the screen and highlighting one selected date. onCreateViewHolder works out a row width from the
 * screen width, the orientation and the item count. onBindViewHolder fills in the month and date
 * text, styles the row at selectedPos in bold with the highlight color, and records both
 * TextViews. A click clears the bold style from every recorded TextView, bolds the tapped row,
 * stores its position and hands that position to the WeatherInterface listener.
 */
package com.LanlaRel.adapters.weathermoduleadap;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LanlaRel.R;
import com.LanlaRel.managers.serverobjects.weathermoduleobj.WeatherDateObj;
import com.LanlaRel.utils.UtilsMethods;
import com.LanlaRel.weather.WeatherInterface;

import java.util.ArrayList;
import java.util.List;

public class WeatherDateListRecylAdap extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext;
    private List<WeatherDateObj> dateList;
    Boolean isAnyItemSelected = false;
    View dateViewRow;
    RecyclerView dateListRecycler;
    int selectedPos = 0;
    int display_mode = -1;
    private WeatherInterface wListener;
    List<TextView> itemsMonthList;
    List<TextView> itemsDateList;

    Typeface regularFont;
    Typeface boldFont;
    Typeface mediumFont;

    public WeatherDateListRecylAdap(Context mContextActivity, List<WeatherDateObj> mDateList, WeatherInterface mListener, RecyclerView mDateListRecyl) {
        dateList = mDateList;
        mContext = mContextActivity;
        itemsMonthList = new ArrayList<>();
        itemsDateList = new ArrayList<>();
        dateListRecycler = mDateListRecyl;
        wListener = mListener;
        boldFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_bold.ttf");
        mediumFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_medium.ttf");
        regularFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_regular.ttf");
        // Orientation is read only here, so the row width follows the orientation at construction
        // time, not any later rotation.
        display_mode = mContext.getResources().getConfiguration().orientation;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        dateViewRow = inflater.inflate(R.layout.weather_date_layout_row, parent, false);
        int width = 0;
        if (display_mode == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape rows share half the screen minus margin_20, while portrait rows share the
            // full width minus two margin_10. For example, on a 1080 px portrait screen with
            // margin_10 at 30 px, the rows share 1080 - 60 = 1020 px. The cast requires mContext
            // to be an Activity.
            width = (int) ((UtilsMethods.getScreenWidth((Activity) mContext) / 2) - mContext.getResources().getDimension(R.dimen.margin_20));

        } else {

            width = (int) (UtilsMethods.getScreenWidth((Activity) mContext) - 2 * mContext.getResources().getDimension(R.dimen.margin_10));
        }
        // Integer division splits the width evenly, so with 5 dates and 1020 px each row is 204 px
        // wide. RecyclerView creates rows only while getItemCount is above zero, so an empty list
        // never reaches this division.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(width / dateList.size(), RecyclerView.LayoutParams.WRAP_CONTENT);
        dateViewRow.setLayoutParams(lp);
        RecyclerView.ViewHolder holder = new DateListHolder(dateViewRow);
        return holder;

    }

    /**
     * Restyles every TextView ever bound, including views that have since been recycled. A reused
     * view is added again on each bind and can appear more than once, but restyling it again
     * changes nothing.
     */
    private void removeBoldStyle() {
        for (TextView item : itemsMonthList) {
            item.setTypeface(mediumFont);
            item.setTextColor(ContextCompat.getColor(mContext, R.color.date_list_color));
        }
        for (TextView item : itemsDateList) {
            item.setTypeface(mediumFont);
            item.setTextColor(ContextCompat.getColor(mContext, R.color.date_list_color));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        DateListHolder mDateListHolder = (DateListHolder) holder;

        mDateListHolder.monthName.setText(dateList.get(position).currentMonth.toUpperCase());
        mDateListHolder.date.setText(dateList.get(position).currentDate);
        // selectedPos starts at 0, so the first date is highlighted until a click or
        // setSelectedPos changes it.
        if (position == selectedPos) {
            mDateListHolder.monthName.setTypeface(boldFont);
            mDateListHolder.date.setTypeface(boldFont);
            mDateListHolder.monthName.setTextColor(ContextCompat.getColor(mContext, R.color.colorCamarone));
            mDateListHolder.date.setTextColor(ContextCompat.getColor(mContext, R.color.colorCamarone));

        } else {
            mDateListHolder.monthName.setTypeface(mediumFont);
            mDateListHolder.date.setTypeface(mediumFont);
            mDateListHolder.monthName.setTextColor(ContextCompat.getColor(mContext, R.color.date_list_color));
            mDateListHolder.date.setTextColor(ContextCompat.getColor(mContext, R.color.date_list_color));

        }
        //Lists used when an item is selected and the other items have to be reset to the unselected style.
        itemsMonthList.add(mDateListHolder.monthName);
        itemsDateList.add(mDateListHolder.date);

        // The position is stored on the row so that onClick can tell which date was tapped without
        // asking the holder.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {

        return dateList.size();
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    /**
     * Only stores the index; the highlight moves when the affected rows are bound again.
     */
    public void setSelectedPos(int pos) {
        this.selectedPos = pos;
    }

    public class DateListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView monthName, date;

        public DateListHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            monthName = (TextView) itemView.findViewById(R.id.monthName);
            date = (TextView) itemView.findViewById(R.id.date);

        }

        @Override
        public void onClick(View view) {
            // The tag was set in onBindViewHolder, and view is the row itself because the listener
            // is registered on itemView; the cast below assumes the row layout's root is a
            // RelativeLayout.
            int mPosition = (int) view.getTag();
            selectedPos = mPosition;
            // Unbolding everything first leaves the tapped row as the only highlighted one.
            removeBoldStyle();
            RelativeLayout lt = (RelativeLayout) view;
            TextView tvMonth = lt.findViewById(R.id.monthName);
            TextView tvDate = lt.findViewById(R.id.date);
            tvMonth.setTypeface(boldFont);
            tvDate.setTypeface(boldFont);
            tvMonth.setTextColor(ContextCompat.getColor(mContext, R.color.colorCamarone));
            tvDate.setTextColor(ContextCompat.getColor(mContext, R.color.colorCamarone));
            isAnyItemSelected = true;
            // The listener receives the tapped index into dateList.
            wListener.setUpInitialData(mPosition);

        }
    }
}
