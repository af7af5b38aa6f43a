/*
 * Lists YouTube videos in a RecyclerView with thumbnail, title and date, and lets the user play a
 * video or read its full description. Paging uses a bottom-of-scroll check on the
 * NestedScrollView: it calls the load-more listener and sets isLoading until setLoaded clears it.
 * Tapping the play area starts the player activity with the video id. Tapping Read More runs
 * getDetailTextFromServer, which requests the video's details in the saved culture and retries
 * with en-US when the server returns one specific error message. A successful response goes to
 * setVideoList, which parses the first item and passes it to showDetailedView for a popup.
 */
package com.LanlaRel.adapters.videosmoduleadap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.LanlaRel.R;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.managers.APIRequest;
import com.LanlaRel.managers.serverobjects.LanguageObj;
import com.LanlaRel.managers.serverobjects.videosmoduleobj.VideosObj;
import com.LanlaRel.managers.serverobjects.weathermoduleobj.VideosRecordObj;
import com.LanlaRel.utils.UtilsMethods;
import com.LanlaRel.videos.OnLoadMoreVideoListener;
import com.LanlaRel.videos.PlayerViewActivity;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.net.MalformedURLException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YouTubeRecyclAdap extends
        RecyclerView.Adapter<YouTubeRecyclAdap.VideoInfoHolder> {

    private static final int RECOVERY_REQUEST = 1;
    /**
     * JSON keys read by setVideoList: the path items[0].snippet holds publishedAt, title,
     * description, channelTitle and thumbnails.high.url.
     */
    public static final String VIDEOS_ITEMS_ARRAY = "items";
    public static final String VIDEO_ID_KEY = "videoId";
    public static final String VIDEO_PUBLISHED_AT = "publishedAt";
    public static final String VIDEO_TITLE = "title";
    public static final String VIDEO_DESCP = "description";
    public static final String VIDEO_THUMBNAIL = "thumbnails";
    public static final String VIDEO_IMAGE_HIGH = "high";
    public static final String VIDEO_ID_URL = "url";

    private String You_Tube_Key;
    public static final String VIDEOS_ITEMS_JSON_ID = "id";
    public static final String VIDEO_SNIPPET = "snippet";
    public static final String VIDEO_CHANNEL_TITLE = "channelTitle";
    DialogPlus videosDescpPlus;
    /**
     * Culture sent with detail requests; it stays en-US unless a saved language with a culture
     * exists when the adapter is built.
     */
    String langCulture = "en-US";
    /**
     * Overwritten on every bind, so it holds only the most recently bound holder.
     */
    VideoInfoHolder videoHolder = null;
    Context ctx;
    ArrayList<VideosRecordObj> mVideosList;
    VideosObj videosObj;
    String YTUBE_KEY;
    Typeface boldFont;
    Typeface mediumFont;
    Typeface regularFont;
    private OnLoadMoreVideoListener mOnLoadMoreListener;
    private boolean isLoading;
    private NestedScrollView nestedScrollView;
    LanguageObj mLangObj;

    public YouTubeRecyclAdap(Context context,
                             ArrayList<VideosRecordObj> mRecordsList, VideosObj mVideosObj, NestedScrollView mNestedScrollView) {

        ctx = context;
        mVideosList = mRecordsList;
        videosObj = mVideosObj;

        // API key from string resources, passed into every details request.
        YTUBE_KEY = ctx.getResources().getString(R.string.YOU_TUBE_GOOGLE);

        // The saved language is read only once here, so a language changed later is not used by
        // this adapter instance.
        mLangObj = lanlaRel.getInstance().getSaveUserLanguage();
        if (mLangObj != null) {
            langCulture = mLangObj.culture;
        }

        boldFont = Typeface.createFromAsset(ctx.getAssets(), "fonts/roboto_bold.ttf");
        mediumFont = Typeface.createFromAsset(ctx.getAssets(), "fonts/roboto_medium.ttf");
        regularFont = Typeface.createFromAsset(ctx.getAssets(), "fonts/roboto_regular.ttf");

        nestedScrollView = mNestedScrollView;
        // This replaces any listener already on the scroll view. Load-more fires when a scroll
        // ends exactly at the bottom, and not again while that page is loading.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY,
                                       int oldScrollX, int oldScrollY) {
                // The last child is the content, and diff is its bottom minus the visible bottom.
                // For example, bottom 3000, height 1800 and scrollY 1200 give 0, which triggers
                // loading.
                View view = nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1);
                int diff = (view.getBottom() - (nestedScrollView.getHeight() + nestedScrollView.getScrollY()));

                System.out.println("diff " + diff);

                if (diff == 0 && !isLoading) {
                    // your pagination code
                    if (mOnLoadMoreListener != null) {
                        mOnLoadMoreListener.onLoadMore();
                    }
                    // This is set whether or not a listener exists, so only setLoaded re-enables
                    // paging.
                    isLoading = true;
                }
            }
        });

    }

    @Override
    public VideoInfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.youtube_imageview, parent, false);

        return new VideoInfoHolder(itemView);

    }

    @Override
    public void onBindViewHolder(VideoInfoHolder holder, final int position) {

        videoHolder = holder;
        // A new Point with both sides set to -1 is made on each bind and passed to the loader
        // together with the video id.
        Point point = new Point();
        point.x = -1;
        point.y = -1;
        try {
            UtilsMethods.loadImage(ctx, "VIDEOS", holder.imgThumbnail, mVideosList.get(position).high_url, mVideosList.get(position).videoId, point);

        } catch (MalformedURLException e) {

            e.printStackTrace();

        }
        // Each tagged view gets the position, but only rlButtonYouTube and txtReadMore have click
        // listeners that read it.
        videoHolder.imgThumbnail.setTag(position);
        videoHolder.playButton.setTag(position);
        videoHolder.txtVideoTitle.setText(mVideosList.get(position).title);
        // Only the text before the first "T" of the ISO timestamp, the date part, reaches
        // formatDate.
        String sliceDate = UtilsMethods.formatDate( mVideosList.get(position).publishedAt.split("T")[0]);
        videoHolder.txtVideoDate.setText(sliceDate);
        videoHolder.rlButtonYouTube.setTag(position);
        videoHolder.txtReadMore.setTag(position);


    }

    @Override

    public int getItemCount() {
        return mVideosList.size();
    }

    private void getDetailTextFromServer(final int pos, String langCulture) {

        // The context must be an Activity, or this cast throws. Every exit path must dismiss the
        // progress shown here. The retry path leaves it up and calls this method again, which
        // shows it once more.
        lanlaRel.getInstance().showProgress((Activity) ctx);

        APIRequest.makeGetJsonObjectRequest(APIManager.getDetailDescp(YTUBE_KEY, langCulture, mVideosList.get(pos).videoId), new

                APIRequest.VolleyResponseListener() {
                    @Override
                    public void onError(String message) {

                        try {
                            // The error text is parsed as JSON with an "errors" array. If it is
                            // not valid JSON, the JSONException is caught and the raw text is
                            // toasted below.
                            JSONObject object = new JSONObject(message);
                            if (object.has("errors")) {

                                JSONArray jsonArray = object.getJSONArray("errors");
                                if (jsonArray.length() > 0) {

                                    JSONObject jsonObject = jsonArray.getJSONObject(0);

                                    if (jsonObject.has("message")) {

                                        // retry with the default culture when the requested language is rejected
                                        if (jsonObject.getString("message").equalsIgnoreCase(ctx.getString(R.string.youtube_error))) {

                                            getDetailTextFromServer(pos, "en-US");
                                            return;
                                        }

                                    }

                                }


                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Reached for every error except the matched one, including text that
                        // cannot be parsed; the raw message is shown to the user.
                        lanlaRel.getInstance().dismissProgress((Activity) ctx);
                        lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);

                    }

                    @Override
                    public void onResponse(Object response) {

                        try {

                            // A response that is not a JSONObject throws ClassCastException, which
                            // is caught below so the progress still closes.
                            JSONObject detailObj = (JSONObject) response;
                            if (null != detailObj) {

                                // setVideoList catches its own JSONException, so a malformed body
                                // shows no dialog while the progress is still dismissed.
                                setVideoList(detailObj);
                            }

                            lanlaRel.getInstance().dismissProgress((Activity) ctx);
                        }
                        catch (Exception e) {
                            lanlaRel.getInstance().dismissProgress((Activity) ctx);
                            e.printStackTrace();

                        }
                    }
                });

    }

    private void setVideoList(JSONObject respJson) {


        try {
            // Only the first item is used. getJSONArray and getJSONObject throw JSONException when
            // the array is missing or empty, which ends parsing without a dialog.
            JSONObject mVideoJSON = respJson.getJSONArray(VIDEOS_ITEMS_ARRAY)
                    .getJSONObject(0);

            if( mVideoJSON != null ) {

                VideosRecordObj mVideoObj = new VideosRecordObj();


                JSONObject mSnippertObj = mVideoJSON.getJSONObject(VIDEO_SNIPPET);

                // Each getString throws if its field is absent, so a single missing snippet field
                // means no dialog is shown.
                mVideoObj.publishedAt = mSnippertObj.getString(VIDEO_PUBLISHED_AT);
                mVideoObj.title = mSnippertObj.getString(VIDEO_TITLE);
                mVideoObj.description = mSnippertObj.getString(VIDEO_DESCP);
                mVideoObj.high_url = mSnippertObj.getJSONObject(VIDEO_THUMBNAIL).getJSONObject(VIDEO_IMAGE_HIGH)
                        .getString(VIDEO_ID_URL);
                mVideoObj.channelTitle = mSnippertObj.getString(VIDEO_CHANNEL_TITLE);
                showDetailedView(mVideoObj);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showDetailedView(VideosRecordObj mVideoObj) {

        // The dialog content is sized to the full screen height and width reported by
        // UtilsMethods.
        int screenHeight = UtilsMethods.calculateScreenHeight((Activity) ctx);
        int screenWidth = UtilsMethods.getScreenWidth((Activity) ctx);

        // A new dialog is built on every call and stored in the field that the close button's
        // handler reads.
        videosDescpPlus = DialogPlus.newDialog(ctx)
                .setContentHolder(new ViewHolder(R.layout.videos_descp_view))
                .setCancelable(true)
                .setGravity(Gravity.CENTER)
                .setMargin(0, 40, 0, 0)
                .setPadding(0, 0, 0, 20)
                .setContentBackgroundResource(R.color.transparent)
                .setContentHeight(screenHeight)
                .setContentWidth(screenWidth)
                .create();


        videosDescpPlus.show();
        TextView txtHead = (TextView) videosDescpPlus.findViewById(R.id.txtHeader);


        TextView txtDetailDescp = (TextView) videosDescpPlus.findViewById(R.id.txtDescp);

        if (mVideoObj != null) {
            txtHead.setText(mVideoObj.title);
            // Html.fromHtml(String, int) is available from API 24; older versions use the
            // one-argument form, and flag 0 is the legacy mode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                txtDetailDescp.setText(Html.fromHtml(mVideoObj.description, 0));
            } else {
                txtDetailDescp.setText(Html.fromHtml(mVideoObj.description));
            }

        } else {
            // For a null argument, both texts are cleared so the dialog shows empty rather than
            // failing.
            txtHead.setText("");
            txtDetailDescp.setText("");
        }

        ImageView btnCancelDialog = (ImageView) videosDescpPlus.findViewById(R.id.btnCancelDialog);
        btnCancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed only while it is showing, so a tap on an already closed
                // dialog does nothing.
                if (videosDescpPlus.isShowing()) {
                    videosDescpPlus.dismiss();
                }
            }
        });


    }

    public void setOnLoadMoreListener(OnLoadMoreVideoListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    /** After a failed page, the next scroll to the end asks for it again. */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * The holder is an inner class so it can reach the adapter's fonts, list and context when it
     * is created and clicked.
     */
    public class VideoInfoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView txtVideoTitle;
        TextView txtVideoDate;
        TextView txtReadMore;
        ImageView imgThumbnail;
        protected ImageView playButton;
        YouTubeThumbnailView youTubeThumbnailView;
        protected RelativeLayout rlButtonYouTube;


        public VideoInfoHolder(final View parent) {
            super(parent);

            playButton = (ImageView) parent.findViewById(R.id.btnYoutube_player);
            rlButtonYouTube = (RelativeLayout) parent.findViewById(R.id.rlButtonYouTube);
            // Only this layout and Read More receive this holder as their click listener; onClick
            // tells them apart.
            rlButtonYouTube.setOnClickListener(this);

            imgThumbnail = (ImageView) parent.findViewById(R.id.imgThumbnail);
            txtVideoTitle = (TextView) parent.findViewById(R.id.videoTitle);
            txtVideoTitle.setTypeface(boldFont);
            txtVideoDate = (TextView) parent.findViewById(R.id.txtPublishedDate);
            txtVideoDate.setTypeface(regularFont);
            txtReadMore = (TextView) parent.findViewById(R.id.txtReadMore);
            // The label is translated and title-cased once per holder, not on each bind.
            txtReadMore.setText(UtilsMethods.toTitleCase(UtilsMethods.getTranslate("Read More")));
            txtReadMore.setTypeface(regularFont);
            txtReadMore.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Both clickable views were tagged with the same bound position in onBindViewHolder.
            int mPosition = (int) view.getTag();

            // An identity comparison routes the shared handler: the play area starts the player
            // activity with the video id.
            if (view == rlButtonYouTube) {

                Intent intPlayerActivity = new Intent(ctx, PlayerViewActivity.class);
                intPlayerActivity.putExtra("VideoId", mVideosList.get(mPosition).videoId);
                ctx.startActivity(intPlayerActivity);

            }
            if (view == txtReadMore) {

                // Uses the culture captured at construction; the fallback to en-US happens inside
                // the request's error callback.
                getDetailTextFromServer(mPosition, langCulture);
            }
        }

    }


}
