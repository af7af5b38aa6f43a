/*
 * An empty fragment with only a required no-argument constructor and a TAG constant.
 */
package com.LanlaRel.agrilibrary.fragments;

import android.support.v4.app.Fragment;

public class CommoditySearchFragment extends Fragment {

    public static final String TAG = "CommoditySearchFragment";

    public CommoditySearchFragment() {
        // Required empty public constructor
    }
}
