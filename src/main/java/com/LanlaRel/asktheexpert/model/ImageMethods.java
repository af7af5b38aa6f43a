/*
 * Shows a one-time full-screen tutorial image for a screen and records whether it was dismissed in
 * the tutorialPref shared preferences, keyed by the screen name.
 */
package com.LanlaRel.asktheexpert.model;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageMethods {

    public static final String TUTORIAL_PREF = "tutorialPref";

    /**
     * Does nothing once the flag for screenName is true. Otherwise it builds a full-size
     * ImageView, loads landscapeResId in landscape and imgResId otherwise, and skips Glide's
     * memory cache. A tap hides the view and stores the flag with commit, which writes
     * synchronously.
     */
    public static void showTutorialImage(final String screenName, int imgResId, final int landscapeResId,final Context mContext)
    {
        boolean isShown = mContext.getSharedPreferences(TUTORIAL_PREF,0).getBoolean(screenName,false);

        if(!isShown){

            final ImageView imageView = new ImageView(mContext);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageView.setVisibility(View.GONE);
                    mContext.getSharedPreferences(TUTORIAL_PREF, 0).edit().putBoolean(screenName, true).commit();
                }
            });
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if(mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                Glide.with(mContext).load(landscapeResId).dontAnimate().skipMemoryCache(true).into(imageView);
            }
            else {
                Glide.with(mContext).load(imgResId).dontAnimate().skipMemoryCache(true).into(imageView);
            }
        }
    }
}
