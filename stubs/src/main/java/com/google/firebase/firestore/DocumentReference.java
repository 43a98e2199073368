// Stand-in for Cloud Firestore's com.google.firebase.firestore.DocumentReference: get() reads the
// document's JSON file and hands back a completed Task (play-services-tasks). A missing file gives
// a snapshot that does not exist; an unreadable or malformed one fails the Task with a
// FirebaseFirestoreException.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class DocumentReference {
    private final File file;

    DocumentReference(File file) {
        this.file = file;
    }

    public Task<DocumentSnapshot> get() {
        if (!file.isFile()) {
            return Tasks.forResult(new DocumentSnapshot(null));
        }
        try {
            String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            JsonObject data = JsonParser.parseString(json).getAsJsonObject();
            return Tasks.forResult(new DocumentSnapshot(data));
        } catch (IOException | RuntimeException e) {
            return Tasks.forException(new FirebaseFirestoreException("Failed to read " + file + ": " + e.getMessage(), e));
        }
    }
}
