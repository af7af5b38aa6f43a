/*
 * Lists the user's buyer posts in a fragment that makes no request of its own; it is filled by
 * sticky MyBuyerJSONEvent posts, such as those from CommonMethods.getBuyerFromServer. The views
 * are built in onCreateView. The fragment registers with EventBus in onStart and unregisters in
 * onDestroyView, so events are handled only while the views exist. Because the subscription is
 * sticky, registering delivers the last array posted right away, even one fetched before this
 * fragment was created. Each delivery rebuilds the list and adapter and scrolls back to the top.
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
import com.LanlaRel.adapters.buysellmodule.BuyersRecylAdap;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.events.buysellmodule.MyBuyerJSONEvent;
import com.LanlaRel.managers.serverobjects.buysellmoduleobj.MyBuyerPostObj;
import com.LanlaRel.utils.TrackingApi;
import com.LanlaRel.utils.UtilsMethods;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBuyPostsFrag extends Fragment {


    Context mContext;
    View rootView;
    RecyclerView byerPostsRecylView;
    TextView txtNoRecordsFound;
    NestedScrollView nestedScroll;

    LinearLayoutManager ltRecylView;
    /**
     * The list is cleared and refilled on every event, and the adapter created in
     * saveGetByerDetails reads this same list.
     */
    ArrayList<MyBuyerPostObj> mBuyerRecordList = new ArrayList<>();
    BuyersRecylAdap mByerSellerAdap;

    public static final String BUY_SELL_ID = "Id";
    public static final String BUY_SELL_USER_ID = "userId";
    public static final String BUY_SELL_PRICE = "price";
    public static final String BUY_SELL_PRICE_FROM = "pricefrom";
    public static final String BUY_SELL_PRICE_TO = "priceto";
    public static final String BUY_SELL_QUANTITY = "Quantity";
    public static final String BUY_SELL_CONTACT_VENUE = "ContactVenue";
    public static final String BUY_SELL_CAT_NAME = "CatName";
    public static final String BUY_SELL_IMAGE_URL = "Image";
    public static final String BUY_SELL_UOMN_NAME = "UOMName";
    public static final String BUY_SELL_GRADE = "Grade";
    public static final String BUY_SELL_VARIETY = "Variety";
    public static final String BUY_SELL_CREATED_DATE = "CreatedDate";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_buy_posts, container, false);

        byerPostsRecylView = (RecyclerView) rootView.findViewById(R.id.byerPostsRecylView);
        txtNoRecordsFound = (TextView) rootView.findViewById(R.id.txtNoResults);

        // The empty-state text is translated once here, and its visibility is decided on each
        // event.
        txtNoRecordsFound.setText(UtilsMethods.getTranslate("No data found"));

        ltRecylView = new LinearLayoutManager(mContext);
        ltRecylView.setOrientation(LinearLayoutManager.VERTICAL);
        byerPostsRecylView.setLayoutManager(ltRecylView);
        byerPostsRecylView.setNestedScrollingEnabled(false);

        // In landscape, where height is smaller than width, the container is sized to fit below
        // the tab bar and the advertisement image. For example, a screen height of 720 with a tab
        // bar of 112 and an advertisement of 160 gives 720 - (112 + 160) = 448.
        if(UtilsMethods.getScreenHeight(getActivity()) < UtilsMethods.getScreenWidth(getActivity())) {
            RelativeLayout relativeLayout = (RelativeLayout) rootView.findViewById(R.id.rlFragmentContainer);
            int advertiseHeight = (int) UtilsMethods.getAdvertisImageHeight(mContext);
            int finalHeight = UtilsMethods.getScreenHeight(getActivity()) - ((int) mContext.getResources().getDimension(R.dimen.tablayout_height) + advertiseHeight);
            relativeLayout.getLayoutParams().height = finalHeight;
        }

        nestedScroll = (NestedScrollView) rootView.findViewById(R.id.nestedScroll);

        // savedInstanceState is null only on first creation, so the page view is logged once and
        // not again when the fragment is recreated, for example after rotation.
        if(savedInstanceState == null) {
            TrackingApi.getInstance().insertPageLog("User Buyer Post", lanlaRel.getInstance().getUserTokenId());
            lanlaRel.getTrackerInstance().logScreenViewAnalytics("User Buyer Post");
        }

        return rootView;
    }

    /**
     * This is called only from onEvent, which runs on the main thread, so it may touch the views
     * directly.
     */
    private void saveGetByerDetails(JSONArray respArray) {

        mBuyerRecordList.clear();
        // An empty array shows the no-data text and still installs an empty adapter below, which
        // clears any earlier rows.
        if(respArray.length() > 0) {
            txtNoRecordsFound.setVisibility(View.GONE);
            for (int i = 0; i < respArray.length(); i++) {

                try {
                    JSONObject buyerJson = respArray.getJSONObject(i);
                    MyBuyerPostObj mBuyerObj = new MyBuyerPostObj();
                    // optInt returns 0 when the key is absent or not a number, so a missing
                    // numeric field never causes a record to be dropped.
                    mBuyerObj.buyerId = buyerJson.optInt(BUY_SELL_ID);
                    mBuyerObj.buyerUserId = buyerJson.optInt(BUY_SELL_USER_ID);
                    mBuyerObj.buyerPrice = buyerJson.optInt(BUY_SELL_PRICE);
                    mBuyerObj.quantity = buyerJson.optInt(BUY_SELL_QUANTITY);

                    // The text fields use getString, which throws when the key is absent. That
                    // JSONException skips only this record, and the other records are still added.
                    mBuyerObj.buyerContactVenue = UtilsMethods.checkJSONObject(buyerJson, buyerJson.getString(BUY_SELL_CONTACT_VENUE)) ? "" : buyerJson.getString(BUY_SELL_CONTACT_VENUE);
                    mBuyerObj.buyerCatName = UtilsMethods.checkJSONObject(buyerJson, buyerJson.getString(BUY_SELL_CAT_NAME)) ? "" : buyerJson.getString(BUY_SELL_CAT_NAME);
                    mBuyerObj.imgUrl = UtilsMethods.checkJSONObject(buyerJson, buyerJson.getString(BUY_SELL_IMAGE_URL)) ? "" : buyerJson.getString(BUY_SELL_IMAGE_URL);
                    mBuyerObj.uomName = UtilsMethods.checkJSONObject(buyerJson, buyerJson.getString(BUY_SELL_UOMN_NAME)) ? "" : buyerJson.getString(BUY_SELL_UOMN_NAME);
                    mBuyerObj.grade = UtilsMethods.checkJSONObject(buyerJson, buyerJson.getString(BUY_SELL_GRADE)) ? "" : buyerJson.getString(BUY_SELL_GRADE);
                    mBuyerObj.variety = UtilsMethods.checkJSONObject(buyerJson, buyerJson.getString(BUY_SELL_VARIETY)) ? "" : buyerJson.getString(BUY_SELL_VARIETY);
                    mBuyerObj.createdDate = UtilsMethods.checkJSONObject(buyerJson, buyerJson.getString(BUY_SELL_CREATED_DATE)) ? "" : buyerJson.getString(BUY_SELL_CREATED_DATE);
                    mBuyerObj.priceFrom = buyerJson.optInt(BUY_SELL_PRICE_FROM);
                    mBuyerObj.priceTo = buyerJson.optInt(BUY_SELL_PRICE_TO);

                    mBuyerRecordList.add(mBuyerObj);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            txtNoRecordsFound.setVisibility(View.VISIBLE);
        }

        // A fresh adapter replaces the old one on each event. This screen passes a third argument,
        // true, while GetBuyerSeller uses the two-argument constructor.
        mByerSellerAdap = new BuyersRecylAdap(mContext, mBuyerRecordList, true);
        mByerSellerAdap.notifyDataSetChanged();
        byerPostsRecylView.setAdapter(mByerSellerAdap);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, but unregistering happens only in
        // onDestroyView. EventBus throws on a second register of the same subscriber, hence the guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with the register in onStart. After it runs, EventBus holds sticky events
        // until the next registration instead of delivering them to views that no longer exist.
        EventBus.getDefault().unregister(this);
    }

    /**
     * threadMode MAIN is needed because the handler updates views. Because the subscription is
     * sticky, the latest event is delivered at registration as well as on every new post.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(MyBuyerJSONEvent muBuyerPostsEvent) {
        // An event with a null array is ignored, leaving the current list as it is.
        if (muBuyerPostsEvent.getDetails() != null) {
            JSONArray respArray = muBuyerPostsEvent.getDetails();
            saveGetByerDetails(respArray);
            nestedScroll.smoothScrollTo(0, 0);
        }
    }
}
