/*
 * Pages advertisement banners, each an image whose height is one third of the screen width. The
 * image is loaded with Glide from a file returned by UtilsMethods.getAdImageByUrl, or from the
 * image URL when no file comes back. When the URL is empty, a bundled banner drawable is shown
 * instead. Tapping a banner opens its redirect URL with a browsable VIEW intent. The constructor
 * casts the context to Activity to read the screen width once, so the context must be an Activity.
 * Pages are the inflated root views, which the pager compares and removes as RelativeLayouts.
 */
package com.LanlaRel.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.LanlaRel.R;
import com.LanlaRel.managers.serverobjects.AdvertisObj;
import com.LanlaRel.utils.UtilsMethods;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class PagerAdvertisement extends PagerAdapter {

    private Context mContext;
    private ArrayList<AdvertisObj> mRecordsList;
    String moduleArr[] = new String[0];
    /**
     * Read once at construction; later changes in screen width do not reach this value.
     */
    int screenWidth;

    public PagerAdvertisement(Context context, ArrayList<AdvertisObj> RecordsList) {
        this.mContext = context;
        mRecordsList = RecordsList;
        Activity getActivity = (Activity) context;
        screenWidth = UtilsMethods.getScreenWidth(getActivity);
    }

    @Override
    public int getCount() {
        return mRecordsList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the inflated root view itself, so a view matches only its own page; the
        // cast requires the pager_item root to be a RelativeLayout.
        return (view == (RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        final int mpos = position;

        View itemView = LayoutInflater.from(mContext).inflate(R.layout.pager_item, container, false);

        ImageView imageView = (ImageView) itemView.findViewById(R.id.img_pager_item);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent webIntent = new Intent();
                webIntent.setAction(Intent.ACTION_VIEW);
                webIntent.addCategory(Intent.CATEGORY_BROWSABLE);

                // Parsing and starting the activity share one try, so any exception is printed
                // instead of propagated, such as ActivityNotFoundException when no app handles the
                // intent.
                try {
                    Uri advertisUrl = Uri.parse(mRecordsList.get(mpos).redirectUrl);
                    // A blank redirect URL makes the tap do nothing.
                    if (!advertisUrl.toString().trim().isEmpty()) {
                        webIntent.setData(advertisUrl);
                        mContext.startActivity(webIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The image URL must be non-null here, since isEmpty is called on it outside any try; an
        // empty one shows only the bundled banner.
        if(mRecordsList.get(position).advertisImgUrl.isEmpty()){
            // skipMemoryCache keeps these bitmaps out of Glide's memory cache, so each newly
            // created page decodes its image again.
            Glide.with(imageView.getContext())
                    .load(R.drawable.iffco_ad_banner)
                    .asBitmap()
                    .skipMemoryCache(true)
                    .placeholder(R.drawable.iffco_ad_banner)
                    .into(imageView);

        }else{
            try {
                Uri advertiseUrl = Uri.parse(mRecordsList.get(position).advertisImgUrl);

                File file = null;
                try {
                    file = UtilsMethods.getAdImageByUrl(mContext, mRecordsList.get(position).advertisImgUrl);
                    // A file returned by getAdImageByUrl takes precedence. Otherwise the image
                    // URL is loaded, with the banner as placeholder.
                    if(file != null){
                        Glide.with(imageView.getContext())
                                .load(Uri.fromFile(file))
                                .asBitmap()
                                .skipMemoryCache(true)
                                .placeholder(R.drawable.iffco_ad_banner)
                                .into(imageView);

                    } else {
                        Glide.with(imageView.getContext())
                                .load(advertiseUrl)
                                .asBitmap()
                                .skipMemoryCache(true)
                                .placeholder(R.drawable.iffco_ad_banner)
                                .into(imageView);

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // For example, a 1080 px wide screen gives banners 360 px tall; the height is set on the
        // existing layout params before the view is attached.
        imageView.getLayoutParams().height = screenWidth / 3;
        // A PagerAdapter must add the page view itself; the same view is returned as the page key.
        container.addView(itemView);
        return itemView;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }
}
