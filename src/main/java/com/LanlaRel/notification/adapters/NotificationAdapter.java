/*
 * Binds a list of notifications to RecyclerView rows, showing each title and the text with its
 * HTML markup removed. Unread rows get a bold title on a tinted background. A tap passes the row's
 * model to the callback, then sets the model's isread to "true" and rebinds that row so it shows
 * as read. The list is held by reference, so the caller's changes appear after a notify call.
 */
package com.LanlaRel.notification.adapters;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.LanlaRel.R;
import com.LanlaRel.interfaces.Callback;
import com.LanlaRel.notification.model.NotificationModel;
import com.LanlaRel.utils.UtilsMethods;

import java.util.ArrayList;

/**
 * Rows of notifications: title and text, unread ones with a bold title on a tinted row. A tap
 * hands the NotificationModel to the callback and then shows the row as read.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationVH> {

    private final Context mContext;
    private final ArrayList<NotificationModel> mList;
    private final Callback mCallback;

    public NotificationAdapter(Context context, ArrayList<NotificationModel> list, Callback callback) {
        mContext = context;
        mList = list;
        mCallback = callback;
    }

    @Override
    public NotificationVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.notification_row, parent, false);
        return new NotificationVH(view);
    }

    @Override
    public void onBindViewHolder(final NotificationVH holder, int position) {
        final NotificationModel model = mList.get(position);
        holder.txtTitle.setText(model.getTitle());
        // A null text becomes empty before parsing. The parsed HTML is turned back into plain
        // text, so styling is lost: "<b>Rain</b> today" shows as "Rain today".
        String text = model.getText() == null ? "" : model.getText();
        // The flags variant of Html.fromHtml exists only from Android N (API 24), so older
        // versions use the single-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.txtText.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString().trim());
        } else {
            holder.txtText.setText(Html.fromHtml(text).toString().trim());
        }

        // Only "true" in any letter case counts as read; null or any other value shows as unread.
        boolean isRead = "true".equalsIgnoreCase(model.getIsread());
        holder.txtTitle.setTypeface(isRead ? UtilsMethods.getTypefaceRegular(mContext) : UtilsMethods.getTypefaceBold(mContext));
        holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, isRead ? R.color.colorWhite : R.color.date_list_color));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback sees the state before the tap, so it can mark it read on the server.
                mCallback.onCallback(model);
                if (!"true".equalsIgnoreCase(model.getIsread())) {
                    model.setIsread("true");
                    // Uses the holder's current position rather than the one it was bound at,
                    // because rows can move after binding; NO_POSITION means the row is leaving
                    // the list, so nothing is refreshed.
                    int pos = holder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        notifyItemChanged(pos);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public class NotificationVH extends RecyclerView.ViewHolder {
        private final TextView txtTitle;
        private final TextView txtText;

        public NotificationVH(View itemView) {
            super(itemView);
            txtTitle = (TextView) itemView.findViewById(R.id.txtNotificationTitle);
            txtText = (TextView) itemView.findViewById(R.id.txtNotificationText);
            txtText.setTypeface(UtilsMethods.getTypefaceRegular(mContext));
        }
    }
}
