/*
 * Shows a debug alert on MainActivity.mVideoActivity with the stored text after a prefix, two
 * buttons and no cancel; run must execute on the UI thread, as ShowDialogDebug arranges.
 */
package com.gallaria.hdvietphonegap.key;

import android.app.AlertDialog;

class DebugDialog implements Runnable {
    private final String text;

    DebugDialog(String string) {
        text = string;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(MainActivity.mVideoActivity)
                .setTitle("Debug")
                .setMessage("Text debug "+text)
                .setPositiveButton("C\ufffd", new DebugDialogPositiveListener(this))
                .setNegativeButton("Kh\ufffdng", new DebugDialogNegativeListener(this)).setCancelable(false).show();
    }
}
