// Stand-in for Cloud Firestore's com.google.firebase.firestore.DocumentSnapshot: exists() and
// toObject(Class), which maps the document to a class as Firestore does (see DocumentMapper).
package com.google.firebase.firestore;

import com.google.gson.JsonObject;

public class DocumentSnapshot {
    private final JsonObject data;

    DocumentSnapshot(JsonObject data) {
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    /** Null for a document that does not exist. */
    public <T> T toObject(Class<T> valueType) {
        return data == null ? null : DocumentMapper.toObject(data, valueType);
    }
}
