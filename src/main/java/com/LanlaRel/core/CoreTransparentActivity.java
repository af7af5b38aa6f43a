/*
 * Shows agricultural-library details and asks the user to rate them before leaving.
 * startAgriLibDetails puts the AgriSavePref and a screen selector into the intent. onCreate reads
 * them, fetches the detail list for the category id and places an AgriLibDetailFragment in
 * R.id.container. The first back press opens a rating dialog instead of leaving, unless
 * isRatingPosted is set. Submitting builds a JSON body and posts it, finishing the activity on a
 * "true" reply. setContentView wraps every layout in a FrameLayout that the back handler also uses
 * to remove a tutorial overlay.
 */
package com.LanlaRel.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.LanlaRel.R;
import com.LanlaRel.agrilibrary.fragments.AgriLibDetailFragment;
import com.LanlaRel.agrilibrary.model.AgriLibDetailObj;
import com.LanlaRel.agrilibrary.model.AgriSavePref;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.managers.APIRequest;
import com.LanlaRel.net.sdk.AgriLibModule;
import com.LanlaRel.utils.UtilsMethods;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnBackPressListener;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CoreTransparentActivity extends AppCompatActivity {
    /**
     * Intent extra key for the screen selector; prefixing it with the class name keeps it apart
     * from other apps' extras.
     */
    private static final String WHICH_ACTIVITY = "com.LanlaRel.core.CoreTransparentActivity.WHICH_ACTIVITY";
    /**
     * Intent extra key for the parcelled AgriSavePref that drives the detail request.
     */
    private static final String EXTRA_PARCEL_DATA = "com.LanlaRel.core.CoreTransparentActivity.EXTRA_PARCEL_DATA";
    private Context mContext;
    private Fragment fragment;
    /**
     * Also the default passed to getIntExtra, so an extra that cannot be read as an int lands in
     * the same branch as an explicit -1.
     */
    private static final int NO_ACTIVITY = -1;
    private static final int AGRI_LIB_DETAILS_ACTIVITY = 0;
    /**
     * Selector read from the intent in onCreate.
     */
    int whichActivity = -1;
    /**
     * Built anew in showRatingDialog; the dialog's own listeners read this field, so it must be
     * assigned before they can fire.
     */
    DialogPlus ratingDialog;
    /**
     * Sent as the CatId field of the rating request.
     */
    public int FSID;
    /**
     * Blocks the rating prompt in onBackPressed; saved and restored under "ratingFlag" so the
     * value survives recreation.
     */
    public boolean isRatingPosted;
    /**
     * Parcel taken from the intent; the submit button does nothing while this is null.
     */
    private AgriSavePref data;
    /**
     * Set after the first rating prompt so the next back press can leave; it is not saved, so
     * after recreation the prompt can appear again.
     */
    private boolean showed;
    /**
     * Static, so every instance of this activity shares it; while it is visible, back presses are
     * swallowed.
     */
    private static RelativeLayout savedRelativeLayout;
    /**
     * Tutorial overlay removed from rootLayout on back when savedScreenname has no "seen" flag
     * yet.
     */
    private ImageView savedImageView;
    /**
     * Preference key in "tutorialPref" that records whether the tutorial for this screen was seen.
     */
    private String savedScreenname = "";

    /**
     * Root created in setContentView; overlay views are attached to and removed from it.
     */
    private FrameLayout rootLayout;

    /**
     * Only entry point shown here, pairing the data parcel with AGRI_LIB_DETAILS_ACTIVITY so
     * onCreate takes the detail branch.
     */
    public static void startAgriLibDetails(Context mContext, AgriSavePref data) {
        mContext.startActivity(new Intent(mContext, CoreTransparentActivity.class)
                .putExtra(EXTRA_PARCEL_DATA, data)
                .putExtra(WHICH_ACTIVITY, AGRI_LIB_DETAILS_ACTIVITY));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_core_transparent);
        // Restores the posted-rating flag saved by onSaveInstanceState after a rotation or process
        // restore.
        if (savedInstanceState != null){
            isRatingPosted= savedInstanceState.getBoolean("ratingFlag");
        }
        // Without this extra nothing is loaded and the activity shows only its empty layout.
        if (getIntent().hasExtra(WHICH_ACTIVITY)) {
            whichActivity = getIntent()
                    .getIntExtra(WHICH_ACTIVITY, NO_ACTIVITY);
            // Values other than the two constants match no case and also leave the screen empty.
            switch (whichActivity) {
                case NO_ACTIVITY:
                    throw new RuntimeException(
                            "No WhichActivity extra found.Please start " +
                                    "CoreTransparentActivity by passing WhichActivity extra.");
                // Intent extras outlive recreation, so this branch runs again after rotation and
                // repeats the detail request.
                case AGRI_LIB_DETAILS_ACTIVITY:
                    data = getIntent().getParcelableExtra(EXTRA_PARCEL_DATA);
                    initializeAgriDetailActivity(data);
                    break;

            }
        }

    }
    /**
     * Pairs with the read in onCreate; both use the key "ratingFlag".
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("ratingFlag",isRatingPosted);
    }

    /**
     * The reply arrives asynchronously, after onCreate has returned. The fragment is committed
     * with commitAllowingStateLoss, so a reply that lands after state was saved does not throw.
     */
    private void initializeAgriDetailActivity(AgriSavePref agriLibUserSharedObj) {
        AgriLibModule.getAgriLibDetails(this, String.valueOf(agriLibUserSharedObj.getCatId()), new Result<ArrayList<AgriLibDetailObj>>() {
            @Override
            public void onResponse(ArrayList<AgriLibDetailObj> response) {
                // An empty list shows the translated "Nodata" message and closes the screen, so
                // the user never sees an empty detail page.
                if (response.size() > 0) {
                    Bundle bundle = new Bundle();
                    // The fragment receives the full response list under this key.
                    bundle.putParcelableArrayList("AgriLibDetailFragment.EXTRA_PARCEL",
                            response);
                    fragment = new AgriLibDetailFragment();
                    fragment.setArguments(bundle);
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, fragment).commitAllowingStateLoss();
                } else {

                    Toast.makeText(mContext, UtilsMethods.getTranslate("Nodata"), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });


    }


    /**
     * Sizes the dialog from the screen and the theme's action bar height, locks the orientation,
     * shows the dialog, then wires its views. Every dismissal path except the submit button also
     * finishes the activity.
     */
    private void showRatingDialog() {
        int screenWidth = UtilsMethods.getScreenWidth((Activity) mContext);
        int screenHeight= UtilsMethods.getScreenHeight(mContext);
        TypedValue tv = new TypedValue();
        // Stays 0 when the theme has no actionBarSize, and the dialog then takes the full screen
        // width.
        int actionattr = 0;
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionattr = TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());
        }
        int display_mode = mContext.getResources().getConfiguration().orientation;
        // Portrait sets only the width. For a 1080 px wide screen with a 168 px action bar, the
        // width is 1080 - 168 = 912.
        if (display_mode == Configuration.ORIENTATION_PORTRAIT){
            ratingDialog = DialogPlus.newDialog(mContext)
                    .setContentHolder(new ViewHolder(R.layout.rating_bar_dialog))
                    .setCancelable(true)
                    .setGravity(Gravity.CENTER)
                    .setMargin(70, 10, 30, 10)
                    .setContentWidth(screenWidth - actionattr)
                    .setOnBackPressListener(new OnBackPressListener() {
                        @Override
                        public void onBackPressed(DialogPlus dialogPlus) {
                            // A back press inside the dialog closes both the dialog and the
                            // activity.
                            ratingDialog.dismiss();
                            finish();
                        }
                    })
                    .setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogPlus dialog) {
                    // Rotation is restored only if system auto-rotate is on, which undoes the lock
                    // applied just before show().
                    if(Settings.System.getInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                }
            })

            .create();
        }
        else {
            // Landscape also caps the height. For 1920x1080 with a 112 px bar, the width is 1920 -
            // 560 = 1360 and the height is 1080 - 224 = 856.
            ratingDialog = DialogPlus.newDialog(mContext)
                    .setContentHolder(new ViewHolder(R.layout.rating_bar_dialog))
                    .setCancelable(true)
                    .setGravity(Gravity.CENTER)
                    .setMargin(70, 10, 30, 10)
                    .setContentWidth(screenWidth-(5*actionattr))
                    .setContentHeight(screenHeight-(2*actionattr))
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
                            if(Settings.System.getInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            }
                        }
                    })
                    .create();
        }
