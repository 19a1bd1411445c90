/*
 * Checks IP authentication on a new thread by fetching a URL read from the app's manifest
 * metadata. It saves the result in shared preferences, then hands it to an optional listener. The
 * listener is called on that background thread, not the main one.
 */
package com.valronor.stmj.jat.newsstand.medicine.ipauth;

import android.content.Context;
import android.content.pm.PackageManager;

import com.valronor.stmj.jat.newsstand.medicine.providers.JBSMSharedPreference;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class IpUtils {

    public interface OnIpAuthListener {
        void onIpAuthCompleted(boolean isIpAuthenticated);
    }

    /**
     * GETs the manifest's "ip_auth_url" on a background thread: only HTTP 200 authenticates.
     */
    public void performIpAuthInBackground(final Context context, final OnIpAuthListener listener) {
        new Thread(() -> {
            boolean isIpAuthenticated;
            try {
                String url = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA).metaData.getString("ip_auth_url");
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // Only 200 counts; any other code, such as 403, stores false.
                isIpAuthenticated = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
                connection.disconnect();
            } catch (PackageManager.NameNotFoundException | IOException e) {
                // A refused connection, an unreachable host or a missing package info all end as
                // false instead of an error.
                isIpAuthenticated = false;
            }
            // The result is saved before the listener runs, so a listener that reads the
            // preference sees the new value.
            JBSMSharedPreference.INSTANCE.setIpAuthenticated(context, isIpAuthenticated);
            if (listener != null)
                listener.onIpAuthCompleted(isIpAuthenticated);
        }).start();
    }
}
