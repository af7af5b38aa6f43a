/*
 * Binds a list of job entries into RecyclerView rows showing portal name, a reformatted date,
 * contact person, email and a portal icon. Each row view stores its list position as a tag at bind
 * time, and the holder's click handler reads that tag back, logs a "Job Details" page view, then
 * either opens JobsViewActivity with the entry's URL or shows a centered DialogPlus with the full
 * details. The dialog path casts the context to Activity and sets the requested orientation before
 * showing. On dismiss it requests sensor orientation if auto-rotate is on. Fonts and locale labels
 * are loaded once in the constructor and shared by every row.
 */
package com.LanlaRel.adapters.jobsmodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.LanlaRel.R;
import com.LanlaRel.jobs.JobsViewActivity;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.serverobjects.LocaleLabelObj;
import com.LanlaRel.managers.serverobjects.jobsmoduleobj.JobTypeObj;
import com.LanlaRel.utils.TrackingApi;
import com.LanlaRel.utils.UrlEncoder;
import com.LanlaRel.utils.UtilsMethods;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.net.MalformedURLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

public class JobListRecylAdap extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for font assets, image loading and starting activities; the dialog path casts it to
     * Activity, so a tap on a non-hyperlink row needs an Activity here.
     */
    private final Context mContext;
    private ArrayList<JobTypeObj> mJobsList;
    // Typefaces applied to the row text views
    Typeface boldFont,mediumFont,regularFont;
    LocaleLabelObj mLocaleObj;
    /**
     * Starts as an empty case-insensitive map and is replaced by the locale label map only when
     * labels are available.
     */
    Map<String, String> mHashMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    /**
     * Shared by all rows: set to (-1, -1) once in the constructor and passed unchanged to every
     * row's loadImage call.
     */
    Point point = new Point();

    public JobListRecylAdap(Context mContext, ArrayList<JobTypeObj> mJobsList)
    {
        this.mContext = mContext;
        this.mJobsList = mJobsList;
        // For Font
        boldFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_bold.ttf");
        mediumFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_medium.ttf");
        regularFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_regular.ttf");
        // Fetched once per adapter, so label changes after construction are not picked up until a
        // new adapter is built.
        mLocaleObj = lanlaRel.getInstance().getLabelsInLocale();
        if (mLocaleObj != null) {
            mHashMap = mLocaleObj.localHashMap;
        }
        point.x = -1;
        point.y = -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Get the context and inflate the custom layout
        Context context = parent.getContext();
        // Inflate the custom layout
        View imagesView = LayoutInflater.from(context).inflate(R.layout.job_recyler_row, parent, false);
        // Fonts are applied in the JobsHolder constructor, so this happens once per inflated view,
        // not on every bind.
        RecyclerView.ViewHolder holder = new JobsHolder(imagesView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {

        JobsHolder mJobHolder = (JobsHolder) holder;
        // The portal name is translated first and then title-cased.
        mJobHolder.txtPortalName.setText(UtilsMethods.toTitleCase(UtilsMethods.getTranslate(mJobsList.get(pos).jobPortalName)));
        // The jobValidTo value is shown in the txtValidFrom view after getDateInFormat converts
        // its month format.
        mJobHolder.txtValidFrom.setText(getDateInFormat(mJobsList.get(pos).jobValidTo));
        mJobHolder.txtJobDescp.setText(mJobsList.get(pos).contactPerson);
        mJobHolder.txtJobEmail.setText(mJobsList.get(pos).email);

        try {
            // The icon path is URL-encoded before loading; a MalformedURLException is only logged
            // and the text fields stay bound.
            UtilsMethods.loadImage(mContext, "JOBS", mJobHolder.imgJobsUrl, UrlEncoder.encode(mJobsList.get(pos).jobPortalIconPath), point);
        } catch ( MalformedURLException e) {
            e.printStackTrace();
        }
        // onClick reads this tag to find the entry, and each rebind overwrites it, so a recycled
        // view always points at its current position.
        mJobHolder.itemView.setTag(pos);
    }

    /**
     * Parses a day-abbreviated month-year string and rewrites it with a numeric month, so an
     * abbreviated month name becomes its two-digit number. Both formats use the default locale. If
     * parsing fails, the input string is returned unchanged.
     */
    public String getDateInFormat(String currentDate)
    {
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MMM-yyyy");
        try
        {
            Date date = sdf1.parse(currentDate);
            SimpleDateFormat sdf11 = new SimpleDateFormat("dd-MM-yyyy");
            currentDate = sdf11.format(date);
        } catch (ParseException e)
        {
            e.printStackTrace();
        }
        return currentDate;
    }

    @Override
    public int getItemCount() {
        // Reads the caller's list directly because the constructor keeps the reference, so outside
        // changes show only after a notify call.
        return mJobsList.size();
    }

    /**
     * Inner, non-static class, so it uses the adapter's fonts, list and context.
     */
    public class JobsHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        TextView txtPortalName,txtValidFrom,txtJobDescp,txtJobEmail;
        ImageView imgJobsUrl;

        public JobsHolder(View itemView)
        {
            super(itemView);
            txtPortalName = (TextView)itemView.findViewById(R.id.txtPortalName);
            txtValidFrom = (TextView)itemView.findViewById(R.id.txtValidFrom);
            txtJobDescp = (TextView)itemView.findViewById(R.id.txtDescp);
            txtJobEmail = (TextView)itemView.findViewById(R.id.txtEmail);
            txtPortalName.setTypeface(boldFont);
            txtValidFrom.setTypeface(regularFont);
            txtJobDescp.setTypeface(regularFont);
            txtJobEmail.setTypeface(regularFont);
            imgJobsUrl = (ImageView)itemView.findViewById(R.id.jobImgUrl);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            // Unboxes the Integer stored by onBindViewHolder.
            int mPosition = (int) v.getTag();
            // Both logging calls run before the branch, so every tap is logged whichever path
            // follows.
            TrackingApi.getInstance().insertPageLog("Job Details", lanlaRel.getInstance().getUserTokenId());
            lanlaRel.getTrackerInstance().logScreenViewAnalytics("Job Details");
            // A case-insensitive string compare, so "TRUE" also matches; any other value opens the
            // in-app dialog instead.
            if(mJobsList.get(mPosition).isHyperLink.equalsIgnoreCase("true")){
                try {
                    // The portal URL is passed under the extra key "UrlName".
                    Intent webIntent = new Intent(mContext, JobsViewActivity.class);
                    webIntent.putExtra("UrlName", mJobsList.get(mPosition).jobPortalURL);
                    // Any failure is swallowed and the tap does nothing.
                    mContext.startActivity(webIntent);
                } catch (Exception e) {

                }
            }else{
                showDetailedView(mJobsList.get(mPosition));
            }
        }

        /**
         * Builds a full-screen-sized DialogPlus for one entry, fills it from the object and wires
         * the close button to dismiss it.
         */
        private void showDetailedView(JobTypeObj mJobObj)
        {
            // For getting the activity height and width on runtime device.
            int screenHeight = UtilsMethods.calculateScreenHeight((Activity) mContext);//ScreenHeight
            int screenWidth = UtilsMethods.getScreenWidth((Activity) mContext);
            // For Detailed view Plus Dialog
            final DialogPlus jobsDescpPlus = DialogPlus.newDialog(mContext)
                    .setContentHolder(new ViewHolder(R.layout.jobs_descp_view))
                    .setCancelable(true)
                    .setGravity(Gravity.CENTER)
                    .setMargin(0, 40, 0, 0)
                    .setPadding(0, 0, 0, 20)
                    .setContentBackgroundResource(R.color.transparent)
                    .setContentHeight(screenHeight)
                    .setContentWidth(screenWidth)
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                            // Sensor orientation is requested again only when the system
                            // auto-rotate setting is 1; otherwise the orientation set before show
                            // stays in force.
                            if (Settings.System.getInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                                //enabled
                                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            }
                        }
                    })
                    .setInAnimation(R.anim.fade_in)
                    .setOutAnimation(R.anim.fade_out)
                    .create();
            ((Activity) mContext).setRequestedOrientation(UtilsMethods.getScreenOrientation((Activity) mContext));
            jobsDescpPlus.show();
            // The detail views are looked up on the dialog itself, after it has been created and
            // shown.
            TextView txtHead = (TextView)jobsDescpPlus.findViewById(R.id.txtJobsHeader);
            TextView txtEmail = (TextView)jobsDescpPlus.findViewById(R.id.txtJobEmail);
            TextView txtContact = (TextView)jobsDescpPlus.findViewById(R.id.txtJobContactPerson);
            TextView txtDetailDescp = (TextView) jobsDescpPlus.findViewById(R.id.txtJobsDescp);
            ImageView imgJob = (ImageView) jobsDescpPlus.findViewById(R.id.imgJobIcon);

            // A null entry leaves the icon untouched and blanks all four text fields.
            if (mJobObj != null) {
                Point point = new Point();
                point.x = -1;
                point.y = -1;
                try {
                    UtilsMethods.loadImage(mContext, "JOBS", imgJob, mJobObj.jobPortalIconPath, point);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                txtHead.setText(UtilsMethods.toTitleCase(UtilsMethods.getTranslate(mJobObj.jobPortalName)));
                txtEmail.setText(mJobObj.email);
                txtContact.setText(mJobObj.contactPerson);

                // Both fields are hidden only when email and contact person are both blank after
                // trimming. If either has text, both are shown, even if one of them is empty.
                if (TextUtils.isEmpty(mJobObj.email.toString().trim()) && TextUtils.isEmpty(mJobObj.contactPerson.toString().trim())){
                    txtContact.setVisibility(View.GONE);
                    txtEmail.setVisibility(View.GONE);
                }else{
                    txtContact.setVisibility(View.VISIBLE);
                    txtEmail.setVisibility(View.VISIBLE);
                }

                // API 24 and up needs the flags overload; legacy mode keeps paragraph handling
                // like the single-argument call below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    txtDetailDescp.setText(Html.fromHtml(mJobObj.jobPortalDescription, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    txtDetailDescp.setText(Html.fromHtml(mJobObj.jobPortalDescription));
                }
            } else {
                txtHead.setText("");
                txtDetailDescp.setText("");
                txtEmail.setText("");
                txtContact.setText("");
            }
            ImageView btnCancelDialog = (ImageView) jobsDescpPlus.findViewById(R.id.btnCancelDialog);
            btnCancelDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The isShowing check keeps a repeat tap from dismissing an already closed
                    // dialog.
                    if (jobsDescpPlus.isShowing()) {
                        jobsDescpPlus.dismiss();
                    }
                }
            });
        }

    }
}
