/*
 * Network helpers: checkNetwork reports whether the active network is connected, and
 * showAlertDialogLostConnection shows a warning dialog that can only be dismissed.
 */
package com.music.searchapi.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {
    public static boolean checkNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as offline instead of
        // throwing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showAlertDialogLostConnection(Activity activity) {
        // The OK button has a null listener, so tapping it only closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle("Lost connection")
                .setMessage("Your connection is lost. Please check your network and try again.")
                .setPositiveButton("OK", null)
                .show();
    }
}
