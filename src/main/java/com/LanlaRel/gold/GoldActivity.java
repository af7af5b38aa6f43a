/*
 * Shows the gold module's landing screen: two tappable sections, enquiry and purchase, above an
 * advertisement pager. onCreate inflates the layout and lets the drawer base class set itself up.
 * It then gives the labels bold typefaces and translated, title-cased text, and attaches a click
 * listener to each section. Finally it passes the app-wide advertisement list to
 * setUpAdvertiseSection. Tapping enquiry opens GoldEnquiryActivity, and tapping purchase only
 * shows a short toast.
 */
package com.LanlaRel.gold;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.LanlaRel.R;
import com.LanlaRel.adapters.PagerAdvertisement;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.serverobjects.AdvertisObj;
import com.LanlaRel.managers.serverobjects.HomePageMenuObj;
import com.LanlaRel.utils.AdvComponent;
import com.LanlaRel.utils.DrawerActivity;
import com.LanlaRel.utils.UtilsMethods;
import com.LanlaRel.utils.ViewPagerCustomDuration;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 1. Enquiry Option
 * 2. Purchase Option
 */
public class GoldActivity extends DrawerActivity implements DrawerActivity.DrawerLocker {

    LinearLayout ltGoldEnquiry, ltGoldPurchase;
    Context mContext;
    RelativeLayout rlAdvertise;

    TextView txtGoldHeader,txtGoldEnquirySec,txtGoldPurchaseSec;

    PagerAdvertisement mAdapterAdv;
    private ViewPagerCustomDuration vAddNotif;

    int display_mode = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_module);
        super.onCreateDrawer();
        mContext= this;
        // Orientation is read once here and not updated later; setUpAdvertiseSection uses it to
        // decide whether the advert area gets landscape layout params.
        display_mode = mContext.getResources().getConfiguration().orientation;
        {
            rlAdvertise = (RelativeLayout) findViewById(R.id.rlAdvertise);
            vAddNotif = (ViewPagerCustomDuration) findViewById(R.id.vAddNotif);

            txtGoldHeader = findViewById(R.id.txtGoldHeader);
            txtGoldHeader.setTypeface(UtilsMethods.getTypefaceBold(mContext));

            txtGoldEnquirySec = findViewById(R.id.txtGoldEnquiry);
            txtGoldEnquirySec.setTypeface(UtilsMethods.getTypefaceBold(mContext));

            txtGoldPurchaseSec = findViewById(R.id.txtGoldPurchase);
            txtGoldPurchaseSec.setTypeface(UtilsMethods.getTypefaceBold(mContext));

            ltGoldEnquiry=findViewById(R.id.ltGoldEnquiry);
            ltGoldPurchase=findViewById(R.id.ltGoldPurchase);

            // Each section gets its own listener instance, but onClick dispatches on the view id,
            // so both instances behave identically.
            ltGoldEnquiry.setOnClickListener(new MyOnClickListener());
            ltGoldPurchase.setOnClickListener(new MyOnClickListener());

            // Each string resource goes through getTranslate before toTitleCase, so the shown text
            // comes from the translation lookup rather than directly from the resource.
            txtGoldHeader.setText(UtilsMethods.toTitleCase(UtilsMethods.getTranslate(getString(R.string.gold_module))));
            txtGoldEnquirySec.setText(UtilsMethods.toTitleCase(UtilsMethods.getTranslate(getString(R.string.gold_module_enquiry))));
            txtGoldPurchaseSec.setText(UtilsMethods.toTitleCase(UtilsMethods.getTranslate(getString(R.string.gold_module_purchase))));
        }

        setUpAdvertiseSection(lanlaRel.getInstance().getAdvertiseList());
    }

    @Override
    public void setDrawerEnabled(boolean enabled) {

    }

    /**
     * Advertisement Section.
     */
    private void setUpAdvertiseSection(ArrayList<AdvertisObj> mAdvertList) {

        // In portrait the advert container keeps the layout params from the XML; only landscape
        // replaces them with getLayoutParamsWithoutViewPager.
        if (display_mode == Configuration.ORIENTATION_LANDSCAPE) {
            rlAdvertise.setLayoutParams(UtilsMethods.getLayoutParamsWithoutViewPager(mContext));
        }
        HashMap<Integer, HomePageMenuObj> mModuleMap= lanlaRel.getModuleMap();
        // When the module map is null, no advertisement adapter is created and no AdvComponent is
        // constructed for vAddNotif.
        if(mModuleMap!=null){
            ArrayList<AdvertisObj> mList = UtilsMethods.getAdvList(mAdvertList,mModuleMap.get("3"));
            mAdapterAdv = new PagerAdvertisement(this, mList);
            // The AdvComponent reference is not stored, so it is created only for what its
            // constructor does with vAddNotif and the adapter.
            new AdvComponent(this, vAddNotif, mAdapterAdv);
        }
    }

    /**
     * Click Listener.
     */
    public class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Views with any other id fall through the switch without any action.
            switch (v.getId()) {

                case R.id.ltGoldEnquiry:
                    Intent goldActiv = new Intent(mContext, GoldEnquiryActivity.class);
                    startActivity(goldActiv);
                    break;

                case R.id.ltGoldPurchase:
                    lanlaRel.getInstance().showToast("Coming Soon", Toast.LENGTH_SHORT);
                    break;
            }
        }
    }
}
