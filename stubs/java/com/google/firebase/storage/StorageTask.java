/*
 * Replacement for Firebase Storage's task (firebase-storage is not served here): the outcome of a
 * local storage operation, reported to listeners on the main thread through a play-services Task.
 */
package com.google.firebase.storage;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskCompletionSource;

public abstract class StorageTask<ResultT> {

    private final TaskCompletionSource<ResultT> source = new TaskCompletionSource<>();

    public StorageTask<ResultT> addOnSuccessListener(OnSuccessListener<? super ResultT> listener) {
        source.getTask().addOnSuccessListener(listener);
        return this;
    }

    public StorageTask<ResultT> addOnFailureListener(OnFailureListener listener) {
        source.getTask().addOnFailureListener(listener);
        return this;
    }

    void setResult(ResultT result) {
        source.setResult(result);
    }

    void setException(Exception exception) {
        source.setException(exception);
    }
}
