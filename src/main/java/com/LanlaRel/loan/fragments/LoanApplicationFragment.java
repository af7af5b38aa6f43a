/*
 * Shows a loan request form, fills its dropdowns from stored loan-type, vehicle-brand, state and
 * district data, checks the entries and posts them through LoanModule. onCreate reads the
 * logged-in user and the storage objects, onCreateView binds the views and their listeners, and
 * onActivityCreated either restores saved text or pre-fills it, then runs the state and loan
 * listeners once to fill the dropdowns. The three change listeners are registered in onResume and
 * removed in onPause, so stored data that changes while the form is visible rebuilds the matching
 * dropdown. Choosing a state asks for that state's districts, and the district dropdown is rebuilt
 * by districtChangeListener. Submit runs postData, which shows a toast for the first check that
 * fails and otherwise posts the request and clears the form when the post succeeds.
 */
package com.LanlaRel.loan.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.LanlaRel.R;
import com.LanlaRel.agrilibrary.Spinner;
import com.LanlaRel.core.BaseFragment;
import com.LanlaRel.core.CoreActivity;
import com.LanlaRel.customviews.EditTextBackEvent;
import com.LanlaRel.customviews.EditTextImeBackListener;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.loan.LoanAppObj;
import com.LanlaRel.loan.LoanPostSuccess;
import com.LanlaRel.loan.model.DistrictModel;
import com.LanlaRel.loan.model.LoanForModel;
import com.LanlaRel.loan.model.StateModel;
import com.LanlaRel.loan.model.VehicleBrandModel;
import com.LanlaRel.managers.serverobjects.LoginUserObj;
import com.LanlaRel.net.sdk.LoanModule;
import com.LanlaRel.net.sdk.LocationModule;
import com.LanlaRel.persistdb.District;
import com.LanlaRel.persistdb.Loan;
import com.LanlaRel.persistdb.OnSharedChangeListener;
import com.LanlaRel.persistdb.State;
import com.LanlaRel.persistdb.Storage;
import com.LanlaRel.utils.TrackingApi;
import com.LanlaRel.utils.UtilsMethods;

import java.util.ArrayList;

public class LoanApplicationFragment extends BaseFragment {
    private View rootView;
    private View dummyView;
    Spinner spinnerLoanType, spinnerState, spinnerDistrict, spinnerVehicle;
    EditTextBackEvent editTextName, editTextMobile, editTextAddress, editTextPermanentAdd, editTextAlterContact, editTextCostOfItem, editTextReqLoan, editTextOtherRemark;
    /**
     * Each list backs one dropdown, so a dropdown position is also an index into its list; once
     * its listener has run, index 0 holds a translated placeholder, and the checks in postData
     * treat position 0 as "nothing chosen".
     */
    ArrayList<StateModel> stateList = new ArrayList<>();
    ArrayList<DistrictModel> districtList = new ArrayList<>();
    ArrayList<LoanForModel> loanForModel = new ArrayList<>();
    ArrayList<VehicleBrandModel> vehicleBrandModel = new ArrayList<>();
    private Button buttonReset, buttonSubmit;
    LinearLayout linearVehicle;
    private LoanAppObj loanAppObj;
    private Loan loanData;
    /**
     * Carries the delayed refresh posted by the toolbar refresh button; onDestroy clears it so a
     * pending refresh cannot touch this form's views afterwards.
     */
    private final Handler refreshHandler = new Handler();
    private State stateData;
    private District districtData;
    /**
     * Holds the eight text fields in a fixed order; it is used to attach the portrait-only
     * listeners and to find the focused field in hideSoftKeyOnSpinner.
     */
    private ArrayList<EditTextBackEvent> editTextList;
    private static final String STATE_ID = "state_id";
    LoginUserObj userObj;

