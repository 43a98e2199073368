// Stand-in for Cloud Firestore's com.google.firebase.firestore.FirebaseFirestore (not served on
// Maven Central). Documents are JSON files on this machine:
// <stubs.dir>/content/firestore/<collection>/<document>.json, where the system property
// "stubs.dir" defaults to "stubs" (relative to the working directory).
package com.google.firebase.firestore;

import java.io.File;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    private final File root;

    private FirebaseFirestore(File root) {
        this.root = root;
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            File stubsDir = new File(System.getProperty("stubs.dir", "stubs"));
            instance = new FirebaseFirestore(new File(new File(stubsDir, "content"), "firestore"));
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(new File(root, collectionPath));
    }
}
