/*
 * Lists gold records, showing the product type, contact number, date and remarks, and hides the
 * call icon when the contact is blank. The delete icon opens a DialogPlus confirmation whose width
 * depends on orientation. While the dialog is open the activity's orientation is pinned, and
 * sensor rotation is restored on dismiss only if system auto-rotate is on. Confirming posts a JSON
 * delete request with a progress indicator. A non-blank response removes the row locally and
 * re-fetches the list from the server. The context must be an Activity, because it is cast to
 * Activity for the dialog, orientation and progress calls.
 */
package com.LanlaRel.adapters.goldmodule;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.LanlaRel.R;
import com.LanlaRel.gold.CommonMethods;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.managers.APIRequest;
import com.LanlaRel.managers.serverobjects.GoldListDataObj;
import com.LanlaRel.utils.UtilsMethods;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GoldListAdap extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    /**
     * This is the caller's list; a successful delete removes the entry from it directly.
     */
    private ArrayList<GoldListDataObj> mGoldDetailList;

    public GoldListAdap(Context context, ArrayList<GoldListDataObj> mArrayList) {
        this.mContext = context;
        this.mGoldDetailList = mArrayList;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        View imagesView = LayoutInflater.from(context).inflate(R.layout.gold_listing_row, parent, false);
        RecyclerView.ViewHolder holder = new GoldListHolder(imagesView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {

        final GoldListHolder mGoldListHolder = (GoldListHolder) holder;
        // The product type is translated and then title-cased before display.
        mGoldListHolder.txtGoldType.setText(UtilsMethods.toTitleCase(UtilsMethods.getTranslate((mGoldDetailList.get(pos).productType))));
        mGoldListHolder.txtGoldContactNo.setText(mGoldDetailList.get(pos).contactNo);
        mGoldListHolder.txtGoldCreatedDate.setText(mGoldDetailList.get(pos).createdDate);
        mGoldListHolder.txtGoldRemarks.setText(mGoldDetailList.get(pos).remarks);

        // The contact is trimmed before the check, so "  " counts as empty and hides the call
        // icon; contactNo must not be null.
        if (TextUtils.isEmpty(mGoldDetailList.get(pos).contactNo.trim()))
            mGoldListHolder.imgGoldCall.setVisibility(View.GONE);
        else
            mGoldListHolder.imgGoldCall.setVisibility(View.VISIBLE);

        // Both views are tagged, but only imgDelete has a click listener, so onClick reads its
        // tag.
        mGoldListHolder.itemView.setTag(pos);
        mGoldListHolder.imgDelete.setTag(pos);
    }

    @Override
    public int getItemCount() {
        return mGoldDetailList.size();
    }


    public class GoldListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView txtGoldType, txtGoldContactNo, txtGoldCreatedDate, txtGoldRemarks;
        ImageView imgGoldCall, imgDelete;

        public GoldListHolder(View itemView) {
            super(itemView);

            txtGoldType = (TextView) itemView.findViewById(R.id.txtGoldType);
            txtGoldContactNo = (TextView) itemView.findViewById(R.id.txtGoldContactNo);
            txtGoldCreatedDate = (TextView) itemView.findViewById(R.id.txtGoldDate);
            txtGoldRemarks = (TextView) itemView.findViewById(R.id.txtGoldRemarks);

            txtGoldType.setTypeface(UtilsMethods.getTypefaceBold(mContext));
            txtGoldContactNo.setTypeface(UtilsMethods.getTypefaceBold(mContext));
            txtGoldCreatedDate.setTypeface(UtilsMethods.getTypefaceBold(mContext));
            txtGoldRemarks.setTypeface(UtilsMethods.getTypefaceBold(mContext));
            imgGoldCall = (ImageView) itemView.findViewById(R.id.imgGoldCall);
            imgDelete = (ImageView) itemView.findViewById(R.id.imgDelete);

            // Only the delete icon is clickable; the row itself has no click handling here.
            imgDelete.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {

            int mPosition = (Integer) view.getTag();

            if (view == imgDelete)
                showDeleteDialog(mPosition);

        }


        private void showDeleteDialog(final int mPosition) {

            // The screen width in pixels is the base for the dialog's content width below.
            int screenWidth = UtilsMethods.getScreenWidth((Activity) mContext);

            final DialogPlus deleteDialog;

            // In portrait the dialog takes 80% of the width, e.g. 1080 - (int)(216.0) = 864. In
            // landscape it takes about 62%, e.g. 1920 - (int)(729.6) = 1191.
            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

                deleteDialog = DialogPlus.newDialog(mContext)
                        .setContentHolder(new com.orhanobut.dialogplus.ViewHolder(R.layout.delete_confirm_dialog))
                        .setCancelable(true)
                        .setGravity(Gravity.CENTER)
                        .setContentWidth(screenWidth - (int) (screenWidth * 0.20))
                        .setOnDismissListener(new com.orhanobut.dialogplus.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogPlus dialog) {

                                // Sensor rotation is restored only when the auto-rotate setting
                                // reads 1; a missing setting defaults to 0, so the orientation
                                // stays pinned.
                                if (Settings.System.getInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                                    ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                                }
                            }
                        })
                        .setInAnimation(R.anim.fade_in)
                        .setOutAnimation(R.anim.fade_out)
                        .create();
            } else {

                deleteDialog = DialogPlus.newDialog(mContext)
                        .setContentHolder(new com.orhanobut.dialogplus.ViewHolder(R.layout.delete_confirm_dialog))
                        .setCancelable(true)
                        .setGravity(Gravity.CENTER)
                        .setContentWidth(screenWidth - (int) (screenWidth * 0.38))
                        .setOnDismissListener(new com.orhanobut.dialogplus.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogPlus dialog) {

                                if (Settings.System.getInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                                    ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                                }
                            }
                        })
                        .setInAnimation(R.anim.fade_in)
                        .setOutAnimation(R.anim.fade_out)
                        .create();
            }

            ((Activity) mContext).setRequestedOrientation(UtilsMethods.getScreenOrientation((Activity) mContext));
            // The line above pins the activity to its current orientation; the dismiss listeners
            // are the only code in this file that releases it.
            deleteDialog.show();

            TextView delteHeader = (TextView) deleteDialog.findViewById(R.id.txtDeleteHeader);
            delteHeader.setTypeface(UtilsMethods.getTypefaceMedium(mContext));
            TextView deleteLabel = (TextView) deleteDialog.findViewById(R.id.deleteLabel);
            deleteLabel.setTypeface(UtilsMethods.getTypefaceRegular(mContext));
            ImageView cancel = (ImageView) deleteDialog.findViewById(R.id.btnCancel);
            Button confirm = (Button) deleteDialog.findViewById(R.id.btnApprove);
            confirm.setTypeface(UtilsMethods.getTypefaceRegular(mContext));
            Button reject = (Button) deleteDialog.findViewById(R.id.btnReject);
            reject.setTypeface(UtilsMethods.getTypefaceRegular(mContext));

            // The prompt and button labels pass through translation and title-casing like the
            // other displayed text.
            deleteLabel.setText(UtilsMethods.toTitleCase(UtilsMethods.getTranslate("Want to delete?")));
            confirm.setText(UtilsMethods.toTitleCase(UtilsMethods.getTranslate("Ok")));
            reject.setText(UtilsMethods.toTitleCase(UtilsMethods.getTranslate("Cancel")));


            // The close icon and the reject button only dismiss; the confirm button is the only
            // one that triggers a delete.
            final DialogPlus plus = deleteDialog;
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    plus.dismiss();
                }
            });

            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    plus.dismiss();
                    // mPosition was captured when the dialog opened, so the record deleted is the
                    // one at that index when the icon was tapped.
                    removeGoldListDetail(mGoldDetailList.get(mPosition).goldId,
                            mPosition);
                }
            });
            reject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    plus.dismiss();

                }
            });

        }

        /**
         * Builds the body {"GoldId": recordId, "Type": "Gold"} and posts it to an endpoint built
         * from the current user token.
         */
        private void removeGoldListDetail(String recordId, final int mPos) {

            JSONObject deleteJSON = new JSONObject();
            try {
                deleteJSON.put("GoldId", recordId);
                deleteJSON.put("Type", "Gold");

                // Progress is shown only after the JSON is built, and each response path below
                // dismisses it.
                lanlaRel.getInstance().showProgress((Activity) mContext);

                APIRequest.makePostStringGoldDeleteRequest(APIManager.deleteGoldDetail(lanlaRel.getInstance().getUserTokenId()), deleteJSON, new APIRequest.VolleyResponseListener() {
                    @Override
                    public void onError(String message) {

                        lanlaRel.getInstance().dismissProgress((Activity) mContext);
                        // On error the server message is shown as a toast and the list is left
                        // unchanged.
                        lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(Object response) {

                        try {
                            // Any non-blank response counts as success; a blank one only dismisses
                            // the progress and leaves the list as it is.
                            if (!TextUtils.isEmpty((response.toString().trim()))) {

                                lanlaRel.getInstance().showToast(UtilsMethods.toTitleCase(UtilsMethods.getTranslate("Deleted Succesfully")), Toast.LENGTH_SHORT);
                                // The entry is removed by the index captured earlier, every row is
                                // rebound, and the list is then re-fetched from the server.
                                mGoldDetailList.remove(mPos);
                                notifyDataSetChanged();
                                CommonMethods.getGoldListingDetailsFromServer(mContext);
                            }
                            lanlaRel.getInstance().dismissProgress((Activity) mContext);
                        } catch (Exception e) {
                            // If handling the success throws, the progress indicator is still
                            // dismissed.
                            lanlaRel.getInstance().dismissProgress((Activity) mContext);
                            e.printStackTrace();
                        }
                    }
                });


            } catch (
                    JSONException e
                    )

            {
                // If building the JSON fails, no request is sent and no progress indicator was
                // shown.
                e.printStackTrace();
            }

        }


    }

}
