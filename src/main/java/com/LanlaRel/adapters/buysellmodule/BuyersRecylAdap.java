/*
 * Feeds a RecyclerView with buy-request rows in one of two modes fixed at construction: other
 * buyers' requests (BusinBuyersObj), whose customer name opens a map screen, or the user's own
 * posts (MyBuyerPostObj), each with a delete icon. Both modes inflate the same row layout, and the
 * holder type decides which parts of it are shown and clickable. Labels are translated through the
 * app's locale map at bind time, with English text as the fallback. Deleting runs from a confirm
 * dialog to a POST; on a "true" reply the row is dropped locally and the buyer list is fetched
 * again, cached in the database and posted as a sticky MyBuyerJSONEvent.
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
import android.provider.Settings;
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
import com.LanlaRel.managers.events.buysellmodule.MyBuyerJSONEvent;
import com.LanlaRel.managers.serverobjects.LanguageObj;
import com.LanlaRel.managers.serverobjects.LocaleLabelObj;
import com.LanlaRel.managers.serverobjects.buysellmoduleobj.BusinBuyersObj;
import com.LanlaRel.managers.serverobjects.buysellmoduleobj.MyBuyerPostObj;
import com.LanlaRel.utils.TrackingApi;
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
 * Every method branches on constType, so an instance stays in the mode its constructor chose and
 * reads only the list that constructor filled.
 */
