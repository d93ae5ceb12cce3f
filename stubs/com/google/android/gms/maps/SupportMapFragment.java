package com.google.android.gms.maps;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Maps fragment, which draws no map: once its view exists it hands the
 * callback its GoogleMap (at once when asked later), then lists the markers ("title", then "snippet"). A tap on a line shows
 * the marker's info window as the map's InfoWindowAdapter makes it.
 */
public class SupportMapFragment extends Fragment {
    private final GoogleMap mMap = new GoogleMap();
    private OnMapReadyCallback mCallback;

    public void getMapAsync(OnMapReadyCallback callback) {
        mCallback = callback;
        if (getView() != null) {
            callback.onMapReady(mMap);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new ListView(getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mCallback != null) {
            mCallback.onMapReady(mMap);
        }
        List<String> lines = new ArrayList<>();
        for (Marker marker : mMap.mMarkers) {
            lines.add(marker.getTitle() + "\n" + marker.getSnippet());
        }
        ListView list = (ListView) view;
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, lines));
        list.setOnItemClickListener((parent, item, position, id) -> showInfoWindow(mMap.mMarkers.get(position)));
    }

    private void showInfoWindow(Marker marker) {
        AlertDialog.Builder window = new AlertDialog.Builder(getContext());
        View content = null;
        if (mMap.mInfoWindowAdapter != null) {
            content = mMap.mInfoWindowAdapter.getInfoWindow(marker);
            if (content == null) {
                content = mMap.mInfoWindowAdapter.getInfoContents(marker);
            }
        }
        if (content != null) {
            window.setView(content);
        } else {
            window.setTitle(marker.getTitle()).setMessage(marker.getSnippet());
        }
        window.show();
    }
}
