/*
 * Shows a screen with two entries, news and jobs, each opening its own activity when tapped.
 * onCreate applies bundled Roboto fonts and relabels both sections from the app's locale label
 * map, falling back to English words. It then builds an uppercase combined header and fills an
 * advert pager from the app's advert list. The orientation read at creation decides whether the
 * advert container gets replacement layout params. The activity registers on the default EventBus
 * in onStart and unregisters in onDestroy.
 */
package com.LanlaRel.news_jobs;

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
import com.LanlaRel.lanlaRel;
import com.LanlaRel.jobs.JobsActivity;
import com.LanlaRel.managers.serverobjects.AdvertisObj;
import com.LanlaRel.managers.serverobjects.HomePageMenuObj;
import com.LanlaRel.managers.serverobjects.LanguageObj;
import com.LanlaRel.managers.serverobjects.LocaleLabelObj;
import com.LanlaRel.news.NewsActivity;
import com.LanlaRel.utils.AdvComponent;
import com.LanlaRel.utils.DrawerActivity;
import com.LanlaRel.utils.UtilsMethods;
import com.LanlaRel.utils.ViewPagerCustomDuration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

public class NewsJobsActivity extends DrawerActivity implements DrawerActivity.DrawerLocker{

    Context mContext;
    private ViewPagerCustomDuration vAddNotif;
    PagerAdvertisement mAdapterAdv;
    private ArrayList<Integer> mRecordsList;
    RelativeLayout rlAdvertise;

    TextView txtNewsSection, txtJobSection, txtNewsJobHeader;
    LinearLayout ltNewsSection, ltJobsSection;

    Typeface regularFont, mediumFont, boldFont;

    Locale savedLocale;

    /**
     * Case-insensitive only until onCreate swaps in the label map from the app instance; the
     * lookups below pass lowercase keys.
     */
    Map<String, String> mHashMap = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    LocaleLabelObj mLocaleObj;

     /**
      * Stays -1 until onCreate reads the orientation, so setUpAdvertiseSection must run after that
      * read.
      */
     int display_mode = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_news_jobs);
        super.onCreateDrawer();
        mContext = this;



        display_mode = mContext.getResources().getConfiguration().orientation;

        rlAdvertise = findViewById(R.id.rlAdvertise);
        vAddNotif = findViewById(R.id.vAddNotif);

        boldFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_bold.ttf");
        mediumFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_medium.ttf");
        regularFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_regular.ttf");

        // The saved language's culture string builds the Locale used to uppercase the header;
        // savedLocale stays null when no language is saved.
        LanguageObj mLangObj = lanlaRel.getInstance().getSaveUserLanguage();
        if (mLangObj != null) {
            savedLocale = new Locale(mLangObj.culture);
        }

        txtNewsJobHeader = (TextView) findViewById(R.id.txtNewsJobHeader);
        txtNewsJobHeader.setTypeface(boldFont);

        txtNewsSection =findViewById(R.id.txtNewsSection);
        txtNewsSection.setTypeface(boldFont);
        txtJobSection =findViewById(R.id.txtJobsSection);
        txtJobSection.setTypeface(boldFont);

        ltJobsSection = (LinearLayout) findViewById(R.id.ltJobsSection);
        // Tapping the jobs section starts JobsActivity with no extras, and this activity stays on
        // the back stack.
        ltJobsSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent jobsActivIntent = new Intent(mContext, JobsActivity.class);
                startActivity(jobsActivIntent);
            }
        });

        ltNewsSection = (LinearLayout) findViewById(R.id.ltNewsSection);
        ltNewsSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent newsActivIntent = new Intent(mContext, NewsActivity.class);
                startActivity(newsActivIntent);
            }
        });


        //For locale support
        mLocaleObj = lanlaRel.getInstance().getLabelsInLocale();
        // When no label map is available, the section texts and header keep whatever the layout
        // sets.
        if (mLocaleObj != null) {
            if(mLocaleObj.localHashMap!=null) {
                mHashMap = mLocaleObj.localHashMap;
                String newsLocale, jobLocale;
                // A missing key falls back to the English word, e.g. a map holding "news" but not
                // "jobs" shows its news label and "Jobs".
                newsLocale = mHashMap.get("News".toLowerCase()) == null ? "News" : mHashMap.get("News".toLowerCase());
                jobLocale = mHashMap.get("Jobs".toLowerCase()) == null ? "Jobs" : mHashMap.get("Jobs".toLowerCase());
                txtNewsSection.setText(newsLocale);
                txtJobSection.setText(jobLocale);

                // Both labels are uppercased in the saved locale and joined, so the fallback case
                // gives "<NEWS LABEL> & JOBS".
                txtNewsJobHeader.setText(newsLocale.toUpperCase(savedLocale) + " & " + jobLocale.toUpperCase(savedLocale));


            }
        }

        // Runs last, after display_mode has been set.
        setUpAdvertiseSection(lanlaRel.getInstance().getAdvertiseList());

    }



    /**
     * Empty, so requests to enable or disable the drawer have no effect on this screen.
     */
    @Override
    public void setDrawerEnabled(boolean enabled) {

    }
    @Override
    public void onStart() {
        super.onStart();
        // The guard prevents a second registration when onStart runs again after onStop, since
        // nothing unregisters in onStop.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onStart.
        EventBus.getDefault().unregister(this);
    }

    /**
     * This method used for start viewpager and setup advertisment.
     *
     * @param mAdvertList list of advert objects
     */
    private void setUpAdvertiseSection(ArrayList<AdvertisObj> mAdvertList) {
        //check adv is landscape mode then hide advertise section

        if (display_mode == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the advert container's layout params are replaced by those built in
            // UtilsMethods.
            rlAdvertise.setLayoutParams(UtilsMethods.getLayoutParamsWithoutViewPager(mContext));
        }

        HashMap<Integer, HomePageMenuObj> mModuleMap = lanlaRel.getModuleMap();
        ArrayList<AdvertisObj> mList;
        // Without a module map no adapter is created and the pager is left unset.
        if (mModuleMap != null) {
            mList = UtilsMethods.getAdvList(mAdvertList, mModuleMap.get("5"));

            mAdapterAdv = new PagerAdvertisement(this, mList);
            // The component is built only for its side effects on the pager; no reference is kept.
            new AdvComponent(this, vAddNotif, mAdapterAdv);
        }

    }
}
