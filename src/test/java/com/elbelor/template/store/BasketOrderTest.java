/*
 * Robolectric tests for the basket screen and the order flow. Before each test an in-process
 * GreenMail SMTP server starts on a free port and the mail.smtp system properties point at it. The
 * main screen then opens the first category and adds apples at 12.5 and pears at 5.0. Each screen
 * is built from the intent the previous screen started. Order tests fill the form, press send and
 * read the dialog that follows, while a failing send is forced through a port with no listener.
 */
package com.elbelor.template.store;

import static com.elbelor.template.store.StoreApp.launch;
import static com.elbelor.template.store.StoreApp.row;
import static com.elbelor.template.store.StoreApp.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.elbelor.template.store.models.Basket;
import com.elbelor.template.store.presenters.MainPresenter;
import com.elbelor.template.store.ui.BasketActivity;
import com.elbelor.template.store.ui.OrderActivity;
import com.elbelor.template.store.ui.ProductDetailActivity;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.wNEXTON_8320157.R;

import jakarta.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BasketOrderTest {
    /**
     * dynamicPort picks a free port at start, so the port is read back from the server rather than
     * fixed.
     */
    private final GreenMail mSmtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
    private Activity mMain;

    @Before
    public void startWithApplesAndPearsInTheBasket() throws Exception {
        mSmtp.start();
        // Set after start, because the port is only known then, and before launch, so they are in
        // place before any order is sent.
        System.setProperty("mail.smtp.host", "127.0.0.1");
        System.setProperty("mail.smtp.port", String.valueOf(mSmtp.getSmtp().getPort()));
        mMain = launch().get();
        row(mMain, R.id.fragment_catalog_recycler_view, 0).performClick();
        StoreApp.idle();
        // Adds positions 0 and 1, apples and pears, so every test starts from a 17.50 total.
        for (int position = 0; position < 2; position++) {
            row(mMain, R.id.fragment_products_recycler_view, position)
                    .findViewById(R.id.item_recycler_view_product_image_view_add_to_basket).performClick();
        }
    }

    @After
    public void stopSmtp() throws Exception {
        mSmtp.stop();
        StoreApp.forgetStore(); // the next test parses the bundled store, with an empty basket, again
    }

    /**
     * Under Robolectric the menu click only records the intent, so the activity is built from it
     * and setup drives it through create, start and resume.
     */
    private ActivityController<BasketActivity> openBasket() {
        mMain.findViewById(R.id.main_menu_basket).performClick();
        Intent intent = shadowOf(mMain).getNextStartedActivity();
        return Robolectric.buildActivity(BasketActivity.class, intent).setup();
    }

    private ActivityController<OrderActivity> openOrder(Activity basket) {
        basket.findViewById(R.id.activity_basket_button_order).performClick();
        // The basket starts the order for a result, so the intent comes from the for-result queue;
        // the RESULT_OK it later gets back is what empties the basket.
        Intent intent = shadowOf(basket).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(OrderActivity.class, intent).setup();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Every value passes the form's checks, so each test breaks only the field it is about.
     */
    private static void fillValidForm(Activity order) {
        type(order, R.id.activity_order_edit_text_name, "Anna Schmidt");
        type(order, R.id.activity_order_edit_text_email, "anna@mail.example");
        type(order, R.id.activity_order_edit_text_phone, "+49 30 7654321");
        type(order, R.id.activity_order_edit_text_street, "Hauptstrasse");
        type(order, R.id.activity_order_edit_text_home, "12");
        type(order, R.id.activity_order_edit_text_flat, "3");
        type(order, R.id.activity_order_edit_text_comment, "Ring twice");
    }

    /** Clicks send and says what the dialog that shows then reads, or null when none shows. */
    private static String send(Activity order) {
        // Clears earlier dialogs, so a null from getLatestDialog means this click showed none.
        ShadowDialog.reset();
        order.findViewById(R.id.activity_order_button_send_order).performClick();
        StoreApp.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : text(dialog.getWindow().getDecorView(), android.R.id.message);
    }

    private static void pressOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StoreApp.idle();
    }

    @Test
    public void basketListsEntriesWithTheirTotal() {
        BasketActivity basket = openBasket().get();

        View apples = row(basket, R.id.activity_basket_recycler_view, 0);
        assertEquals("Apples", text(apples, R.id.item_recycler_view_basket_text_view_name));
        // Row prices print the stored double, 12.5, while the total is formatted to two places:
        // 12.5 + 5.0 gives 17.50.
        assertEquals("12.5 EUR", text(apples, R.id.item_recycler_view_basket_text_view_price));
        assertEquals("17.50 EUR", text(basket, R.id.activity_basket_text_view_total_price));
        assertEquals(View.GONE, basket.findViewById(R.id.activity_basket_text_view_empty_basket).getVisibility());
        assertTrue(basket.findViewById(R.id.activity_basket_button_order).isEnabled());
    }

    @Test
    public void totalIsRoundedToCents() {
        // Adds a third entry straight into the shared basket before the screen opens: 17.5 + 0.125
        // = 17.625, exact in binary, so the expected 17.63 means a tie rounds up, where half-even
        // would give 17.62.
        MainPresenter.getBasket().getBasketItems().add(new Basket.BasketItem("product.png", "Plum", "", 0.125, "EUR"));

        assertEquals("17.63 EUR", text(openBasket().get(), R.id.activity_basket_text_view_total_price));
    }

    @Test
    public void removeOneThenClearAll() {
        BasketActivity basket = openBasket().get();

        // Removing row 0 drops apples, leaving pears as the only row, a 5.00 total and a counter
        // of 1.
        row(basket, R.id.activity_basket_recycler_view, 0)
                .findViewById(R.id.item_recycler_view_basket_image_view_clear).performClick();
        StoreApp.idle();
        assertEquals("Pears", text(row(basket, R.id.activity_basket_recycler_view, 0), R.id.item_recycler_view_basket_text_view_name));
        assertEquals("5.00 EUR", text(basket, R.id.activity_basket_text_view_total_price));
        assertEquals("1", text(basket, R.id.basket_count_icon_text_view_counter));

        // After clear all, the total reads 0.00, the counter badge hides, the empty-basket text
        // shows and ordering is disabled.
        basket.findViewById(R.id.main_menu_clear_all_basket).performClick();
        assertTrue(MainPresenter.getBasket().getBasketItems().isEmpty());
        assertEquals("0.00 EUR", text(basket, R.id.activity_basket_text_view_total_price));
        assertEquals(View.GONE, basket.findViewById(R.id.basket_count_icon_frame_layout_counter).getVisibility());
        assertEquals(View.VISIBLE, basket.findViewById(R.id.activity_basket_text_view_empty_basket).getVisibility());
        assertFalse(basket.findViewById(R.id.activity_basket_button_order).isEnabled());
    }

    @Test
    public void orderFormAsksWhatTheStoreWantsAndChecksTheFirstFault() throws Exception {
        OrderActivity order = openOrder(openBasket().get()).get();
        // The bundled store asks for phone, address and comment, so all three sections are
        // visible.
        assertEquals(View.VISIBLE, order.findViewById(R.id.activity_order_linear_layout_phone).getVisibility());
        assertEquals(View.VISIBLE, order.findViewById(R.id.activity_order_card_view_address).getVisibility());
        assertEquals(View.VISIBLE, order.findViewById(R.id.activity_order_card_view_comment).getVisibility());
        fillValidForm(order);

        // With the name blank and the phone invalid at once, only the required-field message
        // shows: emptiness is checked before format, and a whitespace-only name counts as empty.
        type(order, R.id.activity_order_edit_text_name, " ");
        type(order, R.id.activity_order_edit_text_phone, "call me");
        assertEquals("Please fill in the required fields", send(order));
        pressOk();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        type(order, R.id.activity_order_edit_text_name, "Anna Schmidt");
        // With the name filled, the phone fault is reported next, and once the phone is fixed, the
        // email fault; the checks run required fields, then phone, then email.
        assertEquals("Invalid phone number", send(order));
        pressOk();
        type(order, R.id.activity_order_edit_text_phone, "+49 30 7654321");
        type(order, R.id.activity_order_edit_text_email, "anna at mail");
        assertEquals("Invalid email address", send(order));
        assertEquals(0, mSmtp.getReceivedMessages().length);
    }

    @Test
    public void emailIsCheckedAlsoWithoutAnAddress() throws Exception {
        // With the address section turned off on the shared store, the email format is still
        // checked and nothing reaches the server.
        StoreApp.set(MainPresenter.getStore(), "requestAddress", false);
        OrderActivity order = openOrder(openBasket().get()).get();
        fillValidForm(order);

        type(order, R.id.activity_order_edit_text_email, "anna at mail");
        assertEquals("Invalid email address", send(order));
        assertEquals(0, mSmtp.getReceivedMessages().length);
    }

    @Test
    public void screensRestoredAfterTheProcessDiedClose() throws Exception {
        // Drops the store, as after process death, then creates each screen with a saved-state
        // bundle; every one must finish. The screen name is the assertion message.
        StoreApp.forgetStore();
        for (Class<? extends Activity> screen : List.of(BasketActivity.class, OrderActivity.class, ProductDetailActivity.class)) {
            assertTrue(screen.getSimpleName(), Robolectric.buildActivity(screen).create(new Bundle()).get().isFinishing());
        }
    }

    @Test
    public void sentOrderIsMailedAndEmptiesTheBasket() throws Exception {
        ActivityController<BasketActivity> basket = openBasket();
        ActivityController<OrderActivity> order = openOrder(basket.get());
        fillValidForm(order.get());

        List<Runnable> sending = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(sending::add); // the send waits until the recreate is done
        order.get().findViewById(R.id.activity_order_button_send_order).performClick();
        // While the send is held, the click's dialog shows, and it must survive the activity being
        // recreated.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        order.recreate();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Runs the captured send on its own thread and waits for it to end.
        Thread send = new Thread(sending.get(0));
        send.start();
        send.join();
        // Two deliveries are expected, one per recipient asserted below, within 10 seconds.
        assertTrue(mSmtp.waitForIncomingEmail(10_000, 2));
        // Polls up to 50 times, 20 ms apart, idling the main looper each time, until the result
        // AlertDialog replaces the sending dialog.
        for (int i = 0; i < 50 && !(ShadowDialog.getLatestDialog() instanceof AlertDialog); i++) {
            Thread.sleep(20);
            StoreApp.idle();
        }
        pressOk();
        assertEquals(Activity.RESULT_OK, shadowOf(order.get()).getResultCode());
        assertTrue(order.get().isFinishing());

        MimeMessage mail = mSmtp.getReceivedMessages()[0];
        assertEquals("New order: Green Grocer", mail.getSubject());
        assertEquals("store.orders@mail.example", ((jakarta.mail.internet.InternetAddress) mail.getFrom()[0]).getAddress());
        // The manager address comes first, then the email typed in the form.
        assertEquals("[manager@grocer.example, anna@mail.example]", List.of(mail.getAllRecipients()).toString());
        String body = GreenMailUtil.getBody(mail);
        // The mail joins street, home and flat with commas, leaves an empty code blank between
        // Code: and Price:, shows prices as stored doubles and writes the total with no space
        // before the currency.
        for (String row : new String[]{"Anna Schmidt", "+49 30 7654321", "Hauptstrasse, 12, 3", "Ring twice",
                "Name: Apples Code: F-001 Price: 12.5 EUR", "Name: Pears Code:  Price: 5.0 EUR", "17.50EUR"}) {
            assertTrue(row, body.contains(row));
        }

        // Handing RESULT_OK back to the basket empties the shared basket and finishes the basket
        // screen.
        shadowOf(basket.get()).receiveResult(new Intent(basket.get(), OrderActivity.class), Activity.RESULT_OK, null);
        assertTrue(MainPresenter.getBasket().getBasketItems().isEmpty());
        assertTrue(basket.get().isFinishing());
    }

    @Test
    public void failedSendOffersTheOrderToShare() throws Exception {
        // Binds a free port and closes it at once, so nothing listens there and the mail
        // connection is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("mail.smtp.port", String.valueOf(closed.getLocalPort()));
        }
        OrderActivity order = openOrder(openBasket().get()).get();
        fillValidForm(order);

        order.findViewById(R.id.activity_order_button_send_order).performClick();
        Intent chooser = null;
        // Polls up to 100 times, 20 ms apart, for the chooser that the failed send starts.
        for (int i = 0; i < 100 && chooser == null; i++) {
            Thread.sleep(20);
            StoreApp.idle();
            chooser = shadowOf(order).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertArrayEquals(new String[]{"manager@grocer.example", "anna@mail.example"},
                share.getStringArrayExtra(Intent.EXTRA_EMAIL));
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("New order: Green Grocer"));
        // Unlike the mail body, the shared text puts each product on its own line and leaves out
        // Code: when the code is empty.
        assertTrue(text, text.contains("Name: Apples Code: F-001 Price: 12.5 EUR\nName: Pears Price: 5.0 EUR"));
    }
}
