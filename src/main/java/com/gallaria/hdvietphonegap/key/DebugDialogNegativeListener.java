/*
 * Click handler for the debug dialog's negative button; it keeps the DebugDialog that built it,
 * and the click itself runs no code.
 */
package com.gallaria.hdvietphonegap.key;

import android.content.DialogInterface;

class DebugDialogNegativeListener implements android.content.DialogInterface.OnClickListener {
    final DebugDialog outer;

    DebugDialogNegativeListener(DebugDialog debugdialog) {
        outer = debugdialog;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
    }
}
