// Stand-in for Realm's io.realm.RealmConfiguration (see Realm): names the in-memory Realm.
package io.realm;

/**
 * Any name passes, even null or empty; Realm throws on those.
 */
public final class RealmConfiguration {
    final String name;

    private RealmConfiguration(String name) {
        this.name = name;
    }

    public static class Builder {
        private String name = "default.realm";

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(name);
        }
    }
}
