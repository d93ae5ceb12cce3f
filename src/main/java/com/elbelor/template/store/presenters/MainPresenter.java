/*
 * Loads the store settings JSON, from a cache file if present or else the bundled asset, then
 * drives the splash, a background parse into a static Store and a view recreation, and swaps
 * content fragments. The Store and Basket are static, so every presenter instance and
 * BasketPresenter see the same objects, and a parseJson call after loading skips straight to
 * content. attachView must run before parseJson, since both the synchronous path and the
 * background task call mView.
 */
package com.elbelor.template.store.presenters;

import android.content.Context;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elbelor.template.store.models.Basket;
import com.elbelor.template.store.models.Store;
import com.elbelor.template.store.models.StoreCommunicats;
import com.elbelor.template.store.models.TabsProducts;
import com.elbelor.template.store.utils.RegexConstants;
import com.elbelor.template.store.utils.ThemeManager;
import com.elbelor.template.store.view.BaseView;
import com.elbelor.template.store.view.MainView;
import com.google.gson.Gson;
import com.wNEXTON_8320157.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONObject;

public class MainPresenter implements BasePresenter {
    private MainView mView;
    /**
     * Null means not yet loaded; ParserJson assigns it on a background thread before normalizing
     * it, so it becomes non-null slightly before its derived fields are set.
     */
    private static Store sStore;
    /**
     * Shared with BasketPresenter and replaced by an empty basket on every parse.
     */
    private static Basket sBasket = new Basket(new ArrayList<Basket.BasketItem>());

