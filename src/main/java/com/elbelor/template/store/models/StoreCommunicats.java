/*
 * One store contact string from JSON plus a type that MainPresenter sets by testing the string
 * against patterns.
 */
package com.elbelor.template.store.models;

import com.google.gson.annotations.SerializedName;

public class StoreCommunicats {
    @SerializedName("contact")
    private String mContact;

    private ContactType mContactType;

    public ContactType getContactType() {
        return mContactType;
    }

    public void setContactType(ContactType contactType) {
        this.mContactType = contactType;
    }

    public String getContact() {
        return mContact;
    }

    /**
     * CONTACT is the fallback when no pattern matches.
     */
    public enum ContactType { PHONE, EMAIL, WEB, CONTACT }
}
