/*
 * Shows a list of commodities as rows, each with a name taken from the locale label map when a
 * lowercase key matches and an image loaded with Glide. During binding each row stores its adapter
 * position as its view tag. A click reads that tag back, posts the chosen commodity as a sticky
 * EventBus event whose type depends on the class name given to the constructor, and then finishes
 * the hosting activity. The language and labels are read from the lanlaRel singleton once, in the
 * constructor.
 */
package com.LanlaRel.adapters.mandimoduleadap;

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
import com.LanlaRel.managers.events.mandipricemodule.CommoditySearchEvent;
import com.LanlaRel.managers.events.mandipricemodule.CommoditySelectEvent;
import com.LanlaRel.managers.serverobjects.LanguageObj;
import com.LanlaRel.managers.serverobjects.LocaleLabelObj;
import com.LanlaRel.managers.serverobjects.mandimoduleobj.MktCommodityObj;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

public class CropsListRecylAdap extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final ArrayList<MktCommodityObj> mCropLst;
    String contextClassName;
    LocaleLabelObj mLocaleObj;
    Typeface regularFont;
    View imagesViewRow;
    Locale savedLocale;

    /**
     * Default case-insensitive map, used only until the constructor replaces it with the labels
     * map; lookups lower-case their key because the replacement's key matching is not known here.
     */
    Map<String, String> mHashMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public CropsListRecylAdap(Context context, ArrayList<MktCommodityObj> cropLst, String className) {
        this.mContext = context;
        this.mCropLst = cropLst;
        this.contextClassName = className;

        regularFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_regular.ttf");

        //** get saved user language **//
        LanguageObj mLangObj = lanlaRel.getInstance().getSaveUserLanguage();
        if(mLangObj != null)
            savedLocale = new Locale(mLangObj.culture);

        //** get language selected lables **//
        mLocaleObj = lanlaRel.getInstance().getLabelsInLocale();
        // The labels object's map may itself be null, which is why onBindViewHolder checks
        // mHashMap before using it.
        if(mLocaleObj != null)
            mHashMap = mLocaleObj.localHashMap;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        imagesViewRow = LayoutInflater.from(context).inflate(R.layout.crops_name_row, parent, false);
        RecyclerView.ViewHolder holder = new CropListHolder(imagesViewRow);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CropListHolder mCrpDetalHolder = (CropListHolder) holder;

        if(mHashMap != null){
            // Example: commodityName "Wheat" is looked up as "wheat"; a mapped value is shown,
            // otherwise the raw "Wheat".
            mCrpDetalHolder.txtCropName.setText(mHashMap.get(mCropLst.get(position).commodityName.toLowerCase()) == null
                    ? mCropLst.get(position).commodityName
                    : mHashMap.get(mCropLst.get(position).commodityName.toLowerCase()));
        }else{
            mCrpDetalHolder.txtCropName.setText(mCropLst.get(position).commodityName);
        }

        // Any exception thrown while building the Glide request is only printed, so the row keeps
        // its text and the image is simply left unset.
        Uri commodityUri = Uri.parse(mCropLst.get(position).commodityImgPath);
        try {
            Glide.with(mContext)
                    .load(commodityUri)
                    .dontAnimate()
                    .skipMemoryCache(true)
                    .placeholder(R.drawable.loading_icon)
                    .error(R.drawable.no_image)
                    .into((mCrpDetalHolder.imgCrop));
        } catch (Exception e) {
            try {
                e.printStackTrace();

            } catch (Exception ignored) {
            }
        }

        // Must be set on every bind because holders are recycled; onClick reads this tag to find
        // the commodity.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mCropLst.size();
    }

    public class CropListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txtCropName;
        ImageView imgCrop;

        public CropListHolder(View itemView) {
            super(itemView);
            // The whole row is the click target, so the tag set on itemView is the one onClick
            // receives.
            itemView.setOnClickListener(this);

            txtCropName = (TextView) itemView.findViewById(R.id.txtCropName);
            txtCropName.setTypeface(regularFont);
            imgCrop = (ImageView) itemView.findViewById(R.id.imgCropView);
        }

        @Override
        public void onClick(View view) {
            int mPosition = (int) view.getTag();

            // Only the exact, case-sensitive name "MandiPriceActivity" posts a select event; null
            // or any other name posts a search event. Sticky posting lets a subscriber that
            // registers after this activity finishes still receive it.
            if (contextClassName != null && contextClassName.equals("MandiPriceActivity")) {
                EventBus.getDefault().postSticky(new CommoditySelectEvent(mCropLst.get(mPosition)));
            } else {
                EventBus.getDefault().postSticky(new CommoditySearchEvent(mCropLst.get(mPosition)));
            }
            ((Activity) mContext).finish();
        }
    }
}
