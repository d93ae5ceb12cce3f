/*
 * Shows the store's logo, name and description, reading the shared store from MainPresenter once
 * in onCreate. onCreateView inflates the layout, then onViewCreated looks up the three views and
 * fills them through inflateData, so the views are always found before any data is bound.
 */
package com.elbelor.template.store.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbelor.template.store.models.Store;
import com.elbelor.template.store.presenters.MainPresenter;
import com.elbelor.template.store.utils.ImageLoader;
import com.wNEXTON_8320157.R;

/**
 * This class demonstrates displaying information about the store
 *
 */

public class AboutFragment extends Fragment {
    private ImageView mLogoImageView;
    private TextView mStoreNameTextView;
    private TextView mDescriptionTextView;

    /**
     * Set in onCreate, which runs before onViewCreated, so inflateData can read it without a
     * further lookup.
     */
    private Store mStore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStore = MainPresenter.getStore();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mLogoImageView = view.findViewById(R.id.fragment_about_image_view_logo);
        mStoreNameTextView = view.findViewById(R.id.fragment_about_text_view_name);
        mDescriptionTextView = view.findViewById(R.id.fragment_about_text_view_description);
        inflateData();
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Fills views on the fragment
     */
    private void inflateData() {
        // An empty logo name leaves the logo view as the layout defines it; otherwise the name is
        // appended to the assets path string and loaded with a placeholder.
        if (!mStore.getStoreLogo().equals("")) {
            mLogoImageView.setVisibility(View.VISIBLE);
            ImageLoader.loadIWithPlaceholder(getContext(),
                    getContext().getString(R.string.file_assets_path) + mStore.getStoreLogo(), mLogoImageView);
        }
        mStoreNameTextView.setText(mStore.getStoreName());
        mDescriptionTextView.setText(mStore.getAboutStore());
    }


}
