/*
 * Shows one row per parent group, each holding a horizontal inner list of that group's child
 * categories drawn by ProductListRecylAdap. The group list and the map from parent name to
 * children are never changed here. filterList and filterChildCategory hold the copies that are
 * actually bound. The filter rebuilds those copies by matching the start of translated child
 * names, and refresh restores them from the source data. Each row has left and right arrows whose
 * visibility follows the inner list's scroll position, and each item count check tells the
 * listener whether any rows are shown.
 */
package com.LanlaRel.adapters.buysellmodule;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.LanlaRel.R;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.interfaces.UpdateNoRecordsLabel;
import com.LanlaRel.managers.serverobjects.LanguageObj;
import com.LanlaRel.managers.serverobjects.LocaleLabelObj;
import com.LanlaRel.managers.serverobjects.buysellmoduleobj.CategoryObj;
import com.LanlaRel.managers.serverobjects.buysellmoduleobj.ProductObj;
import com.LanlaRel.utils.UtilsMethods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class ProductGroupRecylAdap extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    private final Context mContext;
    ProductListRecylAdap mProductListRecylAdap;
    Typeface mediumFont, regularFont, boldFont;
    String contextClassName;
    public UpdateNoRecordsLabel mListener;
    /**
     * Reassigned on every bind that finds a non-empty map, so it holds only the children of the
     * row bound last; each holder gets its own reference through setSubProductList.
     */
    ArrayList<CategoryObj> productList;
    /**
     * The caller's group list itself, read by the filter and by refresh but never cleared here.
     */
    private final ArrayList<ProductObj> mProductGrpList;
    private final ArrayList<ProductObj> filterList;
    /**
     * Child lists keyed by exact parent name for the rows now shown; like filterList it is cleared
     * and refilled in place, never replaced.
     */
    private Map<String, ArrayList<CategoryObj>> filterChildCategory;
    private Map<String, ArrayList<CategoryObj>> mProductHashMap;
    /**
     * Starts as an empty case-insensitive map and is swapped for the locale's label map in the
     * constructor when one is available.
     */
    Map<String, String> mLangMap = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);


    Locale savedLocale;
    LocaleLabelObj mLocaleObj;
    /**
     * Created lazily by getFilter and then reused for every search.
     */
    private Filter filter;

    public ProductGroupRecylAdap(Context context, ArrayList<ProductObj> mArrayList, Map<String, ArrayList<CategoryObj>> mHashMap, String contextClassName, UpdateNoRecordsLabel searchListener) {
        mContext = context;
        productList = new ArrayList<>();
        mListener = searchListener;
        mProductGrpList = mArrayList;
        mProductHashMap = mHashMap;
        this.contextClassName = contextClassName;
        filterList = new ArrayList<>();
        // A separate copy, so filtering can clear and refill filterList without touching the
        // caller's list.
        filterList.addAll(mArrayList);
        filterChildCategory = new TreeMap<>();

        filterChildCategory.putAll(mHashMap);
        boldFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_bold.ttf");
        mediumFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_medium.ttf");
        regularFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_regular.ttf");

        LanguageObj mLangObj = lanlaRel.getInstance().getSaveUserLanguage();
        if (mLangObj != null) {
            savedLocale = new Locale(mLangObj.culture);
        }
        mLocaleObj = lanlaRel.getInstance().getLabelsInLocale();
        if (mLocaleObj != null) {
            mLangMap = mLocaleObj.localHashMap;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        final View imagesView = inflater.inflate(R.layout.commodity_grp_recycle_row, parent, false);
        RecyclerView.ViewHolder holder = new ProductGrpHolder(imagesView);
        final ProductGrpHolder mProdGrpHolder = (ProductGrpHolder) holder;
        // Holders are reused, so the listener is attached once per holder here rather than on each
        // bind; it reads that holder's own layout manager.
        mProdGrpHolder.recylCommodity.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Hide the arrows at either end of this row's horizontal list
                if (mProdGrpHolder.llm.findLastVisibleItemPosition() + 1 == mProdGrpHolder.llm.getItemCount()) {
                    mProdGrpHolder.imgRightScroll.setVisibility(View.INVISIBLE);
                } else {
                    mProdGrpHolder.imgRightScroll.setVisibility(View.VISIBLE);
                }

                // Item 0 counts as visible even when only partly shown, so the left arrow hides as
                // soon as any part of it is on screen.
                if (mProdGrpHolder.llm.findFirstVisibleItemPosition() == 0) {
                    mProdGrpHolder.imgLeftScroll.setVisibility(View.INVISIBLE);
                } else {
                    mProdGrpHolder.imgLeftScroll.setVisibility(View.VISIBLE);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ProductGrpHolder mProductGrpHolder = (ProductGrpHolder) holder;
        // Binds from filterList, not the source list, so positions refer to the current filtered
        // rows.
        ProductObj mProdObj = filterList.get(position);

        if (mLangMap != null) {

            mProductGrpHolder.txtProductGrpName.setText(mLangMap.get(mProdObj.parentCatName.toString().toLowerCase()) == null ? filterList.get(position).toString() : mLangMap.get(filterList.get(position).toString().toLowerCase()));
        } else {
            mProductGrpHolder.txtProductGrpName.setText(mProdObj.parentCatName.toString());
        }

        // The lookup uses the exact parent name. With no entry, the row is given an empty inner
        // list.
        if (filterChildCategory.size() > 0) {
            productList = filterChildCategory.get(mProdObj.parentCatName);
            if (productList == null) {
                productList = new ArrayList<>();
            }
            mProductGrpHolder.setSubProductList(productList);
        }

    }

    @Override
    public int getItemCount() {
        // RecyclerView calls this often, so the listener is told on every call: true when no rows
        // are shown, false otherwise.
        if (filterList.size() > 0) {
            mListener.removeTextView(false);
        } else {
            mListener.removeTextView(true);
        }
        return filterList.size();
    }

    public void refresh() {
        // Restores both displayed copies from the source data, undoing any filter; changes to the
        // source list or map show only after this runs.
        filterList.clear();
        filterList.addAll(mProductGrpList);

        filterChildCategory.clear();
        filterChildCategory.putAll(mProductHashMap);
        try {
            notifyDataSetChanged();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public Filter getFilter() {
        if (filter == null) filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // An empty or null constraint selects everything: the source list and map
                // themselves are returned and are copied later in publishResults.
                if (!TextUtils.isEmpty(constraint)) {
                    ArrayList<ProductObj> parentName = new ArrayList<>();
                    Map<String, ArrayList<CategoryObj>> map = new HashMap<>();
                    // Lowercased once, so each prefix test below compares lowercase text on both
                    // sides.
                    constraint = constraint.toString().toLowerCase();
                    for (ProductObj pName : mProductGrpList) {
                        // Groups with no child entry can never match and are skipped.
                        ArrayList<CategoryObj> objs = mProductHashMap.get(pName.parentCatName);
                        if (objs == null) {
                            continue;
                        }
                        for (CategoryObj obj : objs) {
                            // A child matches when its name from UtilsMethods.getTranslate,
                            // lowercased, starts with the constraint. With "ma" and children
                            // translated as Maize, Mango and Rice, the parent gets [Maize, Mango].
                            if (UtilsMethods.getTranslate(obj.category).toLowerCase().startsWith(constraint.toString())) {
                                ArrayList<CategoryObj> list = map.get(pName.parentCatName);
                                if (list != null) {
                                    list.add(obj);
                                } else {
                                    list  = new ArrayList<>();
                                    list.add(obj);
                                    map.put(pName.parentCatName, list);
                                    // A group joins the result only when its map entry is first
                                    // created, which keeps source order and one entry per parent
                                    // name. A later group with the same parentCatName has its
                                    // matches added to the earlier list and is not listed itself.
                                    if(!parentName.contains(pName)){
                                        parentName.add(pName);
                                    }
                                }

                            }
                        }
                    }
                    FilterData filterDat = new FilterData();
                    filterDat.setParent(parentName);
                    filterDat.setChild(map);
                    // The count is the number of groups with at least one match; publishResults
                    // reads only the values.
                    results.count = parentName.size();
                    results.values = filterDat;
                } else {

                    FilterData filterDat = new FilterData();
                    filterDat.setParent(mProductGrpList);
                    filterDat.setChild(mProductHashMap);
                    results.count = mProductGrpList.size();

                    results.values = filterDat;
                }
                return results;
            }
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread and refills the displayed copies in place, so
                // onBindViewHolder and getItemCount see the new rows after notifyDataSetChanged.
                FilterData filterData = (FilterData) results.values;
                filterList.clear();
                filterList.addAll(filterData.getParent());
                filterChildCategory.clear();
                filterChildCategory.putAll(filterData.getChild());
                notifyDataSetChanged();
            }
        };
        return filter;
    }

    /**
     * Bundles the matched groups and their child map so that both travel in the single
     * FilterResults.values field.
     */
    private class FilterData {

        private ArrayList<ProductObj> parent;
        private Map<String,ArrayList<CategoryObj>> child;

        public void setParent(ArrayList<ProductObj> parent) {
            this.parent = parent;
        }

        public ArrayList<ProductObj> getParent() {
            return parent;
        }

        public void setChild(Map<String,ArrayList<CategoryObj>> child) {
            this.child = child;
        }

        public Map<String,ArrayList<CategoryObj>> getChild() {
            return child;
        }
    }

    public class ProductGrpHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txtProductGrpName;
        ImageView imgRightScroll;
        ImageView imgLeftScroll;
        /**
         * Each holder owns its horizontal layout manager; the scroll listener and both arrow
         * handlers read visible positions from it.
         */
        private LinearLayoutManager llm;
        RecyclerView recylCommodity;

        public ProductGrpHolder(View itemView) {
            super(itemView);
            txtProductGrpName = itemView.findViewById(R.id.txtCommodGrpName);
            txtProductGrpName.setTypeface(boldFont);
            imgLeftScroll = itemView.findViewById(R.id.imgLeftScroll);
            imgRightScroll = itemView.findViewById(R.id.imgRightScroll);
            llm = new LinearLayoutManager(mContext);
            llm.setOrientation(LinearLayoutManager.HORIZONTAL);
            recylCommodity = itemView.findViewById(R.id.recylCropsList);
            recylCommodity.setLayoutManager(llm);
            imgRightScroll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Scrolls to one past the last visible item, moving one step per tap: if items
                    // 2 to 4 are visible, it targets 5.
                    recylCommodity.getLayoutManager().smoothScrollToPosition(recylCommodity, null, llm.findLastVisibleItemPosition() + 1);
                }
            });
            imgLeftScroll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Targets one before the first visible item, clamped at 0: a first visible
                    // item of 3 targets 2, and 0 stays at 0.
                    recylCommodity.getLayoutManager().smoothScrollToPosition(recylCommodity, null, Math.max(0, llm.findFirstVisibleItemPosition() - 1));
                }
            });
        }

        public void setSubProductList(ArrayList<CategoryObj> productList) {
            // With zero or one child there is nothing to scroll, so both arrows hide; otherwise
            // both show until the scroll listener adjusts them on the next scroll.
            if (productList.size() <= 1) {
                imgLeftScroll.setVisibility(View.INVISIBLE);
                imgRightScroll.setVisibility(View.INVISIBLE);
            } else {
                imgLeftScroll.setVisibility(View.VISIBLE);
                imgRightScroll.setVisibility(View.VISIBLE);
            }
            // A new inner adapter is built on every bind; the outer field keeps only the latest
            // one.
            mProductListRecylAdap = new ProductListRecylAdap(mContext, productList, contextClassName);
            recylCommodity.setAdapter(mProductListRecylAdap);
        }
        @Override
        public void onClick(View v) {
            int mPosition = (int) v.getTag();

        }
    }

}
