package com.elbelor.template.store.view;

public interface BasketView extends BaseView {
    void setPrise(double price);
}
