/*
 * Builds an AlertDialog from the string arguments, so setArguments must be called with a bundle
 * before it shows. The host activity must implement OnButtonClickListener, because the OK handler
 * casts it.
 */
package com.elbelor.template.store.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * Shows the "title" and "message" arguments with one OK button, which tells the host activity.
 */
public class MainDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getActivity() is read when OK is pressed, not when the dialog is built.
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString("title"))
                .setMessage(getArguments().getString("message"))
                .setPositiveButton(android.R.string.ok,
                        (dialog, which) -> ((OnButtonClickListener) getActivity()).onClickYes())
                .create();
    }

    public interface OnButtonClickListener {
        void onClickYes();
    }
}
