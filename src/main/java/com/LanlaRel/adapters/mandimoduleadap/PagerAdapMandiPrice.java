/*
 * Pages through market price records, one inflated row per page, filling labels from the locale
 * map with English fallbacks and prefixing prices with the rs_symbol string resource. The
 * ViewPager calls instantiateItem to create and add a page, destroyItem to remove it, and
 * setPrimaryItem whenever a page is current. When the container is a CustomPager, setPrimaryItem
 * measures the new page once per position change and reports the pager height through the callback
 * given to setCallback. getCommodityImage gives callers a record's image URL by index and returns
 * an empty string for indexes out of range.
 */
package com.LanlaRel.adapters.mandimoduleadap;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.LanlaRel.R;
import com.LanlaRel.customviews.CustomPager;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.interfaces.Callback;
import com.LanlaRel.managers.serverobjects.LanguageObj;
import com.LanlaRel.managers.serverobjects.LocaleLabelObj;
import com.LanlaRel.managers.serverobjects.mandimoduleobj.MktDataPrefObj;
import com.LanlaRel.utils.UtilsMethods;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class PagerAdapMandiPrice extends PagerAdapter {
    private Context mContext;
    ArrayList<MktDataPrefObj> mRecordsList;

    Typeface regularFont, mediumFont, boldFont;
    LocaleLabelObj mLocaleObj;
    Locale savedLocale;

    Map<String, String> mHashMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    Callback callback;

    int selectedPosition = 0;
    /**
     * Starts at -1 so the first setPrimaryItem call, for position 0, is not skipped as a repeat.
     */
    int mCurrentPosition = -1;

    public PagerAdapMandiPrice(Context mContext, ArrayList<MktDataPrefObj> recordsList) {
        this.mContext = mContext;
        this.mRecordsList = recordsList;

        boldFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_bold.ttf");
        mediumFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_medium.ttf");
        regularFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_regular.ttf");

        //** get saved user language **//
        LanguageObj mLangObj = lanlaRel.getInstance().getSaveUserLanguage();
        if(mLangObj != null)
            savedLocale = new Locale(mLangObj.culture);

        //** get language selected lables **//
        mLocaleObj = lanlaRel.getInstance().getLabelsInLocale();
        if(mLocaleObj != null)
            mHashMap = mLocaleObj.localHashMap;
    }

    @Override
    public int getCount() {
        return mRecordsList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the root view itself, as returned by instantiateItem, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching; the view is added to the container by hand at the end of the
        // method and returned as the page key.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.mandi_price_recyl_row, container, false);

        //** mandi name label text view **//
        TextView txtMandiName = (TextView) itemView.findViewById(R.id.txtMandiName);
        txtMandiName.setTypeface(mediumFont);

        TextView txtMandiDate = (TextView) itemView.findViewById(R.id.txtDate);
        txtMandiDate.setTypeface(mediumFont);

        TextView txtModalPriceLabel = (TextView) itemView.findViewById(R.id.txtModalPriceLabel);
        txtModalPriceLabel.setTypeface(mediumFont);

        TextView txtModalPriceVal = (TextView) itemView.findViewById(R.id.txtModalPriceVal);
        txtModalPriceVal.setTypeface(mediumFont);

        TextView txtPerQuintalLb = (TextView) itemView.findViewById(R.id.txtPerQuintal);
        txtPerQuintalLb.setTypeface(regularFont);

        TextView txtMinMaxLabel = (TextView) itemView.findViewById(R.id.txtMinMaxLabel);
        txtMinMaxLabel.setTypeface(mediumFont);

        TextView txtMinMaxPrice = (TextView) itemView.findViewById(R.id.txtMinMaxVal);
        txtMinMaxPrice.setTypeface(mediumFont);

        TextView txtQuantityLabel = (TextView) itemView.findViewById(R.id.txtQuantityLabel);
        txtQuantityLabel.setTypeface(mediumFont);

        TextView txtQuantityVal = (TextView) itemView.findViewById(R.id.txtQuantityVal);
        txtQuantityVal.setTypeface(mediumFont);

        TextView txtSrcLabel = (TextView) itemView.findViewById(R.id.txtSourceLabel);
        txtSrcLabel.setTypeface(mediumFont);

        TextView txtSrcVal = (TextView) itemView.findViewById(R.id.txtSourceVal);
        txtSrcVal.setTypeface(mediumFont);

        // Label keys are lower-cased English phrases, for example "Modal Price" becomes "modal
        // price"; a missing entry falls back to the English phrase, so an empty map yields "Modal
        // Price/quintal".
        if (mHashMap != null) {
            txtMandiName.setText(mHashMap.get(mRecordsList.get(position).mandiName.toLowerCase()) == null ? mRecordsList.get(position).mandiName : mHashMap.get(mRecordsList.get(position).mandiName.toLowerCase()));
            txtSrcVal.setText(mHashMap.get(mRecordsList.get(position).mktSource.toLowerCase()) == null ? mRecordsList.get(position).mktSource : mHashMap.get(mRecordsList.get(position).mktSource.toLowerCase()));

            String modalPriceInLocale = mHashMap.get("Modal Price".toLowerCase()) == null ? "Modal Price" : mHashMap.get("Modal Price".toLowerCase());
            String quintalInLocale = mHashMap.get("quintal".toLowerCase()) == null ? "quintal" : mHashMap.get("quintal".toLowerCase());
            txtModalPriceLabel.setText(modalPriceInLocale + "/" + quintalInLocale);

            String minInLocal = mHashMap.get("Min".toLowerCase()) == null ? "Min" : mHashMap.get("Min".toLowerCase());
            String maxInLocal = mHashMap.get("Max".toLowerCase()) == null ? "Max" : mHashMap.get("Max".toLowerCase());
            String priceInLocale = mHashMap.get("Price".toLowerCase()) == null ? "Price" : mHashMap.get("Price".toLowerCase());
            // With no translations this builds "Min./Max. Price", the same text the null-map
            // branch writes.
            txtMinMaxLabel.setText(minInLocal + "./" + maxInLocal + ". " + priceInLocale);

            String quantityInLocale = mHashMap.get("Quantity".toLowerCase()) == null ? "Quantity" : mHashMap.get("Quantity".toLowerCase());
            txtQuantityLabel.setText(quantityInLocale);

            String sourceInLocale = mHashMap.get("Source".toLowerCase()) == null ? "Source" : mHashMap.get("Source".toLowerCase());
            txtSrcLabel.setText(sourceInLocale);

            String perQuintalInLocale = mHashMap.get("Per Quintal".toLowerCase()) == null ? "Per Quintal" : mHashMap.get("Per Quintal".toLowerCase());
            txtPerQuintalLb.setText("(" + perQuintalInLocale + ")");
        } else {
            txtMandiName.setText(mRecordsList.get(position).mandiName);
            txtSrcVal.setText(mRecordsList.get(position).mktSource);
            txtModalPriceLabel.setText("Modal Price/quintal");
            txtMinMaxLabel.setText("Min./Max. Price");
            txtQuantityLabel.setText("Quantity");
            txtSrcLabel.setText("Source");
            txtPerQuintalLb.setText("(per quintal)");
        }

        // Each price is the symbol, a space, then the raw value; modalPrice "2100" shows as the
        // symbol followed by " 2100".
        String rsSymbol = mContext.getResources().getString(R.string.rs_symbol);
        txtMandiDate.setText(mRecordsList.get(position).date);
        txtModalPriceVal.setText(rsSymbol + " " + mRecordsList.get(position).modalPrice);

        // Example: minPrice "1800" and maxPrice "2200" give symbol 1800 / symbol 2200, each amount
        // prefixed by the symbol and a space.
        String minMax = rsSymbol + " " + mRecordsList.get(position).minPrice + " / " + rsSymbol + " " + mRecordsList.get(position).maxPrice;
        txtMinMaxPrice.setText(minMax);

        // An empty quantity leaves the value view as the layout inflated it; otherwise the
        // quantity is followed by a space and the unit text built from "Tonnes".
        if (!mRecordsList.get(position).quantity.equals("")) {
            txtQuantityVal.setText(mRecordsList.get(position).quantity + " " + UtilsMethods.toTitleCase(UtilsMethods.getTranslate("Tonnes")));
        }
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the inflated root to be a LinearLayout; setPrimaryItem makes the same
        // assumption.
        container.removeView((LinearLayout) object);
    }

    public int getItemPosition() {
        return selectedPosition;
    }

    public String getCommodityImage(int pos) {
        String url = "";
        // Guards both ends, so pos -1 or pos equal to the list size returns "" instead of
        // throwing.
        if (pos < 0 || pos >= mRecordsList.size()) {
            return url;
        }
        url = mRecordsList.get(pos).imageNameUrl;

        return url;
    }

    @Override
    public void setPrimaryItem(final ViewGroup container, final int position, final Object object) {
        // The ViewPager calls this repeatedly for the same page, so returning early keeps
        // measuring and the callback to once per page change.
        if (position == mCurrentPosition) {
            return;
        }

        // For any other container type nothing is measured and mCurrentPosition is left unchanged.
        if (container instanceof CustomPager) {
            final CustomPager pager = (CustomPager) container;
            LinearLayout linearLayout = (LinearLayout) object;
            if (linearLayout == null || linearLayout == null)
                return;
            // Recorded before measuring, so a repeat call for this position returns early even if
            // the height is still zero.
            mCurrentPosition = position;
            pager.measureCurrentView(linearLayout);

            // A height of zero means the pager has not been laid out yet, so no height is
            // reported. setCallback must have been called before a page with a positive height
            // becomes current.
            if (pager.getHeight() > 0) {
                callback.onCallback(pager.getHeight());
            }
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
