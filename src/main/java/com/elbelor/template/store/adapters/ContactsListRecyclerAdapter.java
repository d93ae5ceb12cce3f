/*
 * Lists store contact entries in a RecyclerView, one contacts row per entry, and leaves all
 * formatting to ContactsListHolder.bind. The rows get no click handler from this class.
 * setCollection replaces the shown list and redraws every row.
 */
package com.elbelor.template.store.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elbelor.template.store.adapters.holders.ContactsListHolder;
import com.elbelor.template.store.models.StoreCommunicats;
import com.wNEXTON_8320157.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactsListRecyclerAdapter extends RecyclerView.Adapter<ContactsListHolder> {
    /**
     * The constructor and setCollection replace this reference with the given list without copying
     * it.
     */
    private List<StoreCommunicats> mContactList = new ArrayList<>();
    private ContactsListHolder mContactsListHolder;
    private OnItemClickListener mOnItemClickListener;

    public ContactsListRecyclerAdapter(List<StoreCommunicats> contactList, OnItemClickListener onItemClickListener) {
        mContactList = contactList;
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ContactsListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recycler_view_contacts, parent, false);
        mContactsListHolder = new ContactsListHolder(view);

        return mContactsListHolder;
    }

    @Override
    public void onBindViewHolder(ContactsListHolder holder, final int position) {
        // Only the data is bound here, and no click handler is attached to the row.
        holder.bind(mContactList.get(position));
    }

    @Override
    public int getItemCount() {
        return mContactList.size();
    }

    public void setCollection(List<StoreCommunicats> contactList) {
        if (contactList == null) {
            // A null list becomes an empty list, so getItemCount returns 0.
            mContactList = Collections.emptyList();
        } else {
            mContactList = contactList;
        }

        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position, StoreCommunicats communicats);
    }
}
