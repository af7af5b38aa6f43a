/*
 * Shows a list of LoanDataModel records in a RecyclerView and lets the user delete one.
 * onBindViewHolder fills each row with translated text and sends row taps to the Callback with the
 * row position. The row's delete icon opens a confirmation dialog. Confirming posts a delete
 * request carrying the record's master id, and a non-blank reply removes the item from the list,
 * refreshes the rows and reloads the listing through LoanModule. The context must be an Activity,
 * because the dialog and request code cast it.
 */
package com.LanlaRel.loan.adapter;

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
import com.LanlaRel.lanlaRel;
import com.LanlaRel.interfaces.Callback;
import com.LanlaRel.loan.model.LoanDataModel;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.managers.APIRequest;
import com.LanlaRel.net.sdk.LoanModule;
import com.LanlaRel.utils.UtilsMethods;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LoanAdapter extends RecyclerView.Adapter<LoanAdapter.LoanVH> {

    /**
     * Assigned from the constructor argument, so this is the caller's own list object. Deleting an
     * item here also removes it from the caller's list.
     */
    private final ArrayList<LoanDataModel> list;
    private final Context context;
    /**
     * Receives the adapter position of a tapped row.
     */
    private Callback callback;

    public LoanAdapter(Context context, ArrayList<LoanDataModel> loanList, Callback callback) {
        list = loanList;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public LoanVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LoanVH(LayoutInflater.from(context).inflate(R.layout.application_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(LoanVH holder, final int position) {
        LoanDataModel loanDataModel = list.get(position);

        // The translated, title-cased label is joined to the master id with " : ".
        holder.setAppNo(UtilsMethods.toTitleCase(UtilsMethods.getTranslate("Application Number")) + " : " + loanDataModel.getMasterId());
        holder.setName(UtilsMethods.getTranslate(loanDataModel.getFirstName()));
        holder.setLocation(UtilsMethods.getTranslate(loanDataModel.getDistrictName()));
        holder.setStatus(UtilsMethods.getTranslate(loanDataModel.getStatus()));
        holder.setDate(loanDataModel.getCreatedOnDate());

        // The position is captured when the row is bound. This relies on the rows being rebound
        // after the list changes, which refresh and notifyDataSetChanged do.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCallback(position);
            }
        });

        holder.itemView.setTag(position);
        // LoanVH.onClick reads this tag back to know which record the delete icon belongs to.
        holder.imgDelete.setTag(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Rebinds every row, for callers that changed the shared list themselves.
     */
    public void refresh() {
        notifyDataSetChanged();
    }



    /**
     * A non-static inner class, so it can use the adapter's context and call showDeleteDialog.
     */
    public class LoanVH extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView textViewAppNo;
        private final TextView textViewName;
        private final TextView textViewLocation;
        private final TextView textViewDate;
        private final TextView textViewStatus;
        private final ImageView imgDelete;

        public LoanVH(View itemView) {
            super(itemView);

            textViewAppNo = (TextView) itemView.findViewById(R.id.txt_application_number);
            // Each TextView gets the bold typeface once, when the holder is created, rather than
            // on every bind.
            textViewAppNo.setTypeface(UtilsMethods.getTypefaceBold(context));
            textViewName = (TextView)itemView.findViewById(R.id.txt_applicant_name);
            textViewName.setTypeface(UtilsMethods.getTypefaceBold(context));
            textViewLocation = (TextView)itemView.findViewById(R.id.txt_applicant_location);
            textViewLocation.setTypeface(UtilsMethods.getTypefaceBold(context));
            textViewDate = (TextView)itemView.findViewById(R.id.txt_application_date);
            textViewDate.setTypeface(UtilsMethods.getTypefaceBold(context));
            textViewStatus = (TextView)itemView.findViewById(R.id.txt_application_status);
            textViewStatus.setTypeface(UtilsMethods.getTypefaceBold(context));
            imgDelete = (ImageView) itemView.findViewById(R.id.imgDelete);
            // The holder itself handles taps on the delete icon.
            imgDelete.setOnClickListener(this);
        }

        public void setAppNo(String appNo) {
            textViewAppNo.setText(appNo);
        }

        public void setName(String firstName) {
            textViewName.setText(firstName);
        }

        public void setLocation(String districtName) {
            textViewLocation.setText(districtName);
        }

        public void setStatus(String status) {
            textViewStatus.setText(status);
        }

        public void setDate(String createdOnDate) {
            textViewDate.setText(createdOnDate);
        }

        @Override
        public void onClick(View v) {
            // The tag is an Integer set in onBindViewHolder, and it is unboxed here.
            int mPosition = (int) v.getTag();
            if (v == imgDelete) {
                showDeleteDialog(mPosition);
            }
        }
    }

    private void showDeleteDialog(final int mPosition) {
        int screenWidth = UtilsMethods.getScreenWidth((Activity) context);
        // The orientation picks the dialog width fraction, as worked through below.
        int display_mode = context.getResources().getConfiguration().orientation;
        DialogPlus deleteDialog;

        // Portrait makes the dialog 80% of the screen
        // width: 1080 px gives 1080 - 216 = 864. Otherwise it is 62%: 1920 gives 1920 - 729 =
        // 1191, since (int) truncates 729.6.
        if (display_mode == Configuration.ORIENTATION_PORTRAIT) {
             deleteDialog = DialogPlus.newDialog(context)
                    .setContentHolder(new ViewHolder(R.layout.delete_confirm_dialog))
                    .setCancelable(true)
                    .setGravity(Gravity.CENTER)
                    .setContentWidth(screenWidth - (int) (0.2 * screenWidth))
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                            // On dismiss, the orientation is handed back to the sensor only when
                            // the system auto-rotate setting is 1. Otherwise the orientation
                            // locked before show stays in place.
                            if (Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            }
                        }
                    })
                    .create();
        } else {
            deleteDialog = DialogPlus.newDialog(context)
                    .setContentHolder(new ViewHolder(R.layout.delete_confirm_dialog))
                    .setCancelable(true)
                    .setGravity(Gravity.CENTER)
                    .setContentWidth(screenWidth - (int) (0.38 * screenWidth))
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                            if (Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            }
                        }
                    })
                    .create();
        }

        // Lock the current orientation while the dialog is showing
        ((Activity) context).setRequestedOrientation(UtilsMethods.getScreenOrientation((Activity) context));
        // The dialog is shown only after the orientation lock above is in place.
        deleteDialog.show();

        // These lookups search the inflated delete_confirm_dialog layout of the shown dialog.
        TextView delteHeader = (TextView) deleteDialog.findViewById(R.id.txtDeleteHeader);
        delteHeader.setTypeface(UtilsMethods.getTypefaceMedium(context));

        TextView deleteLabel = (TextView) deleteDialog.findViewById(R.id.deleteLabel);
        deleteLabel.setTypeface(UtilsMethods.getTypefaceRegular(context));

        final ImageView cancel = (ImageView) deleteDialog.findViewById(R.id.btnCancel);
        Button confirm = (Button) deleteDialog.findViewById(R.id.btnApprove);
        confirm.setTypeface(UtilsMethods.getTypefaceRegular(context));

        Button reject = (Button) deleteDialog.findViewById(R.id.btnReject);
        reject.setTypeface(UtilsMethods.getTypefaceRegular(context));

        deleteLabel.setText(UtilsMethods.toTitleCase(UtilsMethods.getTranslate("Want to delete?")));
        confirm.setText(UtilsMethods.toTitleCase(UtilsMethods.getTranslate("Ok")));
        reject.setText(UtilsMethods.toTitleCase(UtilsMethods.getTranslate("Cancel")));

        // Anonymous listeners can only capture final or effectively final locals, so the dialog is
        // reached through this final reference.
        final DialogPlus plus = deleteDialog;

        // The cancel icon and the reject button only dismiss the dialog. Only confirm deletes.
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
                // The master id is read from the list at confirm time, using the position tagged
                // on the row.
                removeLoanListDetail(list.get(mPosition).getMasterId(), mPosition);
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
     * Builds the body {"GoldId": recordId, "Type": "Loan"} and posts it to a URL built from the
     * user's token id.
     */
    private void removeLoanListDetail(String recordId, final int mPos) {
        JSONObject deleteJSON = new JSONObject();
        try {
            deleteJSON.put("GoldId", recordId);
            deleteJSON.put("Type", "Loan");

            // The progress indicator is shown before the request, and every callback path below
            // dismisses it.
            lanlaRel.getInstance().showProgress((Activity) context);
            APIRequest.makePostStringGoldDeleteRequest(APIManager.deleteGoldDetail(lanlaRel.getInstance().getUserTokenId()), deleteJSON, new APIRequest.VolleyResponseListener() {
                @Override
                public void onError(String message) {
                    lanlaRel.getInstance().dismissProgress((Activity) context);
                    lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
                }

                @Override
                public void onResponse(Object response) {
                    try {
                        // Any non-blank reply counts as success. A blank reply skips removal but
                        // still dismisses the progress indicator.
                        if (!TextUtils.isEmpty(response.toString().trim())) {
                            lanlaRel.getInstance().showToast(UtilsMethods.toTitleCase(UtilsMethods.getTranslate("Deleted Succesfully")), Toast.LENGTH_SHORT);
                            // Removing by position is followed by notifyDataSetChanged, which
                            // rebinds every row so that later rows get their new positions and
                            // tags.
                            list.remove(mPos);
                            notifyDataSetChanged();
                            // After removing the item locally, the listing is requested again
                            // through LoanModule.
                            LoanModule.getLoanListing(context, false);
                        }
                        lanlaRel.getInstance().dismissProgress((Activity) context);
                    } catch (Exception e) {
                        // If handling the reply throws, the progress indicator is still dismissed.
                        lanlaRel.getInstance().dismissProgress((Activity) context);
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
                // put runs before showProgress, so on this path no progress indicator is shown and
                // no request is sent.
                e.printStackTrace();
        }
    }
}
