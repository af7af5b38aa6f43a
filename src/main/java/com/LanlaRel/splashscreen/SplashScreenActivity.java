/*
 * Startup screen that checks the app's data directory path, then either fetches the language list
 * on a first run and hands it to the language picker, or waits 2000 ms and opens the home screen.
 * The wait uses a runnable built in executeSplashCode, posted in onResume and withdrawn in
 * onPause.
 */
package com.LanlaRel.splashscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.LanlaRel.R;
import com.LanlaRel.changelanguage.ChangeLangActivity;
import com.LanlaRel.home.HomeScreen;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.managers.APIRequest;

import org.json.JSONArray;

public class SplashScreenActivity extends AppCompatActivity {

    Context mContext;
    private final Handler mHandler = new Handler();
    private Runnable mHomeRunnable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mContext = this;

        //Check for a legitimate access
        String dataDir=mContext.getApplicationInfo().dataDir;
        // split with limit -1 keeps trailing empty pieces, so pieces minus one counts every match;
        // a path like /data/data/com.example.app has one match and the splash goes on. split reads
        // "com." as a regular expression, so the dot matches any character.
        int noOfOccurrences=dataDir.split("com.",-1).length-1;
        if (noOfOccurrences<=1)
            executeSplashCode();
        else
        {
            ((Activity)mContext).finish();
            lanlaRel.getInstance().showToast("UnAuthorized Access",0);
        }
    }

    private void executeSplashCode() {

        if (lanlaRel.isFirstRun())
        {
            getAllLanguages();
        }
        else
        {
            // Built but not posted here; mHomeRunnable stays null on the first-run path, which is
            // how onResume and onPause know to do nothing.
            mHomeRunnable = new Runnable() {
                @Override
                public void run() {
                    Intent homeActivity = new Intent(SplashScreenActivity.this, HomeScreen.class);
                    homeActivity.putExtra("isFromSplash", true);
                    startActivity(homeActivity);
                    ((Activity)mContext).finish();
                }
            };
            // onResume, which follows at once, starts the 2000 ms wait.

        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Posting here and removing in onPause means a screen that is left and reopened restarts
        // the full 2000 ms wait instead of opening home in the background.
        if (mHomeRunnable != null)
            mHandler.postDelayed(mHomeRunnable, 2000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mHomeRunnable != null)
            mHandler.removeCallbacks(mHomeRunnable);
    }

    private void getAllLanguages() {
        APIRequest.makeGetArrayObjectRequest(APIManager.getAllLangWithoutToken(), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {

                // On error the picker still opens, only without a LangArray extra.
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);

                //opening 'Language Selection' activity
                Intent setLangIntent = new Intent(mContext, ChangeLangActivity.class);
                Bundle bdl=new Bundle();
                bdl.putString("isFromDashBoard","false");
                setLangIntent.putExtras(bdl);

                startActivity(setLangIntent);
                finish();
            }

            @Override
            public void onResponse(Object response) {
                try {
                    // A response that is not a JSON array fails the cast, is only printed, and
                    // leaves the splash screen open.
                    saveLanguagesList((JSONArray) response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void saveLanguagesList(JSONArray respObj) {
        //opening 'Language Selection' activity
        Intent setLangIntent = new Intent(this, ChangeLangActivity.class);
        Bundle bdl=new Bundle();
        bdl.putString("LangArray",respObj.toString());
        bdl.putString("isFromDashBoard","false");
        setLangIntent.putExtras(bdl);
        startActivity(setLangIntent);
        ((Activity)mContext).finish();
    }

}
