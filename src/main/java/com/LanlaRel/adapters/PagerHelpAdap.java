/*
 * Pages help screens, each with an image, a screen name and body text taken from a HelpPageObj.
 * The layout depends on the orientation read once in the constructor. In portrait the page root is
 * a SlidingUpPanelLayout, whose collapse and drag changes are reported to a Callback set with
 * setCallback. Otherwise the root is a RelativeLayout, and in landscape its inner ScrollView keeps
 * touches from the pager. Once each image is laid out, half its measured height goes to the
 * MoveViewPager listener. isViewFromObject and destroyItem cast by the same orientation value, so
 * it must match the layout that was inflated.
 */
package com.LanlaRel.adapters;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.LanlaRel.R;
import com.LanlaRel.help.MoveViewPager;
import com.LanlaRel.interfaces.Callback;
import com.LanlaRel.managers.serverobjects.HelpPageObj;
import com.LanlaRel.utils.UrlEncoder;
import com.LanlaRel.utils.UtilsMethods;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.net.MalformedURLException;
import java.util.ArrayList;

public class PagerHelpAdap extends PagerAdapter {

    private Context mContext;
    private ArrayList<HelpPageObj> mRecordsList;
    private MoveViewPager wListener;
    /**
     * Only stored by setSelectedPosition and read back by getItemPosition; nothing else in the
     * adapter uses it.
     */
    int selectedPosition = 0;
    Typeface boldFont, mediumFont, regularFont;
    /**
     * heightImg is shared by all pages and holds the image height measured most recently.
     */
    int display_mode, heightImg = 0;
    Callback slideingPanelCallBack;
    SlidingUpPanelLayout slideLayout;
    Point point = new Point();

    public PagerHelpAdap(Context context, ArrayList<HelpPageObj> RecordsList, MoveViewPager mListener) {
        this.mContext = context;
        mRecordsList = RecordsList;
        wListener = mListener;

        boldFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_bold.ttf");
        mediumFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_medium.ttf");
        regularFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_regular.ttf");
        // Configuration orientation is 1 for portrait and 2 for landscape; the value stays fixed
        // for this adapter, so only a new adapter sees a rotation.
        display_mode = mContext.getResources().getConfiguration().orientation;

        point.x = -1;
        point.y = -1;
    }

    @Override
    public int getCount() {
        return mRecordsList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        if (display_mode == 1) {
            return (view == (SlidingUpPanelLayout) object);
        } else {
            return (view == (RelativeLayout) object);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.help_pager_items, container, false);

        final ImageView imageView = (ImageView) itemView.findViewById(R.id.img_pager_item);

        try {
            // The image path is encoded first; a MalformedURLException prints its trace, and the
            // page is still built with its text.
            UtilsMethods.loadImage(mContext, "HELP", imageView, UrlEncoder.encode(mRecordsList.get(position).ImagePath), point);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        ViewTreeObserver vto = imageView.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself on the first pre-draw, so each page measures and
                // reports its height once, after layout has sized the image.
                imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                heightImg = imageView.getMeasuredHeight();
                // Only half is passed; for example, a 600 px tall image reports 300. Returning
                // true lets the draw go ahead.
                wListener.getLinearLayoutHeight(heightImg / 2);
                return true;
            }
        });

        TextView txtScreenName = (TextView) itemView.findViewById(R.id.txtScreenName);
        txtScreenName.setTypeface(boldFont);
        txtScreenName.setText(mRecordsList.get(position).ScreenName.toString().trim());

        TextView txtPageContent = (TextView) itemView.findViewById(R.id.txtPageContent);
        txtPageContent.setTypeface(regularFont);
        txtPageContent.setText(mRecordsList.get(position).PageContent);

        if (display_mode == 2) {

            ScrollView helpContentScroll = (ScrollView) itemView.findViewById(R.id.helpContentScroll);
            // The listener returns false, so the ScrollView still gets each event and scrolls; it
            // only toggles whether the parent may intercept.
            helpContentScroll.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Disallow the touch request for parent scroll on touch of child view
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            break;
                        case MotionEvent.ACTION_UP:
                            // Allow the touch request for parent scroll on touch of child view
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                    return false;
                }
            });
        } else if (display_mode == 1) {
            // If the sliding layout is missing or of another type, the trace is printed and the
            // page is still added, without a panel listener.
            try {
                // Each portrait page overwrites this field, so getSlidingLayout returns the panel
                // of the page instantiated last. A ViewPager also builds neighbouring pages, so
                // that page need not be the one on screen.
                slideLayout = (SlidingUpPanelLayout) itemView.findViewById(R.id.sliding_layout);

                slideLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
                    @Override
                    public void onPanelSlide(View panel, float slideOffset) {
                    }

                    @Override
                    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                        // The callback gets "true" only for COLLAPSED to DRAGGING and "false" only
                        // for DRAGGING to COLLAPSED. Other transitions, such as to EXPANDED, send
                        // nothing, and nothing is sent while no callback is set.
                        if (previousState == SlidingUpPanelLayout.PanelState.COLLAPSED && newState == SlidingUpPanelLayout.PanelState.DRAGGING && slideingPanelCallBack != null) {
                            slideingPanelCallBack.onCallback("true");
                        } else if (previousState == SlidingUpPanelLayout.PanelState.DRAGGING && newState == SlidingUpPanelLayout.PanelState.COLLAPSED && slideingPanelCallBack != null) {
                            slideingPanelCallBack.onCallback("false");
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        container.addView(itemView);

        return itemView;
    }

    public SlidingUpPanelLayout getSlidingLayout() {
        return slideLayout;
    }

    /**
     * May be set before or after pages exist, because the panel listeners read this field only
     * when a state change happens.
     */
    public void setCallback(Callback callback) {
        this.slideingPanelCallBack = callback;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast must follow the same orientation that chose the root layout when the page was
        // created.
        if (display_mode == 1) {
            container.removeView((SlidingUpPanelLayout) object);
        } else {
            container.removeView((RelativeLayout) object);
        }
    }

    /**
     * Returns the value stored by setSelectedPosition; it is separate from PagerAdapter's
     * getItemPosition(Object).
     */
    public int getItemPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int Pos) {
        selectedPosition = Pos;
    }
}
