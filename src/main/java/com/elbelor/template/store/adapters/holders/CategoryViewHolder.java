/*
 * Fills one catalog row for a category in one of three styles. The shared layout contains a linear
 * frame, a card frame and a round frame. The constructor hides the other two frames and looks up
 * the photo, name and count views inside the chosen one, so bind writes into the picked style
 * without checking it again. bind loads the category icon from the asset path, shows the name, and
 * formats the category's product count through a string resource.
 */
package com.elbelor.template.store.adapters.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbelor.template.store.models.Category;
import com.elbelor.template.store.models.TabsProducts;
import com.elbelor.template.store.utils.ImageLoader;
import com.wNEXTON_8320157.R;

public class CategoryViewHolder extends RecyclerView.ViewHolder {
    private Category mCategory;
    private ImageView mPhotoImageView;
    private TextView mCategoryNameTextView;
    private TextView mSizeTextView;

    public CategoryViewHolder(View v, TabsProducts.CategoryViewTypes categoryViewType) {
        super(v);
        // categoryViewType must not be null, because a switch on a null enum throws
        // NullPointerException. The style is fixed for the holder's life, since the view lookups
        // happen only here.
        switch (categoryViewType) {
            case LINEAR:
                bindViewsLinear();
                break;
            case CARDS:
                bindViewsCard();
                break;
            case ROUND:
                bindViewsRound();
        }
    }

    private void bindViewsCard() {
        // In card style, both other frames are set to GONE so they take no space, and the fields
        // point at the card-specific views.
        itemView.findViewById(R.id.item_recycler_view_catalog_frame_round).setVisibility(View.GONE);
        itemView.findViewById(R.id.item_recycler_view_catalog_frame_linear).setVisibility(View.GONE);
        mPhotoImageView = itemView.findViewById(R.id.item_catalog_image_view_card);
        mCategoryNameTextView = itemView.findViewById(R.id.item_catalog_text_view_category_name_card);
        mSizeTextView = itemView.findViewById(R.id.item_catalog_text_view_category_size_card);

    }

    private void bindViewsLinear() {
        // In linear style the round and card frames are hidden. Each style uses its own view ids,
        // so the fields always point into the one visible frame.
        itemView.findViewById(R.id.item_recycler_view_catalog_frame_round).setVisibility(View.GONE);
        itemView.findViewById(R.id.item_recycler_view_catalog_frame_card).setVisibility(View.GONE);
        mPhotoImageView = itemView.findViewById(R.id.item_catalog_image_view_photo);
        mCategoryNameTextView = itemView.findViewById(R.id.item_catalog_text_view_category_name);
        mSizeTextView = itemView.findViewById(R.id.item_catalog_text_view_category_size_linear);
    }

    private void bindViewsRound() {
        itemView.findViewById(R.id.item_recycler_view_catalog_frame_linear).setVisibility(View.GONE);
        itemView.findViewById(R.id.item_recycler_view_catalog_frame_card).setVisibility(View.GONE);
        mPhotoImageView = itemView.findViewById(R.id.item_catalog_image_view_photo_round);
        mCategoryNameTextView = itemView.findViewById(R.id.item_catalog_text_view_category_name_round);
        mSizeTextView = itemView.findViewById(R.id.item_catalog_text_view_category_size_round);
    }

    public void bind(Category category) {
        mCategory = category;

        // The icon path is the file_assets_path resource with the category's icon name appended
        // directly.
        ImageLoader.loadIWithPlaceholder(itemView.getContext(), itemView.getContext().getString(R.string.file_assets_path) + category.getCategoryIcon(),
                mPhotoImageView);
        mCategoryNameTextView.setText(category.getCategoryName());
        // The count is the size of the category's product collection. For example, 7 products give
        // "7", which becomes the format argument of the products string resource.
        String countProduct = String.valueOf(category.getProduct().size());

        // getString with arguments fills the resource's placeholder with countProduct, so the
        // wording around the number comes from the resource.
        String size = itemView.getContext().getString(R.string.products, countProduct);

        mSizeTextView.setText(size);
    }

    public Category getCategory() {
        return mCategory;
    }
}
