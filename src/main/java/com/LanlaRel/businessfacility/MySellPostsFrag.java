/*
 * Lists the user's sell posts in a vertical RecyclerView and fills it only from sticky
 * MySellerJSONEvent events, such as those MyBuySellPostsActivity posts. It registers on start and
 * unregisters on destroy; because the subscription is sticky, registering at once delivers the
 * latest event already on the bus. Each event rebuilds the record list from the JSON, shows or
 * hides the "no data" label, installs a fresh adapter and scrolls back to the top. In landscape
 * the container height is set by hand so the list fits between the tabs and the advert.
 */
package com.LanlaRel.businessfacility;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LanlaRel.R;
import com.LanlaRel.adapters.buysellmodule.SellersRecyAdap;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.events.buysellmodule.MySellerJSONEvent;
import com.LanlaRel.managers.serverobjects.buysellmoduleobj.MySellerPostObj;
import com.LanlaRel.utils.TrackingApi;
import com.LanlaRel.utils.UtilsMethods;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MySellPostsFrag extends Fragment {

    Context mContext;

    View rootView;
    RecyclerView sellerPostsRecylView;
    LinearLayoutManager ltRecylView;
    TextView txtNoRecordsFound;
    NestedScrollView nestedScroll;


    /**
     * JSON keys are case-sensitive: "userId" and "price" are lowercase while the others are
     * capitalised, and a mismatch yields 0 from optInt or a JSONException from getString.
     */
    public static final String BUY_SELL_ID = "Id";
    public static final String BUY_SELL_CONTACT_VENUE = "ContactVenue";
    public static final String BUY_SELL_IMAGE_URL = "Image";
    public static final String BUY_SELL_GRADE = "Grade";
    public static final String BUY_SELL_KEY_FEATURES = "KeyFeatures";
    public static final String BUY_SELL_VARIETY = "Variety";
    public static final String BUY_SELL_UOMN_NAME = "UOMName";
    public static final String BUY_SELL_CREATED_DATE = "CreatedDate";
    public static final String BUY_SELL_QUANTITY = "Quantity";
    public static final String BUY_SELL_CAT_NAME = "CatName";
    public static final String BUY_SELL_USER_ID = "userId";
    public static final String BUY_SELL_PRICE = "price";


    SellersRecyAdap mSellerAdap;
    /**
     * One list is reused across events and cleared at the start of each parse, so a new event
     * replaces the records rather than appending to them.
     */
    ArrayList<MySellerPostObj> mSellerRecordList = new ArrayList<MySellerPostObj>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_sell_posts,container,false);
        sellerPostsRecylView = (RecyclerView)rootView.findViewById(R.id.sellerPostsRecylView);
        txtNoRecordsFound = (TextView)rootView.findViewById(R.id.txtNoResults);
        txtNoRecordsFound.setText(UtilsMethods.getTranslate("No data found"));

        ltRecylView = new LinearLayoutManager(mContext);
        ltRecylView.setOrientation(LinearLayoutManager.VERTICAL);
        sellerPostsRecylView.setLayoutManager(ltRecylView);

        // Nested scrolling is turned off so the outer NestedScrollView handles all scrolling and
        // the list scrolls along with it.
        sellerPostsRecylView.setNestedScrollingEnabled(false);

        //manually calculate height.
        if (UtilsMethods.getScreenHeight(getActivity()) < UtilsMethods.getScreenWidth(getActivity())){
            // Applies only when the screen is wider than tall. Example: a 720px-high screen with a
            // 48px tab bar and a 200px advert gives a container height of 720 - (48 + 200) =
            // 472px.
            RelativeLayout  relativeLayout = (RelativeLayout) rootView.findViewById(R.id.rlFragmentContainer);
            int advimageHeight = (int) UtilsMethods.getAdvertisImageHeight(mContext);
            int tabHeight = (int) (mContext.getResources().getDimension(R.dimen.tablayout_height));
            relativeLayout.getLayoutParams().height = UtilsMethods.getScreenHeight(getActivity()) - (tabHeight +advimageHeight);
        }

        nestedScroll  = (NestedScrollView) rootView.findViewById(R.id.nestedScroll);

        // The page is logged only on first creation, so a rotation does not log the same view
        // again.
        if(savedInstanceState==null){
            TrackingApi.getInstance().insertPageLog("Seller Post", lanlaRel.getInstance().getUserTokenId());
            lanlaRel.getTrackerInstance().logScreenViewAnalytics("Seller Post");
        }
        return rootView;
    }

    /**
     * Numeric fields use optInt and default to 0 when absent. Each string field becomes "" when
     * UtilsMethods.checkJSONObject returns true for it. getString throws for a missing key, and
     * the catch covers the whole item, so that record is skipped while the rest are kept. An empty
     * array shows the "no data" label and still installs an adapter over the empty list.
     */
    private void saveGetSellerDetails(JSONArray respArray) {
        mSellerRecordList.clear();
        if (respArray.length() > 0) {
            txtNoRecordsFound.setVisibility(View.GONE);
            for (int i = 0; i < respArray.length(); i++) {
                try {
                    final JSONObject byerJson = respArray.getJSONObject(i);
                    MySellerPostObj mSellerObj = new MySellerPostObj();
                    mSellerObj.sellerId = byerJson.optInt(BUY_SELL_ID);
                    mSellerObj.sellerUserId = byerJson.optInt(BUY_SELL_USER_ID);
                    mSellerObj.sellerPrice = byerJson.optInt(BUY_SELL_PRICE);
                    mSellerObj.quantity = byerJson.optInt(BUY_SELL_QUANTITY);
                    mSellerObj.sellerContactVenue = UtilsMethods.checkJSONObject(byerJson, byerJson.getString(BUY_SELL_CONTACT_VENUE)) ? "" : byerJson.getString(BUY_SELL_CONTACT_VENUE);
                    mSellerObj.sellerCatName = UtilsMethods.checkJSONObject(byerJson, byerJson.getString(BUY_SELL_CAT_NAME)) ? "" : byerJson.getString(BUY_SELL_CAT_NAME);
                    mSellerObj.imgUrl = UtilsMethods.checkJSONObject(byerJson, byerJson.getString(BUY_SELL_IMAGE_URL)) ? "" : byerJson.getString(BUY_SELL_IMAGE_URL);
                    mSellerObj.uomName = UtilsMethods.removeSpecialChar((UtilsMethods.checkJSONObject(byerJson, byerJson.getString(BUY_SELL_UOMN_NAME)) ? "" : byerJson.getString(BUY_SELL_UOMN_NAME)));
                    mSellerObj.grade = UtilsMethods.checkJSONObject(byerJson, byerJson.getString(BUY_SELL_GRADE)) ? "" : byerJson.getString(BUY_SELL_GRADE);
                    mSellerObj.keyFeatures = UtilsMethods.checkJSONObject(byerJson, byerJson.getString(BUY_SELL_KEY_FEATURES)) ? "" : byerJson.getString(BUY_SELL_KEY_FEATURES);
                    mSellerObj.variety = UtilsMethods.checkJSONObject(byerJson, byerJson.getString(BUY_SELL_VARIETY)) ? "" : byerJson.getString(BUY_SELL_VARIETY);
                    mSellerObj.createdDate = UtilsMethods.checkJSONObject(byerJson, byerJson.getString(BUY_SELL_CREATED_DATE)) ? "" : byerJson.getString(BUY_SELL_CREATED_DATE);
                    mSellerRecordList.add(mSellerObj);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } else {
            txtNoRecordsFound.setVisibility(View.VISIBLE);
        }

        mSellerAdap = new SellersRecyAdap(mContext, mSellerRecordList, true);
        mSellerAdap.notifyDataSetChanged();
        sellerPostsRecylView.setAdapter(mSellerAdap);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode keeps the view updates on the UI thread. Sticky delivery happens at
     * registration in onStart, which runs after onCreateView, so the views used in the handler
     * already exist.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(MySellerJSONEvent muSellerPostsEvent) {
        // An event with null details is ignored and the current list stays on screen.
        if (muSellerPostsEvent.getDetails() != null) {
            JSONArray respArray = muSellerPostsEvent.getDetails();
            saveGetSellerDetails(respArray);
            // Scrolls back to the top so the rebuilt list starts at its first record.
            nestedScroll.smoothScrollTo(0, 0);
        }
    }

}