/*
        Orientation only for application
         */
        ((Activity) mContext).setRequestedOrientation(UtilsMethods.getScreenOrientation((Activity) mContext));
        // The orientation was locked to the current one just above, so a rotation cannot recreate
        // the activity while the dialog is open.
        ratingDialog.show();
        // Views are looked up through the dialog, not the activity, because they live in
        // rating_bar_dialog's inflated content.
        final TextView dialogHeader = (TextView) ratingDialog.findViewById(R.id.txtDialogHeader);
        dialogHeader.setTypeface(UtilsMethods.getTypefaceMedium(mContext));
        TextView dialogDescp = (TextView) ratingDialog.findViewById(R.id.descp);
        dialogDescp.setTypeface(UtilsMethods.getTypefaceMedium(mContext));
        final TextView commentHeader = (TextView) ratingDialog.findViewById(R.id.commentHeader);
        commentHeader.setTypeface(UtilsMethods.getTypefaceMedium(mContext));

        final ImageView cancel = (ImageView) ratingDialog.findViewById(R.id.btnCancel);
        final Button btnLater = (Button) ratingDialog.findViewById(R.id.btnLater);
        btnLater.setTypeface(UtilsMethods.getTypefaceRegular(mContext));
        final Button btnNow = (Button) ratingDialog.findViewById(R.id.btnNow);
        btnNow.setTypeface(UtilsMethods.getTypefaceRegular(mContext));
        final TextView ratingText = (TextView) ratingDialog.findViewById(R.id.ratingText);
        ratingText.setTypeface(UtilsMethods.getTypefaceMedium(mContext));
        final EditText etRatingComments = (EditText) ratingDialog.findViewById(R.id.etComments);
        etRatingComments.setTypeface(UtilsMethods.getTypefaceMedium(mContext));
