// Stand-in for Realm's io.realm.RealmQuery (see Realm): a query over the objects of one class.
package io.realm;

public class RealmQuery<E> {
    private final RealmResults<E> results;

    RealmQuery(RealmResults<E> results) {
        this.results = results;
    }

    /**
     * Returns the list given at construction and runs no query.
     */
    public RealmResults<E> findAll() {
        return results;
    }
}