public class BuyersRecylAdap extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must be an Activity: the dialog, the progress indicator, the orientation calls and the map
     * launch all cast it or start activities from it.
     */
    private final Context mContext;
    /**
     * Set only in buyers mode (constType 0); left null in posts mode.
     */
    private ArrayList<BusinBuyersObj> mBuyerDetailLst;
    /**
     * Set only in posts mode (constType 1); left null in buyers mode.
     */
    private ArrayList<MyBuyerPostObj> mBuyerPostsDetailLst;
    /**
     * Both sides come from the image_view_135 dimension and are passed to UtilsMethods.loadImage
     * for every row image.
     */
    Point point;
    Typeface regularFont, mediumFont, boldFont;
    /**
     * Built from the saved user language's culture and used to upper-case category names, so
     * casing follows that language's rules.
     */
    Locale savedLocale;
    LocaleLabelObj mLocaleObj;
    /**
     * Starts as an empty case-insensitive map, so every lookup misses and the English fallback
     * text is shown; it is replaced by the app's locale label map when one exists. Lookups always
     * use lower-cased keys.
     */
    Map<String, String> mHashMap = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    /**
     * 0 selects buyers mode and 1 selects posts mode; no other value is assigned here.
     */
    int constType = 0;

    /**
     * Buyers mode: rows show the customer name, which opens the map view when tapped, and hide the
     * delete icon.
     */
    public BuyersRecylAdap(Context context, ArrayList<BusinBuyersObj> mArrayList) {
        mContext = context;
        mBuyerDetailLst = mArrayList;
        constType = 0;

        boldFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_bold.ttf");
        mediumFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_medium.ttf");
        regularFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_regular.ttf");
        LanguageObj mLangObj = lanlaRel.getInstance().getSaveUserLanguage();
        if (mLangObj != null)
            savedLocale = new Locale(mLangObj.culture);

        mLocaleObj = lanlaRel.getInstance().getLabelsInLocale();
        if (mLocaleObj != null && mLocaleObj.localHashMap != null)
            mHashMap = mLocaleObj.localHashMap;

        point = new Point();
        point.x = mContext.getResources().getDimensionPixelSize(R.dimen.image_view_135);
        point.y = mContext.getResources().getDimensionPixelSize(R.dimen.image_view_135);
    }

    /**
     * Posts mode: the three-argument overload is what selects constType 1; rows hide the customer
     * name and offer a delete icon.
     */
    public BuyersRecylAdap(Context context, ArrayList<MyBuyerPostObj> mArrayList, Boolean myPostsPage) {
        mContext = context;
        mBuyerPostsDetailLst = mArrayList;
        constType = 1;

        boldFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_bold.ttf");
        mediumFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_medium.ttf");
        regularFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_regular.ttf");
        LanguageObj mLangObj = lanlaRel.getInstance().getSaveUserLanguage();
        if (mLangObj != null)
            savedLocale = new Locale(mLangObj.culture);

        mLocaleObj = lanlaRel.getInstance().getLabelsInLocale();
        if (mLocaleObj != null && mLocaleObj.localHashMap != null)
            mHashMap = mLocaleObj.localHashMap;

        point = new Point();
        point.x = mContext.getResources().getDimensionPixelSize(R.dimen.image_view_135);
        point.y = mContext.getResources().getDimensionPixelSize(R.dimen.image_view_135);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View photoView = inflater.inflate(R.layout.search_buyers_recylcer_row, parent, false);

        // viewType is not consulted, because all rows in one adapter share a mode, so constType
        // alone picks the holder class.
        if (constType == 0)
            viewHolder = new BuyerDetailHolder(photoView);
        else if (constType == 1)
            viewHolder = new BuyerPostsHolder(photoView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Both branches fill the same fields; the buyers branch also sets the customer name and
        // tags it for clicks, while the posts branch tags the delete icon.
        if (constType == 0) {
            BuyerDetailHolder mByerDetailHolder = (BuyerDetailHolder) viewHolder;

            if (mHashMap != null) {
                // The trimmed, lower-cased category name is the lookup key. For example, " Rice "
                // gives the key "rice"; if the map holds "rice" -> "Arroz" the row shows "ARROZ",
                // otherwise it shows "RICE".
                mByerDetailHolder.txtCatName.setText(mHashMap.get(mBuyerDetailLst.get(position).buyerCatName.toString().trim().toLowerCase()) == null ? mBuyerDetailLst.get(position).buyerCatName.toString().trim().toUpperCase(savedLocale) : mHashMap.get(mBuyerDetailLst.get(position).buyerCatName.toString().trim().toLowerCase()).toUpperCase(savedLocale));
                // The unit of measure goes through the same lookup but keeps its case, so a
                // missing key shows the trimmed server value as it is.
                mByerDetailHolder.txtUnitVal.setText(mHashMap.get(mBuyerDetailLst.get(position).uomName.toString().trim().toLowerCase()) == null ? mBuyerDetailLst.get(position).uomName.toString().trim() : mHashMap.get(mBuyerDetailLst.get(position).uomName.toString().trim().toLowerCase()));
                mByerDetailHolder.txtQuantity.setText(mHashMap.get("Quantity".toLowerCase()) == null ? "Quantity" : mHashMap.get("Quantity".toLowerCase()));
                mByerDetailHolder.txtUnit.setText(mHashMap.get("Unit".toLowerCase()) == null ? "Unit" : mHashMap.get("Unit".toLowerCase()));
                mByerDetailHolder.txtPriceRange.setText(mHashMap.get("Price Range".toLowerCase()) == null ? "Price Range" : mHashMap.get("Price Range".toLowerCase()));
            } else {
                mByerDetailHolder.txtQuantity.setText("Quantity");
                mByerDetailHolder.txtUnit.setText("Unit");
                mByerDetailHolder.txtPriceRange.setText("Price Range");
                mByerDetailHolder.txtCatName.setText(mBuyerDetailLst.get(position).buyerCatName.toString().trim());
                mByerDetailHolder.txtUnitVal.setText(mBuyerDetailLst.get(position).uomName.toString().trim());
            }

            mByerDetailHolder.txtCustName.setText(mBuyerDetailLst.get(position).customerName.toString().trim());
            // Quantity is an int, so it is turned into text here; a quantity of 25 shows as "25".
            mByerDetailHolder.txtQuantityVal.setText(Integer.toString(mBuyerDetailLst.get(position).quantity).trim());
            // The two price bounds are joined with a spaced dash, so 10 and 20 show as "10 - 20".
            mByerDetailHolder.txtPriceRangeVal.setText(mBuyerDetailLst.get(position).priceFrom + " - " + mBuyerDetailLst.get(position).priceTo);
            // If encoding the URL throws, loadImage is skipped and the trace is printed, so a
            // recycled holder keeps whatever image it last showed.
            try {
                UtilsMethods.loadImage(mContext, "BUYSELL", mByerDetailHolder.imgProduct, UrlEncoder.encode(mBuyerDetailLst.get(position).imgUrl), point);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            // The position is stored on the clickable view at each bind so that onClick can read
            // the current row index from a recycled holder.
            mByerDetailHolder.txtCustName.setTag(position);
        } else if (constType == 1) {
            BuyerPostsHolder mByerPostsHolder = (BuyerPostsHolder) viewHolder;

            if (mHashMap != null) {
                mByerPostsHolder.txtCatName.setText(mHashMap.get(mBuyerPostsDetailLst.get(position).buyerCatName.toString().trim().toLowerCase()) == null ? mBuyerPostsDetailLst.get(position).buyerCatName.toString().trim().toUpperCase(savedLocale) : mHashMap.get(mBuyerPostsDetailLst.get(position).buyerCatName.toString().trim().toLowerCase()).toUpperCase(savedLocale));
                mByerPostsHolder.txtUnitVal.setText(mHashMap.get(mBuyerPostsDetailLst.get(position).uomName.toString().trim().toLowerCase()) == null ? mBuyerPostsDetailLst.get(position).uomName.toString().trim() : mHashMap.get(mBuyerPostsDetailLst.get(position).uomName.toString().trim().toLowerCase()));
                mByerPostsHolder.txtQuantity.setText(mHashMap.get("Quantity".toLowerCase()) == null ? "Quantity" : mHashMap.get("Quantity".toLowerCase()));
                mByerPostsHolder.txtUnit.setText(mHashMap.get("Unit".toLowerCase()) == null ? "Unit" : mHashMap.get("Unit".toLowerCase()));
                mByerPostsHolder.txtPriceRange.setText(mHashMap.get("Price Range".toLowerCase()) == null ? "Price Range" : mHashMap.get("Price Range".toLowerCase()));
            } else {
                mByerPostsHolder.txtQuantity.setText("Quantity");
                mByerPostsHolder.txtUnit.setText("Unit");
                mByerPostsHolder.txtPriceRange.setText("Price Range");
                mByerPostsHolder.txtCatName.setText(mBuyerPostsDetailLst.get(position).buyerCatName.toString().trim());
                mByerPostsHolder.txtUnitVal.setText(mBuyerPostsDetailLst.get(position).uomName.toString().trim());
            }

            mByerPostsHolder.txtQuantityVal.setText(Integer.toString(mBuyerPostsDetailLst.get(position).quantity).trim());
            mByerPostsHolder.txtPriceRangeVal.setText(mBuyerPostsDetailLst.get(position).priceFrom + " - " + mBuyerPostsDetailLst.get(position).priceTo);
            try {
                UtilsMethods.loadImage(mContext, "BUYSELL", mByerPostsHolder.imgProduct, UrlEncoder.encode(mBuyerPostsDetailLst.get(position).imgUrl), point);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            // The delete icon carries the row index the same way; after a deletion,
            // notifyDataSetChanged rebinds the rows and refreshes these tags.
            mByerPostsHolder.btnDeleteRow.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        // The size comes from the list that matches the mode; the last branch covers any other
        // constType by falling back to the buyers list.
        return constType == 0 ? mBuyerDetailLst.size() : constType == 1 ? mBuyerPostsDetailLst.size() : mBuyerDetailLst.size();
    }

    /**
     * Row holder for buyers mode. It shows the customer-name block, makes the name clickable and
     * hides the delete icon.
     */
    public class BuyerDetailHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txtCatName, txtQuantity, txtQuantityVal, txtUnit, txtUnitVal, txtGrade, txtGradeVal;
        TextView txtCustName, txtPriceRange, txtPriceRangeVal;
        ImageView imgProduct, btnDeleteRow;
        RelativeLayout rlCustomerName;

        public BuyerDetailHolder(View itemView) {
            super(itemView);

            rlCustomerName = (RelativeLayout) itemView.findViewById(R.id.rlCustomerName);
            rlCustomerName.setVisibility(View.VISIBLE);
            txtCatName = (TextView) itemView.findViewById(R.id.txtCatName);
            txtCatName.setTypeface(mediumFont);

            txtCustName = (TextView) itemView.findViewById(R.id.txtCustName);
            // The values in buyers mode are drawn in dark grey, and the name in black.
            txtCustName.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack));
            txtCustName.setTypeface(mediumFont);
            txtCustName.setOnClickListener(this);

            txtQuantity = (TextView) itemView.findViewById(R.id.txtQuantity);
            txtQuantity.setTypeface(mediumFont);

            txtQuantityVal = (TextView) itemView.findViewById(R.id.txtQuantityVal);
            txtQuantityVal.setTextColor(ContextCompat.getColor(mContext, R.color.dark_grey));
            txtQuantityVal.setTypeface(mediumFont);

            txtUnit = (TextView) itemView.findViewById(R.id.txtUnit);
            txtUnit.setTypeface(mediumFont);

            txtUnitVal = (TextView) itemView.findViewById(R.id.txtUnitVal);
            txtUnitVal.setTextColor(ContextCompat.getColor(mContext, R.color.dark_grey));
            txtUnitVal.setTypeface(mediumFont);

            txtPriceRange = (TextView) itemView.findViewById(R.id.txtPriceRange);
            txtPriceRange.setTypeface(mediumFont);

            txtPriceRangeVal = (TextView) itemView.findViewById(R.id.txtPriceRangeVal);
            txtPriceRangeVal.setTextColor(ContextCompat.getColor(mContext, R.color.dark_grey));
            txtPriceRangeVal.setTypeface(mediumFont);

            imgProduct = (ImageView) itemView.findViewById(R.id.imgProduct);
            btnDeleteRow = (ImageView) itemView.findViewById(R.id.deleteRow);
            // Hidden so that only the customer name reacts to taps in this mode.
            btnDeleteRow.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View v) {
            // The tag is the Integer set in onBindViewHolder and is unboxed here; the click would
            // fail if the view had not been bound yet.
            int mPosition = (int) v.getTag();

            if (v == txtCustName) {
                showMapView(mPosition);
            }
        }
    }

    /**
     * Row holder for posts mode. It hides the customer-name block, leaves the name without a
     * listener and makes the delete icon clickable; values use colorCamarone instead of dark grey.
     */
    public class BuyerPostsHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txtCatName, txtQuantity, txtQuantityVal, txtUnit, txtUnitVal, txtGrade, txtGradeVal;
        TextView txtCustName, txtPriceRange, txtPriceRangeVal;
        ImageView imgProduct, btnDeleteRow;
        RelativeLayout rlCustomerName;

        public BuyerPostsHolder(View itemView) {
            super(itemView);

            rlCustomerName = (RelativeLayout) itemView.findViewById(R.id.rlCustomerName);
            // The same row layout serves both modes, so this visibility call is what removes the
            // customer block for the user's own posts.
            rlCustomerName.setVisibility(View.GONE);
            txtCatName = (TextView) itemView.findViewById(R.id.txtCatName);
            txtCatName.setTypeface(mediumFont);

            txtCustName = (TextView) itemView.findViewById(R.id.txtCustName);
            txtCustName.setTypeface(mediumFont);

            txtQuantity = (TextView) itemView.findViewById(R.id.txtQuantity);
            txtQuantity.setTypeface(mediumFont);

            txtQuantityVal = (TextView) itemView.findViewById(R.id.txtQuantityVal);
            txtQuantityVal.setTextColor(ContextCompat.getColor(mContext, R.color.colorCamarone));
            txtQuantityVal.setTypeface(mediumFont);

            txtUnit = (TextView) itemView.findViewById(R.id.txtUnit);
            txtUnit.setTypeface(mediumFont);

            txtUnitVal = (TextView) itemView.findViewById(R.id.txtUnitVal);
            txtUnitVal.setTextColor(ContextCompat.getColor(mContext, R.color.colorCamarone));
            txtUnitVal.setTypeface(mediumFont);

            txtPriceRange = (TextView) itemView.findViewById(R.id.txtPriceRange);
            txtPriceRange.setTypeface(mediumFont);

            txtPriceRangeVal = (TextView) itemView.findViewById(R.id.txtPriceRangeVal);
            txtPriceRangeVal.setTextColor(ContextCompat.getColor(mContext, R.color.colorCamarone));
            txtPriceRangeVal.setTypeface(mediumFont);

            imgProduct = (ImageView) itemView.findViewById(R.id.imgProduct);
            btnDeleteRow = (ImageView) itemView.findViewById(R.id.deleteRow);
            btnDeleteRow.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reads the row index stored on the delete icon at bind time.
            int mPosition = (int) v.getTag();

            if (v == btnDeleteRow) {
                showDeleteDialog(mPosition);
                // Tracking and analytics are logged when the icon is tapped, before the user
                // confirms or cancels the dialog.
                TrackingApi.getInstance().insertPageLog("Delete Buyer Post", lanlaRel.getInstance().getUserTokenId());
                lanlaRel.getTrackerInstance().logScreenViewAnalytics("Delete Buyer Post");
            }
        }
    }

    /**
     * Builds and shows a centred confirm dialog for one row. Only the approve button goes on to
     * deleteStringBuyerFromList; the cancel icon and the reject button just dismiss it.
     */
    private void showDeleteDialog(final int mPosition) {
        DialogPlus deleteDialog;
        // The dialog width is a share of the screen width: 80% in portrait and 62% in landscape.
        int width = UtilsMethods.getScreenWidth((Activity) mContext);

        int mOrientation = mContext.getResources().getConfiguration().orientation;
        // For example, a 1080 px portrait width gives 1080 - 216 = 864 px; a 1920 px landscape
        // width gives 1920 - (int) 729.6 = 1191 px.
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            deleteDialog = DialogPlus.newDialog(mContext)
                    .setContentHolder(new ViewHolder(R.layout.delete_confirm_dialog))
                    .setCancelable(true)
                    .setGravity(Gravity.CENTER)
                    .setContentWidth(width - ((int) (0.2 * width)))
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                            // When dismissed, sensor-driven rotation is restored only if the
                            // system auto-rotate setting is on; otherwise the orientation locked
                            // before showing stays in place.
                            if (Settings.System.getInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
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
                    .setContentWidth(width - ((int) (0.38 * width)))
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                            if (Settings.System.getInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            }
                        }
                    })
                    .setInAnimation(R.anim.fade_in)
                    .setOutAnimation(R.anim.fade_out)
                    .create();
        }

        ((Activity) mContext).setRequestedOrientation(UtilsMethods.getScreenOrientation((Activity) mContext));
        // The orientation is locked to its current value just before this call, so the screen
        // cannot rotate while the dialog is open; the dismiss listener above undoes the lock.
        deleteDialog.show();

        // These views come from the delete_confirm_dialog layout set as the content holder, so
        // they can only be looked up once the dialog has been created.
        TextView delteHeader = (TextView) deleteDialog.findViewById(R.id.txtDeleteHeader);
        delteHeader.setTypeface(mediumFont);

        TextView deleteLabel = (TextView) deleteDialog.findViewById(R.id.deleteLabel);
        deleteLabel.setTypeface(regularFont);

        ImageView cancel = (ImageView) deleteDialog.findViewById(R.id.btnCancel);

        Button confirm = (Button) deleteDialog.findViewById(R.id.btnApprove);
        confirm.setTypeface(regularFont);

        Button reject = (Button) deleteDialog.findViewById(R.id.btnReject);
        reject.setTypeface(regularFont);

        // The prompt and button texts go through the same lower-cased key lookup as the row
        // labels, with English as the fallback.
        if (mHashMap != null) {
            deleteLabel.setText(mHashMap.get("Want to delete?".toLowerCase()) == null ? "Want to delete?" : mHashMap.get("Want to delete?".toLowerCase()));
            confirm.setText(mHashMap.get("Ok".toLowerCase()) == null ? "Ok" : mHashMap.get("Ok".toLowerCase()));
            reject.setText(mHashMap.get("Cancel".toLowerCase()) == null ? "Cancel" : mHashMap.get("Cancel".toLowerCase()));
        } else {
            deleteLabel.setText("Want to delete?");
            confirm.setText("Ok");
            reject.setText("Cancel");
        }

        // A final reference that the anonymous click listeners below can capture.
        final DialogPlus plus = deleteDialog;
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plus.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first, then the delete request starts for the position
                // captured when the icon was tapped.
                plus.dismiss();
                deleteStringBuyerFromList(mPosition);
            }
        });

        reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plus.dismiss();
            }
        });
    }

    /**
     * Sends a delete request for the row's buyerId and, on success, updates both the local list
     * and the server-backed cache.
     */
    private void deleteStringBuyerFromList(final int mPosition) {
        final JSONObject mJson = new JSONObject();

        try {
            if (constType == 0) {
                // The request body is a single field, for example {"Id": 42}, taken from whichever
                // list matches the mode.
                mJson.put("Id", mBuyerDetailLst.get(mPosition).buyerId);
            } else if (constType == 1) {
                mJson.put("Id", mBuyerPostsDetailLst.get(mPosition).buyerId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Dismissed by onError or as soon as any reply arrives.
        lanlaRel.getInstance().showProgress((Activity) mContext);
        // The endpoint URL is built from the user's token id, and mJson is sent as the POST body.
        APIRequest.makePostDeleteBuyerSeller(APIManager.deleteBuyer(lanlaRel.getInstance().getUserTokenId()), mJson, new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {
                System.out.println("Result: " + response.toString());
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                try {
                    // Only a reply equal to the String "true" counts as success; any other reply
                    // leaves the list unchanged and shows nothing to the user.
                    if (response.equals("true")) {
                        if (constType == 0) {
                            mBuyerDetailLst.remove(mPosition);
                        } else if (constType == 1) {
                            mBuyerPostsDetailLst.remove(mPosition);
                        }

                        // A full refresh rebinds every row, which also renumbers the position tags
                        // after the removed index.
                        notifyDataSetChanged();
                        // Fetches the buyer list again so that the database cache and any event
                        // subscribers match the server after the delete.
                        getBuyerFromServer();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    lanlaRel.getInstance().dismissProgress((Activity) mContext);
                }
            }
        });
    }

    /**
     * Fetches the user's buyer list, caches the raw JSON text in the database and broadcasts it as
     * a sticky event.
     */
    private void getBuyerFromServer() {
        APIRequest.makeGetArrayObjectRequest(APIManager.getBuyer(lanlaRel.getInstance().getUserTokenId()), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {
                try {
                    // The whole reply is stored as one record of type "buy" under the fixed bId
                    // "1", so every fetch overwrites or clears that same record.
                    BusinessFacilityData businFacilData = new BusinessFacilityData();
                    businFacilData.buySellerInfo = response.toString();
                    businFacilData.businessType = "buy";
                    businFacilData.createdDate = "";
                    businFacilData.bId = "1";

                    // The cast comes before any database write, so a reply that is not a JSONArray
                    // throws here and is handled by the catch below without touching the cache.
                    JSONArray respArray = (JSONArray) response;
                    // An empty array "[]" deletes the cached record instead of storing an empty
                    // list.
                    if (!response.toString().equals("[]"))
                        DatabaseHelper.getInstance(mContext).addOrUpdateBusinessFacilityBuyerTable(businFacilData);
                    else DatabaseHelper.getInstance(mContext).deleteParticularData(businFacilData.bId);

                    // Posted as sticky, so a subscriber that registers after this call still
                    // receives the latest list.
                    EventBus.getDefault().postSticky(new MyBuyerJSONEvent(respArray));
                } catch (Exception e) {
                    lanlaRel.getInstance().dismissProgress((Activity) mContext);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens the map screen for a row in buyers mode; it reads mBuyerDetailLst and is reached only
     * from BuyerDetailHolder's customer-name click.
     */
    private void showMapView(int mPos) {
        Intent gMap = new Intent(mContext, AndroidGoogleMapsActivity.class);
        Bundle bundle = new Bundle();
        // All extras are passed as strings, so the numeric buyerId is converted here.
        bundle.putString("userId", Integer.toString(mBuyerDetailLst.get(mPos).buyerId));
        bundle.putString("isSeller", "true");
        bundle.putString("source", "Buyer View");
        // The buyer's contact venue is what travels under the phoneNo key.
        bundle.putString("phoneNo", mBuyerDetailLst.get(mPos).buyerContactVenue);
        gMap.putExtras(bundle);
        mContext.startActivity(gMap);
    }
}
