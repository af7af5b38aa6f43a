/*
 * Shows a single loan record, received as a Parcelable fragment argument, on a read-only detail
 * screen. onCreate reads the record and loads the bold typeface. onCreateView inflates the layout,
 * applies that typeface and translated label text to fourteen label/value pairs, and logs the page
 * view. onActivityCreated then copies the record's fields into the value views. The lifecycle
 * order matters: the typeface must be loaded before onCreateView uses it, and the value views must
 * be bound before onActivityCreated writes to them.
 */
package com.LanlaRel.loan.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.LanlaRel.R;
import com.LanlaRel.core.CoreActivity;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.loan.model.LoanDataModel;
import com.LanlaRel.utils.TrackingApi;
import com.LanlaRel.utils.UtilsMethods;

public class LoanDetailFragment extends Fragment {

    /**
     * Argument key under which the caller stores the LoanDataModel; onCreate reads the record back
     * with this same key.
     */
    public static final String EXTRA_PARCEL = "LoanDetailFragment.EXTRA_PARCEL_DATA";
    private View rootView;

    /**
     * Record shown on screen; it stays null if the arguments lack EXTRA_PARCEL, and every value
     * view is filled from it in onActivityCreated.
     */
    LoanDataModel loanDataModel;
    private TextView txtAppNo, txtLoanFor, txtName, txtMobileNo, txtState,
            txtLocation, txtAddress, txtPAddress, txtAlterNo, txtBrand, txtCost,
            txtRequirement, txtRemarks, txtStatus;
    /**
     * Loaded once in onCreate and reused for the header, all fourteen value views and all fourteen
     * label views.
     */
    private Typeface typefaceBold;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The record is read only when the key is present, so a fragment created without it keeps
        // a null record.
        if (getArguments().containsKey(EXTRA_PARCEL)) {
            loanDataModel = getArguments().getParcelable(EXTRA_PARCEL);
        }
        typefaceBold = UtilsMethods.getTypefaceBold(getContext());
        // Without this, onCreateOptionsMenu below is not called, and that is where the host's
        // toolbar buttons get hidden.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.activity_loan_details, container, false);

        TextView textViewHeader = (TextView) rootView.findViewById(R.id.loanDetailHeader);
        // The header height is set to the tab-layout height dimension, converted to whole pixels.
        textViewHeader.getLayoutParams().height = getResources().getDimensionPixelOffset(R.dimen.tablayout_height);
        textViewHeader.setTypeface(typefaceBold);
        textViewHeader.setText(UtilsMethods.getTranslate(getContext().getResources().getString(R.string.loan_details)));

        // Value views are kept as fields because onActivityCreated, which runs after this method,
        // fills them from the record.
        txtAppNo = (TextView) rootView.findViewById(R.id.txt_application_no);
        txtLoanFor = (TextView) rootView.findViewById(R.id.txt_loan_for);
        txtName = (TextView) rootView.findViewById(R.id.txt_applicant_name);
        txtMobileNo = (TextView) rootView.findViewById(R.id.txt_mobile_no);
        txtState = (TextView) rootView.findViewById(R.id.txt_state);
        txtLocation = (TextView) rootView.findViewById(R.id.txt_location);
        txtAddress = (TextView) rootView.findViewById(R.id.txt_address);
        txtPAddress = (TextView) rootView.findViewById(R.id.txt_permanent_address);
        txtAlterNo = (TextView) rootView.findViewById(R.id.txt_alternate_no);
        txtBrand = (TextView) rootView.findViewById(R.id.txt_vehicle_brand);
        txtCost = (TextView) rootView.findViewById(R.id.txt_vehicle_cost);
        txtRequirement = (TextView) rootView.findViewById(R.id.txt_loan_requirement);
        txtRemarks = (TextView) rootView.findViewById(R.id.txt_remarks);
        txtStatus = (TextView) rootView.findViewById(R.id.txt_status);

        txtAppNo.setTypeface(typefaceBold);
        txtLoanFor.setTypeface(typefaceBold);
        txtName.setTypeface(typefaceBold);
        txtMobileNo.setTypeface(typefaceBold);
        txtState.setTypeface(typefaceBold);
        txtLocation.setTypeface(typefaceBold);
        txtAddress.setTypeface(typefaceBold);
        txtPAddress.setTypeface(typefaceBold);
        txtAlterNo.setTypeface(typefaceBold);
        txtBrand.setTypeface(typefaceBold);
        txtCost.setTypeface(typefaceBold);
        txtRequirement.setTypeface(typefaceBold);
        txtRemarks.setTypeface(typefaceBold);
        txtStatus.setTypeface(typefaceBold);


