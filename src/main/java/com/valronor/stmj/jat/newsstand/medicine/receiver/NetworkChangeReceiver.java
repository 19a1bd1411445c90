/*
 * Keeps one process-wide receiver that reacts to connectivity broadcasts while the app is in the
 * foreground. On a qualifying broadcast it checks the network and records the result both in a
 * shared preference flag and on the application object. When connected and holding external
 * storage permission, it also starts background IP authentication and further network handling. A
 * flag set through setBroadcastRegisterEvent makes the next broadcast skip this work, and any
 * skipped broadcast clears the flag.
 */
package com.valronor.stmj.jat.newsstand.medicine.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valronor.stmj.jat.newsstand.medicine.app.ApplicationLifecycleHandler;
import com.valronor.stmj.jat.newsstand.medicine.app.JBSMApplication;
import com.valronor.stmj.jat.newsstand.medicine.ipauth.IpUtils;
import com.valronor.stmj.jat.newsstand.medicine.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.medicine.utils.AppUtils;

public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile NetworkChangeReceiver ourInstance;

    private boolean isBroadcastRegisterEvent = false;

    /**
     * Throws if an instance already exists, so only the first construction through getInstance
     * succeeds.
     */
    private NetworkChangeReceiver() {
        // If an instance of this class is already present throw exception
        if (ourInstance != null)
            throw new RuntimeException(
                    "Use getInstance() method to get the single instance of this class.");
    }

    public static NetworkChangeReceiver getInstance() {
        if (ourInstance == null) {
            synchronized (NetworkChangeReceiver.class) {
                if (ourInstance == null) {
                    ourInstance = new NetworkChangeReceiver();
                }
            }
        }
        return ourInstance;
    }

    private boolean isBroadcastRegisterEvent() {
        return isBroadcastRegisterEvent;
    }

    private void performOperationsBasedOnNetworkAvailability(Context context) {
        // The cast requires the application context to be a JBSMApplication.
        JBSMApplication application = (JBSMApplication) context.getApplicationContext();

        if (!AppUtils.checkNetwork(context.getApplicationContext())) {
            JBSMSharedPreference.INSTANCE.setRequiredToDisplayNetworkDialogOnDownload(context, true);
            application.setNetworkAvailable(false);
        } else {
            JBSMSharedPreference.INSTANCE.setRequiredToDisplayNetworkDialogOnDownload(context, false);
            application.setNetworkAvailable(true);

            // Without storage permission, the flags are still updated but IP authentication and
            // network handling are skipped.
            if (!AppUtils.isPermissionGrantedForExternalStorage(context.getApplicationContext())){
                return;
            }

            new IpUtils().performIpAuthInBackground(context.getApplicationContext(), null);

            AppUtils.handleNetworkOperations(context.getApplicationContext());
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // All three conditions must hold; a broadcast without extras or arriving in the background
        // is skipped and also clears the flag.
        if (intent.getExtras() != null && !isBroadcastRegisterEvent()
                && ApplicationLifecycleHandler.INSTANCE.isAppInForeground()) {
            performOperationsBasedOnNetworkAvailability(context);
        } else {
            setBroadcastRegisterEvent(false);
        }
    }

    /**
     * Setting true makes the next onReceive skip its work, after which onReceive clears it again.
     */
    public void setBroadcastRegisterEvent(boolean isBroadcastRegisterEvent) {
        this.isBroadcastRegisterEvent = isBroadcastRegisterEvent;
    }
}
