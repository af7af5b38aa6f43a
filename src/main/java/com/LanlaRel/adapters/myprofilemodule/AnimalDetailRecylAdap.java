/*
 * Shows a list of animal records in a RecyclerView, with a label header row at position 0 and one
 * row per record after it, so adapter position p maps to list index p - 1. Header, row and dialog
 * texts are looked up in a localized label map by lowercased English key, and the English text is
 * used when no entry exists. A row's edit icon opens AddAnimalActivity with the record as JSON.
 * Its delete icon opens a confirmation dialog that posts the record id to the delete endpoint,
 * removes the row on the expected success message and asks the ComnAnimalNetworkCall listener to
 * reload. The context must be an Activity, because the dialog, orientation and progress calls cast
 * it.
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
import com.LanlaRel.managers.serverobjects.LanguageObj;
import com.LanlaRel.managers.serverobjects.LocaleLabelObj;
import com.LanlaRel.managers.serverobjects.myprofilemoduleobj.animaldetail.AnimalDetailsObj;
import com.LanlaRel.myprofile.animaldetail.AddAnimalActivity;
import com.LanlaRel.myprofile.animaldetail.ComnAnimalNetworkCall;
import com.LanlaRel.utils.UtilsMethods;
import com.google.gson.Gson;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses two view types: a single header at position 0 and record rows for every later position.
 */
