/*
 * Receives positive and negative button presses with the dialog and the caller's request code.
 */
package com.calbenex.auto.azan;

import android.content.DialogInterface;

public interface DialogCallback {
    void onPositiveClick(DialogInterface dialog, int requestCode);
    void onNegativeClick(DialogInterface dialog, int requestCode);
}
