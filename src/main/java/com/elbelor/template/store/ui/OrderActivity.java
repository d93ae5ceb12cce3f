/*
 * Collects the buyer's contact details for the current basket, checks them, and emails the order
 * to the store manager and to the buyer. The send button validates the fields, renders the order
 * as an HTML table into mOrder, and starts a background task that sends a MIME message built from
 * it, with a progress dialog up until the task reports back. The task is retained across
 * configuration changes, and a recreated activity attaches a new listener and shows the dialog
 * again if the task has not ended. If building the message throws or sending fails, the order is
 * rebuilt as plain text and handed to a mail app through a chooser. The store's request flags,
 * read from the shared presenter, decide which optional fields are shown, validated and included.
 */
package com.elbelor.template.store.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.elbelor.sdk.ElbelorSDK;
import com.elbelor.template.store.models.Basket;
import com.elbelor.template.store.models.Store;
import com.elbelor.template.store.presenters.MainPresenter;
import com.elbelor.template.store.utils.EmailSender;
import com.elbelor.template.store.utils.RegexConstants;
import com.wNEXTON_8320157.R;

import java.io.UnsupportedEncodingException;
import java.util.List;

import javax.mail.MessagingException;
import javax.mail.Transport;
import javax.mail.internet.MimeMessage;

public class OrderActivity extends AppCompatActivity implements View.OnClickListener, MainDialogFragment.OnButtonClickListener {

