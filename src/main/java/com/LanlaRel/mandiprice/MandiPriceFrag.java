package com.LanlaRel.mandiprice;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.LanlaRel.R;
import com.LanlaRel.adapters.mandimoduleadap.PagerAdapMandiPrice;
import com.LanlaRel.customviews.CustomPager;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.interfaces.Callback;
import com.LanlaRel.managers.events.mandipricemodule.MandiPriceDataEvent;
import com.LanlaRel.managers.serverobjects.LanguageObj;
import com.LanlaRel.managers.serverobjects.LocaleLabelObj;
import com.LanlaRel.managers.serverobjects.mandimoduleobj.MandiEventBusObj;
import com.LanlaRel.managers.serverobjects.mandimoduleobj.MandiPriceFragParceabl;
import com.LanlaRel.managers.serverobjects.mandimoduleobj.MandiSpinnerObj;
import com.LanlaRel.managers.serverobjects.mandimoduleobj.MktDataPrefObj;
import com.LanlaRel.utils.MyCustomSpinnerAdap;
import com.LanlaRel.utils.SearchableSpinner;
import com.LanlaRel.utils.TrackingApi;
import com.LanlaRel.utils.UrlEncoder;
import com.LanlaRel.utils.UtilsMethods;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MandiPriceFrag extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Key under which onSaveInstanceState stores the spinner positions and the page index.
     * onActivityCreated reads them back under the same key.
     */
    public static final String MANDI_PRICE_PARCEABLE = "MandiPriceFragParceable";
    SearchableSpinner spMktDistrict, spMktCommodity;
    ImageView imgCommodity;
    private PagerAdapMandiPrice mAdapter;
    /**
     * English caption of the placeholder entry at position 0 of each spinner. Its lowercase form
     * is the key used to look up the localized text in the label map.
     */
    private final String SPINNER_SELECT_CAPTION = "SELECT";
    /**
     * Maps a district's English name to a map from a commodity's English name to the price records
     * shown as pager pages. Each data event replaces the whole map.
     */
    public Map<String, Map<String, ArrayList<MktDataPrefObj>>> mMktDataHashMap = new TreeMap<>();
    View rootView = null;
    Context mContext;
    /**
     * Target size in pixels passed to the image loader for the commodity picture. Both sides come
     * from the same dimension resource.
     */
    Point point;
    /**
     * Orientation read when the view is created. It decides which pager field is used, because
     * only one of viewCustomPager and viewPager is assigned.
     */
    int display_mode;
    /**
     * Holds only the placeholder entry, so both spinners show a single "select" row until data
     * arrives.
     */
    ArrayList<MandiSpinnerObj> defaultList = new ArrayList<>();
    /**
     * Carries the district position, commodity position and page index across recreation.
     * onActivityCreated replaces it with the restored copy.
     */
    MandiPriceFragParceabl mMandiPriceParcebl = new MandiPriceFragParceabl();

    Locale savedLocale;
    LocaleLabelObj mLocaleObj;
    /**
     * Case-insensitive, so label lookups match keys of any case. It is replaced by the locale
     * label map when one exists.
     */
    Map<String, String> mHashMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private LinearLayout pager_indicator;
    private ViewPager viewPager;
    /**
     * Index of the page on screen. The page listeners keep it in sync, and onSaveInstanceState
     * saves it.
     */
    private int currentPage = 0;
    /**
     * One indicator dot per record. setUiPageViewController rebuilds it each time a new record
     * list is shown.
     */
    private ImageView[] dots;
    private int dotsCount;
    private CustomPager viewCustomPager;
    private ArrayList<MandiSpinnerObj> districtList = new ArrayList<>();
    /**
     * True only when the fragment is recreated from saved state. It makes onEvent try to restore
     * the earlier district choice.
     */
    private Boolean isOrientationChanged = false;
    private ArrayList<MandiSpinnerObj> commodityList = new ArrayList<>();
    private LinearLayout ltViewPagerContent, ltNoRecords;
    /**
     * Number of records in the list on screen. setUiPageViewController uses it as the dot count.
     */
    private int mktDataListSize = 0;
    /**
     * Image height worked out in landscape from the adapter callback. changeCommodityImage applies
     * it again on each image change; 0 means it has not been computed yet.
     */
    private int commodImageViewHeight = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view starts with placeholder spinners only. The real spinner contents come later
        // from the sticky data event handled in onEvent.
        rootView = inflater.inflate(R.layout.fragment_mandi_price, container, false);
        mContext = getActivity();
        display_mode = mContext.getResources().getConfiguration().orientation;
        LanguageObj mLangObj = lanlaRel.getInstance().getSaveUserLanguage();
        if (mLangObj != null) {
            // This locale is used below to upper-case the translated "select" caption in the
            // user's language.
            savedLocale = new Locale(mLangObj.culture);
        }

        mLocaleObj = lanlaRel.getInstance().getLabelsInLocale();
        if (mLocaleObj != null) {
            mHashMap = mLocaleObj.localHashMap;
        }

        imgCommodity = (ImageView) rootView.findViewById(R.id.imgCommodity);
        spMktDistrict = (SearchableSpinner) rootView.findViewById(R.id.spMktDistrict);
        spMktCommodity = (SearchableSpinner) rootView.findViewById(R.id.spMktCommodity);
        point = new Point();
        point.x = (getResources().getDimensionPixelSize(R.dimen.image_view_200));
        point.y = (getResources().getDimensionPixelSize(R.dimen.image_view_200));

        defaultList.clear();
        MandiSpinnerObj districDefualtSpin = new MandiSpinnerObj();
        districDefualtSpin.valueInEnglish = SPINNER_SELECT_CAPTION;
        // If the label map has no entry for "select", the English caption is kept. Otherwise the
        // translation is upper-cased in the saved locale.
        if(mHashMap != null)
        districDefualtSpin.valueInLocale = mHashMap.get(SPINNER_SELECT_CAPTION.toLowerCase()) == null ? SPINNER_SELECT_CAPTION : mHashMap.get(SPINNER_SELECT_CAPTION.toLowerCase()).toUpperCase(savedLocale);
        else
        districDefualtSpin.valueInLocale = SPINNER_SELECT_CAPTION;
        defaultList.add(0, districDefualtSpin);

        // Both spinners are backed by the same one-entry list, so they start out identical.
        MyCustomSpinnerAdap<MandiSpinnerObj> distcAdap = new MyCustomSpinnerAdap<>(getActivity(), R.layout.spinner_mandi_district, defaultList);
        MyCustomSpinnerAdap<MandiSpinnerObj> comodityAdap = new MyCustomSpinnerAdap<>(getActivity(), R.layout.spinner_mandi_commodity, defaultList);

        spMktDistrict.setAdapter(distcAdap);
        spMktCommodity.setAdapter(comodityAdap);

        // The same view id is cast to the custom pager in landscape and to a plain ViewPager
        // otherwise. The layout for each orientation must therefore supply the matching class.
        if (display_mode == Configuration.ORIENTATION_LANDSCAPE) {
            viewCustomPager = (CustomPager) rootView.findViewById(R.id.vPagerMandiCont);
            viewCustomPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    // On a page change, every dot is reset to unselected and then the current one
                    // is marked. The commodity picture then switches to the image for the new
                    // page.
                    currentPage = position;
                    for (int i = 0; i < dotsCount; i++) {
                        dots[i].setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.nonselecteditem_dot));
                    }

                    if (dots != null)
                        dots[currentPage].setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.selecteditem_dot));

                    // The image is requested only when the adapter has pages.
                    if (mAdapter.getCount() != 0) {
                        String imgUrl = mAdapter.getCommodityImage(position);
                        changeCommodityImage(imgUrl);
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else {
            // In portrait the listener behaves the same way, but on a plain ViewPager.
            viewPager = (ViewPager) rootView.findViewById(R.id.vPagerMandiCont);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    currentPage = position;
                    for (int i = 0; i < dotsCount; i++) {
                        dots[i].setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.nonselecteditem_dot));
                    }

                    if (dots != null)
                        dots[currentPage].setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.selecteditem_dot));

                    if (mAdapter.getCount() != 0) {
                        String imgUrl = mAdapter.getCommodityImage(position);
                        changeCommodityImage(imgUrl);
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

        pager_indicator = (LinearLayout) rootView.findViewById(R.id.viewPagerCountDots);
        ltViewPagerContent = (LinearLayout) rootView.findViewById(R.id.ltViewPagerContent);
        ltNoRecords = (LinearLayout) rootView.findViewById(R.id.ltNoRecords);

        TextView txtNoRecords = (TextView) rootView.findViewById(R.id.txtNoRecords);
        // The caption is translated first and then title-cased.
        txtNoRecords.setText(UtilsMethods.toTitleCase(UtilsMethods.getTranslate("No data found")));

        spMktDistrict.setOnItemSelectedListener(this);
        spMktCommodity.setOnItemSelectedListener(this);
        // savedInstanceState is null only on first creation. This keeps a rotation from logging a
        // second page view.
        if (savedInstanceState == null) {
            TrackingApi.getInstance().insertPageLog("Mandi Data", lanlaRel.getInstance().getUserTokenId());
            lanlaRel.getTrackerInstance().logScreenViewAnalytics("Mandi Data");
        }
        return rootView;
    }

    /**
     * Builds the indicator row: one unselected dot per record with 8-pixel side margins, then
     * marks the dot at pos. A position past the end falls back to 0; for example, with 3 records
     * and pos 5, the first dot is marked.
     */
    private void setUiPageViewController(int pos) {
        dotsCount = mktDataListSize;
        if (pos >= dotsCount)
            pos = 0;
        dots = new ImageView[dotsCount];
        // Clears the old dots without requesting a layout pass. The addView calls that follow
        // request one.
        pager_indicator.removeAllViewsInLayout();

        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(mContext);
            dots[i].setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.nonselecteditem_dot));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(8, 0, 8, 0);

            pager_indicator.addView(dots[i], params);
        }

        dots[pos].setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.selecteditem_dot));
    }


    @Override
    public void onClick(View v) {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // This runs before onStart registers with the event bus. The restored positions are
        // therefore in place when the sticky data event reaches onEvent.
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            MandiPriceFragParceabl myMandiParceable = savedInstanceState.getParcelable(MANDI_PRICE_PARCEABLE);
            mMandiPriceParcebl = myMandiParceable;
            isOrientationChanged = savedInstanceState.getBoolean("Orientation");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Positions are read from the spinners at save time, so they reflect the user's last
        // choice.
        mMandiPriceParcebl.districtPos = spMktDistrict.getSelectedItemPosition();
        mMandiPriceParcebl.commodityPos = spMktCommodity.getSelectedItemPosition();
        mMandiPriceParcebl.viewPagerPageIndex = currentPage;
        outState.putParcelable(MANDI_PRICE_PARCEABLE, mMandiPriceParcebl);
        // The flag is saved as true every time. Any creation from saved state is therefore treated
        // as a recreation.
        outState.putBoolean("Orientation", true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on each return to the foreground, so registration is guarded. It lasts
        // until onDestroyView, so events are also handled while the fragment is stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Because the subscription is sticky, the last posted data event is delivered as soon as the
     * fragment registers. Data posted before the fragment existed still fills it. The handler runs
     * on the main thread because it updates views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(MandiPriceDataEvent mMandiPriceEvent) {
        MandiEventBusObj mEventBusObj = mMandiPriceEvent.getDetails();
        if (mEventBusObj != null) {
            // The lists are cloned so that sorting does not reorder the publisher's lists. The
            // clone is shallow, so the items themselves are shared.
            districtList = (ArrayList<MandiSpinnerObj>) mEventBusObj.districtList.clone();
            commodityList = (ArrayList<MandiSpinnerObj>) mEventBusObj.commodityList.clone();
            // Sorting starts at index 1 so the placeholder stays first. The subList view writes
            // the sorted order back into the list.
            if (districtList.size() > 1)
                Collections.sort(districtList.subList(1, districtList.size()), new SearchableSpinner.MyComparator(SearchableSpinner.MyComparator.MandiSpinner));
            if (commodityList.size() > 1)
                Collections.sort(commodityList.subList(1, commodityList.size()), new SearchableSpinner.MyComparator(SearchableSpinner.MyComparator.MandiSpinner));
            mMktDataHashMap = mEventBusObj.mktDataHashMap;
            if (isOrientationChanged) {
                // A restore happens only when both a district and a commodity had been chosen. The
                // saved positions are then reset to 0, so a later event selects the first real
                // district instead of restoring again.
                if (mMandiPriceParcebl.districtPos > 0 && mMandiPriceParcebl.commodityPos > 0) {
                    setupSpinnerList(districtList, commodityList, mMandiPriceParcebl.districtPos);
                    mMandiPriceParcebl.districtPos = 0;
                    mMandiPriceParcebl.commodityPos = 0;
                } else {
                    // Index 1 is the first real district after the placeholder.
                    setupSpinnerList(districtList, commodityList, 1);
                }
            } else {
                setupSpinnerList(districtList, commodityList, 1);
            }
            // Loads records for the current spinner positions. The selection listener can call
            // this again once the new selection is reported.
            getMandiPrefData();
        }
    }

    /**
     * Installs new adapters for both spinners and resets both to the placeholder. It then selects
     * distPos when at least one real district exists. That district selection sets the commodity
     * through onItemSelected, so distPos must lie inside districtList.
     */
    private void setupSpinnerList(ArrayList<MandiSpinnerObj> districtList, ArrayList<MandiSpinnerObj> commodityList, int distPos) {
        MyCustomSpinnerAdap<MandiSpinnerObj> distAdap = new MyCustomSpinnerAdap<>(getActivity(), R.layout.spinner_mandi_district, districtList);
        spMktDistrict.setAdapter(distAdap);
        spMktDistrict.setSelection(0);

        MyCustomSpinnerAdap<MandiSpinnerObj> commodityAdap = new MyCustomSpinnerAdap<>(getActivity(), R.layout.spinner_mandi_commodity, commodityList);
        spMktCommodity.setAdapter(commodityAdap);
        spMktCommodity.setSelection(0);

        if (districtList.size() > 1)
            spMktDistrict.setSelection(distPos);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Choosing a district moves the commodity spinner to the first commodity with data for it
        // and loads the prices of that district and commodity.
        switch (parent.getId()) {
            case R.id.spMktDistrict:
                if (position > 0) {
                    MandiSpinnerObj mandiSpinnerObj = (MandiSpinnerObj) spMktDistrict.getSelectedItem();
                    int commodDefaultPos = getDefaultCommodityIndex(mandiSpinnerObj);
                    // Passing false selects without animation. The commodity listener runs only
                    // when the position changes, so the district's prices are loaded here too.
                    spMktCommodity.setSelection(commodDefaultPos, false);
                    getMandiPrefData();
                } else {
                    // Going back to the placeholder district also resets the commodity spinner to
                    // its placeholder.
                    spMktCommodity.setSelection(0, false);
                }
                break;
            case R.id.spMktCommodity:
                // A commodity change reloads the records for the selected district and that
                // commodity.
                getMandiPrefData();
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Looks up records by the English values of the selected district and then the selected
     * commodity. It shows one pager page per record. The "no data" view appears instead when
     * either spinner is on its placeholder, the district has no entry or no commodities, or the
     * commodity has no records. For example, a district with "Wheat" → 3 records gives 3 pages and
     * 3 dots.
     */
    private void getMandiPrefData() {
        int districtPos = spMktDistrict.getSelectedItemPosition();
        int commodityPos = spMktCommodity.getSelectedItemPosition();
        if (districtPos > 0) {
            MandiSpinnerObj mktDistObj = (MandiSpinnerObj) spMktDistrict.getSelectedItem();
            Map<String, ArrayList<MktDataPrefObj>> mCommodityMap = mMktDataHashMap.get(mktDistObj.getValueInEnglish());
            if (commodityPos > 0 && mCommodityMap != null && mCommodityMap.size() > 0) {
                MandiSpinnerObj mktCommodSpinObj = (MandiSpinnerObj) spMktCommodity.getSelectedItem();
                ArrayList<MktDataPrefObj> mDataList = new ArrayList<>();
                mDataList.clear();
                ArrayList<MktDataPrefObj> mDataList1 = mCommodityMap.get(mktCommodSpinObj.valueInEnglish);
                if (mDataList1 != null && mDataList1.size() != 0) {
                    ltViewPagerContent.setVisibility(View.VISIBLE);
                    ltNoRecords.setVisibility(View.GONE);
                    mktDataListSize = mDataList1.size();
                    // A saved page index past the new list's end falls back to the first page. For
                    // example, index 4 with 3 records becomes 0.
                    if (mMandiPriceParcebl.viewPagerPageIndex >= mktDataListSize)
                        mMandiPriceParcebl.viewPagerPageIndex = 0;
                    mAdapter = new PagerAdapMandiPrice(mContext, mDataList1);
                    int prevSavedPos = 0;
                    if (display_mode == Configuration.ORIENTATION_LANDSCAPE) {
                        // In landscape the adapter reports a height through this callback. The
                        // image height is that height plus the height60 dimension plus the
                        // measured height of the dots row.
                        mAdapter.setCallback(new Callback() {

                            final LinearLayout ltViewPagerDots = (LinearLayout) rootView.findViewById(R.id.viewPagerCountDots);

                            // heightdots starts at 0 and changes only when the pre-draw listener
                            // runs. Each callback therefore uses the height measured on an earlier
                            // draw.
                            int heightdots = 0;

                            @Override
                            public void onCallback(Object o) {
                                ViewTreeObserver vto = ltViewPagerDots.getViewTreeObserver();
                                vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                                    @Override
                                    public boolean onPreDraw() {
                                        int finalHeight;
                                        // The listener removes itself so it measures only once per
                                        // callback. Returning true lets the draw go ahead.
                                        ltViewPagerDots.getViewTreeObserver().removeOnPreDrawListener(this);
                                        finalHeight = ltViewPagerDots.getMeasuredHeight();
                                        heightdots = finalHeight;
                                        return true;
                                    }
                                });
                                // The height is stored so changeCommodityImage can apply it again
                                // after later image changes.
                                commodImageViewHeight = (int) ((Integer) o) + ((int) mContext.getResources().getDimension(R.dimen.height60) + heightdots);

                                imgCommodity.getLayoutParams().height = (int) ((Integer) o) + ((int) mContext.getResources().getDimension(R.dimen.height60) + heightdots);

                            }
                        });

                        viewCustomPager.setAdapter(mAdapter);
                        // A page index of 0 is treated as "nothing saved" and starts at the first
                        // page. The restored index has been clamped to the list size above.
                        if (mMandiPriceParcebl.viewPagerPageIndex != 0) {
                            setUiPageViewController(mMandiPriceParcebl.viewPagerPageIndex);
                            viewCustomPager.setCurrentItem(mMandiPriceParcebl.viewPagerPageIndex);
                            prevSavedPos = mMandiPriceParcebl.viewPagerPageIndex;
                        } else {
                            setUiPageViewController(0);
                            viewCustomPager.setCurrentItem(0);
                        }
                    } else {
                        viewPager.setAdapter(mAdapter);
                        if (mMandiPriceParcebl.viewPagerPageIndex != 0) {
                            setUiPageViewController(mMandiPriceParcebl.viewPagerPageIndex);
                            viewPager.setCurrentItem(mMandiPriceParcebl.viewPagerPageIndex);
                            prevSavedPos = mMandiPriceParcebl.viewPagerPageIndex;
                        } else {
                            setUiPageViewController(0);
                            viewPager.setCurrentItem(0);
                            prevSavedPos = 0;
                        }
                    }
                    // Loads the image for the starting page chosen above, so the picture matches
                    // the page on screen.
                    String imgUrl = mAdapter.getCommodityImage(prevSavedPos);
                    changeCommodityImage(imgUrl);

                } else {
                    ltViewPagerContent.setVisibility(View.GONE);
                    ltNoRecords.setVisibility(View.VISIBLE);
                    // Same reset as the other empty branches: hide the pager, show the "no data"
                    // message and show the placeholder image.
                    imgCommodity.setImageResource(R.drawable.no_image);
                }
            } else {
                ltViewPagerContent.setVisibility(View.GONE);
                ltNoRecords.setVisibility(View.VISIBLE);
                imgCommodity.setImageResource(R.drawable.no_image);
            }
        } else {
            ltViewPagerContent.setVisibility(View.GONE);
            ltNoRecords.setVisibility(View.VISIBLE);
            imgCommodity.setImageResource(R.drawable.no_image);
        }
    }

    /**
     * In landscape the stored height is applied again before the image loads. The URL is encoded
     * and passed to the loader with the target size. Any exception is caught and ignored, so a
     * failed load leaves the current image in place.
     */
    public void changeCommodityImage(String imgUrl) {
        Uri imageUri = Uri.parse(imgUrl);
        try {
            if (display_mode == Configuration.ORIENTATION_LANDSCAPE) { //landscape
                if (commodImageViewHeight != 0) {
                    imgCommodity.getLayoutParams().height = commodImageViewHeight;
                }
            }
            UtilsMethods.loadImage(mContext, "MANDI", imgCommodity, UrlEncoder.encode(imgUrl), point);
        } catch (Exception e) {
        }
    }


    /**
     * Returns the index in commodityList of the first commodity that has records for the first
     * real district (index 1). It returns 0 when there is no real district or no commodity
     * matches. For example, with [SELECT, Onion, Wheat] and only "Wheat" under that district, the
     * result is 2.
     */
    public int getInitialCommodityIndex() {
        if (districtList.size() > 1) {
            MandiSpinnerObj mktDistObj = districtList.get(1);
            Map<String, ArrayList<MktDataPrefObj>> mCommodityMap = mMktDataHashMap.get(mktDistObj.getValueInEnglish());
            if (mCommodityMap.size() > 0) {
                for (int i = 0; i < commodityList.size(); i++) {
                    MandiSpinnerObj mktCommodSpinObj = commodityList.get(i);
                    if (mCommodityMap.containsKey(mktCommodSpinObj.valueInEnglish)) {
                        return i;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Same search for a given district, used when the user picks a district. The loop starts at
     * index 0, so the placeholder matches only if the district map has a "SELECT" key. Otherwise
     * the first real match is returned, or 0 when none matches.
     */
    public int getDefaultCommodityIndex(MandiSpinnerObj mktDistObj) {
        if (mktDistObj != null) {
            Map<String, ArrayList<MktDataPrefObj>> mCommodityMap = mMktDataHashMap.get(mktDistObj.getValueInEnglish());
            if (mCommodityMap.size() > 0) {
                for (int i = 0; i < commodityList.size(); i++) {
                    MandiSpinnerObj mktCommodSpinObj = commodityList.get(i);
                    if (mCommodityMap.containsKey(mktCommodSpinObj.valueInEnglish)) {
                        return i;
                    }
                }
            }
        }
        return 0;
    }

}
