/*
 * Shows either the user's buyer entries or seller entries in a single RecyclerView, chosen by two
 * buttons. Each button sends its own GET request with the token cached in onCreate. The response
 * callback closes the progress dialog and hands the JSONArray to a parser, which rebuilds that
 * side's record list and installs a fresh adapter, replacing whichever list was showing. Unlike
 * the helpers in CommonMethods, this screen stores nothing locally and posts no events. The string
 * constants are the JSON keys read from each server record.
 */
package com.LanlaRel.businessfacility;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.LanlaRel.R;
import com.LanlaRel.adapters.buysellmodule.BuyersRecylAdap;
import com.LanlaRel.adapters.buysellmodule.SellersRecyAdap;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.managers.APIRequest;
import com.LanlaRel.managers.serverobjects.buysellmoduleobj.BusinBuyersObj;
import com.LanlaRel.managers.serverobjects.buysellmoduleobj.BusinSellersObj;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetBuyerSeller  extends AppCompatActivity {


    Button btnGetBuyer, btnGetSeller;
    RecyclerView mGetByerSellerRecylView;
    LinearLayoutManager ltRecylView;
    Context mContext;
    /**
     * The token is read once in onCreate and both requests reuse it, so a token change while this
     * screen is open is not seen until the activity is recreated.
     */
    String tokenId = "";

    /**
     * The buyer and seller lists are kept separately, but both feed the same RecyclerView, so only
     * the most recently loaded one is visible.
     */
    ArrayList<BusinBuyersObj> mBuyerRecordList = new ArrayList<>();
    ArrayList<BusinSellersObj> mSellerRecordList = new ArrayList<>();
    BuyersRecylAdap mByerSellerAdap;
    SellersRecyAdap mSellerAdap;


    /**
     * Key names must match the server's field names exactly, including case, because JSONObject
     * lookups are case-sensitive. "Id" and "Quantity" are capitalized, while "userId", "price",
     * "pricefrom" and "priceto" are not.
     */
    public static final String BUY_SELL_ID           = "Id";
    public static final String BUY_SELL_USER_ID      = "userId";
    public static final String BUY_SELL_PRICE        = "price";
    public static final String BUY_SELL_PRICE_FROM   = "pricefrom";
    public static final String BUY_SELL_PRICE_TO     = "priceto";
    public static final String BUY_SELL_QUANTITY     = "Quantity";
    public static final String BUY_SELL_CONTACT_VENUE= "ContactVenue";
    public static final String BUY_SELL_CAT_NAME     = "CatName";
    public static final String BUY_SELL_IMAGE_URL    = "Image";
    public static final String BUY_SELL_UOMN_NAME    = "UOMName";
    public static final String BUY_SELL_GRADE        = "Grade";
    public static final String BUY_SELL_VARIETY      = "Variety";
    public static final String BUY_SELL_KEY_FEATURES = "KeyFeatures";
    public static final String BUY_SELL_CREATED_DATE = "CreatedDate";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_buyer_seller);
        // mContext holds this activity so the anonymous listeners can cast it back to Activity for
        // the progress dialog.
        mContext = this;
        tokenId  = lanlaRel.getInstance().getUserTokenId();

        btnGetBuyer = (Button) findViewById(R.id.btnGetBuyer);
        btnGetSeller = (Button) findViewById(R.id.btnGetSeller);
        mGetByerSellerRecylView = (RecyclerView) findViewById(R.id.rcylGetBuyerSeller);

        ltRecylView = new LinearLayoutManager(mContext);
        ltRecylView.setOrientation(LinearLayoutManager.VERTICAL);
        mGetByerSellerRecylView.setLayoutManager(ltRecylView);
        // With nested scrolling off, the RecyclerView does not dispatch nested scroll events to a
        // scrolling parent.
        mGetByerSellerRecylView.setNestedScrollingEnabled(false);

        btnGetBuyer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getBuyerFromServer();
            }
        });
        btnGetSeller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSellerFromServer();
            }
        });
    }
    private void getBuyerFromServer() {
        lanlaRel.getInstance().showProgress((Activity) mContext);
        APIRequest.makeGetArrayObjectRequest(APIManager.getBuyer(tokenId), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }
            @Override
            public void onResponse(Object response) {
                // The dialog is closed before parsing, so it never stays up when the cast to
                // JSONArray or the parser throws. Those exceptions are only printed.
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                try {
                    JSONArray respArray = (JSONArray) response;
                    saveGetByerDetails(respArray);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The method rebuilds mBuyerRecordList from scratch, so repeated taps on the buyer button
     * replace the rows rather than append to them.
     */
    private void saveGetByerDetails(JSONArray respArray) {

        mBuyerRecordList.clear();

        for (int i=0; i<respArray.length(); i++) {

            // Each record is parsed in its own try, so a record missing a required key is skipped
            // (getInt and get throw JSONException on absent keys) and the remaining records are
            // still shown. For example, three records where the second lacks "price" yield a list
            // of two.
            try {
                JSONObject buyerJson = respArray.getJSONObject(i);
                BusinBuyersObj mBuyerObj = new BusinBuyersObj();
                mBuyerObj.buyerId = buyerJson.getInt(BUY_SELL_ID);
                mBuyerObj.buyerUserId = buyerJson.getInt(BUY_SELL_USER_ID);
                mBuyerObj.buyerPrice = buyerJson.getInt(BUY_SELL_PRICE);
                mBuyerObj.quantity = buyerJson.getInt(BUY_SELL_QUANTITY);

                // Display name, customer name and category id are not taken from the response;
                // they get fixed defaults.
                mBuyerObj.buyerDispName = "";
                // A JSON null in these text fields becomes a single space rather than an empty
                // string. The key itself must still be present, because get throws when it is
                // absent.
                mBuyerObj.buyerContactVenue =  JSONObject.NULL.equals(buyerJson.get(BUY_SELL_CONTACT_VENUE)) ?" ":buyerJson.getString(BUY_SELL_CONTACT_VENUE);
                mBuyerObj.buyerCatName =       JSONObject.NULL.equals(buyerJson.get(BUY_SELL_CAT_NAME)) ?" ":buyerJson.getString(BUY_SELL_CAT_NAME);
                mBuyerObj.imgUrl =             JSONObject.NULL.equals(buyerJson.get(BUY_SELL_IMAGE_URL)) ?" ":buyerJson.getString(BUY_SELL_IMAGE_URL);
                mBuyerObj.uomName =            JSONObject.NULL.equals(buyerJson.get(BUY_SELL_UOMN_NAME)) ?" ":buyerJson.getString(BUY_SELL_UOMN_NAME);
                mBuyerObj.customerName = "";
                mBuyerObj.catId = 0;
                // Grade and variety are read with getString directly, without the JSON-null check
                // used for the fields above.
                mBuyerObj.grade = buyerJson.getString(BUY_SELL_GRADE);
                mBuyerObj.variety = buyerJson.getString(BUY_SELL_VARIETY);
                mBuyerObj.createdDate = JSONObject.NULL.equals(buyerJson.get(BUY_SELL_CREATED_DATE)) ?" ":buyerJson.getString(BUY_SELL_CREATED_DATE);
                mBuyerObj.priceFrom = buyerJson.getInt(BUY_SELL_PRICE_FROM);
                mBuyerObj.priceTo = buyerJson.getInt(BUY_SELL_PRICE_TO);

                mBuyerRecordList.add(mBuyerObj);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A new adapter is built over the same list on each response and set on the view. This
        // also replaces a seller adapter if one was showing.
        mByerSellerAdap = new BuyersRecylAdap(mContext, mBuyerRecordList);
        mByerSellerAdap.notifyDataSetChanged();
        mGetByerSellerRecylView.setAdapter(mByerSellerAdap);

    }


    private void getSellerFromServer() {
        lanlaRel.getInstance().showProgress((Activity) mContext);
        APIRequest.makeGetArrayObjectRequest(APIManager.getSeller(tokenId), new APIRequest.VolleyResponseListener() {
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
                    saveGetSellerDetails(respArray);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void saveGetSellerDetails(JSONArray respArray) {

        // This is the same parse as the buyer path, except that every text field, including grade,
        // variety and key features, gets the single-space default for JSON null. The pricefrom and
        // priceto keys are not read here.
        mSellerRecordList.clear();

        for (int i=0; i<respArray.length(); i++){

            try {
                JSONObject byerJson = respArray.getJSONObject(i);
                BusinSellersObj mSellerObj = new BusinSellersObj();
                mSellerObj.sellerId = byerJson.getInt(BUY_SELL_ID);
                mSellerObj.sellerUserId = byerJson.getInt(BUY_SELL_USER_ID);
                mSellerObj.sellerPrice = byerJson.getInt(BUY_SELL_PRICE);
                mSellerObj.quantity = byerJson.getInt(BUY_SELL_QUANTITY);

                mSellerObj.sellerDispName = "";
                mSellerObj.sellerContactVenue =  JSONObject.NULL.equals(byerJson.get(BUY_SELL_CONTACT_VENUE)) ?" ":byerJson.getString(BUY_SELL_CONTACT_VENUE);
                mSellerObj.sellerCatName =       JSONObject.NULL.equals(byerJson.get(BUY_SELL_CAT_NAME)) ?" ":byerJson.getString(BUY_SELL_CAT_NAME);
                mSellerObj.imgUrl =             JSONObject.NULL.equals(byerJson.get(BUY_SELL_IMAGE_URL)) ?" ":byerJson.getString(BUY_SELL_IMAGE_URL);
                mSellerObj.uomName =            JSONObject.NULL.equals(byerJson.get(BUY_SELL_UOMN_NAME)) ?" ":byerJson.getString(BUY_SELL_UOMN_NAME);
                mSellerObj.customerName = "";
                mSellerObj.catId = 0;
                mSellerObj.grade = JSONObject.NULL.equals(byerJson.get(BUY_SELL_GRADE)) ?" ":byerJson.getString(BUY_SELL_GRADE);
                mSellerObj.keyFeatures = JSONObject.NULL.equals(byerJson.get(BUY_SELL_KEY_FEATURES)) ?" ":byerJson.getString(BUY_SELL_KEY_FEATURES);
                mSellerObj.variety = JSONObject.NULL.equals(byerJson.get(BUY_SELL_VARIETY)) ?" ":byerJson.getString(BUY_SELL_VARIETY);
                mSellerObj.createdDate = JSONObject.NULL.equals(byerJson.get(BUY_SELL_CREATED_DATE)) ?" ":byerJson.getString(BUY_SELL_CREATED_DATE);

                mSellerRecordList.add(mSellerObj);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Setting this adapter hides the buyer list until the buyer button is tapped again.
        mSellerAdap = new SellersRecyAdap(mContext, mSellerRecordList);
        mSellerAdap.notifyDataSetChanged();
        mGetByerSellerRecylView.setAdapter(mSellerAdap);

    }
}
