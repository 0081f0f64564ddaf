/*
 * Replacement for Firebase Storage's object metadata (firebase-storage is not served here): names
 * the stored object.
 */
package com.google.firebase.storage;

public class StorageMetadata {

    private final StorageReference reference;

    StorageMetadata(StorageReference reference) {
        this.reference = reference;
    }

    public StorageReference getReference() {
        return reference;
    }
}
