/*
 * View contract with seven callbacks for progress, error, content, splash and recreation.
 */
package com.elbelor.template.store.view;

public interface MainView extends BaseView {
    void showProgress();

    void hideProgress();

    void showError();

    void loadContent();

    void hideSplash();

    void setSplash(String logo);

    void recreateView();
}
