/*
 * Writes debug messages to the Android log under one fixed tag.
 */
package util;

import android.util.Log;

public final class Logger {

    private static final String TAG = "AppPicker";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
