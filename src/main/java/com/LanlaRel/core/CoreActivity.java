/*
 * Single host activity that shows one of several screens, chosen by an integer code in the
 * WHICH_ACTIVITY extra. Callers use the static start methods, which put the code and any screen
 * data on the intent. On a fresh start onCreate runs the matching ini method, which sets the
 * window's soft-input mode and then either places one fragment in R.id.container or fills the
 * inherited view pager with two fragment classes, sometimes followed by a splash advert. On
 * recreation the code is read back from saved state instead, and on both paths a WhichEvent
 * carrying it is posted to the default EventBus.
 */
package com.LanlaRel.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;

import com.LanlaRel.R;
import com.LanlaRel.advisory.fragments.AdvisoryCategoryFragment;
import com.LanlaRel.advisory.fragments.LatestAdvisoryFragment;
import com.LanlaRel.advisory.fragments.SearchAdvisoryFragment;
import com.LanlaRel.advisory.fragments.SetAdvisoryFrag;
import com.LanlaRel.agrilibrary.fragments.AgriLibCategoryFragment;
import com.LanlaRel.agrilibrary.fragments.AgriLibraryFragment;
import com.LanlaRel.agrilibrary.fragments.SearchAgriLibFragment;
import com.LanlaRel.agrilibrary.fragments.SetGyanFragment;
import com.LanlaRel.asktheexpert.fragments.AskExpertCheckSolutionFragment;
import com.LanlaRel.asktheexpert.fragments.AskQueryFragment;
import com.LanlaRel.core.fragments.WhichEvent;
import com.LanlaRel.core.model.PermissionEvent;
import com.LanlaRel.customviews.tabs.TabLayout;
import com.LanlaRel.home.SearchDetailsFragment;
import com.LanlaRel.home.model.SearchData;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.loan.fragments.LoanApplicationFragment;
import com.LanlaRel.loan.fragments.LoanDetailFragment;
import com.LanlaRel.loan.fragments.LoanListingFragment;
import com.LanlaRel.loan.model.LoanDataModel;
import com.LanlaRel.notification.NotificationFragment;
import com.LanlaRel.utils.DrawerActivity2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.greenrobot.eventbus.EventBus;

public class CoreActivity extends DrawerActivity2 {

    /**
     * Intent extra key holding one of the screen codes below; onCreate throws if it is absent or
     * equals NO_ACTIVITY.
     */
    public static final String WHICH_ACTIVITY = "com.LanlaRel.core.CoreActivity.WHICH_ACTIVITY";
    /**
     * Default returned when the extra is missing; it never selects a screen.
     */
    public static final int NO_ACTIVITY = -1;
    public static final int NEW_ADVISORY_ACTIVITY = 0;
    public static final int ADVISORY_CATEGORY_ACTIVITY = 1;
    public static final int SEARCH_ADVISORY_ACTIVITY = 2;
    public static final int AGRI_LIBRARY_ACTIVITY = 3;
    public static final int AGRI_LIB_CATEGORY_ACTIVITY = 4;
    public static final int SEARCH_AGRI_LIB_ACTIVITY = 5;
    public static final int LOAN_ACTIVITY = 6;
    public static final int LOAN_DETAIL_ACTIVITY = 7;
    public static final int SEARCH_DETAIL_ACTIVITY = 8;
    public static final int ASK_EXPERT_ACTIVITY = 9;
    public static final int INSUARANCE_ACTIVITY = 11;
    public static final int NOTIFICATION_ACTIVITY = 12;
    /**
     * Extra key for the caller's origin string, copied unchanged into the category fragments'
     * arguments under the same key.
     */
    public static final String FROM = "com.LanlaRel.core.CoreActivity.FROM";
    private static final String TAG = "CoreActivity";
    /**
     * Extra key for the page the Ask Expert pager should open on; it is read only for
     * ASK_EXPERT_ACTIVITY.
     */
    private static final String VIEW_PAGER_POSITION = "viewPagerPosition";
    private static final String IS_FROM_NOTIFICATION = "IsFromNotification";
    private static final String QUERY_ID = "QueryId";
    /**
     * Current screen code, set from the intent on a fresh start or from saved state on recreation,
     * and written back in onSaveInstanceState.
     */
    public int whichActivity;
    /**
     * Cleared only when the activity is rebuilt from saved state.
     */
    public boolean isFirstTime = true;
    /**
     * Page handed to the pager in onResumeFragments. It stays -1 unless an Ask Expert start
     * supplied a value, and it is not saved, so after recreation it is -1 again.
     */
    private int viewPagerPosition = -1;
    /**
     * Read back from saved state, where it is always stored as true, and forwarded to
     * showSplashImage.
     */
    private boolean isOrientationChanged = false;

