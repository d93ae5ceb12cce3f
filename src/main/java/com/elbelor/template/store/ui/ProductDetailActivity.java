/*
 * Shows one product picked by indices in the launch intent and lets the user add it to the shared
 * basket. The product is looked up in the store catalog by category and product index, or by
 * product index alone when the tabs are not categories. Adding takes a numeric price from the
 * product's price text, builds a basket item, appends it to the presenter's basket list and
 * refreshes the basket count icon. The icon handler is created with the options menu and refreshed
 * on each resume, so the count reflects changes made elsewhere.
 */
package com.elbelor.template.store.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbelor.sdk.ElbelorSDK;
import com.elbelor.template.store.models.Basket;
import com.elbelor.template.store.models.Product;
import com.elbelor.template.store.models.Store;
import com.elbelor.template.store.models.TabsProducts;
import com.elbelor.template.store.presenters.MainPresenter;
import com.elbelor.template.store.utils.BasketMenuIconHandler;
import com.elbelor.template.store.utils.ImageLoader;
import com.wNEXTON_8320157.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProductDetailActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Intent extra keys for the product and category indices read in bindView.
     */
    public static final String PRODUCT_INDEX = "product";
    public static final String CATEGORY_INDEX = "category";
    private Store mStore;
    private Product mProduct;
    private ImageView mPhotoImageView;
    private TextView mNameTextView;
    private TextView mDescriptionTextView;
    private TextView mPriceTextView;
    private TextView mArticulTextView;
    private Button mBasketButton;
    private List<Basket.BasketItem> mBasket;
    private MenuItem mSettingsMenuItem;
    /**
     * An optional minus, digits and an optional decimal part: it matches "12" and "-3.50" but not
     * "1,5" or ".5".
     */
    private static final String NUMBER_REGEX = "-?\\d+(\\.\\d+)?";
    /**
     * Null until onCreateOptionsMenu runs, hence the null check in onResume.
     */
    private BasketMenuIconHandler mMenuIconHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored after the process was killed, this screen has no store: it closes, and the
        // main screen starts afresh.
        if (MainPresenter.getStore() == null) {
            finish();
            return;
        }
        setTheme(MainPresenter.getStore().getCustomTheme());
        setContentView(R.layout.activity_product_detail);
        mStore = MainPresenter.getStore();
        mBasket = MainPresenter.getBasket().getBasketItems();
        Toolbar toolbar = findViewById(R.id.activity_product_detail_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        if (mStore.getNavigationViewType().equals(Store.NavigationViewType.BOTTOM_MENU)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mPhotoImageView = findViewById(R.id.activity_product_detail_image_view_photo);
        mNameTextView = findViewById(R.id.activity_product_detail_text_view_name);
        mDescriptionTextView = findViewById(R.id.activity_product_detail_text_view_description);
        mPriceTextView = findViewById(R.id.activity_product_detail_text_view_price);
        mArticulTextView = findViewById(R.id.activity_product_detail_text_view_articul);
        mBasketButton = findViewById(R.id.activity_product_detail_button_basket);

        bindView();

    }

    private void bindView() {
        // getInt returns 0 for a missing key, so absent indices pick the first category or
        // product; the extras bundle itself must exist.
        int catIndex = getIntent().getExtras().getInt(CATEGORY_INDEX);
        int prodIndex = getIntent().getExtras().getInt(PRODUCT_INDEX);
        // The category index is used only for category tabs and is ignored otherwise.
        if (mStore.getTabsProducts().getTabsTypes() == TabsProducts.TabsTypes.CATEGORIES)
            mProduct = mStore.getTabsProducts().getCategory().get(catIndex).getProduct().get(prodIndex);
        else mProduct = mStore.getTabsProducts().getProduct().get(prodIndex);
        ImageLoader.loadIWithPlaceholder(this,
                getString(R.string.file_assets_path) + mProduct.getProductPhoto(), mPhotoImageView);
        mNameTextView.setText(mProduct.getProductName());
        mDescriptionTextView.setText(mProduct.getProductDescr());
        String price = mProduct.getProductPrice() + " " + mStore.getPriceCurrency();
        mPriceTextView.setText(price);
        String articul = mProduct.getProductArticul();
        // An empty code hides the code line instead of showing an empty label.
        if (!articul.equals("")) {
            articul = getString(R.string.articul, articul);
            mArticulTextView.setText(articul);
        } else {
            mArticulTextView.setVisibility(View.GONE);
        }
        mBasketButton.setOnClickListener(this);
    }


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        ElbelorSDK.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ElbelorSDK.onResume(this);
        if (mMenuIconHandler != null)
            mMenuIconHandler.setCountIcon();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // The answer arrives through a callback that hides the settings item or sends its action
        // view's clicks to onClick.
        ElbelorSDK.isAboutDialogEnabled(this, isEnabled -> {
            if (!isEnabled) {
                menu.findItem(R.id.main_menu_settings).setVisible(false);
            } else {
                menu.findItem(R.id.main_menu_settings).setVisible(true);
                menu.findItem(R.id.main_menu_settings).getActionView().setOnClickListener(ProductDetailActivity.this);
            }
        });
        // A new handler is made each time the menu is created, replacing the earlier one.
        mMenuIconHandler = new BasketMenuIconHandler(this, menu);
        mMenuIconHandler.initViews();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Every selection is reported as handled, not only Home.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_product_detail_button_basket:
                Basket.BasketItem basketItem;
                // Falls back to "0" when no number can be found. Example: "from 12.90 each" is not
                // a number as a whole, so find picks "12.90"; "free" gives 0.
                String price = "0";
                if (!isNumber(mProduct.getProductPrice())) {
                    final Matcher matcher = Pattern.compile(NUMBER_REGEX).matcher(mProduct.getProductPrice());
                    if (matcher.find()) {
                        price = matcher.group();
                    }
                } else {
                    price = mProduct.getProductPrice();
                }
                // The currency comes from the store, not from the product.
                basketItem = new Basket.BasketItem(mProduct.getProductPhoto(),
                        mProduct.getProductName(), mProduct.getProductArticul(),
                        Double.valueOf(price), mStore.getPriceCurrency());
                mBasket.add(basketItem);
                // The handler exists because the menu is created before the user can tap the
                // button.
                mMenuIconHandler.setCountIcon();

                break;
            case R.id.main_menu_basket:
                startActivity(new Intent(this, BasketActivity.class));
                break;
            case R.id.main_menu_settings:
                ElbelorSDK.showAboutDialog(this);
                break;
        }
    }

    /**
     * matches() needs the whole string to fit, so "12.90 " with a trailing space fails and goes
     * through find instead.
     */
    private boolean isNumber(String str) {
        return str.matches(NUMBER_REGEX);
    }


}
