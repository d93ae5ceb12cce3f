/*
 * View contract with one method, which takes a price as a double.
 */
package com.elbelor.template.store.view;

public interface BasketView extends BaseView {
    void setPrice(double price);
}
