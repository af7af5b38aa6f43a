/*
 * Binds search results into rows that show a cleaned title, a date and a cleaned description in
 * white text with the app's typefaces. The adapter keeps the caller's list reference. A tap on a
 * row hands that row's SearchData to CoreActivity.startSearchDetailActivity. Binding can also
 * change the data: items without a date get the current date written into them.
 */
package com.LanlaRel.home;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.LanlaRel.R;
import com.LanlaRel.core.CoreActivity;
import com.LanlaRel.home.model.SearchData;
import com.LanlaRel.utils.HtmlUtils;
import com.LanlaRel.utils.UtilsMethods;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SearchVH> {

    /**
     * This is the caller's list, not a copy; call refresh after changing it outside the adapter.
     */
    private final ArrayList<SearchData> list;
    private final Context context;

    public SearchAdapter(Context context, ArrayList<SearchData> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public SearchVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search, parent, false);
        return new SearchVH(view);
    }

    @Override
    public void onBindViewHolder(SearchVH holder, final int position) {
        // position is captured when the row is bound, so a tap opens the item the row was last
        // bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CoreActivity.startSearchDetailActivity(context, list.get(position));
            }
        });
        try {
            // HtmlUtils.cleanText can throw JSONException; the title is then not set and the
            // exception is only printed, while the date and description are still filled.
            holder.setTitle(HtmlUtils.cleanText(list.get(position).getTitle()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // An item without a date is stamped with the current device date in dd/MM/yyyy format;
        // an existing date is kept. The row then shows this stored value.
        if (list.get(position).getDate() == null) {
            list.get(position).setDate(new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date()));
        }

        holder.setDate(list.get(position).getDate());

        try {
            holder.setDesc(HtmlUtils.cleanText(list.get(position).getContent()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }





    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Redraws all rows, for use after the shared list has been changed in place.
     */
    public void refresh() {
        notifyDataSetChanged();
    }


    /**
     * Non-static so the constructor can reach the adapter's context for typefaces; text1 holds the
     * title, text2 the description and text3 the date, matching the setters below.
     */
    public class SearchVH extends RecyclerView.ViewHolder {
        private TextView text1;
        private TextView text2;
        private TextView text3;

        public SearchVH(View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            text3 = itemView.findViewById(R.id.text3);
            text1.setTypeface(UtilsMethods.getTypefaceBold(context));
            text2.setTypeface(UtilsMethods.getTypefaceMedium(context));
            text3.setTypeface(UtilsMethods.getTypefaceMedium(context));
            text1.setTextColor(Color.WHITE);
            text2.setTextColor(Color.WHITE);
            text3.setTextColor(Color.WHITE);
        }

        public void setTitle(String s) {
            text1.setText(s);
        }

        public void setDesc(String s) {
            text2.setText(s);
        }

        public void setDate(String s){
            text3.setText(s);
        }
    }
}
