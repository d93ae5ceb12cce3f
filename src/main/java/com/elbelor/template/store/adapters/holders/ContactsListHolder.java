/*
 * Fills one contacts row from a store contact entry. bind uses the entry's contact type to pick a
 * title string resource and an icon drawable. setContact then writes the title, the raw contact
 * text and the icon into the row. The holder keeps no reference to the entry after binding.
 */
package com.elbelor.template.store.adapters.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbelor.template.store.models.StoreCommunicats;
import com.elbelor.template.store.utils.ImageLoader;
import com.wNEXTON_8320157.R;

public class ContactsListHolder extends RecyclerView.ViewHolder {
    private ImageView mIconImageView;
    private TextView mTitleTextView;
    private TextView mDescriptionTextView;

    public ContactsListHolder(View v) {
        super(v);
        mIconImageView = v.findViewById(R.id.item_recycler_view_contacts_image);
        mTitleTextView = v.findViewById(R.id.item_recycler_view_contacts_text_view_title);
        mDescriptionTextView = v.findViewById(R.id.item_recycler_view_contacts_text_view_description);
    }

    public void bind(StoreCommunicats communicats) {
        String description = communicats.getContact();
        // Each of the four listed types maps to its own title and icon. A type without a case here
        // leaves the row's views unchanged, so they keep what the holder showed before. A null
        // type throws NullPointerException at the switch.
        switch (communicats.getContactType()) {
            case WEB:
                setContact(R.string.contact_title_web, description, R.drawable.www);
                break;
            case PHONE:
                setContact(R.string.contact_title_phone, description, R.drawable.phone);
                break;
            case EMAIL:
                setContact(R.string.contact_title_email, description, R.drawable.email);
                break;
            case CONTACT:
                setContact(R.string.contact_title_contact, description, R.drawable.info);
                break;
        }
    }

    /**
     * Shows the type's title resource, the contact text and the type's icon resource.
     */
    private void setContact(int title, String description, int drawable) {
        mTitleTextView.setText(itemView.getContext().getString(title));
        mDescriptionTextView.setText(description);
        // The icon is passed as a drawable resource id instead of an asset path, so it uses the
        // loader's resource-id method.
        ImageLoader.loadIWithPlaceholderCircleResId(itemView.getContext(), drawable, mIconImageView);
    }
}
