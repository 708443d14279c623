/*
 * Collects a title, a message, button labels and listeners, and builds and shows a two-button
 * AlertDialog only when show is called.
 */
package com.elratix.car.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message dialog with a cancel and a confirm button.
 */
public class InfoDialog {

    private AlertDialog.Builder builder;
    /**
     * Default labels for cancel and confirm; the setters replace them.
     */
    private String cancelText = "取消";
    private String confirmText = "确定";
    /**
     * A null listener, the default, still lets its button close the dialog.
     */
    private DialogInterface.OnClickListener cancelListener;
    private DialogInterface.OnClickListener confirmListener;

    public InfoDialog(Context context, String title, String message) {
        builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message);
    }

    public void setCancelButtonText(String text) {
        cancelText = text;
    }

    public void setConfirmButtonText(String text) {
        confirmText = text;
    }

    public void setCancelButtonClickListener(DialogInterface.OnClickListener listener) {
        cancelListener = listener;
    }

    public void setConfirmButtonClickListener(DialogInterface.OnClickListener listener) {
        confirmListener = listener;
    }

    /**
     * The buttons are applied at show time, so setters called beforehand take effect; calling show
     * again reuses the builder and opens another dialog.
     */
    public void show() {
        builder.setNegativeButton(cancelText, cancelListener)
                .setPositiveButton(confirmText, confirmListener)
                .show();
    }
}
