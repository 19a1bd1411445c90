/*
 * Relays article download broadcasts to one registered listener. onReceive matches the intent
 * action case-insensitively against two actions, reads the serialized DownloadInfo extra, stamps
 * it with the action that delivered it and passes it on. Both actions reach the same callback, so
 * the listener can tell them apart only by the stamped action.
 */
package com.valronor.stmj.jat.newsstand.medicine.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valronor.stmj.jat.newsstand.medicine.download.manager.bean.DownloadInfo;

public class ArticleDownloadReceiver extends BroadcastReceiver {

    /**
     * Set through setDownloadStatusChangeListener; while it is null, matching broadcasts are
     * dropped.
     */
    private OnDownloadStatusChangeListener listener;

    public interface OnDownloadStatusChangeListener {
        void onArticleDownload(DownloadInfo downloadInfo);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null)
            return;

        if (intent.getAction().equalsIgnoreCase("com.valronor.stmj.jat.newsstand.medicine.intent.action.GET_DOWNLOADED_ARTICLE_ISSUE_MEDIA_INFO")) {
            DownloadInfo downloadInfo = (DownloadInfo) intent.getSerializableExtra
                    ("extra_download_info");
            // Broadcasts that arrive before a listener is set, or without the download extra, are
            // discarded rather than queued.
            if (listener == null || downloadInfo == null) return;
            downloadInfo.setDownloadIntentFilterAction(intent.getAction());
            listener.onArticleDownload(downloadInfo);

        } else if (intent.getAction().equalsIgnoreCase(
                "com.valronor.stmj.jat.newsstand.medicine.intent.action.GET_DOWNLOADED_ARTICLE_STATUS")) {
            DownloadInfo downloadInfo = (DownloadInfo) intent.getSerializableExtra
                    ("extra_download_info");
            if (listener == null || downloadInfo == null) return;
            downloadInfo.setDownloadIntentFilterAction(intent.getAction());
            listener.onArticleDownload(downloadInfo);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops all callbacks.
     */
    public void setDownloadStatusChangeListener(OnDownloadStatusChangeListener listener) {
        this.listener = listener;
    }
}
