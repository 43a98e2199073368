// Stand-in for Cloud Firestore's com.google.firebase.firestore.FirebaseFirestoreException: the
// failure a document read reports through its Task (here: a document file that can't be read).
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

public class FirebaseFirestoreException extends FirebaseException {
    public FirebaseFirestoreException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }
}