    private EditText mNameEditText;
    private EditText mPhoneEditText;
    private EditText mEmailEditText;
    private EditText mStreetEditText;
    private EditText mHomeEditText;
    private EditText mFlatEditText;
    private EditText mCommentEditText;
    private LinearLayout mPhoneLayout;
    private CardView mAddressCardView;
    private CardView mCommentCardView;
    /**
     * HTML mail body written by makeHtmlOrder just before sendOrder reads it; null until the first
     * valid send.
     */
    private String mOrder;
    /**
     * Total as passed in by the basket screen, printed as given with the store currency appended.
     */
    private String mTotalPrice;
    /**
     * The send in flight or the last one finished; it is passed to the next instance on a
     * configuration change.
     */
    private EmailSenderTask mSenderTask;
    private ProgressDialog mProgressDialog;
    private List<Basket.BasketItem> mBasket;
    private Store mStore;
    /**
     * Set to true at the start of checkValidFields and cleared by every showDialogFragment call
     * made during it.
     */
    private boolean mValid;
    private MenuItem mSettingsMenuItem;
    public static final int ORDER_REQUEST_CODE = 23;
    /**
     * Stays true while an error dialog is up, so that several failing fields in one check open
     * only one dialog; only onClickYes clears it.
     */
    private boolean mDialogShowing;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored after the process was killed, this screen has no store: it closes, and the
        // main screen starts afresh.
        if (MainPresenter.getStore() == null) {
            finish();
            return;
        }
        setTheme(MainPresenter.getStore().getCustomTheme());
        setContentView(R.layout.activity_order);
        mStore = MainPresenter.getStore();
        mBasket = MainPresenter.getBasket().getBasketItems();
        mProgressDialog = new ProgressDialog(this);
        // getExtras() is null when the intent carries no extras, so this screen must be started
        // with the total price.
        mTotalPrice = getIntent().getExtras().getString(BasketActivity.ORDER_TOTAL_PRICE);
        // Stores that use the bottom menu lock this screen to portrait.
        if (mStore.getNavigationViewType().equals(Store.NavigationViewType.BOTTOM_MENU)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Toolbar toolbar = findViewById(R.id.activity_order_toolbar);
        setSupportActionBar(toolbar);
        Button buttonSend = findViewById(R.id.activity_order_button_send_order);
        mNameEditText = findViewById(R.id.activity_order_edit_text_name);
        mPhoneEditText = findViewById(R.id.activity_order_edit_text_phone);
        mEmailEditText = findViewById(R.id.activity_order_edit_text_email);
        mPhoneLayout = findViewById(R.id.activity_order_linear_layout_phone);
        mAddressCardView = findViewById(R.id.activity_order_card_view_address);
        mCommentCardView = findViewById(R.id.activity_order_card_view_comment);
        mStreetEditText = findViewById(R.id.activity_order_edit_text_street);
        mHomeEditText = findViewById(R.id.activity_order_edit_text_home);
        mFlatEditText = findViewById(R.id.activity_order_edit_text_flat);
        mCommentEditText = findViewById(R.id.activity_order_edit_text_comment);
        buttonSend.setOnClickListener(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Only a recreated instance can receive a retained task. The old listener points at the
        // destroyed instance, so it is replaced, and the dialog is shown again while the status is
        // NEW or RUN.
        if (savedInstanceState != null) {
            mSenderTask = (EmailSenderTask) getLastCustomNonConfigurationInstance();
            if (mSenderTask != null) {
                mSenderTask.setTaskListener(getTaskListener());
                if (!mSenderTask.mStatus.equals(EmailSenderTask.TaskStatus.END)) {
                    showProgressDialog();
                }
            }
        }

        // Reveals the optional sections the store asks for; the views must already be looked up.
        bindView();

    }


    @Override
    protected void onResume() {
        super.onResume();
        ElbelorSDK.onResume(this);
        ElbelorSDK.getFastTrackAdsController()
                .setBannerViewContainer(findViewById(R.id.adView));
    }

    @Override
    protected void onPause() {
        super.onPause();
        ElbelorSDK.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The dialog's window goes with this instance; the next one shows it again while the send
        // runs.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Only ever makes the phone, comment and address sections visible; nothing here hides them, so
     * any other visibility comes from the layout.
     */
    private void bindView() {
        if (mStore.isRequestPhone()) {
            mPhoneLayout.setVisibility(View.VISIBLE);
        }
        if (mStore.isRequestComment()) {
            mCommentCardView.setVisibility(View.VISIBLE);
        }
        if (mStore.isRequestAddress()) {
            mAddressCardView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        mSettingsMenuItem = menu.findItem(R.id.main_menu_settings);
        // The basket shortcut is hidden on the order screen.
        menu.findItem(R.id.main_menu_basket).setVisible(false);
        final View actionView = mSettingsMenuItem.getActionView();
        // The answer arrives through a callback: when disabled, the settings item and its action
        // view are hidden; otherwise the action view's clicks go to onClick, which opens the about
        // dialog.
        ElbelorSDK.isAboutDialogEnabled(this, isEnabled -> {
            if (!isEnabled) {
                mSettingsMenuItem.setVisible(false);
                actionView.setVisibility(View.GONE);
            } else {
                mSettingsMenuItem.setVisible(true);
                actionView.setOnClickListener(OrderActivity.this);
            }
        });
        return true;
    }


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Hands the send task to the instance rebuilt after a configuration change, where onCreate
     * picks it up; null if nothing has been sent yet.
     */
    @Nullable
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return mSenderTask;
    }


    /**
     * makeHtmlOrder has to run before sendOrder, because sendOrder mails whatever mOrder holds.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_order_button_send_order:
                if (checkValidFields()) {
                    makeHtmlOrder();
                    sendOrder();
                }
                break;
            case R.id.main_menu_settings:
                ElbelorSDK.showAboutDialog(this);
                break;

        }
    }

    /**
     * Checks each required field without stopping at the first failure. Every failure clears
     * mValid, but only the first one opens a dialog. Name and email are always required; street
     * and home only when an address is asked for, with the flat optional; the phone only when it
     * is asked for. Blank means empty after trimming, so three spaces fail. Example: empty name
     * and a malformed email open the generic error dialog once, and the email message is not
     * shown.
     */
    private boolean checkValidFields() {
        mValid = true;
        if (isEmpty(mNameEditText)) showDialogFragment("", "");
        if (mStore.isRequestAddress())
            if (isEmpty(mStreetEditText) || isEmpty(mHomeEditText)) showDialogFragment("", "");

        if (mStore.isRequestPhone()) {
            if (isEmpty(mPhoneEditText)) {
                showDialogFragment("", "");
            } else if (!RegexConstants.isNumber(mPhoneEditText.getText().toString())) {
                showDialogFragment("", getResources().getString(R.string.invalid_phone_number));
            }
        }
        // The email is always asked for and always a recipient.
        if (isEmpty(mEmailEditText)) {
            showDialogFragment("", "");
        } else if (!RegexConstants.isEmail(mEmailEditText.getText().toString())) {
            showDialogFragment("", getResources().getString(R.string.invalid_email));
        }
        return mValid;
    }

    /**
     * Always marks the form invalid, even when no dialog is shown. An empty title or message falls
     * back to the generic error strings. The dialog is not cancellable, and mDialogShowing is only
     * reset through onClickYes.
     */
    private void showDialogFragment(String title, String message) {
        mValid = false;
        if (!mDialogShowing) {

            if (message.equals("")) message = getString(R.string.dialog_error_message);
            if (title.equals("")) title = getString(R.string.dialog_error_title);

            Bundle args = new Bundle();
            args.putString("message", message);
            args.putString("title", title);
            MainDialogFragment dialogFragment = new MainDialogFragment();
            dialogFragment.setArguments(args);
            dialogFragment.setCancelable(false);
            dialogFragment.show(getSupportFragmentManager(), "dialog");
            mDialogShowing = true;
        }
    }

    @Override
    public void onClickYes() {
        mDialogShowing = false;
    }

    /**
     * Shows the non-cancellable progress dialog while the task has not ended and dismisses it once
     * it has. The task listener calls this on completion to close it. mSenderTask must be non-null
     * here.
     */
    private void showProgressDialog() {
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(getString(R.string.sending_order));
        if (!mSenderTask.mStatus.equals(EmailSenderTask.TaskStatus.END)) {
            mProgressDialog.show();
        } else {
            mProgressDialog.dismiss();
        }

    }

    /**
     * Builds mOrder from the header, one row for each field, the basket list, the total and the
     * footer. User input is HTML-escaped; the basket list goes in as built, so its <br> separators
     * stay markup. Example: street "Main", home "5", empty flat gives the address "Main, 5, ".
     */
    private void makeHtmlOrder() {
        mOrder = getTableStart();
        mOrder += genHTMLTableRow(getString(R.string.order_customer_name),
                TextUtils.htmlEncode(mNameEditText.getText().toString()));
        if (mStore.isRequestPhone()) {
            mOrder += genHTMLTableRow(getString(R.string.order_phone_number),
                    TextUtils.htmlEncode(mPhoneEditText.getText().toString()));
        }
        mOrder += genHTMLTableRow(getString(R.string.order_email),
                TextUtils.htmlEncode(mEmailEditText.getText().toString()));

        if (mStore.isRequestAddress()) {
            mOrder += genHTMLTableRow(getString(R.string.order_address),
                    TextUtils.htmlEncode(mStreetEditText.getText().toString() + ", " +
                            mHomeEditText.getText().toString() + ", " +
                            mFlatEditText.getText().toString()));
        }
        if (mStore.isRequestComment()) {
            mOrder += genHTMLTableRow(getString(R.string.order_comment),
                    TextUtils.htmlEncode(mCommentEditText.getText().toString()));
        }
        mOrder += genHTMLTableRow(getString(R.string.order_full_order), getHtmlOrderList());
        // The currency follows the total with no space: "12.5" and "USD" give "12.5USD".
        mOrder += genHTMLTableRow(getString(R.string.total_price),
                mTotalPrice + mStore.getPriceCurrency());
        mOrder += getTableEnd();
    }

    /**
     * Plain-text body for the mail-app fallback; each entry is followed by a line holding one
     * space. Input is not escaped here. It reads the first store contact, so that list must not be
     * empty.
     */
    private String makeTextOrder() {
        String textOrder = getString(R.string.order_customer_name) + ": " + mNameEditText.getText().toString() + "\n" + " " + "\n";
        if (mStore.isRequestPhone())
            textOrder += getString(R.string.order_phone_number) + ": " +
                    mPhoneEditText.getText().toString() + "\n" + " " + "\n";

        textOrder += getString(R.string.order_email) + ": " + mEmailEditText.getText().toString() + "\n" + " " + "\n";

        if (mStore.isRequestAddress())
            textOrder += getString(R.string.order_address) + ": " +
                    mStreetEditText.getText().toString() + ", " +
                    mHomeEditText.getText().toString() + ", " +
                    mFlatEditText.getText().toString() + "\n" + " " + "\n";

        if (mStore.isRequestComment())
            textOrder += getString(R.string.order_comment) + ": " +
                    mCommentEditText.getText().toString() + "\n" + " " + "\n";

        textOrder += getString(R.string.order_full_order) + ": " +
                getTextOrderList() + "\n" + " " + "\n" + getString(R.string.total_price) + " "
                + mTotalPrice + " " + mStore.getPriceCurrency() + "\n" + " " + "\n";

        textOrder += mStore.getStoreCommunicats().get(0).getContact() +
                " " + mStore.getStoreCommunicats().get(0).getContact() + "\n" + " " + "\n";

        return textOrder;
    }

    /**
     * The recipients are the store manager and the buyer's own address. If building the message
     * throws, no task starts and the chooser fallback runs at once. The listener is set before
     * execute, and mStatus cannot be END yet when showProgressDialog runs, so the dialog is shown.
     */
    private void sendOrder() {
        EmailSender sender = new EmailSender();
        String[] to = {mStore.getManagerEmail(), mEmailEditText.getText().toString()};
        MimeMessage message;
        try {
            message = sender.createEmail(to, "store.orders@mail.example", mStore.getStoreName(),
                    getString(R.string.new_order_subject) + mStore.getStoreName(), mOrder);
            mSenderTask = new EmailSenderTask();
            mSenderTask.setTaskListener(getTaskListener());
            mSenderTask.execute(message);
            showProgressDialog();
        } catch (MessagingException | UnsupportedEncodingException e) {
            e.printStackTrace();
            sendWithIntent();
        }
    }

    /**
     * Called on the main thread from onPostExecute after mStatus is END, so showProgressDialog
     * dismisses the dialog. On success, a dialog's OK button sets RESULT_OK and closes the screen;
     * on failure the order goes to the mail chooser.
     */
    @NonNull
    private EmailSenderTask.TaskListener getTaskListener() {
        return isSendEmail -> {
            showProgressDialog();
            if (isSendEmail) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(OrderActivity.this);
                dialog.setTitle(getString(R.string.dialog_title_success));
                dialog.setMessage(getString(R.string.dialog_message_sended));
                dialog.setPositiveButton(android.R.string.ok, (dialogInterface, which) -> {
                    setResult(RESULT_OK);
                    finish();
                });
                dialog.create().show();
            } else {
                sendWithIntent();
            }
        };
    }

    /**
     * EXTRA_EMAIL takes the address array. No EXTRA_SUBJECT is set, so the subject line opens the
     * body, followed by the text order.
     */
    private void sendWithIntent() {
        String[] to = {mStore.getManagerEmail(), mEmailEditText.getText().toString()};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
        emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.new_order_subject) +
                mStore.getStoreName() + "\n" + " " + makeTextOrder());
        startActivity(Intent.createChooser(emailIntent, getString(R.string.send_order)));
    }

    /**
     * One line per basket item, ending in <br>; the item code is printed even when it is empty.
     */
    private String getHtmlOrderList() {
        String orderList = "";
        for (Basket.BasketItem item : mBasket) {
            orderList += getString(R.string.name) + item.getName() + " ";
            orderList += getString(R.string.code) + item.getArt() + " ";
            orderList += getString(R.string.price) + item.getPrice() + " " + item.getCurrency() + "<br>";
        }
        return orderList;
    }

    /**
     * Same layout as the HTML list, but with newlines, and the code is left out for items whose
     * code is an empty string.
     */
    private String getTextOrderList() {
        String orderList = "";
        for (Basket.BasketItem item : mBasket) {
            orderList += getString(R.string.name) + item.getName() + " ";
            if (!item.getArt().equals("")) orderList += getString(R.string.code) + item.getArt() + " ";
            orderList += getString(R.string.price) + item.getPrice() + " " + item.getCurrency() + "\n";
        }
        return orderList;
    }

    /**
     * Title and content are inserted as given, so callers escape user text beforehand.
     */
    private String genHTMLTableRow(String title, String content) {
        return "<tr><td min-width=\"100px\" bgcolor=\"ececec\">" + title +
                "</td> " + "\n<td min-width=\"300px\" bgcolor=\"f8f8f8\">" + content + "</td> " + "\n</tr> ";
    }

    /**
     * Opens the document and the table; it must be paired with getTableEnd, which closes both.
     */
    private String getTableStart() {
        return "<!DOCTYPE html><html>" + "\n <head>" + "\n <style>" + "\n  h1, p, td, tr {" +
                "\n    font-family: Verdana, Arial, Helvetica, sans-serif;" + "\n   }  " +
                "\n   </style>" + "\n  <meta  http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">" +
                "\n   </head>" + "\n <body>" + "\n<p></p>" +
                "\n<h1 size= \"12sp\">" + mStore.getStoreName() + "</h1>" + "\n<p size= \"14sp\">New Order</p>" +
                "\n<table min-width=\"400px\" cellspacing=\"1\" cellpadding=\"5px\" border=\"0\" bgcolor=\"#999999\"> ";

    }

    /**
     * The footer shows the first store contact, so get(0) throws if the store has none.
     */
    private String getTableEnd() {
        return "</table>" + "\n<p></p>" + "\n<p>" +
                mStore.getStoreCommunicats().get(0).getContact() + "</p>" + "\n<p></p></body>" + "\n</html>";
    }

    /**
     * Whitespace-only text counts as empty.
     */
    private boolean isEmpty(EditText etText) {
        return etText.getText().toString().trim().length() <= 0;
    }

    /**
     * Static, so it reaches an activity only through its listener, which each recreated activity
     * replaces. The result is delivered on the main thread.
     */
    private static class EmailSenderTask extends AsyncTask<MimeMessage, Void, Boolean> {

        private TaskListener mTaskListener;
        /**
         * NEW until doInBackground starts, RUN on the background thread, and END set on the main
         * thread before the listener is told.
         */
        private TaskStatus mStatus = TaskStatus.NEW;


        void setTaskListener(TaskListener listener) {
            mTaskListener = listener;
        }

        @Override
        protected Boolean doInBackground(MimeMessage... params) {
            mStatus = TaskStatus.RUN;
            boolean isSendEmail = true;
            try {
                Transport.send(params[0]);
            } catch (MessagingException e) {
                isSendEmail = false;
                e.printStackTrace();
            }
            return isSendEmail;
        }

        @Override
        protected void onPostExecute(Boolean isSendEmail) {
            super.onPostExecute(isSendEmail);
            // Set before notifying, so showProgressDialog inside the listener dismisses rather
            // than shows.
            mStatus = TaskStatus.END;
            mTaskListener.onTaskEnd(isSendEmail);
        }


        private enum TaskStatus {
            RUN, END, NEW
        }

        interface TaskListener {
            void onTaskEnd(boolean isSendEmail);
        }
    }
}
