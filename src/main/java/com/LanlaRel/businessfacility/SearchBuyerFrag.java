/*
 * A buyer-search screen: the user picks a product, a state and optionally a district, then sees
 * buyer records fetched from the server in a list. The product arrives from ProductActivity as a
 * SearchBuyerProductEvent, and the state list arrives as a sticky LocationStateListEvent. Picking
 * a state either restores the saved district list or fetches districts with getLocationDistrict.
 * The search button goes through searchSellerValid and searchSeller, and saveSellerDetails parses
 * the reply into mBuyerRecordList for the RecyclerView. Spinner, product and result state live in
 * mSearchBuyerParceable across recreation, and a SearchBuyerRefresh event resets the form and sets
 * isRefreshClicked, which turns off those restore paths.
 */
package com.LanlaRel.businessfacility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.LanlaRel.adapters.buysellmodule.BuyersRecylAdap;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.managers.APIRequest;
import com.LanlaRel.managers.events.buysellmodule.LocationStateListEvent;
import com.LanlaRel.managers.events.buysellmodule.SearchBuyerJSONEvent;
import com.LanlaRel.managers.events.buysellmodule.SearchBuyerProductEvent;
import com.LanlaRel.managers.events.buysellmodule.SearchBuyerRefresh;
import com.LanlaRel.managers.serverobjects.LanguageObj;
import com.LanlaRel.managers.serverobjects.LocaleLabelObj;
import com.LanlaRel.managers.serverobjects.buysellmoduleobj.BusinBuyersObj;
import com.LanlaRel.managers.serverobjects.buysellmoduleobj.CategoryObj;
import com.LanlaRel.managers.serverobjects.buysellmoduleobj.SearchBuyerParceable;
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

import static com.LanlaRel.utils.UtilsMethods.checkJSONObject;
import static com.LanlaRel.utils.UtilsMethods.deleteFileExcept;
import static com.LanlaRel.utils.UtilsMethods.getFileName;
import static com.LanlaRel.utils.UtilsMethods.removeSpecialChar;

public class SearchBuyerFrag extends Fragment {

    SearchableSpinner spState,spDistrict;
    View rootView;
    Context mContext;
    /**
     * JSON keys read from each buyer record in saveSellerDetails and from each district entry in
     * getLocationDistrict; SEARCH_BUYER_PARCEABLE is the Bundle key for the saved snapshot.
     */
    public static final String BUY_SELL_ID="Id";
    public static final String DISTRICT_LOCATION_ID="LocationId";
    public static final String DISTRICT_LOCATION_NAME="Location";
    public static final String BUY_SELL_USER_ID="userId";
    public static final String BUY_SELL_DISPLAY_NAME="DisplayName";
    public static final String BUY_SELL_PRICE="price";
    public static final String BUY_SELL_UOMN_NAME="UOMName";
    public static final String BUY_SELL_VARIETY="Variety";
    public static final String BUY_SELL_CUSTOMER_NAME="customerName";
    public static final String BUY_SELL_IMAGE_URL="Image";
    public static final String BUY_SELL_CREATED_DATE="CreatedDate";
    public static final String BUY_SELL_CAT_NAME="CatName";
    public static final String BUY_SELL_GRADE= "Grade";
    public static final String BUY_SELL_KEY_FEATURES="KeyFeatures";
    public static final String BUY_SELL_DISPLAY_NAME_OTHER= "DisplayName";
    public static final String BUY_SELL_CAT_ID="catid";
    public static final String BUY_SELL_QUANTITY="Quantity";
    public static final String BUY_SELL_PRICE_FROM="pricefrom";
    public static final String BUY_SELL_PRICE_TO="priceto";
    public static final String BUY_SELL_CONTACT_VENUE="ContactVenue";
    public static final String SEARCH_BUYER_PARCEABLE="SearchBuyerParceable";


