/*
 * Lists the user's notifications and routes a tapped one to the matching screen. On first creation
 * it fetches the list and logs a page view; after recreation it restores the list saved under
 * "data" instead of fetching. It hides the host's search and messaging buttons and wires the
 * host's refresh button to fetch again, so the host must be a CoreActivity. A tap runs the
 * callback, which marks an unread item read on the server and then branches by type. "Ask Expert"
 * opens the ask-expert detail, "News" loads the item and opens NewsActivity, and any other type
 * opens a dialog with the title and HTML text.
 */
package com.LanlaRel.notification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.LanlaRel.R;
import com.LanlaRel.core.BaseFragment;
import com.LanlaRel.core.CoreActivity;
import com.LanlaRel.core.Result;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.interfaces.Callback;
import com.LanlaRel.managers.serverobjects.NotificationDataObj;
import com.LanlaRel.managers.serverobjects.newsmoduleobj.NewsListObj;
import com.LanlaRel.net.sdk.CommonModule;
import com.LanlaRel.news.CommonMethods;
import com.LanlaRel.news.NewsActivity;
import com.LanlaRel.news.apiSuccessCallback;
import com.LanlaRel.notification.adapters.NotificationAdapter;
import com.LanlaRel.notification.model.NotificationModel;
import com.LanlaRel.utils.TrackingApi;
import com.LanlaRel.utils.UtilsMethods;
import com.google.gson.Gson;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;

public class NotificationFragment extends BaseFragment
{
    /**
     * Matched by exact, case-sensitive string equality in the callback's switch.
     */
    private static final String ASK_EXPERT_NOTIF = "Ask Expert";
    private static final String NEWS_NOTIF = "News";
    private TextView textMessage;
    /**
     * Filled in place by each fetch, so the list written by onSaveInstanceState reflects the
     * latest server result.
     */
    public ArrayList<NotificationModel> response =new ArrayList<>();

    private View rootView;
    private TextView textHeader;
    private RecyclerView recyclerView;


