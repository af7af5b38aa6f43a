/*
 * Shows commodity groups as vertical rows, each holding a horizontal RecyclerView of that group's
 * commodities, built by a fresh CropsListRecylAdap on every bind. The group names and
 * group-to-commodities map passed in stay as the source. filterList and filterChildCategory are
 * working copies that rows are bound from. The filter narrows the copies to groups with at least
 * one commodity whose translated name starts with the typed text, keeping only the matching
 * commodities, and refresh restores the full copies. getItemCount also tells the
 * UpdateNoRecordsLabel listener whether the list is empty, and arrow images scroll each inner list
 * by one item.
 */
package com.LanlaRel.adapters.mandimoduleadap;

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
import com.LanlaRel.managers.serverobjects.mandimoduleobj.MktCommodityObj;
import com.LanlaRel.utils.UtilsMethods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class CommodityGrpRecylAdap extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable{

    private final Context mContext;
    Typeface boldFont,mediumFont,regularFont;
    /**
     * Source group names; their order sets row order both unfiltered and filtered.
     */
    private final ArrayList<String> mCommodGrpList;
    private Map<String, ArrayList<MktCommodityObj>> mCommodityHashMap;
    /**
     * Separate list from mCommodGrpList, so clearing it in publishResults or refresh never empties
     * the source.
     */
    private final ArrayList<String> filterList;
    /**
     * A TreeMap copy, so clearing it leaves the source map intact; the commodity lists inside are
     * the same objects as in the source.
     */
    private Map<String, ArrayList<MktCommodityObj>> filterChildCategory;
    /**
     * Overwritten on every bind, so it holds only the most recently created inner adapter.
     */
    CropsListRecylAdap mCropListRecylAdap;
    /**
     * Scratch field reused by onBindViewHolder for the current group's commodities.
     */
    ArrayList<MktCommodityObj> cropsList;
    Locale savedLocale;
    LocaleLabelObj mLocaleObj;
    private Filter filter;
    /**
     * Case-insensitive by default; replaced by the locale label map when one exists.
     */
    Map<String, String> mLangMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    String contextClassName;
    UpdateNoRecordsLabel mListener;

    public CommodityGrpRecylAdap(Context mContext, ArrayList<String> mCommodGrpList,Map<String, ArrayList<MktCommodityObj>> mCommodityHashMap,String className,UpdateNoRecordsLabel mNoRecordListener)
    {
        mListener = mNoRecordListener;
        this.mContext = mContext;
        this.mCommodGrpList = mCommodGrpList;
        this.mCommodityHashMap = mCommodityHashMap;
        this.contextClassName = className;
        this.filterList = new ArrayList<>();
        filterList.addAll(mCommodGrpList);
        // Keys are sorted naturally here, but rows are ordered by filterList, so this map is only
        // used for lookups.
        this.filterChildCategory = new TreeMap<>();
        filterChildCategory.putAll(mCommodityHashMap);
        cropsList = new ArrayList<>();
        // For Font
        boldFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_bold.ttf");
        mediumFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_medium.ttf");
        regularFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_regular.ttf");

        LanguageObj mLangObj = lanlaRel.getInstance().getSaveUserLanguage();
        if(mLangObj!=null) {
            savedLocale = new Locale(mLangObj.culture);
        }
        mLocaleObj = lanlaRel.getInstance().getLabelsInLocale();
        if(mLocaleObj != null){
            mLangMap = mLocaleObj.localHashMap;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Get the context and inflate the custom layout
        Context context = parent.getContext();
        // Inflate the custom layout
        View imagesView = LayoutInflater.from(context).inflate(R.layout.commodity_grp_recycle_row, parent, false);
        RecyclerView.ViewHolder holder = new CommodGrpHolder(imagesView);
        final CommodGrpHolder mCommodGrpHolder = (CommodGrpHolder) holder;
        // Attached once per inflated holder, so rebinding does not stack extra listeners.
        mCommodGrpHolder.recylCommodity.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The right arrow hides when the last visible index plus one equals the crop
                // count. For example, with 5 crops it hides when index 4 is visible. The count
                // comes from this row's own layout manager, so it matches this row's crop list.
                if((mCommodGrpHolder.llm.findLastVisibleItemPosition()+1)==mCommodGrpHolder.llm.getItemCount()){
                    mCommodGrpHolder.imgRightScroll.setVisibility(View.INVISIBLE);
                }else{
                    mCommodGrpHolder.imgRightScroll.setVisibility(View.VISIBLE);
                }

                // The left arrow hides while the first commodity is visible.
                if(mCommodGrpHolder.llm.findFirstVisibleItemPosition()==0){
                    mCommodGrpHolder.imgLeftScroll.setVisibility(View.INVISIBLE);
                }else{
                    mCommodGrpHolder.imgLeftScroll.setVisibility(View.VISIBLE);
                }


            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommodGrpHolder mCommodGrpHolder = (CommodGrpHolder) holder;
        if (mLangMap != null) {
            // Looks up a translated label by the lowercased group name and falls back to the raw
            // name when there is no entry.
            mCommodGrpHolder.txtCommodGrpName.setText((mLangMap.get(filterList.get(position).toString().toLowerCase()) == null) ?
                    filterList.get(position).toString() : mLangMap.get(filterList.get(position).toString().toLowerCase()));
        } else {
            mCommodGrpHolder.txtCommodGrpName.setText(filterList.get(position).toString());
        }
        // When the map has no list for this group, the inner list is left as the holder already
        // had it.
        if(filterChildCategory.size()>0) {
            cropsList = filterChildCategory.get(filterList.get(position));
            if(cropsList != null){
                mCommodGrpHolder.setCommodList(cropsList);
            }
        }
    }

    @Override
    public int getItemCount() {
        // RecyclerView calls this often, so the listener is told on each call: true when no groups
        // remain, false otherwise.
        if(filterList.size() > 0){
            mListener.removeTextView(false);
        }else{
            mListener.removeTextView(true);
        }
        return filterList.size();
    }

    @Override
    public Filter getFilter() {
        // Created lazily on first request and reused for later ones.
        if (filter == null) filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null or empty query skips matching and restores the full source data.
                if (!TextUtils.isEmpty(constraint)) {
                    ArrayList<String> parentName = new ArrayList<>();
                    Map<String, ArrayList<MktCommodityObj>> map = new HashMap<>();

                    // The query and each translated commodity name are lowercased and
                    // prefix-matched, so typing "to" matches "Tomato" but not "Potato".
                    CharSequence sequence = constraint.toString().toLowerCase();
                    for (String pName : mCommodGrpList) {
                        ArrayList<MktCommodityObj> objs = mCommodityHashMap.get(pName);
                        for (MktCommodityObj obj : objs) {
                            if (UtilsMethods.getTranslate(obj.commodityName).toLowerCase().startsWith(sequence.toString())) {
                                // A group's result list is created on its first match, and the
                                // group is added to parentName at that point, so matched groups
                                // keep source order.
                                ArrayList<MktCommodityObj> list = map.get(pName);
                                if (list != null) {
                                    list.add(obj);
                                } else {
                                    ArrayList<MktCommodityObj> list1 = new ArrayList<MktCommodityObj>();
                                    list1.add(obj);
                                    map.put(pName, list1);
                                    if (!parentName.contains(pName))
                                        parentName.add(pName);
                                }
                            }
                        }
                    }
                    FilterData filterDat = new FilterData();
                    filterDat.setParent(parentName);
                    filterDat.setChild(map);
                    // The count is the number of matching groups, not the number of matching
                    // commodities.
                    results.count = parentName.size();
                    results.values = filterDat;
                } else {
                    FilterData filterDat = new FilterData();
                    // Passes the source objects themselves; publishResults copies their contents
                    // into the working copies.
                    filterDat.setParent(mCommodGrpList);
                    filterDat.setChild(mCommodityHashMap);
                    results.count = mCommodGrpList.size();
                    results.values = filterDat;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                FilterData filterData = (FilterData) results.values;
                // Clearing first is fine because the results never reference filterList itself,
                // only new lists or the source list.
                filterList.clear();
                filterList.addAll(filterData.getParent());
                filterChildCategory.clear();
                filterChildCategory.putAll(filterData.getChild());
                // Triggers a full rebind, which builds a new inner adapter for every visible
                // group.
                notifyDataSetChanged();
            }
        };
        return filter;
    }

    /**
     * Holds one group row: its name, the horizontal commodity list and the two scroll arrows.
     */
    public class CommodGrpHolder extends RecyclerView.ViewHolder
    {
        public RecyclerView recylCommodity;
        public TextView txtCommodGrpName;
        public ImageView imgLeftScroll,imgRightScroll;
        // Declaring Our Horizontal Layout Manager
        private LinearLayoutManager llm;

        public CommodGrpHolder(View itemView)
        {
            super(itemView);
            txtCommodGrpName = (TextView)itemView.findViewById(R.id.txtCommodGrpName);
            txtCommodGrpName.setTypeface(boldFont);
            imgLeftScroll = (ImageView)itemView.findViewById(R.id.imgLeftScroll);
            imgRightScroll = (ImageView)itemView.findViewById(R.id.imgRightScroll);
            // Each holder needs its own layout manager because one LinearLayoutManager can drive
            // only one RecyclerView.
            llm = new LinearLayoutManager(mContext);
            llm.setOrientation(LinearLayoutManager.HORIZONTAL);
            recylCommodity = (RecyclerView)itemView.findViewById(R.id.recylCropsList);
            // Attaching the layout manager to the crops list
            recylCommodity.setLayoutManager(llm);
            imgRightScroll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Scrolls one item past the last visible one; with items 0 to 2 visible it
                    // targets 3.
                    recylCommodity.getLayoutManager().smoothScrollToPosition(recylCommodity, null, llm.findLastVisibleItemPosition()+1);
                }
            });
            imgLeftScroll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Steps one item before the first visible one, clamped at 0, so when item 0 is
                    // visible the target stays 0.
                    recylCommodity.getLayoutManager().smoothScrollToPosition(recylCommodity, null, Math.max(0, llm.findFirstVisibleItemPosition()-1));
                }
            });
        }

        /**
         * Zero or one commodity hides both arrows. Otherwise both are shown until the first
         * onScrolled call adjusts them to the actual position.
         */
        public void setCommodList(ArrayList<MktCommodityObj> cropsList)
        {
            if(cropsList.size() <=1){
                imgLeftScroll.setVisibility(View.INVISIBLE);
                imgRightScroll.setVisibility(View.INVISIBLE);
            }else{
                imgLeftScroll.setVisibility(View.VISIBLE);
                imgRightScroll.setVisibility(View.VISIBLE);
            }
            // A new inner adapter per bind, so recycled rows never show a previous group's
            // commodities.
            mCropListRecylAdap = new CropsListRecylAdap(mContext,cropsList,contextClassName);
            recylCommodity.setAdapter(mCropListRecylAdap);
        }
    }


    /**
     * Carries the filtered group names and group map together through FilterResults.values.
     */
    private class FilterData {
        private ArrayList<String> parent;
        private Map<String , ArrayList<MktCommodityObj>> child;

        public void setParent(ArrayList<String> parent){
            this.parent = parent;
        }

        public ArrayList<String> getParent(){
            return parent;
        }

        public void setChild(Map<String , ArrayList<MktCommodityObj>> child){
            this.child = child;
        }

        public Map<String ,  ArrayList<MktCommodityObj>> getChild(){
            return  child;
        }
    }


    /**
     * Restores the working copies from the source data and rebinds; any exception from the notify
     * call is only logged.
     */
    public void refresh() {
        filterList.clear();
        filterList.addAll(mCommodGrpList);
        filterChildCategory.clear();
        filterChildCategory.putAll(mCommodityHashMap);
        try{
        notifyDataSetChanged();}catch (Exception e){
            e.printStackTrace();
        }
    }
}
