/*
 * Callback run once every image of a compressed batch has been collected.
 */
package cn.ke51.manager.utils;

public interface ImageUploadListener {
    void startUpload();
}
