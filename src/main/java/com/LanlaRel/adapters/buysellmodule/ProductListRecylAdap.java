/*
 * Draws one parent group's child categories as a horizontal row of name and image cells. Each name
 * is looked up in the locale label map by its lowercased text, falling back to the raw category
 * name, and each image is loaded from its URL with Glide. Binding stores the row position as the
 * item view's tag, which the click handler reads to find the tapped category. A tap posts a sticky
 * EventBus event whose type depends on contextClassName, then finishes the hosting Activity.
 */
package com.LanlaRel.adapters.buysellmodule;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.LanlaRel.R;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.events.buysellmodule.SearchBuyerProductEvent;
import com.LanlaRel.managers.events.buysellmodule.SearchSellerProductEvent;
import com.LanlaRel.managers.events.buysellmodule.SelectProductBuyerEvent;
import com.LanlaRel.managers.events.buysellmodule.SelectProductSellerEvent;
import com.LanlaRel.managers.serverobjects.LanguageObj;
import com.LanlaRel.managers.serverobjects.LocaleLabelObj;
import com.LanlaRel.managers.serverobjects.buysellmoduleobj.CategoryObj;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

public class ProductListRecylAdap extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    Typeface regularFont;
    String contextClassName;
    View imagesViewRow;
    /**
     * The list as given by the caller, not a copy; the positions stored in tags index into it.
     */
    private final ArrayList<CategoryObj> mCategoryLst;
    /**
     * Starts as an empty case-insensitive map and is replaced by the locale label map when one
     * exists.
     */
    Map<String, String> mHashMap = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

    Locale savedLocale;
    LocaleLabelObj mLocaleObj;

    public ProductListRecylAdap(Context context, ArrayList<CategoryObj> mArrayList, String mContextClassName) {
        mContext = context;
        mCategoryLst = mArrayList;
        this.contextClassName = mContextClassName;
        regularFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_regular.ttf");

        LanguageObj  mLangObj = com.LanlaRel.lanlaRel.getInstance().getSaveUserLanguage();
        if (mLangObj != null) {
            savedLocale = new Locale(mLangObj.culture);
        }
        mLocaleObj = lanlaRel.getInstance().getLabelsInLocale();
        if (mLocaleObj != null) {
            mHashMap = mLocaleObj.localHashMap;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // The field is reassigned on every create, so it refers only to the row inflated last.
        imagesViewRow = inflater.inflate(R.layout.crops_name_row, parent, false);
        RecyclerView.ViewHolder holder = new ProductListHolder(imagesViewRow);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        ProductListHolder mProductDetailHolder = (ProductListHolder) holder;
        CategoryObj mCatObj = mCategoryLst.get(pos);

        if (mHashMap != null) {
            // The key is the lowercased category name; when there is no entry for Maize, the row
            // shows Maize unchanged.
            mProductDetailHolder.txtProductName.setText(mHashMap.get(mCatObj.category.toLowerCase()) == null ? mCatObj.category : mHashMap.get(mCatObj.category.toLowerCase()));
        } else {
            mProductDetailHolder.txtProductName.setText(mCatObj.category);

        }

        Uri commodityUri = Uri.parse(mCatObj.catImageUrl);
        try {
            // The memory cache is skipped, so each bind loads again; the placeholder shows while
            // loading and no_image shows on failure.
            Glide.with(mContext)
                    .load(commodityUri)
                    .dontAnimate()
                    .skipMemoryCache(true)
                    .placeholder(R.drawable.loading_icon)
                    .error(R.drawable.no_image)
                    .into(mProductDetailHolder.imgCrop);
        } catch (Exception e) {
            // Errors from starting the load are only printed, so the tag below is still set.
            try {
                e.printStackTrace();
            } catch (Exception e1) {
            }
        }
        // The bind-time position, read back in onClick.
        holder.itemView.setTag(pos);
    }

    @Override
    public int getItemCount() {
        return mCategoryLst.size();
    }

    public class ProductListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txtProductName;
        ImageView imgCrop;

        public ProductListHolder(View itemView) {
            super(itemView);
            // The holder itself handles clicks on the whole row.
            itemView.setOnClickListener(this);
            txtProductName = itemView.findViewById(R.id.txtCropName);
            txtProductName.setTypeface(regularFont);
            imgCrop = itemView.findViewById(R.id.imgCropView);
        }

        @Override
        public void onClick(View view) {
            // The tag holds the position from the latest bind and indexes mCategoryLst directly.
            int mPosition = (int) view.getTag();
            if (contextClassName != null) {
                // Names are compared ignoring case; any other name posts nothing. postSticky keeps
                // the last event of each type for subscribers that register later.
                if (contextClassName.equalsIgnoreCase("BuyerBusinFrag")) {
                    EventBus.getDefault().postSticky(new SelectProductBuyerEvent(mCategoryLst.get(mPosition)));
                } else if (contextClassName.equalsIgnoreCase("BuyerSellerFrag")) {
                    EventBus.getDefault().postSticky(new SelectProductSellerEvent(mCategoryLst.get(mPosition)));
                } else if (contextClassName.equalsIgnoreCase("SearchBuyerFrag")) {
                    EventBus.getDefault().postSticky(new SearchBuyerProductEvent(mCategoryLst.get(mPosition)));
                } else if (contextClassName.equalsIgnoreCase("SearchSellerFrag")) {
                    EventBus.getDefault().postSticky(new SearchSellerProductEvent(mCategoryLst.get(mPosition)));
                }
            }
            ((Activity) mContext).finish();
        }
    }
}