        // Label views are only needed here, so they stay local; textView1 to textView14 line up in
        // order with the value views bound above.
        TextView textViewAppNo = (TextView) rootView.findViewById(R.id.textView1);
        TextView textViewLoanFor = (TextView) rootView.findViewById(R.id.textView2);
        TextView textViewName = (TextView) rootView.findViewById(R.id.textView3);
        TextView textViewMobileNo = (TextView) rootView.findViewById(R.id.textView4);
        TextView textViewState = (TextView) rootView.findViewById(R.id.textView5);
        TextView textViewLocation = (TextView) rootView.findViewById(R.id.textView6);
        TextView textViewAddress = (TextView) rootView.findViewById(R.id.textView7);
        TextView textViewPAddress = (TextView) rootView.findViewById(R.id.textView8);
        TextView textViewAlterNo = (TextView) rootView.findViewById(R.id.textView9);
        TextView textViewBrand = (TextView) rootView.findViewById(R.id.textView10);
        TextView textViewCost = (TextView) rootView.findViewById(R.id.textView11);
        TextView textViewRequirement = (TextView) rootView.findViewById(R.id.textView12);
        TextView textViewRemarks = (TextView) rootView.findViewById(R.id.textView13);
        TextView textViewStatus = (TextView) rootView.findViewById(R.id.textView14);

        // Each label comes from a string resource passed through UtilsMethods.getTranslate before
        // it is displayed.
        textViewAppNo.setText(UtilsMethods.getTranslate(getContext().getResources().getString(R.string.application_number)));
        textViewLoanFor.setText(UtilsMethods.getTranslate(getContext().getResources().getString(R.string.loan_for)));
        textViewName.setText(UtilsMethods.getTranslate(getContext().getResources().getString(R.string.name)));
        textViewMobileNo.setText(UtilsMethods.getTranslate(getContext().getResources().getString(R.string.mobile_no)));
        textViewState.setText(UtilsMethods.getTranslate(getContext().getResources().getString(R.string.states)));
        textViewLocation.setText(UtilsMethods.getTranslate(getContext().getResources().getString(R.string.location)));
        textViewAddress.setText(UtilsMethods.getTranslate(getContext().getResources().getString(R.string.address)));
        textViewPAddress.setText(UtilsMethods.getTranslate(getContext().getResources().getString(R.string.permanent_address)));
        textViewAlterNo.setText(UtilsMethods.getTranslate(getContext().getResources().getString(R.string.alter_contact_no)));
        textViewBrand.setText(UtilsMethods.getTranslate(getContext().getResources().getString(R.string.brand_vehicle)));
        textViewCost.setText(UtilsMethods.getTranslate(getContext().getResources().getString(R.string.cost_vehicle)));
        textViewRequirement.setText(UtilsMethods.getTranslate(getContext().getResources().getString(R.string.loan_requirement)));
        textViewRemarks.setText(UtilsMethods.getTranslate(getContext().getResources().getString(R.string.remarks)));
        textViewStatus.setText(UtilsMethods.getTranslate(getContext().getResources().getString(R.string.status)));

        textViewAppNo.setTypeface(typefaceBold);
        textViewLoanFor.setTypeface(typefaceBold);
        textViewName.setTypeface(typefaceBold);
        textViewMobileNo.setTypeface(typefaceBold);
        textViewState.setTypeface(typefaceBold);
        textViewLocation.setTypeface(typefaceBold);
        textViewAddress.setTypeface(typefaceBold);
        textViewPAddress.setTypeface(typefaceBold);
        textViewAlterNo.setTypeface(typefaceBold);
        textViewBrand.setTypeface(typefaceBold);
        textViewCost.setTypeface(typefaceBold);
        textViewRequirement.setTypeface(typefaceBold);
        textViewRemarks.setTypeface(typefaceBold);
        textViewStatus.setTypeface(typefaceBold);

        // Tracker Api Call
        TrackingApi.getInstance().insertPageLog("Loan Request", lanlaRel.getInstance().getUserTokenId());
        // The view is logged under the same "Loan Request" name that the listing screen uses,
        // every time onCreateView runs.
        lanlaRel.getTrackerInstance().logScreenViewAnalytics("Loan Request");

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (getActivity() != null) {
            // Casting the host to CoreActivity can throw, for example a ClassCastException when
            // the host is another activity. Any such exception is caught and ignored, so menu
            // creation continues and the three buttons keep their current visibility.
            try {
                ((CoreActivity) getActivity()).btnSearch.setVisibility(View.GONE);
                ((CoreActivity) getActivity()).btnRefresh.setVisibility(View.GONE);
                ((CoreActivity) getActivity()).btnMessaging.setVisibility(View.GONE);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This runs after onCreateView, so all value views are bound. Each field is set from the
        // record in turn; for example, the master id shows as the application number and the
        // district name as the location.
        txtAddress.setText(loanDataModel.getAddress());
        txtAlterNo.setText(loanDataModel.getAlterNo());
        txtAppNo.setText(loanDataModel.getMasterId());
        txtBrand.setText(loanDataModel.getBrandName());
        txtCost.setText(loanDataModel.getCostOfTractor());
        txtLoanFor.setText(loanDataModel.getLoanType());
        txtLocation.setText(loanDataModel.getDistrictName());
        txtMobileNo.setText(loanDataModel.getMobilerNo());
        txtName.setText(loanDataModel.getFirstName());
        txtPAddress.setText(loanDataModel.getpAddress());
        txtRemarks.setText(loanDataModel.getOtherRemarks());
        txtRequirement.setText(loanDataModel.getLoanRequirement());
        txtState.setText(loanDataModel.getStateName());
        txtStatus.setText(loanDataModel.getStatus());
    }
}
