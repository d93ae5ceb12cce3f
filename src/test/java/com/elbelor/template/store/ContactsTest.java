/*
 * Robolectric tests of the Contacts list and map, the About tab and the settings dialog on several
 * screens. Each test launches the app through StoreApp and reads the views it shows. The
 * StoreGeocoder shadow answers every reverse geocoding with its static sAddress, which is where
 * the location snippets come from. Tests change that address or the parsed static store, so the
 * method after each test resets both. The helpers must run in order: openContacts, then openMap,
 * then contactsMap to reach the map fragment.
 */
package com.elbelor.template.store;

import static com.elbelor.template.store.StoreApp.launch;
import static com.elbelor.template.store.StoreApp.row;
import static com.elbelor.template.store.StoreApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.elbelor.template.store.models.Store;
import com.elbelor.template.store.models.StoreLocations;
import com.elbelor.template.store.ui.BasketActivity;
import com.elbelor.template.store.ui.MainActivity;
import com.elbelor.template.store.ui.OrderActivity;
import com.elbelor.template.store.ui.ProductDetailActivity;
import com.elbelor.template.store.ui.contacts.ContactsMapFragment;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.gson.Gson;
import com.wNEXTON_8320157.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StoreGeocoder.class)
public class ContactsTest {

    @After
    public void restoreBundledStore() throws Exception {
        // The geocoder answer is a static field shared by every test, so a null or odd address set
        // by one test would change the snippets that later tests see.
        StoreGeocoder.sAddress = StoreGeocoder.BERLIN;
        StoreApp.forgetStore(); // the next test parses the bundled store again
    }

    /** Opens the Contacts tab of the tabs store. */
    private static Activity openContacts() throws Exception {
        // launch returns only once the settings are parsed and the splash screen is gone. In the
        // bundled tabs layout, pager item 1 is Contacts, and idle lets the pager build that page.
        Activity activity = launch().get();
        ((ViewPager) activity.findViewById(R.id.store_content_tabs_view_pager)).setCurrentItem(1);
        StoreApp.idle();
        return activity;
    }

    /**
     * Clicks the Map item of the contacts bottom navigation and idles so that the fragment is
     * attached. It returns the container's first child as a ListView, the view in which the map
     * stub lists its markers.
     */
    private static ListView openMap(Activity activity) {
        activity.findViewById(R.id.contacts_menu_map).performClick();
        StoreApp.idle();
        ViewGroup container = activity.findViewById(R.id.fragment_contacts_map_frame_layout_container);
        return (ListView) container.getChildAt(0);
    }

