/*
 * Shows a modal alert with one positive button that can't be cancelled. It uses a single
 * AlertDialog.Builder, created by the constructor and set up again by each showDialog call.
 */
package com.velnetor.rylib.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogDiaplayManager {
    private AlertDialog.Builder alertDialogBuilder ;

    public DialogDiaplayManager(Context context) {
        alertDialogBuilder = new AlertDialog.Builder(context);
    }

    public void showDialog(String title, String content, String btnTxt, DialogInterface.OnClickListener listener) {
        alertDialogBuilder.setMessage(content);
        alertDialogBuilder.setPositiveButton(btnTxt, listener);
        alertDialogBuilder.setTitle(title);
        // Back presses and taps outside won't close it, so the button is the only way out.
        alertDialogBuilder.setCancelable(false);
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
