package com.LanlaRel.gold;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.LanlaRel.R;
import com.LanlaRel.adapters.goldmodule.GoldListAdap;
import com.LanlaRel.managers.events.gold_module.GoldListDataEvent;
import com.LanlaRel.managers.serverobjects.GoldListDataObj;
import com.LanlaRel.utils.UtilsMethods;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Tab 1 of GoldEnquiryActivity: the user's gold enquiries. The list arrives as the sticky
 * GoldListDataEvent, posted by CommonMethods from the cache or the server, and is posted again
 * after every submit or delete.
 */
public class GoldListingFragment extends Fragment {

    View rootView = null;
    Context mContext;
    private TextView txtNoData;
    private RecyclerView recylGoldList;
    private GoldListAdap mGoldListAdap;
    private ArrayList<GoldListDataObj> mGoldList = new ArrayList<>();

    public GoldListingFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_gold_listing, container, false);
        mContext = getActivity();

        txtNoData = (TextView) rootView.findViewById(R.id.txtGoldNoData);
        txtNoData.setText(UtilsMethods.getTranslate(getString(R.string.no_data)));
        txtNoData.setTypeface(UtilsMethods.getTypefaceMedium(mContext));

        recylGoldList = (RecyclerView) rootView.findViewById(R.id.recylGoldList);
        // In landscape the pager sits in a ScrollView, which does the scrolling.
        recylGoldList.setNestedScrollingEnabled(false);
        recylGoldList.setLayoutManager(new LinearLayoutManager(mContext));
        showList();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times while the unregister happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky, so the list fetched before this page was created is delivered on register.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(GoldListDataEvent mGoldListEvent) {
        mGoldList = mGoldListEvent.getDetails();
        if (rootView != null) {
            showList();
        }
    }

    /**
     * The adapter gets the activity as context, because its delete dialog casts it to Activity.
     */
    private void showList() {
        if (mGoldList.isEmpty()) {
            txtNoData.setVisibility(View.VISIBLE);
        } else {
            txtNoData.setVisibility(View.GONE);
        }
        mGoldListAdap = new GoldListAdap(getActivity(), mGoldList);
        recylGoldList.setAdapter(mGoldListAdap);
    }
}
