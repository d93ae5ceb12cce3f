/*
 * Holds the views of one basket row and fills them from a basket item: the photo from the app's
 * asset path, the name, and the price followed by the item's own currency. It keeps the bound item
 * so the adapter's row click can pass it back. The clear icon is public so the adapter can attach
 * its own handler.
 */
package com.elbelor.template.store.adapters.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbelor.template.store.models.Basket;
import com.elbelor.template.store.utils.ImageLoader;
import com.wNEXTON_8320157.R;

public class BasketViewHolder extends RecyclerView.ViewHolder {
    private Basket.BasketItem mBasketItem;
    private ImageView mPhotoImageView;
    private TextView mNameTextView;
    private TextView mPriceTextView;
    public ImageView mClearImageView;

    public BasketViewHolder(View v) {
        super(v);
        mPhotoImageView = v.findViewById(R.id.item_recycler_view_basket_image_view_photo);
        mNameTextView = v.findViewById(R.id.item_recycler_view_basket_text_view_name);
        mPriceTextView = v.findViewById(R.id.item_recycler_view_basket_text_view_price);
        mClearImageView = v.findViewById(R.id.item_recycler_view_basket_image_view_clear);
    }

    public void bind(Basket.BasketItem basketItem) {
        mBasketItem = basketItem;

        // The photo path is the file_assets_path string resource with the item's photo name
        // appended directly, so any separator between them must already be part of that resource.
        ImageLoader.loadIWithPlaceholder(itemView.getContext(), itemView.getContext().getString(R.string.file_assets_path) + basketItem.getPhoto(), mPhotoImageView);
        mNameTextView.setText(basketItem.getName());
        // For example, a price of 12.5 with currency EUR gives "12.5 EUR". String.valueOf adds no
        // rounding or grouping.
        String price = String.valueOf(basketItem.getPrice()) + " " + basketItem.getCurrency();

        mPriceTextView.setText(price);
    }

    public Basket.BasketItem getBasketItem() {
        return mBasketItem;
    }
}
