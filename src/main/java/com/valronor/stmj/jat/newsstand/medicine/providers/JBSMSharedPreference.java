/*
 * Keeps two app-wide booleans in one private preferences file: whether to show a network dialog on
 * download, and the last IP-authentication result. Both read false until written. Writes use
 * apply, so the new value is visible in memory at once while the disk write happens later.
 */
package com.valronor.stmj.jat.newsstand.medicine.providers;

import android.content.Context;
import android.content.SharedPreferences;

public enum JBSMSharedPreference {
    INSTANCE;

    private SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("jbsm_preferences", Context.MODE_PRIVATE);
    }

    public void setRequiredToDisplayNetworkDialogOnDownload(Context context, boolean required) {
        getPreferences(context).edit().putBoolean("network_dialog_on_download", required).apply();
    }

    public boolean isRequiredToDisplayNetworkDialogOnDownload(Context context) {
        return getPreferences(context).getBoolean("network_dialog_on_download", false);
    }

    public void setIpAuthenticated(Context context, boolean isIpAuthenticated) {
        getPreferences(context).edit().putBoolean("ip_authenticated", isIpAuthenticated).apply();
    }

    public boolean isIpAuthenticated(Context context) {
        return getPreferences(context).getBoolean("ip_authenticated", false);
    }
}
