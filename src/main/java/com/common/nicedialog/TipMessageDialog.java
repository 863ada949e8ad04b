/*
 * DialogFragment built through a static factory and chained setters that store the title, message,
 * button texts and listeners, width and outside-touch behavior. onCreateDialog turns the stored
 * values into an AlertDialog, and onStart applies the width. The setters must run before show,
 * since the fields are read only when the dialog is created.
 */
package com.common.nicedialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import e.h.c.b_2;

/**
 * A title, a message and two buttons; either button closes it after its listener (if any) runs.
 */
public class TipMessageDialog extends DialogFragment {

    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    private b_2 positiveListener;
    private b_2 negativeListener;
    private int width;
    /**
     * Defaults to true, so a touch outside closes the dialog unless setOutCancel(false) was
     * called.
     */
    private boolean outCancel = true;

    public static TipMessageDialog newInstance(String title, String message) {
        TipMessageDialog dialog = new TipMessageDialog();
        dialog.title = title;
        dialog.message = message;
        return dialog;
    }

    /** In dp. */
    public TipMessageDialog setWidth(int width) {
        this.width = width;
        return this;
    }

    /** Whether a touch outside closes it. */
    public TipMessageDialog setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return this;
    }

    public TipMessageDialog setPositiveButton(String text, b_2 listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public TipMessageDialog setNegativeButton(String text, b_2 listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public void show(FragmentManager manager) {
        show(manager, TipMessageDialog.class.getSimpleName());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog dialog = new AlertDialog.Builder(requireActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, click(positiveListener))
                .setNegativeButton(negativeText, click(negativeListener))
                .create();
        dialog.setCanceledOnTouchOutside(outCancel);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Width 0, the default, keeps the AlertDialog's own width; otherwise the given width is
        // used and the height wraps the content.
        if (width > 0) {
            getDialog().getWindow().setLayout(e.h.d.b.b_2.a(requireContext(), width), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static DialogInterface.OnClickListener click(b_2 listener) {
        // The lambda captures the listener, so a null one does nothing; which identifies the
        // clicked button, and getButton hands that button's view to the listener.
        return (dialog, which) -> {
            if (listener != null) {
                listener.onClick(((AlertDialog) dialog).getButton(which));
            }
        };
    }
}
