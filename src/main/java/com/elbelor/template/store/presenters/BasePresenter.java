/*
 * Presenter contract: attachView takes a BaseView, detachView takes none.
 */
package com.elbelor.template.store.presenters;

import com.elbelor.template.store.view.BaseView;

public interface BasePresenter {
    void attachView(BaseView view);

    void detachView();
}
