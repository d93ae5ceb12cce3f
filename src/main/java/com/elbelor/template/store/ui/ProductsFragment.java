/*
 * Shows one page of store products in a grid and lets the user open a product or add it to the
 * basket. The store and the basket item list come from MainPresenter in onCreate. onViewCreated
 * fills the grid from the store, and onClick appends to the basket. newInstance stores a category
 * index in the arguments, which bindList reads only when products are grouped by category. While
 * the page is shown in category mode, the activity's bottom navigation is hidden, and
 * onDestroyView makes the activity's navigation views visible again according to the store's
 * navigation type.
 */
package com.elbelor.template.store.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elbelor.template.store.adapters.ProductRecyclerAdapter;
import com.elbelor.template.store.models.Basket;
import com.elbelor.template.store.models.Product;
import com.elbelor.template.store.models.Store;
import com.elbelor.template.store.models.TabsProducts;
import com.elbelor.template.store.presenters.MainPresenter;
import com.wNEXTON_8320157.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProductsFragment extends Fragment implements ProductRecyclerAdapter.OnItemClickListener,
        ProductRecyclerAdapter.OnClickView{
    private static final String CATEGORY_INDEX = "category";
    /**
     * Target card width in dp; calcSpanCount divides the screen width in dp by it.
     */
    private static final int CARD_WIDTH = 180;
    /**
     * Matches an optional minus sign, digits and an optional fraction after a dot, for example
     * "-3" or "12.99"; a comma decimal such as "12,99" does not match as a whole.
     */
    private static final String NUMBER_REGEX = "-?\\d+(\\.\\d+)?";

    private RecyclerView mRecyclerView;
    private ProductRecyclerAdapter mAdapter;
    private Store mStore;
    private int mCategoryIndex;
    /**
     * Item list taken from the presenter's basket; onClick appends to it.
     */
    private List<Basket.BasketItem> mBasket;

    public static ProductsFragment newInstance(int categoryIndex) {
        Bundle arguments = new Bundle();
        ProductsFragment productsFragment = new ProductsFragment();
        arguments.putInt(CATEGORY_INDEX, categoryIndex);
        productsFragment.setArguments(arguments);
        return productsFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mStore = MainPresenter.getStore();
        mBasket = MainPresenter.getBasket().getBasketItems();
        // The adapter starts empty so it can be attached to the RecyclerView right away; bindList
        // fills it once the view exists.
        mAdapter = new ProductRecyclerAdapter(new ArrayList<Product>(), this, this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_products, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // In category mode the activity's bottom navigation view is hidden while this page is
        // shown.
        if (mStore.getTabsProducts().getTabsTypes().equals(TabsProducts.TabsTypes.CATEGORIES)) {
            View bottomNavigationView = getActivity().findViewById(R.id.store_content_bottom_nav_view);
            bottomNavigationView.setVisibility(View.GONE);
        }

        mRecyclerView = view.findViewById(R.id.fragment_products_recycler_view);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), calcSpanCount()));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setHasFixedSize(false);

        bindList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Restores the activity's navigation for the store's navigation type. BOTTOM_MENU shows
        // the bottom bar again; TABS shows the tab pager and hides the frame container; any other
        // type changes nothing.
        if (mStore.getNavigationViewType().equals(Store.NavigationViewType.BOTTOM_MENU)) {
            View bottomNavigationView = getActivity().findViewById(R.id.store_content_bottom_nav_view);
            bottomNavigationView.setVisibility(View.VISIBLE);

        } else if (mStore.getNavigationViewType().equals(Store.NavigationViewType.TABS)) {
            View viewPager = getActivity().findViewById(R.id.store_content_tabs_view_pager);
            viewPager.setVisibility(View.VISIBLE);
            View frameLayout = getActivity().findViewById(R.id.store_content_frame_layout);
            frameLayout.setVisibility(View.GONE);
        }
    }

    private void bindList() {

        if (mStore.getTabsProducts().getTabsTypes() == TabsProducts.TabsTypes.CATEGORIES) {
            // mCategoryIndex is set only here, so outside category mode it keeps its default 0,
            // which onItemClick still passes to the detail screen.
            mCategoryIndex = getArguments().getInt(CATEGORY_INDEX);
            mAdapter.setCollection(
                    mStore.getTabsProducts().getCategory().get(mCategoryIndex).getProduct());
        } else {
            mAdapter.setCollection(mStore.getTabsProducts().getProduct());
        }
    }

    /**
     * Columns are the screen width in dp divided by CARD_WIDTH, truncated. Example: 1080 px at
     * density 3.0 is 360 dp, and 360 / 180 gives 2 columns.
     */
    private int calcSpanCount() {
        Resources resources = getContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float screenWidth = (metrics.widthPixels / metrics.density);
        return (int) (screenWidth / CARD_WIDTH);
    }

    @Override
    public void onItemClick(View v, int position, Product product) {
        final Intent intentToProductDetail = new Intent(getActivity(), ProductDetailActivity.class);
        // The detail screen gets the category index and the adapter position rather than the
        // product, so the position only identifies a product within the same list bindList showed.
        intentToProductDetail.putExtra(ProductDetailActivity.CATEGORY_INDEX, mCategoryIndex);
        intentToProductDetail.putExtra(ProductDetailActivity.PRODUCT_INDEX, position);
        startActivity(intentToProductDetail);
    }

    @Override
    public void onClick(Product product) {
        // The price text is reduced to a number. A whole-string number is used as is; otherwise
        // the first number found inside it is used; otherwise "0". Example: "$12.99" gives
        // "12.99", "12,99 EUR" gives "12", and "free" gives "0", which Double.valueOf then parses.
        String price = "0";

        if (!isNumber(product.getProductPrice())) {

            Pattern pattern = Pattern.compile(NUMBER_REGEX);
            Matcher matcher = pattern.matcher(product.getProductPrice());

            if (matcher.find()) {
                price = matcher.group();
            }
        } else {
            price = product.getProductPrice();
        }

        final Basket.BasketItem basketItem =
                new Basket.BasketItem(product.getProductPhoto(),
                        product.getProductName(),
                        product.getProductArticul(),
                        Double.valueOf(price),
                        mStore.getPriceCurrency());
        mBasket.add(basketItem);
        // Called after the add so any count it reads includes the new item.
        MainActivity.setBasketCount();
    }

    private boolean isNumber(String str) { return str.matches(NUMBER_REGEX); }
}
