// Stand-in for Realm's io.realm.RealmResults (see Realm): the objects a query found.
package io.realm;

import java.util.ArrayList;

/**
 * Can be changed, unlike Realm's results, which reject add.
 */
public class RealmResults<E> extends ArrayList<E> {
    RealmResults() {
    }
}
