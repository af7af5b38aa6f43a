/*
 * Hub screen with three tappable sections above a pager of advertisements. The sections start
 * VideosIffcoActivity or call CoreActivity's library and advisory launchers. onCreate inflates the
 * layout, sets up the navigation drawer, records the screen orientation, loads fonts, labels the
 * sections and wires their click handlers. It then hands the app-wide advertisement list to
 * setUpAdvertiseSection, which relies on the orientation captured in onCreate and on the module
 * map held by lanlaRel.
 */
package com.LanlaRel.agritechnology;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LanlaRel.R;
import com.LanlaRel.adapters.PagerAdvertisement;
import com.LanlaRel.core.CoreActivity;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.serverobjects.AdvertisObj;
import com.LanlaRel.managers.serverobjects.HomePageMenuObj;
import com.LanlaRel.managers.serverobjects.LanguageObj;
import com.LanlaRel.managers.serverobjects.LocaleLabelObj;
import com.LanlaRel.utils.AdvComponent;
import com.LanlaRel.utils.DrawerActivity;
import com.LanlaRel.utils.UtilsMethods;
import com.LanlaRel.utils.ViewPagerCustomDuration;
import com.LanlaRel.videos.VideosIffcoActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class AgriTechnologyActivity extends DrawerActivity implements DrawerActivity.DrawerLocker {

    @Override
    public void setDrawerEnabled(boolean enabled) {

    }

    LinearLayout ltVideosSection, ltAgriLibSection, ltNewAdvisSection;
    TextView txtAgriLibSec, txtNewAdvisSec, txtVideosSec,txtAgriTechHeader;
    Map<String, String> mHashMap = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    LocaleLabelObj mLocaleObj;

    PagerAdvertisement mAdapterAdv;
    private ViewPagerCustomDuration vAddNotif;
    RelativeLayout rlAdvertise;
    private ArrayList<Integer> mRecordsList;


    Context mContext;

    Typeface boldFont, mediumFont, regularFont;
    Locale savedLocale;
    /**
     * Holds -1 until onCreate stores the current Configuration orientation; setUpAdvertiseSection
     * compares it against landscape.
     */
    int display_mode = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to run before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_agri_technology);
        super.onCreateDrawer();
        mContext = this;
        // Captured here because setUpAdvertiseSection, run at the end of onCreate, reads it to
        // choose the layout params.
        display_mode = mContext.getResources().getConfiguration().orientation;

        this.boldFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_bold.ttf");
        this.mediumFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_medium.ttf");
        this.regularFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_regular.ttf");
        LanguageObj mLangObj = lanlaRel.getInstance().getSaveUserLanguage();
        // With no saved language, savedLocale stays null; otherwise the language's culture string
        // becomes the locale.
        if (mLangObj != null) {
            savedLocale = new Locale(mLangObj.culture);
        }

        txtAgriTechHeader = (TextView)findViewById(R.id.txtAgriTechHeader);
        txtAgriTechHeader.setTypeface(boldFont);
        txtAgriLibSec = (TextView) findViewById(R.id.txtAgriLib);
        // Each label is translated first and then title-cased, so the casing applies to the
        // translated text.
        txtAgriLibSec.setText(UtilsMethods.toTitleCase(UtilsMethods.getTranslate(getString(R.string.agri_library))));
        txtAgriLibSec.setTypeface(boldFont);
        txtNewAdvisSec = (TextView) findViewById(R.id.txtNewAdvisory);
        txtNewAdvisSec.setTypeface(boldFont);
        txtNewAdvisSec.setText(UtilsMethods.toTitleCase(UtilsMethods.getTranslate("Latest advisories")));
        txtVideosSec = (TextView) findViewById(R.id.txtVideosSec);
        txtVideosSec.setTypeface(boldFont);
        txtVideosSec.setText(UtilsMethods.toTitleCase(UtilsMethods.getTranslate("Videos")));
        vAddNotif = (ViewPagerCustomDuration) findViewById(R.id.vAddNotif);

        ltVideosSection = (LinearLayout) findViewById(R.id.ltVideosSec);
        ltVideosSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent videosIntent = new Intent(mContext, VideosIffcoActivity.class);
                startActivity(videosIntent);
            }
        });
        ltAgriLibSection = (LinearLayout) findViewById(R.id.ltAgriLib);
        ltAgriLibSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CoreActivity.startAgriLibrary(mContext);
            }
        });
        ltNewAdvisSection = (LinearLayout) findViewById(R.id.ltNewAdvisory);
        ltNewAdvisSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CoreActivity.startNewAdvisory(mContext);
            }
        });

        setUpAdvertiseSection(lanlaRel.getInstance().getAdvertiseList());
    }

    private void setUpAdvertiseSection(ArrayList<AdvertisObj> mAdvertList) {

        // Only in landscape is the advertisement container looked up and given replacement layout
        // params, so rlAdvertise stays null in portrait.
        if (display_mode == Configuration.ORIENTATION_LANDSCAPE) {
            rlAdvertise = (RelativeLayout) findViewById(R.id.rlAdvertise);

            rlAdvertise.setLayoutParams(UtilsMethods.getLayoutParamsWithoutViewPager(mContext));
        }

        // Without a module map no adapter is built and mAdapterAdv stays null, leaving the pager
        // without an adapter from this method.
        HashMap<Integer, HomePageMenuObj> mModuleMap = lanlaRel.getModuleMap();
        if (mModuleMap != null) {
            // The incoming list is passed with one module entry to UtilsMethods.getAdvList, and
            // the adapter is fed that result rather than the raw list.
            ArrayList<AdvertisObj> mList = UtilsMethods.getAdvList(mAdvertList, mModuleMap.get("4"));
            mAdapterAdv = new PagerAdvertisement(this, mList);
            // The AdvComponent is built from this activity, the pager and the adapter, and no
            // reference to it is kept here.
            new AdvComponent(this, vAddNotif, mAdapterAdv);
        }
    }
}
