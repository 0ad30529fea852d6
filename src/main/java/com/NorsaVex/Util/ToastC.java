/*
 * Shows the given message in a short-duration Android toast on the given context.
 */
package com.NorsaVex.Util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toast messages.
 */
public class ToastC {

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
