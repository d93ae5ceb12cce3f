/*
 * Feeds a list of basket items into a RecyclerView, inflating one basket row per item and binding
 * it through BasketViewHolder. Each bound row sends two kinds of tap back to the caller. A tap on
 * the row's clear icon reports only the position to OnClickView. A tap on the row itself reports
 * the view, the position and the bound item to OnItemClickListener. The adapter keeps the caller's
 * list by reference, so setCollection, deleteItem and clearAll change that list and then tell
 * RecyclerView to redraw.
 */
package com.elbelor.template.store.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elbelor.template.store.adapters.holders.BasketViewHolder;
import com.elbelor.template.store.models.Basket;
import com.wNEXTON_8320157.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BasketRecyclerAdapter extends RecyclerView.Adapter<BasketViewHolder> {
    /**
     * Holds the caller's list by reference, so deleteItem and clearAll remove entries from that
     * same list object.
     */
    private List<Basket.BasketItem> mBasketList = new ArrayList<>();
    private BasketViewHolder mBasketViewHolder;
    private OnItemClickListener mOnItemClickListener;
    private final OnClickView mOnClickView;

    public BasketRecyclerAdapter(List<Basket.BasketItem> basketList, OnItemClickListener onItemClickListener, OnClickView onClickView) {
        mBasketList = basketList;
        mOnItemClickListener = onItemClickListener;
        mOnClickView = onClickView;
    }

    @Override
    public BasketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recycler_view_basket, parent, false);
        mBasketViewHolder = new BasketViewHolder(view);

        return mBasketViewHolder;
    }

    @Override
    public void onBindViewHolder(BasketViewHolder holder, final int position) {
        holder.bind(mBasketList.get(position));
        // Both listeners are set again on every bind, replacing the ones left from the item this
        // holder showed before it was recycled.
        holder.mClearImageView.setOnClickListener(view -> mOnClickView.onClick(position));
        holder.itemView.setOnClickListener(view -> mOnItemClickListener.onItemClick(view, position, holder.getBasketItem()));
    }

    @Override
    public int getItemCount() {
        return mBasketList.size();
    }

    public void setCollection(List<Basket.BasketItem> basketList) {
        if (basketList == null) {
            // A null list becomes an empty immutable list, so getItemCount returns 0 instead of
            // throwing.
            mBasketList = Collections.emptyList();
        } else {
            mBasketList = basketList;
        }

        notifyDataSetChanged();
    }

    public void deleteItem(int position) {
        // The position must be in the range 0 to size-1, or List.remove throws
        // IndexOutOfBoundsException.
        mBasketList.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    public void clearAll() {
        mBasketList.clear();
        notifyDataSetChanged();
    }

    public interface OnClickView {
        void onClick(int position);
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position, Basket.BasketItem basketItem);
    }
}
