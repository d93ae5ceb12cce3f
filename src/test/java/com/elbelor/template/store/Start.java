/*
 * Prints, rather than asserts, what the launched main screen shows: the toolbar title, each tab
 * and each category with its size.
 */
package com.elbelor.template.store;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.wNEXTON_8320157.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): launches the app and prints what its main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Activity activity = StoreApp.launch().get();
        System.out.println("Toolbar: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        TabLayout tabs = activity.findViewById(R.id.store_content_tabs_tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab: " + tabs.getTabAt(i).getText());
        }
        RecyclerView categories = activity.findViewById(R.id.fragment_catalog_recycler_view);
        // The catalog list may be absent in other layouts. Only rows that have been laid out are
        // children, so categories off screen are not printed.
        for (int i = 0; categories != null && i < categories.getChildCount(); i++) {
            System.out.println("Category: " + text(categories.getChildAt(i), R.id.item_catalog_text_view_category_name_card)
                    + ", " + text(categories.getChildAt(i), R.id.item_catalog_text_view_category_size_card));
        }
    }

    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }
}
