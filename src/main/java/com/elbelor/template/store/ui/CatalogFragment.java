/*
 * Shows the store's categories as a list or grid and opens a ProductsFragment for the tapped
 * category, in a way that depends on the store's navigation type. With tabs or a bottom menu the
 * products go into the activity's frame layout through the activity's fragment manager; with a
 * drawer they go into this fragment's own container through the child manager, and a back-key
 * listener pops them. setVisibleFragmentView and hideVisibleFragmentView switch the activity's tab
 * strip, pager and frame layout, and under tabs onBackStackChanged shows the strip again once the
 * back stack is empty.
 */
package com.elbelor.template.store.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elbelor.template.store.adapters.CategoryRecyclerAdapter;
import com.elbelor.template.store.models.Category;
import com.elbelor.template.store.models.Store;
import com.elbelor.template.store.models.TabsProducts;
import com.elbelor.template.store.presenters.MainPresenter;
import com.wNEXTON_8320157.R;

import java.util.ArrayList;

/**
 * This class demonstrates displaying all categories in the Catalog tab
 *
 */

public class CatalogFragment extends Fragment implements CategoryRecyclerAdapter.OnItemClickListener,
        FragmentManager.OnBackStackChangedListener {
    /**
     * Card width in dp that calcSpanCount divides the screen width by.
     */
    private static final int CARD_WIDTH = 180;

    private RecyclerView mRecyclerView;
    private FrameLayout mContainerFrameLayout;
    private Store mStore;
    private CategoryRecyclerAdapter mAdapter;
    /**
     * The child manager for a drawer, so products stay inside this fragment; otherwise the
     * activity's manager, whose back stack the activity shares.
     */
    private FragmentManager mFragmentManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStore = MainPresenter.getStore();

        if (mStore.getNavigationViewType().equals(Store.NavigationViewType.DRAWER_MENU)) {
            mFragmentManager = getChildFragmentManager();
        } else {
            mFragmentManager = getActivity().getSupportFragmentManager();
        }

        if (mStore.getNavigationViewType().equals(Store.NavigationViewType.TABS)) {
            // Only with tabs does this fragment listen to back stack changes, to bring the tab
            // strip back once the stack empties.
            mFragmentManager.addOnBackStackChangedListener(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_catalog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = view.findViewById(R.id.fragment_catalog_recycler_view);
        mContainerFrameLayout = view.findViewById(R.id.fragment_catalog_frame_layout_container);

        // A non-empty back stack means a products fragment is still open, so the frame stays
        // visible; an empty one shows the pager again, except with a bottom menu.
        if (mFragmentManager.getBackStackEntryCount() != 0) {
            setVisibleFragmentView();
        } else if (!mStore.getNavigationViewType().equals(Store.NavigationViewType.BOTTOM_MENU)) {
            hideVisibleFragmentView();
        }
        // With a drawer and an empty stack this overrides the branch above, so the pager ends
        // hidden and the frame shown.
        if (mStore.getNavigationViewType().equals(Store.NavigationViewType.DRAWER_MENU) && mFragmentManager.getBackStackEntryCount() == 0) {
            setVisibleFragmentView();
        }

        // The view type picks both the adapter's row style and the layout manager: one column for
        // LINEAR, a grid sized by calcSpanCount for CARDS and ROUND.
        TabsProducts.CategoryViewTypes viewType = mStore.getTabsProducts().getViewType();

        mAdapter = new CategoryRecyclerAdapter(new ArrayList<Category>(), this, viewType);

        switch (viewType) {
            case LINEAR:
                mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                break;
            case CARDS:
                mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), calcSpanCount()));
                break;
            case ROUND:
                mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), calcSpanCount()));
                break;
        }
        mRecyclerView.setAdapter(mAdapter);
        bindList();
        if (mStore.getNavigationViewType().equals(Store.NavigationViewType.DRAWER_MENU)) {
            setBackKeyListener();
        }
    }

    /**
     * Processed the transition to categories by back
     */
    private void setBackKeyListener() {
        // The root view has to hold focus in touch mode for its key listener to receive the back
        // key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener((v, keyCode, event) -> {
            // Back with products open pops them and shows the categories again, consuming the key;
            // with nothing to pop, false lets the activity handle back.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (mFragmentManager.getBackStackEntryCount() != 0) {
                    mFragmentManager.popBackStack();
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mContainerFrameLayout.setVisibility(View.GONE);
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        });
    }

    /**
     * Calculates how many category columns fit into the screen width
     */
    private int calcSpanCount() {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // Screen width in dp divided by 180, truncated: 1080 px at density 3 is 360 dp, giving 2
        // columns; a screen under 180 dp wide yields 0.
        return (int) (displayMetrics.widthPixels / displayMetrics.density / CARD_WIDTH);
    }

    // fill recyclerView with data
    private void bindList() {
        // Categories are bound only for the CATEGORIES tabs type; any other type leaves the list
        // empty.
        if (mStore.getTabsProducts().getTabsTypes() == TabsProducts.TabsTypes.CATEGORIES) {
            mAdapter.setCollection(mStore.getTabsProducts().getCategory());
        }
    }

    @Override
    public void onItemClick(View view, int position, Category category) {
        // With tabs the products are added over the activity frame with the tab strip hidden; the
        // back stack entry lets onBackStackChanged restore the strip.
        if (mStore.getNavigationViewType().equals(Store.NavigationViewType.TABS)) {
            getActivity().findViewById(R.id.store_content_tabs_tab_layout).setVisibility(View.GONE);
            setVisibleFragmentView();
            mFragmentManager.beginTransaction()
                    .add(R.id.store_content_frame_layout, ProductsFragment.newInstance(position))
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .addToBackStack(null)
                    .commit();
        } else if (mStore.getNavigationViewType().equals(Store.NavigationViewType.DRAWER_MENU)) {
            // With a drawer the products replace this fragment's own container and the category
            // list is hidden until the back-key listener restores it.
            mContainerFrameLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            mFragmentManager.beginTransaction()
                    .replace(R.id.fragment_catalog_frame_layout_container, ProductsFragment.newInstance(position))
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .addToBackStack(null)
                    .commit();

        } else {
            mFragmentManager.beginTransaction()
                    .replace(R.id.store_content_frame_layout, ProductsFragment.newInstance(position))
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .addToBackStack(null)
                    .commit();

        }
    }

    /**
     * Hides the pager, and under tabs the tab strip, and shows the activity frame that holds
     * pushed fragments.
     */
    private void setVisibleFragmentView() {
        if (mStore.getNavigationViewType().equals(Store.NavigationViewType.TABS)) {
            getActivity().findViewById(R.id.store_content_tabs_tab_layout).setVisibility(View.GONE);
        }
        getActivity().findViewById(R.id.store_content_tabs_view_pager).setVisibility(View.GONE);
        getActivity().findViewById(R.id.store_content_frame_layout).setVisibility(View.VISIBLE);
    }

    /**
     * The reverse of setVisibleFragmentView, except that the tab strip is left as it is.
     */
    private void hideVisibleFragmentView() {
        getActivity().findViewById(R.id.store_content_tabs_view_pager).setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.store_content_frame_layout).setVisibility(View.GONE);
    }

    @Override
    public void onBackStackChanged() {
        // Only an emptied stack under tabs brings back the tab strip that onItemClick hid.
        if (mFragmentManager.getBackStackEntryCount() == 0 && mStore.getNavigationViewType().equals(Store.NavigationViewType.TABS)) {
            getActivity().findViewById(R.id.store_content_tabs_tab_layout).setVisibility(View.VISIBLE);
        }
    }
}