public class AnimalDetailRecylAdap extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    /**
     * Loaded once in the constructor and shared by every holder and by the delete dialog, so fonts
     * are not re-read from assets per row.
     */
    Typeface boldFont,mediumFont,regularFont;
    /**
     * Called after a successful delete so the screen reloads the list from the server.
     */
    ComnAnimalNetworkCall mApiListener;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    /**
     * Held by reference, not copied, so removals made here also change the caller's list.
     */
    private ArrayList<AnimalDetailsObj> mAnimalRecordList;
    LocaleLabelObj mLocaleObj;
    Locale savedLocale;
    /**
     * Starts as an empty case-insensitive map so lookups still work when no localized labels
     * exist. The constructor may swap in another map, which is why every lookup lowercases its key
     * first.
     */
    Map<String, String> mHashMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public AnimalDetailRecylAdap(Context mContext, ArrayList<AnimalDetailsObj> arrayList, ComnAnimalNetworkCall mlisterner) {
        this.mContext=mContext;
        mAnimalRecordList=arrayList;
        boldFont= Typeface.createFromAsset(mContext.getAssets(),"fonts/roboto_bold.ttf");
        mediumFont= Typeface.createFromAsset(mContext.getAssets(),"fonts/roboto_medium.ttf");
        regularFont= Typeface.createFromAsset(mContext.getAssets(),"fonts/roboto_regular.ttf");
        // The label map and the saved culture come from the application singleton. When either is
        // missing, the defaults above are kept.
        mLocaleObj = lanlaRel.getInstance().getLabelsInLocale();
        if(mLocaleObj != null){
            mHashMap =mLocaleObj.localHashMap;
        }
        LanguageObj mLangObj = lanlaRel.getInstance().getSaveUserLanguage();
        if(mLangObj != null){
            savedLocale  = new Locale(mLangObj.culture);
        }
        mApiListener=mlisterner;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        RecyclerView.ViewHolder mViewHolder=null;
        // Inflate the custom layout
        if (viewType == TYPE_HEADER) {
            View imagesView = inflater.inflate(R.layout.animal_detail_header, parent, false);
            // Return a new holder instance
            mViewHolder = new AnimalDetailRecylAdap.HeaderAnimalHolder(imagesView);
        }else if(viewType == TYPE_ITEM){
            View imagesView = inflater.inflate(R.layout.animal_detail_row, parent, false);

            // Return a new holder instance
            mViewHolder = new AnimalDetailRecylAdap.AnimalHolder(imagesView);
        }
        return mViewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        return isPositionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        if (pos == TYPE_HEADER) {
            HeaderAnimalHolder mHeaderHolder = (HeaderAnimalHolder)holder;
            if(mHashMap != null){
                // Each label falls back to its English key when untranslated. Translated values
                // are upper-cased with the saved user locale so letter rules follow that language.
                mHeaderHolder.txtAnimalLb.setText(mHashMap.get("ANIMAL".toLowerCase())==null ? "ANIMAL" : mHashMap.get("ANIMAL".toLowerCase()).toUpperCase(savedLocale));
                mHeaderHolder.txtAnimalCountLb.setText(mHashMap.get("ANIMAL COUNT".toLowerCase())==null ? "ANIMAL COUNT" :mHashMap.get("ANIMAL COUNT".toLowerCase()).toUpperCase(savedLocale));
                mHeaderHolder.txtAction.setText(mHashMap.get("ACTION".toLowerCase())==null ? "ACTION" : mHashMap.get("ACTION".toLowerCase()).toUpperCase(savedLocale));
            }else{
                mHeaderHolder.txtAnimalLb.setText("ANIMAL");
                mHeaderHolder.txtAnimalCountLb.setText("ANIMAL COUNT");
                mHeaderHolder.txtAction.setText("ACTION");
            }

        } else {
            // Row positions start at 1, so the record is read at pos - 1; for example, position 3
            // shows the record at index 2.
            AnimalHolder mAnimalHolder = (AnimalHolder) holder;
            if(mHashMap != null){
                // An animal name is used as its own label key, so a translation is shown if one
                // exists, otherwise the raw name. Unlike the header, it is not upper-cased.
                mAnimalHolder.txtAnimalName.setText(mHashMap.get(mAnimalRecordList.get(pos - 1).animalName.toLowerCase())==null ? mAnimalRecordList.get(pos - 1).animalName :  mHashMap.get(mAnimalRecordList.get(pos - 1).animalName.toLowerCase()));
            }else{
                mAnimalHolder.txtAnimalName.setText(mAnimalRecordList.get(pos - 1).animalName);
            }
            mAnimalHolder.txtAnimalCount.setText(Integer.toString(mAnimalRecordList.get(pos - 1).animalCount));
            // The position is stored on the row and on both icons. The click handler reads it back
            // from whichever view was tapped to find the record.
            mAnimalHolder.itemView.setTag(pos);
            mAnimalHolder.imgEdit.setTag(pos);
            mAnimalHolder.imgDelete.setTag(pos);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so a list of 3 records gives 4 rows and an empty list
        // still shows the header.
        return (mAnimalRecordList.size() + 1);
    }

    /**
     * Inner, non-static class so it can use the outer adapter's fonts.
     */
    public class HeaderAnimalHolder extends RecyclerView.ViewHolder{
        TextView txtAnimalLb,txtAction,txtAnimalCountLb;


        public HeaderAnimalHolder(View itemView) {

            super(itemView);
            txtAnimalLb = (TextView)itemView.findViewById(R.id.txtNameLabel);
            txtAnimalLb.setTypeface(mediumFont);
            txtAction =(TextView)itemView.findViewById(R.id.txtActionLabel);
            txtAction.setTypeface(mediumFont);
            txtAnimalCountLb = (TextView)itemView.findViewById(R.id.txtCountLabel);
            txtAnimalCountLb.setTypeface(mediumFont);
        }
    }

    /**
     * Handles clicks for both icons itself, telling them apart by comparing the clicked view.
     */
    public class AnimalHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView txtAnimalName,txtAnimalCount;
        ImageView imgEdit,imgDelete;
        public AnimalHolder(View itemView) {

            super(itemView);

            txtAnimalName=(TextView)itemView.findViewById(R.id.txtAnimalName);
            txtAnimalCount=(TextView)itemView.findViewById(R.id.txtAnimalCount);
            txtAnimalName.setTypeface(mediumFont);
            txtAnimalCount.setTypeface(mediumFont);
            imgEdit = (ImageView)itemView.findViewById(R.id.imgEdit);
            imgDelete = (ImageView)itemView.findViewById(R.id.imgDelete);
            imgEdit.setOnClickListener(this);
            imgDelete.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // The tag set in onBindViewHolder, so it reflects the position at the last bind.
            int mPosition = (Integer)v.getTag();
            if(v == imgEdit){
                Intent addAnimalIntent = new Intent(mContext, AddAnimalActivity.class);
                Gson gson = new Gson();
                // The whole record is serialized with Gson under the extra key "ANIMAL DETAIL",
                // which the edit screen must read back under the same key.
                addAnimalIntent.putExtra("ANIMAL DETAIL",gson.toJson(mAnimalRecordList.get(mPosition - 1)));
                mContext.startActivity(addAnimalIntent);

            }

            if(v == imgDelete){
                showDeleteDialog(mPosition);

            }

        }
    }

    /**
     * Builds a centered, cancelable confirmation dialog, locks the screen orientation while it is
     * open and wires three buttons. Only Ok deletes; the close icon and Cancel just dismiss.
     */
    private void showDeleteDialog(int mPosition) {

        DialogPlus mPopGunDropDialog;
        int screenWidth = UtilsMethods.getScreenWidth((Activity)mContext);
        int display_mode = mContext.getResources().getConfiguration().orientation;
        // Portrait uses 80% of the screen width and landscape 62%. For a 1080 px portrait width:
        // 1080 - (int) 216.0 = 864. For a 1920 px landscape width: 1920 - (int) 729.6 = 1191.
        if (display_mode == Configuration.ORIENTATION_PORTRAIT) {
            mPopGunDropDialog = DialogPlus.newDialog(mContext)
                    .setContentHolder(new ViewHolder(R.layout.delete_confirm_dialog))
                    .setCancelable(true)
                    .setGravity(Gravity.CENTER)
                    .setContentWidth(screenWidth - (int) (screenWidth * 0.2))
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                            // On dismiss, sensor rotation is restored only when the system
                            // auto-rotate setting is on, treated as off if it cannot be read.
                            // Otherwise the orientation locked below stays in place.
                            if (android.provider.Settings.System.getInt(mContext.getContentResolver(),
                                    Settings.System.ACCELEROMETER_ROTATION, 0) == 1){
                                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            }
                        }
                    })
                    .create();
        } else {
            mPopGunDropDialog = DialogPlus.newDialog(mContext)
                    .setContentHolder(new ViewHolder(R.layout.delete_confirm_dialog))
                    .setCancelable(true)
                    .setGravity(Gravity.CENTER)
                    .setContentWidth(screenWidth - (int) (screenWidth * 0.38))
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                            if (android.provider.Settings.System.getInt(mContext.getContentResolver(),
                                    Settings.System.ACCELEROMETER_ROTATION, 0) == 1){
                                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            }
                        }
                    })
                    .create();
        }
        ((Activity)mContext).setRequestedOrientation(UtilsMethods.getScreenOrientation((Activity)mContext));
        // The dialog's views are looked up after show(), once the content layout has been set up.
        mPopGunDropDialog.show();

        TextView delteHeader = (TextView) mPopGunDropDialog.findViewById(R.id.txtDeleteHeader);
        delteHeader.setTypeface(mediumFont);
        TextView deleteLabel = (TextView) mPopGunDropDialog.findViewById(R.id.deleteLabel);
        deleteLabel.setTypeface(regularFont);
        ImageView cancel = (ImageView)mPopGunDropDialog.findViewById(R.id.btnCancel);
        Button confirm = (Button)mPopGunDropDialog.findViewById(R.id.btnApprove);
        confirm.setTypeface(regularFont);
        Button reject = (Button)mPopGunDropDialog.findViewById(R.id.btnReject);
        reject.setTypeface(regularFont);
        if(mHashMap != null){
            deleteLabel.setText(mHashMap.get("Want to delete?".toLowerCase())==null ? "Want to delete?" : mHashMap.get("Want to delete?".toLowerCase()));
            confirm.setText(mHashMap.get("Ok".toLowerCase()) == null ? "Ok" : mHashMap.get("Ok".toLowerCase()));
            reject.setText(mHashMap.get("Cancel".toLowerCase())==null ? "Cancel" : mHashMap.get("Cancel".toLowerCase()));
        }else{
            deleteLabel.setText("Want to delete?");
            confirm.setText("Ok");
            reject.setText("Cancel");
        }
        // A single-assignment copy that the anonymous listeners below capture.
        DialogPlus mPopGunDropDialogFinal = mPopGunDropDialog;
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopGunDropDialogFinal.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the request starts, and the record id and list index
                // are taken from the position the dialog was opened for.
                mPopGunDropDialogFinal.dismiss();
                removeAnimalDetail(mAnimalRecordList.get(mPosition-1).id,mPosition - 1);

            }
        });

        reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopGunDropDialogFinal.dismiss();
            }
        });
    }

    /**
     * Sends a delete request for one record, with a progress indicator shown for the duration. The
     * local list is changed only after the server confirms.
     */
    private void removeAnimalDetail(int recordId, final int mPos) {

        JSONObject deleteJSON = new JSONObject();
        try {
            // If building the JSON body fails, the catch below only logs it. No request is sent
            // and no progress indicator was shown.
            deleteJSON.put("id",recordId);
            lanlaRel.getInstance().showProgress((Activity) mContext);
            // Posts {"id": recordId} to the delete endpoint, passing the user's token id and a
            // fixed 0.
            APIRequest.makePostJsonObjectRequest(APIManager.deleteAnimalDetail(lanlaRel.getInstance().getUserTokenId(),0), deleteJSON, new APIRequest.VolleyResponseListener() {
                @Override
                public void onError(String message) {
                    // On a network or server error the progress indicator is dismissed and the
                    // message is shown, leaving the list unchanged.
                    lanlaRel.getInstance().dismissProgress((Activity) mContext);
                    lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
                }

                @Override
                public void onResponse(Object response) {
                    try {
                        JSONObject respObj = (JSONObject) response;

                        // Only an exact match of this success message removes the record. Any
                        // other reply only dismisses the progress indicator.
                        if (respObj.get("message").equals("Data delete successfully!")) {
                            lanlaRel.getInstance().showToast(respObj.get("message").toString(),Toast.LENGTH_SHORT);
                            // The list index was fixed when the dialog opened.
                            // notifyDataSetChanged then rebinds every row, so the position tags
                            // stay in step with the shorter list.
                            mAnimalRecordList.remove(mPos);
                            notifyDataSetChanged();
                            mApiListener.getAnimalDetailFromServer();

                        }
                        lanlaRel.getInstance().dismissProgress((Activity) mContext);

                    } catch (Exception e) {
                        // A reply that is not a JSON object, or that has no "message" field, ends
                        // here, and the progress indicator is still dismissed.
                        lanlaRel.getInstance().dismissProgress((Activity) mContext);
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
