/*
 * Robolectric tests that drive the download receivers and the network-change receiver with real
 * broadcasts. They record what the listeners get in calls, which is compared in order at the end.
 * Helpers build intents carrying a DownloadInfo, register a receiver for them, switch the shadow
 * network on or off, and look for the resume broadcast. IP-authentication checks point the
 * manifest URL at a loopback HTTP server that answers 200 or 403.
 */
package com.valronor.stmj.jat.newsstand.medicine.receiver;

import static com.valronor.stmj.jat.newsstand.medicine.providers.JBSMSharedPreference.INSTANCE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.*;
import android.content.pm.PackageManager;
import android.net.*;
import android.os.Looper;

import com.valronor.stmj.jat.newsstand.medicine.app.JBSMApplication;
import com.valronor.stmj.jat.newsstand.medicine.download.manager.bean.DownloadInfo;
import com.valronor.stmj.jat.newsstand.medicine.ipauth.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import java.util.*;
import java.util.concurrent.*;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    /**
     * Actions are this prefix plus a suffix, e.g. ACTION + "downloadingbroadcast".
     */
    private static final String ACTION = "com.valronor.stmj.jat.newsstand.medicine.";

    private final JBSMApplication app = (JBSMApplication) RuntimeEnvironment.getApplication();
    private final ConnectivityManager connectivityManager = app.getSystemService(ConnectivityManager.class);
    /**
     * Robolectric's default connected network, kept so sendConnectivity can bring it back after
     * setting null.
     */
    private final NetworkInfo connected = connectivityManager.getActiveNetworkInfo();
    private final List<String> calls = new ArrayList<>();

    /**
     * Only the status is set; the assertions expect the receivers to fill in the action
     * themselves.
     */
    private static Intent intent(String action, int downloadStatus) {
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setDownloadStatus(downloadStatus);
        return new Intent(ACTION + action).putExtra("extra_download_info", downloadInfo);
    }

    /** Sends each intent without its DownloadInfo, which reaches nobody, then with it. */
    private void send(BroadcastReceiver receiver, Intent... intents) {
        IntentFilter filter = new IntentFilter();
        for (Intent intent : intents)
            filter.addAction(intent.getAction());
        app.registerReceiver(receiver, filter);
        for (Intent intent : intents) {
            // A copy with the extra stripped goes first. Since no extra entries show up in calls,
            // each copy must produce no callback.
            Intent withoutDownloadInfo = new Intent(intent);
            withoutDownloadInfo.removeExtra("extra_download_info");
            app.sendBroadcast(withoutDownloadInfo);
            app.sendBroadcast(intent);
        }
        // Broadcasts wait on the paused main looper; idling delivers them in send order before the
        // test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void sendConnectivity(boolean online) {
        shadowOf(connectivityManager).setActiveNetworkInfo(online ? connected : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !online));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean resumeRequested() {
        // Searches every intent the app has sent so far in this test, not just the latest one.
        return shadowOf(app).getBroadcastIntents().toString().contains(ACTION + "ACTION_RESUME_DOWNLOADS");
    }

    private String ipAuthUrl() throws Exception {
        // Same lookup as IpUtils, so the loopback server binds the host and port the code will
        // call.
        return app.getPackageManager().getApplicationInfo(app.getPackageName(),
                PackageManager.GET_META_DATA).metaData.getString("ip_auth_url");
    }

    @Test
    public void articleDownloadReceiverForwardsBothActions() {
        ArticleDownloadReceiver receiver = new ArticleDownloadReceiver();
        receiver.setDownloadStatusChangeListener(info -> calls.add(info.getDownloadIntentFilterAction()));
        Intent mediaInfo = intent("intent.action.GET_DOWNLOADED_ARTICLE_ISSUE_MEDIA_INFO", 0);
        Intent status = intent("intent.action.GET_DOWNLOADED_ARTICLE_STATUS", 0);
        send(receiver, mediaInfo, status);
        assertEquals(Arrays.asList(mediaInfo.getAction(), status.getAction()), calls);
    }

    @Test
    public void downloadActionChangeReceiverRoutesEachAction() {
        DownloadActionChangeReceiver receiver = new DownloadActionChangeReceiver();
        receiver.setDownloadActionChangeListener(new DownloadActionChangeReceiver.OnDownloadActionListener() {
            public void onDownloadInfoUpdated(DownloadInfo info) { calls.add(info.getDownloadIntentFilterAction()); }
            public void onDownloadCompleted(DownloadInfo info) { calls.add("completed"); }
            public void onDownloadCancel(DownloadInfo info) { calls.add("cancel"); }
            public void onDownloadingUpdateBadge(int totalDownloads) { calls.add("badge " + totalDownloads); }
        });
        Intent details = intent("ACTION_DOWNLOAD_DETAILS", 0);
        // Per the expected list, status 45 routes to onDownloadCancel and 46 to
        // onDownloadCompleted.
        send(receiver, details, intent("ACTION_DOWNLOADINGRECEIVER", 45), intent("ACTION_DOWNLOADINGRECEIVER", 46),
                intent("downloadingbroadcast", 0).putExtra("extra_total_pending_download_count", 3),
                intent("downloadingbroadcast", 0));
        // The last intent has no pending-count extra, so the badge falls back to 0.
        assertEquals(Arrays.asList(details.getAction(), "cancel", "completed", "badge 3", "badge 0"), calls);
    }

    @Test
    public void networkChangeRecordsTheStateInTheForeground() throws Exception {
        // setup starts the activity, so the lifecycle count is above zero for the whole block.
        try (ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup()) {
            sendConnectivity(true);
            // The first connectivity broadcast after registration is ignored, so the flag is still
            // false.
            assertFalse(app.isNetworkAvailable());
            sendConnectivity(false);
            assertTrue(INSTANCE.isRequiredToDisplayNetworkDialogOnDownload(app));
            sendConnectivity(true);
            assertFalse(INSTANCE.isRequiredToDisplayNetworkDialogOnDownload(app));
            assertTrue(app.isNetworkAvailable());
            // Storage permission is not granted yet; granting it below is what lets the next
            // reconnect send the resume request.
            assertFalse(resumeRequested());

            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            try (IpAuthServerStandIn server = new IpAuthServerStandIn(ipAuthUrl(), true)) {
                sendConnectivity(true);
                assertTrue(resumeRequested());
                // IpUtils writes the preference on its own thread, so this polls up to 100 times
                // at 50 ms each, about five seconds.
                for (int i = 0; i < 100 && !INSTANCE.isIpAuthenticated(app); i++)
                    Thread.sleep(50);
                assertTrue(INSTANCE.isIpAuthenticated(app));
            }
        }
        // With the activity closed the app is in the background, and going offline leaves the
        // recorded state unchanged.
        sendConnectivity(false);
        assertTrue(app.isNetworkAvailable());
    }

    @Test
    public void ipAuthFailsWhenRefusedOrUnreachable() throws Exception {
        BlockingQueue<Boolean> results = new ArrayBlockingQueue<>(2);
        try (IpAuthServerStandIn server = new IpAuthServerStandIn(ipAuthUrl(), false)) {
            new IpUtils().performIpAuthInBackground(app, results::add);
            // The server answers 403, so the result is false; a timeout would yield null and fail
            // the check.
            assertEquals(false, results.poll(5, TimeUnit.SECONDS));
        }
        // The server is closed now, so the connection is refused and the result is again false.
        new IpUtils().performIpAuthInBackground(app, results::add);
        assertEquals(false, results.poll(5, TimeUnit.SECONDS));
    }
}
