/*
 * Shows a searchable list of products grouped by parent category, fetched from the server as a
 * flat JSON array. onCreate builds the views and either requests the list or rebuilds it from a
 * saved ProductParceable; getProductList sends the request and hands the array to setProductList,
 * which groups rows into mProductList and productMap and attaches a new ProductGroupRecylAdap. The
 * adapter receives this activity as its UpdateNoRecordsLabel and calls removeTextView to toggle
 * the empty label, while the search box filters the same adapter. refreshFunction repeats the
 * request when a connection is available.
 */
package com.LanlaRel.businessfacility;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.LanlaRel.R;
import com.LanlaRel.adapters.buysellmodule.ProductGroupRecylAdap;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.interfaces.UpdateNoRecordsLabel;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.managers.APIRequest;
import com.LanlaRel.managers.serverobjects.LanguageObj;
import com.LanlaRel.managers.serverobjects.LocaleLabelObj;
import com.LanlaRel.managers.serverobjects.buysellmoduleobj.CategoryObj;
import com.LanlaRel.managers.serverobjects.buysellmoduleobj.ProductObj;
import com.LanlaRel.managers.serverobjects.buysellmoduleobj.ProductParceable;
import com.LanlaRel.utils.ConnectivityReceiver;
import com.LanlaRel.utils.DrawerActivity;
import com.LanlaRel.utils.UtilsMethods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductActivity extends DrawerActivity implements ConnectivityReceiver.ConnectivityReceiverListener, UpdateNoRecordsLabel {

    public static final String PARCE_PRODUCT_KEY = "ProductParceable";
    private static final String IMAGE_BASE_URL = "http://www.agri-portal.example/images/categoryimages/";

    Context mContext;

    /**
     * Maps each parent category name to a snapshot of its sub-categories; the adapter reads it
     * alongside mProductList.
     */
    public Map<String, ArrayList<CategoryObj>> productMap = new HashMap<String, ArrayList<CategoryObj>>();

    RecyclerView recylProductView;

    EditText searchText;

    TextView txtProductHeader, txtNoRecordsFound;

    ProductGroupRecylAdap mProductRecylAdap;

    String moduleType = "Market";

    ArrayList<CategoryObj> mCateList = new ArrayList<>();

    ArrayList<ProductObj> mProductList = new ArrayList<>();

    LocaleLabelObj mLocaleObj;

    /**
     * Case-insensitive TreeMap, so label lookups match keys regardless of case; replaced by the
     * locale labels in onCreate when they exist.
     */
    Map<String, String> mHashMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    Locale savedLocale;

    Typeface boldFont, mediumFont, regularFont;

    boolean isConnected = false;

    /**
     * Taken from the launching intent's "Context" extra and passed on to the adapter; it is also
     * saved and restored with the instance state.
     */
    String classNameContext = "";

    ProductParceable mProductParceable = new ProductParceable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        super.onCreateDrawer();
        mContext = this;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        boldFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_bold.ttf");
        mediumFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_medium.ttf");
        regularFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_regular.ttf");

        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rlSearch);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();

        txtNoRecordsFound = (TextView) findViewById(R.id.txtNoResults);

        txtNoRecordsFound.setText(UtilsMethods.getTranslate("No data found"));

        searchText = (EditText) relativeLayout.findViewById(R.id.edit1);
        searchText.setTypeface(mediumFont);
        searchText.setHint(UtilsMethods.toTitleCase(UtilsMethods.getTranslate("Search")));
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // The adapter exists only after data has loaded, so typing before then does
                // nothing; an empty box calls refresh instead of filtering.
                if (mProductRecylAdap != null) {
                    if (s.length() > 0 && mProductRecylAdap != null) {
                        mProductRecylAdap.getFilter().filter(s.toString());
                    } else if (mProductRecylAdap != null) {
                        mProductRecylAdap.refresh();
                    }
                }
            }
        });


        LanguageObj mLangObj = lanlaRel.getInstance().getSaveUserLanguage();

        if (mLangObj != null) {
            savedLocale = new Locale(mLangObj.culture);
        }

        mLocaleObj = lanlaRel.getInstance().getLabelsInLocale();

        if (mLocaleObj != null) {
            mHashMap = mLocaleObj.localHashMap;
        }

        txtProductHeader = (TextView) findViewById(R.id.productHeader);
        txtProductHeader.setTypeface(boldFont);

        if (mHashMap != null) {
            // The key is lower-cased before lookup; if no translation exists the English fallback
            // is shown already upper-cased.
            txtProductHeader.setText(mHashMap.get("Select Product".toLowerCase()) == null ? "SELECT PRODUCT" : mHashMap.get("Select Product".toLowerCase()).toUpperCase(savedLocale));
        }

        recylProductView = (RecyclerView) findViewById(R.id.recylProductView);

        // A fresh start fetches from the server; a recreated activity rebuilds the list from the
        // parcel instead, avoiding a second request.
        if (savedInstanceState == null) {

            classNameContext = getIntent().getStringExtra("Context");
            getProductList(lanlaRel.getInstance().getUserTokenId(), moduleType);
        } else {

            ProductParceable myProductParceable = savedInstanceState.getParcelable(PARCE_PRODUCT_KEY);
            // The restored data is used only when both the list and the map are present; otherwise
            // the recycler is left without an adapter.
            if (myProductParceable.productMap != null && myProductParceable.mProductList != null) {

                mProductList.clear();
                mProductList = myProductParceable.mProductList;
                productMap = myProductParceable.productMap;
                classNameContext = myProductParceable.classContextName;
                LinearLayoutManager llm = new LinearLayoutManager(mContext);
                llm.setOrientation(LinearLayoutManager.VERTICAL);
                recylProductView.setLayoutManager(llm);
                mProductRecylAdap = new ProductGroupRecylAdap(mContext, mProductList, productMap, classNameContext, this);
                recylProductView.setAdapter(mProductRecylAdap);

                // Keeps the restored parcel object so the next onSaveInstanceState updates and
                // writes the same instance.
                mProductParceable = myProductParceable;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves a shallow copy of the product list, plus the map and the context name, under
        // PARCE_PRODUCT_KEY for onCreate to read back.
        mProductParceable.mProductList = (ArrayList<ProductObj>) mProductList.clone();
        mProductParceable.productMap = productMap;
        mProductParceable.classContextName = classNameContext;
        outState.putParcelable(PARCE_PRODUCT_KEY, mProductParceable);
    }

    private void getProductList(String tokenId, String moduleType) {
        // The progress indicator is dismissed on every path below: on error, after a successful
        // parse, and in the catch block.
        lanlaRel.getInstance().showProgress((Activity) mContext);

        APIRequest.makeGetJsonObjectRequest(APIManager.getProductList(lanlaRel.getInstance().getUserTokenId(), moduleType), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {

                try {
                    JSONObject detailObj = (JSONObject) response;
                    // getJSONArray throws if the "CEREALS" key is missing, and that lands in the
                    // catch below, so no list is built.
                    JSONArray respArray = detailObj.getJSONArray("CEREALS");
                    if (respArray != null) {
                        setProductList(respArray);
                    }
                    lanlaRel.getInstance().dismissProgress((Activity) mContext);

                } catch (Exception e) {
                    lanlaRel.getInstance().dismissProgress((Activity) mContext);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Turns flat rows of parent and sub-category fields into one ProductObj per parent and a list
     * of CategoryObj per parent name, then replaces the adapter.
     */
    private void setProductList(JSONArray respArray) {

        mProductList.clear();
        mCateList.clear();

        for (int i = 0; i < respArray.length(); i++) {
            try {
                ProductObj prodObj = new ProductObj();
                JSONObject prodJson = respArray.getJSONObject(i);
                prodObj.parentCatId = prodJson.getInt("parentcatid");
                prodObj.parentCatName = prodJson.getString("ParentCatName");
                // a new parent category starts a fresh list of its sub-categories
                if (!mProductList.contains(prodObj)) {
                    mProductList.add(prodObj);
                    mCateList.clear();
                }
                CategoryObj catObj = new CategoryObj();
                catObj.catId = prodJson.getInt("catid");
                catObj.category = prodJson.getString("category");
                // The image field holds only a file name, so it is joined to the fixed category
                // image folder.
                catObj.catImageUrl = IMAGE_BASE_URL + prodJson.getString("Image");
                mCateList.add(catObj);

                // A copy is stored so the mCateList.clear() for the next parent does not empty the
                // list already in the map; each row overwrites its parent's entry with the longer
                // list.
                ArrayList<CategoryObj> myObject = (ArrayList<CategoryObj>) mCateList.clone();
                productMap.put(prodObj.parentCatName, myObject);

            } catch (JSONException e) {
                // A malformed row is skipped, and later rows are still processed.
                e.printStackTrace();
            }
        }

        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recylProductView.setLayoutManager(llm);

        // A new adapter is created on each load instead of updating the old one, so the search
        // filter restarts from the full list.
        mProductRecylAdap = new ProductGroupRecylAdap(mContext, mProductList, productMap, classNameContext, this);
        recylProductView.setAdapter(mProductRecylAdap);
        System.out.print("Hello Products");
    }

    @Override
    public void onNetworkConnectionChanged(boolean mIsConnected) {
        // Only records the latest state; refreshFunction queries the receiver directly rather than
        // reading this field.
        isConnected = mIsConnected;
    }

    @Override
    public void refreshFunction() {
        // Reloads only when online, and clears the search text so the new list is not shown
        // through an old filter.
        isConnected = ConnectivityReceiver.isConnected();
        if (isConnected) {
            getProductList(lanlaRel.getInstance().getUserTokenId(), moduleType);
            searchText.setText("");
        } else {
            lanlaRel.getInstance().showToast("NO INTERNET CONNECTION", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Called by the adapter, through the UpdateNoRecordsLabel interface, to show the "No data
     * found" label when a filter leaves no rows and to hide it otherwise.
     */
    @Override
    public void removeTextView(Boolean noRecord) {
        if (noRecord) {
            txtNoRecordsFound.setVisibility(View.VISIBLE);
        } else {
            txtNoRecordsFound.setVisibility(View.GONE);
        }
    }
}
