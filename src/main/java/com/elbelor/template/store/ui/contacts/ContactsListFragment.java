/*
 * Lists the store's contact entries in a vertical list with dividers, taking them from the store
 * held by MainPresenter.
 */
package com.elbelor.template.store.ui.contacts;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elbelor.template.store.adapters.ContactsListRecyclerAdapter;
import com.elbelor.template.store.models.Store;
import com.elbelor.template.store.models.StoreCommunicats;
import com.elbelor.template.store.presenters.MainPresenter;
import com.wNEXTON_8320157.R;

import java.util.ArrayList;

public class ContactsListFragment extends Fragment implements ContactsListRecyclerAdapter.OnItemClickListener {
    private ContactsListRecyclerAdapter mAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created empty in onCreate so it exists before the RecyclerView; bindList fills it once
        // the view is set up.
        mAdapter = new ContactsListRecyclerAdapter(new ArrayList<StoreCommunicats>(), this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contacts_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView recyclerView = view
                .findViewById(R.id.fragment_contacts_list_recycler_view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

        // The divider follows the layout manager's orientation, which is vertical by default for
        // LinearLayoutManager, so lines fall between rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(),
                linearLayoutManager.getOrientation()));

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mAdapter);

        bindList();
    }

    /**
     * Reads the store on every view creation, so a recreated view shows the store's current
     * contact list.
     */
    private void bindList() {
        Store store = MainPresenter.getStore();

        mAdapter.setCollection(store.getStoreCommunicats());
    }


    @Override
    public void onItemClick(View v, int position, StoreCommunicats storeCommunicates) {

    }
}
