/*
 * A spinner progress dialog the user cannot dismiss. The message constructor sets the style and
 * message and turns cancel off, and in both forms every key press and release is consumed.
 */
package com.bridenia.rf.beonptt.android.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.KeyEvent;

//
// Progress Dialog that is non cancelable
//
public class BeOnProgressDialog extends ProgressDialog {

    public BeOnProgressDialog(Context context) {
        super(context);

    }

    public BeOnProgressDialog(Context context, String message) {
        super(context);
        setProgressStyle(ProgressDialog.STYLE_SPINNER);
        setMessage(message);
        setCancelable(false);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks the key as handled, so Back never reaches the default dismiss
        // handling.
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return true;
    }
}