/*
        ///To listen when user is press on send button
         */
        etRatingComments.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's send action reuses btnNow's handler, so it runs the same
                // zero-rating check and the same post.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    btnNow.performClick();
                    handled = true;
                }
                return handled;
            }
        });
        final RatingBar rateBar = (RatingBar) ratingDialog.findViewById(R.id.ratingBar);
        // The progress drawable's three layers are tinted separately; only layer 2 changes later,
        // as the rating changes.
        final LayerDrawable stars = (LayerDrawable) rateBar.getProgressDrawable();
        stars.getDrawable(0).setColorFilter(ContextCompat.getColor(mContext,
                // notselected star color
                R.color.rating_not_selected), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(1).setColorFilter(ContextCompat.getColor(mContext,
                // partial star color
                R.color.rating_yellow), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(2).setColorFilter(ContextCompat.getColor(mContext,
                // all star color
                R.color.rating_all_selected), PorterDuff.Mode.SRC_ATOP);
        rateBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar,
                                        float rating,
                                        boolean fromUser) {

                // The rating is truncated before matching, so 3.5 gives "3" and "Good". A rating
                // of 0 matches no case and leaves the label and colour unchanged.
                switch (Integer.toString((int) rating)) {
                    case "1":
                        ratingText.setText("Poor");
                        // Only the filled-star layer is recoloured: red for 1, yellow for 2 to 4,
                        // and the all-selected colour for 5.
                        stars.getDrawable(2).setColorFilter(ContextCompat.getColor(mContext,
                                // selected star color
                                R.color.red_star), PorterDuff.Mode.SRC_ATOP);

                        break;
                    case "2":
                        ratingText.setText("Average");
                        stars.getDrawable(2).setColorFilter(ContextCompat.getColor(mContext,
                                // selected star color
                                R.color.rating_yellow), PorterDuff.Mode.SRC_ATOP);

                        break;
                    case "3":
                        ratingText.setText("Good");
                        stars.getDrawable(2).setColorFilter(ContextCompat.getColor(mContext,
                                // selected star color
                                R.color.rating_yellow), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case "4":
                        ratingText.setText("Very Good");
                        stars.getDrawable(2).setColorFilter(ContextCompat.getColor(mContext,
                                // selected star color
                                R.color.rating_yellow), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case "5":
                        ratingText.setText("Excellent");
                        stars.getDrawable(2).setColorFilter(ContextCompat.getColor(mContext,
                                // selected star color
                                R.color.rating_all_selected), PorterDuff.Mode.SRC_ATOP);
                        break;
                }
            }
        });
        // Starts with no stars so the submit check at btnNow forces an explicit choice.
        rateBar.setRating(0);
        dialogHeader.setText("RATE CONTENT");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close icon only dismisses the dialog. Since showed is already true, the next
                // back press falls through to the normal back handling.
                ratingDialog.dismiss();
            }
        });
        btnLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "Later" dismisses the dialog and leaves the screen without posting.
                ratingDialog.dismiss();
                ((Activity) mContext).finish();
            }
        });
        btnNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without the intent parcel, the submit tap is ignored.
                if (data != null) {
                    // A zero rating shows a toast and keeps the dialog open.
                    if ((int)rateBar.getRating() == 0) {
                        lanlaRel.getInstance().showToast("Please Select Rating", Toast.LENGTH_SHORT);
                    } else {
                        /**
                         * POST RATING VALUE
                         */
                        postRatingVal("Gyan Bhandar",
                                Integer.toString(4),
                                Integer.toString((int)rateBar.getRating()),
                                etRatingComments.getText().toString().trim(),
                                Integer.toString(FSID));
                        // The dialog closes as soon as the request is queued. On a failed reply
                        // the activity stays open with no dialog, and a later back press leaves
                        // normally.
                        ratingDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Every value is sent as a string, including the numeric rating and ids. If put throws, the
     * fields added so far are still returned.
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
            // The error is only logged; the request still goes out with whatever fields were set.
            e.printStackTrace();
        }
        return reqObj;
    }

    /**
     * Shows a progress indicator, posts the JSON to the rating URL built from the user's token,
     * and hides the indicator on both the error path and the success path.
     */
    private void postRatingVal(String moduleName, String moduleId, String ratingVal, String comments, String catId) {
        lanlaRel.getInstance().showProgress((Activity) mContext);
        APIRequest.makePostStringRatingRequest(APIManager.postRatingVal(lanlaRel.getInstance().getUserTokenId()),
                getRatingPostReq(
                        moduleName,
                        moduleId,
                        ratingVal,
                        comments,
                        catId),
                new APIRequest.VolleyResponseListener() {
                    @Override
                    public void onError(String message) {
                        // The progress indicator must be dismissed here too, or it would stay up
                        // after a network error.
                        lanlaRel.getInstance().dismissProgress((Activity) mContext);
                        lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
                    }
                    @Override
                    public void onResponse(Object response) {
                        lanlaRel.getInstance().dismissProgress((Activity) mContext);
                        try {
                            // Success means the body is exactly the quoted string "true", compared
                            // ignoring case. An unquoted true counts as a failure.
                            if(response.toString().equalsIgnoreCase("\"true\"")){
                                lanlaRel.getInstance().showToast("Rating Posted Successfully", Toast.LENGTH_SHORT);
                                ((Activity) mContext).finish();
                            }else {
                                lanlaRel.getInstance().showToast("Failed to Rate", Toast.LENGTH_SHORT);
                            }
                        } catch (Exception e) {
                            // Any exception while reading the reply is logged and the screen stays
                            // open.
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * Handles back presses in this order: a pending tutorial overlay is removed first, then the
     * rating prompt appears once, and only after that does the activity leave normally.
     */
    @Override
    public void onBackPressed() {
        // The tutorial branch applies when a screen name is set and its "tutorialPref" flag is
        // still false.
        if (savedScreenname != null && !savedScreenname.equals("")
                && !getSharedPreferences("tutorialPref", Context.MODE_PRIVATE).getBoolean(savedScreenname, false)) {
            if (savedImageView != null && rootLayout != null) {
                savedImageView.setVisibility(View.GONE);
                rootLayout.removeView(savedImageView);
                // commit() writes synchronously, so the flag is stored before the next back press
                // reads it.
                getSharedPreferences("tutorialPref", Context.MODE_PRIVATE).edit().putBoolean(savedScreenname, true).commit();
            }
        } else {
            // The prompt appears only when no rating was posted and it has not been shown in this
            // instance.
            if (!isRatingPosted && !showed) {
                if (ratingDialog != null && ratingDialog.isShowing()) {
                    ratingDialog.dismiss();
                    finish();
                }
                // The dialog is rebuilt on each call, replacing any earlier ratingDialog.
                showRatingDialog();
                showed = true;
            } else if (savedRelativeLayout == null || savedRelativeLayout.getVisibility() != View.VISIBLE) {
                // a visible overlay consumes the back press
                super.onBackPressed();
            }
        }
    }
    /**
     * Wraps every layout in a FrameLayout so overlays can be stacked above the content. The layout
     * is inflated without a parent, so the FrameLayout's default parameters size it.
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        View view = getLayoutInflater().inflate(layoutResID, null);
        rootLayout = new FrameLayout(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Lets the root pad itself for the system bars.
            rootLayout.setFitsSystemWindows(true);
        }
        rootLayout.addView(view);
        super.setContentView(rootLayout);
    }


    /**
     * Returns the stored "tutorialPref" flag for the screen: true once onBackPressed has recorded
     * it as seen, false when no entry exists.
     */
    public static Boolean isOverlayVisible(String screenName, Context mContext) {
        boolean isShown = mContext.getSharedPreferences("tutorialPref", Context.MODE_PRIVATE).getBoolean(screenName, false);
        return isShown;
    }
}
