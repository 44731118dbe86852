package com.renbevia.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

public final class DialogUtils {

    public interface OnDocumentTypeSelectedListener {
        void onTypeSelected(String typeName, int index);
    }

    private DialogUtils() {
    }

    /**
     * Shows the title and message with one button, labelled buttonText or OK when that is null.
     * The button closes the dialog, then calls the listener when one is given.
     */
    public static void showConfirmationDialog(Activity activity, String title, String message, String buttonText, View.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonText != null ? buttonText : activity.getString(android.R.string.ok), null)
                .show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }

    /**
     * Lists the type names with the one at checked marked (-1 for none); a tap closes the dialog
     * and hands on the name and its index.
     */
    public static void showChooseDocumentTypeDialog(Activity activity, String title, OnDocumentTypeSelectedListener listener, int checked, String[] names) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setSingleChoiceItems(names, checked, (dialog, which) -> {
                    dialog.dismiss();
                    listener.onTypeSelected(names[which], which);
                })
                .show();
    }
}
