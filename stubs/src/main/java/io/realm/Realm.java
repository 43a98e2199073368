// Stand-in for Realm (io.realm; its native library can't run on the JVM): in-memory Realms, one per
// configuration name, that start empty, so an install with no Realm data left runs the app's Realm
// checks as a fresh one.
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Realm implements Closeable {
    private static final Map<String, List<Object>> stores = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;

    private final List<Object> objects;

    private Realm(List<Object> objects) {
        this.objects = objects;
    }

    public static void init(Context context) {
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        synchronized (stores) {
            return new Realm(stores.computeIfAbsent(configuration.name, name -> new ArrayList<>()));
        }
    }

    /** Drops the named Realm and its objects; true if it had been opened. */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        synchronized (stores) {
            return stores.remove(configuration.name) != null;
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        synchronized (stores) {
            RealmResults<E> results = new RealmResults<>();
            for (Object object : objects) {
                if (clazz.isInstance(object)) {
                    results.add(clazz.cast(object));
                }
            }
            return new RealmQuery<>(results);
        }
    }

    /** Keeps the object in this Realm, as the older versions of the game stored their progress. */
    public <E extends RealmObject> E copyToRealm(E object) {
        synchronized (stores) {
            objects.add(object);
            return object;
        }
    }

    public boolean isEmpty() {
        synchronized (stores) {
            return objects.isEmpty();
        }
    }

    @Override
    public void close() {
    }
}
