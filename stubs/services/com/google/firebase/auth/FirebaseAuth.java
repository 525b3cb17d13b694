// Stand-in for Firebase Auth: a credential signs in only with the code that PhoneAuthProvider sent
// for its verification id.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseException;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        String sent = PhoneAuthProvider.sentCodes.get(String.valueOf(credential.verificationId));
        if (sent != null && sent.equals(credential.getSmsCode())) {
            // Task already complete on return; Firebase completes it later.
            source.setResult(new AuthResult() {
            });
        } else {
            source.setException(new FirebaseException("The SMS verification code is invalid."));
        }
        return source.getTask();
    }
}
