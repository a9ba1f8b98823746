/*
 * Single-method listener through which the download service reports integer progress.
 */
package cn.ke51.manager.component.appUpdate;

public interface CallBack {
    void onProgress(int progress);
}