    /**
     * Each start method launches this activity with one screen code, and that code decides
     * everything onCreate builds.
     */
    public static void startNewAdvisory(Context activity) {
        activity.startActivity(new Intent(activity, CoreActivity.class)
                .putExtra(WHICH_ACTIVITY, NEW_ADVISORY_ACTIVITY));
    }

    public static void startAdvisoryCategory(Context activity, String from) {
        activity.startActivity(new Intent(activity, CoreActivity.class)
                .putExtra(WHICH_ACTIVITY, ADVISORY_CATEGORY_ACTIVITY)
                .putExtra(FROM, from));
    }

    public static void startSearchAdvisory(Context activity) {
        activity.startActivity(new Intent(activity, CoreActivity.class)
                .putExtra(WHICH_ACTIVITY, SEARCH_ADVISORY_ACTIVITY));
    }

    public static void startAgriLibrary(Context activity) {
        activity.startActivity(new Intent(activity, CoreActivity.class)
                .putExtra(WHICH_ACTIVITY, AGRI_LIBRARY_ACTIVITY));
    }

    public static void startAgriLibraryCategory(Context activity, String from) {
        activity.startActivity(new Intent(activity, CoreActivity.class)
                .putExtra(WHICH_ACTIVITY, AGRI_LIB_CATEGORY_ACTIVITY)
                .putExtra(FROM, from));
    }

    public static void startLoanActivity(Context activity) {
        activity.startActivity(new Intent(activity, CoreActivity.class)
                .putExtra(WHICH_ACTIVITY, LOAN_ACTIVITY));
    }

    public static void startNotificationActivity(Context activity) {
        activity.startActivity(new Intent(activity, CoreActivity.class)
                .putExtra(WHICH_ACTIVITY, NOTIFICATION_ACTIVITY));
    }

    public static void startSearchLibActivity(Context activity) {
        activity.startActivity(new Intent(activity, CoreActivity.class)
                .putExtra(WHICH_ACTIVITY, SEARCH_AGRI_LIB_ACTIVITY));
    }

    /**
     * The parcel goes under a string key that iniLoanDetailActivity reads back and reuses for the
     * fragment's arguments.
     */
    public static void startLoanDetailActivity(Context activity, LoanDataModel loanDataModel) {
        activity.startActivity(new Intent(activity, CoreActivity.class)
                .putExtra(WHICH_ACTIVITY, LOAN_DETAIL_ACTIVITY)
                .putExtra("LoanDetailFragment.EXTRA_PARCEL_DATA", loanDataModel));
    }

    public static void startAskExpert(Context activity, int viewPagerPos) {
        activity.startActivity(new Intent(activity, CoreActivity.class)
                .putExtra(WHICH_ACTIVITY, ASK_EXPERT_ACTIVITY)
                .putExtra(VIEW_PAGER_POSITION, viewPagerPos));
    }

    /**
     * Same as startAskExpert, plus a notification flag and a query id as extras; onCreate here
     * reads only the code and the pager position.
     */
    public static void startAskExpertWithExtras(Context activity, int viewPagerPos, Boolean isFromNotification, String queryId) {
        activity.startActivity(new Intent(activity, CoreActivity.class)
                .putExtra(WHICH_ACTIVITY, ASK_EXPERT_ACTIVITY)
                .putExtra(IS_FROM_NOTIFICATION, isFromNotification)
                .putExtra(QUERY_ID, queryId)
                .putExtra(VIEW_PAGER_POSITION, viewPagerPos));
    }

    public static void startSearchDetailActivity(Context activity, SearchData model) {
        activity.startActivity(new Intent(activity, CoreActivity.class)
                .putExtra(WHICH_ACTIVITY, SEARCH_DETAIL_ACTIVITY)
                .putExtra("com.LanlaRel.home.EXTRA_PARCEL", model));
    }

