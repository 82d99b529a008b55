/*
 * Adapts FileDownloader's listener so a subclass implements only onDownloaded, which completed
 * calls with the finished task; every other callback is overridden to do nothing.
 */
package com.ralreza.prototype.net;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

/**
 * A download listener that only cares about the finished file.
 */
public abstract class FileCallback extends FileDownloadListener {

    protected abstract void onDownloaded(BaseDownloadTask task);

    @Override
    protected void completed(BaseDownloadTask task) {
        onDownloaded(task);
    }

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    /**
     * A failed download ends here without any call to onDownloaded; a subclass that must react to
     * failure overrides error itself.
     */
    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
    }

    @Override
    protected void warn(BaseDownloadTask task) {
    }
}
