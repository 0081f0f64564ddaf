/*
 * Callbacks through which the upload service reports progress, success, failure and the download
 * URL.
 */
package com.obvodor.footballtracker.images;

public interface UploadImageInterface {
    void onUploadSuccess();
    void onUploadProgressUpdate(int value);

    void onUploadFail(String message);
    void onUploadComplete(String url);
}
