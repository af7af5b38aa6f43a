/*
 * Lists loan requests from the shared Loan store and opens a detail screen when an entry is
 * tapped. onCreate gets the store, and onResume and onPause register and unregister this fragment
 * as its change listener. Each onChange re-reads the list, sorts it and installs a fresh adapter.
 * On first creation only, onActivityCreated requests the listing from LoanModule and logs the page
 * view, and the toolbar's refresh button repeats the request. The first onChange, called from
 * onViewCreated, shows whatever the store already holds.
 */
package com.LanlaRel.loan.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.LanlaRel.R;
import com.LanlaRel.core.BaseFragment;
import com.LanlaRel.core.CoreActivity;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.interfaces.Callback;
import com.LanlaRel.loan.adapter.LoanAdapter;
import com.LanlaRel.loan.model.LoanDataModel;
import com.LanlaRel.net.sdk.LoanModule;
import com.LanlaRel.persistdb.Loan;
import com.LanlaRel.persistdb.OnSharedChangeListener;
import com.LanlaRel.persistdb.Storage;
import com.LanlaRel.utils.TrackingApi;
import com.LanlaRel.utils.UtilsMethods;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;

public class LoanListingFragment extends BaseFragment implements OnSharedChangeListener {
    private TextView textMessage;
    private RecyclerView lstLoan;
    private ArrayList<LoanDataModel> loanList = new ArrayList<>();
    private LoanAdapter loanAdapter;
    private View dummyView;
    /**
     * This fragment is registered as a listener on the store only between onResume and onPause.
     */
    private Loan data;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        data = Storage.getLoanData(getActivity());
    }

    public void onResume() {
        super.onResume();
        data.register(this);
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A null state means first creation, so the request and the page log are skipped when the
        // fragment is restored after a configuration change.
        if (savedInstanceState == null) {
            LoanModule.getLoanListing(getActivity(), false);
            // Tracker Api Call
            TrackingApi.getInstance().insertPageLog("Loan Request", lanlaRel.getInstance().getUserTokenId());
            lanlaRel.getTrackerInstance().logScreenViewAnalytics("Loan Request");
        }
    }

    public void onPause() {
        super.onPause();
        data.unregister(this);
    }

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This view is looked up in the activity, not in the fragment layout; onCreateOptionsMenu
        // later gives it focus.
        dummyView = getActivity().findViewById(R.id.dummy);
        View v = inflater.inflate(R.layout.fragment_loan_list, container, false);
        textMessage = (TextView) v.findViewById(R.id.text1);
        textMessage.setText(UtilsMethods.getTranslate(getString(R.string.no_data)));
        textMessage.setTypeface(UtilsMethods.getTypefaceMedium(getActivity()));
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lstLoan = (RecyclerView) view.findViewById(R.id.list_loan);
        lstLoan.setNestedScrollingEnabled(false);
        lstLoan.setLayoutManager(new LinearLayoutManager(getContext()));
        // Fills the list from stored data right away, before any change notification arrives;
        // lstLoan must be set first because onChange assigns its adapter.
        onChange();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The fragment is unregistered only if it is currently registered with the default
        // EventBus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (getActivity() != null) {
            ((CoreActivity) getActivity()).adFragment.setVisible(true);
        }
        ((CoreActivity) getActivity()).btnSearch.setVisibility(View.GONE);
        ((CoreActivity) getActivity()).btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refresh repeats the listing request with the flag set to true, unlike the false
                // passed on first load.
                LoanModule.getLoanListing(getActivity(), true);
            }
        });

        //to avoid edit text focus at time of screen loading
        dummyView.requestFocus();
        // The window-wide soft input mode keeps the keyboard hidden when the screen appears.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public String getTitle() {
        return "LOAN LISTING";
    }

    @Override
    public void onChange() {

        // Replaces the field with the store's list, so the empty check, the adapter and the click
        // callback below all use this same object.
        loanList = data.getLoanListing();
        if (loanList.size() > 0) {
            // The first entry stays in place and only the rest is sorted by natural order; with
            // five entries, indices 1 to 4 are reordered and index 0 is untouched. The size check
            // avoids subList(1, 0) on an empty list, which would throw.
            Collections.sort(loanList.subList(1, loanList.size()));
        }

        if (loanList.isEmpty()) {
            textMessage.setVisibility(View.VISIBLE);
        } else {
            textMessage.setVisibility(View.GONE);
        }
        // A new adapter is built on every change. Its callback receives the tapped position as an
        // Integer and opens the detail screen for that entry of loanList.
        loanAdapter = new LoanAdapter(getContext(), loanList, new Callback() {
            @Override
            public void onCallback(Object data) {
                int position = (int) data;
                CoreActivity.startLoanDetailActivity(getContext(), loanList.get(position));
            }
        });
        lstLoan.setAdapter(loanAdapter);
    }
}
