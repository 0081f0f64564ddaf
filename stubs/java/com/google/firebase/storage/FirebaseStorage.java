/*
 * Replacement for Firebase Storage (com.google.firebase:firebase-storage is not served here). It
 * stores the uploaded bytes as files on this machine, under the folder named by the system
 * property "footballtracker.storage" (default: <java.io.tmpdir>/footballtracker-storage), one
 * sub-folder per bucket, and hands back file:// download URLs the app can load.
 */
package com.google.firebase.storage;

import android.net.Uri;

public class FirebaseStorage {

    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    /**
     * Takes a "gs://bucket/path" URL.
     */
    public StorageReference getReferenceFromUrl(String url) {
        Uri uri = Uri.parse(url);
        return new StorageReference(uri.getAuthority(), uri.getPath());
    }
}
