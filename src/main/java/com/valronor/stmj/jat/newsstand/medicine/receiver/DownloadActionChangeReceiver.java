/*
 * Turns download broadcasts into typed callbacks on one listener. onReceive first requires the
 * serialized DownloadInfo extra, then picks a branch by case-insensitive action match. The
 * branches handle a details update, a completed-or-cancelled result decided by the download
 * status, or a pending-download count for a badge. Each branch stamps the DownloadInfo with its
 * action before calling back.
 */
package com.valronor.stmj.jat.newsstand.medicine.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valronor.stmj.jat.newsstand.medicine.download.manager.bean.DownloadInfo;

public class DownloadActionChangeReceiver extends BroadcastReceiver {

    /**
     * Only one listener is held; setting another replaces it, and null silences every callback.
     */
    private OnDownloadActionListener listener;

    public interface OnDownloadActionListener {

        /**
         * Invoked when download details are updated.
         *
         * @param downloadInfo Download details.
         */
        void onDownloadInfoUpdated(DownloadInfo downloadInfo);

        /**
         * Invoked for download execution completed.
         *
         * @param downloadInfo Download details.
         */
        void onDownloadCompleted(DownloadInfo downloadInfo);

        /**
         * Invoked for download execution cancelled.
         *
         * @param downloadInfo Download details.
         */
        void onDownloadCancel(DownloadInfo downloadInfo);

        /**
         * Invoked when the pending download count changes.
         *
         * @param totalDownloads no of pending downloads
         */
        void onDownloadingUpdateBadge(int totalDownloads);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null)
            return;

        DownloadInfo downloadInfo = (DownloadInfo) intent.getSerializableExtra
                ("extra_download_info");
        // The extra is required even for the badge broadcast, which never forwards it, so a badge
        // broadcast without it produces no count update.
        if (downloadInfo == null)
            return;

        if (intent.getAction().equalsIgnoreCase("com.valronor.stmj.jat.newsstand.medicine.ACTION_DOWNLOAD_DETAILS")) {
            if (listener != null) {
                downloadInfo.setDownloadIntentFilterAction(intent.getAction());
                listener.onDownloadInfoUpdated(downloadInfo);
            }
        } else if (intent.getAction().equalsIgnoreCase("com.valronor.stmj.jat.newsstand.medicine.ACTION_DOWNLOADINGRECEIVER")) {
            if (listener != null) {
                downloadInfo.setDownloadIntentFilterAction(intent.getAction());
                // Status 45 marks a cancelled download
                if (downloadInfo.getDownloadStatus() == 45) {
                    listener.onDownloadCancel(downloadInfo);
                } else {
                    listener.onDownloadCompleted(downloadInfo);
                }
            }
        } else if (intent.getAction().equalsIgnoreCase("com.valronor.stmj.jat.newsstand.medicine.downloadingbroadcast")) {
            if (listener != null) {
                // The stamped DownloadInfo is not handed to onDownloadingUpdateBadge; only the
                // count leaves this branch.
                downloadInfo.setDownloadIntentFilterAction(intent.getAction());
                // Defaults to 0 when the extra is absent, so a missing count reaches the listener
                // as zero pending downloads.
                int totalPendingDownloadCount = intent.getIntExtra("extra_total_pending_download_count", 0);
                listener.onDownloadingUpdateBadge(totalPendingDownloadCount);
            }
        }
    }

    public void setDownloadActionChangeListener(OnDownloadActionListener mListener) {
        this.listener = mListener;
    }
}
