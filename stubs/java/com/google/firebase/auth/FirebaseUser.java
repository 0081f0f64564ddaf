/*
 * Stand-in for Firebase Authentication's user (firebase-auth is not served here): holds the uid
 * that FirebaseAuth took from the custom token.
 */
package com.google.firebase.auth;

public class FirebaseUser {

    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
