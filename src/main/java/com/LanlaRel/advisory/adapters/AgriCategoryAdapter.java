/*
 * Lists agri library categories in the same row layout as the advisory list. Each TreeMap key
 * becomes a vertical row with a translated title and a horizontal RecyclerView of its CEREALSAgri
 * items, drawn by AgriChildCategoryAdapter. Keys are copied once into keyArray in the map's
 * ascending order, and row positions index that array. Each row's arrow images scroll the inner
 * list one item beyond the visible edge, and a per-row scroll listener hides each arrow when that
 * end of the list is already visible. The name given to the constructor is stored as from and
 * handed to every child adapter.
 */
package com.LanlaRel.advisory.adapters;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.LanlaRel.R;
import com.LanlaRel.agrilibrary.model.CEREALSAgri;
import com.LanlaRel.utils.UtilsMethods;

import java.util.ArrayList;
import java.util.TreeMap;

public class AgriCategoryAdapter extends RecyclerView.Adapter<AgriCategoryAdapter.CategoryVH>
        implements Filterable {
    private Context mContext;
    private TreeMap<String, ArrayList<CEREALSAgri>> parentList;
    private final String from;

    /**
     * Snapshot of the keys, taken in the constructor; refresh() rebinds against this snapshot.
     */
    private String[] keyArray;

    public AgriCategoryAdapter(Context context, TreeMap<String, ArrayList<CEREALSAgri>> CEREALSList,String name) {
        this.mContext = context;
        this.parentList = CEREALSList;
        keyArray = new String[this.parentList.size()];
        this.parentList.keySet().toArray(keyArray);
        this.from=name;
    }

    @Override
    public CategoryVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.commodity_grp_recycle_row, parent, false);
        CategoryVH categoryVH = new CategoryVH(view);
        return categoryVH;
    }

    @Override
    public void onBindViewHolder(CategoryVH holder, int position) {
        holder.setTitle(UtilsMethods.getTranslate(keyArray[position]));
        // The translated title is always set, but a child adapter and scroll listener are attached
        // only when the key maps to at least one item.
        if (parentList.get(keyArray[position]).size() > 0) {
            holder.setList(parentList.get(keyArray[position]));
        }
    }

    @Override
    public int getItemCount() {
        return parentList.size();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public class CategoryVH extends RecyclerView.ViewHolder {
        TextView textViewTitle;
        RecyclerView recyclerView;
        public ImageView imgRightScroll;
        public ImageView imgLeftScroll;
        /**
         * Shared by the arrow clicks and the scroll listener to read the first and last visible
         * positions.
         */
        LinearLayoutManager llm;

        public CategoryVH(View itemView) {
            super(itemView);
            imgLeftScroll=(ImageView)itemView.findViewById(R.id.imgLeftScroll);
            imgRightScroll=(ImageView)itemView.findViewById(R.id.imgRightScroll);
            textViewTitle = itemView.findViewById(R.id.txtCommodGrpName);
            textViewTitle.setTypeface(UtilsMethods.getTypefaceMedium(mContext));
            recyclerView = itemView.findViewById(R.id.recylCropsList);
            llm = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(llm);

            // With items 0 to 2 visible, a click scrolls smoothly until item 3 shows.
            imgRightScroll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, null,
                            llm.findLastVisibleItemPosition()+1);

                }
            });

            // With items 2 to 4 visible, a click scrolls until item 1 shows.
            imgLeftScroll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, null,
                            llm.findFirstVisibleItemPosition()-1);
                }
            });


        }

        public RecyclerView getRecyclerView() {
            return recyclerView;
        }

        public void setTitle(String parentCategoryName) {
            textViewTitle.setText(parentCategoryName);
        }

        public void setList(final ArrayList<CEREALSAgri> categoryObjsList) {

            // Without this, recycled holders would keep listeners that capture an earlier row's
            // list and compare against its size.
            recyclerView.clearOnScrollListeners();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Called after scrolls and also, with zero offsets, when a layout changes the
                    // visible range. Example with 4 items: last visible 3 gives 3+1 == 4 and hides
                    // the right arrow, and first visible 0 hides the left one. A single item hides
                    // both arrows.
                    if(categoryObjsList.size()>1) {

                        if((llm.findLastVisibleItemPosition()+1)==categoryObjsList.size())
                            imgRightScroll.setVisibility(View.INVISIBLE);
                        else
                            imgRightScroll.setVisibility(View.VISIBLE);

                        if(llm.findFirstVisibleItemPosition()==0)
                            imgLeftScroll.setVisibility(View.INVISIBLE);
                        else
                            imgLeftScroll.setVisibility(View.VISIBLE);

                    }
                    else{
                        imgLeftScroll.setVisibility(View.INVISIBLE);
                        imgRightScroll.setVisibility(View.INVISIBLE);
                    }


                }
            });


            // Each bind builds a fresh child adapter over this key's list, passing from through
            // unchanged.
            AgriChildCategoryAdapter adapter = new AgriChildCategoryAdapter(mContext, categoryObjsList,from);
            recyclerView.setAdapter(adapter);
        }
    }


    @Override
    public Filter getFilter() {
        return null;
    }
}