    public Map<Integer,String> distMap=new TreeMap<>();
    /**
     * Backing list of the state spinner; the LocationStateListEvent handler replaces it with a
     * clone of the event's list, so it does not stay one object for the fragment's life.
     */
    public ArrayList<LocationSpinnerObj>stateList=new ArrayList<>();
    /**
     * Backing list of the district spinner; in each path that builds it, index 0 is a SELECT
     * DISTRICT entry, so position 0 means no district chosen.
     */
    public ArrayList<LocationSpinnerObj>distList=new ArrayList<>();

    NestedScrollView nestedScroll;

    Typeface boldFont;
    Typeface mediumFont;
    Typeface regularFont;

    LocationSpinnerObj distSpinnerObj;

    /**
     * Product chosen through ProductActivity; its catId is sent with the search and its
     * catImageUrl is loaded into imgProductView.
     */
    CategoryObj mSelecCatObj=new CategoryObj();

    String productName="";

    /**
     * Its visibility doubles as the product-chosen flag: VISIBLE after a product event or restore,
     * GONE after a refresh, and searchSellerValid refuses to search while it is GONE.
     */
    ImageView imgProductView;

    LinearLayout ltProduct;

    TextView txtSearchProduct;

    LinearLayout ltSearchProduct;

    LocaleLabelObj mLocaleObj;
    /**
     * Label translations, looked up with the lowercased English label as key; replaced in onCreate
     * by the app's locale map when one exists.
     */
    Map<String, String> mHashMap=new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    /**
     * Locale used to upper-case translated labels; set only when a saved user language exists.
     */
    Locale savedLocale;

    LocationSpinnerObj stateSpinnerObj;

    RecyclerView mSellerDetailRcylView;

    LinearLayoutManager ltRecylSellerView;

    BuyersRecylAdap mByerSellerAdap;

    ArrayList<BusinBuyersObj>mBuyerRecordList=new ArrayList<>();

    /**
     * Snapshot written in onSaveInstanceState and swapped for the restored copy in
     * onActivityCreated; the spinner and event handlers read it to restore positions and results.
     */
    SearchBuyerParceable mSearchBuyerParceable=new SearchBuyerParceable();

    Button btnSearchBuyer;

    UserLocationStateObj mLocStateObj=new UserLocationStateObj();

    /**
     * Set true by a SearchBuyerRefresh event and not reset anywhere here; once true, the
     * state-position restore and the cached-results path are both skipped.
     */
    Boolean isRefreshClicked = false;

    /**
     * English validation message; onCreateView also uses it, lowercased, as the lookup key for its
     * translation.
     */
    String productValid = "Please select a Product";


    /**
     * Runs before onCreateView, so the fonts, savedLocale and mHashMap it prepares are ready when
     * the views are labelled.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        boldFont= Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_bold.ttf");
        mediumFont= Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_medium.ttf");
        regularFont= Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_regular.ttf");
        LanguageObj mLangObj = lanlaRel.getInstance().getSaveUserLanguage();
        if (mLangObj != null) {
            savedLocale= new Locale(mLangObj.culture);
        }
        mLocaleObj = lanlaRel.getInstance().getLabelsInLocale();
        if (mLocaleObj != null) {
            mHashMap = mLocaleObj.localHashMap;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       // attachToRoot is false because the fragment manager adds the returned view to the
       // container itself.
       rootView=inflater.inflate(R.layout.fragment_search_buyer,container,false);

        ltSearchProduct=(LinearLayout)rootView.findViewById(R.id.ltSearchProduct);
        imgProductView=(ImageView)rootView.findViewById(R.id.imgProductView);
        ltProduct=(LinearLayout)rootView.findViewById(R.id.ltProduct);

        // Opening ProductActivity does not return a result here; the chosen product comes back
        // through the SearchBuyerProductEvent subscriber.
        ltProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent prodActivity=new Intent(mContext,ProductActivity.class);
                prodActivity.putExtra("Context","SearchBuyerFrag");
                startActivity(prodActivity);
            }
        });

        txtSearchProduct=(TextView)rootView.findViewById(R.id.txtSearchProduct);
        txtSearchProduct.setTypeface(mediumFont);


        spState=(SearchableSpinner)rootView.findViewById(R.id.spSearchState);
        spDistrict=(SearchableSpinner)rootView.findViewById(R.id.spSearchDistrict);

         /*
        Setting State Spinner Details Here
         */
        stateList=new ArrayList<LocationSpinnerObj>();
        // Placeholder state with id -1 at position 0; the selection listener treats position 0 as
        // no state chosen.
        stateSpinnerObj=new LocationSpinnerObj();
        if(mHashMap!=null){
            // Example: the key is "select state"; with no map entry the label is "SELECT STATE",
            // otherwise the translation is upper-cased in savedLocale.
            stateSpinnerObj.valueInLocale=mHashMap.get("Select State".toLowerCase())==null?"SELECT STATE":mHashMap.get("Select State".toLowerCase()).toUpperCase(savedLocale);
        }
        stateSpinnerObj.valueInEnglish="SELECT STATE";

