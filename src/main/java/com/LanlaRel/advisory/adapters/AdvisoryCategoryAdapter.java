/*
 * Lists advisory categories as vertical rows, one per TreeMap key, each row holding a horizontal
 * RecyclerView of that key's CEREALSAdvi items drawn by AdvisoryChildCategoryAdapter. The keys are
 * copied into keyArray at construction in the map's ascending order, and row positions index that
 * array. Each row holder owns left and right arrow images that scroll its inner list one item past
 * the visible edge. A scroll listener shows or hides those arrows depending on whether the first
 * and last items are on screen. The from string is passed through to the child adapter unchanged.
 */
package com.LanlaRel.advisory.adapters;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.LanlaRel.R;
import com.LanlaRel.advisory.model.CEREALSAdvi;
import com.LanlaRel.utils.UtilsMethods;

import java.util.ArrayList;
import java.util.TreeMap;

public class AdvisoryCategoryAdapter extends RecyclerView.Adapter<AdvisoryCategoryAdapter.CategoryVH> {
    private Context mContext;
    private TreeMap<String, ArrayList<CEREALSAdvi>> cerealModel;
    private final String from;

    /**
     * Snapshot of the map keys, taken once in the constructor; refresh() rebinds against this same
     * snapshot.
     */
    private String[] keyArray;

    public AdvisoryCategoryAdapter(Context context, TreeMap<String, ArrayList<CEREALSAdvi>> cerealModel,String from) {
        this.mContext = context;
        this.cerealModel = cerealModel;
        keyArray = new String[this.cerealModel.size()];
        this.cerealModel.keySet().toArray(keyArray);
        this.from=from;
    }

    @Override
    public CategoryVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.commodity_grp_recycle_row, parent, false);
        CategoryVH categoryVH = new CategoryVH(view);
        return categoryVH;
    }

    @Override
    public void onBindViewHolder(CategoryVH holder, int position) {
        // keyArray holds the raw key; the title shown is its translation.
        holder.setTitle(UtilsMethods.getTranslate(keyArray[position]));
        if (cerealModel.size() > 0) {
            cerealModel.size();
            LinearLayoutManager itemManager = (LinearLayoutManager) holder.getRecyclerView().getLayoutManager();
            // A new child adapter and scroll listener are built on every bind, so a recycled row
            // is wired to the list of the key it now shows.
            holder.setList(cerealModel.get(keyArray[position]));
        }
    }

    @Override
    public int getItemCount() {
        return cerealModel.size();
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
         * Kept in a field so the arrow clicks and the scroll listener can query the first and last
         * visible positions.
         */
        private LinearLayoutManager llm;


        public CategoryVH(View itemView) {
            super(itemView);
            imgLeftScroll=(ImageView)itemView.findViewById(R.id.imgLeftScroll);
            imgRightScroll=(ImageView)itemView.findViewById(R.id.imgRightScroll);
            textViewTitle = itemView.findViewById(R.id.txtCommodGrpName);
            textViewTitle.setTypeface(UtilsMethods.getTypefaceMedium(mContext));
            recyclerView = itemView.findViewById(R.id.recylCropsList);
            llm = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(llm);

            // Targets the item just after the last visible one: with items 0 to 2 visible, a click
            // scrolls smoothly until item 3 is on screen.
            imgRightScroll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, null,
                            llm.findLastVisibleItemPosition()+1);

                }
            });

            // Mirror of the right arrow: with items 2 to 4 visible, a click scrolls until item 1
            // is on screen.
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

        public void setList(final ArrayList<CEREALSAdvi> childCerealList) {


            // Holders are recycled across rows, so earlier listeners, which capture an older list
            // and its size, are removed before one is added for this list.
            recyclerView.clearOnScrollListeners();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                        // RecyclerView also calls onScrolled with zero offsets when a layout
                        // changes the visible range, so the arrows are set after layout and not
                        // only on user scrolls. Example with 5 items: last visible 4 gives 4+1 ==
                        // 5 and hides the right arrow, and first visible 0 hides the left one.
                        // With one item or none, both arrows stay hidden.
                        if(childCerealList.size()>1) {

                            if((llm.findLastVisibleItemPosition()+1)==childCerealList.size())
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


            AdvisoryChildCategoryAdapter adapter = new AdvisoryChildCategoryAdapter(mContext,childCerealList,from);
            recyclerView.setAdapter(adapter);
        }
    }
}
