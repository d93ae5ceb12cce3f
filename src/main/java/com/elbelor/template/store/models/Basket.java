/*
 * Holds an in-memory basket as a list of items, each with photo, name, art and currency strings
 * plus a price; BasketPresenter reads this list through MainPresenter and sums the prices.
 */
package com.elbelor.template.store.models;

import java.util.ArrayList;
import java.util.List;

public class Basket {

    /**
     * The initializer list is always replaced by the constructor argument, so a Basket holds the
     * exact list it was given, and adding to that list elsewhere changes this basket.
     */
    private List<BasketItem> mBasketItems = new ArrayList<>();

    public Basket(List<BasketItem> basketItems) {
        this.mBasketItems = basketItems;
    }

    public List<BasketItem> getBasketItems() {
        return mBasketItems;
    }

    public void setBasketItems(List<BasketItem> mBasketItems) {
        this.mBasketItems = mBasketItems;
    }

    public static class BasketItem {
        private String mPhoto, mName, mArt, mCurrency;
        /**
         * A plain double with no currency conversion; totals add these values directly whatever
         * mCurrency says.
         */
        private double mPrice;

        public BasketItem(String photo, String name, String art, double price, String currency) {
            this.mPhoto = photo;
            this.mName = name;
            this.mArt = art;
            this.mPrice = price;
            this.mCurrency = currency;
        }

        public String getPhoto() {
            return mPhoto;
        }

        public void setPhoto(String photo) {
            this.mPhoto = photo;
        }

        public String getName() {
            return mName;
        }

        public void setName(String name) {
            this.mName = name;
        }

        public String getArt() {
            return mArt;
        }

        public void setArt(String art) {
            this.mArt = art;
        }

        public double getPrice() {
            return mPrice;
        }

        public void setPrice(double price) {
            this.mPrice = price;
        }

        public String getCurrency() {
            return mCurrency;
        }
    }
}
