/*
 * Shows products in a RecyclerView, one product row per item, bound through ProductViewHolder.
 * Each row has two tap targets. The basket icon passes the holder's bound product to OnClickView,
 * and a tap anywhere else on the row passes the view, the position and the product to
 * OnItemClickListener. setCollection replaces the list and redraws every row.
 */
package com.elbelor.template.store.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elbelor.template.store.adapters.holders.ProductViewHolder;
import com.elbelor.template.store.models.Product;
import com.wNEXTON_8320157.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProductRecyclerAdapter extends RecyclerView.Adapter<ProductViewHolder> {
    private List<Product> mProductsList = new ArrayList<>();
    private ProductViewHolder mProductViewHolder;
    private OnItemClickListener mOnItemClickListener;
    private OnClickView mOnClickView;

    public ProductRecyclerAdapter(List<Product> productsList, OnItemClickListener onItemClickListener, OnClickView onClickView) {
        mProductsList = productsList;
        mOnItemClickListener = onItemClickListener;
        mOnClickView = onClickView;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recycler_view_product, parent, false);
        mProductViewHolder = new ProductViewHolder(view);

        return mProductViewHolder;
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, final int position) {
        holder.bind(mProductsList.get(position));
        // Unlike the basket adapter's clear icon, this callback gets the product itself, read from
        // the holder at tap time, instead of a position.
        holder.mBasketImageView.setOnClickListener(view -> mOnClickView.onClick(holder.getProduct()));
        holder.itemView.setOnClickListener(view -> mOnItemClickListener.onItemClick(view, position, holder.getProduct()));
    }

    @Override
    public int getItemCount() {
        return mProductsList.size();
    }

    public void setCollection(List<Product> productList) {
        if (productList == null) {
            // A null list becomes an empty list, so the RecyclerView shows no rows.
            mProductsList = Collections.emptyList();
        } else {
            mProductsList = productList;
        }

        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position, Product product);
    }

    public interface OnClickView {
        void onClick(Product product);
    }
}
