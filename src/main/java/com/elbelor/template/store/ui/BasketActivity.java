/*
 * Lists the items of the shared basket held by MainPresenter, lets the user delete one item or
 * clear all, and shows a total worked out by BasketPresenter, which calls back into setPrice. Each
 * change goes through the adapter first; setCountBasket then refreshes the empty-basket label, the
 * order button and the menu badge, and the price is recalculated. The order button starts
 * OrderActivity for a result, passing the rounded total, and a successful result clears the basket
 * and closes the screen. The SDK is told of resume and pause and is given the ad container on each
 * resume.
 */
package com.elbelor.template.store.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elbelor.sdk.ElbelorSDK;
import com.elbelor.template.store.adapters.BasketRecyclerAdapter;
import com.elbelor.template.store.models.Basket;
import com.elbelor.template.store.models.Store;
import com.elbelor.template.store.presenters.BasketPresenter;
import com.elbelor.template.store.presenters.MainPresenter;
import com.elbelor.template.store.utils.BasketMenuIconHandler;
import com.elbelor.template.store.view.BasketView;
import com.wNEXTON_8320157.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * This class demonstrates the basketActivity on which selected products are displayed.
 *
 */
public class BasketActivity extends AppCompatActivity implements BasketRecyclerAdapter.OnItemClickListener,
        BasketRecyclerAdapter.OnClickView, View.OnClickListener, BasketView {

    private static final String REGEX_NUMBER = "-?\\d+(\\.\\d+)?";

    private BasketRecyclerAdapter mAdapter;
    /**
     * The item list taken from MainPresenter's basket; initCollection hands this list to the
     * adapter.
     */
    private List<Basket.BasketItem> mBasketItems;
    private BasketMenuIconHandler mMenuIconHandler;
    private Button mOrderButton;
    private TextView mEmptyBasketTextView;
    /**
     * Total as text with two decimals, written only by setPrice and sent to OrderActivity; it
     * stays null until setPrice has run.
     */
    private String mPrice;
    private TextView mPriceTextView;

    private Store mStore;
    private BasketPresenter mPresenter;

    public static final String ORDER_TOTAL_PRICE = "ORDER_TOTAL_PRICE";
    private MenuItem mSettingsMenuItem;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored after the process was killed, this screen has no store: it closes, and the
        // main screen starts afresh.
        if (MainPresenter.getStore() == null) {
            finish();
            return;
        }
        setTheme(MainPresenter.getStore().getCustomTheme());
        setContentView(R.layout.activity_basket);

        mStore = MainPresenter.getStore();
        mPresenter = new BasketPresenter(this);
        mBasketItems = MainPresenter.getBasket().getBasketItems();

        // Starts with an empty list; the basket items are set by initCollection once the recycler
        // view is wired up.
        mAdapter = new BasketRecyclerAdapter(new ArrayList<>(), this, this);
        // With a bottom menu this screen is locked to portrait.
        if (mStore.getNavigationViewType().equals(Store.NavigationViewType.BOTTOM_MENU)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }
        setSupportActionBar(findViewById(R.id.activity_basket_toolbar));

        mPriceTextView = findViewById(R.id.activity_basket_text_view_total_price);
        mOrderButton = findViewById(R.id.activity_basket_button_order);
        mEmptyBasketTextView = findViewById(R.id.activity_basket_text_view_empty_basket);
        // Runs before the list is filled and reads the basket directly, so the label and button
        // match the basket as it is when the screen opens.
        checkEmptyBasket();

        mOrderButton.setOnClickListener(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        RecyclerView recyclerView = findViewById(R.id.activity_basket_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(),
                linearLayoutManager.getOrientation()));
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mAdapter);

        initCollection();
        // Price is computed only after the adapter holds the items. setPrice stores the rounded
        // value that the order button passes on.
        mPresenter.calculatePrice();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful order empties the basket and closes this screen.
        if (requestCode == OrderActivity.ORDER_REQUEST_CODE && resultCode == RESULT_OK) {
            clearBasket();
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ElbelorSDK.onResume(this);
        // The banner container is handed over again on every resume, since the SDK is paused and
        // resumed with this screen.
        ElbelorSDK.getFastTrackAdsController().setBannerViewContainer(findViewById(R.id.adView));
    }

    @Override
    protected void onPause() {
        super.onPause();
        ElbelorSDK.onPause(this);
    }

    private void initCollection() {
        mAdapter.setCollection(mBasketItems);
    }

    /**
     * Controls for elements presence in the basket
     */
    public void checkEmptyBasket() {
        // An empty basket shows the empty-basket text and disables the order button, so an order
        // cannot start with zero items.
        if (MainPresenter.getBasket().getBasketItems().size() == 0) {
            mEmptyBasketTextView.setVisibility(View.VISIBLE);
            mOrderButton.setEnabled(false);
        } else {
            mEmptyBasketTextView.setVisibility(View.GONE);
            mOrderButton.setEnabled(true);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);

        // The clear-all item's action view gets this activity as click listener; onClick(View)
        // then tells it apart from the other views by its id.
        menu.findItem(R.id.main_menu_clear_all_basket).setVisible(true);
        menu.findItem(R.id.main_menu_clear_all_basket).getActionView().setOnClickListener(this);
        // setCountBasket calls this handler, so it has to exist before a deletion or clear reaches
        // setCountBasket.
        mMenuIconHandler = new BasketMenuIconHandler(this, menu);
        mMenuIconHandler.initViews();

        mSettingsMenuItem = menu.findItem(R.id.main_menu_settings);
        final View actionView = mSettingsMenuItem.getActionView();
        // The settings item is shown and clickable only when the SDK's callback reports the about
        // dialog as enabled; otherwise the item and its action view are hidden.
        ElbelorSDK.isAboutDialogEnabled(this, isEnabled -> {
                if (!isEnabled) {
                    mSettingsMenuItem.setVisible(false);
                    actionView.setVisibility(View.GONE);
                } else {
                    mSettingsMenuItem.setVisible(true);
                    actionView.setOnClickListener(BasketActivity.this);
                }
        });

        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onItemClick(View view, int position, Basket.BasketItem obj) {
    }

    /**
     * Delete callback from the adapter: the row at position is removed first, so the refreshed
     * counts and the new total see the smaller basket.
     */
    @Override
    public void onClick(int position) {
        mAdapter.deleteItem(position);
        setCountBasket();
        mPresenter.calculatePrice();
    }

    private void setCountBasket() {
        checkEmptyBasket();
        mMenuIconHandler.setCountIcon();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) { //menu BACK
            onBackPressed();
        }
        // Every item is reported as handled, home and any other.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_menu_clear_all_basket:
                clearBasket();
                break;
            case R.id.activity_basket_button_order:
                Intent intent = new Intent(this, OrderActivity.class);
                // This is the amount with two decimals and without the currency, as set by
                // setPrice.
                intent.putExtra(ORDER_TOTAL_PRICE, mPrice);
                // The request code is what onActivityResult checks to recognise the finished
                // order.
                startActivityForResult(intent, OrderActivity.ORDER_REQUEST_CODE);
                break;
            case R.id.main_menu_settings:
                ElbelorSDK.showAboutDialog(this);
                break;
        }
    }

    /**
     * Empties the adapter's list, then updates label, button, badge and total in the same order as
     * a single deletion.
     */
    private void clearBasket() {
        mAdapter.clearAll();
        setCountBasket();
        mPresenter.calculatePrice();
    }

    @Override
    public void setPrice(double price) {
        String priceCurrency = mStore.getPriceCurrency();
        // new BigDecimal(double) keeps the exact binary value before rounding half up to two
        // places: 3 gives 3.00, but 1.005, stored just below 1.005, gives 1.00.
        mPrice = new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        // The currency follows the number after one space, e.g. 3.00 and USD give "3.00 USD".
        String priceText =  mPrice + " "+ priceCurrency;
        mPriceTextView.setText(priceText);
    }
}
