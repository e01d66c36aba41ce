package com.lanvelor.fnsdk.core.listener;

/** Events of the FN update check (SsjjFNAdapter.checkAndUpdateVersion); FNSDK turns them into the app's codes. */
public interface SsjjFNUpdateListener {
    void onNotNewVersion();

    void onCheckVersionFailure(String msg);

    /**
     * forced is true only when the update answer has "forced" == 1.
     */
    void onShowUpdateDialog(boolean forced);

    void onUpdateClick(boolean forced);

    void onCancelUpdate(boolean forced);

    /**
     * Called just before the installer starts; no event follows the installation.
     */
    void onDownloadSucceed();

    void onDownloadFailed(String msg);
}
