/*
 * Robolectric tests for the catalog side of the app, run against the bundled store, whose first
 * two categories each hold two products, with fruit first: apples, then pears. Each test launches
 * the main screen through StoreApp and can change the store first through a lambda. It then clicks
 * rows, menu items or back and checks which fragment is on top, what the rows show and what is
 * visible or gone. Tabs, the bottom menu and the drawer are each covered, along with the category
 * styles, the flat product list, the detail screen and the basket badge.
 */
package com.elbelor.template.store;

import static com.elbelor.template.store.StoreApp.launch;
import static com.elbelor.template.store.StoreApp.row;
import static com.elbelor.template.store.StoreApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.elbelor.template.store.models.Basket;
import com.elbelor.template.store.models.Product;
import com.elbelor.template.store.models.Store;
import com.elbelor.template.store.models.TabsProducts;
import com.elbelor.template.store.presenters.MainPresenter;
import com.elbelor.template.store.ui.AboutFragment;
import com.elbelor.template.store.ui.CatalogFragment;
import com.elbelor.template.store.ui.MainActivity;
import com.elbelor.template.store.ui.ProductDetailActivity;
import com.elbelor.template.store.ui.ProductsFragment;
import com.elbelor.template.store.ui.contacts.ContactsFragment;
import com.wNEXTON_8320157.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StoreGeocoder.class)
public class CatalogTest {

    @After
    public void restoreBundledStore() throws Exception {
        StoreApp.forgetStore(); // the next test parses the bundled store, with an empty basket, again
    }

    @Test
    public void startShowsTheBundledCategoriesInTheStoreTheme() throws Exception {
        Activity activity = launch().get();

        // Once launch returns, the splash is gone and the catalog rows are bound.
        assertEquals(View.GONE, activity.findViewById(R.id.activity_main_splash_screen).getVisibility());
        View fruit = row(activity, R.id.fragment_catalog_recycler_view, 0);
        assertEquals("Fruit", text(fruit, R.id.item_catalog_text_view_category_name_card));
        // Each of the first two categories reports 2 products.
        assertEquals("2 products", text(fruit, R.id.item_catalog_text_view_category_size_card));
        assertEquals("2 products", text(row(activity, R.id.fragment_catalog_recycler_view, 1),
                R.id.item_catalog_text_view_category_size_card));
        ColorDrawable toolbar = (ColorDrawable) activity.findViewById(R.id.store_content_store_toolbar).getBackground();
        // The toolbar takes the store's colour, the same value the drawer header uses below.
        assertEquals(Color.parseColor("#e91e63"), toolbar.getColor());
    }

    @Test
    public void restoredScreenShowsTheCatalogAlsoAfterTheProcessDied() throws Exception {
        Bundle saved = new Bundle();
        // Saves the state of a normally launched screen for both restores that follow.
        launch().saveInstanceState(saved);

        // The first restore still finds the store in memory; the second, after forgetStore, has to
        // load it again, so it goes through StoreApp.await before the row is read.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup(saved).get();
        assertEquals("Fruit", text(row(activity, R.id.fragment_catalog_recycler_view, 0),
                R.id.item_catalog_text_view_category_name_card));
        StoreApp.forgetStore();
        activity = StoreApp.await(Robolectric.buildActivity(MainActivity.class).setup(saved)).get();
        assertEquals("Fruit", text(row(activity, R.id.fragment_catalog_recycler_view, 0),
                R.id.item_catalog_text_view_category_name_card));
    }

