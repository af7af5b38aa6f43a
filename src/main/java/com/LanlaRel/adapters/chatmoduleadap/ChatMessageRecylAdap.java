/*
 * Renders a chat history with two row kinds. Messages whose chatUserId equals the id passed in use
 * the message_right layout, which carries an offline icon driven by each message's sync flag. All
 * other messages use message_left. The constructor attaches a listener to the enclosing
 * NestedScrollView, which calls the registered load-more listener whenever a scroll ends at offset
 * 0. Callers mutate the shared list and call refresh to rebind every row.
 */
package com.LanlaRel.adapters.chatmoduleadap;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.LanlaRel.R;
import com.LanlaRel.managers.serverobjects.chatmoduleobj.ChatHistoryObj;
import com.LanlaRel.utils.UtilsMethods;

import java.util.ArrayList;

public class ChatMessageRecylAdap extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    /**
     * This is the caller's list; new or older messages are added there and then shown by calling
     * refresh.
     */
    private final ArrayList<ChatHistoryObj> mChatHistoryList;
    /**
     * Each message's chatUserId is compared with this value to decide whether its row is a right
     * or a left row.
     */
    String mChatUserId;
    Typeface boldFont, mediumFont, regularFont;


    private static final int TYPE_RIGHT_CHAT = 0;
    private static final int TYPE_LEFT_CHAT = 1;
    /**
     * This listener type lives in com.LanlaRel.adapters and takes a String, unlike the no-argument
     * interface in this package.
     */
    private com.LanlaRel.adapters.OnLoadMoreListener mOnLoadMoreListener;
    private boolean isLoading;
    private NestedScrollView nestedScrollView;
    private RecyclerView chatRecylerView;
    private boolean loading = true;
    int pastVisiblesItems, visibleItemCount, totalItemCount;


    public ChatMessageRecylAdap(Context context, ArrayList<ChatHistoryObj> mArrayList, String chatUserId, RecyclerView mChatReycleView, NestedScrollView mNestedScrollView) {
        this.mContext = context;
        this.mChatHistoryList = mArrayList;
        this.mChatUserId = chatUserId;
        this.nestedScrollView = mNestedScrollView;
        this.chatRecylerView = mChatReycleView;
        boldFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_bold.ttf");
        mediumFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_medium.ttf");
        regularFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_regular.ttf");

        // The setter keeps a single listener, so this replaces any scroll listener already on that
        // NestedScrollView.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1);

                // Reaching the top of the scroll view requests older messages
                if (scrollY == 0) {

                    if (mOnLoadMoreListener != null) {
                        // The previous offset is sent as text, so scrolling from 120 up to 0 sends
                        // "120"; this fires each time a scroll change lands at 0.
                        mOnLoadMoreListener.onLoadMore(Integer.toString(oldScrollY));
                    }
                    isLoading = true;
                }


            }
        });

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View imagesView;
        // The viewType always comes from getItemViewType, which only returns these two constants.
        if (viewType == TYPE_RIGHT_CHAT) {
            imagesView = inflater.inflate(R.layout.message_right, parent, false);
            holder = new ChatMsgRightHolder(imagesView);
        } else if (viewType == TYPE_LEFT_CHAT) {
            imagesView = inflater.inflate(R.layout.message_left, parent, false);
            holder = new ChatMsgLeftHolder(imagesView);
        }
        return holder;
    }


    @Override
    public int getItemViewType(int position) {
        // equals is called on the message's id, so every message needs a non-null chatUserId; a
        // null mChatUserId simply makes every row a left row.
        return mChatHistoryList.get(position).chatUserId.equals(mChatUserId) ? TYPE_RIGHT_CHAT : TYPE_LEFT_CHAT;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
        // The tag must be set before needSync runs, because needSync compares its pos argument
        // with this tag.
        holder.itemView.setTag(pos);

        // The test repeats getItemViewType exactly, so the cast below always matches the holder
        // type that onCreateViewHolder built.
        boolean holderType = mChatHistoryList.get(pos).chatUserId.equals(mChatUserId);

        if (holderType) {
            final ChatMsgRightHolder mChatMsgRightHolder = (ChatMsgRightHolder) holder;
            mChatMsgRightHolder.needSync(mChatHistoryList.get(pos).getSync(), pos);
            mChatMsgRightHolder.txtUserName.setText(mChatHistoryList.get(pos).chatDisplayName);
            mChatMsgRightHolder.txtCreatedDate.setText(UtilsMethods.formatChatHistDate(mChatHistoryList.get(pos).chatCreatedDate));
            mChatMsgRightHolder.txtChatMessage.setText(mChatHistoryList.get(pos).chatMessage);

        } else {

            final ChatMsgLeftHolder mChatMsgLeftHolder = (ChatMsgLeftHolder) holder;
            mChatMsgLeftHolder.txtUserName.setText(mChatHistoryList.get(pos).chatDisplayName);
            mChatMsgLeftHolder.txtCreatedDate.setText(UtilsMethods.formatChatHistDate(mChatHistoryList.get(pos).chatCreatedDate));
            mChatMsgLeftHolder.txtChatMessage.setText(mChatHistoryList.get(pos).chatMessage);

        }
    }

    @Override
    public int getItemCount() {
        return mChatHistoryList.size();
    }


    public class ChatMsgRightHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView txtUserName, txtChatMessage, txtCreatedDate;

        ImageView imageView;

        public ChatMsgRightHolder(View itemView) {

            super(itemView);

            itemView.setOnClickListener(this);
            txtUserName = (TextView) itemView.findViewById(R.id.txtChatDisplayName);
            // Every text view in a row uses the same regular font, so it is applied once when the
            // holder is created rather than on each bind.
            txtUserName.setTypeface(regularFont);
            txtChatMessage = (TextView) itemView.findViewById(R.id.txtChatMsg);
            txtChatMessage.setTypeface(regularFont);
            txtCreatedDate = (TextView) itemView.findViewById(R.id.txtCreatedDate);
            txtCreatedDate.setTypeface(regularFont);
            // Only right-hand rows have this offline indicator; ChatMsgLeftHolder has no matching
            // view.
            imageView = (ImageView) itemView.findViewById(R.id.imgOffline);

        }

        @Override
        public void onClick(View v) {

            int mPosition = (Integer) v.getTag();

        }

        public void needSync(boolean sync, int pos) {

            // Because onBindViewHolder has just set the tag to pos, the position check holds
            // there, and the icon depends on the sync flag. The tag is an Integer and is unboxed
            // by the cast.
            if (sync && (pos == ((int) itemView.getTag()))) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                // The icon is hidden explicitly so that a recycled view from a synced row does not
                // keep showing it.
                imageView.setVisibility(View.GONE);
            }

        }

    }


    public class ChatMsgLeftHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView txtUserName, txtChatMessage, txtCreatedDate;


        public ChatMsgLeftHolder(View itemView) {

            super(itemView);

            itemView.setOnClickListener(this);
            txtUserName = (TextView) itemView.findViewById(R.id.txtChatDisplayName);
            txtUserName.setTypeface(regularFont);
            txtChatMessage = (TextView) itemView.findViewById(R.id.txtChatMsg);
            txtChatMessage.setTypeface(regularFont);
            txtCreatedDate = (TextView) itemView.findViewById(R.id.txtCreatedDate);
            txtCreatedDate.setTypeface(regularFont);


        }

        @Override
        public void onClick(View v) {

            int mPosition = (Integer) v.getTag();

        }

    }


    /**
     * Without a registered listener, reaching the top only sets isLoading and requests nothing.
     */
    public void setOnLoadMoreListener(com.LanlaRel.adapters.OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;

    }

    /**
     * Every row is rebound, which also rewrites the position tags after items are inserted at the
     * front of the list.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

}