        stateSpinnerObj.id=-1;

        stateList.add(0,stateSpinnerObj);

        // Starts with only the placeholder; the real states arrive through the sticky
        // LocationStateListEvent once onStart registers with EventBus.
        MyCustomSpinnerAdap<LocationSpinnerObj> stateAdap = new MyCustomSpinnerAdap(mContext, R.layout.spinner_buysell, stateList);
        spState.setAdapter(stateAdap);

         /*
        Setting District Spinner Details Here
         */
        distList.clear();
        distSpinnerObj=new LocationSpinnerObj();
        if(mHashMap!=null){
            distSpinnerObj.valueInLocale=mHashMap.get("Select District".toLowerCase())==null?"SELECT DISTRICT":mHashMap.get("Select District".toLowerCase()).toUpperCase(savedLocale);
        }
        distSpinnerObj.valueInEnglish="SELECT DISTRICT";
        distSpinnerObj.id=-1;

        distList.add(0,distSpinnerObj);

        MyCustomSpinnerAdap<LocationSpinnerObj> distcAdap = new MyCustomSpinnerAdap(mContext, R.layout.spinner_buysell, distList);
        spDistrict.setAdapter(distcAdap);


        spState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder, so only a real state triggers district loading;
                // choosing the placeholder collapses the district spinner.
                if(position >0){

                   LocationSpinnerObj mStateObj= (LocationSpinnerObj)spState.getSelectedItem();

                    // If the chosen state matches the one saved before recreation (English name,
                    // case ignored), the saved district list and position are reused instead of
                    // calling the server.
                    if(mSearchBuyerParceable!=null && mSearchBuyerParceable.selectedStateName!=null && mSearchBuyerParceable.selectedStateName.equalsIgnoreCase(mStateObj.valueInEnglish)){
                        distList.clear();
                        // Clearing first empties the old list object still held by the current
                        // adapter; the clone then gives this fragment its own list apart from the
                        // saved snapshot's.
                        distList= (ArrayList<LocationSpinnerObj>) mSearchBuyerParceable.districtList.clone();
                        // A saved list can be empty, so the SELECT DISTRICT entry is added back to
                        // keep the spinner from being empty.
                        if(distList.size()<1){
                            distSpinnerObj=new LocationSpinnerObj();
                            if(mHashMap!=null){
                                distSpinnerObj.valueInLocale=mHashMap.get("Select District".toLowerCase())==null?"SELECT DISTRICT":mHashMap.get("Select District".toLowerCase()).toUpperCase(savedLocale);
                            }
                            distSpinnerObj.valueInEnglish="SELECT DISTRICT";
                            distSpinnerObj.id=-1;

                            distList.add(0,distSpinnerObj);
                        }
                        MyCustomSpinnerAdap<LocationSpinnerObj> distcAdap = new MyCustomSpinnerAdap(mContext, R.layout.spinner_buysell, distList);
                        spDistrict.setAdapter(distcAdap);
                        // Restores the district position captured in onSaveInstanceState.
                        spDistrict.setSelection(mSearchBuyerParceable.districtPos);
                    }else {
                        // Any other state fetches its districts from the server, e.g. a state with
                        // id 5 is requested as "5".
                        getLocationDistrict(Integer.toString(mStateObj.id));
                    }

                }else{
                    // Reset path: the district spinner gets a new adapter holding a single SELECT
                    // DISTRICT entry.
                    if(mHashMap!=null){
                        distSpinnerObj.valueInLocale=mHashMap.get("Select District".toLowerCase())==null?"SELECT DISTRICT":mHashMap.get("Select District".toLowerCase()).toUpperCase(savedLocale);
                    }else {
                        distSpinnerObj.valueInLocale = "SELECT DISTRICT";
                    }
                    distSpinnerObj.valueInEnglish = "SELECT DISTRICT";

                    distList.clear();

                    distList.add(0,distSpinnerObj);
                    MyCustomSpinnerAdap<LocationSpinnerObj> distcAdap = new MyCustomSpinnerAdap(mContext, R.layout.spinner_buysell, distList);
                    spDistrict.setAdapter(distcAdap);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mSellerDetailRcylView=(RecyclerView)rootView.findViewById(R.id.byerRecylView);
        ltRecylSellerView=new LinearLayoutManager(getActivity());
        ltRecylSellerView.setOrientation(LinearLayoutManager.VERTICAL);
        mSellerDetailRcylView.setLayoutManager(ltRecylSellerView);
        // The list sits inside the NestedScrollView, so its own nested scrolling is turned off and
        // the outer view does the scrolling.
        mSellerDetailRcylView.setNestedScrollingEnabled(false);

        btnSearchBuyer=(Button)rootView.findViewById(R.id.btnSearchBuyer);
        btnSearchBuyer.setTypeface(regularFont);

        btnSearchBuyer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchSellerValid();
            }
        });

        if(mHashMap!=null){
            btnSearchBuyer.setText(mHashMap.get("Search".toLowerCase()) == null ? "Search" : mHashMap.get("Search".toLowerCase()));
            // Translates the validation message using its lowercased English text as the key,
            // keeping the English text when no entry exists.
            productValid=mHashMap.get(productValid.toLowerCase())==null?productValid:mHashMap.get(productValid.toLowerCase());
            txtSearchProduct.setText(mHashMap.get("Product".toLowerCase())==null?"PRODUCT":mHashMap.get("Product".toLowerCase()).toUpperCase(savedLocale));
        }


        // In landscape (height smaller than width), the fragment container is forced to the full
        // screen height.
        if(UtilsMethods.getScreenHeight(getActivity())<UtilsMethods.getScreenWidth(getActivity())){
            RelativeLayout relativeLayout=(RelativeLayout)rootView.findViewById(R.id.rlFragmentContainer);
            int imgHeight=(int)UtilsMethods.getAdvertisImageHeight(mContext);
            relativeLayout.getLayoutParams().height=UtilsMethods.getScreenHeight(getActivity());
        }

        nestedScroll=(NestedScrollView)rootView.findViewById(R.id.nestedScroll);
        // Page-view logging runs only on first creation, not when the fragment is rebuilt after a
        // configuration change.
        if(savedInstanceState==null) {
            TrackingApi.getInstance().insertPageLog("Search Buyer", lanlaRel.getInstance().getUserTokenId());
            lanlaRel.getTrackerInstance().logScreenViewAnalytics("Search Buyer");
        }
       return rootView;
    }

    /**
     * Runs after onCreateView, so the restored snapshot can be applied straight to the views built
     * there.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(savedInstanceState!=null){
            SearchBuyerParceable mSearchBuyerParceable= (SearchBuyerParceable) savedInstanceState.getParcelable(SEARCH_BUYER_PARCEABLE);
            this.mSearchBuyerParceable=mSearchBuyerParceable;
            mSelecCatObj = mSearchBuyerParceable.mCatObj;
            // The saved image visibility stands for whether a product was chosen; if so, its label
            // and image are shown again.
            if(mSearchBuyerParceable.isImgProductVisible){

                imgProductView.setVisibility(View.VISIBLE);

                txtSearchProduct.setText(mSearchBuyerParceable.productName);

                Uri commodityUri = Uri.parse(mSelecCatObj.catImageUrl);
                try {
                    Glide.with(mContext).load(commodityUri).dontAnimate().skipMemoryCache(true)
                            .placeholder(R.drawable.loading_icon).error(R.drawable.no_image).into(imgProductView);
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e1) {

                    }
                }

                }else{
                imgProductView.setVisibility(View.GONE);
            }

            mBuyerRecordList.clear();
            // Restored records are only copied into the list here; they reach the screen when the
            // sticky SearchBuyerJSONEvent handler sees isOrientationChanged.
            mBuyerRecordList=(ArrayList<BusinBuyersObj>) mSearchBuyerParceable.mSearchBuyerList.clone();
        }
    }

    /**
     * Captures spinner positions and English names, shallow copies of both location lists, the
     * product label, category, image visibility and the current records.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        LocationSpinnerObj mSpState=(LocationSpinnerObj)spState.getSelectedItem();
        LocationSpinnerObj mSpDisct=(LocationSpinnerObj)spDistrict.getSelectedItem();

        mSearchBuyerParceable.statePos=spState.getSelectedItemPosition();

        mSearchBuyerParceable.districtPos=spDistrict.getSelectedItemPosition();

        mSearchBuyerParceable.selectedStateName=mSpState.valueInEnglish;

        mSearchBuyerParceable.selectedDistName=mSpDisct.valueInEnglish;

        mSearchBuyerParceable.stateList=(ArrayList<LocationSpinnerObj>)stateList.clone();

        mSearchBuyerParceable.districtList=(ArrayList<LocationSpinnerObj>)distList.clone();

        mSearchBuyerParceable.productName = txtSearchProduct.getText().toString();

        mSearchBuyerParceable.mCatObj=mSelecCatObj;

        mSearchBuyerParceable.isImgProductVisible=imgProductView.getVisibility()==View.VISIBLE;

        // Tells the SearchBuyerJSONEvent handler to show these cached records rather than re-parse
        // the event payload after recreation.
        mSearchBuyerParceable.isOrientationChanged=true;

        mSearchBuyerParceable.mSearchBuyerList= (ArrayList<BusinBuyersObj>) mBuyerRecordList.clone();

        outState.putParcelable(SEARCH_BUYER_PARCEABLE,mSearchBuyerParceable);

    }

    /**
     * Checks that a product was chosen, then searches with the chosen district id, or 0 when the
     * district spinner is on its placeholder.
     */
    private void searchSellerValid() {

        if (imgProductView.getVisibility()==View.GONE) {
            lanlaRel.getInstance().showToast(productValid, Toast.LENGTH_SHORT);
        } else{
            int distPos=spDistrict.getSelectedItemPosition();
            int catId=mSelecCatObj.catId;
            // Example: no district chosen and catId 12 gives searchSeller(token, 0, 12).
            if(distPos==0){
               searchSeller(lanlaRel.getInstance().getUserTokenId(),0,catId);
            }else{
                LocationSpinnerObj distTag = (LocationSpinnerObj)spDistrict.getSelectedItem();
                if( distTag != null )
                {
                    searchSeller( lanlaRel.getInstance().getUserTokenId(),distTag.id,catId);
                }
            }

        }
    }

    /**
     * Logs the content view, shows a progress dialog and sends a GET request; both callbacks
     * dismiss the dialog first.
     */
    private void searchSeller(String mTokenId, int distId, int catId) {
        TrackingApi.getInstance().insertPageContentLog("7", Integer.toString(catId), lanlaRel.getInstance().getUserTokenId());
        lanlaRel.getInstance().showProgress((Activity) mContext);
        APIRequest.makeGetArrayObjectRequest(APIManager.searchSeller(mTokenId, distId, catId), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                // On error the server message is shown as a toast, and the current list stays as
                // it was.
                lanlaRel.getInstance().showToast(message,Toast.LENGTH_SHORT );
            }

            @Override
            public void onResponse(Object response) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                // A reply that is not a JSONArray fails the cast; the exception is printed and the
                // list is left untouched.
                try {
                    JSONArray respArray=(JSONArray)response;
                    saveSellerDetails(respArray);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Rebuilds mBuyerRecordList from the reply, collects the encoded image file names, deletes the
     * other files under "BUYSELL", and gives the list view a new adapter.
     */
    private void saveSellerDetails(JSONArray respArray) {

        mBuyerRecordList.clear();

        ArrayList<String>files=new ArrayList<>();

        if(respArray.length()>0) {

            for (int i = 0; i < respArray.length(); i++) {

                try {

                    // Numbers come from optInt, so a missing or non-numeric value becomes 0.
                    // getString throws for a missing key, and since every getString runs before
                    // the add below, such a record is dropped from the list.
                    JSONObject buyerJson = respArray.getJSONObject(i);
                    BusinBuyersObj mBuyerObj=new BusinBuyersObj();

                    mBuyerObj.buyerId=buyerJson.optInt(BUY_SELL_ID);

                    mBuyerObj.buyerUserId=buyerJson.optInt(BUY_SELL_USER_ID);
                    mBuyerObj.buyerPrice=buyerJson.optInt(BUY_SELL_PRICE);

                    mBuyerObj.quantity=buyerJson.optInt(BUY_SELL_QUANTITY);

                    mBuyerObj.buyerDispName=checkJSONObject(buyerJson,buyerJson.getString(BUY_SELL_DISPLAY_NAME)) ? "":buyerJson.getString(BUY_SELL_DISPLAY_NAME);

                    mBuyerObj.buyerContactVenue=checkJSONObject(buyerJson,buyerJson.getString(BUY_SELL_CONTACT_VENUE)) ? "":buyerJson.getString(BUY_SELL_CONTACT_VENUE);

                    mBuyerObj.buyerCatName=checkJSONObject(buyerJson,buyerJson.getString(BUY_SELL_CAT_NAME)) ? "":buyerJson.getString(BUY_SELL_CAT_NAME);

                    mBuyerObj.imgUrl=checkJSONObject(buyerJson,buyerJson.getString(BUY_SELL_IMAGE_URL)) ? "":buyerJson.getString(BUY_SELL_IMAGE_URL);

                    mBuyerObj.uomName=checkJSONObject(buyerJson,buyerJson.getString(BUY_SELL_UOMN_NAME)) ? "":buyerJson.getString(BUY_SELL_UOMN_NAME);;
                    mBuyerObj.uomName=removeSpecialChar(mBuyerObj.uomName);

                    mBuyerObj.customerName=checkJSONObject(buyerJson,buyerJson.getString(BUY_SELL_CUSTOMER_NAME)) ? "":buyerJson.getString(BUY_SELL_CUSTOMER_NAME);

                    mBuyerObj.catId=buyerJson.optInt(BUY_SELL_CAT_ID);

                    mBuyerObj.createdDate=checkJSONObject(buyerJson,buyerJson.getString(BUY_SELL_CREATED_DATE)) ? "":buyerJson.getString(BUY_SELL_CREATED_DATE);

                    mBuyerObj.priceFrom=buyerJson.optInt(BUY_SELL_PRICE_FROM);
                    mBuyerObj.priceTo=buyerJson.optInt(BUY_SELL_PRICE_TO);
                    mBuyerRecordList.add(mBuyerObj);

                    String fileName="";

                    // For an "http:" URL only the file name is kept; any other value is used whole
                    // as the file name.
                    if (mBuyerObj.imgUrl.startsWith("http:")) {

                        try {
                            fileName = getFileName(new URL(mBuyerObj.imgUrl));
                        } catch (MalformedURLException e) {
                            e.printStackTrace();

                        }

                    } else {
                        fileName=mBuyerObj.imgUrl;
                    }

                    files.add(UrlEncoder.encode(fileName));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }else{
            // An empty reply leaves the list and keep list empty; the adapter below is still
            // rebuilt, so earlier results vanish from the screen.
            lanlaRel.getInstance().showToast("NO RECORDS FOUND", Toast.LENGTH_LONG);
        }
        // Files under "BUYSELL" whose names are not in the keep list are removed, so only images
        // for the current results stay on disk.
        deleteFileExcept(getContext(),"BUYSELL" ,files);
        mByerSellerAdap=new BuyersRecylAdap(getActivity(),mBuyerRecordList);
        mByerSellerAdap.notifyDataSetChanged();
        mSellerDetailRcylView.setAdapter(mByerSellerAdap);
    }

    /**
     * Fetches the districts of one state and rebuilds the district spinner with SELECT DISTRICT
     * first, then one entry per returned district, in server order.
     */
    private void getLocationDistrict(String stateId) {

        lanlaRel.getInstance().showProgress((Activity) mContext);

        APIRequest.makeGetArrayObjectRequest(APIManager.getDistrictWithoutToken(stateId), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity)mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {

                lanlaRel.getInstance().dismissProgress((Activity)mContext);

                try {
                    JSONArray districtArray=(JSONArray)response;


                        // The old entries are cleared before parsing; an exception partway through
                        // leaves a partial list and skips the new adapter.
                        distList.clear();
                        distSpinnerObj=new LocationSpinnerObj();
                        distSpinnerObj.valueInEnglish="SELECT DISTRICT";

                        if (mHashMap != null) {
                            distSpinnerObj.valueInLocale = mHashMap.get("Select District".toLowerCase()) == null ? "SELECT DISTRICT" : mHashMap.get("Select District".toLowerCase()).toUpperCase(savedLocale);
                            distList.add(0,distSpinnerObj);
                        }else{
                            distSpinnerObj.valueInLocale ="SELECT DISTRICT";
                            distList.add(0,distSpinnerObj);
                        }

                        String distValue="";

                        for (int i = 0; i < districtArray.length(); i++) {
                            JSONObject mJsonObj = districtArray.getJSONObject(i);
                            distSpinnerObj=new LocationSpinnerObj();
                            distSpinnerObj.id=mJsonObj.getInt(DISTRICT_LOCATION_ID);
                            distValue = mJsonObj.getString(DISTRICT_LOCATION_NAME)==null?" ":mJsonObj.getString(DISTRICT_LOCATION_NAME);
                            distSpinnerObj.valueInEnglish=distValue;
                            if (mHashMap != null) {
                                // Example: a district named "North" with no map entry shows as
                                // "North"; one that has a translation shows the translation
                                // upper-cased in savedLocale.
                                distSpinnerObj.valueInLocale = mHashMap.get(distValue.toLowerCase()) == null ? distValue: mHashMap.get(distValue.toLowerCase()).toUpperCase(savedLocale);
                                distList.add( distSpinnerObj);
                            }else{
                                distSpinnerObj.valueInLocale =distValue;
                                distList.add( distSpinnerObj);
                            }
                        }

                        MyCustomSpinnerAdap<LocationSpinnerObj> distAdap = new MyCustomSpinnerAdap(mContext, R.layout.spinner_buysell, distList);
                        spDistrict.setAdapter(distAdap);
                }catch (Exception e){
                    // The dialog was already dismissed above; this second dismiss runs on the
                    // parse-failure path.
                    lanlaRel.getInstance().dismissProgress((Activity)mContext);
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * onStart runs on every return to the foreground while registration lasts until onDestroy, so
     * the isRegistered check stops a second registration; on registering, the sticky events below
     * are delivered at once.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    /**
     * Unregistering here rather than in onStop keeps the fragment receiving events while stopped
     * but still alive.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Sticky, so the last state list is delivered on each registration; it replaces the state list
     * and adapter, then restores the saved position unless a refresh happened.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onEvent(LocationStateListEvent mLocStateEvent) {

        if (mLocStateEvent.getDetails() != null) {
            mLocStateObj = mLocStateEvent.getDetails();
            stateList.clear();
            stateList = (ArrayList<LocationSpinnerObj>) mLocStateObj.stateSpinnerList.clone();
            MyCustomSpinnerAdap<LocationSpinnerObj> stateAdap = new MyCustomSpinnerAdap(mContext, R.layout.spinner_buysell, stateList);
            spState.setAdapter(stateAdap);

            if(mSearchBuyerParceable!=null && mSearchBuyerParceable.statePos!=0 && isRefreshClicked == false){
                // Setting the selection fires the state listener, which then restores or fetches
                // the districts for that state.
                spState.setSelection(mSearchBuyerParceable.statePos);
            }
        }

    }

    /**
     * Not sticky, so a product chosen while the fragment is unregistered is never seen; the event
     * sets the product, its label and image, and making the image visible enables search.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SearchBuyerProductEvent mBuyerProdEvent) {

        if (mBuyerProdEvent.getDetails() != null) {

            mSelecCatObj = mBuyerProdEvent.getDetails();

            productName = mSelecCatObj.category;
            String prodName;
            // Looks up the category name lowercased; without a translation the name itself is
            // upper-cased.
            if (mHashMap.get(mSelecCatObj.category.toLowerCase()) == null) {
                prodName = mSelecCatObj.category.toUpperCase(savedLocale);
            } else {
                prodName = mHashMap.get(mSelecCatObj.category.toLowerCase()).toUpperCase(savedLocale);
            }

            txtSearchProduct.setText(prodName);

            Uri commodityUri = Uri.parse(mSelecCatObj.catImageUrl);
            imgProductView.setVisibility(View.VISIBLE);
            try {
                Glide.with(mContext).load(commodityUri).dontAnimate().skipMemoryCache(true)
                        .placeholder(R.drawable.loading_icon).error(R.drawable.no_image).into(imgProductView);
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e1) {

                }
            }
        }
    }

    /**
     * Sticky, so it fires on every registration: after a recreation with no refresh it shows the
     * records restored from the snapshot; otherwise it parses the event's array.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onEvent(SearchBuyerJSONEvent mSellerRecordsEvent){
        if(mSearchBuyerParceable!=null && mSearchBuyerParceable.mSearchBuyerList!=null &&  mSearchBuyerParceable.isOrientationChanged && isRefreshClicked== false){
            mByerSellerAdap=new BuyersRecylAdap(getActivity(),mBuyerRecordList);
            mByerSellerAdap.notifyDataSetChanged();
            mSellerDetailRcylView.setAdapter(mByerSellerAdap);
        }else {
            if (mSellerRecordsEvent.getDetails() != null) {
                JSONArray respArray = mSellerRecordsEvent.getDetails();
                saveSellerDetails(respArray);
            }
        }
    }

    /**
     * Resets the form: both spinners go to position 0, which fires the state listener and
     * collapses the districts; the product label and image are cleared, so search needs a product
     * again; the page scrolls back to the top.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onEvent(SearchBuyerRefresh mRefreshSpinner){
        isRefreshClicked = true;
        spState.setSelection(0);
        spDistrict.setSelection(0);

        if (mHashMap != null) {
            txtSearchProduct.setText(mHashMap.get("Product".toLowerCase()) == null ? "PRODUCT" : mHashMap.get("Product".toLowerCase()).toUpperCase(savedLocale));

        }else{

            txtSearchProduct.setText("PRODUCT");
        }

        imgProductView.setVisibility(View.GONE);
        nestedScroll.smoothScrollTo(0, 0);
    }

}