    public static void startInsurance(Context activity) {
        activity.startActivity(new Intent(activity, CoreActivity.class)
                .putExtra(WHICH_ACTIVITY, INSUARANCE_ACTIVITY));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The tab bar is resized on every creation, recreation included, before any screen setup.
        TabLayout tablayout = (TabLayout) findViewById(R.id.tabLayout);
        tablayout.getLayoutParams().height = getResources().getDimensionPixelOffset(R.dimen.tablayout_height);

        // On recreation only the code and the orientation flag are restored; no ini method runs,
        // so this method does not build the screen's fragments again.
        if (savedInstanceState != null) {
            isFirstTime = false;
            if (savedInstanceState.containsKey("whichActivity")) {
                whichActivity = savedInstanceState.getInt("whichActivity");
            }

            isOrientationChanged = savedInstanceState.getBoolean("Orientation");
        } else {
            // Checked before reading, because getIntExtra would otherwise turn a missing extra
            // into NO_ACTIVITY without notice.
            if (!getIntent().hasExtra(WHICH_ACTIVITY)) {
                throw new RuntimeException("No WhichActivity extra found.Please start CoreActivity by passing WhichActivity extra.");
            }
            whichActivity = getIntent().getIntExtra(WHICH_ACTIVITY, NO_ACTIVITY);
            switch (whichActivity) {
                // An explicit -1 is rejected the same way as a missing extra.
                case NO_ACTIVITY:
                    throw new RuntimeException("No WhichActivity extra found.Please start CoreActivity by passing WhichActivity extra.");
                case NEW_ADVISORY_ACTIVITY:
                    iniNewAdvisoryActivity();
                    break;
                case ADVISORY_CATEGORY_ACTIVITY:
                    iniAdvisoryCategory(getIntent().getStringExtra(FROM));
                    break;
                case SEARCH_ADVISORY_ACTIVITY:
                    iniSearchAdvisory();
                    break;
                case AGRI_LIBRARY_ACTIVITY:
                    iniAgriLibrary();
                    break;
                case AGRI_LIB_CATEGORY_ACTIVITY:
                    iniAgriLibCategory(getIntent().getStringExtra(FROM));
                    break;
                case SEARCH_AGRI_LIB_ACTIVITY:
                    iniSearchAgriLib();
                    break;
                case LOAN_ACTIVITY:
                    iniLoanActivity();
                    break;
                case LOAN_DETAIL_ACTIVITY:
                    LoanDataModel loanDataModel = getIntent().getParcelableExtra("LoanDetailFragment.EXTRA_PARCEL_DATA");
                    iniLoanDetailActivity(loanDataModel);
                    break;
                case SEARCH_DETAIL_ACTIVITY:
                    SearchData model = getIntent().getParcelableExtra("com.LanlaRel.home.EXTRA_PARCEL");
                    iniSearchDetailsActivity(model);
                    break;
                case ASK_EXPERT_ACTIVITY:
                    // Defaults to page 0 when the caller gave no position; for example,
                    // startAskExpert(ctx, 1) makes onResumeFragments open the second page,
                    // AskExpertCheckSolutionFragment.
                    viewPagerPosition = getIntent().getIntExtra(VIEW_PAGER_POSITION, 0);
                    iniAskExpertActivity();
                    break;
                // Only logs; no fragment is placed in the container for this code.
                case INSUARANCE_ACTIVITY:
                    Log.d(TAG, "onCreate: INSUARANCE_ACTIVITY");
                    break;
                case NOTIFICATION_ACTIVITY:
                    iniNotificationActivity();
                    break;
            }
        }
        // Posted after setup on both paths, so subscribers learn which screen this instance shows,
        // including after recreation.
        EventBus.getDefault().post(new WhichEvent(whichActivity));
    }