    /**
     * Both branches hide the ad fragment; only losing focus also closes the soft keyboard for the
     * field that lost it, so moving between fields keeps the ad hidden.
     */
    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                if (getActivity() != null)
                    ((CoreActivity) getActivity()).adFragment.setVisible(false);

            } else {
                if (getActivity() != null) {
                    ((CoreActivity) getActivity()).adFragment.setVisible(false);

                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
    };

    /**
     * Called when the user closes the keyboard with the back key, which brings the ad fragment
     * back.
     */
    EditTextImeBackListener backListener = new EditTextImeBackListener() {
        @Override
        public void onImeBack(EditTextBackEvent ctrl, String text) {
            if (getActivity() != null)
                ((CoreActivity) getActivity()).adFragment.setVisible(true);

        }
    };

    /**
     * The user ids are used to preselect the user's own state and district; locId "0" means no
     * district has been chosen yet, which makes districtChangeListener fall back to
     * userDistrictId.
     */
    private String userStateId = "0", userDistrictId = "0", stateId = "-1", locId = "0";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // With no login response the user ids stay "0", so no state or district is preselected
        // unless an entry really has id "0".
        userObj = lanlaRel.getLoginResponse();
        if (userObj != null) {
            userStateId = userObj.userLocationId;
            userDistrictId = userObj.userDistrictId;
        }

        // The storage objects are loaded once here and used by every listener and by onResume and
        // onPause for the life of the fragment.
        loanData = Storage.getLoanData(getActivity());
        stateData = Storage.getStateData(getActivity());
        districtData = Storage.getDistrictData(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps the listeners active only while the
        // form is in the foreground.
        loanData.register(loanChangeListener);
        stateData.register(stateChangeListener);
        districtData.register(districtChangeListener);

    }

    @Override
    public void onPause() {
        super.onPause();
        loanData.unregister(loanChangeListener);
        stateData.unregister(stateChangeListener);
        districtData.unregister(districtChangeListener);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending refresh runnable, whose body reads rootView and resets the form.
        refreshHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        ((CoreActivity) getActivity()).setHideSoftInput();
        ((CoreActivity) getActivity()).btnSearch.setVisibility(View.GONE);
        ((CoreActivity) getActivity()).btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog is shown at once and dismissed by the delayed runnable, so
                // it stays up for the 1000 ms delay even though the reset itself is immediate.
                lanlaRel.getInstance().showProgress(getActivity());

                refreshHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // The form is scrolled back to the top before the fields are reset, so the
                        // user sees the first field after a refresh.
                        ScrollView nestedScroll = (ScrollView) rootView.findViewById(R.id.scrollLoan);
                        if (nestedScroll != null)
                            nestedScroll.smoothScrollTo(0, 0);

                        bindDefaultValues();
                        lanlaRel.getInstance().dismissProgress(getActivity());
                    }
                }, 1000);
            }
        });

        // dummyView is the activity view found in onCreateView; giving it focus takes focus away
        // from the text fields when the menu is built.
        dummyView.requestFocus();

        if (getActivity() != null) {
            ((CoreActivity) getActivity()).adFragment.setVisible(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_loan_application, container, false);
        // The dummy view is looked up in the activity's layout, not in this fragment's layout.
        dummyView = getActivity().findViewById(R.id.dummy);
        spinnerLoanType = (Spinner) rootView.findViewById(R.id.spinnerloanType);
        spinnerLoanType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // The vehicle brand row is shown only for a loan type whose master name is
                // "tractor", in any letter case; for example "Tractor" shows it and the
                // placeholder or any other type hides it. The size check covers selections made
                // before the list has been filled.
                if (loanForModel.size() > 0 && loanForModel.get(position).getMasterName().equalsIgnoreCase("tractor")) {
                    linearVehicle.setVisibility(View.VISIBLE);
                } else {
                    linearVehicle.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinnerState = (Spinner) rootView.findViewById(R.id.spinnerState);
        spinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                spinnerStateSelected = position;
                // Position 0 is the placeholder, so stateId then takes the placeholder's id.
                stateId = stateList.get(position).getStateId();
                // A real state asks for its districts. Position 0 rebuilds the district dropdown
                // directly, and because no state is selected that leaves only the district
                // placeholder.
                if (position > 0)
                    LocationModule.getDistrictByState(getActivity(), stateId, false);
                else
                    districtChangeListener.onChange();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinnerDistrict = (Spinner) rootView.findViewById(R.id.spinnerLocation);
        spinnerDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                spinnerDistrictSelected = position;
                // Choosing the district placeholder leaves locId unchanged, so an earlier choice
                // is still the one districtChangeListener tries to reselect.
                if (position > 0)
                    locId = districtList.get(position).getLocationId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinnerVehicle = (Spinner) rootView.findViewById(R.id.spinnerVehicle);
        linearVehicle = (LinearLayout) rootView.findViewById(R.id.linearVehicle);
        editTextName = (EditTextBackEvent) rootView.findViewById(R.id.editTextName);
        editTextName.setTypeface(UtilsMethods.getTypefaceMedium(getActivity()));
        editTextMobile = (EditTextBackEvent) rootView.findViewById(R.id.editTextMobile);
        editTextMobile.setTypeface(UtilsMethods.getTypefaceMedium(getActivity()));
        editTextAddress = (EditTextBackEvent) rootView.findViewById(R.id.editTextAddress);
        editTextAddress.setTypeface(UtilsMethods.getTypefaceMedium(getActivity()));
        editTextPermanentAdd = (EditTextBackEvent) rootView.findViewById(R.id.editTextPermanent);
        editTextPermanentAdd.setTypeface(UtilsMethods.getTypefaceMedium(getActivity()));
        editTextAlterContact = (EditTextBackEvent) rootView.findViewById(R.id.editTextAlternate);
        editTextAlterContact.setTypeface(UtilsMethods.getTypefaceMedium(getActivity()));
        editTextCostOfItem = (EditTextBackEvent) rootView.findViewById(R.id.editTextCostItem);
        editTextCostOfItem.setTypeface(UtilsMethods.getTypefaceMedium(getActivity()));
        editTextReqLoan = (EditTextBackEvent) rootView.findViewById(R.id.editTextReqLoan);
        editTextReqLoan.setTypeface(UtilsMethods.getTypefaceMedium(getActivity()));
        editTextOtherRemark = (EditTextBackEvent) rootView.findViewById(R.id.editTextRemark);
        editTextOtherRemark.setTypeface(UtilsMethods.getTypefaceMedium(getActivity()));

        editTextList = new ArrayList<>();
        editTextList.add(editTextName);
        editTextList.add(editTextMobile);
        editTextList.add(editTextAddress);
        editTextList.add(editTextPermanentAdd);
        editTextList.add(editTextAlterContact);
        editTextList.add(editTextCostOfItem);
        editTextList.add(editTextReqLoan);
        editTextList.add(editTextOtherRemark);

        editTextName.setHint(UtilsMethods.getTranslate(getString(R.string.name)));
        editTextMobile.setHint(UtilsMethods.getTranslate(getString(R.string.mobile)));
        editTextAddress.setHint(UtilsMethods.getTranslate(getString(R.string.address)));
        editTextPermanentAdd.setHint(UtilsMethods.getTranslate(getString(R.string.permanent_address)));
        editTextAlterContact.setHint(UtilsMethods.getTranslate(getString(R.string.alter_contact_no)));
        editTextCostOfItem.setHint(UtilsMethods.getTranslate(getString(R.string.cost_vehicle)));
        editTextReqLoan.setHint(UtilsMethods.getTranslate(getString(R.string.loan_req_rs)));
        editTextOtherRemark.setHint(UtilsMethods.getTranslate(getString(R.string.remarks)));

        // The ad-hiding focus, back-key and click handlers are attached only in portrait
        // orientation; in landscape the text fields get none of them.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

            for (int i = 0; i < editTextList.size(); i++) {
                editTextList.get(i).setOnFocusChangeListener(focusChangeListener);
                editTextList.get(i).setOnEditTextImeBackListener(backListener);
                // A tap on a field that already has focus does not change focus, so the click
                // handler hides the ad as well.
                editTextList.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() != null)
                            ((CoreActivity) getActivity()).adFragment.setVisible(false);
                    }
                });
            }
        }

        buttonReset = (Button) rootView.findViewById(R.id.buttonReset);
        buttonReset.setTypeface(UtilsMethods.getTypefaceRegular(getContext()));
        buttonReset.setText(UtilsMethods.getTranslate(getString(R.string.button_text_reset)));
        buttonReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset clears selections and text but does not change locId, unlike
                // bindDefaultValues, which also puts back the user's name, mobile and state.
                spinnerLoanType.setSelection(0);
                spinnerState.setSelection(0);
                spinnerDistrict.setSelection(0);
                spinnerVehicle.setSelection(0);
                editTextName.setText("");
                editTextMobile.setText("");
                editTextAddress.setText("");
                editTextPermanentAdd.setText("");
                editTextAlterContact.setText("");
                editTextCostOfItem.setText("");
                editTextReqLoan.setText("");
                editTextOtherRemark.setText("");
            }
        });

        buttonSubmit = (Button) rootView.findViewById(R.id.buttonSubmit);
        buttonSubmit.setTypeface(UtilsMethods.getTypefaceRegular(getContext()));
        buttonSubmit.setText(UtilsMethods.getTranslate(getString(R.string.button_text_submit)));
        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postData();
            }
        });

        // The same touch listener on all four dropdowns closes the keyboard before a dropdown
        // opens.
        spinnerLoanType.setOnTouchListener(touchListener);
        spinnerState.setOnTouchListener(touchListener);
        spinnerDistrict.setOnTouchListener(touchListener);
        spinnerVehicle.setOnTouchListener(touchListener);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // After recreation the text fields are refilled from the "data" parcelable, and locId is
        // read back so districtChangeListener reselects the saved district instead of the user's
        // own.
        if (savedInstanceState != null) {
            loanAppObj = (LoanAppObj) savedInstanceState.getParcelable("data");
            locId = savedInstanceState.getString("locId");
            editTextName.setText(loanAppObj.getName());
            editTextMobile.setText(loanAppObj.getMobile());
            editTextAddress.setText(loanAppObj.getAddress());
            editTextPermanentAdd.setText(loanAppObj.getPermanentAddress());
            editTextAlterContact.setText(loanAppObj.getAlternateContact());
            editTextCostOfItem.setText(loanAppObj.getCostOfItem());
            editTextReqLoan.setText(loanAppObj.getReqLoan());
            editTextOtherRemark.setText(loanAppObj.getRemark());
        } else {
            // On a fresh start the name and mobile fields are pre-filled from the login response,
            // trimmed, and the loan-type and vehicle-brand lists are requested.
            if (userObj != null && userObj.userDisplayName != null) {
                editTextName.setText(userObj.userDisplayName.trim());
            }

            if (userObj != null && userObj.userName != null) {
                editTextMobile.setText(userObj.userName.trim());
            }

            LoanModule.getLoanForModel(getActivity(), true);
            LoanModule.getVehicleBrandModel(getActivity(), false);

            // The page view is recorded only on a fresh start, not when the fragment is recreated
            // from saved state.
            TrackingApi.getInstance().insertPageLog("Loan Request", lanlaRel.getInstance().getUserTokenId());
            lanlaRel.getTrackerInstance().logScreenViewAnalytics("Loan Request");

        }

        editTextName.requestFocus();
        editTextName.performBackClick();

        // Both paths run these listeners directly, so the state, loan-type and vehicle dropdowns
        // are filled from the data storage already holds without waiting for a change.
        stateChangeListener.onChange();
        loanChangeListener.onChange();
    }

    /**
     * Puts the form back to its starting values: placeholder loan type and vehicle, the user's
     * state and district, the user's name and mobile, and empty text everywhere else.
     */
    private void bindDefaultValues() {

        // Setting locId to "0" first makes the district dropdown fall back to the user's district
        // when the state dropdown is filled again by the next steps.
        locId = "0";

        spinnerLoanType.setSelection(0);
        stateChangeListener.onChange();
        spinnerVehicle.setSelection(0);

        if (userObj != null && userObj.userDisplayName != null) {
            editTextName.setText(userObj.userDisplayName.trim());
        }

        if (userObj != null && userObj.userName != null) {
            editTextMobile.setText(userObj.userName.trim());
        }

        editTextAddress.setText("");
        editTextPermanentAdd.setText("");
        editTextAlterContact.setText("");
        editTextCostOfItem.setText("");
        editTextReqLoan.setText("");
        editTextOtherRemark.setText("");
    }

    /**
     * Rebuilds the loan-type and vehicle-brand dropdowns from storage, each with a translated
     * placeholder inserted at index 0.
     */
    OnSharedChangeListener loanChangeListener = new OnSharedChangeListener() {
        @Override
        public void onChange() {
            // loanForModel is replaced, not added to, so postData's position lookups use the most
            // recent list.
            loanForModel = loanData.getLoanForModel();
            loanForModel.add(0, new LoanForModel(UtilsMethods.getTranslate(getString(R.string.loan_for))));
            spinnerLoanType.setList((AppCompatActivity) getActivity(), loanForModel);

            vehicleBrandModel = loanData.getLoanForVehicle();
            vehicleBrandModel.add(0, new VehicleBrandModel(UtilsMethods.getTranslate(getString(R.string.brand_vehicle))));
            spinnerVehicle.setList((AppCompatActivity) getActivity(), vehicleBrandModel);
        }
    };

    OnSharedChangeListener stateChangeListener = new OnSharedChangeListener() {
        @Override
        public void onChange() {
            // Reads the stored states. An empty list starts a fetch, but the placeholder is still
            // added, so the dropdown always gets at least its placeholder.
            stateList = stateData.getStateModel();

            if (stateList.isEmpty())
                LocationModule.getState(getActivity(), true);

            stateList.add(0, new StateModel(UtilsMethods.getTranslate(getString(R.string.select_state))));
            spinnerState.setList((AppCompatActivity) getActivity(), stateList);

            // The search starts at 1 to skip the placeholder and selects the first state whose id
            // equals userStateId.
            for (int i = 1; i < stateList.size(); i++) {
                if (stateList.get(i).getStateId().equals(userStateId)) {
                    spinnerState.setSelection(i);
                    break;
                }
            }
        }
    };


    OnSharedChangeListener districtChangeListener = new OnSharedChangeListener() {
        @Override
        public void onChange() {

            // Clearing first means that while the state dropdown is on its placeholder, the
            // rebuilt list holds only the district placeholder.
            districtList.clear();
            if (spinnerState.getSelectedItemPosition() > 0)
                districtList = districtData.getDistrictData();

            districtList.add(0, new DistrictModel(UtilsMethods.getTranslate(getString(R.string.select_district))));
            spinnerDistrict.setList((AppCompatActivity) getActivity(), districtList);

            // With locId "0" the user's district is matched, otherwise the district chosen before;
            // for example locId "0" and userDistrictId "12" select the entry whose location id is
            // "12". If nothing matches, no selection call is made.
            for (int i = 1; i < districtList.size(); i++) {
                if (locId.equals("0")) {
                    if (districtList.get(i).getLocationId().equals(userDistrictId)) {
                        spinnerDistrict.setSelection(i);
                        break;
                    }
                } else {
                    if (districtList.get(i).getLocationId().equals(locId)) {
                        spinnerDistrict.setSelection(i);
                        break;
                    }
                }
            }
        }
    };

    /**
     * Checks the fields in a fixed order and shows a toast for the first check that fails; the
     * request is posted only when every check passes.
     */
    private void postData() {
        // The entry is read before the position check; at position 0 it is the placeholder, and
        // the first branch stops there.
        LoanForModel loanFor = loanForModel.get(spinnerLoanType.getSelectedItemPosition());
        if (spinnerLoanType.getSelectedItemPosition() == 0) {
            Toast.makeText(getContext(), UtilsMethods.getTranslate(getString(R.string.plese_select_your_loan_type)), Toast.LENGTH_SHORT).show();
        } else if (loanFor.getMasterName().equalsIgnoreCase("TRACTOR") && spinnerVehicle.getSelectedItemPosition() == 0) {
            Toast.makeText(getContext(), UtilsMethods.getTranslate(getString(R.string.please_select_brand_vehicle)), Toast.LENGTH_SHORT).show();
        } else {
            String name = editTextName.getText().toString();
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(getContext(), UtilsMethods.getTranslate(getString(R.string.please_enter_your_firstname)), Toast.LENGTH_SHORT).show();
            } else {
                String moblie = editTextMobile.getText().toString();
                // The mobile must have at least 10 characters and must not start with "0"; for
                // example "0987654321" passes the length check and fails the next one.
                if (TextUtils.isEmpty(moblie) || moblie.length() < 10) {
                    Toast.makeText(getActivity(), UtilsMethods.getTranslate(getString(R.string.your_mobile)), Toast.LENGTH_SHORT).show();
                } else if (moblie.startsWith("0")) {
                    Toast.makeText(getActivity(), UtilsMethods.getTranslate(getString(R.string.mobile_should_not_start)), Toast.LENGTH_SHORT).show();
                } else if (spinnerState.getSelectedItemPosition() == 0) {
                    Toast.makeText(getContext(), UtilsMethods.getTranslate(getString(R.string.please_select_state)), Toast.LENGTH_SHORT).show();
                } else if (spinnerDistrict.getSelectedItemPosition() == 0) {
                    Toast.makeText(getContext(), UtilsMethods.getTranslate(getString(R.string.please_select_district)), Toast.LENGTH_SHORT).show();
                } else {
                    String address = editTextAddress.getText().toString();
                    if (TextUtils.isEmpty(address)) {
                        Toast.makeText(getContext(), UtilsMethods.getTranslate(getString(R.string.plase_enter_address)), Toast.LENGTH_SHORT).show();
                    } else {
                        String costOfItem = editTextCostOfItem.getText().toString();
                        if (TextUtils.isEmpty(costOfItem)) {
                            Toast.makeText(getContext(), UtilsMethods.getTranslate(getString(R.string.want_parchase)), Toast.LENGTH_SHORT).show();
                        } else if (UtilsMethods.tryParse(editTextCostOfItem.getText().toString()) <= 0) {
                            Toast.makeText(getContext(), UtilsMethods.getTranslate(getString(R.string.enter_valid_number)), Toast.LENGTH_SHORT).show();
                        } else {
                            String reqLoan = editTextReqLoan.getText().toString();
                            if (TextUtils.isEmpty(reqLoan)) {
                                Toast.makeText(getContext(), UtilsMethods.getTranslate(getString(R.string.please_enter_requirement_of_loan)), Toast.LENGTH_SHORT).show();
                            } else if (UtilsMethods.tryParse(editTextReqLoan.getText().toString()) <= 0) {
                                Toast.makeText(getContext(), UtilsMethods.getTranslate(getString(R.string.enter_valid_number)), Toast.LENGTH_SHORT).show();
                            } else if (UtilsMethods.tryParse(editTextReqLoan.getText().toString()) > UtilsMethods.tryParse(editTextCostOfItem.getText().toString())) {
                                Toast.makeText(getContext(), UtilsMethods.getTranslate(getString(R.string.requir_less_than_cost)), Toast.LENGTH_SHORT).show();
                            } else {
                                String alternateContact = editTextAlterContact.getText().toString();
                                // The alternate contact is optional; the leading-zero and
                                // 10-character rules apply only when something has been typed.
                                if (!TextUtils.isEmpty(alternateContact) && alternateContact.startsWith("0")) {
                                    Toast.makeText(getContext(), UtilsMethods.getTranslate(getString(R.string.alternate_cant_start_with)), Toast.LENGTH_SHORT).show();
                                } else if (!TextUtils.isEmpty(alternateContact) && alternateContact.length() < 10) {
                                    Toast.makeText(getContext(), UtilsMethods.getTranslate(getString(R.string.alternate_cant_less_than)), Toast.LENGTH_SHORT).show();
                                } else {
                                    // When the loan type is not a tractor the vehicle dropdown may
                                    // still be at position 0, and the placeholder's brand id is
                                    // then sent.
                                    VehicleBrandModel vehicle = vehicleBrandModel.get(spinnerVehicle.getSelectedItemPosition());
                                    StateModel state = stateList.get(spinnerState.getSelectedItemPosition());
                                    DistrictModel district = districtList.get(spinnerDistrict.getSelectedItemPosition());

                                    // The form is cleared through the reset button only in the
                                    // success callback, so the entries stay in place if the post
                                    // does not succeed.
                                    LoanModule.postLoanDetails(getContext(), loanFor.getMasterId(), vehicle.getBrandId(), name, moblie, state.getStateId(), district.getLocationId(), address, editTextPermanentAdd.getText().toString(), editTextAlterContact.getText().toString(),
                                            costOfItem, reqLoan, editTextOtherRemark.getText().toString(), "", "", new LoanPostSuccess() {
                                        @Override
                                        public void onSuccess() {
                                            buttonReset.performClick();
                                        }
                                    });

                                    // Cursors are hidden right after the request is started,
                                    // without waiting for its result.
                                    removeCursorEditTexts();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Hides the text cursor in every text field of the form.
     */
    public void removeCursorEditTexts() {
        editTextName.setCursorVisible(false);
        editTextMobile.setCursorVisible(false);
        editTextAddress.setCursorVisible(false);
        editTextPermanentAdd.setCursorVisible(false);
        editTextAlterContact.setCursorVisible(false);
        editTextCostOfItem.setCursorVisible(false);
        editTextReqLoan.setCursorVisible(false);
        editTextOtherRemark.setCursorVisible(false);
        editTextName.setCursorVisible(false);
    }

    /**
     * Copies the dropdown positions and field texts into a new LoanAppObj so onSaveInstanceState
     * can store them.
     */
    private LoanAppObj saveData() {
        LoanAppObj loanAppObj = new LoanAppObj();
        loanAppObj.setLoanForModel(spinnerLoanType.getSelectedItemPosition());
        loanAppObj.setVehicleBrandModel(spinnerVehicle.getSelectedItemPosition());
        loanAppObj.setStateSelected(spinnerState.getSelectedItemPosition());
        loanAppObj.setDistrictSelected(spinnerDistrict.getSelectedItemPosition());
        loanAppObj.setName(editTextName.getText().toString());
        loanAppObj.setMobile(editTextMobile.getText().toString());
        loanAppObj.setAddress(editTextAddress.getText().toString());
        loanAppObj.setPermanentAddress(editTextPermanentAdd.getText().toString());
        loanAppObj.setAlternateContact(editTextAlterContact.getText().toString());
        loanAppObj.setCostOfItem(editTextCostOfItem.getText().toString());
        loanAppObj.setReqLoan(editTextReqLoan.getText().toString());
        loanAppObj.setRemark(editTextOtherRemark.getText().toString());
        return loanAppObj;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys "data" and "locId" must match the ones onActivityCreated reads back.
        outState.putParcelable("data", saveData());
        outState.putString("locId", locId);
    }


    /**
     * For the field that has focus, closes the keyboard and calls performBackClick on it before a
     * dropdown opens.
     */
    public void hideSoftKeyOnSpinner() {
        for (EditTextBackEvent editText : editTextList) {
            if (editText.hasFocus()) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                editText.performBackClick();
            }
        }
    }

    /**
     * Returning false leaves the touch unconsumed, so the dropdown still handles it and opens
     * after the keyboard is closed.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            hideSoftKeyOnSpinner();
            return false;
        }
    };

    private int spinnerStateSelected = -2, spinnerDistrictSelected = 0;

    /**
     * Returns a fixed upper-case title that is not passed through the translation helper used for
     * the other labels.
     */
    @Override
    public String getTitle() {
        return "LOAN APPLICATION";
    }
}
