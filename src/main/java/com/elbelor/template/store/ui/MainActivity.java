/*
 * Main store screen: while MainPresenter parses the store JSON it shows a splash and a progress
 * bar, then builds the chosen navigation through the MainView callbacks it implements. Once
 * loadContent runs, the content appears in one of three layouts: tabs in a ViewPager, a bottom
 * menu, or a side drawer. Each layout switches among the catalog or product list, contacts and
 * about screens. The presenter survives configuration changes through
 * onRetainCustomNonConfigurationInstance and is reattached in onCreate, while the store and basket
 * are read from static MainPresenter getters. The toolbar's basket badge is held in static views
 * so the static setBasketCount can refresh it without an activity reference.
 */
package com.elbelor.template.store.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elbelor.sdk.ElbelorSDK;
import com.elbelor.template.store.adapters.ViewPagerAdapter;
import com.elbelor.template.store.models.Store;
import com.elbelor.template.store.models.TabsProducts;
import com.elbelor.template.store.presenters.MainPresenter;
import com.elbelor.template.store.ui.contacts.ContactsFragment;
import com.elbelor.template.store.utils.ImageLoader;
import com.elbelor.template.store.view.MainView;
import com.wNEXTON_8320157.R;

import java.util.List;

/**
 * The activity is its own listener for drawer items, bottom menu items and clicks on the toolbar's
 * custom action views.
 */
