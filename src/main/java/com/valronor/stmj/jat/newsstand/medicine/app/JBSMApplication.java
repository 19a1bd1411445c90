/*
 * Sets up process-wide listeners when the app starts: the activity counter that tells foreground
 * from background, and a receiver for connectivity changes. It also holds a network-available
 * flag, which stays false until something calls the setter.
 */
package com.valronor.stmj.jat.newsstand.medicine.app;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.valronor.stmj.jat.newsstand.medicine.receiver.NetworkChangeReceiver;

public class JBSMApplication extends Application {

    private boolean networkAvailable;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(ApplicationLifecycleHandler.INSTANCE);

        // The connectivity broadcast delivered on registering is skipped.
        NetworkChangeReceiver.getInstance().setBroadcastRegisterEvent(true);
        // The skip flag is set first because the registration itself can deliver a broadcast at
        // once.
        registerReceiver(NetworkChangeReceiver.getInstance(),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public boolean isNetworkAvailable() {
        return networkAvailable;
    }

    public void setNetworkAvailable(boolean networkAvailable) {
        this.networkAvailable = networkAvailable;
    }
}
