/*
 * Static helpers for network-driven download handling: whether a connected network exists, whether
 * external-storage write permission is granted, and a broadcast that asks for paused downloads to
 * resume.
 */
package com.valronor.stmj.jat.newsstand.medicine.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AppUtils {

    public static boolean checkNetwork(Context context) {
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no active network the info is null, so the result is false rather than an
        // exception.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isPermissionGrantedForExternalStorage(Context context) {
        return context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks the download side to resume the downloads that stopped while the network was down.
     */
    public static void handleNetworkOperations(Context context) {
        // setPackage keeps delivery inside this app's own receivers.
        context.sendBroadcast(new Intent("com.valronor.stmj.jat.newsstand.medicine.ACTION_RESUME_DOWNLOADS")
                .setPackage(context.getPackageName()));
    }
}