public class MainActivity extends AppCompatActivity implements MainView,
        NavigationView.OnNavigationItemSelectedListener, BottomNavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    /**
     * These are positions, not ids, because getItem takes an index, so they must follow the item
     * order of the drawer menu resource.
     */
    private static final int ITEM_DRAWER_MENU_CATALOG = 0;
    private static final int ITEM_DRAWER_MENU_CONTACTS = 1;
    private static final int ITEM_DRAWER_MENU_ABOUT = 2;

    private static final String BASKET_COUNT = "basket_count";
    /**
     * Restoring this flag stops initSingleFragment from stacking a second start fragment over
     * those the fragment manager brings back.
     */
    private static final String FRAGMENT_ADDED = "fragment_added";
    /**
     * The theme is saved because setTheme must run before setContentView for the layout to inflate
     * with it.
     */
    private static final String THEME_ID = "theme_id";

    private BottomNavigationView mBottomNavigationView;
    private FrameLayout mContentFrameLayout;
    private FrameLayout mSplashFrameLayout;
    private FragmentManager mFragmentManager;
    private MainPresenter mPresenter;
    private DrawerLayout mDrawerLayout;
    private Toolbar mToolbar;
    private NavigationView mNavigationView;
    private ViewPager mViewPager;
    private ViewPagerAdapter mViewPagerAdapter;
    private ProgressBar mProgressBar;
    private Store mStore;
    private ImageView mStoreLogoImageView;
    /**
     * Both badge views come from the most recently inflated options menu and stay null until
     * onCreateOptionsMenu has run once.
     */
    private static FrameLayout sRedCounterBasket;
    private static TextView sTextCounterBasket;
    /**
     * True when the presenter was retained, so the basket is already loaded and
     * onCreateOptionsMenu can fill the badge at once.
     */
    private boolean mSavedState;
    private boolean mFragmentAdded;
    private MenuItem mSettingsMenuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Without a retained presenter the activity was destroyed, not recreated for a change: most
        // often with its process and the parsed store that its saved fragments need. It starts afresh.
        if (getLastCustomNonConfigurationInstance() == null) {
            savedInstanceState = null;
        }
        super.onCreate(savedInstanceState);

        // The theme comes from the saved bundle first, then from an already parsed store, and
        // otherwise falls back to the default style.
        if (savedInstanceState != null) {
            setTheme(savedInstanceState.getInt(THEME_ID));
            mFragmentAdded = savedInstanceState.getBoolean(FRAGMENT_ADDED);
        } else if (MainPresenter.getStore() != null) {
            setTheme(MainPresenter.getStore().getCustomTheme());
        } else {
            setTheme(R.style.AppThemeDefault);
        }

        setContentView(R.layout.activity_main);
        mFragmentManager = getSupportFragmentManager();
        mStoreLogoImageView = findViewById(R.id.activity_main_image_view_store_logo);
        mProgressBar = findViewById(R.id.activity_main_progress_bar);
        mSplashFrameLayout = findViewById(R.id.activity_main_splash_screen);
        mNavigationView = findViewById(R.id.activity_main_nav_view);
        mViewPager = findViewById(R.id.store_content_tabs_view_pager);
        mContentFrameLayout = findViewById(R.id.store_content_frame_layout);
        mViewPagerAdapter = new ViewPagerAdapter(mFragmentManager);
        mBottomNavigationView = findViewById(R.id.store_content_bottom_nav_view);
        mToolbar = findViewById(R.id.store_content_store_toolbar);
        mDrawerLayout = findViewById(R.id.activity_main_drawer_layout);

        setSupportActionBar(mToolbar);

        // A null bundle here also covers the case above where no presenter was retained, so a new
        // presenter is only built when there is nothing to reuse.
        if (savedInstanceState == null) {
            mPresenter = new MainPresenter();
            mSavedState = false;
        } else {
            mPresenter = (MainPresenter) getLastCustomNonConfigurationInstance();
            mSavedState = true;
        }

        // The view is attached before parsing, so the presenter holds this instance while it
        // parses, and parsing runs again on every create, including after rotation.
        mPresenter.attachView(this);
        mPresenter.parseJson(this);

        ElbelorSDK.takeOff(this,
                getString(R.string.widgetID),
                getString(R.string.app_metrica_on_start_event),
                getString(R.string.template_version));

        ElbelorSDK.getFastTrackAdsController().showFullscreen("on_start", this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ElbelorSDK.onResume(this);

        ElbelorSDK.getFastTrackAdsController().setBannerViewContainer(findViewById(R.id.adView));

        // When the visible fragment is the catalog or product list, the bottom menu's selection is
        // brought back to the catalog, without running its listener.
        if (getTopFragment() != null && (getTopFragment().getClass().equals(CatalogFragment.class) || getTopFragment().getClass().equals(ProductsFragment.class))) {
            mBottomNavigationView.getMenu().findItem(R.id.drawer_menu_catalog).setChecked(true);
        }
    }

    /**
     * The fragment list is scanned from the end and null slots are skipped, so the last real
     * fragment wins: for [Catalog, null] the result is Catalog, and for an empty list it is null.
     */
    public Fragment getTopFragment() {
        List<Fragment> fragments = mFragmentManager.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment != null) {
                return fragment;
            }
        }
        return null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        ElbelorSDK.onPause(this);
    }

    /**
     * Needs mStore to be set, so it is only called from loadContent, and Color.parseColor throws
     * IllegalArgumentException if the store's primary colour string is malformed.
     */
    private void bindHeader() {
        ImageView logoView = mNavigationView.getHeaderView(0).findViewById(R.id.navigation_header_image_view_logo);
        TextView nameView = mNavigationView.getHeaderView(0).findViewById(R.id.navigation_header_text_view_store_name);
        @SuppressWarnings("all")
        LinearLayout headerBackground = mNavigationView.getHeaderView(0).findViewById(R.id.navigation_header_background);
        headerBackground.setBackgroundColor(Color.parseColor(mStore.getThemeColors().getColorPrimary()));
        // The logo path is the assets prefix from resources followed by the store's logo file
        // name.
        ImageLoader.loadIWithPlaceholderCircle(this, getString(R.string.file_assets_path) + mStore.getStoreLogo(), logoView);
        nameView.setText(mStore.getStoreName());
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // The badge is refreshed on every return to this screen, for example from the basket, but
        // only once the basket exists and the menu views have been assigned.
        if (MainPresenter.getBasket() != null && sRedCounterBasket != null) {
            setBasketCount();
        }
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // The view is detached so the retained presenter does not keep the dying activity, and the
        // next instance receives it through getLastCustomNonConfigurationInstance.
        if (mPresenter != null) {
            mPresenter.detachView();
        }

        return mPresenter;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);

        // A custom action view swallows the tap, so its clicks go to onClick, which dispatches on
        // the view id.
        View actionView = menu.findItem(R.id.main_menu_basket).getActionView();
        actionView.setOnClickListener(this);
        mSettingsMenuItem = menu.findItem(R.id.main_menu_settings);

        // The SDK answers through a callback, so the settings item's visibility and click listener
        // are set whenever that answer arrives.
        ElbelorSDK.isAboutDialogEnabled(this, isEnabled -> {
            if (!isEnabled){
                mSettingsMenuItem.setVisible(false);
            } else {
                mSettingsMenuItem.setVisible(true);
                menu.findItem(R.id.main_menu_settings).getActionView().setOnClickListener(this);
            }
        });

        sRedCounterBasket = actionView.findViewById(R.id.basket_count_icon_frame_layout_counter);
        sTextCounterBasket = actionView.findViewById(R.id.basket_count_icon_text_view_counter);

        // After recreation the basket is already loaded, so the badge is filled here rather than
        // waiting for the next onPostResume.
        if (mSavedState) {
            setBasketCount();
        }

        return true;
    }

    /**
     * This requires a loaded basket and an inflated menu, because the static views would be null
     * otherwise; with 3 items the red frame shows "3", and with 0 it hides while the text becomes
     * "0".
     */
    public static void setBasketCount() {
        int basketCount = MainPresenter.getBasket().getBasketItems().size();

        if (basketCount > 0) {
            sRedCounterBasket.setVisibility(View.VISIBLE);
        } else if (basketCount == 0) {
            sRedCounterBasket.setVisibility(View.GONE);
        }

        sTextCounterBasket.setText(String.valueOf(basketCount));
    }

    @Override
    public void onClick(View view) {
        // The basket view opens BasketActivity, and the settings view opens the SDK's about
        // dialog.
        switch (view.getId()) {
            case R.id.main_menu_basket:
                Intent basketIntent = new Intent(this, BasketActivity.class);
                startActivity(basketIntent);
                break;
            case R.id.main_menu_settings:
                ElbelorSDK.showAboutDialog(this);
                break;
        }
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // This covers the basket item when it is chosen without its action view, for example from
        // an overflow menu; every other item goes to the superclass.
        if (id == R.id.main_menu_basket) {
            Intent intent = new Intent(this, BasketActivity.class);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Each item replaces the current screen through the presenter, and the catalog item picks
        // categories or a flat product list from the store's tabs type.
        switch (item.getItemId()) {
            case R.id.drawer_menu_about:
                mPresenter.replaceFragment(mFragmentManager, new AboutFragment());
                break;

            case R.id.drawer_menu_catalog:
                if (mStore.getTabsProducts().getTabsTypes() == TabsProducts.TabsTypes.CATEGORIES) {
                    mPresenter.replaceFragment(mFragmentManager, new CatalogFragment());
                } else {
                    mPresenter.replaceFragment(mFragmentManager, new ProductsFragment());
                }
                break;

            case R.id.drawer_menu_contacts:
                mPresenter.replaceFragment(mFragmentManager, new ContactsFragment());
                break;

            case R.id.drawer_menu_settings:
                ElbelorSDK.showAboutDialog(this);
                break;
        }
        // The drawer closes for every item, and returning true marks the tapped item as selected.
        mDrawerLayout.closeDrawers();
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (MainPresenter.getBasket().getBasketItems() != null) {
            outState.putInt(BASKET_COUNT, MainPresenter.getBasket().getBasketItems().size());
        }
        // Before the store is loaded (splash, load error) the default theme is kept.
        outState.putInt(THEME_ID, MainPresenter.getStore() != null ? MainPresenter.getStore().getCustomTheme() : R.style.AppThemeDefault);
        // Saving this flag keeps initSingleFragment from adding a duplicate start fragment after
        // restore.
        outState.putBoolean(FRAGMENT_ADDED, mFragmentAdded);
    }

    @Override
    public void showProgress() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showError() {
        // Pressing OK finishes the activity, because there is no store content to show without
        // data.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("Error")
                .setMessage("Error occurred while loading data")
                .setPositiveButton(android.R.string.ok, (dialogInterface, i) -> finish())
                .create();

        dialog.show();
    }

    @Override
    public void loadContent() {
        // The store must already be parsed, because the header and the layout choice both read
        // from it.
        mStore = MainPresenter.getStore();
        bindHeader();
        switch (mStore.getNavigationViewType()) {
            case TABS:
                initTabsContent();
                break;
            case BOTTOM_MENU:
                initBottomContent();
                break;
            case DRAWER_MENU:
                initDrawerContent();
                break;
        }
    }

    /**
     * In tabs mode the drawer is hidden and locked and the bottom menu is hidden, and the
     * ViewPager gets three pages in a fixed order: catalog or products, contacts, about.
     */
    private void initTabsContent() {
        mNavigationView.setVisibility(View.GONE);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        TabLayout tabLayout = findViewById(R.id.store_content_tabs_tab_layout);
        tabLayout.setVisibility(View.VISIBLE);
        mBottomNavigationView.setVisibility(View.GONE);
        hideDrawerMenuItems();

        if (mStore.getTabsProducts().getTabsTypes() == TabsProducts.TabsTypes.CATEGORIES) {
            // The adapter is created fresh in every onCreate, so pages are added once per
            // instance.
            mViewPagerAdapter.addFragment(new CatalogFragment(), getString(R.string.tab_title_catalog));
        } else {
            mViewPagerAdapter.addFragment(new ProductsFragment(), getString(R.string.tab_title_catalog));
        }

        mViewPagerAdapter.addFragment(new ContactsFragment(), getString(R.string.tab_title_contacts));
        mViewPagerAdapter.addFragment(new AboutFragment(), getString(R.string.tab_title_about));
        mViewPager.setAdapter(mViewPagerAdapter);
        tabLayout.setupWithViewPager(mViewPager);
    }

    private void initBottomContent() {
        // Bottom-menu mode is locked to portrait, which can make the system recreate the activity
        // if it is currently in landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mNavigationView.setVisibility(View.GONE);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        hideDrawerMenuItems();
        initSingleFragment();
        mBottomNavigationView.setVisibility(View.VISIBLE);
        // The settings entry is dropped from the bottom menu, so only catalog, contacts and about
        // remain there.
        mBottomNavigationView.getMenu().removeItem(R.id.drawer_menu_settings);
        // The selection is set before the listener is attached, so selecting the catalog here does
        // not replace the fragment initSingleFragment just added.
        mBottomNavigationView.setSelectedItemId(R.id.drawer_menu_catalog);
        mBottomNavigationView.setOnNavigationItemSelectedListener(this);
    }

    private void initDrawerContent() {
        // The toggle ties the toolbar's navigation icon to the drawer, and syncState below sets
        // the icon to match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar,
                R.string.drawer_open,
                R.string.drawer_close);

        mDrawerLayout.addDrawerListener(toggle);

        mNavigationView.setNavigationItemSelectedListener(this);
        ElbelorSDK.isAboutDialogEnabled(this, isEnabled -> {
            if (!isEnabled){
                // The options menu may not be inflated yet when the SDK answers, so the toolbar
                // item is null-checked while the drawer item is always present.
                if (mSettingsMenuItem != null) {
                    mSettingsMenuItem.setVisible(false);
                }
                mNavigationView.getMenu().findItem(R.id.drawer_menu_settings).setVisible(false);
            } else {
                mNavigationView.getMenu().findItem(R.id.drawer_menu_settings).setVisible(true);
            }
        });
        toggle.syncState();
        initSingleFragment();
    }

    /**
     * The ViewPager is swapped for the frame layout, and the start fragment is added only once per
     * saved state, so a restore keeps the restored back stack instead of adding another.
     */
    private void initSingleFragment() {
        mViewPager.setVisibility(View.GONE);
        mContentFrameLayout.setVisibility(View.VISIBLE);

        if (!mFragmentAdded) {
            if (mStore.getTabsProducts().getTabsTypes() == TabsProducts.TabsTypes.CATEGORIES) {
                mPresenter.addFragment(mFragmentManager, new CatalogFragment());
            } else {
                mPresenter.addFragment(mFragmentManager, new ProductsFragment());
            }
            mFragmentAdded = true;
        }
    }

    private void hideDrawerMenuItems() {
        // Only the catalog, contacts and about positions are hidden, so the settings entry's
        // visibility is still decided by the SDK callbacks.
        mNavigationView.getMenu().getItem(ITEM_DRAWER_MENU_ABOUT).setVisible(false);
        mNavigationView.getMenu().getItem(ITEM_DRAWER_MENU_CATALOG).setVisible(false);
        mNavigationView.getMenu().getItem(ITEM_DRAWER_MENU_CONTACTS).setVisible(false);
    }

    @Override
    public void hideSplash() {
        // Both the logo and its frame are hidden, which uncovers the content laid out beneath the
        // splash.
        mStoreLogoImageView.setVisibility(View.GONE);
        mSplashFrameLayout.setVisibility(View.GONE);
    }

    @Override
    public void setSplash(String logo) {
        // The splash logo is loaded from the same assets prefix as the drawer header, without a
        // placeholder.
        ImageLoader.loadIWithoutPlaceholder(this, getString(R.string.file_assets_path) + logo, mStoreLogoImageView);
    }

    @Override
    public void recreateView() {
        // recreate rebuilds the activity, and because the presenter is retained, onCreate takes
        // the saved-state path and restores the theme from the bundle.
        recreate();
    }

    @Override
    public void onBackPressed() {
        // Outside tabs Back pops one back stack entry itself; with none, in tabs or during the
        // splash (no store yet), super leaves or pops. Never both, or a screen is skipped.
        if(mStore != null && !mStore.getNavigationViewType().equals(Store.NavigationViewType.TABS)
                && mFragmentManager.getBackStackEntryCount() > 0) {
            mFragmentManager.popBackStack();
        } else {
            super.onBackPressed();
        }
    }
}
