/*
 * Displays one advert image as a page of the advert pager and opens the advert's redirect link
 * when the image is tapped. onCreate reads the advert from the "data" argument and fixes the
 * target size, and onCreateView builds the clickable ImageView. onActivityCreated runs after the
 * view exists; it restores the advert from saved state and loads the image with Glide. The advert
 * is saved under "ads", a different key from the argument.
 */
package com.LanlaRel.core.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.LanlaRel.R;
import com.LanlaRel.managers.serverobjects.AdvertisObj;
import com.LanlaRel.utils.UtilsMethods;
import com.bumptech.glide.Glide;

public class ImageFragment extends Fragment {

    private ImageView imageView;

    double height;
    int width;
    AdvertisObj advertisObj;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The target size passed to Glide is the advert strip height and the screen width, so the
        // bitmap is decoded at the size the strip shows.
        height = UtilsMethods.getAdFragHeight(getActivity());
        width = UtilsMethods.getScreenWidth(getActivity());
        if(getArguments() != null && getArguments().containsKey("data")){
            advertisObj = getArguments().getParcelable("data");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RelativeLayout relativeLayout = new RelativeLayout(getContext());

        imageView = new ImageView(getContext());
        // FIT_XY stretches the image to fill the strip exactly and ignores its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setOnClickListener(new View.OnClickListener() {// open the advert's redirect url on clicking the image
            @Override
            public void onClick(View v) {
                Intent webIntent=new Intent();//Visit the web site on clicking the image
                webIntent.setAction(Intent.ACTION_VIEW);
                webIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                // A null advert or link, or no activity able to handle the intent, raises an
                // exception that is only logged, so the tap does nothing.
                try{
                    Uri advertisUrl =Uri.parse(advertisObj.redirectUrl);
                    webIntent.setData(advertisUrl);
                    getContext().startActivity(webIntent);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relativeLayout.addView(imageView, params);

        return relativeLayout;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("ads", advertisObj);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(savedInstanceState != null){
            // Saved state takes precedence over the argument read in onCreate.
            advertisObj = savedInstanceState.getParcelable("ads");
        }
        // A missing advert or an empty image URL falls back to the bundled banner drawable.
        if(advertisObj != null && !TextUtils.isEmpty(advertisObj.advertisImgUrl)) {
            Uri advertiseUrl =Uri.parse(advertisObj.advertisImgUrl);
            try {
                // The height is cast to int, so 180.6 becomes 180 px; the memory cache is skipped,
                // and the banner shows while the image loads and if loading fails.
                Glide.with(getActivity()).load(advertiseUrl).override(width , (int) height).skipMemoryCache(true)
                        .placeholder(R.drawable.iffco_ad_banner).error(R.drawable.iffco_ad_banner)
                        .into(imageView);
                }catch (Exception e){
                try {
                    e.printStackTrace();
                }catch (Exception e1){}
                }
        }else {
            Glide.with(getActivity()).load(R.drawable.iffco_ad_banner).override(width , (int) height).skipMemoryCache(true)
                    .placeholder(R.drawable.iffco_ad_banner).error(R.drawable.iffco_ad_banner)
                    .into(imageView);
        }
    }
}
