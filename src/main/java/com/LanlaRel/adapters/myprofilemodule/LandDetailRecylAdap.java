/*
 * Shows a user's land records in a RecyclerView, one row per record, with labels and values
 * translated through a locale map when one is loaded. Each row's edit icon serializes its record
 * to JSON with Gson and opens AddLandActivity. The delete icon opens a confirmation dialog;
 * confirming posts the record id to the delete endpoint and, on the expected success message,
 * drops the row locally and asks the ComnLandNetworkCall listener to reload from the server. Row
 * positions reach the click handlers through view tags set while binding. The context must be an
 * Activity, because the dialog, progress and orientation calls cast it.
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
import com.LanlaRel.managers.serverobjects.myprofilemoduleobj.landdetail.LandDetailsObj;
import com.LanlaRel.myprofile.landdetail.AddLandActivity;
import com.LanlaRel.myprofile.landdetail.ComnLandNetworkCall;
import com.LanlaRel.utils.UtilsMethods;
import com.google.gson.Gson;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LandDetailRecylAdap extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    /**
     * Fonts are read from the app's assets once, in the constructor, and shared by every row
     * holder and the delete dialog.
     */
    Typeface boldFont;
    Typeface mediumFont;
    Typeface regularFont;

    private final Context mContext;                             //Context
    private ArrayList<LandDetailsObj> mLandRecordList;                 //Data to Populate Recycler Rows
    LocaleLabelObj mLocaleObj;
    /**
     * Starts as an empty case-insensitive TreeMap, and the constructor swaps in the locale map
     * when labels exist. Every lookup passes a lowercased key, so it still matches a replacement
     * map whose keys are stored in lowercase. The field becomes null only if the locale object
     * carries a null map, and then the plain-English branches are used.
     */
    Map<String, String> mHashMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    ComnLandNetworkCall mApiListener;

    /**
     * The list is kept by reference, so removing a row after a delete also changes the caller's
     * list.
     */
    public LandDetailRecylAdap(Context context, ArrayList<LandDetailsObj> mArrayList, ComnLandNetworkCall apiListener) {
        this.mContext = context;
        this.mLandRecordList = mArrayList;
        boldFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_bold.ttf");
        mediumFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_medium.ttf");
        regularFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_regular.ttf");
        mLocaleObj = lanlaRel.getInstance().getLabelsInLocale();
        if (mLocaleObj != null) {
            mHashMap = mLocaleObj.localHashMap;
        }
        mApiListener = apiListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating Layout
        Context context = parent.getContext();
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View imagesView = LayoutInflater.from(context).inflate(R.layout.land_detail_row, parent, false);

        // Passing the Layout to ViewHolder
        LandHolder mLandHolder = new LandHolder(imagesView);
        return mLandHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // The cast holds because onCreateViewHolder returns a LandHolder for every view type.
        LandHolder mLandHolder = (LandHolder) holder;


        // Each text uses the localized value when the map has the lowercased key and otherwise the
        // raw string. For example, a "Soil Type" label with no entry for "soil type" shows "Soil
        // Type". In this branch the record strings are lowercased, so a null landType, areaUnit,
        // landTopography or soiltype throws here, while the else branch just passes null to
        // setText.
        if (mHashMap != null) {
            mLandHolder.landTypeLb.setText(mHashMap.get("Land Type".toLowerCase()) == null ? "Land Type" : mHashMap.get("Land Type".toLowerCase()));
            mLandHolder.areaLb.setText(mHashMap.get("Area".toLowerCase()) == null ? "Area" : mHashMap.get("Area".toLowerCase()));
            mLandHolder.areaUnitLb.setText(mHashMap.get("Area Unit".toLowerCase()) == null ? "Area Unit" : mHashMap.get("Area Unit".toLowerCase()));
            mLandHolder.landTopographyLb.setText(mHashMap.get("Land Topography".toLowerCase()) == null ? "Land Topography" : mHashMap.get("Land Topography".toLowerCase()));
            mLandHolder.soilTypeLb.setText(mHashMap.get("Soil Type".toLowerCase()) == null ? "Soil Type" : mHashMap.get("Soil Type".toLowerCase()));

            mLandHolder.txtLandType.setText(mHashMap.get(mLandRecordList.get(pos).landType.toLowerCase()) == null ? mLandRecordList.get(pos).landType : mHashMap.get(mLandRecordList.get(pos).landType.toLowerCase()));
            mLandHolder.txtAreaUnit.setText(mHashMap.get(mLandRecordList.get(pos).areaUnit.toLowerCase()) == null ? mLandRecordList.get(pos).areaUnit : mHashMap.get(mLandRecordList.get(pos).areaUnit.toLowerCase()));
            // Area is an int and is shown as digits with no translation in either branch.
            mLandHolder.txtLandArea.setText(Integer.toString(mLandRecordList.get(pos).area));
            mLandHolder.txtLandTopography.setText(mHashMap.get(mLandRecordList.get(pos).landTopography.toLowerCase()) == null ? mLandRecordList.get(pos).landTopography : mHashMap.get(mLandRecordList.get(pos).landTopography.toLowerCase()));
            mLandHolder.txtSoilType.setText(mHashMap.get(mLandRecordList.get(pos).soiltype.toLowerCase()) == null ? mLandRecordList.get(pos).soiltype : mHashMap.get(mLandRecordList.get(pos).soiltype.toLowerCase()));
        } else {
            mLandHolder.landTypeLb.setText("Land Type");
            mLandHolder.areaLb.setText("Area");
            mLandHolder.areaUnitLb.setText("Area Unit");
            mLandHolder.landTopographyLb.setText("Land Topography");
            mLandHolder.soilTypeLb.setText("Soil Type");

            mLandHolder.txtLandType.setText(mLandRecordList.get(pos).landType);
            mLandHolder.txtLandArea.setText(Integer.toString(mLandRecordList.get(pos).area));
            mLandHolder.txtAreaUnit.setText(mLandRecordList.get(pos).areaUnit);
            mLandHolder.txtLandTopography.setText(mLandRecordList.get(pos).landTopography);
            mLandHolder.txtSoilType.setText(mLandRecordList.get(pos).soiltype);
        }
        // Tags are reset on every bind, so a recycled holder reports its current position when an
        // icon is clicked.
        mLandHolder.itemView.setTag(pos);
        mLandHolder.imgEdit.setTag(pos);
        mLandHolder.imgDelete.setTag(pos);
    }

    @Override
    public int getItemCount() {
        // Stays in step with deletions because removeLandDetail removes from this same list before
        // it calls notifyDataSetChanged.
        return mLandRecordList.size();
    }


    /**
     * Inner, not static, so it can use the adapter's fonts, context and list.
     */
    public class LandHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView landTypeLb, txtLandType, areaLb, txtLandArea, areaUnitLb, txtAreaUnit, landTopographyLb, txtLandTopography, soilTypeLb, txtSoilType;
        ImageView imgEdit, imgDelete;

        public LandHolder(View itemView) {
            super(itemView);

            landTypeLb = (TextView) itemView.findViewById(R.id.landTypeLb);
            txtLandType = (TextView) itemView.findViewById(R.id.txtLandType);
            landTypeLb.setTypeface(mediumFont);
            txtLandType.setTypeface(mediumFont);

            areaLb = (TextView) itemView.findViewById(R.id.AreaLb);
            txtLandArea = (TextView) itemView.findViewById(R.id.txtLandArea);
            areaLb.setTypeface(mediumFont);
            txtLandArea.setTypeface(mediumFont);

            areaUnitLb = (TextView) itemView.findViewById(R.id.areaUnitLb);
            txtAreaUnit = (TextView) itemView.findViewById(R.id.txtAreaUnit);
            areaUnitLb.setTypeface(mediumFont);
            txtAreaUnit.setTypeface(mediumFont);

            landTopographyLb = (TextView) itemView.findViewById(R.id.landTopographyLb);
            txtLandTopography = (TextView) itemView.findViewById(R.id.txtLandTopography);
            landTopographyLb.setTypeface(mediumFont);
            txtLandTopography.setTypeface(mediumFont);

            soilTypeLb = (TextView) itemView.findViewById(R.id.soilTypeLb);
            txtSoilType = (TextView) itemView.findViewById(R.id.txtSoilType);
            soilTypeLb.setTypeface(mediumFont);
            txtSoilType.setTypeface(mediumFont);

            imgEdit = (ImageView) itemView.findViewById(R.id.imgEdit);
            imgDelete = (ImageView) itemView.findViewById(R.id.imgDelete);
            // The holder listens to both icons and onClick tells them apart by identity.
            imgEdit.setOnClickListener(this);
            imgDelete.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Reads the Integer tag set in onBindViewHolder and unboxes it. The icons get no tag
            // until their first bind.
            final int mPosition = (int) v.getTag();
            if (v == imgEdit) {
                Intent addFamilyIntent = new Intent(mContext, AddLandActivity.class);
                Gson gson = new Gson();
                // The record is passed as a Gson JSON string under the key "LAND DETAIL".
                addFamilyIntent.putExtra("LAND DETAIL", gson.toJson(mLandRecordList.get(mPosition)));
                mContext.startActivity(addFamilyIntent);
            }

            if (v == imgDelete) {
                showDeleteDialog(mPosition);
            }

        }
    }


    private void showDeleteDialog(int mPosition) {
        // A value of 1 is Configuration.ORIENTATION_PORTRAIT. Portrait gives the dialog 80% of the
        // screen width and other orientations 62%. For example, 1080 px wide in portrait gives
        // 1080 - 216 = 864, and 1920 px in landscape gives 1920 - (int) 729.6 = 1920 - 729 = 1191.
        int screenWidth = UtilsMethods.getScreenWidth((Activity)mContext);
        int display_mode = mContext.getResources().getConfiguration().orientation;
        DialogPlus dialog = null;
        if (display_mode == 1) {
            dialog = DialogPlus.newDialog(mContext)
                    .setContentHolder(new ViewHolder(R.layout.delete_confirm_dialog))
                    .setCancelable(true)
                    .setGravity(Gravity.CENTER)
                    .setContentWidth(screenWidth - (int) (0.2 * screenWidth))
                    .setOnDismissListener(new com.orhanobut.dialogplus.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                            // Restores sensor-driven rotation after dismissal, but only when the
                            // system auto-rotate setting is on; otherwise the orientation lock set
                            // before show stays in place.
                            if (android.provider.Settings.System.getInt(mContext.getContentResolver(),
                                    Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            }
                        }
                    })
                    .create();
        } else {
            dialog = DialogPlus.newDialog(mContext)
                    .setContentHolder(new com.orhanobut.dialogplus.ViewHolder(R.layout.delete_confirm_dialog))
                    .setCancelable(true)
                    .setGravity(Gravity.CENTER)
                    .setContentWidth(screenWidth - (int) (0.38 * screenWidth))
                    .setOnDismissListener(new com.orhanobut.dialogplus.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                            if (android.provider.Settings.System.getInt(mContext.getContentResolver(),
                                    Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            }
                        }
                    })
                    .create();
        }

        ((Activity) mContext).setRequestedOrientation(UtilsMethods.getScreenOrientation((Activity)mContext));
        // The line above locks the activity to its current orientation, so the screen does not
        // rotate while the dialog is open. The views below are looked up only after show().
        dialog.show();
        TextView delteHeader = (TextView) dialog.findViewById(R.id.txtDeleteHeader);
        delteHeader.setTypeface(mediumFont);
        TextView deleteLabel = (TextView) dialog.findViewById(R.id.deleteLabel);
        deleteLabel.setTypeface(regularFont);
        ImageView cancel = (ImageView) dialog.findViewById(R.id.btnCancel);
        Button confirm = (Button) dialog.findViewById(R.id.btnApprove);
        confirm.setTypeface(regularFont);
        Button reject = (Button) dialog.findViewById(R.id.btnReject);
        reject.setTypeface(regularFont);
        // Dialog texts use the same rule as the rows: the translation when the lowercased key
        // exists, otherwise the English text.
        if (mHashMap != null) {
            deleteLabel.setText(mHashMap.get("Want to delete?".toLowerCase()) == null ? "Want to delete?" : mHashMap.get("Want to delete?".toLowerCase()));
            confirm.setText(mHashMap.get("Ok".toLowerCase()) == null ? "Ok" : mHashMap.get("Ok".toLowerCase()));
            reject.setText(mHashMap.get("Cancel".toLowerCase()) == null ? "Cancel" : mHashMap.get("Cancel".toLowerCase()));
        } else {
            deleteLabel.setText("Want to delete?");
            confirm.setText("Ok");
            reject.setText("Cancel");

        }


        // A final copy lets the anonymous listeners below dismiss this dialog.
        final DialogPlus plus = dialog;
        // Both the close icon and the reject button only dismiss, so no request is sent.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                plus.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed first. The id comes from the row at the position
                // captured when the dialog was opened.
                plus.dismiss();
                removeLandDetail(mLandRecordList.get(mPosition).id, mPosition);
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
     * Sends {"id": id} as a JSON POST to the URL built from the user's token id and 0. A progress
     * indicator is shown before the request and dismissed in both the error and response
     * callbacks.
     */
    private void removeLandDetail(int id, final int mPos) {
        JSONObject deleteJSON = new JSONObject();
        try {
            deleteJSON.put("id", id);
            lanlaRel.getInstance().showProgress((Activity) mContext);
            APIRequest.makePostJsonObjectRequest(APIManager.deleteLandDetail(lanlaRel.getInstance().getUserTokenId(), 0), deleteJSON, new APIRequest.VolleyResponseListener() {
                @Override
                public void onError(String message) {
                    // On failure the list is left as it is, and only the server's error message is
                    // shown as a toast.
                    lanlaRel.getInstance().dismissProgress((Activity) mContext);
                    lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
                }

                @Override
                public void onResponse(Object response) {
                    try {
                        lanlaRel.getInstance().dismissProgress((Activity) mContext);
                        JSONObject respObj = (JSONObject) response;
                        // Counts as success only on an exact match with "Data delete
                        // successfully!". Any other message just closes the progress indicator,
                        // with no toast and no change to the list. A response without a "message"
                        // key makes get throw, and the catch below handles it.
                        if (respObj.get("message").equals("Data delete successfully!")) {
                            lanlaRel.getInstance().showToast(respObj.get("message").toString(), Toast.LENGTH_SHORT);
                            // The row is removed locally and the whole list is redrawn. Then the
                            // listener reloads the records from the server so the screen matches
                            // the server's data.
                            mLandRecordList.remove(mPos);
                            notifyDataSetChanged();
                            mApiListener.getLandDetailFromServer();
                        }

                    } catch (Exception e) {
                        // Closes the progress indicator again, so a failed parse does not leave it
                        // on screen.
                        lanlaRel.getInstance().dismissProgress((Activity) mContext);
                        e.printStackTrace();
                    }


                }
            });

        } catch (JSONException e) {
            // Only JSONObject.put can throw here. If it did, no progress indicator would have been
            // shown and no request sent.
            e.printStackTrace();
        }

    }

}
