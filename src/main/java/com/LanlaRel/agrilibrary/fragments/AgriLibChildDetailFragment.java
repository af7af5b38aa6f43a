/*
 * Shows one library entry: its title, its description cleaned of markup, and its images in a list
 * whose shape depends on how many images there are. onCreate reads the entry and a text color from
 * the arguments, and onCreateView builds the views from them, so both arguments have to be set
 * before the view is created. The chosen image size goes to ImageAdapter as a Point. The color is
 * applied to both texts and to the divider line.
 */
package com.LanlaRel.agrilibrary.fragments;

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
import com.LanlaRel.agrilibrary.model.AgriLibDetailObj;
import com.LanlaRel.utils.HtmlUtils;
import com.LanlaRel.utils.UtilsMethods;

import org.json.JSONException;

public class AgriLibChildDetailFragment extends Fragment {
    public static final String EXTRA_PARCEL = "AgriLibChildDetailFragment.EXTRA_PARCEL_DATA";
    public static final String EXTRA_COLOR = "AgriLibChildDetailFragment.EXTRA_COLOR";
    private AgriLibDetailObj data;
    private View rootView;
    private TextView textViewHeader;
    private TextView textViewDetails;
    private RecyclerView recyclerView;
    private int color;

    public AgriLibChildDetailFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // data is used without a null check in onCreateView, so the arguments must carry
        // EXTRA_PARCEL.
        if (getArguments() != null && getArguments().containsKey(EXTRA_PARCEL))
            data = getArguments().getParcelable(EXTRA_PARCEL);

        // Without EXTRA_COLOR, color keeps its default of 0, and that value is still applied to
        // the texts and the line.
        if (getArguments() != null && getArguments().containsKey(EXTRA_COLOR))
            color = getArguments().getInt(EXTRA_COLOR);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_agri_lib_child_details, container, false);
        textViewHeader = (TextView) rootView.findViewById(R.id.textViewHeader);
        textViewDetails = (TextView) rootView.findViewById(R.id.textViewDetails);
        textViewHeader.setText(data.getTitle());
        // If cleanText throws JSONException, the details text keeps whatever the layout set, and
        // the rest of the view is still built.
        try {
            textViewDetails.setText(HtmlUtils.cleanText(data.getDescriptions()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

        // 100dp converted to pixels is the unit for every image size below.
        int width = UtilsMethods.dpToPx(getContext(), 100);
        Point point = new Point();

        // One image gives a 300dp by 200dp tile in a horizontal row. Two images give 100dp squares
        // in a row sized exactly 200dp by 100dp. Three or more reach the last branch, since two is
        // taken first, and fill a three-column grid. With no images no branch runs, so point stays
        // 0,0 and no layout manager is set.
        if (data.getImagename().length == 1) {
            point.x = width * 3;
            point.y = width * 2;
            recyclerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        } else if (data.getImagename().length == 2) {
            point.x = width;
            point.y = width;
            recyclerView.getLayoutParams().width = width * 2;
            recyclerView.getLayoutParams().height = width;
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        } else if (data.getImagename().length >= 2) {
            point.x = width;
            point.y = width;
            recyclerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        }

        ImageAdapter imageAdapter = new ImageAdapter(getContext(), data.getImagename(), point);
        recyclerView.setAdapter(imageAdapter);

        View line = rootView.findViewById(R.id.lineView);

        textViewDetails.setTextColor(color);
        textViewHeader.setTextColor(color);
        line.setBackgroundColor(color);
        return rootView;
    }
}
