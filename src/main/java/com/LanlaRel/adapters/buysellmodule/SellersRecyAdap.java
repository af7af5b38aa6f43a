/*
 * Shows seller listings in a RecyclerView in one of two modes fixed by the constructor used: mode
 * 0 lists other sellers, and tapping a customer name opens a map screen; mode 1 lists the user's
 * own posts, each with a delete button. Both modes inflate the same row layout, and each holder
 * shows or hides the parts its mode needs. Labels are looked up in the app's locale label map,
 * with the English text as fallback. Each bind stores the row position as a view tag, and the
 * click handlers read it back. A delete goes from the confirm dialog to a POST request; a "true"
 * reply removes the row, refetches the seller list, caches it in the database and posts it as a
 * sticky EventBus event.
 */
package com.LanlaRel.adapters.buysellmodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.LanlaRel.R;
import com.LanlaRel.businessfacility.AndroidGoogleMapsActivity;
import com.LanlaRel.database.DatabaseHelper;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.managers.APIRequest;
import com.LanlaRel.managers.dbobjects.BusinessFacilityData;
import com.LanlaRel.managers.events.buysellmodule.MySellerJSONEvent;
import com.LanlaRel.managers.serverobjects.LanguageObj;
import com.LanlaRel.managers.serverobjects.LocaleLabelObj;
import com.LanlaRel.managers.serverobjects.buysellmoduleobj.BusinSellersObj;
import com.LanlaRel.managers.serverobjects.buysellmoduleobj.MySellerPostObj;
import com.LanlaRel.utils.UrlEncoder;
import com.LanlaRel.utils.UtilsMethods;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * constType decides which of the two lists is live; the list for the other mode is never assigned
 * and stays null.
 */
