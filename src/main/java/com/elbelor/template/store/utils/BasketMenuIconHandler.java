/*
 * Drives the basket action-bar icon in a menu: initViews sets item visibility, routes clicks on
 * the basket action view to the activity and finds the counter views, then setCountIcon refreshes
 * the badge from the basket held by MainPresenter. Call initViews once after the menu exists, then
 * call setCountIcon again whenever the basket changes.
 */
package com.elbelor.template.store.utils;

import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elbelor.sdk.ElbelorSDK;
import com.elbelor.template.store.presenters.MainPresenter;
import com.elbelor.template.store.ui.BasketActivity;
import com.wNEXTON_8320157.R;

public class BasketMenuIconHandler {
    private final Menu mMenu;
    private AppCompatActivity mActivity;
    private FrameLayout mRedCounterBasket;
    private TextView mTextCounterBasket;

    public BasketMenuIconHandler(AppCompatActivity activity, Menu menu) {
        this.mActivity = activity;
        this.mMenu = menu;
    }

    /**
     * Must run before any setCountIcon call, because the counter views are only looked up here and
     * stay null until then.
     */
    public void initViews() {
        if (mActivity instanceof BasketActivity) {
            // Item 0 is only made visible when the host activity is a BasketActivity; otherwise
            // its visibility is left as the menu defines it.
            mMenu.getItem(0).setVisible(true);
        }

        ElbelorSDK.isAboutDialogEnabled(mActivity, new ElbelorSDK.OnSdkResponseListener() {
            @Override
            public void onResponse(boolean response) {
                if(!response){
                    mMenu.findItem(R.id.main_menu_settings).setVisible(false);
                }
                else{
                    mMenu.findItem(R.id.main_menu_settings).setVisible(true);
                }
            }
        });


        final View actionView = mMenu.findItem(R.id.main_menu_basket).getActionView();
        // The activity must implement View.OnClickListener, or this cast throws
        // ClassCastException.
        actionView.setOnClickListener((View.OnClickListener) mActivity);
        mRedCounterBasket = actionView.findViewById(R.id.basket_count_icon_frame_layout_counter);
        mTextCounterBasket = actionView.findViewById(R.id.basket_count_icon_text_view_counter);

        setCountIcon();
    }

    public void setCountIcon() {
        // For example, 3 items shows the red badge with text "3", while 0 items hides the badge
        // with GONE but still sets the text to "0".
        int count = MainPresenter.getBasket().getBasketItems().size();
        if (count > 0) {
            mRedCounterBasket.setVisibility(View.VISIBLE);
        } else if (count == 0) {
            mRedCounterBasket.setVisibility(View.GONE);
        }
        mTextCounterBasket.setText(String.valueOf(count));
    }
}
