/*
 * Shows the store's contacts in one of three modes: the list alone, a bottom bar switching between
 * list and map, or tabs in a view pager. onViewCreated picks the mode from the store's navigation
 * type and from whether the first store location has a map value. In bottom-bar mode, addFragment
 * places the first child list or map fragment in a frame container, and onNavigationItemSelected
 * swaps it through replaceFragment. The selected bottom item is saved in onSaveInstanceState and
 * selected again on recreation. The store is read from MainPresenter in onCreate, before the view
 * is built.
 */
package com.elbelor.template.store.ui.contacts;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elbelor.template.store.adapters.ViewPagerAdapter;
import com.elbelor.template.store.models.Store;
import com.elbelor.template.store.presenters.MainPresenter;
import com.wNEXTON_8320157.R;

public class ContactsFragment extends Fragment implements
        BottomNavigationView.OnNavigationItemSelectedListener {
    /**
     * Bundle key for the bottom bar's selected item id.
     */
    private static final String SELECTED_ITEM = "selected_item";

    private Store mStore;
    /**
     * Simple class name of the last child fragment put into the container by addFragment or
     * replaceFragment.
     */
    private String mLastFragmentName;

    private BottomNavigationView mBottomNavigationView;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private FrameLayout mContainerFrameLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStore = MainPresenter.getStore();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contacts, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mBottomNavigationView = view.findViewById(R.id.fragment_contacts_bottom_nav_view);
        mTabLayout = view.findViewById(R.id.fragment_contacts_tabs_tab_layout);
        mViewPager = view.findViewById(R.id.fragment_contacts_tabs_view_pager);

        mContainerFrameLayout = view.findViewById(R.id.fragment_contacts_frame_layout_container);
        // Set before any listener is attached, so this selection triggers no fragment swap.
        mBottomNavigationView.setSelectedItemId(R.id.drawer_menu_catalog);

        // A BOTTOM_MENU store gets tabs here. Otherwise, an empty map value on the first location
        // gives the list alone, and any other value gives the bottom bar with list and map; only
        // the first location decides whether a map exists.
        if (mStore.getNavigationViewType().equals(Store.NavigationViewType.BOTTOM_MENU)) {
            initTabsNavigation();
        } else if (mStore.getStoreLocations().get(0).getMap().equals("")) {
            initListNavigation();
        } else {
            initBottomMenuNavigation(savedInstanceState);
        }
    }

    private void initListNavigation() {
        mTabLayout.setVisibility(View.GONE);
        mContainerFrameLayout.setVisibility(View.VISIBLE);
        mBottomNavigationView.setVisibility(View.GONE);
        mViewPager.setVisibility(View.GONE);

        addFragment(R.id.contacts_menu_list);
    }

    private void initBottomMenuNavigation(@Nullable Bundle savedInstanceState) {
        mTabLayout.setVisibility(View.GONE);
        mBottomNavigationView.setVisibility(View.VISIBLE);
        mContainerFrameLayout.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.GONE);

        mBottomNavigationView.setOnNavigationItemSelectedListener(this);

        // On recreation the saved item id is shown again, and setSelectedItemId runs after the
        // listener is attached, so it may also pass through onNavigationItemSelected. Without
        // saved state, the list is added only when the child manager is empty, so fragments it
        // already holds are kept.
        if (savedInstanceState != null) {
            final int itemId = savedInstanceState.getInt(SELECTED_ITEM);
            addFragment(itemId);
            mBottomNavigationView.setSelectedItemId(itemId);
        } else if (getChildFragmentManager().getFragments().size() == 0) {
            addFragment(R.id.contacts_menu_list);
        }
    }

    private void initTabsNavigation() {
        mTabLayout.setVisibility(View.VISIBLE);
        mBottomNavigationView.setVisibility(View.GONE);
        mContainerFrameLayout.setVisibility(View.GONE);
        mViewPager.setVisibility(View.VISIBLE);

        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        // The list page is always added. The map page and visible tabs are added only when the
        // first location has a map value; otherwise the pager holds the list alone and the tab
        // strip is hidden.
        final ContactsListFragment contactsListFragment = new ContactsListFragment();
        adapter.addFragment(contactsListFragment, getString(R.string.contacts_menu_title_list));

        if (!mStore.getStoreLocations().get(0).getMap().equals("")) {
            ContactsMapFragment contactsMapFragment = new ContactsMapFragment();
            adapter.addFragment(contactsMapFragment, getString(R.string.contacts_menu_title_map));
            mTabLayout.setupWithViewPager(mViewPager);
        } else {
            mTabLayout.setVisibility(View.GONE);
        }

        mViewPager.setAdapter(adapter);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Ids other than list and map are ignored, but true is still returned, so the item is
        // still shown as selected.
        switch (item.getItemId()) {
            case R.id.contacts_menu_list:
                replaceFragment(new ContactsListFragment());
                break;

            case R.id.contacts_menu_map:
                replaceFragment(new ContactsMapFragment());
                break;

            default:
        }

        return true;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved in every mode, including tabs and list, where the bottom bar is hidden and keeps
        // the id set in onViewCreated.
        outState.putInt(SELECTED_ITEM, mBottomNavigationView.getSelectedItemId());
    }

    /**
     * Maps a menu id to a fresh fragment; only the list and map ids create one. The fragment is
     * added without a tag when the child manager is empty; otherwise it replaces the container's
     * content.
     */
    private void addFragment(int id) {
        Fragment fragment = null;
        switch (id) {
            case R.id.contacts_menu_list :
                fragment = new ContactsListFragment();
                break;

            case R.id.contacts_menu_map :
                fragment = new ContactsMapFragment();
                break;

            default:
        }

        if (fragment != null) {
            mLastFragmentName = fragment.getClass().getSimpleName();
        }

        if (getChildFragmentManager().getFragments().size() == 0) {
            getChildFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_contacts_frame_layout_container, fragment)
                    .commit();
        } else {
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_contacts_frame_layout_container, fragment)
                    .commit();

        }
    }

    /**
     * The fragment's simple class name doubles as its tag, and if a fragment with that tag is
     * already present, nothing is committed and the passed instance is dropped. Example: tapping
     * map twice commits one replace tagged "ContactsMapFragment"; the second tap finds it and does
     * nothing.
     */
    private void replaceFragment(Fragment fragment) {
        final String fragmentTag = fragment.getClass().getSimpleName();
        final Fragment localFragment = getChildFragmentManager()
                .findFragmentByTag(fragmentTag);

        if (localFragment == null) {
            mLastFragmentName = fragmentTag;
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_contacts_frame_layout_container, fragment, fragmentTag)
                    .commit();
        }
    }
}