public class SellersRecyAdap extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    /**
     * Assigned only by the seller-list constructor (mode 0).
     */
    private ArrayList<BusinSellersObj> mSellerDetailLst;
    /**
     * Assigned only by the my-posts constructor (mode 1).
     */
    private ArrayList<MySellerPostObj> mSellerPostDetailLst;
    /**
     * Loaded from assets once per adapter; the holders use mediumFont and the delete dialog uses
     * regularFont.
     */
    Typeface boldFont,mediumFont,regularFont,semiBoldFont;
    /**
     * Built from the saved language's culture code and used to uppercase category names; stays
     * null when no language is saved.
     */
    Locale savedLocale;
    LocaleLabelObj mLocaleObj;
    /**
     * The default empty map compares keys case-insensitively; the constructors replace it with the
     * app's label map when one exists, so label lookups miss and fall back to English text only
     * when no translation is found.
     */
    Map<String, String> mHashMap = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    /**
     * 0 for the seller list, 1 for the user's own posts; only these two values are ever set.
     */
    int constType = 0;
    /**
     * Square target size in pixels passed to the image loader; it is fixed at construction from
     * the orientation at that moment and is not updated on rotation.
     */
    Point point;

    /**
     * For Sellers List
     * @param context
     * @param mArrayList
     */
    public SellersRecyAdap(Context context, ArrayList<BusinSellersObj> mArrayList) {

        // Stores the caller's list itself, so later removals in this adapter change the caller's
        // list too.
        this.mContext = context;
        this.mSellerDetailLst = mArrayList;
        this.constType = 0;

        boldFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_bold.ttf");
        mediumFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_medium.ttf");
        regularFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_regular.ttf");

        // Locale and labels are read from the application singleton once; labels changed later are
        // not picked up by this adapter.
        LanguageObj mLangObj = lanlaRel.getInstance().getSaveUserLanguage();
        if(mLangObj != null) {
            savedLocale = new Locale(mLangObj.culture);
        }
        mLocaleObj = lanlaRel.getInstance().getLabelsInLocale();
        if(mLocaleObj != null && mLocaleObj.localHashMap != null) {
            mHashMap = mLocaleObj.localHashMap;
        }

        // Portrait uses the image_view_135 dimension for both sides, any other orientation uses
        // image_view_150.
        point = new Point();
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            point.x = mContext.getResources().getDimensionPixelSize(R.dimen.image_view_135);
            point.y = mContext.getResources().getDimensionPixelSize(R.dimen.image_view_135);
        } else {
            point.x = mContext.getResources().getDimensionPixelSize(R.dimen.image_view_150);
            point.y = mContext.getResources().getDimensionPixelSize(R.dimen.image_view_150);
        }
    }

    /**
     * For My posted seller list
     * @param context
     * @param mArrayList
     * @param isSellerMyPosts
     */
    public SellersRecyAdap(Context context, ArrayList<MySellerPostObj> mArrayList, Boolean isSellerMyPosts) {

        // Same setup as the seller-list constructor, but it fills the posts list and sets mode 1.
        this.mContext = context;
        this.mSellerPostDetailLst = mArrayList;
        this.constType = 1;

        boldFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_bold.ttf");
        mediumFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_medium.ttf");
        regularFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_regular.ttf");

        LanguageObj mLangObj = lanlaRel.getInstance().getSaveUserLanguage();
        if(mLangObj != null) {
            savedLocale = new Locale(mLangObj.culture);
        }
        mLocaleObj = lanlaRel.getInstance().getLabelsInLocale();
        if(mLocaleObj != null && mLocaleObj.localHashMap != null) {
            mHashMap = mLocaleObj.localHashMap;
        }

        point = new Point();
        // Configuration.ORIENTATION_PORTRAIT has the value 1, so this check matches the one in the
        // other constructor.
        int display_mode = mContext.getResources().getConfiguration().orientation;
        if(display_mode == 1) {
            point.x = mContext.getResources().getDimensionPixelSize(R.dimen.image_view_135);
            point.y = mContext.getResources().getDimensionPixelSize(R.dimen.image_view_135);
        }
        else {
            point.x = mContext.getResources().getDimensionPixelSize(R.dimen.image_view_150);
            point.y = mContext.getResources().getDimensionPixelSize(R.dimen.image_view_150);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder class must match constType, because onBindViewHolder casts to the class
        // chosen here.
        RecyclerView.ViewHolder holder = null;
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Both modes share the search_sellers_recyclrow layout; the holders hide the parts their
        // mode does not use.
        View imagesView = inflater.inflate(R.layout.search_sellers_recyclrow, parent, false);

        if(constType == 0){
            holder = new SellerDetailHolder(imagesView);
        } else if(constType == 1){
            holder = new SellerPostsHolder(imagesView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {

        // Category and unit names from the server double as label keys: they are trimmed and
        // lowercased before the lookup. For example, " Wheat " becomes the key "wheat"; a hit
        // shows the translation uppercased in savedLocale, and a miss shows "WHEAT".
        if(constType == 0) {
            SellerDetailHolder mSellerDetailHolder = (SellerDetailHolder) holder;
            if(mHashMap != null){

                // The map is queried twice, once for the null test and once for the value, so both
                // lookups must use the same key.
                mSellerDetailHolder.txtCatName.setText((mHashMap.get(mSellerDetailLst.get(pos).sellerCatName.toString().trim().toLowerCase())) == null ? mSellerDetailLst.get(pos).sellerCatName.toString().trim().toUpperCase(savedLocale) : mHashMap.get(mSellerDetailLst.get(pos).sellerCatName.toString().trim().toLowerCase()).toUpperCase(savedLocale));
                mSellerDetailHolder.txtUnitVal.setText((mHashMap.get(mSellerDetailLst.get(pos).uomName.toString().trim().toLowerCase())) == null ? mSellerDetailLst.get(pos).uomName.toString().trim() : mHashMap.get(mSellerDetailLst.get(pos).uomName.toString().trim().toLowerCase()));

                // Each fixed caption is looked up by its lowercase English text and shows that
                // English text when there is no entry.
                mSellerDetailHolder.txtQuantity.setText((mHashMap.get("Quantity".toLowerCase())) == null ? "Quantity" : mHashMap.get("Quantity".toLowerCase()));
                mSellerDetailHolder.txtPrice.setText((mHashMap.get("Price".toLowerCase())) == null ? "Price" : mHashMap.get("Price".toLowerCase()));
                mSellerDetailHolder.txtUnit.setText((mHashMap.get("Unit".toLowerCase())) == null ? "Unit" : mHashMap.get("Unit".toLowerCase()));
                mSellerDetailHolder.txtVariety.setText((mHashMap.get("Variety".toLowerCase())) == null ? "Variety" : mHashMap.get("Variety".toLowerCase()));
                mSellerDetailHolder.txtGrade.setText((mHashMap.get("Grade".toLowerCase())) == null ? "Grade" : mHashMap.get("Grade".toLowerCase()));
                mSellerDetailHolder.txtFeatures.setText((mHashMap.get("Features".toLowerCase())) == null ? "Features" : mHashMap.get("Features".toLowerCase()));

            } else {

                mSellerDetailHolder.txtCatName.setText(mSellerDetailLst.get(pos).sellerCatName.toString().trim());
                mSellerDetailHolder.txtUnitVal.setText(mSellerDetailLst.get(pos).uomName.toString().trim());

                mSellerDetailHolder.txtQuantity.setText("Quantity");
                mSellerDetailHolder.txtPrice.setText("Price");
                mSellerDetailHolder.txtUnit.setText("Unit");
                mSellerDetailHolder.txtVariety.setText("Variety");
                mSellerDetailHolder.txtGrade.setText("Grade");
                mSellerDetailHolder.txtFeatures.setText("Features");
            }

            mSellerDetailHolder.txtCustName.setText(mSellerDetailLst.get(pos).customerName.toString().trim());
            // Quantity and price are ints, so they are shown without decimals or a currency
            // symbol.
            mSellerDetailHolder.txtQuantityVal.setText(Integer.toString(mSellerDetailLst.get(pos).quantity).trim());
            mSellerDetailHolder.txtPriceVal.setText(Integer.toString(mSellerDetailLst.get(pos).sellerPrice).trim());
            mSellerDetailHolder.txtVarietyVal.setText(mSellerDetailLst.get(pos).variety.toString().trim());
            mSellerDetailHolder.txtGradeVal.setText(mSellerDetailLst.get(pos).grade.toString().trim());
            mSellerDetailHolder.txtFeaturesVal.setText(mSellerDetailLst.get(pos).keyFeatures.toString().trim());

            try {
                // The URL is encoded before loading; if it is malformed the exception is only
                // logged, so the row still shows its text without a new image.
                UtilsMethods.loadImage(mContext, "BUYSELL", mSellerDetailHolder.imgProduct, UrlEncoder.encode(mSellerDetailLst.get(pos).imgUrl), point);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            // The bound position is stored on the customer-name view so SellerDetailHolder.onClick
            // knows which seller was tapped; notifyDataSetChanged rebinds rows and refreshes these
            // tags.
            mSellerDetailHolder.txtCustName.setTag(pos);

        } else if(constType == 1){

            // The same bind as mode 0, minus the customer name, which this mode hides.
            SellerPostsHolder mSellerPostsHolder = (SellerPostsHolder) holder;
            if(mHashMap != null){

                mSellerPostsHolder.txtCatName.setText((mHashMap.get(mSellerPostDetailLst.get(pos).sellerCatName.toString().trim().toLowerCase())) == null ? mSellerPostDetailLst.get(pos).sellerCatName.toString().trim().toUpperCase(savedLocale) : mHashMap.get(mSellerPostDetailLst.get(pos).sellerCatName.toString().trim().toLowerCase()).toUpperCase(savedLocale));
                mSellerPostsHolder.txtUnitVal.setText((mHashMap.get(mSellerPostDetailLst.get(pos).uomName.toString().trim().toLowerCase())) == null ? mSellerPostDetailLst.get(pos).uomName.toString().trim() : mHashMap.get(mSellerPostDetailLst.get(pos).uomName.toString().trim().toLowerCase()));

                mSellerPostsHolder.txtQuantity.setText((mHashMap.get("Quantity".toLowerCase())) == null ? "Quantity" : mHashMap.get("Quantity".toLowerCase()));
                mSellerPostsHolder.txtPrice.setText((mHashMap.get("Price".toLowerCase())) == null ? "Price" : mHashMap.get("Price".toLowerCase()));
                mSellerPostsHolder.txtUnit.setText((mHashMap.get("Unit".toLowerCase())) == null ? "Unit" : mHashMap.get("Unit".toLowerCase()));
                mSellerPostsHolder.txtVariety.setText((mHashMap.get("Variety".toLowerCase())) == null ? "Variety" : mHashMap.get("Variety".toLowerCase()));
                mSellerPostsHolder.txtGrade.setText((mHashMap.get("Grade".toLowerCase())) == null ? "Grade" : mHashMap.get("Grade".toLowerCase()));
                mSellerPostsHolder.txtFeatures.setText((mHashMap.get("Features".toLowerCase())) == null ? "Features" : mHashMap.get("Features".toLowerCase()));
            } else {
                mSellerPostsHolder.txtCatName.setText(mSellerPostDetailLst.get(pos).sellerCatName.toString().trim());
                mSellerPostsHolder.txtUnitVal.setText(mSellerPostDetailLst.get(pos).uomName.toString().trim());

                mSellerPostsHolder.txtQuantity.setText("Quantity");
                mSellerPostsHolder.txtPrice.setText("Price");
                mSellerPostsHolder.txtUnit.setText("Unit");
                mSellerPostsHolder.txtVariety.setText("Variety");
                mSellerPostsHolder.txtGrade.setText("Grade");
                mSellerPostsHolder.txtFeatures.setText("Features");
            }

            mSellerPostsHolder.txtQuantityVal.setText(Integer.toString(mSellerPostDetailLst.get(pos).quantity).trim());
            mSellerPostsHolder.txtPriceVal.setText(Integer.toString(mSellerPostDetailLst.get(pos).sellerPrice).trim());
            mSellerPostsHolder.txtVarietyVal.setText(mSellerPostDetailLst.get(pos).variety.toString().trim());
            mSellerPostsHolder.txtGradeVal.setText(mSellerPostDetailLst.get(pos).grade.toString().trim());
            mSellerPostsHolder.txtFeaturesVal.setText(mSellerPostDetailLst.get(pos).keyFeatures.toString().trim());

            try {
                UtilsMethods.loadImage(mContext, "BUYSELL", mSellerPostsHolder.imgProduct, UrlEncoder.encode(mSellerPostDetailLst.get(pos).imgUrl), point);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            // The position goes on the delete button, the view whose click
            // SellerPostsHolder.onClick handles.
            mSellerPostsHolder.btnDeleteRow.setTag(pos);
        }
    }

    /**
     * Returns the size of whichever list constType selects.
     */
    @Override
    public int getItemCount() {

        if(constType == 0)
            return mSellerDetailLst.size();
        else if(constType == 1)
            return mSellerPostDetailLst.size();

        return mSellerDetailLst.size();
    }

    /**
     * Holder for mode 0: the customer-name block is shown and clickable, while the price range and
     * delete button are hidden.
     */
    public class SellerDetailHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout rlCustomerName;
        TextView txtPriceRange, txtVariety,txtQuantity,txtUnit,txtPrice,txtPriceVal,txtCustName,txtPriceRangeVal,txtQuantityVal,txtUnitVal;
        TextView txtVarietyVal,txtGrade,txtGradeVal,txtFeatures,txtFeaturesVal;
        TextView txtCatName;
        ImageView btnDeleteRow;
        ImageView imgProduct;

        /**
         * The view lookups and fonts run once per created holder, not on each bind.
         */
        public SellerDetailHolder(View itemView) {
            super(itemView);

            rlCustomerName = (RelativeLayout) itemView.findViewById(R.id.rlCustomerName);
            rlCustomerName.setVisibility(View.VISIBLE);

            txtPriceRange = (TextView) itemView.findViewById(R.id.txtPriceRange);
            txtPriceRange.setVisibility(View.GONE);
            txtPriceRangeVal = (TextView) itemView.findViewById(R.id.txtPriceRangeVal);
            txtPriceRangeVal.setVisibility(View.GONE);

            txtCatName = (TextView) itemView.findViewById(R.id.txtCatName);
            txtCatName.setTypeface(mediumFont);

            txtCustName = (TextView) itemView.findViewById(R.id.txtCustName);
            // The holder is the listener; onClick routes by view and reads the position from the
            // tag set in onBindViewHolder.
            txtCustName.setOnClickListener(this);
            txtCustName.setTypeface(mediumFont);

            txtQuantity = (TextView) itemView.findViewById(R.id.txtQuantity);
            txtQuantity.setTypeface(mediumFont);
            txtQuantityVal = (TextView) itemView.findViewById(R.id.txtQuantityVal);
            txtQuantityVal.setTypeface(mediumFont);

            txtPrice = (TextView) itemView.findViewById(R.id.txtPrice);
            txtPrice.setTypeface(mediumFont);
            txtPriceVal = (TextView) itemView.findViewById(R.id.txtPriceVal);
            txtPriceVal.setTypeface(mediumFont);

            txtUnit = (TextView) itemView.findViewById(R.id.txtUnit);
            txtUnit.setTypeface(mediumFont);
            txtUnitVal = (TextView) itemView.findViewById(R.id.txtUnitVal);
            txtUnitVal.setTypeface(mediumFont);

            txtVariety = (TextView) itemView.findViewById(R.id.txtVariety);
            txtVariety.setTypeface(mediumFont);
            txtVarietyVal = (TextView) itemView.findViewById(R.id.txtVarietyVal);
            txtVarietyVal.setTypeface(mediumFont);

            txtGrade = (TextView) itemView.findViewById(R.id.txtGrade);
            txtGrade.setTypeface(mediumFont);
            txtGradeVal = (TextView) itemView.findViewById(R.id.txtGradeVal);
            txtGradeVal.setTypeface(mediumFont);

            txtFeatures = (TextView) itemView.findViewById(R.id.txtKeyFeatures);
            txtFeatures.setTypeface(mediumFont);
            txtFeaturesVal = (TextView) itemView.findViewById(R.id.txtKeyFeaturesVal);
            txtFeaturesVal.setTypeface(mediumFont);

            imgProduct = (ImageView) itemView.findViewById(R.id.imgProduct);

            btnDeleteRow = (ImageView) itemView.findViewById(R.id.deleteRow);
            btnDeleteRow.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View v) {

            // The tag is an Integer set in onBindViewHolder and unboxed by this cast.
            int mPosition = (int)v.getTag();
            if(v == txtCustName){
                showMapView(mPosition);
            }
        }
    }

    /**
     * Opens the map screen for the seller at mPos, passing the seller id and contact as string
     * extras and marking the viewer as not a seller.
     */
    private void showMapView(int mPos) {

        Intent gMap = new Intent(mContext, AndroidGoogleMapsActivity.class);
        Bundle bundle = new Bundle();
        // Always reads mSellerDetailLst, which matches the only caller, the mode 0 holder.
        bundle.putString("userId", Integer.toString(mSellerDetailLst.get(mPos).sellerId));
        bundle.putString("isSeller", "false");
        bundle.putString("source", "Seller View");
        bundle.putString("phoneNo", mSellerDetailLst.get(mPos).sellerContactVenue);
        gMap.putExtras(bundle);
        mContext.startActivity(gMap);
    }

    /**
     * Holder for mode 1: the customer name and price range are hidden, values get a distinct
     * colour, and the delete button is live.
     */
    public class SellerPostsHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout rlCustomerName;
        TextView txtPriceRange, txtVariety,txtQuantity,txtUnit,txtPrice,txtPriceVal,txtCustName,txtPriceRangeVal,txtQuantityVal,txtUnitVal;
        TextView txtVarietyVal,txtGrade,txtGradeVal,txtFeatures,txtFeaturesVal;
        TextView txtCatName;
        ImageView btnDeleteRow;
        ImageView imgProduct;

        public SellerPostsHolder(View itemView) {
            super(itemView);

            rlCustomerName = (RelativeLayout) itemView.findViewById(R.id.rlCustomerName);
            rlCustomerName.setVisibility(View.GONE);
            txtCustName = (TextView) itemView.findViewById(R.id.txtCustName);
            txtCustName.setVisibility(View.GONE);

            txtPriceRange = (TextView) itemView.findViewById(R.id.txtPriceRange);
            txtPriceRange.setVisibility(View.GONE);
            txtPriceRangeVal = (TextView) itemView.findViewById(R.id.txtPriceRangeVal);
            txtPriceRangeVal.setVisibility(View.GONE);

            txtCatName = (TextView) itemView.findViewById(R.id.txtCatName);
            txtCatName.setTypeface(mediumFont);

            txtQuantity = (TextView) itemView.findViewById(R.id.txtQuantity);
            txtQuantity.setTypeface(mediumFont);
            txtQuantityVal = (TextView) itemView.findViewById(R.id.txtQuantityVal);
            txtQuantityVal.setTypeface(mediumFont);

            txtPrice = (TextView) itemView.findViewById(R.id.txtPrice);
            txtPrice.setTypeface(mediumFont);
            txtPriceVal = (TextView) itemView.findViewById(R.id.txtPriceVal);
            txtPriceVal.setTypeface(mediumFont);

            txtUnit = (TextView) itemView.findViewById(R.id.txtUnit);
            txtUnit.setTypeface(mediumFont);
            txtUnitVal = (TextView) itemView.findViewById(R.id.txtUnitVal);
            txtUnitVal.setTypeface(mediumFont);

            txtVariety = (TextView) itemView.findViewById(R.id.txtVariety);
            txtVariety.setTypeface(mediumFont);
            txtVarietyVal = (TextView) itemView.findViewById(R.id.txtVarietyVal);
            txtVarietyVal.setTypeface(mediumFont);

            txtGrade = (TextView) itemView.findViewById(R.id.txtGrade);
            txtGrade.setTypeface(mediumFont);
            txtGradeVal = (TextView) itemView.findViewById(R.id.txtGradeVal);
            txtGradeVal.setTypeface(mediumFont);

            txtFeatures = (TextView) itemView.findViewById(R.id.txtKeyFeatures);
            txtFeatures.setTypeface(mediumFont);
            txtFeaturesVal = (TextView) itemView.findViewById(R.id.txtKeyFeaturesVal);
            txtFeaturesVal.setTypeface(mediumFont);

            // This holder is created only when constType is 1, so every posts row gets the colours
            // below.
            if(constType == 1){
                txtQuantityVal.setTextColor(ContextCompat.getColor(mContext, R.color.colorCamarone));
                txtPriceVal.setTextColor(ContextCompat.getColor(mContext, R.color.colorCamarone));
                txtUnitVal.setTextColor(ContextCompat.getColor(mContext, R.color.colorCamarone));
                txtVarietyVal.setTextColor(ContextCompat.getColor(mContext, R.color.colorCamarone));
                txtGradeVal.setTextColor(ContextCompat.getColor(mContext, R.color.colorCamarone));
                txtPriceRangeVal.setTextColor(ContextCompat.getColor(mContext, R.color.colorCamarone));
                txtFeaturesVal.setTextColor(ContextCompat.getColor(mContext, R.color.colorCamarone));

            }

            imgProduct = (ImageView) itemView.findViewById(R.id.imgProduct);

            btnDeleteRow = (ImageView) itemView.findViewById(R.id.deleteRow);
            // Only the delete button is wired to onClick in this holder, so its tag supplies the
            // position.
            btnDeleteRow.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            // The tag is the position stored by onBindViewHolder at the last bind.
            int mPosition = (int)v.getTag();
            if(v == btnDeleteRow){
                showDeleteDialog(mPosition);
            }
        }
    }

    /**
     * Shows a confirm dialog whose OK button deletes the post at mPosition; mContext must be an
     * Activity, since it is cast for the screen width and orientation calls.
     */
    private void showDeleteDialog(final int mPosition) {

        int screenWidth = UtilsMethods.getScreenWidth((Activity)mContext);
        final DialogPlus deleteDialog;
        // The dialog width is 80% of the screen in portrait and 62% otherwise. For example, a 1080
        // px portrait width gives 1080 - 216 = 864; a 1920 px landscape width gives 1920 -
        // (int)729.6 = 1920 - 729 = 1191.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            deleteDialog = DialogPlus.newDialog(mContext)
                    .setContentHolder(new ViewHolder(R.layout.delete_confirm_dialog))
                    .setCancelable(true)
                    .setGravity(Gravity.CENTER)
                    .setContentWidth(screenWidth - (int)(screenWidth * 0.2))
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                            // Undoes the orientation lock taken before show, but only when the
                            // system auto-rotate setting is on; otherwise the activity stays
                            // locked to the orientation it had when the dialog opened.
                            if (android.provider.Settings.System.getInt(mContext.getContentResolver(),
                                    android.provider.Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                                ((Activity)mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            }
                        }
                    })
                    .setInAnimation(R.anim.fade_in)
                    .setOutAnimation(R.anim.fade_out)
                    .create();
        } else {
            deleteDialog = DialogPlus.newDialog(mContext)
                    .setContentHolder(new ViewHolder(R.layout.delete_confirm_dialog))
                    .setCancelable(true)
                    .setGravity(Gravity.CENTER)
                    .setContentWidth(screenWidth - (int)(screenWidth * 0.38))
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                            if (android.provider.Settings.System.getInt(mContext.getContentResolver(),
                                    android.provider.Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                                ((Activity)mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            }
                        }
                    })
                    .setInAnimation(R.anim.fade_in)
                    .setOutAnimation(R.anim.fade_out)
                    .create();
        }

        ((Activity)mContext).setRequestedOrientation(UtilsMethods.getScreenOrientation((Activity)mContext));
        deleteDialog.show();

        // The dialog's views are looked up and styled only after show(), on the created content.
        TextView delteHeader = (TextView) deleteDialog.findViewById(R.id.txtDeleteHeader);
        delteHeader.setTypeface(mediumFont);

        TextView deleteLabel = (TextView) deleteDialog.findViewById(R.id.deleteLabel);
        deleteLabel.setTypeface(regularFont);

        ImageView cancel = (ImageView) deleteDialog.findViewById(R.id.btnCancel);
        Button confirm = (Button) deleteDialog.findViewById(R.id.btnApprove);
        confirm.setTypeface(regularFont);
        Button reject = (Button) deleteDialog.findViewById(R.id.btnReject);
        reject.setTypeface(regularFont);

        // The message and button texts use the same label lookup with English fallback as the
        // rows.
        if(mHashMap != null){
            deleteLabel.setText((mHashMap.get(("Want to delete?").toLowerCase())) == null ? "Want to delete?" : mHashMap.get(("Want to delete?").toLowerCase()));
            confirm.setText((mHashMap.get("Ok".toLowerCase())) == null ? "Ok" : mHashMap.get("Ok".toLowerCase()));
            reject.setText((mHashMap.get("Cancel".toLowerCase())) == null ? "Cancel" : mHashMap.get("Cancel".toLowerCase()));
        }else{
            deleteLabel.setText("Want to delete?");
            confirm.setText("Ok");
            reject.setText("Cancel");
        }

        final DialogPlus plus = deleteDialog;
        // The close icon and the Cancel button only dismiss; dismissal runs the listener that
        // restores orientation.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                plus.dismiss();
            }
        });

        // Dismisses first, which runs the orientation restore, then starts the delete for the row
        // captured when the dialog opened.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                plus.dismiss();
                deleteStringSellerFromList(mPosition);
            }
        });

        reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                plus.dismiss();
            }
        });
    }

    /**
     * Sends {"Id": sellerId} for the row at mPosition to the delete endpoint for the user's token.
     * The progress indicator shown here is dismissed on error or as soon as any reply arrives.
     */
    private void deleteStringSellerFromList(final int mPosition) {

        // The request body is {"Id": sellerId}, with the id taken from the list that constType
        // selects.
        JSONObject mJson = new JSONObject();
        try {
            if(constType == 0){
                mJson.put("Id",mSellerDetailLst.get(mPosition).sellerId);
            } else if(constType == 1){
                mJson.put("Id",mSellerPostDetailLst.get(mPosition).sellerId);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The progress indicator blocks the screen until one of the callbacks below dismisses it.
        lanlaRel.getInstance().showProgress((Activity)mContext);

        // The endpoint URL is built from the current user's token.
        APIRequest.makePostDeleteBuyerSeller(APIManager.deleteSeller(lanlaRel.getInstance().getUserTokenId()), mJson, new APIRequest.VolleyResponseListener() {

            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity)mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {
                System.out.println("Result: "+response.toString());
                lanlaRel.getInstance().dismissProgress((Activity)mContext);
                try {
                    // Only a reply equal to the String "true" counts as success; any other reply
                    // leaves the list as it was.
                    if(response.equals("true")) {

                        if(constType == 0){
                            // remove(int) shifts later rows up by one, so notifyDataSetChanged
                            // rebinds every row and refreshes the position tags that click
                            // handlers use.
                            mSellerDetailLst.remove(mPosition);
                        } else if(constType == 1){
                            mSellerPostDetailLst.remove(mPosition);
                        }
                        notifyDataSetChanged();
                        // After a local delete the full seller list is fetched again, so the
                        // database cache and event subscribers get the server's state.
                        getSellerFromServer();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    lanlaRel.getInstance().dismissProgress((Activity)mContext);
                }
            }
        });
    }

    /**
     * Fetches the user's seller list as a JSON array, caches its raw text in the database and
     * posts it as a sticky MySellerJSONEvent.
     */
    private void getSellerFromServer() {

        APIRequest.makeGetArrayObjectRequest(APIManager.getSeller(lanlaRel.getInstance().getUserTokenId()), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                // Dismisses the progress indicator the same way the delete callbacks do, then
                // shows the error text as a toast.
                lanlaRel.getInstance().dismissProgress((Activity)mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {
                try {
                    // The cache record has the fixed id "2" and business type "sell", so each
                    // fetch overwrites or deletes the same row.
                    BusinessFacilityData businFacilData = new BusinessFacilityData();
                    businFacilData.buySellerInfo = response.toString();
                    businFacilData.bId = "2";
                    businFacilData.createdDate = "";
                    businFacilData.businessType = "sell";

                    // If the reply is not a JSONArray, the cast throws and the catch below only
                    // dismisses progress and logs, leaving the cache and event untouched.
                    JSONArray respArray = (JSONArray) response;

                    // An empty array, serialised as "[]", deletes the cached row instead of
                    // storing an empty list.
                    if(!response.toString().equals("[]")) {
                        DatabaseHelper.getInstance(mContext).addOrUpdateBusinessFacilitySellerTable(businFacilData);
                    }else{
                        DatabaseHelper.getInstance(mContext).deleteParticularData(businFacilData.bId);
                    }

                    // Sticky posting keeps the latest list in EventBus, so a subscriber that
                    // registers later still receives it; it is posted for empty lists too.
                    EventBus.getDefault().postSticky(new MySellerJSONEvent(respArray));
                } catch (Exception e) {

                    // Any failure in caching or posting is only logged after progress is
                    // dismissed; the adapter's own list has already been updated.
                    lanlaRel.getInstance().dismissProgress((Activity)mContext);
                    e.printStackTrace();
                }
            }
        });
    }
}