    @Override
    public String getTitle() {
        return "Notification";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        ((CoreActivity)getActivity()).btnSearch.setVisibility(View.GONE);
        ((CoreActivity)getActivity()).btnMessaging.setVisibility(View.GONE);

        rootView = inflater.inflate(R.layout.fragment_notification, container, false);

        textHeader = (TextView)rootView.findViewById(R.id.textheader);
        // The title is passed through the app's translation lookup before display.
        textHeader.setText(UtilsMethods.getTranslate(getString(R.string.notification)));
        textHeader.setTypeface(UtilsMethods.getTypefaceBold(getActivity()));

        recyclerView = (RecyclerView)rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setNestedScrollingEnabled(false);


        textMessage = (TextView) rootView.findViewById(R.id.text1);
        textMessage.setTypeface(UtilsMethods.getTypefaceMedium(getActivity()));
        // The empty-state text is the translated "No", a space, then the translated notification
        // string.
        textMessage.setText( UtilsMethods.getTranslate("No").concat(" ").concat(UtilsMethods.getTranslate(getString(R.string.notification))) );

        ((CoreActivity)getActivity()).btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is set on each view creation, replacing any previous one on the
                // host's button.
                getNotificationData();
            }
        });

        return  rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // A null bundle means first creation: fetch from the server and log the screen view once.
        if(savedInstanceState==null) {
            getNotificationData();

            TrackingApi.getInstance().insertPageLog("View Notifications",lanlaRel.getInstance().getUserTokenId());
            lanlaRel.getTrackerInstance().logScreenViewAnalytics("View Notifications");
        }
        else
        {
            // Restoring replaces the field with the saved list instance, so later fetches clear
            // and refill that instance.
            response = savedInstanceState.getParcelableArrayList("data");

            // A null restored list hides the empty message and passes null to the adapter.
            if(response!=null && response.isEmpty())
                textMessage.setVisibility(View.VISIBLE);
            else
                textMessage.setVisibility(View.GONE);

            recyclerView.setAdapter(new NotificationAdapter(getActivity(), response, callback));
        }
    }

    void getNotificationData()
    {

        // The server call is asynchronous; the list and empty message update only when onResponse
        // runs.
        CommonModule.getNotification(getActivity(), new Result<ArrayList<NotificationModel>>(){

            @Override
            public void onResponse(ArrayList<NotificationModel> response) {

                // Copying keeps the same field instance, the one onSaveInstanceState writes out.
                NotificationFragment.this.response.clear();
                NotificationFragment.this.response.addAll(response);

                if(response.isEmpty())
                    textMessage.setVisibility(View.VISIBLE);
                else
                    textMessage.setVisibility(View.GONE);

               // The adapter gets the callback's list, whose contents now equal the field's.
               recyclerView.setAdapter(new NotificationAdapter(getActivity(), response, callback));
            }
        });


    }


    /**
     * Invoked by the adapter with the tapped item, which is cast to NotificationModel.
     */
    Callback callback = new Callback() {
        @Override
        public void onCallback(Object o)
        {
            final  NotificationModel  notificationModel =(NotificationModel) o;

            //set notification status read in server
            if(notificationModel.getIsread().equals("false"))
            {
                // Sent for every type before routing, with no result handled; any read flag other
                // than the exact string "false" skips it.
                CommonModule.setReadNotification(getActivity(), notificationModel.getId());
            }

            switch (notificationModel.getNotificationtype()) {
                case ASK_EXPERT_NOTIF: {

                 // A blank query id leaves nothing to open, so only a toast is shown.
                 if (notificationModel.getQueryId().trim().equals("")) {
                        lanlaRel.getInstance().showToast("No Records Found", Toast.LENGTH_LONG);
                    } else
                         CoreActivity.startAskExpertWithExtras(getActivity(), 1,true,notificationModel.getQueryId()); //Ask expert detail activity

                }

                break;

                case NEWS_NOTIF: {

                    if (notificationModel.getQueryId().trim().equals("")) {
                        lanlaRel.getInstance().showToast("No Records Found", Toast.LENGTH_LONG);
                    } else {
                        // Fetches the news entry named by the query id; the screen opens only once
                        // the server returns it.
                        CommonMethods.getNewsListFromServer(1, getActivity(), notificationModel.getQueryId(), new apiSuccessCallback() {
                            @Override
                            public void onSuccess(NewsListObj mNewsObj) {
                                Activity activity = getActivity();
                                // The fragment may be detached by the time the response arrives,
                                // and then nothing is started.
                                if (mNewsObj != null && activity != null) {
                                    Intent newsListActivity = new Intent(activity, NewsActivity.class);
                                    Gson gson = new Gson();
                                    String newsDetailjson = gson.toJson(mNewsObj);
                                    // The news object travels as Gson JSON under "NewsObj", with
                                    // "isForNotification" set to true.
                                    newsListActivity.putExtra("NewsObj", newsDetailjson);
                                    newsListActivity.putExtra("isForNotification",true);
                                    activity.startActivity(newsListActivity);
                                }
                            }
                        });
                    }
                }
                break;

                // Any other type, including unknown ones, shows its title and text in a dialog.
                default: {

                    //show in detail view in dialog
                    NotificationDataObj mNotifDataObj = new NotificationDataObj();
                    mNotifDataObj.queryTitle = notificationModel.getTitle();
                    mNotifDataObj.solutionText = notificationModel.getText();
                    showDetailedView(mNotifDataObj, getActivity());
                }
            } // End switch

        }
    };



    /**
     * Casts ctx to Activity, so callers must pass an Activity; the dialog takes the full screen
     * width and computed height.
     */
    private void showDetailedView(NotificationDataObj mContentObj, final Context ctx) {
        int screenHeight = UtilsMethods.calculateScreenHeight((Activity) ctx);
        int screenWidth = UtilsMethods.getScreenWidth((Activity) ctx);
        final DialogPlus contentDescpPlus = DialogPlus.newDialog(ctx)
                .setContentHolder(new ViewHolder(R.layout.videos_descp_view))
                .setCancelable(true)
                .setGravity(Gravity.CENTER)
                .setMargin(0, 40, 0, 0)
                .setPadding(0, 0, 0, 20)
                .setContentBackgroundResource(R.color.transparent)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        // Sensor-driven rotation is restored on dismiss only when the system
                        // auto-rotate setting is 1; otherwise the orientation set before showing
                        // stays.
                        if(android.provider.Settings.System.getInt(ctx.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) ==1)
                        {
                            ((Activity) ctx).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        }
                    }
                })
                .setContentHeight(screenHeight)
                .setContentWidth(screenWidth)
                .create();

        ((Activity) ctx).setRequestedOrientation(UtilsMethods.getScreenOrientation((Activity) ctx));
        // The orientation is fixed to the current one just before this call, and only the dismiss
        // listener releases it.
        contentDescpPlus.show();

        // The content views exist only after show(), so they are looked up here.
        TextView txtHead = (TextView) contentDescpPlus.findViewById(R.id.txtHeader);
        TextView txtDetailDescp =  (TextView) contentDescpPlus.findViewById(R.id.txtDescp);
        txtDetailDescp.setTextColor(ContextCompat.getColor(ctx, R.color.light_white));


        // The only caller shown here always passes a non-null object, so the blank branch is not
        // reached from it.
        if (mContentObj != null) {

            txtHead.setText(mContentObj.queryTitle);
            // From Android N the flag-taking fromHtml is used with legacy mode; older versions use
            // the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                txtDetailDescp.setText(Html.fromHtml(mContentObj.solutionText , Html.FROM_HTML_MODE_LEGACY));
            else
                txtDetailDescp.setText(Html.fromHtml(mContentObj.solutionText));

        }else
        {
            txtHead.setText("");
            txtDetailDescp.setText("");
        }

        ImageView btnCancelDialog = (ImageView) contentDescpPlus.findViewById(R.id.btnCancelDialog);
        btnCancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isShowing check avoids dismissing a dialog that is already closed.
                if (contentDescpPlus.isShowing())
                    contentDescpPlus.dismiss();
            }
        });

    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Written under "data" and read back in onActivityCreated when the fragment is recreated.
        outState.putParcelableArrayList("data", response);
    }
}
