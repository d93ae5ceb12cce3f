/*
 * Holds the views of one product row and fills them from a product: the photo from the asset path,
 * the name, and the price with the store's currency. The bound product is kept so the adapter's
 * click handlers can pass it back. The basket icon is public so the adapter can attach its
 * handler.
 */
package com.elbelor.template.store.adapters.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbelor.template.store.models.Product;
import com.elbelor.template.store.presenters.MainPresenter;
import com.elbelor.template.store.utils.ImageLoader;
import com.wNEXTON_8320157.R;

public class ProductViewHolder extends RecyclerView.ViewHolder {
    private Product mProduct;
    private ImageView mPhotoImageView;
    private TextView mNameTextView;
    private TextView mPriceTextView;
    public ImageView mBasketImageView;

    public ProductViewHolder(View v) {
        super(v);
        mPhotoImageView = v.findViewById(R.id.item_recycler_view_product_image_view_photo);
        mNameTextView = v.findViewById(R.id.item_recycler_view_product_text_view_name);
        mPriceTextView = v.findViewById(R.id.item_recycler_view_product_text_view_price);
        mBasketImageView = v.findViewById(R.id.item_recycler_view_product_image_view_add_to_basket);
    }

    public void bind(Product product) {
        mProduct = product;

        // The photo path is the file_assets_path resource with the product's photo name appended
        // directly.
        ImageLoader.loadIWithPlaceholder(itemView.getContext(), itemView.getContext().getString(R.string.file_assets_path) + product.getProductPhoto(),
                mPhotoImageView);
        mNameTextView.setText(product.getProductName());
        // The currency comes from the store held by MainPresenter, not from the product, so every
        // product row shows the same currency. For example, a price of 9.99 with currency EUR
        // gives "9.99 EUR".
        String price = product.getProductPrice() + " " + MainPresenter.getStore().getPriceCurrency();

        mPriceTextView.setText(price);
    }

    public Product getProduct() {
        return mProduct;
    }
}
