/*
 * Shows a paged list of news headlines with thumbnails in a RecyclerView and opens a detail screen
 * when a row is tapped. The constructor puts a scroll listener on the surrounding
 * NestedScrollView. When the view reaches the bottom, that listener calls the load-more listener
 * and sets isLoading, so no further request is made until setLoaded is called. onBindViewHolder
 * stores each row's position as the item view's tag. The holder's click handler reads that tag
 * back to pick the object it serializes with Gson into the detail intent.
 */
package com.LanlaRel.adapters.newsmoduleadap;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Typeface;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.LanlaRel.R;
import com.LanlaRel.managers.serverobjects.newsmoduleobj.NewsListObj;
import com.LanlaRel.news.NewsDetailActivity;
import com.LanlaRel.news.OnLoadMoreNewsListener;
import com.LanlaRel.utils.UrlEncoder;
import com.LanlaRel.utils.UtilsMethods;
import com.google.gson.Gson;
import com.orhanobut.dialogplus.DialogPlus;

import java.net.MalformedURLException;
import java.util.ArrayList;

public class NewsListAdap extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    /**
     * This is the same list object the caller passed in, so changes the caller makes to it are
     * what getItemCount and binding see.
     */
    private final ArrayList<NewsListObj> mNewsDetailLst;
    /**
     * Set when a load-more is triggered and cleared only by setLoaded, so the scroll listener
     * fires at most once per page.
     */
    private boolean isLoading;
    /**
     * Thumbnail size in pixels handed to the image loader; it is computed once, from the
     * orientation in effect when the adapter is built.
     */
    Point point;
    Typeface boldFont;
    Typeface mediumFont;
    Typeface regularFont;
    NestedScrollView nestedScrollView;
    private OnLoadMoreNewsListener mOnLoadMoreListener;
    private DialogPlus cropDetailsPlus;

    public NewsListAdap(Context context, ArrayList<NewsListObj> mArrayList, NestedScrollView mNestedScrollView) {
        this.mContext = context;
        this.mNewsDetailLst = mArrayList;
        boldFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_bold.ttf");
        mediumFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_medium.ttf");
        regularFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_regular.ttf");

        nestedScrollView = mNestedScrollView;
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY,
                                       int oldScrollX, int oldScrollY) {
                // The last child is taken as the scrolling content, and diff is how far its bottom
                // lies below the visible window. For example, bottom 2400, height 1600 and scrollY
                // 800 give 0, meaning fully scrolled.
                View view = nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1);
                int diff = (view.getBottom() - (nestedScrollView.getHeight() + nestedScrollView.getScrollY()));

                System.out.println("diff " + diff);

                // Load-more fires only when scrolled exactly to the end, and not again while that
                // page is loading.
                if (diff == 0 && !isLoading) {
                    // your pagination code
                    if (mOnLoadMoreListener != null) {
                        mOnLoadMoreListener.onLoadMore();
                    }
                    // This is set even when no listener is registered, so paging stays blocked
                    // until setLoaded runs.
                    isLoading = true;
                }
            }
        });

        point = new Point();

        // Orientation is read only here, so rotating the screen does not change point for this
        // adapter instance.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            point.x = mContext.getResources().getDimensionPixelSize(R.dimen.image_view_100);
            point.y = mContext.getResources().getDimensionPixelSize(R.dimen.image_view_100);
        } else {

            point.x = mContext.getResources().getDimensionPixelSize(R.dimen.image_view_150);
            point.y = mContext.getResources().getDimensionPixelSize(R.dimen.image_view_150);

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View imagesView = inflater.inflate(R.layout.news_list_recycle_row, parent, false);
        RecyclerView.ViewHolder holder = new NewsListHolder(imagesView);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        NewsListHolder mNewsListHolder = (NewsListHolder) holder;
        mNewsListHolder.txtNewsHead.setText(mNewsDetailLst.get(pos).newsTitle);
        try {
            // The URL goes through UrlEncoder first. If that throws, the image view is not touched
            // for this row, so a recycled holder keeps its previous image.
            UtilsMethods.loadImage(mContext, "NEWS", mNewsListHolder.imgIcon, UrlEncoder.encode(mNewsDetailLst.get(pos).newsImgUrl), point);

        } catch (MalformedURLException e) {

            e.printStackTrace();

        }

        // The tag is refreshed on every bind, so a recycled row's click always resolves to the
        // item it currently shows.
        holder.itemView.setTag(pos);
    }

    @Override
    public int getItemCount() {
        return mNewsDetailLst.size();
    }


    public void setOnLoadMoreListener(OnLoadMoreNewsListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    /** After a failed page, the next scroll to the end asks for it again. */
    public void setLoaded() {
        isLoading = false;
    }


    public class NewsListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        ImageView imgIcon;
        TextView txtNewsHead;

        public NewsListHolder(View itemView) {
            super(itemView);

            // The whole row is the click target, and onClick relies on the tag that
            // onBindViewHolder sets on this same view.
            itemView.setOnClickListener(this);
            txtNewsHead = (TextView) itemView.findViewById(R.id.txtNewsHeading);
            // Holders are only created after the constructor has loaded the fonts, so mediumFont
            // is set by this point.
            txtNewsHead.setTypeface(mediumFont);
            imgIcon = (ImageView) itemView.findViewById(R.id.imgIcon);
        }


        @Override
        public void onClick(View v) {
            // The position comes from the tag written at the last bind, not from the holder's
            // adapter position.
            int mPosition = (int) v.getTag();

            Intent newsDetailIntent = new Intent(mContext, NewsDetailActivity.class);
            Gson gson = new Gson();
            // The entire item is sent as JSON under the "NewsObj" extra, for the detail activity
            // to rebuild.
            String newsDetailjson = gson.toJson(mNewsDetailLst.get(mPosition));
            newsDetailIntent.putExtra("NewsObj", newsDetailjson);
            mContext.startActivity(newsDetailIntent);

        }
    }
}
