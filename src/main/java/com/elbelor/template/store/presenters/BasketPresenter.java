/*
 * Totals the prices of the shared basket's items and hands the sum to the view; an empty basket
 * gives 0.
 */
package com.elbelor.template.store.presenters;

import com.elbelor.template.store.models.Basket;
import com.elbelor.template.store.view.BasketView;

import java.util.List;

public class BasketPresenter {
    private BasketView mView;
    private List<Basket.BasketItem> mBasketItems;

    public BasketPresenter(BasketView view) {
        mView = view;
        // Captures the list reference once, so if MainPresenter later swaps in a new basket, this
        // presenter keeps summing the old list.
        mBasketItems = MainPresenter.getBasket().getBasketItems();
    }

    public void calculatePrice() {
        double price = 0;
        for (Basket.BasketItem item : mBasketItems) {
            price += item.getPrice();
        }
        mView.setPrice(price);
    }
}
