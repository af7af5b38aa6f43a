/*
 * Shows a list of crop records in a RecyclerView, one card per record, and translates the labels
 * through a label map taken from the app's locale object. On each card, the edit icon turns its
 * record into JSON with Gson and opens the add-crop screen. The delete icon opens a confirmation
 * dialog; confirming posts the record id to the delete endpoint. When the server replies with the
 * expected success message, the row is removed locally and the listener reloads the list from the
 * server. Row positions reach the click handlers through view tags set during binding.
 */
package com.LanlaRel.adapters.myprofilemodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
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
import com.LanlaRel.managers.serverobjects.myprofilemoduleobj.cropdetail.CropDetailsObj;
import com.LanlaRel.myprofile.cropdetail.AddCropActivity;
import com.LanlaRel.myprofile.cropdetail.ComnCropNetwCall;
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

public class CropDetailRecylAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private final Context mContext;
    private ArrayList<CropDetailsObj> mCropRecordList;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    Typeface boldFont;
    Typeface mediumFont;
    Typeface regularFont;

    LocaleLabelObj  mLocaleObj;
    /**
     * Starts empty and case-insensitive. The constructor replaces it with the locale map when a
     * locale object exists, and that map may itself be null, so every reader checks for null
     * before looking anything up.
     */
    Map<String,String> mHashMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    /**
     * Used only after a successful delete, to reload the crop list from the server.
     */
    ComnCropNetwCall  mApiListener;

    /**
     * The context must be an Activity, because the delete dialog, the orientation changes and the
     * progress display all cast it to one. The list is stored by reference, not copied, so
     * removing a row after a delete also changes the caller's list.
     */
    public CropDetailRecylAdapter(Context context, ArrayList<CropDetailsObj> mArrayList, ComnCropNetwCall  apiListener)
    {
        mContext = context;
        mCropRecordList = mArrayList;

        // The fonts are loaded from assets once per adapter and reused by every row holder and by
        // the delete dialog, so no view reads the assets again.
        boldFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_bold.ttf");
        mediumFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_medium.ttf");
        regularFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_regular.ttf");

        // The labels are captured when the adapter is built, so a locale that changes later shows
        // up only in a new adapter.
        mLocaleObj = lanlaRel.getInstance().getLabelsInLocale();

        if (mLocaleObj != null) {
            mHashMap = mLocaleObj.localHashMap;
        }

        mApiListener = apiListener;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {

        // Inflate the layout, initialize the View Holder

        Context context = parent.getContext();

        // Every position uses the same row layout; viewType is ignored.
        View imagesView = LayoutInflater.from(context).inflate(R.layout.crop_detail_row, parent, false);
        RecyclerView.ViewHolder holder = new CropHolder(imagesView);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos)
    {

            // This cast always succeeds, because onCreateViewHolder only ever creates CropHolder
            // instances.
            CropHolder mCropHolder = (CropHolder) holder;


            // Each label is looked up by its lowercased English text, and the English text is used
            // when there is no entry. For example, "Area Unit" looks up "area unit"; with no
            // match, the TextView shows "Area Unit".
            if (mHashMap != null) {

                mCropHolder.txtCropPeriodlb.setText(mHashMap.get("Period".toLowerCase()) == null ? "Period" : mHashMap.get("Period".toLowerCase()));
                mCropHolder.txtCropSeasonlb.setText(mHashMap.get("Season".toLowerCase()) == null ? "Season" : mHashMap.get("Season".toLowerCase()));
                mCropHolder.txtCropNamelb.setText(mHashMap.get("Crop".toLowerCase()) == null ? "Crop" : mHashMap.get("Crop".toLowerCase()));
                mCropHolder.txtCropArealb.setText(mHashMap.get("Area".toLowerCase()) == null ? "Area" : mHashMap.get("Area".toLowerCase()));
                mCropHolder.txtAreaUnitlb.setText(mHashMap.get("Area Unit".toLowerCase()) == null ? "Area Unit" : mHashMap.get("Area Unit".toLowerCase()));
                mCropHolder.txtProductivitylb.setText(mHashMap.get("Productivity".toLowerCase()) == null ? "Productivity" : mHashMap.get("Productivity".toLowerCase()));
                mCropHolder.txtProdUnitlb.setText(mHashMap.get("Productivity Unit".toLowerCase()) == null ? "Productivity Unit" : mHashMap.get("Productivity Unit".toLowerCase()));
                mCropHolder.txtSowingDatelb.setText(mHashMap.get("Sowing Date".toLowerCase()) == null ? "Sowing Date" : mHashMap.get("Sowing Date".toLowerCase()));

                // Server values for season, crop and the two units also go through the map, so a
                // known value is shown translated and an unknown one is shown as received. These
                // four fields must be non-null, because toLowerCase is called on them.
                mCropHolder.txtCropSeason.setText(mHashMap.get(mCropRecordList.get(pos).seasonName.toLowerCase()) == null ? mCropRecordList.get(pos).seasonName : mHashMap.get(mCropRecordList.get(pos).seasonName.toLowerCase()));
                mCropHolder.txtCropName.setText(mHashMap.get(mCropRecordList.get(pos).crop.toLowerCase()) == null ? mCropRecordList.get(pos).crop : mHashMap.get(mCropRecordList.get(pos).crop.toLowerCase()));
                mCropHolder.txtAreaUnit.setText(mHashMap.get(mCropRecordList.get(pos).areaUnit.toLowerCase()) == null ? mCropRecordList.get(pos).areaUnit : mHashMap.get(mCropRecordList.get(pos).areaUnit.toLowerCase()));
                mCropHolder.txtProdUnit.setText(mHashMap.get(mCropRecordList.get(pos).productivityUnit.toLowerCase()) == null ? mCropRecordList.get(pos).productivityUnit : mHashMap.get(mCropRecordList.get(pos).productivityUnit.toLowerCase()));
            }
            else
            {
                mCropHolder.txtCropPeriodlb.setText("Period");
                mCropHolder.txtCropSeasonlb.setText("Season");
                mCropHolder.txtCropNamelb.setText("Crop");
                mCropHolder.txtCropArealb.setText("Area");
                mCropHolder.txtAreaUnitlb.setText("Area Unit");
                mCropHolder.txtProductivitylb.setText("Productivity");
                mCropHolder.txtProdUnitlb.setText("Productivity Unit");
                mCropHolder.txtSowingDatelb.setText("Sowing Date");

                mCropHolder.txtCropSeason.setText(mCropRecordList.get(pos).seasonName);
                mCropHolder.txtCropName.setText(mCropRecordList.get(pos).crop);
                mCropHolder.txtAreaUnit.setText(mCropRecordList.get(pos).areaUnit);
                mCropHolder.txtProdUnit.setText(mCropRecordList.get(pos).productivityUnit);

            }


             // Period and sowing date are shown as received, with no translation. Area and
             // productivity are ints and are turned into strings first (12 becomes "12"), because
             // setText(int) would treat the number as a string resource id.
             mCropHolder.txtCropPeriod.setText(mCropRecordList.get(pos).periodName);
             mCropHolder.txtCropArea.setText(Integer.toString(mCropRecordList.get(pos).area));
             mCropHolder.txtProductivity.setText(Integer.toString(mCropRecordList.get(pos).productivity));
             mCropHolder.txtSowingDate.setText(mCropRecordList.get(pos).sowing_date);

             // The bound position is stored on the row and on both icons so that onClick can find
             // the record. After notifyDataSetChanged, rebinding refreshes these tags to the new
             // positions.
             mCropHolder.itemView.setTag(pos);
             mCropHolder.imgEdit.setTag(pos);
             mCropHolder.imgDelete.setTag(pos);

    }

    @Override
    public int getItemCount()
    {
        // The count comes straight from the shared list, so the list must not be null.
        return mCropRecordList.size();
    }

    /**
     * Looks up each row's views once, gives them the medium font and handles taps on the edit and
     * delete icons.
     */
    public class CropHolder extends RecyclerView.ViewHolder implements View.OnClickListener  {

        TextView txtProdUnitId, txtProdUnitIdlb;
        TextView txtCropPeriodlb,txtCropPeriod;
        TextView txtCropSeasonlb,txtCropSeason;
        TextView txtCropNamelb,txtCropName;
        TextView txtCropArealb,txtCropArea;
        TextView txtAreaUnitlb,txtAreaUnit;
        TextView txtProductivitylb, txtProductivity;
        TextView txtProdUnitlb,txtProdUnit;
        TextView txtSowingDatelb, txtSowingDate;

        ImageView imgEdit, imgDelete;

        public CropHolder(View itemView)
        {
            super(itemView);

                txtCropPeriodlb = (TextView) itemView.findViewById(R.id.cropPeriodLb);
                txtCropPeriod = (TextView) itemView.findViewById(R.id.txtCropPeriod);

                txtCropPeriodlb.setTypeface(mediumFont);
                txtCropPeriod.setTypeface(mediumFont);

                txtCropSeasonlb = (TextView) itemView.findViewById(R.id.cropSeasonLb);
                txtCropSeason = (TextView) itemView.findViewById(R.id.txtCropSeason);

                txtCropSeasonlb.setTypeface(mediumFont);
                txtCropSeason.setTypeface(mediumFont);

                txtCropNamelb = (TextView) itemView.findViewById(R.id.cropNameLb);
                txtCropName = (TextView) itemView.findViewById(R.id.txtCropName);

                txtCropNamelb.setTypeface(mediumFont);
                txtCropName.setTypeface(mediumFont);

                txtCropArealb = (TextView) itemView.findViewById(R.id.cropAreaLb);
                txtCropArea = (TextView) itemView.findViewById(R.id.txtCropArea);


                txtCropArealb.setTypeface(mediumFont);
                txtCropArea.setTypeface(mediumFont);

                txtAreaUnitlb = (TextView) itemView.findViewById(R.id.areaUnitLb);
                txtAreaUnit = (TextView) itemView.findViewById(R.id.txtAreaUnit);


                txtAreaUnitlb.setTypeface(mediumFont);
                txtAreaUnit.setTypeface(mediumFont);


                txtProductivitylb = (TextView) itemView.findViewById(R.id.productLb);
                txtProductivity = (TextView) itemView.findViewById(R.id.txtProductivity);


                txtProductivitylb.setTypeface(mediumFont);
                txtProductivity.setTypeface(mediumFont);

                txtProdUnitlb = (TextView) itemView.findViewById(R.id.prodUnitLb);
                txtProdUnit = (TextView) itemView.findViewById(R.id.txtProdUnit);

                txtProdUnitlb.setTypeface(mediumFont);
                txtProdUnit.setTypeface(mediumFont);


                txtSowingDatelb = (TextView) itemView.findViewById(R.id.sowingDateLb);
                txtSowingDate = (TextView) itemView.findViewById(R.id.txtSowingDate);

                txtSowingDatelb.setTypeface(mediumFont);
                txtSowingDate.setTypeface(mediumFont);


                imgEdit = (ImageView) itemView.findViewById(R.id.imgEdit);
                imgDelete = (ImageView) itemView.findViewById(R.id.imgDelete);

                // One listener serves both icons; onClick tells them apart by comparing the view
                // itself.
                imgEdit.setOnClickListener(this);
                imgDelete.setOnClickListener(this);

        }

        @Override
        public void onClick(View v)
        {
           // Reads the position that onBindViewHolder stored in the icon's tag and unboxes it from
           // Integer.
           final int mPosition = (Integer) v.getTag();

            if (v == imgEdit)
            {
                Intent addCropIntent = new Intent(mContext, AddCropActivity.class);
                Gson gson = new Gson();
                // The whole record is sent as a JSON string under the key "CROP DETAIL", so the
                // receiving screen must read that key and parse the same shape. No result is
                // awaited, so this list is not updated here after an edit.
                addCropIntent.putExtra("CROP DETAIL", gson.toJson(mCropRecordList.get(mPosition)));
                mContext.startActivity(addCropIntent);
            }


            if (v == imgDelete)
            {
                 showDeleteDialog(mPosition);
            }

        }
    }



    /**
     * Builds a centered confirmation dialog whose width depends on orientation. In portrait, 20%
     * is trimmed: a 1080 px width gives 1080 - 216 = 864. In landscape, 38% is trimmed: 1920 gives
     * 1920 - (int)729.6 = 1920 - 729 = 1191.
     */
    private void showDeleteDialog(final int mPosition)
    {
        int screenWidth= UtilsMethods.getScreenWidth((Activity) mContext);

        DialogPlus deleteDialog;

        if(mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            deleteDialog = DialogPlus.newDialog(mContext)
                    .setContentHolder(new com.orhanobut.dialogplus.ViewHolder(R.layout.delete_confirm_dialog))
                    .setCancelable(true)
                    .setGravity(Gravity.CENTER)
                    .setContentWidth(screenWidth- (int)(screenWidth *0.2))
                    .setOnDismissListener(new OnDismissListener() {
                        // Reads the system auto-rotate setting, which defaults to 0 if it is
                        // missing. Only when it is 1 is sensor orientation restored; otherwise the
                        // orientation requested before the dialog was shown stays in place.
                        @Override
                        public void onDismiss(DialogPlus dialog) {

                            // unlock screen rotation
                            int mflag = Settings.System.getInt(mContext.getContentResolver(),
                                    Settings.System.ACCELEROMETER_ROTATION, 0);
                            if (mflag == 1) {
                                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            }
                        }})


                    .setInAnimation(R.anim.fade_in)
                    .setOutAnimation(R.anim.fade_out)
                    .create();
        }
        else
        {
            deleteDialog = DialogPlus.newDialog(mContext)
                    .setContentHolder(new com.orhanobut.dialogplus.ViewHolder(R.layout.delete_confirm_dialog))
                    .setCancelable(true)
                    .setGravity(Gravity.CENTER)
                    .setContentWidth(screenWidth- (int)(screenWidth *0.38))

                    .setOnDismissListener(new OnDismissListener() {
                        // Does the same as the portrait branch: sensor rotation comes back on
                        // dismiss only when system auto-rotate is on.
                        @Override
                        public void onDismiss(DialogPlus dialog) {

                            // unlock screen rotation
                            int mflag = Settings.System.getInt(mContext.getContentResolver(),
                                    Settings.System.ACCELEROMETER_ROTATION, 0);
                            if (mflag == 1) {
                                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            }
                        }})

                    .setInAnimation(R.anim.fade_in)
                    .setOutAnimation(R.anim.fade_out)
                    .create();
        }


        ((Activity) mContext).setRequestedOrientation(UtilsMethods.getScreenOrientation((Activity) mContext));
        // Just before showing, the requested orientation is set from the current screen
        // orientation; the dismiss listeners above release it again.
        deleteDialog.show();


        // These views come from delete_confirm_dialog. Each id must exist in that layout, or
        // findViewById returns null and the setTypeface call that follows throws.
        TextView delteHeader = (TextView) deleteDialog.findViewById(R.id.txtDeleteHeader);
        delteHeader.setTypeface(mediumFont);

        TextView deleteLabel = (TextView) deleteDialog.findViewById(R.id.deleteLabel);
        deleteLabel.setTypeface(regularFont);

        ImageView cancel = (ImageView) deleteDialog.findViewById(R.id.btnCancel);

        Button confirm = (Button) deleteDialog.findViewById(R.id.btnApprove);
        confirm.setTypeface(regularFont);

        Button reject = (Button) deleteDialog.findViewById(R.id.btnReject);
        reject.setTypeface(regularFont);


        // Uses the same translation-with-English-fallback lookup as the row labels.
        if (mHashMap != null)
        {
            deleteLabel.setText(mHashMap.get("Want to delete?".toLowerCase()) == null ? "Want to delete?" : mHashMap.get("Want to delete?".toLowerCase()));
            confirm.setText(mHashMap.get("Ok".toLowerCase()) == null ? "Ok" : mHashMap.get("Ok".toLowerCase()));
            reject.setText(mHashMap.get("Cancel".toLowerCase()) == null ? "Cancel" : mHashMap.get("Cancel".toLowerCase()));
        }
        else
        {
            deleteLabel.setText("Want to delete?");
            confirm.setText("Ok");
            reject.setText("Cancel");
        }

        // A final copy is needed so the anonymous click listeners below can capture the dialog.
        final DialogPlus plus = deleteDialog;

        // The close icon, like the reject button, only dismisses the dialog and sends no request.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                plus.dismiss();

            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
               // The dialog is dismissed first, which also runs the orientation release. The
               // position was captured when the dialog opened, but the record id is read here, at
               // confirm time.
               plus.dismiss();

               removeCropDetail(mCropRecordList.get(mPosition).id,mPosition);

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
     * Sends {"id": recordId} to the delete endpoint with the user's token and shows a progress
     * indicator while the request runs. mPos is the list index to remove once the server confirms.
     */
    private void removeCropDetail(int recordId, final int mPos)
    {
        JSONObject deleteJSON = new JSONObject();
        try
        {
            deleteJSON.put("id",recordId);

            lanlaRel.getInstance().showProgress((Activity) mContext);
            APIRequest.makePostJsonObjectRequest(APIManager.deleteCropDetail(lanlaRel.getInstance().getUserTokenId(), 0), deleteJSON, new APIRequest.VolleyResponseListener()
            {
                @Override
                public void onError(String message)
                {
                    // On failure, the progress indicator is hidden and the server's message is
                    // shown as a toast; the list is left unchanged.
                    lanlaRel.getInstance().dismissProgress((Activity) mContext);
                    lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
                }

                @Override
                public void onResponse(Object response)
                {
                    try
                    {
                        JSONObject respObj = (JSONObject) response;

                        // Success is recognised only by this exact message text. Any other message
                        // leaves the list unchanged and just hides the progress indicator. A reply
                        // with no "message" key makes get throw, which the catch below handles.
                        if (respObj.get("message").equals("Data delete successfully!"))
                        {
                             lanlaRel.getInstance().showToast(respObj.get("message").toString(), Toast.LENGTH_SHORT);
                             // The row is removed by index, and every row is rebound so its
                             // position tags stay correct. The list is then reloaded from the
                             // server so it matches the stored data.
                             mCropRecordList.remove(mPos);
                             notifyDataSetChanged();

                            // call api to refresh crop detail list
                            mApiListener.getCropDetailFromServer();

                        }
                        // Runs whether or not the message matched, so the progress indicator is
                        // hidden after every reply that parses.
                        lanlaRel.getInstance().dismissProgress((Activity) mContext);
                    }
                    catch (Exception e)
                    {
                        // Covers a reply that is not a JSONObject or that has no "message" key;
                        // the progress indicator is still hidden.
                        lanlaRel.getInstance().dismissProgress((Activity) mContext);
                        e.printStackTrace();
                    }
                }
            });


        }
        catch (JSONException e)
        {
            // Reached only if building the body fails, before showProgress runs, so no request is
            // sent and no progress indicator needs hiding.
            e.printStackTrace();
        }

    }
}
