/*
 * Shows a list of categories in a RecyclerView, with every row inflated from one catalog layout
 * and given the display style chosen at construction. The style goes to CategoryViewHolder's
 * constructor, which picks which part of that shared layout stays visible, so all rows of one
 * adapter share one look. On each bind, the row's click listener reports the view, the position
 * and the holder's bound category to OnItemClickListener. setCollection swaps in a new list and
 * redraws every row.
 */
package com.elbelor.template.store.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elbelor.template.store.adapters.holders.CategoryViewHolder;
import com.elbelor.template.store.models.Category;
import com.elbelor.template.store.models.TabsProducts;
import com.wNEXTON_8320157.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CategoryRecyclerAdapter extends RecyclerView.Adapter<CategoryViewHolder> {
    private List<Category> mCategoriesList = new ArrayList<>();
    private CategoryViewHolder mCategoryViewHolder;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Fixed for the adapter's whole life. It is separate from the viewType argument that
     * RecyclerView passes to onCreateViewHolder, which this class ignores.
     */
    private TabsProducts.CategoryViewTypes mViewType;

    public CategoryRecyclerAdapter(List<Category> categoriesList, OnItemClickListener onItemClickListener, TabsProducts.CategoryViewTypes categoryViewTypes) {
        mCategoriesList = categoriesList;
        mOnItemClickListener = onItemClickListener;
        mViewType = categoryViewTypes;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recycler_view_catalog, parent, false);
        mCategoryViewHolder = new CategoryViewHolder(view, mViewType);

        return mCategoryViewHolder;
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, final int position) {
        holder.bind(mCategoriesList.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category is read from the holder when the tap happens, so it is the one
                // bound last to this row.
                mOnItemClickListener.onItemClick(v, position, holder.getCategory());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCategoriesList.size();
    }

    public void setCollection(List<Category> categoryList) {
        if (categoryList == null) {
            // A null list becomes an empty list, so the RecyclerView shows no rows instead of
            // failing on size().
            mCategoriesList = Collections.emptyList();
        } else {
            mCategoriesList = categoryList;
        }

        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position, Category category);
    }
}
