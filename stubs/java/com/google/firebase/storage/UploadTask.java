/*
 * Replacement for Firebase Storage's upload (firebase-storage is not served here): writes the
 * bytes to the reference's local file on a background thread.
 */
package com.google.firebase.storage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the bytes to a local file on a new thread, unlike Firebase, which uploads them to a cloud
 * bucket.
 */
public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {

    UploadTask() {
    }

    void start(final StorageReference reference, final byte[] bytes) {
        new Thread(() -> {
            File file = reference.getFile();
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            } catch (IOException e) {
                setException(e);
                return;
            }
            setResult(new TaskSnapshot(new StorageMetadata(reference)));
        }).start();
    }

    public static class TaskSnapshot {

        private final StorageMetadata metadata;

        TaskSnapshot(StorageMetadata metadata) {
            this.metadata = metadata;
        }

        public StorageMetadata getMetadata() {
            return metadata;
        }
    }
}
