/*
 * Carries a download's integer status and the intent action it belongs to. Being Serializable lets
 * it travel in an intent extra, which the tests put under "extra_download_info".
 */
package com.valronor.stmj.jat.newsstand.medicine.download.manager.bean;

import java.io.Serializable;

public class DownloadInfo implements Serializable {

    private int downloadStatus;

    private String downloadIntentFilterAction;

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public String getDownloadIntentFilterAction() {
        return downloadIntentFilterAction;
    }

    public void setDownloadIntentFilterAction(String downloadIntentFilterAction) {
        this.downloadIntentFilterAction = downloadIntentFilterAction;
    }
}
