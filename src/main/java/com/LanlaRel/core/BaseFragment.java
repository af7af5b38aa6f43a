/*
 * Base for titled fragments: each subclass must supply getTitle.
 */
package com.LanlaRel.core;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {

    protected static final String TAG = BaseFragment.class.getName();

    public abstract String getTitle();
}
