/*
 * Shows one news item and asks the user to rate it before leaving. onCreate binds fonts and views,
 * then either parses the item from the "NewsObj" JSON extra or restores it from the saved bundle,
 * and draws it through showNewsDetails. On a fresh launch, checkUserRatingFlag asks the server
 * whether a rating already exists and sets isRatingPosted from the reply. onBackPressed reads that
 * flag: while it is false, back opens the rating dialog, whose submit button sends the rating
 * through postRatingVal and finishes the activity on a success reply. onSaveInstanceState keeps
 * both the item and the flag across recreation, and the advertisement pager is set up at the end
 * of onCreate.
 */
package com.LanlaRel.news;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.LanlaRel.R;
import com.LanlaRel.adapters.PagerAdvertisement;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.managers.APIRequest;
import com.LanlaRel.managers.serverobjects.AdvertisObj;
import com.LanlaRel.managers.serverobjects.HomePageMenuObj;
import com.LanlaRel.managers.serverobjects.LanguageObj;
import com.LanlaRel.managers.serverobjects.LocaleLabelObj;
import com.LanlaRel.managers.serverobjects.newsmoduleobj.NewsDetailParceable;
import com.LanlaRel.managers.serverobjects.newsmoduleobj.NewsListObj;
import com.LanlaRel.utils.AdvComponent;
import com.LanlaRel.utils.DrawerActivity;
import com.LanlaRel.utils.HtmlUtils;
import com.LanlaRel.utils.TrackingApi;
import com.LanlaRel.utils.UrlEncoder;
import com.LanlaRel.utils.UtilsMethods;
import com.LanlaRel.utils.ViewPagerCustomDuration;
import com.google.gson.GsonBuilder;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnBackPressListener;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailActivity extends DrawerActivity {

    /**
     * Bundle key for the parcelable wrapper around mNewsObject; onSaveInstanceState writes it and
     * getNewsDetailFromSaveInstance reads it back.
     */
    public static final String NEWS_DETAIl_PARCEABLE = "NewsDetailParceable";

    private ViewPagerCustomDuration vAddNotif;
    PagerAdvertisement mAdapterAdv;
    RelativeLayout rlAdvertise;

    TextView txtNewsHeader, txtNewsDescp, txtNewsDetailHeader, txtNewsState, txtNewsDate;
    ImageView imgNewsIcon;
    Typeface boldFont, mediumFont, regularFont;

    NewsListObj mNewsObject;
    LocaleLabelObj mLocaleObj;
    /**
     * Starts as a case-insensitive map, but onCreate replaces it with the app's locale label map
     * when one exists, so lookups then follow that map's own key rules; lookups here always pass
     * lowercase keys.
     */
    Map<String, String> mHashMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    Context mContext;

    NewsDetailParceable mNewsDetailParceb = new NewsDetailParceable();
    Locale savedLocale;


    /**
     * Orientation read once in onCreate; it stays -1 until then. It decides the landscape image
     * size, the rating dialog dimensions and the ad container layout.
     */
    int display_mode = -1;

    DialogPlus ratingDialog;
    /**
     * Becomes true when the server reports an existing rating for this item. While it is false,
     * back shows the rating dialog instead of leaving. It is saved across recreation under
     * "CheckRatingFlag".
     */
    Boolean isRatingPosted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        super.onCreateDrawer();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // This call replaces the mode set on the line above, adding pan adjustment so a focused
        // field stays visible when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        mContext = this;
        display_mode = mContext.getResources().getConfiguration().orientation;
        vAddNotif = (ViewPagerCustomDuration) findViewById(R.id.vAddNotif);

        boldFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_bold.ttf");
        mediumFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_medium.ttf");
        regularFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_regular.ttf");

        //for getting selected language
        LanguageObj mLangObj = lanlaRel.getInstance().getSaveUserLanguage();
        if (mLangObj != null) {
            // When no language is saved, savedLocale remains null; otherwise it is built from the
            // saved culture code and used below to uppercase the header label.
            savedLocale = new Locale(mLangObj.culture);
        }

        //for setting the news activity header text from labels
        txtNewsDetailHeader = (TextView) findViewById(R.id.txtNewsDetailHeader);
        txtNewsDetailHeader.setTypeface(boldFont);

        mLocaleObj = lanlaRel.getInstance().getLabelsInLocale();
        if (mLocaleObj != null && mLocaleObj.localHashMap != null) {
            mHashMap = mLocaleObj.localHashMap;
            // Looks the label up by lowercase key. It falls back to "NEWS" when the map has no
            // entry; otherwise it uppercases the label in the user's locale, so an entry "News"
            // shows as "NEWS".
            String s = mHashMap.get("News".toLowerCase()) == null ? "NEWS" : mHashMap.get("News".toLowerCase()).toUpperCase(savedLocale);
            txtNewsDetailHeader.setText(s);
        }

        imgNewsIcon = (ImageView) findViewById(R.id.imgIconCrop);
        txtNewsHeader = (TextView) findViewById(R.id.txtNewsHeader);
        txtNewsHeader.setTypeface(mediumFont);

        txtNewsDescp = (TextView) findViewById(R.id.txtNewsDescp);
        txtNewsDescp.setTypeface(regularFont);

        txtNewsDate = (TextView) findViewById(R.id.txtNewsDate);
        txtNewsDate.setTypeface(regularFont);

        txtNewsState = (TextView) findViewById(R.id.txtNewsState);
        txtNewsState.setTypeface(regularFont);


        //for getting the object from previous activity that have to show
        String mNewsDetailObjStr = getIntent().getStringExtra("NewsObj");
        // Only a fresh launch that carries the extra parses the JSON, queries the rating flag and
        // writes the page logs. When the activity is recreated, the else branch restores the item
        // and the flag from the bundle instead, so the server check and the logs are not repeated
        // on rotation.
        if (mNewsDetailObjStr != null && savedInstanceState == null) { //when through list activity (for both portrait and landscape)
            mNewsObject = new GsonBuilder().create().fromJson(mNewsDetailObjStr, NewsListObj.class);
            showNewsDetails(mNewsObject);
            checkUserRatingFlag();

            TrackingApi.getInstance().insertPageLog("IKSL News",lanlaRel.getInstance().getUserTokenId());
            // Logs the item's fsID together with a fixed content code and the user token.
            TrackingApi.getInstance().insertPageContentLog("3", Integer.toString(mNewsObject.fsID),lanlaRel.getInstance().getUserTokenId());

            //log screen view analytics
            lanlaRel.getTrackerInstance().logScreenViewAnalytics("IKSL News");
            lanlaRel.getTrackerInstance().logScreenViewAnalytics("3");
        } else {
            getNewsDetailFromSaveInstance(savedInstanceState);
        }

        setUpAdvertiseSection(lanlaRel.getInstance().getAdvertiseList());
        // The tutorial overlay is keyed by the list activity's class name and has separate
        // drawables for portrait and landscape.
        showTutorialImage(NewsActivity.class.getName(), R.drawable.news_overlay_hi, R.drawable.news_overlay_land_hi);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Reuses the same wrapper instance, filling it with the current item before parcelling,
        // and stores the rating flag beside it under the key read on restore.
        mNewsDetailParceb.mNewsListObj = mNewsObject;
        outState.putParcelable(NEWS_DETAIl_PARCEABLE, mNewsDetailParceb);
        outState.putBoolean("CheckRatingFlag", isRatingPosted);
    }

    /**
     * Restores the flag, which is false when the key is absent, and the item. The restored wrapper
     * replaces mNewsDetailParceb so a later save writes into it again. A null item leaves the
     * views at their layout defaults, because showNewsDetails skips drawing.
     */
    private void getNewsDetailFromSaveInstance(Bundle savedInstanceState) {
        isRatingPosted = savedInstanceState.getBoolean("CheckRatingFlag");
        NewsDetailParceable newsDetailParceable = savedInstanceState.getParcelable(NEWS_DETAIl_PARCEABLE);
        mNewsDetailParceb = newsDetailParceable;
        mNewsObject = mNewsDetailParceb.mNewsListObj;
        showNewsDetails(mNewsObject);
    }

    private void showNewsDetails(NewsListObj mNewsObject) {
        if (mNewsObject != null) {
            // showing the values to the news
            txtNewsHeader.setText(mNewsObject.newsTitle);
            // The description is skipped when null. If HtmlUtils.cleanText throws a JSONException,
            // the description view keeps its previous text and the remaining fields are still
            // filled.
            try {
                if (mNewsObject.newsDescp != null) {
                    txtNewsDescp.setText(HtmlUtils.cleanText(mNewsObject.newsDescp));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            txtNewsDate.setText(mNewsObject.newsDate);
            txtNewsState.setText(mNewsObject.catPath);

            Point point = new Point();
            point.x = -1;
            point.y = -1;
            try {
                // The URL is encoded before loading. A MalformedURLException is only printed,
                // leaving the icon unloaded while the text fields stay filled.
                UtilsMethods.loadImage(mContext, "NEWS", imgNewsIcon, UrlEncoder.encode(mNewsObject.newsImgUrl), point);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            //for separate image size in landscape
            int screenHeight = UtilsMethods.getScreenHeight(mContext);
            // In landscape the icon becomes a square half the screen height on each side, so a
            // screen height of 1080 gives 540 x 540; portrait keeps the size from the layout.
            if (display_mode == Configuration.ORIENTATION_LANDSCAPE) {
                imgNewsIcon.getLayoutParams().width = screenHeight / 2;
                imgNewsIcon.getLayoutParams().height = screenHeight / 2;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press without a rating opens the dialog rather than leaving. The dialog's
        // own back listener then dismisses it and finishes the activity, so a second back press
        // always exits.
        if (!isRatingPosted) {
            showRatingDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Builds the rating dialog, sizing it from the screen dimensions and the theme's action bar
     * height. It locks the orientation while the dialog is open, shows it, and then wires the
     * fonts, rating bar, buttons and keyboard send action on the shown dialog's views.
     */
    private void showRatingDialog() {
        int screenWidth = UtilsMethods.getScreenWidth((Activity) mContext);
        int screenHeight = UtilsMethods.getScreenHeight(mContext);

        TypedValue tv = new TypedValue();
        int actionattr = 0;
        // actionattr stays 0 when the theme does not resolve actionBarSize, and the size
        // subtractions below then remove nothing.
        if (mContext.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionattr = TypedValue.complexToDimensionPixelSize(tv.data, mContext.getResources().getDisplayMetrics());
            Log.d("ActionBar= ", Integer.toString(actionattr));
        }

        //check the oriantation
        if (display_mode == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait: the width is the screen width minus one action bar height, and the height
            // follows the content. For example, 1080 px wide with a 168 px bar gives 912 px.
            ratingDialog = DialogPlus.newDialog(mContext)
                    .setContentHolder(new ViewHolder(R.layout.rating_bar_dialog))
                    .setCancelable(true)
                    .setGravity(Gravity.CENTER)
                    .setMargin(70, 10, 30, 10)
                    .setContentWidth(screenWidth - actionattr)
                    .setOnBackPressListener(new OnBackPressListener() {
                        @Override
                        public void onBackPressed(DialogPlus dialogPlus) {
                            ratingDialog.dismiss();
                            finish();
                        }
                    })
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                            // On dismiss, the orientation lock is released back to sensor only
                            // when system auto-rotate is on (value 1); with auto-rotate off, the
                            // lock set before show stays in place.
                            int accelerometer_rotation = android.provider.Settings.System.getInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
                            if (accelerometer_rotation == 1) {
                                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            }
                        }
                    })
                    .create();
        } else {
            // Landscape: the width is the screen width minus five bar heights and the height is
            // the screen height minus two. For example, 1920 x 1080 with a 128 px bar gives 1280 x
            // 824.
            ratingDialog = DialogPlus.newDialog(mContext)
                    .setContentHolder(new ViewHolder(R.layout.rating_bar_dialog))
                    .setCancelable(true)
                    .setGravity(Gravity.CENTER)
                    .setMargin(70, 10, 30, 10)
                    .setContentWidth(screenWidth - actionattr * 5)
                    .setContentHeight(screenHeight - actionattr * 2)
                    .setOnBackPressListener(new OnBackPressListener() {
                        @Override
                        public void onBackPressed(DialogPlus dialogPlus) {
                            ratingDialog.dismiss();
                            finish();
                        }
                    })
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                            int accelerometer_rotation = android.provider.Settings.System.getInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
                            if (accelerometer_rotation == 1) {
                                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            }
                        }
                    })
                    .create();
        }
        ((Activity) mContext).setRequestedOrientation(UtilsMethods.getScreenOrientation((Activity) mContext));

        // Just before this, the orientation is pinned to the current one, so the screen cannot
        // rotate while the dialog is open; the dismiss listener may release it again.
        ratingDialog.show();

        TextView dialogHeader = (TextView) ratingDialog.findViewById(R.id.txtDialogHeader);
        dialogHeader.setTypeface(mediumFont);
        TextView dialogDescp = (TextView) ratingDialog.findViewById(R.id.descp);
        dialogDescp.setTypeface(mediumFont);
        TextView commentHeader = (TextView) ratingDialog.findViewById(R.id.commentHeader);
        commentHeader.setTypeface(mediumFont);

        ImageView cancel = (ImageView) ratingDialog.findViewById(R.id.btnCancel);
        Button btnLater = (Button) ratingDialog.findViewById(R.id.btnLater);
        btnLater.setTypeface(regularFont);
        final Button btnNow = (Button) ratingDialog.findViewById(R.id.btnNow);
        btnNow.setTypeface(regularFont);
        final TextView ratingText = (TextView) ratingDialog.findViewById(R.id.ratingText);
        ratingText.setTypeface(mediumFont);
        final EditText etRatingComments = (EditText) ratingDialog.findViewById(R.id.etComments);
        etRatingComments.setTypeface(mediumFont);

        etRatingComments.setImeActionLabel(getString(R.string.btn_done_help), EditorInfo.IME_ACTION_SEND);
        // The keyboard's send action on the comment field triggers btnNow's click, so submitting
        // from the keyboard goes through the same zero-rating check and post.
        etRatingComments.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    btnNow.performClick();
                    handled = true;

                }
                return handled;
            }
        });

        final RatingBar rateBar = (RatingBar) ratingDialog.findViewById(R.id.ratingBar);
        // Layers 0, 1 and 2 of the rating bar's progress drawable are the background, secondary
        // progress and progress stars, and each is tinted separately; the listener below recolours
        // only layer 2.
        final LayerDrawable stars = (LayerDrawable) rateBar.getProgressDrawable();
        stars.getDrawable(0).setColorFilter(ContextCompat.getColor(mContext, R.color.rating_not_selected), PorterDuff.Mode.SRC_ATOP);

        stars.getDrawable(1).setColorFilter(ContextCompat.getColor(mContext, R.color.rating_yellow), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(2).setColorFilter(ContextCompat.getColor(mContext, R.color.rating_all_selected), PorterDuff.Mode.SRC_ATOP);
        rateBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The rating is truncated to an int and matched as a string, so 2.5 falls into
                // "2". A value of 0 matches no case, which leaves the label and colour unchanged.
                // Filled stars turn red for 1, yellow for 2 to 4, and the all-selected colour for
                // 5.
                switch (Integer.toString((int) rating)) {
                    case "1":
                        ratingText.setText("Poor");
                        stars.getDrawable(2).setColorFilter(ContextCompat.getColor(mContext, R.color.red_star), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case "2":
                        ratingText.setText("Average");
                        stars.getDrawable(2).setColorFilter(ContextCompat.getColor(mContext, R.color.rating_yellow), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case "3":
                        ratingText.setText("Good");
                        stars.getDrawable(2).setColorFilter(ContextCompat.getColor(mContext, R.color.rating_yellow), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case "4":
                        ratingText.setText("Very Good");
                        stars.getDrawable(2).setColorFilter(ContextCompat.getColor(mContext, R.color.rating_yellow), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case "5":
                        ratingText.setText("Excellent");
                        stars.getDrawable(2).setColorFilter(ContextCompat.getColor(mContext, R.color.rating_all_selected), PorterDuff.Mode.SRC_ATOP);
                        break;
                }
            }
        });
        // The dialog starts unrated, so btnNow refuses to post until the user picks at least one
        // star.
        rateBar.setRating(0.0f);
        dialogHeader.setText("RATE CONTENT");

        // The close icon only dismisses the dialog and leaves the user on the detail screen;
        // because the flag is still false, the next back press opens the dialog again.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ratingDialog.dismiss();

            }
        });
        // "Later" dismisses the dialog and closes the screen without posting a rating.
        btnLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ratingDialog.dismiss();
                ((Activity) mContext).finish();
            }
        });
        btnNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens when no item is loaded. A zero rating shows a toast and keeps
                // the dialog open. Otherwise the rating, trimmed comment and fsID are posted under
                // module "News" with id "7", and the dialog closes before the reply arrives.
                if (mNewsObject != null) {
                    if ((int) rateBar.getRating() == 0) {
                        lanlaRel.getInstance().showToast("Please Select Rating", Toast.LENGTH_SHORT);
                    } else {
                        postRatingVal("News", Integer.toString(7), Integer.toString((int) rateBar.getRating()), etRatingComments.getText().toString().trim(), Integer.toString(mNewsObject.fsID));
                        ratingDialog.dismiss();
                    }
                }
            }
        });

    }

    /**
     * Asks the server whether this user already rated the item, sending module "7" and the item's
     * fsID, and shows a progress indicator until a reply or an error arrives. Only a reply whose
     * "IsScuccess" value equals "true", ignoring case, sets isRatingPosted. An error, a parse
     * failure or any other reply leaves the flag false, so back still opens the dialog.
     */
    private void checkUserRatingFlag() {
        lanlaRel.getInstance().showProgress((Activity) mContext);
        APIRequest.makeGetJsonObjectRequest(APIManager.checkUserRating(lanlaRel.getInstance().getUserTokenId(), "7", Integer.toString(mNewsObject.fsID)), new APIRequest.VolleyResponseListener() {

            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message,Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {
                try {
                    JSONObject detailObj=(JSONObject) response;
                    if (detailObj.has("IsScuccess") && detailObj.getString("IsScuccess").equalsIgnoreCase("true")) {
                        isRatingPosted = true;
                    }
                    lanlaRel.getInstance().dismissProgress((Activity) mContext);
                } catch (Exception e) {
                    lanlaRel.getInstance().dismissProgress((Activity) mContext);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the POST body with every value as a string. If put throws, the exception is printed
     * and the partly filled object is still returned.
     */
    private JSONObject getRatingPostReq(String moduleName, String moduleId, String ratingVal, String comments, String catId) {
        JSONObject reqObj = new JSONObject();
        try {
            reqObj.put("ModuleName", moduleName);
            reqObj.put("ModuleId", moduleId);
            reqObj.put("Ratings", ratingVal);
            reqObj.put("Comments", comments);
            reqObj.put("CatId", catId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return reqObj;
    }

    /**
     * Posts the rating while showing a progress indicator. Success requires the raw reply to equal
     * the quoted JSON string "true", ignoring case; it shows a toast and finishes the activity.
     * Any other reply shows a failure toast, keeps the activity open and leaves isRatingPosted
     * false, so back opens the dialog again.
     */
    private void postRatingVal(String moduleName, String moduleId, String ratingVal, String comments, String catId) {
        lanlaRel.getInstance().showProgress((Activity) mContext);

        APIRequest.makePostStringRatingRequest(APIManager.postRatingVal(lanlaRel.getInstance().getUserTokenId()), getRatingPostReq(moduleName, moduleId, ratingVal, comments, catId), new APIRequest.VolleyResponseListener() {

            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message,Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                try {
                    if (response.toString().equalsIgnoreCase("\"true\"")) {
                        lanlaRel.getInstance().showToast("Rating Posted Successfully", Toast.LENGTH_SHORT);
                        ((Activity) mContext).finish();
                    } else {
                        lanlaRel.getInstance().showToast("Failed to Rate", Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the activity becomes visible, so registration is guarded against
        // repeats; onDestroy unregisters once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * In landscape, the ad container takes its layout params from UtilsMethods. The ad list is
     * then filtered by getAdvList against the module map's "51" lookup and handed to a new pager
     * adapter. Without a module map, no adapter or ad component is created.
     */
    private void setUpAdvertiseSection(ArrayList<AdvertisObj> mAdvertList) {
        if (display_mode == Configuration.ORIENTATION_LANDSCAPE) {
            rlAdvertise = (RelativeLayout) findViewById(R.id.rlAdvertise);
            rlAdvertise.setLayoutParams(UtilsMethods.getLayoutParamsWithoutViewPager(mContext));
        }

        HashMap<Integer, HomePageMenuObj> mModuleMap = lanlaRel.getModuleMap();
        if (mModuleMap != null) {
            mAdvertList = UtilsMethods.getAdvList(mAdvertList, mModuleMap.get("51"));
            mAdapterAdv = new PagerAdvertisement(this, mAdvertList);

            // The component is created only to work on the pager, and no reference to it is kept.
            new AdvComponent(this, vAddNotif, mAdapterAdv);
        }
    }
}
