/*
 * Shows a list of chat groups, one row per group, with each name translated, title-cased and set
 * in bold. When a row is bound, its position is stored as the row view's tag. A row's click
 * listener is created once per view, reads that tag back and launches ChatHistoryActivity. The
 * launch passes the group's raw name, its numeric id as a string and the location id given to the
 * constructor.
 */
package com.LanlaRel.adapters.chatmoduleadap;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.LanlaRel.R;
import com.LanlaRel.chat.ChatHistoryActivity;
import com.LanlaRel.managers.serverobjects.chatmoduleobj.ChatGroupObj;
import com.LanlaRel.utils.UtilsMethods;

import java.util.ArrayList;

public class ChatGrpRecylAdap extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    /**
     * Kept as the caller's list reference rather than a copy, so getItemCount and binding see the
     * caller's changes only once the adapter is notified.
     */
    private final ArrayList<ChatGroupObj> mGrpNameList;
    /**
     * Forwarded unchanged as the "LocationId" extra on every chat history launch.
     */
    private String locationId;
    Typeface boldFont, mediumFont, regularFont;

    public ChatGrpRecylAdap(Context context, ArrayList<ChatGroupObj> mArrayList, String mLocationId) {
        this.mContext = context;
        this.mGrpNameList = mArrayList;
        this.locationId = mLocationId;
        // The fonts are loaded from assets once per adapter, not once per row.
        boldFont = Typeface.createFromAsset(context.getAssets(), "fonts/roboto_bold.ttf");
        mediumFont = Typeface.createFromAsset(context.getAssets(), "fonts/roboto_medium.ttf");
        regularFont = Typeface.createFromAsset(context.getAssets(), "fonts/roboto_regular.ttf");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View imagesView = LayoutInflater.from(context).inflate(R.layout.chat_grp_name_row, parent, false);
        RecyclerView.ViewHolder holder = new ChatGrpHolder(imagesView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {

        final ChatGrpHolder mChatHomeAdap = (ChatGrpHolder) holder;
        // The name is translated and then title-cased for display only; the click handler forwards
        // the untranslated chatGrpName.
        mChatHomeAdap.txtGrpName.setText(UtilsMethods.toTitleCase(UtilsMethods.getTranslate(mGrpNameList.get(pos).chatGrpName)));
        mChatHomeAdap.txtGrpName.setTypeface(boldFont);

        // Recycled views are rebound to new positions, so the tag carries the current position to
        // the holder's click listener, which is set only once.
        holder.itemView.setTag(pos);

    }

    @Override
    public int getItemCount() {
        return mGrpNameList.size();
    }


    public class ChatGrpHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView txtGrpName;

        public ChatGrpHolder(View itemView) {
            super(itemView);
            // The click listener is attached once per holder and relies on the tag written in
            // onBindViewHolder to find the row.
            itemView.setOnClickListener(this);
            txtGrpName = (TextView) itemView.findViewById(R.id.txtChatGrpName);
        }

        @Override
        public void onClick(View v) {

            int mPosition = (Integer) v.getTag();
            Intent chatActivIntent = new Intent(mContext, ChatHistoryActivity.class);
            chatActivIntent.putExtra("ChatGrpName", mGrpNameList.get(mPosition).chatGrpName);
            // The id is sent as a String extra, so 42 arrives as "42" and the receiver must read
            // it as a string.
            chatActivIntent.putExtra("ChatGrpId", Integer.toString(mGrpNameList.get(mPosition).chatGrpId));
            chatActivIntent.putExtra("LocationId", locationId);
            mContext.startActivity(chatActivIntent);
        }
    }

}
