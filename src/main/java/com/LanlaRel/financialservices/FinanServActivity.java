/*
 * Shows a financial services screen with three tappable sections, Gold, Loan and Insurance, each
 * opening its own screen, above an advertisement pager. onCreate inflates the layout, starts the
 * drawer, finds the views and sets their fonts. It then applies translated, title-cased labels
 * when the app's locale labels are loaded, and finally builds the advertisement section. A single
 * inner listener class handles all three sections by switching on the clicked view's id.
 */
package com.LanlaRel.financialservices;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.LanlaRel.R;
import com.LanlaRel.adapters.PagerAdvertisement;
import com.LanlaRel.core.CoreActivity;
import com.LanlaRel.gold.GoldActivity;
import com.LanlaRel.insurance.InsuranceActivity;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.serverobjects.AdvertisObj;
import com.LanlaRel.managers.serverobjects.HomePageMenuObj;
import com.LanlaRel.managers.serverobjects.LanguageObj;
import com.LanlaRel.managers.serverobjects.LocaleLabelObj;
import com.LanlaRel.utils.AdvComponent;
import com.LanlaRel.utils.DrawerActivity;
import com.LanlaRel.utils.UtilsMethods;
import com.LanlaRel.utils.ViewPagerCustomDuration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class FinanServActivity  extends DrawerActivity implements DrawerActivity.DrawerLocker {

    Context  mContext;
    Locale savedLocale;
    LocaleLabelObj mLocaleObj;
    /**
     * Starts as an empty case-insensitive map, but onCreate swaps in the loaded label map when one
     * exists, so the case-insensitive ordering is only guaranteed until then.
     */
    Map<String,String> mHashMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    TextView txtLoanSec,txtGoldSec,txtInsurancSec;
    LinearLayout ltGold,ltInsurance,ltLoan;
    TextView txtFinanServHeader;
    Typeface boldFont,mediumFont,regularFont;
    PagerAdvertisement mAdapterAdv;

    private ViewPagerCustomDuration vAddNotif;
    RelativeLayout rlAdvertise;
    private ArrayList<Integer> mRecordsList;
    /**
     * Holds the Configuration orientation constant read in onCreate; it stays -1 until then, so
     * setUpAdvertiseSection must run after onCreate has read it.
     */
    int display_mode = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finan_services);
        // The drawer is set up after setContentView and before any findViewById lookups.
        super.onCreateDrawer();

        mContext = this;
        display_mode = mContext.getResources().getConfiguration().orientation;
        rlAdvertise = (RelativeLayout) findViewById(R.id.rlAdvertise);
        vAddNotif = (ViewPagerCustomDuration) findViewById(R.id.vAddNotif);

        // All three fonts are loaded, but only boldFont is applied on this screen.
        boldFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_bold.ttf");
        mediumFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_medium.ttf");
        regularFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_regular.ttf");

        txtFinanServHeader = (TextView) findViewById(R.id.txtFinanServHeader);
        txtFinanServHeader.setTypeface(boldFont);

        txtGoldSec =(TextView)findViewById(R.id.txtGold);
        txtGoldSec.setTypeface(boldFont);

        txtInsurancSec =(TextView)findViewById(R.id.txtInsurance);
        txtInsurancSec.setTypeface(boldFont);

        txtLoanSec =(TextView)findViewById(R.id.txtLoan);
        txtLoanSec.setTypeface(boldFont);

        LanguageObj mLangObj = lanlaRel.getInstance().getSaveUserLanguage();
        // savedLocale stays null when no user language has been saved.
        if(mLangObj != null)
            savedLocale = new Locale(mLangObj.culture);

        ltGold =(LinearLayout)findViewById(R.id.ltGold);
        ltInsurance =(LinearLayout)findViewById(R.id.ltInsurance);
        ltLoan =(LinearLayout)findViewById(R.id.ltLoan);
        // Each section gets its own listener instance; the shared class tells them apart by view
        // id.
        ltGold.setOnClickListener(new MyOnClickListener());
        ltInsurance.setOnClickListener(new MyOnClickListener());
        ltLoan.setOnClickListener(new MyOnClickListener());

        mLocaleObj = lanlaRel.getInstance().getLabelsInLocale();
        // Without loaded labels, the section titles keep whatever text the layout defines.
        if(mLocaleObj != null && mLocaleObj.localHashMap != null) {
            mHashMap = mLocaleObj.localHashMap;

            txtGoldSec.setText(UtilsMethods.toTitleCase(UtilsMethods.getTranslate("Gold")));
            txtLoanSec.setText(UtilsMethods.toTitleCase(UtilsMethods.getTranslate("Loan")));
            txtInsurancSec.setText(UtilsMethods.toTitleCase(UtilsMethods.getTranslate("Insurance")));
        }
        // Runs last, because it needs rlAdvertise, vAddNotif and display_mode from the lines
        // above.
        setUpAdvertiseSection(lanlaRel.getInstance().getAdvertiseList());
    }

    /**
     * Left empty, so requests to lock or unlock the drawer have no effect on this screen.
     */
    @Override
    public void setDrawerEnabled(boolean enabled) {

    }


    /**
     * In landscape it first replaces the ad container's layout params. It then builds the pager
     * adapter only when the module map is non-null; otherwise the pager is left without an
     * adapter.
     */
    private void setUpAdvertiseSection(ArrayList<AdvertisObj> mAdvertList) {
        if(display_mode == Configuration.ORIENTATION_LANDSCAPE){
            rlAdvertise.setLayoutParams(UtilsMethods.getLayoutParamsWithoutViewPager(mContext));
        }

        HashMap<Integer,HomePageMenuObj> mModuleMap = lanlaRel.getModuleMap();
        if(mModuleMap != null) {
            ArrayList<AdvertisObj> mList = UtilsMethods.getAdvList(mAdvertList,mModuleMap.get("3"));
            mAdapterAdv = new PagerAdvertisement(FinanServActivity.this, mList);
            new AdvComponent(FinanServActivity.this, vAddNotif, mAdapterAdv);
        }
    }

    /**
     * Any view id other than the three section layouts is ignored.
     */
    public class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()){

                case R.id.ltGold:
                    Intent goldActiv = new Intent(mContext,GoldActivity.class);
                    startActivity(goldActiv);
                    break;

                case R.id.ltLoan:
                    // Loan goes through a static CoreActivity helper instead of a direct Intent
                    // like the other two sections.
                    CoreActivity.startLoanActivity(FinanServActivity.this);
                    break;

                case R.id.ltInsurance:
                    startActivity(new Intent(mContext, InsuranceActivity.class));
                    break;
            }
        }
    }
}