    @Test
    public void backDuringTheSplashLeaves() throws Exception {
        StoreApp.forgetStore();
        ShadowPausedAsyncTask.overrideExecutor(parse -> { }); // the parse is still running
        Activity splash = StoreApp.start().get();

        // Back while the splash is up must finish the activity rather than wait for the parse.
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tabsHoldCatalogContactsAndAboutWithTheDrawerLocked() throws Exception {
        Activity activity = launch().get();

        TabLayout tabs = activity.findViewById(R.id.store_content_tabs_tab_layout);
        // The bundled store shows exactly three tabs, in this order, and the drawer is locked
        // closed so it cannot be swiped open.
        assertEquals(3, tabs.getTabCount());
        assertEquals("Catalog", tabs.getTabAt(0).getText());
        assertEquals("Contacts", tabs.getTabAt(1).getText());
        assertEquals("About", tabs.getTabAt(2).getText());
        DrawerLayout drawer = activity.findViewById(R.id.activity_main_drawer_layout);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));
    }

    @Test
    public void bottomMenuSwitchesContentWithoutSettings() throws Exception {
        // The lambda switches the store to a bottom menu before the screen is built.
        MainActivity activity = (MainActivity) launch(store ->
                store.setNavigationViewType(Store.NavigationViewType.BOTTOM_MENU)).get();

        BottomNavigationView menu = activity.findViewById(R.id.store_content_bottom_nav_view);
        assertEquals(View.VISIBLE, menu.getVisibility());
        // In bottom-menu mode the screen is fixed to portrait, the menu has no settings item and
        // the catalog is the first fragment.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(null, menu.getMenu().findItem(R.id.drawer_menu_settings));
        assertTrue(activity.getTopFragment() instanceof CatalogFragment);

        // The bottom menu's items use the drawer menu's ids, so they are clicked by those; idle
        // lets each fragment swap run.
        activity.findViewById(R.id.drawer_menu_contacts).performClick();
        StoreApp.idle();
        assertTrue(activity.getTopFragment() instanceof ContactsFragment);
        activity.findViewById(R.id.drawer_menu_about).performClick();
        StoreApp.idle();
        assertTrue(activity.getTopFragment() instanceof AboutFragment);
    }

    @Test
    public void drawerShowsTheStoreAndSwitchesContent() throws Exception {
        MainActivity activity = (MainActivity) launch(store ->
                store.setNavigationViewType(Store.NavigationViewType.DRAWER_MENU)).get();

        NavigationView navigation = activity.findViewById(R.id.activity_main_nav_view);
        View header = navigation.getHeaderView(0);
        // The header shows the store name on the same colour as the toolbar.
        assertEquals("Green Grocer", text(header, R.id.navigation_header_text_view_store_name));
        assertEquals(Color.parseColor("#e91e63"),
                ((ColorDrawable) header.findViewById(R.id.navigation_header_background).getBackground()).getColor());
        ImageView logo = header.findViewById(R.id.navigation_header_image_view_logo);
        // The loop ends once the bitmap is 96 wide, or after 100 tries of 20 ms, about 2 seconds.
        for (int i = 0; i < 100 && ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth() != 96; i++) {
            Thread.sleep(20); // Picasso loads the 96 px logo from the assets over the placeholder
            StoreApp.idle();
        }
        assertEquals(96, ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth());

        DrawerLayout drawer = activity.findViewById(R.id.activity_main_drawer_layout);
        // Opened without animation, so the drawer is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Choosing an item swaps the fragment and starts closing the drawer.
        navigation.getMenu().performIdentifierAction(R.id.drawer_menu_contacts, 0);
        StoreApp.idle();
        assertTrue(activity.getTopFragment() instanceof ContactsFragment);
        drawer.computeScroll(); // the last frame of the closing slide
        StoreApp.idle();
        // After that last frame the drawer reports closed.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        navigation.getMenu().performIdentifierAction(R.id.drawer_menu_about, 0);
        StoreApp.idle();
        assertTrue(activity.getTopFragment() instanceof AboutFragment);
        navigation.getMenu().performIdentifierAction(R.id.drawer_menu_catalog, 0);
        StoreApp.idle();
        assertTrue(activity.getTopFragment() instanceof CatalogFragment);

        // In drawer mode the settings item opens a dialog.
        navigation.getMenu().performIdentifierAction(R.id.drawer_menu_settings, 0);
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void categoryStylesShowTheirOwnFrame() throws Exception {
        // Row i holds the frame id and the size-text id for the CategoryViewTypes value with
        // ordinal i, so the rows must follow the enum's order.
        int[][] frames = {
                {R.id.item_recycler_view_catalog_frame_card, R.id.item_catalog_text_view_category_size_card},
                {R.id.item_recycler_view_catalog_frame_linear, R.id.item_catalog_text_view_category_size_linear},
                {R.id.item_recycler_view_catalog_frame_round, R.id.item_catalog_text_view_category_size_round}};
        for (TabsProducts.CategoryViewTypes type : TabsProducts.CategoryViewTypes.values()) {
            // Each style gets a fresh launch, with the store changed before the screen is built.
            Activity activity = launch(store -> store.getTabsProducts().setViewType(type)).get();

            View fruit = row(activity, R.id.fragment_catalog_recycler_view, 0);
            for (int[] frame : frames) {
                // Identity comparison: true only for the row picked by this type's ordinal, whose
                // frame must be visible while the other two are gone.
                boolean own = frame == frames[type.ordinal()];
                assertEquals(own ? View.VISIBLE : View.GONE, fruit.findViewById(frame[0]).getVisibility());
            }
            assertEquals("2 products", text(fruit, frames[type.ordinal()][1]));
            RecyclerView list = activity.findViewById(R.id.fragment_catalog_recycler_view);
            // Every style but LINEAR lays the categories out in a grid.
            assertEquals(type != TabsProducts.CategoryViewTypes.LINEAR, list.getLayoutManager() instanceof GridLayoutManager);
        }
    }

    @Test
    public void categoryShowsItsProductsAndBackReturnsToTabs() throws Exception {
        MainActivity activity = (MainActivity) launch().get();

        // Opening the second category hides the tabs; its first product shows a price with two
        // decimals, 3.20.
        row(activity, R.id.fragment_catalog_recycler_view, 1).performClick();
        StoreApp.idle();
        assertEquals(View.GONE, activity.findViewById(R.id.store_content_tabs_tab_layout).getVisibility());
        View bread = row(activity, R.id.fragment_products_recycler_view, 0);
        assertEquals("Rye bread", text(bread, R.id.item_recycler_view_product_text_view_name));
        assertEquals("3.20 EUR", text(bread, R.id.item_recycler_view_product_text_view_price));

        // Back pops the products and brings back both the tab strip and the pager.
        activity.onBackPressed();
        StoreApp.idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.store_content_tabs_tab_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.store_content_tabs_view_pager).getVisibility());
    }

    @Test
    public void drawerCatalogBackKeyPopsItsProducts() throws Exception {
        Activity activity = launch(store -> store.setNavigationViewType(Store.NavigationViewType.DRAWER_MENU)).get();

        row(activity, R.id.fragment_catalog_recycler_view, 0).performClick();
        StoreApp.idle();
        assertEquals("Apples", text(row(activity, R.id.fragment_products_recycler_view, 0),
                R.id.item_recycler_view_product_text_view_name));

        // Sends the back key itself rather than calling onBackPressed, so the key path is covered;
        // the products fragment is removed and the activity stays open.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        StoreApp.idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_catalog_recycler_view).getVisibility());
        assertEquals(null, activity.findViewById(R.id.fragment_products_recycler_view));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void bottomMenuBackStackReturnsToCategories() throws Exception {
        MainActivity activity = (MainActivity) launch(store ->
                store.setNavigationViewType(Store.NavigationViewType.BOTTOM_MENU)).get();

        // Both clicks land before idle, so two product screens are stacked with the second
        // category's on top; the bottom menu hides while products show.
        row(activity, R.id.fragment_catalog_recycler_view, 0).performClick();
        row(activity, R.id.fragment_catalog_recycler_view, 1).performClick(); // tapped before the first opens
        StoreApp.idle();
        assertTrue(activity.getTopFragment() instanceof ProductsFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.store_content_bottom_nav_view).getVisibility());

        // The first back reveals the first category's products, starting with apples, and the
        // second returns to the catalog with the bottom menu shown again.
        activity.onBackPressed();
        StoreApp.idle();
        assertEquals("Apples", text(row(activity, R.id.fragment_products_recycler_view, 0),
                R.id.item_recycler_view_product_text_view_name));
        activity.onBackPressed();
        StoreApp.idle();
        assertTrue(activity.getTopFragment() instanceof CatalogFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.store_content_bottom_nav_view).getVisibility());
    }

    @Test
    public void productsOnlyStoreShowsTheFlatProductList() throws Exception {
        Product plums = new Product(); // its settings entry has no price
        plums.setProductName("Plums");
        Activity activity = launch(store -> {
            // Switches the store to a flat product list and inserts the extra product at index 1,
            // which makes four rows.
            store.getTabsProducts().setTabsTypes(TabsProducts.TabsTypes.PRODUCTS_ONLY);
            store.getTabsProducts().getProduct().add(1, plums);
        }).get();

        RecyclerView products = activity.findViewById(R.id.fragment_products_recycler_view);
        assertEquals(4, products.getAdapter().getItemCount());
        View row = row(activity, R.id.fragment_products_recycler_view, 1);
        assertEquals("Plums", text(row, R.id.item_recycler_view_product_text_view_name));
        // A product with no price set shows 0 EUR, and the flat list is laid out as a grid.
        assertEquals("0 EUR", text(row, R.id.item_recycler_view_product_text_view_price));
        assertTrue(products.getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void productDetailShowsTheTappedProduct() throws Exception {
        Activity activity = launch().get();
        row(activity, R.id.fragment_catalog_recycler_view, 0).performClick();
        StoreApp.idle();

        row(activity, R.id.fragment_products_recycler_view, 1).performClick();
        // Tapping a row starts the detail screen, whose intent carries the indexes the detail
        // reads; the detail is built from that same intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), intent.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        assertEquals("Pears", text(detail, R.id.activity_product_detail_text_view_name));
        assertEquals("Ripe pears, sold singly.", text(detail, R.id.activity_product_detail_text_view_description));
        assertEquals("$5 each EUR", text(detail, R.id.activity_product_detail_text_view_price));
        // Pears has no article, so that line is gone.
        assertEquals(View.GONE, detail.findViewById(R.id.activity_product_detail_text_view_articul).getVisibility());

        // Putting PRODUCT_INDEX 0 into the same intent opens apples, whose article F-001 is shown.
        intent.putExtra(ProductDetailActivity.PRODUCT_INDEX, 0);
        detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        assertEquals("Article: F-001", text(detail, R.id.activity_product_detail_text_view_articul));
    }

    @Test
    public void basketIconsAndDetailButtonAddToTheBasketAndBadge() throws Exception {
        ActivityController<Activity> main = launch();
        Activity activity = main.get();
        View badge = activity.findViewById(R.id.basket_count_icon_frame_layout_counter);
        // With an empty basket the counter badge is hidden.
        assertEquals(View.GONE, badge.getVisibility());

        row(activity, R.id.fragment_catalog_recycler_view, 0).performClick();
        StoreApp.idle();
        row(activity, R.id.fragment_products_recycler_view, 0)
                .findViewById(R.id.item_recycler_view_product_image_view_add_to_basket).performClick();
        row(activity, R.id.fragment_products_recycler_view, 1)
                .findViewById(R.id.item_recycler_view_product_image_view_add_to_basket).performClick();
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", text(activity, R.id.basket_count_icon_text_view_counter));

        // Asks the detail screen for the second product of the second category directly; the main
        // screen is paused and stopped first, as when another activity covers it.
        Intent intent = new Intent(activity, ProductDetailActivity.class)
                .putExtra(ProductDetailActivity.CATEGORY_INDEX, 1).putExtra(ProductDetailActivity.PRODUCT_INDEX, 1);
        main.pause().stop();
        ActivityController<ProductDetailActivity> detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup();
        detail.get().findViewById(R.id.activity_product_detail_button_basket).performClick();
        // The detail screen's own badge already counts the third item.
        assertEquals("3", text(detail.get(), R.id.basket_count_icon_text_view_counter));
        detail.pause().stop();
        // Bringing the main screen back must refresh its badge to the new count of 3.
        main.restart().start().resume().postResume();
        assertEquals("3", text(activity, R.id.basket_count_icon_text_view_counter));

        List<Double> prices = new ArrayList<>();
        for (Basket.BasketItem item : MainPresenter.getBasket().getBasketItems()) {
            prices.add(item.getPrice());
        }
        // Prices come in the order added: 12.5 and 5.0 from the list, then 0.0 for the product
        // added from the detail screen.
        assertEquals(List.of(12.5, 5.0, 0.0), prices);
    }
}