    @Override
    public void attachView(BaseView view) {
        this.mView = (MainView) view;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    public static Store getStore() {
        return sStore;
    }

    public static Basket getBasket() {
        return sBasket;
    }

    public void parseJson(Context context) {
        if (sStore == null) {
            // The bundled asset is read only when no settings file of that name exists in the
            // cache directory; else that file is read.
            File settingsFile = new File(context.getCacheDir() + "/" + context.getString(R.string.settingsFileName));
            try (InputStream inputStream = settingsFile.exists() ? new FileInputStream(settingsFile)
                    : context.getAssets().open(context.getString(R.string.settingsFileName))) {
                // The \\A delimiter makes next() return the whole stream as one token; an empty
                // file throws NoSuchElementException, which the catch turns into showError.
                JSONObject object = new JSONObject(new Scanner(inputStream, "UTF-8").useDelimiter("\\A").next());
                ParserJson parserJson = new ParserJson();
                // execute returns at once, so the splash choice below is read from the raw JSON
                // rather than from sStore, which is not yet set.
                parserJson.execute(object.toString());
                // A missing splashEnabled or storeLogo key throws JSONException here after the
                // parse task has already started, so showError runs while parsing continues.
                if (!object.getBoolean("splashEnabled")){
                    mView.hideSplash();
                } else {
                    mView.setSplash(object.getString("storeLogo"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                mView.showError();
            }
        } else {
            mView.hideSplash();
            mView.loadContent();
        }
    }

    /**
     * Adds without a back stack entry, tagged by simple class name so replaceFragment can find it
     * later.
     */
    public void addFragment(FragmentManager manager, Fragment fragment) {
        String tag = fragment.getClass().getSimpleName();

        manager.beginTransaction()
                .add(R.id.store_content_frame_layout, fragment, tag)
                .commit();
    }

    /**
     * Reuses an already added fragment with the same class name tag by showing it and ignores the
     * passed instance; otherwise replaces the frame content. Requires sStore to be loaded, since
     * it reads the navigation type.
     */
    public void replaceFragment(FragmentManager manager, Fragment fragment) {
        String tag = fragment.getClass().getSimpleName();
        Fragment savedFragment = manager.findFragmentByTag(tag);

        if (savedFragment == null) {
            // Only TABS navigation puts the replacement on the back stack, so Back returns to the
            // previous fragment there; drawer and bottom navigation do not record it.
            if (!sStore.getNavigationViewType().equals(Store.NavigationViewType.TABS)) {
                manager.beginTransaction()
                        .replace(R.id.store_content_frame_layout, fragment, tag)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .commit();
            } else {
                    manager.beginTransaction()
                            .replace(R.id.store_content_frame_layout, fragment, tag)
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                            .addToBackStack(null)
                            .commit();
            }
        } else {
            manager.beginTransaction().show(savedFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
        }
    }

    /**
     * Runs the parse off the UI thread: progress is shown first, doInBackground builds and
     * normalizes sStore, and onPostExecute recreates the view on the UI thread.
     */
    private class ParserJson extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mView.showProgress();
        }

        @Override
        protected Void doInBackground(String... data) {
            sStore = new Gson().fromJson(data[0], Store.class);

            // A missing navigationType makes type null and this equals call throws; unknown text
            // such as "side" falls back to TABS.
            String type = sStore.getType();
            if(type.equals(Store.NavigationViewType.TABS.toString())) {
                sStore.setNavigationViewType(Store.NavigationViewType.TABS);
            } else if (type.equals(Store.NavigationViewType.DRAWER_MENU.toString())) {
                sStore.setNavigationViewType(Store.NavigationViewType.DRAWER_MENU);
            } else if (type.equals(Store.NavigationViewType.BOTTOM_MENU.toString())) {
                sStore.setNavigationViewType(Store.NavigationViewType.BOTTOM_MENU);
            } else {
                sStore.setNavigationViewType(Store.NavigationViewType.TABS);
            }

            String tabsProductsType = sStore.getTabsProducts().getType();
            // A mode matching neither "categories" nor "productsOnly" leaves TabsTypes null.
            if (tabsProductsType.equals(TabsProducts.TabsTypes.CATEGORIES.toString())) {

                sStore.getTabsProducts().setTabsTypes(TabsProducts.TabsTypes.CATEGORIES);
                String viewType  = sStore.getTabsProducts().getCategoryType();
                // Without categoryType the view type stays null; an unknown text such as "grid"
                // becomes CARDS.
                if (viewType != null) {
                    if (viewType.equals(TabsProducts.CategoryViewTypes.LINEAR.toString())) {
                        sStore.getTabsProducts().setViewType(TabsProducts.CategoryViewTypes.LINEAR);
                    } else if (viewType.equals(TabsProducts.CategoryViewTypes.CARDS.toString() )) {
                        sStore.getTabsProducts().setViewType(TabsProducts.CategoryViewTypes.CARDS);
                    } else if (viewType.equals(TabsProducts.CategoryViewTypes.ROUND.toString())) {
                        sStore.getTabsProducts().setViewType(TabsProducts.CategoryViewTypes.ROUND);
                    } else {
                        sStore.getTabsProducts().setViewType(TabsProducts.CategoryViewTypes.CARDS);
                    }
                }
            } else if (tabsProductsType.equals(TabsProducts.TabsTypes.PRODUCTS_ONLY.toString())) {
                sStore.getTabsProducts().setTabsTypes(TabsProducts.TabsTypes.PRODUCTS_ONLY);
            }

            // Tests run in order and the first match wins, so a contact matching both the web and
            // email patterns becomes WEB.
            for (StoreCommunicats item : sStore.getStoreCommunicats()) {

                if (RegexConstants.isNumber(item.getContact())) {
                    item.setContactType(StoreCommunicats.ContactType.PHONE);
                    continue;
                }

                if (RegexConstants.isWebUrl(item.getContact())) {
                    item.setContactType(StoreCommunicats.ContactType.WEB);
                    continue;
                }

                if (RegexConstants.isEmail(item.getContact())) {
                    item.setContactType(StoreCommunicats.ContactType.EMAIL);
                    continue;
                }

                item.setContactType(StoreCommunicats.ContactType.CONTACT);
            }

            sStore.setCustomTheme(ThemeManager.getTheme(sStore.getThemeColors().getColorPrimary()));

            // Empties the basket on each parse; BasketPresenters built earlier still hold the old
            // list.
            sBasket = new Basket(new ArrayList<Basket.BasketItem>());

            // Holds the background thread for one second, keeping the progress indicator up at
            // least that long.
            SystemClock.sleep(1_000);
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
            // After recreation, parseJson finds sStore set and goes straight to hideSplash and
            // loadContent.
            mView.recreateView();
        }
    }
}
