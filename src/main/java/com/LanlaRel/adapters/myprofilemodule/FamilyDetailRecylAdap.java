/*
 * Shows a user's family member records as rows of translated labels and values, with edit and
 * delete actions on each row. Label text and record values are looked up in the locale map taken
 * from lanlaRel at construction, and the English text is shown when there is no entry. Edit hands
 * the record as JSON to AddFamilyActivity. Delete opens a confirmation dialog, then posts the
 * record id to the server. On success it drops the row locally and asks the ComnFamilyNetworkCall
 * listener to reload the list.
 */
package com.LanlaRel.adapters.myprofilemodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.LanlaRel.R;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.managers.APIRequest;
import com.LanlaRel.managers.serverobjects.LocaleLabelObj;
import com.LanlaRel.managers.serverobjects.myprofilemoduleobj.familydetail.FamilyDetailsObj;
import com.LanlaRel.myprofile.familydetail.AddFamilyActivity;
import com.LanlaRel.myprofile.familydetail.ComnFamilyNetworkCall;
import com.LanlaRel.utils.UtilsMethods;
import com.google.gson.Gson;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Context given to this adapter must be an Activity, because the dialog, the progress calls
 * and the orientation calls all cast it to one.
 */
public class FamilyDetailRecylAdap extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private ArrayList<FamilyDetailsObj> mFamilyRecordList;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    Typeface boldFont, mediumFont, regularFont;
    LocaleLabelObj mLocaleObj;
    /**
     * Starts as an empty case-insensitive map, so every lookup misses and the English text is
     * used. The constructor may replace it with the locale map.
     */
    Map<String, String> mHashMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    /**
     * Called only after a successful delete, to fetch the family list from the server again.
     */
    ComnFamilyNetworkCall mApiListener;

    /**
     * Keeps the caller's list object itself, not a copy, so the removal in removeFamilyDetail also
     * shortens the caller's list.
     */
    public FamilyDetailRecylAdap(Context context, ArrayList<FamilyDetailsObj> mArrayList, ComnFamilyNetworkCall apiListener) {
        this.mContext = context;
        this.mFamilyRecordList = mArrayList;
        boldFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_bold.ttf");
        mediumFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_medium.ttf");
        regularFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_regular.ttf");
        mLocaleObj = lanlaRel.getInstance().getLabelsInLocale();
        // With no locale object the empty default map stays in place. If the locale object exists
        // but its localHashMap is null, mHashMap becomes null, and onBindViewHolder and the dialog
        // use their plain English branches.
        if (mLocaleObj != null) {
            mHashMap = mLocaleObj.localHashMap;
        }
        mApiListener = apiListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflate the custom layout
        View imagesView = inflater.inflate(R.layout.family_detail_row, parent, false);
        // Every row uses the same layout and the same holder, whatever viewType is passed.
        RecyclerView.ViewHolder holder = new FamilyHolder(imagesView);
        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
        FamilyHolder mFamilyHolder = (FamilyHolder) holder;
        // Each label is read with its English text lowercased as the key, for example "Relation"
        // becomes "relation". A null result means no translation, and the English text is shown
        // instead.
        if (mHashMap != null) {
            mFamilyHolder.memberNameLb.setText(mHashMap.get("Family Member Name".toLowerCase()) == null ? "Family Member Name" :
                    mHashMap.get("Family Member Name".toLowerCase()));
            mFamilyHolder.relationLb.setText(mHashMap.get("Relation".toLowerCase()) == null ? "Relation" :
                    mHashMap.get("Relation".toLowerCase()));
            mFamilyHolder.ageLb.setText(mHashMap.get("Age".toLowerCase()) == null ? "Age" :
                    mHashMap.get("Age".toLowerCase()));
            mFamilyHolder.literacyLb.setText(mHashMap.get("Literacy".toLowerCase()) == null ? "Literacy" :
                    mHashMap.get("Literacy".toLowerCase()));
            // The record's own values are also used as lookup keys, so a name, relationship or
            // literacy value that matches a locale entry is shown translated, and any other value
            // is shown as stored.
            mFamilyHolder.txtMemberName.setText(mHashMap.get(mFamilyRecordList.get(pos).familyMemberName.toLowerCase()) == null ? mFamilyRecordList.get(pos).familyMemberName :
                    mHashMap.get(mFamilyRecordList.get(pos).familyMemberName.toLowerCase()));
            mFamilyHolder.txtMemberRelation.setText(mHashMap.get(mFamilyRecordList.get(pos).relationship.toLowerCase()) == null ? mFamilyRecordList.get(pos).relationship :
                    mHashMap.get(mFamilyRecordList.get(pos).relationship.toLowerCase()));
            // The age is an int and is shown as digits without any lookup.
            mFamilyHolder.txtMemberAge.setText(Integer.toString(mFamilyRecordList.get(pos).age));
            mFamilyHolder.txtMemberLiteracy.setText(mHashMap.get(mFamilyRecordList.get(pos).literacyName.toLowerCase()) == null ? mFamilyRecordList.get(pos).literacyName :
                    mHashMap.get(mFamilyRecordList.get(pos).literacyName.toLowerCase()));
        } else {
            // Used only when mHashMap is null, and shows every label in English and every value
            // untranslated.
            mFamilyHolder.memberNameLb.setText("Family Member Name");
            mFamilyHolder.relationLb.setText("Relation");
            mFamilyHolder.ageLb.setText("Age");
            mFamilyHolder.literacyLb.setText("Literacy");
            mFamilyHolder.txtMemberName.setText(mFamilyRecordList.get(pos).familyMemberName);
            mFamilyHolder.txtMemberRelation.setText(mFamilyRecordList.get(pos).relationship);
            mFamilyHolder.txtMemberAge.setText(Integer.toString(mFamilyRecordList.get(pos).age));
            mFamilyHolder.txtMemberLiteracy.setText(mFamilyRecordList.get(pos).literacyName);
        }
        // Each rebind stores the current list index on the row and both icons.
        // FamilyHolder.onClick reads it back to find the record.
        mFamilyHolder.itemView.setTag(pos);
        mFamilyHolder.imgEdit.setTag(pos);
        mFamilyHolder.imgDelete.setTag(pos);
    }

    @Override
    public int getItemCount() {
        // One row per record, with no extra header row.
        return mFamilyRecordList.size();
    }

    /**
     * Holder of a family member row with edit and delete actions
     **/
    public class FamilyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Label views hold the field names and the txt views hold the record's values. All of them
         * get the medium font once, when the holder is built.
         */
        TextView memberNameLb, txtMemberName, relationLb, txtMemberRelation, ageLb,
                txtMemberAge, literacyLb, txtMemberLiteracy;
        ImageView imgEdit, imgDelete;

        public FamilyHolder(View itemView) {
            super(itemView);

            memberNameLb = (TextView) itemView.findViewById(R.id.memberNameLb);
            txtMemberName = (TextView) itemView.findViewById(R.id.txtMemberName);
            memberNameLb.setTypeface(mediumFont);
            txtMemberName.setTypeface(mediumFont);
            relationLb = (TextView) itemView.findViewById(R.id.relationLb);
            txtMemberRelation = (TextView) itemView.findViewById(R.id.txtMemberRelation);
            relationLb.setTypeface(mediumFont);
            txtMemberRelation.setTypeface(mediumFont);
            ageLb = (TextView) itemView.findViewById(R.id.ageLb);
            txtMemberAge = (TextView) itemView.findViewById(R.id.txtMemberAge);
            ageLb.setTypeface(mediumFont);
            txtMemberAge.setTypeface(mediumFont);
            literacyLb = (TextView) itemView.findViewById(R.id.literacyLb);
            txtMemberLiteracy = (TextView) itemView.findViewById(R.id.txtMemberLiteracy);
            literacyLb.setTypeface(mediumFont);
            txtMemberLiteracy.setTypeface(mediumFont);

            imgEdit = (ImageView) itemView.findViewById(R.id.imgEdit);
            imgDelete = (ImageView) itemView.findViewById(R.id.imgDelete);


            // Only the two icons get this holder as their click listener. The row itself carries a
            // tag but has no listener here.
            imgEdit.setOnClickListener(this);
            imgDelete.setOnClickListener(this);
        }

        /**
         * Item Click and Corresponding Event
         **/
        @Override
        public void onClick(View v) {
            // Get position of item on which click is invoked
            int mPosition = (int) v.getTag();
            // Edit passes the whole record, serialized by Gson, as a JSON string under the extra
            // key "FAMILY DETAIL".
            if (v == imgEdit) {
                Intent addFamilyIntent = new Intent(mContext, AddFamilyActivity.class);
                Gson gson = new Gson();
                addFamilyIntent.putExtra("FAMILY DETAIL", gson.toJson(mFamilyRecordList.get(mPosition)));
                mContext.startActivity(addFamilyIntent);
            }
            // Delete only opens the confirmation dialog. Nothing is removed until the user
            // confirms.
            if (v == imgDelete) {
                showDeleteDialog(mPosition);
            }
        }
    }

    /**
     * Builds a centered, cancelable confirmation dialog sized to the screen, locks the orientation
     * while it shows, and wires its three buttons. Only the approve button leads to
     * removeFamilyDetail.
     */
    private void showDeleteDialog(final int mPosition) {
        int screenWidth = UtilsMethods.getScreenWidth((Activity) mContext);
        int display_mode = mContext.getResources().getConfiguration().orientation;

        final DialogPlus deleteDialog;
        if (display_mode == 1)  // 1 is for portrait and 2 for landscape
        {
            // Portrait width is the screen width minus 20 percent, for example 1080 - (int)(0.20 *
            // 1080) = 1080 - 216 = 864 pixels.
            deleteDialog = DialogPlus.newDialog(mContext)
                    .setContentHolder(new ViewHolder(R.layout.delete_confirm_dialog))
                    .setCancelable(true)
                    .setGravity(Gravity.CENTER)
                    .setContentWidth(screenWidth - (int) (0.20 * screenWidth))
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                            // Reads the system auto-rotate setting, treating it as off (0) when it
                            // cannot be read. Sensor-driven rotation is handed back to the
                            // activity only when the setting is on.
                            if (Settings.System.getInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1)
                            {
                                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            }
                        }
                    })
                    .create();

        } else {
            // Landscape width is the screen width minus 38 percent, for example 1920 - (int)(0.38
            // * 1920) = 1920 - 729 = 1191 pixels. The cast truncates 729.6 to 729.
            deleteDialog = DialogPlus.newDialog(mContext)
                    .setContentHolder(new ViewHolder(R.layout.delete_confirm_dialog))
                    .setCancelable(true)
                    .setGravity(Gravity.CENTER)
                    .setContentWidth(screenWidth - (int) (0.38 * screenWidth))
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                            if (Settings.System.getInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1)
                            {
                                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            }
                        }
                    })
                    .create();
        }

        ((Activity) mContext).setRequestedOrientation(UtilsMethods.getScreenOrientation((Activity) mContext));
        // Before showing, the activity's requested orientation is set from
        // UtilsMethods.getScreenOrientation. The dismiss listener above is the only place here
        // that releases it.
        deleteDialog.show();

        // The dialog's views are looked up after show(), from the content of the
        // delete_confirm_dialog layout.
        TextView delteHeader = (TextView) deleteDialog.findViewById(R.id.txtDeleteHeader);
        delteHeader.setTypeface(mediumFont);
        TextView deleteLabel = (TextView) deleteDialog.findViewById(R.id.deleteLabel);
        deleteLabel.setTypeface(regularFont);
        ImageView cancel = (ImageView) deleteDialog.findViewById(R.id.btnCancel);
        Button confirm = (Button) deleteDialog.findViewById(R.id.btnApprove);
        confirm.setTypeface(regularFont);
        Button reject = (Button) deleteDialog.findViewById(R.id.btnReject);
        reject.setTypeface(regularFont);

        // Uses the same lowercase-key lookup with English fallback as the row labels.
        if (mHashMap != null) {
            deleteLabel.setText(mHashMap.get("Want to delete?".toLowerCase()) == null ? "Want to delete?" :
                    mHashMap.get("Want to delete?".toLowerCase()));
            confirm.setText(mHashMap.get("Ok".toLowerCase()) == null ? "Ok" : mHashMap.get("Ok".toLowerCase()));
            reject.setText(mHashMap.get("Cancel".toLowerCase()) == null ? "Cancel" : mHashMap.get("Cancel".toLowerCase()));
        } else {
            deleteLabel.setText("Want to delete?");
            confirm.setText("Ok");
            reject.setText("Cancel");
        }

        final DialogPlus plus = deleteDialog;
        // The close icon and the reject button only dismiss the dialog. Dismissal also runs the
        // orientation restore in the dismiss listener.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                plus.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed first, then the server id is taken from the record at
                // the position read from the clicked icon's tag.
                plus.dismiss();
                removeFamilyDetail(mFamilyRecordList.get(mPosition).id, mPosition);
            }
        });
        reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plus.dismiss();
            }
        });
    }

    /**
     * Calling API RequestQueue to remove Family Detail of User
     **/
    private void removeFamilyDetail(int recordId, final int mPos) {
        // The request body has one field, for example {"id": 42} for a record whose id is 42.
        final JSONObject deleteJSON = new JSONObject();
        try {
            deleteJSON.put("id", recordId);

            // The progress indicator is shown just before the request. Both the error path and the
            // response path dismiss it.
            lanlaRel.getInstance().showProgress((Activity) mContext);

            // The delete URL is built by APIManager from the stored user token and the constant 0,
            // and the JSON body is sent as a POST.
            APIRequest.makePostJsonObjectRequest(APIManager.deleteFamilyDetail(lanlaRel.getInstance().getUserTokenId(), 0), deleteJSON, new APIRequest.VolleyResponseListener() {
                @Override
                public void onError(String message) {
                    // On error the server's message is shown as a short toast, and the list is
                    // left unchanged.
                    lanlaRel.getInstance().dismissProgress((Activity) mContext);
                    lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
                }

                @Override
                public void onResponse(Object response) {
                    try {
                        lanlaRel.getInstance().dismissProgress((Activity) mContext);
                        final JSONObject respObj = (JSONObject) response;
                        // Success is recognized only by this exact message text. Any other message
                        // leaves the list as it was and shows no toast.
                        if (respObj.get("message").equals("Data delete successfully!")) {
                            lanlaRel.getInstance().showToast(respObj.get("message").toString(), Toast.LENGTH_SHORT);
                            // The row is removed first, then notifyDataSetChanged rebinds every
                            // row so each icon tag matches its new index. After that the listener
                            // reloads the list from the server.
                            mFamilyRecordList.remove(mPos);
                            notifyDataSetChanged();
                            mApiListener.getFamilyDetailFromServer();
                        }
                    } catch (Exception e) {
                        // Any exception while reading the response, such as a missing "message"
                        // key, dismisses the progress again and leaves the list unchanged.
                        lanlaRel.getInstance().dismissProgress((Activity) mContext);
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            // put() runs before showProgress, so when it fails no progress indicator is left
            // showing and no request is sent.
            e.printStackTrace();
        }
    }

}