    /**
     * Looks only one level down, at the child fragments of each top-level fragment, and keeps the
     * last ContactsMapFragment it finds. If none is attached it returns null, and callers then
     * fail with a NullPointerException.
     */
    private static Fragment contactsMap(Activity activity) {
        Fragment contactsMap = null;
        for (Fragment fragment : ((MainActivity) activity).getSupportFragmentManager().getFragments()) {
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                if (child instanceof ContactsMapFragment) {
                    contactsMap = child;
                }
            }
        }
        return contactsMap;
    }

    @Test
    public void contactsListShowsEachContactUnderItsType() throws Exception {
        Activity activity = openContacts();

        // Expected title and value for each row, in adapter order. Each row must already be bound,
        // because findViewHolderForAdapterPosition gives null for a row that is not laid out.
        String[][] rows = {{"Phone", "+49 30 1234567"}, {"Website", "https://grocer.example"},
                {"Email", "shop@grocer.example"}, {"Contact", "Open daily from 8 to 20"}};
        for (int i = 0; i < rows.length; i++) {
            View row = row(activity, R.id.fragment_contacts_list_recycler_view, i);
            assertEquals(rows[i][0], text(row, R.id.item_recycler_view_contacts_text_view_title));
            assertEquals(rows[i][1], text(row, R.id.item_recycler_view_contacts_text_view_description));
            assertNotNull(((ImageView) row.findViewById(R.id.item_recycler_view_contacts_image)).getDrawable());
        }
    }

    @Test
    public void contactsLayoutFollowsNavigationAndFirstLocation() throws Exception {
        Activity activity = openContacts();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_contacts_bottom_nav_view).getVisibility());
        assertTrue(openMap(activity) != null);

        // launch with a change edits the parsed store and then starts the app again. In the
        // BOTTOM_MENU layout, Contacts is reached through the drawer_menu_contacts item and shows
        // its own List and Map tabs.
        activity = launch(store -> store.setNavigationViewType(Store.NavigationViewType.BOTTOM_MENU)).get();
        activity.findViewById(R.id.drawer_menu_contacts).performClick();
        StoreApp.idle();
        TabLayout tabs = activity.findViewById(R.id.fragment_contacts_tabs_tab_layout);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals("List", tabs.getTabAt(0).getText());
        assertEquals("Map", tabs.getTabAt(1).getText());

        // Drawer layout with an added first location whose map value is empty: the test expects
        // neither the bottom navigation nor the tabs, only the list.
        activity = launch(store -> {
            store.setNavigationViewType(Store.NavigationViewType.DRAWER_MENU);
            store.getStoreLocations().add(0, new Gson().fromJson("{\"map\": \"\", \"locationDescr\": \"Online\"}", StoreLocations.class));
        }).get();
        ((NavigationView) activity.findViewById(R.id.activity_main_nav_view)).getMenu()
                .performIdentifierAction(R.id.drawer_menu_contacts, 0);
        StoreApp.idle();
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_contacts_bottom_nav_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_contacts_tabs_tab_layout).getVisibility());
        assertNotNull(activity.findViewById(R.id.fragment_contacts_list_recycler_view));
    }

    @Test
    public void mapMarksEachLocationShowsItsInfoWindowAndLooksAtTheFirst() throws Exception {
        Activity activity = openContacts();
        ListView map = openMap(activity);

        // Two markers come from the two bundled locations. Each line is the title, a newline, then
        // the snippet built from the BERLIN address as country, city, street and number joined by
        // ", ".
        assertEquals(2, map.getAdapter().getCount());
        assertEquals("Main shop\nGermany, Berlin, Unter den Linden, 5", map.getAdapter().getItem(0));
        assertEquals("Market stall\nGermany, Berlin, Unter den Linden, 5", map.getAdapter().getItem(1));

        map.performItemClick(null, 1, 1);
        View window = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Market stall", text(window, R.id.marker_custom_info_window_text_view_title));
        assertEquals("Germany, Berlin, Unter den Linden, 5", text(window, R.id.marker_custom_info_window_text_view_address));

        // The map fragment's view already exists here, so the stub calls back at once and camera
        // is filled before the asserts. The camera should point at the first location, 52.52 and
        // 13.405, at zoom 13.
        SupportMapFragment mapFragment = (SupportMapFragment) contactsMap(activity).getChildFragmentManager().getFragments().get(0);
        List<CameraUpdate> camera = new ArrayList<>();
        mapFragment.getMapAsync(googleMap -> camera.add(googleMap.getCameraPosition()));
        assertEquals(52.52, camera.get(0).target.latitude, 1e-9);
        assertEquals(13.405, camera.get(0).target.longitude, 1e-9);
        assertEquals(13, camera.get(0).zoom, 0);
    }

    @Test
    public void snippetLeavesOutMissingPartsAndUnnamedRoadsOrIsEmpty() throws Exception {
        // The null city is left out and "Unnamed Road" is dropped, so only "Germany, 7" remains.
        StoreGeocoder.sAddress = StoreGeocoder.address("Germany", null, "Unnamed Road", "7");
        assertEquals("Main shop\nGermany, 7", openMap(openContacts()).getAdapter().getItem(0));

        StoreGeocoder.sAddress = null; // no address is known there
        // An empty geocoder result leaves the snippet empty, so nothing follows the newline.
        assertEquals("Main shop\n", openMap(openContacts()).getAdapter().getItem(0));
    }

    @Test
    public void recreatedMapIsTheRestoredOne() throws Exception {
        // recreate mimics a configuration change. The restored contacts map must hold one map
        // child, not a duplicate beside the restored one, and still list both markers.
        ActivityController<Activity> main = launch(store -> store.setNavigationViewType(Store.NavigationViewType.BOTTOM_MENU));
        main.get().findViewById(R.id.drawer_menu_contacts).performClick();
        StoreApp.idle();

        main.recreate();
        Fragment map = contactsMap(main.get());
        assertEquals(1, map.getChildFragmentManager().getFragments().size());
        assertEquals(2, ((ListView) map.getChildFragmentManager().getFragments().get(0).getView()).getAdapter().getCount());
    }

    @Test
    public void aboutShowsLogoNameAndText() throws Exception {
        Activity activity = launch().get();
        ((ViewPager) activity.findViewById(R.id.store_content_tabs_view_pager)).setCurrentItem(2);
        StoreApp.idle();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_about_image_view_logo).getVisibility());
        assertEquals("Green Grocer", text(activity, R.id.fragment_about_text_view_name));
        assertEquals("Fresh fruit and bread, delivered the same day.", text(activity, R.id.fragment_about_text_view_description));
    }

    @Test
    public void settingsItemsOpenTheAboutDialog() throws Exception {
        Activity main = launch().get();
        // OrderActivity is given an ORDER_TOTAL_PRICE extra and ProductDetailActivity is given
        // PRODUCT_INDEX 0 before each is set up.
        Intent order = new Intent(main, OrderActivity.class).putExtra(BasketActivity.ORDER_TOTAL_PRICE, "0.00");
        Activity[] screens = {main,
                Robolectric.buildActivity(BasketActivity.class).setup().get(),
                Robolectric.buildActivity(OrderActivity.class, order).setup().get(),
                Robolectric.buildActivity(ProductDetailActivity.class, new Intent(main, ProductDetailActivity.class)
                        .putExtra(ProductDetailActivity.PRODUCT_INDEX, 0)).setup().get()};
        for (Activity screen : screens) {
            // Clearing the shadow's dialogs first means the latest dialog can only come from this
            // screen's click. The class name labels the failure.
            ShadowDialog.reset();
            screen.findViewById(R.id.main_menu_settings).performClick();
            Dialog about = ShadowDialog.getLatestDialog();
            assertTrue(screen.getClass().getSimpleName(), about != null && about.isShowing());
        }
    }
}
