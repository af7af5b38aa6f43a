/*
 * Provides a bare, non-cancelable spinner dialog: the factory turns off fragment cancellation, and
 * onCreateDialog builds a title-less dialog that holds only a ProgressBar on a transparent window.
 */
package com.LanlaRel.utils;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Modal spinner shown while a request runs. lanlaRel.showProgress adds it and dismissProgress
 * removes it, both by tag; the user cannot cancel it.
 */
public class ProgressDialogFragment extends DialogFragment {

    public static ProgressDialogFragment getInstance() {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        // Blocks dismissal by the back button, so only code can remove the spinner.
        fragment.setCancelable(false);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(getActivity()));
        // The window can be null, so it is checked before its background is cleared and only the
        // spinner shows.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
