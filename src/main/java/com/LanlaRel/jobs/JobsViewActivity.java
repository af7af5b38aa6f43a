/*
 * Shows a job page in a WebView inside the drawer layout. The address comes from the launching
 * intent's "UrlName" extra, and nothing is loaded when that extra is absent. The header text comes
 * from the locale label map, and the close button finishes the activity.
 */
package com.LanlaRel.jobs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.LanlaRel.R;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.serverobjects.LanguageObj;
import com.LanlaRel.managers.serverobjects.LocaleLabelObj;
import com.LanlaRel.utils.DrawerActivity;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class JobsViewActivity extends DrawerActivity {
	
	Context mContext;
	
	TextView txtJobViewHeader;
	
	Button btnCloseWebView;
	
	String jobUrl;
	
	LocaleLabelObj mLocaleObj;
	
	Typeface boldFont, mediumFont, regularFont;

	Locale savedLocale;

	WebView myWebView;
	
	Map<String, String> mHashMap = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jobs_view);
        super.onCreateDrawer();

        mContext = this;

        LanguageObj mLangObj = lanlaRel.getInstance().getSaveUserLanguage();
        if (mLangObj != null) {
            savedLocale = new Locale(mLangObj.culture);
        }

        boldFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_bold.ttf");
        mediumFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_medium.ttf");
        regularFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_regular.ttf");

        myWebView = (WebView) findViewById(R.id.webJobView);
        txtJobViewHeader = (TextView) findViewById(R.id.txtJobsViewHeader);
        txtJobViewHeader.setTypeface(boldFont);

        mLocaleObj = lanlaRel.getInstance().getLabelsInLocale();

        // Without a label map the header keeps its layout text; with a map but no "jobs" label it
        // falls back to "JOBS".
        if (mLocaleObj != null && mLocaleObj.localHashMap != null) {
            mHashMap = mLocaleObj.localHashMap;
            txtJobViewHeader
                    .setText(mHashMap.get("Jobs".toLowerCase()) == null ? "JOBS"
                            : mHashMap.get("Jobs".toLowerCase()).toUpperCase(
                            savedLocale));
        }

        // Read once in onCreate; no other input sets the page address.
        jobUrl = getIntent().getStringExtra("UrlName");

        if (jobUrl != null) {

            loadWebPage(jobUrl);
        }

        btnCloseWebView = (Button) findViewById(R.id.btnCloseWebView);

        btnCloseWebView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ((Activity) mContext).finish();
            }
        });
    }

    /**
     * Loads the address into the WebView exactly as passed in.
     */
    private void loadWebPage(String url) {

        myWebView.loadUrl(url);
    }

}
