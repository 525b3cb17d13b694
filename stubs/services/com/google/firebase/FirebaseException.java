// Stand-in for Firebase's FirebaseException: sign-in is a service that is not rebuilt here.
package com.google.firebase;

public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        super(message);
    }
}
