/*
 * Stand-in for com.google.android.gms.maps.SupportMapFragment of Google Play services Maps (the
 * real one in play-services-maps 17 is an AndroidX fragment and needs Play services on a device).
 * A support Fragment showing a plain view; getMapAsync calls back on the main thread with the
 * fragment's GoogleMap, which lists its markers in that view.
 */
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SupportMapFragment extends Fragment {

    private final GoogleMap mMap = new GoogleMap();

    public SupportMapFragment() {
    }

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView mapView = new TextView(inflater.getContext());
        mapView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mapView.setBackgroundColor(Color.rgb(0xE5, 0xE3, 0xDF));
        mapView.setTextColor(Color.BLACK);
        mapView.setGravity(Gravity.CENTER);
        mMap.setView(mapView);
        return mapView;
    }

    @Override
    public void onDestroyView() {
        mMap.setView(null);
        super.onDestroyView();
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(mMap);
            }
        });
    }
}
