/*
 * Shows one search result in detail: a SearchData passed in the arguments supplies the title,
 * date, description and image names. onCreateView lays out an image RecyclerView whose shape and
 * cell size depend on how many images there are. onActivityCreated fills the text views and hides
 * three toolbar buttons of the hosting CoreActivity. The host must be a CoreActivity, and the
 * arguments must carry the parcel under EXTRA_PARCEL before the view is created.
 */
package com.LanlaRel.home;

import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.LanlaRel.R;
import com.LanlaRel.agrilibrary.adapter.ImageAdapter;
import com.LanlaRel.core.CoreActivity;
import com.LanlaRel.home.model.SearchData;
import com.LanlaRel.utils.HtmlUtils;
import com.LanlaRel.utils.UtilsMethods;

import org.json.JSONException;

public class SearchDetailsFragment extends Fragment {

    private static final int SEARCH_TYPE_VIDEO = 222;
    private static final int SEARCH_TYPE_ARTICLE = 222;
    /**
     * Arguments key for the SearchData parcel read in onCreate.
     */
    public static final String EXTRA_PARCEL = "com.LanlaRel.home.EXTRA_PARCEL";

    private View rootView;
    TextView textHeader, textTitle, textDate, textDesc;
    private RecyclerView recyclerView;
    private SearchData data;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null. If the key is absent, data stays null and onCreateView
        // throws when it reads the image names.
        if (getArguments().containsKey(EXTRA_PARCEL)){
            data = getArguments().getParcelable(EXTRA_PARCEL);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_details, container, false);
        textHeader = rootView.findViewById(R.id.text1);
        textHeader.setTypeface(UtilsMethods.getTypefaceBold(getActivity()));
        textTitle = rootView.findViewById(R.id.text2);
        textTitle.setTypeface(UtilsMethods.getTypefaceBold(getActivity()));
        textDate = rootView.findViewById(R.id.text3);
        textDate.setTypeface(UtilsMethods.getTypefaceMedium(getActivity()));
        textDesc = rootView.findViewById(R.id.text4);
        textDesc.setTypeface(UtilsMethods.getTypefaceMedium(getActivity()));
        recyclerView = rootView.findViewById(R.id.recyclerView);
        Point size = new Point();
        // width is the pixel value UtilsMethods.dpToPx gives for 100 and is the base unit of every
        // size below. For example, with width 250, a single image is drawn at 750 by 500, and each
        // cell for two or more images at 250 by 250.
        int width = UtilsMethods.dpToPx(getContext(), 100);
        // One image gets a wide 3:2 cell in a horizontal list that wraps its height.
        if (data.getImageName().length == 1) {
            // Single Image
            size.x = width * 3;
            size.y = width * 2;
            recyclerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
        } else if (data.getImageName().length == 2) {
            size.x = width;
            size.y = width;
            // With two images, the list is fixed at exactly two cells wide and one cell tall.
            recyclerView.getLayoutParams().width = width * 2;
            recyclerView.getLayoutParams().height = width * 1;
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
        } else if (data.getImageName().length >= 2) {
            size.x = width;
            size.y = width;
            recyclerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
            recyclerView.setLayoutManager(layoutManager);
        }

        // The adapter receives the image names and the cell size chosen above.
        ImageAdapter imageAdapter = new ImageAdapter(getContext(), data.getImageName(), size);
        recyclerView.setAdapter(imageAdapter);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The casts below require the host to be a CoreActivity; its refresh, search and messaging
        // buttons are hidden while the details show, and this class does not show them again.
        super.onActivityCreated(savedInstanceState);
        ((CoreActivity)getActivity()).btnRefresh.setVisibility(View.GONE);
        ((CoreActivity)getActivity()).btnSearch.setVisibility(View.GONE);
        ((CoreActivity)getActivity()).btnMessaging.setVisibility(View.GONE);
        try {
            // If cleanText throws JSONException, the title is not set and the exception is only
            // printed; the date and description are still filled.
            textTitle.setText(HtmlUtils.cleanText(data.getTitle()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The date is shown as stored, without cleaning or reformatting.
        textDate.setText(data.getDate());

        try {
            textDesc.setText(HtmlUtils.cleanText(data.getContent()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