    private void iniNotificationActivity() {
        // Hides the keyboard, then shows NotificationFragment with an empty argument bundle.
        setHideSoftInput();
        NotificationFragment fragment = new NotificationFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    private void iniSearchDetailsActivity(SearchData model) {
        // The inherited refresh, search and messaging buttons are hidden on the detail screen.
        btnRefresh.setVisibility(View.GONE);
        btnSearch.setVisibility(View.GONE);
        btnMessaging.setVisibility(View.GONE);
        setHideSoftInput();
        SearchDetailsFragment fragment = new SearchDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.LanlaRel.home.EXTRA_PARCEL", model);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();

    }

    private void iniLoanDetailActivity(LoanDataModel parcel) {
        btnRefresh.setVisibility(View.GONE);
        btnSearch.setVisibility(View.GONE);
        btnMessaging.setVisibility(View.GONE);
        LoanDetailFragment fragment = new LoanDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("LoanDetailFragment.EXTRA_PARCEL_DATA", parcel);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    private void iniLoanActivity() {

        setWindowSoftInputAdjustResize();

        // Array order sets the pager's page order: index 0 is LoanApplicationFragment and index 1
        // is LoanListingFragment.
        Class[] classes = new Class[]{LoanApplicationFragment.class, LoanListingFragment.class};

        setViewPager(classes);

        // This path runs only on a fresh start, so the orientation flag passed here is still
        // false.
        showSplashImage(lanlaRel.getAdvertiseMap(), "31", isOrientationChanged);

    }

    private void iniAskExpertActivity() {

        setWindowSoftInputNoPanResize();
        Class[] classes = new Class[]{AskQueryFragment.class, AskExpertCheckSolutionFragment.class};

        setViewPager(classes);

        // Tutorial overlay registered under the fragment's class name, with one drawable for
        // portrait and one for landscape.
        showTutorialImage(AskQueryFragment.class.getName(), R.drawable.ask_query_overlay_hi, R.drawable.ask_query_overlay_land_hi);

        // The splash advert is requested only when isOverlayVisible returns true for that same
        // class name.
        boolean isTutorialDone = isOverlayVisible(AskQueryFragment.class.getName());
        if (isTutorialDone)
            showSplashImage(lanlaRel.getAdvertiseMap(), "6", isOrientationChanged);


    }

    /**
     * Each of these three setters replaces the window's whole soft-input mode, so when one is
     * called after another only the last one holds. ADJUST_NOTHING leaves the layout unchanged
     * when the keyboard opens.
     */
    public void setWindowSoftInputNoPanResize() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    /**
     * Shrinks the window's content area so it fits above the keyboard.
     */
    public void setWindowSoftInputAdjustResize() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Keeps the keyboard hidden when the window gains focus, and sets no adjust behaviour.
     */
    public void setHideSoftInput() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private void iniSearchAgriLib() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // Single-fragment screens use replace on R.id.container, so any fragment already there is
        // removed.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new SearchAgriLibFragment()).commit();
    }

    private void iniAgriLibCategory(String from) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        Bundle bundle = new Bundle();
        bundle.putString(FROM, from);
        AgriLibCategoryFragment fragment = new AgriLibCategoryFragment();
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    private void iniAgriLibrary() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // Two-page pager with AgriLibraryFragment first and SetGyanFragment second.
        Class[] classes = new Class[]{AgriLibraryFragment.class, SetGyanFragment.class};
        setViewPager(classes);
        showTutorialImage(AgriLibraryFragment.class.getName(), R.drawable.agri_library_overlay_hi, R.drawable.agri_library_overlay_land_hi);
        boolean isTutorialDone = isOverlayVisible(AgriLibraryFragment.class.getName());
        if (isTutorialDone)
            showSplashImage(lanlaRel.getAdvertiseMap(), "41", isOrientationChanged);
    }

    private void iniNewAdvisoryActivity() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        Class classes[] = new Class[]{LatestAdvisoryFragment.class, SetAdvisoryFrag.class};
        setViewPager(classes);


        // No showTutorialImage call comes before this check; the advert depends only on
        // isOverlayVisible for LatestAdvisoryFragment's name.
        boolean isTutorialDone = isOverlayVisible(LatestAdvisoryFragment.class.getName());

        if (isTutorialDone) {
            showSplashImage(lanlaRel.getAdvertiseMap(), "42", isOrientationChanged);
        }


    }

    private void iniAdvisoryCategory(String from) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        AdvisoryCategoryFragment fragment = new AdvisoryCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString(FROM, from);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    private void iniSearchAdvisory() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new SearchAdvisoryFragment()).commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the code so onCreate can restore it without the intent extra.
        outState.putInt("whichActivity", whichActivity);
        // Stored as true on every save, whatever caused it, so any recreated instance reads true.
        outState.putBoolean("Orientation", true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Relays the result on the default EventBus as a PermissionEvent, so subscribing fragments
        // receive it.
        EventBus.getDefault().post(new PermissionEvent(requestCode, permissions, grantResults));
    }


    /**
     * Source-only annotation with no members; it is discarded at compile time and has no effect on
     * running code.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface WhichActivity {
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Runs on every resume, so the pager is moved to viewPagerPosition each time the activity
        // returns to the front, not only on the first show.
        if (viewPagerfragment != null)
            viewPagerfragment.setPosition(viewPagerPosition);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        // Adds no items of its own; the menu comes entirely from the parent class.
        return super.onCreateOptionsMenu(menu);
    }
}
