/*
 * Replacement for Firebase Storage's object reference (firebase-storage is not served here): a
 * bucket and path that map to a file under the local storage folder (see FirebaseStorage).
 */
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;

public class StorageReference {

    private final String bucket;
    private final String path;

    StorageReference(String bucket, String path) {
        this.bucket = bucket;
        this.path = trimSlashes(path);
    }

    public StorageReference child(String pathString) {
        String child = trimSlashes(pathString);
        return new StorageReference(bucket, path.isEmpty() ? child : path + "/" + child);
    }

    public UploadTask putBytes(byte[] bytes) {
        UploadTask task = new UploadTask();
        task.start(this, bytes);
        return task;
    }

    /**
     * Fails when nothing has been stored under this path.
     */
    public Task<Uri> getDownloadUrl() {
        File file = getFile();
        return file.isFile() ? Tasks.forResult(Uri.fromFile(file))
                : Tasks.forException(new FileNotFoundException(file.getPath()));
    }

    File getFile() {
        String dir = System.getProperty("footballtracker.storage");
        File root = dir != null ? new File(dir) : new File(System.getProperty("java.io.tmpdir"), "footballtracker-storage");
        return new File(new File(root, bucket), path);
    }

    private static String trimSlashes(String value) {
        String result = value == null ? "" : value;
        while (result.startsWith("/")) result = result.substring(1);
        while (result.endsWith("/")) result = result.substring(0, result.length() - 1);
        return result;
    }
}
