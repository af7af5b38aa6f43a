/*
 * Lets a user pick a product, a state and a district, then fetches the matching seller records
 * from the server and lists them. Tapping the product row opens ProductActivity, and the chosen
 * category comes back as a SearchSellerProductEvent on the EventBus. The state list, earlier
 * seller results and a reset request arrive as sticky events. Choosing a state loads its districts
 * from the server; the search button sends the token, district id and category id, and the
 * returned array is parsed into BusinSellersObj rows for a RecyclerView. On rotation the spinner
 * lists, positions, product and results are packed into a SearchSellerParceable and restored from
 * it.
 */
package com.LanlaRel.businessfacility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.LanlaRel.R;
import com.LanlaRel.adapters.buysellmodule.SellersRecyAdap;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.managers.APIRequest;
import com.LanlaRel.managers.events.buysellmodule.LocationStateListEvent;
import com.LanlaRel.managers.events.buysellmodule.SearchSellerJSONEvent;
import com.LanlaRel.managers.events.buysellmodule.SearchSellerProductEvent;
import com.LanlaRel.managers.events.buysellmodule.SearchSellerRefresh;
import com.LanlaRel.managers.serverobjects.LanguageObj;
import com.LanlaRel.managers.serverobjects.LocaleLabelObj;
import com.LanlaRel.managers.serverobjects.buysellmoduleobj.BusinSellersObj;
import com.LanlaRel.managers.serverobjects.buysellmoduleobj.CategoryObj;
import com.LanlaRel.managers.serverobjects.buysellmoduleobj.SearchSellerParceable;
import com.LanlaRel.managers.serverobjects.buysellmoduleobj.UserLocationStateObj;
import com.LanlaRel.managers.serverobjects.createprofilemoduleobj.LocationSpinnerObj;
import com.LanlaRel.utils.MyCustomSpinnerAdap;
import com.LanlaRel.utils.SearchableSpinner;
import com.LanlaRel.utils.TrackingApi;
import com.LanlaRel.utils.UrlEncoder;
import com.LanlaRel.utils.UtilsMethods;
import com.bumptech.glide.Glide;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchSellerFrag extends Fragment {

    /**
     * JSON keys read from each seller record in saveBuyerDetails; numeric ones go through optInt
     * and text ones through getString.
     */
    public static final String BUY_SELL_ID ="Id";
    public static final String BUY_SELL_IMAGE_URL ="Image";
    public static final String BUY_SELL_KEY_FEATURES = "KeyFeatures";
    public static final String BUY_SELL_QUANTITY = "Quantity";
    public static final String BUY_SELL_CUSTOMER_NAME ="customerName";
    public static final String BUY_SELL_UOMN_NAME ="UOMName";
    public static final String BUY_SELL_VARIETY ="Variety";
    public static final String BUY_SELL_CAT_ID ="catid";
    public static final String BUY_SELL_PRICE ="price";
    public static final String BUY_SELL_CONTACT_VENUE ="ContactVenue";
    public static final String BUY_SELL_CREATED_DATE ="CreatedDate";
    public static final String BUY_SELL_GRADE = "Grade";
    public static final String BUY_SELL_USER_ID ="userId";
    public static final String BUY_SELL_CAT_NAME ="CatName";
    public static final String BUY_SELL_PRICE_TO ="priceto";
    public static final String BUY_SELL_PRICE_FROM ="pricefrom";

    public static final String BUY_SELL_DISPLAY_NAME ="DisplayName";
    public static final String BUY_SELL_DISPLAY_NAME_OTHER ="DisplayName";


    /**
     * Keys of each object in the district array returned to getLocationDistrict.
     */
    public static final String DISTRICT_LOCATION_ID ="LocationId";
    public static final String DISTRICT_LOCATION_NAME ="Location";
    /**
     * The lists built in this class put a placeholder at index 0 with id -1, and the selection and
     * search code treats position 0 as no choice.
     */
    public ArrayList<LocationSpinnerObj> stateList = new ArrayList<>();
    public ArrayList<LocationSpinnerObj> distList = new ArrayList<>();



    Context mContext;
    View rootView;
    Typeface regularFont;
    Typeface boldFont;
    Typeface mediumFont;

    TextView txtSearchProduct;
    ImageView imgProductView;
    LinearLayout ltProduct;

    LocaleLabelObj mLocaleObj;
    Locale savedLocale;

    /**
     * Label lookups for the current language, keyed by lowercased English text, so "Select State"
     * is looked up as "select state". onCreate replaces it with the saved label map when one
     * exists.
     */
    Map<String,String> mHashMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    LocationSpinnerObj distSpinnerObj;
    LocationSpinnerObj stateSpinnerObj;

    Button btnSearchSeller;

    /**
     * The category picked through SearchSellerProductEvent; its catId is sent with the search and
     * its image URL is shown in imgProductView.
     */
    CategoryObj mSelecCatObj = new CategoryObj();

    /**
     * Parsed rows of the latest search, saved into the parceable and restored from it across
     * rotation.
     */
    ArrayList<BusinSellersObj> mSellerRecordList = new ArrayList<>();

    LinearLayoutManager ltRecylByerView;

    RecyclerView mByerDetailRcylView;
    SellersRecyAdap mSellerAdap;

    String productName = "";

    SearchableSpinner spDistrict;
    SearchableSpinner spState;

    public final static String SEARCH_SELLER_PARCEABLE = "SearchSellerParceable";

    /**
     * Filled by onSaveInstanceState and replaced on restore; its saved state name, positions and
     * lists decide whether districts and results are reused instead of fetched again.
     */
    SearchSellerParceable mSearchSellerParceable = new SearchSellerParceable();

    UserLocationStateObj mLocStateObj = new UserLocationStateObj();

    NestedScrollView nestedScroll;


    /**
     * Toast text for a search without a product; onCreateView replaces it with the translated
     * label when the map has one.
     */
    String productValid = "Please select a Product";

    /**
     * Set by a SearchSellerRefresh event; once true, the saved state position and saved results
     * are no longer reapplied. Nothing in this class sets it back to false.
     */
    Boolean isRefreshClicked = false;

    /**
     * Loads the three Roboto faces from assets and builds the Locale used to upper-case labels
     * from the saved language's culture; savedLocale stays null when no language is saved.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getActivity();

        boldFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_bold.ttf");
        mediumFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_medium.ttf");
        regularFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_regular.ttf");

        LanguageObj mLangObj = lanlaRel.getInstance().getSaveUserLanguage();
        if(mLangObj!=null)
            savedLocale = new Locale(mLangObj.culture);
        mLocaleObj = lanlaRel.getInstance().getLabelsInLocale();
        if(mLocaleObj!=null)
            mHashMap = mLocaleObj.localHashMap;

    }

    /**
     * Inflates the layout and wires the product row, both spinners and the search button. Each
     * spinner starts with only its localized placeholder; real states arrive later through
     * LocationStateListEvent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_search_seller, container, false);

        imgProductView = (ImageView) rootView.findViewById(R.id.imgProductView);

        ltProduct = (LinearLayout) rootView.findViewById(R.id.ltProduct);
        ltProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The "Context" extra names this fragment as the caller. The chosen product comes
                // back as a SearchSellerProductEvent, which still arrives while this fragment is
                // stopped because it unregisters only in onDestroy.
                Intent prodActivity = new Intent(mContext,ProductActivity.class);
                prodActivity.putExtra("Context","SearchSellerFrag");
                startActivity(prodActivity);

            }
        });

        txtSearchProduct = (TextView) rootView.findViewById(R.id.txtSearchProduct);
        txtSearchProduct.setTypeface(mediumFont);

        spState = (SearchableSpinner) rootView.findViewById(R.id.spSearchState);
        spDistrict = (SearchableSpinner) rootView.findViewById(R.id.spSearchDistrict);



        stateList = new ArrayList<>();
        stateSpinnerObj = new LocationSpinnerObj();
        // The placeholder shows the translated, upper-cased label if the map has "select state",
        // otherwise the English text; valueInEnglish keeps the English form for name comparisons
        // such as the restore check in the state listener.
        if(mHashMap!=null){
            stateSpinnerObj.valueInLocale = mHashMap.get("Select State".toLowerCase())==null?
                    "SELECT STATE" : mHashMap.get("Select State".toLowerCase()).toUpperCase(savedLocale);
        }
        stateSpinnerObj.valueInEnglish = "SELECT STATE";
        stateSpinnerObj.id = -1;
        stateList.add(0, stateSpinnerObj);
        MyCustomSpinnerAdap<LocationSpinnerObj> stateAdap = new MyCustomSpinnerAdap<>(mContext, R.layout.spinner_buysell, stateList);
        spState.setAdapter(stateAdap);


        distList.clear();
        distSpinnerObj = new LocationSpinnerObj();
        if(mHashMap!=null){
            distSpinnerObj.valueInLocale = mHashMap.get("Select District".toLowerCase())==null?
                    "SELECT DISTRICT" : mHashMap.get("Select District".toLowerCase()).toUpperCase(savedLocale);
        }
        distSpinnerObj.valueInEnglish = "SELECT DISTRICT";
        distSpinnerObj.id = -1;
        distList.add(0, distSpinnerObj);
        MyCustomSpinnerAdap<LocationSpinnerObj> distcAdap = new MyCustomSpinnerAdap<>(mContext, R.layout.spinner_buysell, distList);
        spDistrict.setAdapter(distcAdap);


        // Position 0 is the placeholder. For a real state whose English name matches the state
        // saved before rotation (case-insensitive), the saved district list and position are
        // reused with no server call; any other state fetches its districts by id. Example:
        // rotation saves statePos 3, the sticky state event reselects 3, this fires, the names
        // match, and the saved districts return at their saved position.
        spState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                if(pos>0){
                    LocationSpinnerObj mStateObj = (LocationSpinnerObj) spState.getSelectedItem();
                    if(mSearchSellerParceable!=null && mSearchSellerParceable.selectedStateName!=null && mSearchSellerParceable.selectedStateName
                            .equalsIgnoreCase(mStateObj.valueInEnglish)){
                        distList.clear();
                        distList = (ArrayList<LocationSpinnerObj>) mSearchSellerParceable.districtList.clone();
                        // A saved district list can be empty, so a placeholder is added to keep a
                        // "no choice" row at index 0.
                        if(distList.size()<1){
                            distSpinnerObj = new LocationSpinnerObj();
                            if(mHashMap!=null){
                                distSpinnerObj.valueInLocale = mHashMap.get("Select District".toLowerCase())==null?
                                        "SELECT DISTRICT" : mHashMap.get("Select District".toLowerCase()).toUpperCase(savedLocale);
                            }
                            distSpinnerObj.valueInEnglish = "SELECT DISTRICT";
                            distSpinnerObj.id = -1;
                            distList.add(0, distSpinnerObj);
                        }
                        MyCustomSpinnerAdap<LocationSpinnerObj> distcAdap = new MyCustomSpinnerAdap<>(mContext, R.layout.spinner_buysell, distList);
                        spDistrict.setAdapter(distcAdap);
                        spDistrict.setSelection(mSearchSellerParceable.districtPos);

                    }else{
                        // The state id is sent as a string, for example id 12 becomes "12".
                        getLocationDistrict(Integer.toString(mStateObj.id));
                    }
                }else{
                    // Going back to the placeholder state cuts the district list down to its
                    // placeholder, so no district of the previous state stays selectable.
                    if(mHashMap!=null){
                        distSpinnerObj.valueInLocale = mHashMap.get("Select District".toLowerCase())==null?
                                "SELECT DISTRICT" : mHashMap.get("Select District".toLowerCase()).toUpperCase(savedLocale);
                    }else{
                        distSpinnerObj.valueInLocale = "SELECT DISTRICT";
                    }
                    distSpinnerObj.valueInEnglish = "SELECT DISTRICT";
                    distList.clear();
                    distList.add(0, distSpinnerObj);
                    MyCustomSpinnerAdap<LocationSpinnerObj> distcAdap = new MyCustomSpinnerAdap<LocationSpinnerObj>(mContext, R.layout.spinner_buysell, distList);
                    spDistrict.setAdapter(distcAdap);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        mByerDetailRcylView = (RecyclerView) rootView.findViewById(R.id.sellerRecyclView);

        ltRecylByerView = new LinearLayoutManager(getActivity());
        ltRecylByerView.setOrientation(LinearLayoutManager.VERTICAL);
        mByerDetailRcylView.setLayoutManager(ltRecylByerView);
        // Nested scrolling is turned off so the list moves with the surrounding NestedScrollView
        // instead of scrolling by itself.
        mByerDetailRcylView.setNestedScrollingEnabled(false);


        btnSearchSeller = (Button) rootView.findViewById(R.id.btnSearchSeller);
        btnSearchSeller.setTypeface(regularFont);
        btnSearchSeller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                searchBuyerValid();

            }
        });

        if(mHashMap!=null) {

            btnSearchSeller.setText(mHashMap.get("Search".toLowerCase()) == null ?
                    "Search" : mHashMap.get("Search".toLowerCase()));

            // The default message is replaced only when a translation exists.
            if(mHashMap.get(productValid.toLowerCase())!=null){
                productValid = mHashMap.get(productValid.toLowerCase());
            }

            txtSearchProduct.setText(mHashMap.get("Product".toLowerCase()) == null ?
                    "PRODUCT" : mHashMap.get("Product".toLowerCase()).toUpperCase(savedLocale));
        }

        // Landscape check: when the screen height is smaller than its width, the container's
        // layout params height is set to the screen height.
        if(UtilsMethods.getScreenHeight(getActivity()) < UtilsMethods.getScreenWidth(getActivity()) ){
            RelativeLayout relativeLayout = (RelativeLayout) rootView.findViewById(R.id.rlFragmentContainer);
            int i1 = (int) UtilsMethods.getAdvertisImageHeight(mContext);
            ViewGroup.LayoutParams param = relativeLayout.getLayoutParams();
            param.height =  UtilsMethods.getScreenHeight(getActivity());
        }

        nestedScroll = (NestedScrollView) rootView.findViewById(R.id.nestedScroll);

        // Page views are logged only on first creation, so recreating the fragment after a
        // rotation does not log the screen again.
        if(savedInstanceState == null ) {
            TrackingApi.getInstance().insertPageLog("Search Seller", lanlaRel.getInstance().getUserTokenId());
            lanlaRel.getTrackerInstance().logScreenViewAnalytics("Search Seller");
        }

        return rootView;
    }

    /**
     * Runs before onStart, so the restored parceable and result list are in place before
     * registration delivers the sticky events. Product text and image are restored here; the
     * spinners are restored later by the event handlers.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {

            SearchSellerParceable mySearchSellerParceable = savedInstanceState.getParcelable(SEARCH_SELLER_PARCEABLE);
            mSearchSellerParceable = mySearchSellerParceable;

            mSelecCatObj = mySearchSellerParceable.mCatObj;

            if(mSearchSellerParceable.isImgProductVisible){

                imgProductView.setVisibility(View.VISIBLE);

                txtSearchProduct.setText(mSearchSellerParceable.productName);

                // Glide shows loading_icon while loading and no_image on failure; skipMemoryCache
                // keeps the image out of the in-memory cache.
                Uri commodityUri = Uri.parse(mSelecCatObj.catImageUrl);
                try {
                    Glide.with(mContext).load(commodityUri)
                            .dontAnimate()
                            .skipMemoryCache(true)
                            .placeholder(R.drawable.loading_icon)
                            .error(R.drawable.no_image)
                            .into(imgProductView);

                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    }catch (Exception ex){

                    }

                }

            }else{
                imgProductView.setVisibility(View.GONE);
            }

            // The live list is replaced by a clone of the saved one; the SearchSellerJSONEvent
            // handler then builds the adapter from it.
            mSellerRecordList.clear();
            mSellerRecordList = (ArrayList<BusinSellersObj>) mSearchSellerParceable.mSearchSellerList.clone();

        }

    }

    /**
     * Captures both spinner positions, the English names of the selected state and district, both
     * lists, the product label, the selected category, whether a product is shown, and the
     * results. Lists are shallow-cloned, so later adds or clears on the live lists do not change
     * what was saved. Setting isOrientationChanged makes the result handler reuse these saved
     * results after restore.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        LocationSpinnerObj mSpState = (LocationSpinnerObj) spState.getSelectedItem();
        LocationSpinnerObj mSpDisct= (LocationSpinnerObj) spDistrict.getSelectedItem();

        mSearchSellerParceable.statePos = spState.getSelectedItemPosition();
        mSearchSellerParceable.districtPos = spDistrict.getSelectedItemPosition();
        mSearchSellerParceable.selectedStateName = mSpState.valueInEnglish;
        mSearchSellerParceable.selectedDistName = mSpDisct.valueInEnglish;
        mSearchSellerParceable.stateList = (ArrayList<LocationSpinnerObj>) stateList.clone();
        mSearchSellerParceable.districtList =(ArrayList<LocationSpinnerObj>) distList.clone();
        mSearchSellerParceable.productName = txtSearchProduct.getText().toString();
        mSearchSellerParceable.mCatObj = mSelecCatObj;
        mSearchSellerParceable.isImgProductVisible = imgProductView.getVisibility()==View.VISIBLE?true:false ;
        mSearchSellerParceable.mSearchSellerList = (ArrayList<BusinSellersObj>) mSellerRecordList.clone();
        mSearchSellerParceable.isOrientationChanged = true;
        outState.putParcelable(SEARCH_SELLER_PARCEABLE, mSearchSellerParceable);

    }

    /**
     * The visible product image stands for "product chosen": if it is hidden, only a toast is
     * shown. District position 0 searches with district id 0, not the placeholder's -1.
     */
    private void searchBuyerValid(){

        if(imgProductView.getVisibility()==View.GONE){

            lanlaRel.getInstance().showToast(productValid, Toast.LENGTH_SHORT);

        }else{

            int distPos = spDistrict.getSelectedItemPosition();
            int catId = mSelecCatObj.catId;

            if(distPos==0){

                searchBuyer(lanlaRel.getInstance().getUserTokenId(), 0, catId);

            }else{

                // A search runs only when the selected item is non-null; otherwise the click does
                // nothing.
                LocationSpinnerObj distTag = (LocationSpinnerObj) spDistrict.getSelectedItem();
                if(distTag!=null){
                    searchBuyer(lanlaRel.getInstance().getUserTokenId(), distTag.id, catId);
                }

            }

        }
    }

    /**
     * Logs a content view with "7" and the category id, shows progress and sends the GET built by
     * APIManager.searchBuyer; both callbacks dismiss the progress first. If the response is not an
     * array, the failed cast is only printed and the previous results stay on screen.
     */
    private void searchBuyer(final String mTokenId, final int distId, final int catId){

        TrackingApi.getInstance().insertPageContentLog("7",Integer.toString(catId),lanlaRel.getInstance().getUserTokenId());

        lanlaRel.getInstance().showProgress((Activity) mContext);

        APIRequest.makeGetArrayObjectRequest(APIManager.searchBuyer(mTokenId, distId, catId),
                new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {

                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {

                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                try {

                    JSONArray respArray = (JSONArray) response;

                    saveBuyerDetails(respArray);

                }catch (Exception e){

                    e.printStackTrace();

                }
            }
                });
    }

    /**
     * Rebuilds mSellerRecordList from the response. Integer fields use optInt, so a missing key
     * gives 0; text fields use getString, which throws on a missing key, and the catch skips only
     * that record. Example: of three records, one lacking "Grade" leaves two rows and two kept
     * file names. An empty array shows a toast and leaves an empty list.
     */
    private void saveBuyerDetails(JSONArray respArray){

        mSellerRecordList.clear();
        ArrayList<String> files = new ArrayList<String>();
        if(respArray.length()>0){
            for(int i=0; i<respArray.length(); i++){

                try {
                    JSONObject byerJson = respArray.getJSONObject(i);

                    BusinSellersObj mSellerObj = new BusinSellersObj();
                    mSellerObj.sellerId = byerJson.optInt(BUY_SELL_ID);
                    mSellerObj.sellerUserId = byerJson.optInt(BUY_SELL_USER_ID);
                    mSellerObj.sellerPrice = byerJson.optInt(BUY_SELL_PRICE);
                    mSellerObj.quantity = byerJson.optInt(BUY_SELL_QUANTITY);

                    // When UtilsMethods.checkJSONObject returns true for the value, the field is
                    // stored as an empty string.
                    mSellerObj.sellerDispName = UtilsMethods.checkJSONObject(byerJson, byerJson.getString(BUY_SELL_DISPLAY_NAME))?"":
                            byerJson.getString(BUY_SELL_DISPLAY_NAME);
                    mSellerObj.sellerContactVenue = UtilsMethods.checkJSONObject(byerJson, byerJson.getString(BUY_SELL_CONTACT_VENUE))?"":
                            byerJson.getString(BUY_SELL_CONTACT_VENUE);
                    mSellerObj.sellerCatName = UtilsMethods.checkJSONObject(byerJson, byerJson.getString(BUY_SELL_CAT_NAME))?"":
                            byerJson.getString(BUY_SELL_CAT_NAME);
                    mSellerObj.imgUrl = UtilsMethods.checkJSONObject(byerJson, byerJson.getString(BUY_SELL_IMAGE_URL))?"":
                            byerJson.getString(BUY_SELL_IMAGE_URL);
                    mSellerObj.uomName = UtilsMethods.removeSpecialChar(UtilsMethods.checkJSONObject(byerJson,
                            byerJson.getString(BUY_SELL_UOMN_NAME))?"": byerJson.getString(BUY_SELL_UOMN_NAME));

                    mSellerObj.customerName = UtilsMethods.checkJSONObject(byerJson, byerJson.getString(BUY_SELL_CUSTOMER_NAME))?"":
                            byerJson.getString(BUY_SELL_CUSTOMER_NAME);

                    mSellerObj.catId = byerJson.optInt(BUY_SELL_CAT_ID);

                    mSellerObj.grade = UtilsMethods.checkJSONObject(byerJson, byerJson.getString(BUY_SELL_GRADE))?"":
                            byerJson.getString(BUY_SELL_GRADE);
                    mSellerObj.keyFeatures = UtilsMethods.checkJSONObject(byerJson, byerJson.getString(BUY_SELL_KEY_FEATURES))?"":
                            byerJson.getString(BUY_SELL_KEY_FEATURES);
                    mSellerObj.variety = UtilsMethods.checkJSONObject(byerJson, byerJson.getString(BUY_SELL_VARIETY))?"":
                            byerJson.getString(BUY_SELL_VARIETY);

                    mSellerObj.createdDate = UtilsMethods.checkJSONObject(byerJson, byerJson.getString(BUY_SELL_CREATED_DATE))?"":
                            byerJson.getString(BUY_SELL_CREATED_DATE);

                    mSellerRecordList.add(mSellerObj);

                    String fileName = "";
                    // For values starting with "http:", only the file name from the URL is kept;
                    // any other value is used whole. The encoded name goes into files so
                    // deleteFileExcept below keeps this record's image.
                    if(mSellerObj.imgUrl.startsWith("http:")){
                        URL url = null;
                        try {
                            url = new URL(mSellerObj.imgUrl);
                            fileName = UtilsMethods.getFileName(url);
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                    }else{
                        fileName = mSellerObj.imgUrl;
                    }
                    files.add(UrlEncoder.encode(fileName));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }else{
            lanlaRel.getInstance().showToast("NO RECORDS FOUND", Toast.LENGTH_LONG);
        }

        UtilsMethods.deleteFileExcept(getContext(), "BUYSELL", files); // Remove images downloaded earlier that are not in the current list

        // A new adapter is built on every parse, so the view also refreshes when the list ends up
        // empty.
        mSellerAdap = new SellersRecyAdap(getActivity(), mSellerRecordList);
        mSellerAdap.notifyDataSetChanged();
        mByerDetailRcylView.setAdapter(mSellerAdap);
    }

    /**
     * Shows progress and fetches the districts of the given state. On success the list is rebuilt
     * as the placeholder plus one entry per object, with its id from LocationId and its label
     * translated and upper-cased when the map has the name, else the raw name. Any exception
     * during parsing dismisses progress and prints the error without setting a new adapter.
     */
    private void getLocationDistrict(String stateId){

        lanlaRel.getInstance().showProgress((Activity) mContext);

        APIRequest.makeGetArrayObjectRequest(APIManager.getDistrictWithoutToken(stateId), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {

                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {

                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                try{

                    JSONArray districtArray = (JSONArray) response;
                    // An empty district array leaves only the placeholder in the district list.
                        distList.clear();

                        distSpinnerObj = new LocationSpinnerObj();
                        distSpinnerObj.valueInEnglish = "SELECT DISTRICT";
                        if(mHashMap!=null){
                            distSpinnerObj.valueInLocale = mHashMap.get("Select District".toLowerCase())==null?
                                    "SELECT DISTRICT" : mHashMap.get("Select District".toLowerCase()).toUpperCase(savedLocale);
                            distList.add(0, distSpinnerObj);
                        }else{
                            distSpinnerObj.valueInLocale = "SELECT DISTRICT";
                            distList.add(0, distSpinnerObj);
                        }

                        for(int i=0; i<districtArray.length(); i++){
                            JSONObject mJsonObj = districtArray.getJSONObject(i);
                            distSpinnerObj = new LocationSpinnerObj();
                            // getInt throws on a missing LocationId, which ends the whole loop in
                            // the outer catch rather than skipping one entry.
                            distSpinnerObj.id = mJsonObj.getInt(DISTRICT_LOCATION_ID);
                            String distValue = mJsonObj.getString(DISTRICT_LOCATION_NAME) == null ? " " : mJsonObj.getString(DISTRICT_LOCATION_NAME);
                            distSpinnerObj.valueInEnglish = distValue;

                            if(mHashMap!=null){
                                distSpinnerObj.valueInLocale = mHashMap.get(distValue.toLowerCase())==null?
                                        distValue : mHashMap.get(distValue.toLowerCase()).toUpperCase(savedLocale);
                                distList.add(distSpinnerObj);
                            }else{
                                distSpinnerObj.valueInLocale = distValue;
                                distList.add(distSpinnerObj);
                            }

                        }

                        MyCustomSpinnerAdap<LocationSpinnerObj> distAdap = new MyCustomSpinnerAdap<>(mContext, R.layout.spinner_buysell, distList);

                        spDistrict.setAdapter(distAdap);
                }catch (Exception e){
                    lanlaRel.getInstance().dismissProgress((Activity) mContext);
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * onStart runs again after every stop while unregistering happens only in onDestroy, and
     * EventBus rejects registering the same subscriber twice, so registration is checked first.
     */
    @Override
    public void onStart() {
        super.onStart();
        if(!EventBus.getDefault().isRegistered( this )) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky, so the last posted state list is delivered on registration even if it was posted
     * before this fragment existed. stateList becomes a clone of it, and the saved state position
     * is reselected unless a refresh was requested; that selection triggers the district restore
     * in the state listener.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(LocationStateListEvent mLocStateEvent) {

        if (mLocStateEvent.getDetails() != null) {
            mLocStateObj = mLocStateEvent.getDetails();
            stateList.clear();
            stateList = (ArrayList<LocationSpinnerObj>) mLocStateObj.stateSpinnerList.clone();
            MyCustomSpinnerAdap<LocationSpinnerObj> stateAdap = new MyCustomSpinnerAdap<>(mContext, R.layout.spinner_buysell, stateList);
            spState.setAdapter(stateAdap);
            if(mSearchSellerParceable!=null &&
                    mSearchSellerParceable.statePos!=0 && !isRefreshClicked)
                spState.setSelection(mSearchSellerParceable.statePos);
        }
    }

    /**
     * Not sticky, so a product is applied only if it is posted while this fragment is registered.
     * It shows the translated or upper-cased category name and its image; making the image visible
     * is what lets searchBuyerValid run a search.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SearchSellerProductEvent mBuyerProdEvent) {

        if (mBuyerProdEvent.getDetails() != null) {
            mSelecCatObj = mBuyerProdEvent.getDetails();
            productName = mSelecCatObj.category;

            String prodName = "";
            if(mHashMap.get(mSelecCatObj.category.toLowerCase())==null)
                prodName = mSelecCatObj.category.toUpperCase(savedLocale);
            else
                prodName = mHashMap.get(mSelecCatObj.category.toLowerCase()).toUpperCase(savedLocale);

            txtSearchProduct.setText(prodName);
            Uri commodityUri = Uri.parse(mSelecCatObj.catImageUrl);
            imgProductView.setVisibility(View.VISIBLE);
            try {
                Glide.with(mContext).load(commodityUri)
                        .dontAnimate()
                        .skipMemoryCache(true)
                        .placeholder(R.drawable.loading_icon)
                        .error(R.drawable.no_image)
                        .into(imgProductView);

            } catch (Exception e) {
                try {
                    e.printStackTrace();
                }catch (Exception ex){

                }

            }
        }
    }

    /**
     * Sticky. After a rotation with saved results and no refresh, the list restored in
     * onActivityCreated is shown and the event's array is ignored; otherwise the event's array is
     * parsed as fresh results.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(SearchSellerJSONEvent mBuyerRecordsEvent){

        if(mSearchSellerParceable!=null && mSearchSellerParceable.mSearchSellerList!=null
                && mSearchSellerParceable.isOrientationChanged && !isRefreshClicked){
            mSellerAdap = new SellersRecyAdap(getActivity(), mSellerRecordList);
            mSellerAdap.notifyDataSetChanged();
            mByerDetailRcylView.setAdapter(mSellerAdap);
        }else{
            if (mBuyerRecordsEvent.getDetails() != null) {
                JSONArray respArray = mBuyerRecordsEvent.getDetails();
                saveBuyerDetails(respArray);
            }
        }

    }

    /**
     * Sets isRefreshClicked and moves both spinners back to their placeholders; the state listener
     * then cuts the district list down. It also restores the default product label, hides the
     * image so a new product is needed before searching, and scrolls to the top. The selected
     * category and the current results are left as they are.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(SearchSellerRefresh mRefreshSpinner){
        isRefreshClicked = true;
        spState.setSelection(0);
        spDistrict.setSelection(0);

        if(mHashMap!=null){
            txtSearchProduct.setText(mHashMap.get("Product".toLowerCase()) == null ?
                    "PRODUCT" : mHashMap.get("Product".toLowerCase()).toUpperCase(savedLocale));
        }else{
            txtSearchProduct.setText("PRODUCT");
        }

        imgProductView.setVisibility(View.GONE);

        nestedScroll.smoothScrollTo(0, 0);

    }

}
